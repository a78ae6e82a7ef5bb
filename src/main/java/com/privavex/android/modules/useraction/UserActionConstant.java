/*
 * Holds fixed string codes, one for each tracked user action, such as app start, login, sharing or
 * opening a detail page. They are public static final fields, so other code reads them without an
 * instance. The values are numeric strings, not ints, so they are compared with equals. Each value
 * is distinct within the class but not listed in numeric order, so a new code must be checked
 * against every existing value.
 */
package com.privavex.android.modules.useraction;

/**
 * Only carries constants. Java inlines compile-time constant Strings into the classes that read
 * them, so a changed value takes effect only after those classes are recompiled.
 */
public class UserActionConstant {

	/** 启动**/
	public final static String APP_START = "21";
	/** 注册**/
	public final static String REGISTER = "22";
	/** 登录 **/
	public final static String LOGIN = "23";
	/** 版本更新**/
	public final static String UPDATE = "24";
	/** 登出**/
	public final static String LOGOUT = "25";
	/** 退出**/
	public final static String EXIT_APP = "26";
	/** 搜索进入**/
	public final static String SEARCH = "27";
	/** 按板块**/
	public final static String SECOND = "28";
	/** banner进入**/
	public final static String BANNER = "29";
	/** 分类定制**/
	public final static String CATAGORY = "30";
	/** 精选活动**/
	public final static String CHOICENESS_ACTIVITY = "31";
	/** 加星**/
	public final static String STAR_PROJECT = "32";
	/**底部导航首页**/
	public final static String BOTTOM_NAVI_HOME ="33";
	/**底部导航推荐**/
	public final static String BOTTOM_NAVI_RECOMMOND = "34";
	/**底部导航发现**/
	public final static String BOTTOM_NAVI_FIND = "35";
	/**底部导航我的**/
	public final static String BOTTOM_NAVI_MINE = "36";
	/** 项目详情页**/
	public final static String PROJECTDETAIL = "37";
	/** 项目进入在线咨询**/
	public final static String CONSULT = "38";
	/** 召回**/
	public final static String RECALL = "39";
	/** 文章搜索**/
	public final static String ARITCLE_SEARCH = "40";
	/** 活动界面大广告进入**/
	public final static String MORE_BANNER = "41";
	/** 标签进入 **/
	public final static String MORE_LABEL_CLICK ="42";
	/** 发现界面活动banner进入**/
	public final static String DISCOVER_ACTIVITY = "43";
	/** 发现界面红包进入**/
	public final static String DISCOVER_REDPACKAGE ="44";	
	/**项目收藏**/
	public final static String PROJECT_COLLECT = "45"; 
	/**分享**/
	public final static String SHARE = "46"; 
	/**列表排序**/
	public final static String SORT_LIST = "47";
	/**广告展示**/
	public final static String AD_SHOW = "80";
	/**项目咨询**/
	public final static String PROJECT_CONSULT="81";

	/**从学院进入认证**/
	public final static String COMPENSATE_FIRST ="78";
	
	/**从学院赔付**/
	public final static String TONGBAO = "79";
	
	/**学院**/
	public final static String COLLEGE ="58";
	
	/**我的收藏**/
	public final static String USER_COLLECT = "69";

	/**我的浏览记录**/
	public final static String USER_HISTORY = "70";	
	
	
	/**我的在线咨询**/
	public final static String USER_CONSULT ="74";
	
	/**收藏更新**/
	public final static String UPDATE_PROJECT = "59";
	
	/**申请认领**/
	public final static String CLAIM_PROJECT = "60";
	
	/**学院点击文章**/
	public final static String COLLEGE_ARTICLE ="63";
	/**学院PDF阅读**/
    public final static String COLLEGE_COLLECT = "66";
	
	/**领取红包**/
	public final static String GET_REDPACKAGE = "61";	
	
	/**用户设置**/
	public final static String USER_SETTING = "75";
	/**我**/
	public final static String USER_MINE="71";
	/**umeng推送**/
	public final static String UMENGPUSH = "77";
}
