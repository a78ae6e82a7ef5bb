/*
 * Holds the server endpoint strings, each built by joining a base address with a path. Many end in
 * a query parameter and "=", so callers append the value, for example an id. Every field is a
 * compile-time constant, so its text is copied into the classes that use it. Changing one here
 * therefore needs those classes rebuilt.
 */
package com.privavex.android.common;

import com.privavex.android.common.entity.base.UnProguard;

/**
 * 记录接口地址
 * 
 */
public class InternetInterface extends UnProguard {
	// 基地址
	public static final String BASE_DIANPING_URL = "https://api.shop.example/78_api";
	/**
	 * Base for the article list, comment and support endpoints; every other endpoint here joins
	 * the main API base instead.
	 */
	public static final String BASE_CMS_URL = "https://api.shop.example/cms";
	/**
	 * Neither base above nor any endpoint in this class is built from this root.
	 */
	public static final String BASE_URL = "https://api.shop.example";
	/**
	 * Starts with "&", so it only fits a URL that already has a query: "...?id=5" plus this and
	 * "20" becomes "...?id=5&offset=20".
	 */
	public static final String PAGE_SUFFIX_URL = "&offset=";
	/**
	 * Same pattern for page numbers: appending this and "2" asks for page 2.
	 */
	public static final String PAGE_SUFFIX_PARAM = "&page=";
	/**
	 * Appended with a count to set the page size, for example "&size=10".
	 */
	public static final String SIZE_SUFFIX_PARAM = "&size=";

	/**
	 * Column and project ids are fixed in the query, so callers append nothing.
	 */
	public static final String BANNER_PROJECT_URL = BASE_DIANPING_URL
			+ "/api/v1/banner/get?columnId=1&projectId=6";
	// 登陆
	public static final String LOGIN_URL = BASE_DIANPING_URL
			+ "/api/v1/my/login";
	// 第三方登录
	public static final String SAVE_THIRD_PARTY = BASE_DIANPING_URL
			+ "/api/v1/my/saveThirdPartyLogin";

	/**
	 * A plain path with no trailing query, unlike the id-suffixed endpoints further down.
	 */
	public static final String AUTH_URL = BASE_DIANPING_URL
			+ "/api/v1/authCode";
	public static final String UPDATE_PASSWORD = BASE_DIANPING_URL
			+ "/api/v1/my/password/update";

