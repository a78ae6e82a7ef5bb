/*
 * Holds a second set of endpoint strings, each joined onto its own copy of the main API base. That
 * base is redeclared here with the same text, so changing the address in InternetInterface does
 * not change these endpoints.
 */
package com.privavex.android.common;

import com.privavex.android.common.entity.base.UnProguard;

/**
 * Endpoints ending in "=" or "?" take a caller-supplied value, such as the str for LIANXIANG or
 * the typeId for MORE_SECOND_URL. HOME_TOP_URL already carries its full query.
 */
public class NewInternetInterface extends UnProguard {
    // 基地址
    public static final String BASE_DIANPING_URL = "https://api.shop.example/78_api";

    //获取引导页底部图标及地址
    public static final String GUIDE_BOTTOM_BT = BASE_DIANPING_URL
            + "/api/v1/flash/screen/homeNavigation?";

    // 开屏页广告
    public static final String SPLASH_AD = BASE_DIANPING_URL
            + "/api/v1/flash/screen";

    /**
     * Built on a separate stats host rather than the API base, and already carries its adp query
     * value.
     */
    public static final String TONGBAO = "http://tj.stats.example/TongBao/chatadp.php?adp=mobile";

    // 首页顶部大图
    public static final String HOME_TOP_URL = BASE_DIANPING_URL
            + "/api/v1/banner/get?appId=9&columnId=1&deviceType=1&version=v1";

    // 联想
    public static final String LIANXIANG = BASE_DIANPING_URL
            + "/api/v1/lianxiang/list?str=";

    // 热词
    public static final String HOT_WORDS_URL = BASE_DIANPING_URL
            + "/api/v1/search/get/hostkey";
    // 查询项目
    public static final String CATAGORY_SEARCH_URL = BASE_DIANPING_URL
            + "/api/v1/category/index/list";

    // 绑定手机时获取验证码
    public static final String BIND_PHONE_GET_VERIFY = BASE_DIANPING_URL
            + "/api/v1/authCode/binding/getPhoneAuth";

    // 绑定手机时修改手机号获取验证码
    public static final String BIND_PHONE_VERIFY = BASE_DIANPING_URL
            + "/api/v1/authCode/binding/updatePhoneAuth";

    // 绑定手机时绑定密码
    public static final String BIND_PWD = BASE_DIANPING_URL
            + "/api/v1/my/bind/password/uuid";
    // 店铺地址
    public static final String ITEMBUSINESSADDRESS =BASE_DIANPING_URL
            + "/api/v1/itemBusinessAddress/list";
    
    // 自动更多项目-一级
    public static final String MORE_FIRST_URL = BASE_DIANPING_URL
            + "/api/v1/category/first";
    // 自动更多项目-二级
    public static final String MORE_SECOND_URL = BASE_DIANPING_URL
            + "/api/v1/category/second?typeId=";
    
    // 分享链接 基地址
    public static final String PROJECT_SHARE_URL = BASE_DIANPING_URL
            + "/project/info?projectId=";

    // 获取红包
    public static final String GAIN_REDPACKAGE = BASE_DIANPING_URL
            + "/api/v1/redPacket";

}
