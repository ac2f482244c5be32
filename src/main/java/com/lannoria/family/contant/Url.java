/*
 * Supplies fixed strings only: base addresses with no trailing slash, and paths that each start
 * with a slash, so joining a base and a path with + gives exactly one separator, e.g. URL +
 * "/auth/login". Nothing here builds, checks or encodes an address; each caller picks the base
 * that matches the service.
 */
package com.lannoria.family.contant;

/**
 * 统一服务平台接口地址（URL 为基础地址，其余为路径）
 */
public class Url {

    /**
     * RemoteHomeDataSource sets this as the baseUrl of every call it makes, and logs it joined to
     * the path.
     */
    public static final String URL = "https://esb.example";
    //门禁、支付
    public static final String WG_HTTPS_URL = "https://guard.example";
    public static final String WG_HTTP_URL = "http://guard.example:81";
    //视频
    public static final String WGXB_HTTP_URL = "http://video.example:81";

    //登录、注册、认证
    public static final String LOGIN_URL_NEW = "/auth/login";
    public static final String POST_LOGIN_AUTH_CODE = "/auth/login/code";
    public static final String POST_LOGIN_VERIFY_CODE = "/auth/login/verify";
    public static final String POST_LOGIN_OUT = "/auth/logout";
    public static final String POST_WALEUP_INFO = "/auth/wakeup";
    public static final String POST_AUTH_CODE = "/auth/bindPhone/code";
    public static final String POST_BIND_PHONE = "/auth/bindPhone";
    public static final String POST_RESGISTER_AUTH_CODE = "/auth/register/code";
    public static final String POST_RESGISTER_USER = "/auth/register";
    public static final String POST_AUTHENTICATION_USER = "/auth/authentication";
    public static final String BING_DEVICE_URL = "/auth/device/bind";
    public static final String UNBING_DEVICE_URL = "/auth/device/unbind";

    //个人信息
    public static final String POST_CHANGE_PHONE_CODE = "/user/changePhone/code";
    public static final String POST_CHANGE_PHONE_SURE = "/user/changePhone";
    public static final String POST_CHANGE_PASSWORD_CODE = "/user/changePassword/code";
    public static final String POST_CHANGE_SSOPASSWORD = "/user/changeSsoPassword";
    public static final String POST_UPLOAD_HEADER_URL = "/user/uploadHeader";
    public static final String POST_UPDATE_NICKNAME_URL = "/user/updateNickName";
    public static final String POST_HEALTHY_URL = "/user/healthy";
    /**
     * Contains a %s placeholder, so it must go through String.format with one argument before it
     * is appended to a base. Used as is, the literal %s would be sent.
     */
    public static final String GET_PERSON_QRCODE_URL = "/user/qrcode/%s";
    /**
     * Takes the same single %s argument as GET_PERSON_QRCODE_URL, although it sits under a /guard
     * path.
     */
    public static final String GUARD_USERINFO_URL = "/guard/userInfo/%s";
    public static final String GETPAY_PARAMS_INFO = "/guard/payParams";
    public static final String REALTIME_PLAY_URL = "/video/realtimePlay";

    //意见反馈
    public static final String POST_SUGGEST_SUBMIT = "/suggestion/submit";
    public static final String POST_SUGGEST_LIST = "/suggestion/list";

    //版本、启动图、统计
    public static final String POST_PICTURE = "/app/welcomePic";
    public static final String POST_COMPARE_VERSION = "/app/compareVersion";
    public static final String CHECK_PERSON_UPDATE_URL = "/app/checkUpdate";
    public static final String CLICK_NUM_URL = "/app/clickNum";

    //通知待办
    public static final String POST_INFORMAGENT_LIST = "/informAgent/list";
    public static final String POST_INFORMAGENT_READ = "/informAgent/read";
    public static final String DELETE_INFORMAGENT_URL = "/informAgent/delete";
    public static final String GET_ALLDELETE_URL = "/informAgent/deleteAll";
    public static final String GET_ALLREAD_URL = "/informAgent/readAll";
    public static final String GET_MARKET_TOP_URL = "/informAgent/top";
    public static final String GET_UNMARKET_TOP_URL = "/informAgent/untop";
    public static final String INFORM_AGENT_HOTWORD_URL = "/informAgent/hotWord";

    //日程
    public static final String SCHEDULE_LIST_URL = "/schedule/list";
    public static final String SCHEDULE_MIDDLE_LIST_URL = "/schedule/listByDate";
    public static final String SCHEDULE_DETAIL_URL = "/schedule/detail";
    public static final String SCHEDULE_OA_USERINFO_URL = "/schedule/oaUserInfo";
    public static final String SCHEDULE_SHARE_URL = "/schedule/share";
    public static final String SCHEDULE_CANCEL_SHARE_URL = "/schedule/cancelShare";
    public static final String SCHEDULE_DELETE_URL = "/schedule/delete";

    //搜索
    public static final String POST_SEARCH_LIST = "/search/list";
    public static final String POST_SEARCH_MESSAGE_LIST = "/search/message";
    public static final String POST_SEARCH_FILE_LIST = "/search/file";
    public static final String POST_SEARCH_COLLECTION_LIST = "/search/collection";

    //公众号文章详情
    public static final String GZH_NEWS_DETAIL_URL = "/gzh/news/detail";
    public static final String GZH_NEWS_NEW_DETAIL_URL = "/gzh/news/newDetail";
}