	/**
	 * Differs from TEMP_PASSWORD below only by the extra /update segment between password and
	 * temporary.
	 */
	public static final String UPDATE_TEMP_PASSWORD = BASE_DIANPING_URL
			+ "/api/v1/my/password/update/temporary";
	/**
	 * Shares the /my/password prefix with UPDATE_PASSWORD above, so renaming that prefix means
	 * editing all three.
	 */
	public static final String TEMP_PASSWORD = BASE_DIANPING_URL
			+ "/api/v1/my/password/temporary";
	// 版本更新
	public static final String CHECK_UPDATE_URL = BASE_DIANPING_URL
			+ "/version";
	// 主页项目
	public static final String MAIN_PROJECT_URL2 = BASE_DIANPING_URL
			+ "/api/v1/index?version=v1&page=";
	/**
	 * Uses the transmit?r= route, where the route name is a query value, and the caller appends
	 * the offset. MAIN_PROJECT_URL2 above uses the REST path and takes a page number instead.
	 */
	public static final String MAIN_PROJECT_URL = BASE_DIANPING_URL
			+ "/transmit?r=app/ItemList&comment=1&offset=";
	/**
	 * The image host is kept apart from the API base, and PROJECT_IMAGE_URL holds the same text,
	 * so editing one leaves the other unchanged.
	 */
	public static final String MAIN_PROJECT_IMAGE_URL = "http://images.media.example";
	// 主页Banner图片
	public static final String BANNER_IMAGE_URL = BASE_DIANPING_URL
			+ "/custom/item-image/";
	// 根据ID获取项目详情URL
	public static final String PROJECT_DETAIL_URL = BASE_DIANPING_URL
			+ "/transmit?r=app/ItemInfo&itemid=";
	/**
	 * REST-style detail lookup with the project id appended, as in "...detail?id=42".
	 */
	public static final String PROJECT_DETAIL_URL2 = BASE_DIANPING_URL
			+ "/api/v1/project/detail?id=";
	// 获取项目Icon
	public static final String PROJECT_ICON_URL = BASE_DIANPING_URL
			+ "/api/v1/logo?id=";
	/**
	 * Image paths are appended to a bare host, not to the API base.
	 */
	public static final String PROJECT_IMAGE_URL = "http://images.media.example";
	// 获取项目wap地址
	public static final String PROJECT_WAP_URL = BASE_DIANPING_URL
			+ "/project/info?projectId=";
	// 意见反馈
	public static final String FEEDBACK_URL = BASE_DIANPING_URL
			+ "/api/v1/my/feedback";
	// 收藏数提取
	public static final String COLLECT_COUNT_URL = BASE_DIANPING_URL
			+ "/api/v1/collect/count?userid=";
	// 公告通知
	public static final String NOTICE_URL = BASE_DIANPING_URL
			+ "/api/v1/notice";
	// 积分相关
	public static final String INTEGRAL_URL = BASE_DIANPING_URL
			+ "/api/v1/my/integral";
	// 找项目
	public static final String FIND_PROJECT_URL = BASE_DIANPING_URL
			+ "/transmit?r=app/ItemList&offset=";
	// 通过项目找评论的列表
	public static final String PROJECT_MYCOMMENT_PROJECT = BASE_DIANPING_URL
			+ "/api/v1/replay/listForMyProject?userid=";
	// 通过文章找评论的列表
	public static final String PROJECT_MYCOMMENT_ARTICLE = BASE_DIANPING_URL
			+ "/api/v1/articlecomment/myArticleComments?userid=";
	// 通过话题找评论的列表
	public static final String PROJECT_MYCOMMENT_TOPIC = BASE_DIANPING_URL
			+ "/api/v1/bbsnote/myBBSNoteByUserId";
	// 项目搜索URL
	// 项目搜索通过匹配
	public static final String PROJECT_SEARCH_KEY2 = BASE_DIANPING_URL
			+ "/api/v1/search?version=v1&search_LIKE_itemName=";
	/**
	 * The keyword is joined as-is, so callers must URL-encode it first; spaces or Chinese
	 * characters are not valid raw in a query.
	 */
	public static final String PROJECT_SEARCH_KEY = BASE_DIANPING_URL
			+ "/transmit?r=app/ItemListSearchByKey&keyword=";
	// 项目搜索通过分类
	public static final String PROJECT_SEARCH_CATAGORY2 = BASE_DIANPING_URL
			+ "/api/v1/category/list?type=cate&categoryId=";
	/**
	 * The transmit variant takes a category id in cat, while the REST variant above takes
	 * categoryId with type=cate.
	 */
	public static final String PROJECT_SEARCH_CATAGORY = BASE_DIANPING_URL
			+ "/transmit?r=app/ItemListSearchBycate&cat=";
	// 项目搜索通过模式
	public static final String PROJECT_SEARCH_MODEL = BASE_DIANPING_URL
			+ "/transmit?r=app/ItemListSearchByModel&model=";
	// 项目搜索通过资金
	public static final String PROJECT_SEARCH_MONEY2 = BASE_DIANPING_URL
			+ "/api/v1/category/list?type=money&categoryId=";
	/**
	 * Money filter: the transmit route reads mon, and the REST route uses type=money with
	 * categoryId.
	 */
	public static final String PROJECT_SEARCH_MONEY = BASE_DIANPING_URL
			+ "/transmit?r=app/ItemListSearchByMon&mon=";
	// 项目搜索通过人数
	public static final String PROJECT_SEARCH_PEOPLE2 = BASE_DIANPING_URL
			+ "/api/v1/category/list?type=people&categoryId=";
	/**
	 * People-count filter, paired with its REST variant in the same way as money and category.
	 */
	public static final String PROJECT_SEARCH_PEOPLE = BASE_DIANPING_URL
			+ "/transmit?r=app/ItemListSearchByPeople&people=";
	// 项目咨询
	public static final String PROJECT_CONSULT_URL = BASE_DIANPING_URL
			+ "/api/v1/consult";
	// 项目我的提醒
	public static final String PROJECT_RECALL_URL = BASE_DIANPING_URL
			+ "/api/v1/my/call";
	// 项目评论
	public static final String PROJECT_COMMENT_URL = BASE_DIANPING_URL
			+ "/api/v1/comment";

	// 搜索的评论
	public static final String PROJECT_SEARCH_MY_COMMENT_PROJECT = BASE_DIANPING_URL
			+ "/api/v1/comment/myComments?userid=100";
	// 搜索的咨询
	public static final String PROJECT_SEARCH_MY_CONSULT = BASE_DIANPING_URL
			+ "/api/v1/consult/myConsults?userid=";
	// 搜索的分享
	public static final String PROJECT_SEARCH_MY_SHAER = BASE_DIANPING_URL
			+ "/api/v1/share/myShares?userid=";
	// 搜索的发表
	public static final String PROJECT_SEARCH_MY_REMARK = BASE_DIANPING_URL
			+ "/api/v1/comment/myComments?userid=";

	// 所有评论
	public static final String ALL_COMMENT_URL = BASE_DIANPING_URL
			+ "/api/v1/comment/allComments?pageNumber=";

	// 用户头像地址
	public static final String USER_ICON_URL = BASE_DIANPING_URL
			+ "/custom/protrait/source/";

	// 用户修改信息地址
	public static final String UPLOAD_INFO_URL = BASE_DIANPING_URL
			+ "/api/v1/my/detail/upload?";
	/**
	 * No query suffix, unlike the upload endpoints around it.
	 */
	public static final String UPLOAD_NICK_PASS_URL = BASE_DIANPING_URL
			+ "/api/v1/my/profile";
	/**
	 * Same path as UPLOAD_INFO_URL and ends with "?", so callers append parameters directly, e.g.
	 * "a=1&b=2", with no leading "&".
	 */
	public static final String UPLOAD_ANONY_PASS_URL = BASE_DIANPING_URL
			+ "/api/v1/my/detail/upload?";
	/**
	 * The two phone-auth endpoints differ only in the last path segment, getPhoneAuth versus
	 * updatePhoneAuth.
	 */
	public static final String MODIFY_PHONE = BASE_DIANPING_URL
			+ "/api/v1/authCode/getPhoneAuth";
	public static final String MODIFY_PHONE2 = BASE_DIANPING_URL
			+ "/api/v1/authCode/updatePhoneAuth";
	// 上传项目
	public static final String UPLOAD_PROJECT_URL = BASE_DIANPING_URL
			+ "/api/v1/my/project/upload";
	// 认领项目
	public static final String CLAIM_PROJECT_URL = BASE_DIANPING_URL
			+ "/api/v1/my/project/claim";
	// 我上传的项目
	public static final String MY_UPLOAD_PROJECT_URL = BASE_DIANPING_URL
			+ "/api/v1/my/project/list?userid=";
	// 卸载
	public static final String UNINSTALL_URL = BASE_DIANPING_URL
			+ "/unloadback/unload";
	// 加盟
	public static final String FRANCHISE_URL = BASE_DIANPING_URL
			+ "/transmit?r=app/StoreList&itemid=";
	// 手机信息收集
	public static final String PHONE_INFO_COLLECT_URL = "http://app.shop.example/android/shangjibuild.php";
	// 更新检测
	public static final String UPDATE_CHECK_URL = BASE_DIANPING_URL
			+ "/version";

	// 店铺地址
	public static final String STOREADRESS_ADDNEWADRESS_URL = BASE_DIANPING_URL
			+ "/api/v1/my/shopAddress/save";
	// 获取店铺地址
	public static final String GET_MYSTORE_ADDRESS = BASE_DIANPING_URL
			+ "/api/v1/my/shopAddress/list";

	/**
	 * 我的资讯URL
	 * 
	 */
	// 我的资讯提取URL
	public static final String MYMESSAGE_ISCOME = BASE_DIANPING_URL
			+ "/api/v1/my/myMessage/count";

	/**
	 * 草根学院URL
	 * 
	 */
	// 草根学院分类列表
	public static final String COLLEGE_ARTICLE_LIST = BASE_CMS_URL
			+ "/admin/article/listByFolderId.json";

	// 草根学院文章评论列表
	public static final String COLLEGE_ARTICLE_COMMENTS_LIST = BASE_CMS_URL
			+ "/admin/comment/listByArticleId.json";
	// 草根学院文章评论添加
	public static final String COLLEGE_ARTICLE_ADD_COMMENT = BASE_CMS_URL
			+ "/admin/comment/addComment.json";
	// 草根学院文章点赞
	public static final String COLLEGE_ARTICLE_SUPPORT = BASE_CMS_URL
			+ "/admin/support/addsupport.json";
	// 草根学院推荐项目
	public static final String COLLEGE_ARTICLE_PROJECT_RECOMMEND = BASE_DIANPING_URL
			+ "/api/v1/project/listProjectByCount";
	// 草根学院收藏
	public static final String COLLEGE_ARTICLE_COLLECTED = BASE_DIANPING_URL
			+ "/api/v1/collect/article/save";

	// 草根学院是否收藏
	public static final String COLLEGE_ARTICLE_ISCOLLECTED = BASE_DIANPING_URL
			+ "/api/v1/collect/isCollectArticle";
	// 草根学院邀请列表是否收藏
	public static final String COLLEGE_INIVATION_ISCOLLECTED = BASE_DIANPING_URL
			+ "/api/v1/collect/isCollectTopic";
	// 草根学院邀请话题列表
	public static final String CREATOR_BBS_TOPIC_LIST = BASE_DIANPING_URL
			+ "/api/v1/bbsnote/listByTopicName";
	// 草根学院添子话题热门话题列表
	public static final String CREATOR_BBS_TOPIC_HOT = BASE_DIANPING_URL
			+ "/api/v1/topic/hot";
	// 草根学院邀请话题列表
	public static final String CREATOR_BBS_CATA_HOT = BASE_DIANPING_URL
			+ "/api/v1/projectInfo/hot";
	// 话题搜索
	public static final String CREATOR_BBS_TOPIC_SEARCH = BASE_DIANPING_URL
			+ "/api/v1/topic/search";

	/**
	 * 创客邀请URL
	 */

	// 创客邀请列表
	public static final String CREATOR_BBS_LIST = BASE_DIANPING_URL
			+ "/api/v1/bbsnote";

	// 创客邀请-回应
	public static final String CREATOR_BBS_REPLY = BASE_DIANPING_URL
			+ "/api/v1/replayNote";

	// 创客邀请-移动端随便发-创建
	public static final String CREATOR_BBS_CREATE = BASE_DIANPING_URL
			+ "/api/v1/bbsnote/create";

	// 创客邀请-互动记录列表
	public static final String CREATOR_BBS_REPLY_LIST = BASE_DIANPING_URL
			+ "/api/v1/replayNote/listByBbsnoteId";
	// 创客邀请-创客集市-他人发起-列表-收藏
	public static final String CREATOR_BBS_COLLECT = BASE_DIANPING_URL
			+ "/api/v1/collect/bbsnote/save";

	// 创客邀请-个人中心-他人的最新参与-列表
	public static final String CREATOR_BBS_OTHER_JOIN = BASE_DIANPING_URL
			+ "/api/v1/replayNote/listByUserId";

	// 创客邀请-个人中心-他人的最新发表-列表
	public static final String CREATOR_BBS_OTHER_POST = BASE_DIANPING_URL
			+ "/api/v1/bbsnote/listByUserId";

	/**
	 * 创客项目URL
	 */

	// 创客项目-回应-回一级、二级、三级评论
	public static final String CREATOR_PROJECT_REPLY = BASE_DIANPING_URL
			+ "/api/v1/replay/save";

}
