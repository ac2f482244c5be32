/*
 * Holds the login, profile, card, voting, notification, report and app-update addresses as static
 * strings. Most are joined to URL, with %s slots filled through String.format in placeholder
 * order.
 */
package com.lannoria.family.url;

public class LoginURL {

    /**
     * Base for most entries here. JHJS_DOWNLOAD_URL repeats this host as a literal instead of
     * joining to it, so it would not follow a change to this value.
     */
    public static final String URL = "http://main.example:81";
    //登录
    public static final String LOGIN_URL = URL + "/";

    //登录校验
    public static final String JINJIU_LOGIN_URL = URL + "/JHFocusView/itegration/appUser/checkLogin/%s/%s?token";

    //头像URL
    public static final String GET_USER_IMG_URL1 = URL + "/users/userAvator/%s";

    public static final String GET_CARD_USER_INFO = URL + "/ilifes";

    /**
     * Takes one info value. GET_CARD_BARGAIN_INFO and GET_CARD_ALLOWANCE_INFO follow the same
     * /ilifes/...?info=%s form.
     */
    public static final String GET_CARD_RECHARGE_INFO = URL + "/ilifes/recharge?info=%s";

    /**
     * The year is fixed in the text; only userNo is supplied through %s.
     */
    public static final String GET_BIG_TEN_ISVOTED = URL + "/erp/ds/do?_pageId=dsjjInquiryAwardQryNew&_action=userisVoted&year=2018&userNo=%s";

    public static final String GET_BIG_TEN = URL + "/erp/ds/do?_pageId=dsjjInquiryAwardQryNew&_action=getTenEvent&year=2018";

    /**
     * Takes five %s values in order: userNo, tenEvent, morale, faith, satisfaction.
     */
    public static final String POST_BIG_TEN = URL + "/erp/ds/do?_pageId=dsjjInquiryAwardQryNew&_action=receiveTenEvent&year=2018&userNo=%s&tenEvent=%s&morale=%s&faith=%s&satisfaction=%s";

    public static final String GET_VOTE_201801 = URL + "/erp/ds/do?_pageId=dsjjInquiryAwardQryNew&_action=userisVoted&voteYear=201801&userNo=%s";

    public static final String POST_VOTE_201801 = URL + "/erp/ds/do?_pageId=dsjjInquiryAwardQryNew&_action=receiveMorale&voteYear=201801&userNo=%s&options=%s";

    //默认头像URL
    public static final String GET_USER_IMG_URL = URL + "/userAvator/Default.png";

    public static final String GET_CARD_BARGAIN_INFO = URL + "/ilifes/bargain?info=%s";

    public static final String GET_CARD_ALLOWANCE_INFO = URL + "/ilifes/allowance?info=%s";
    //推送

    public static final String POST_PUSH_URL = URL + "/groupPush";

    //个人信息
    public static final String GET_PERSONAL_CENTER_INFO = URL + "/users/detail/%s";

    //修改个人信息
    public static final String PUT_UPDATE_USER = URL + "/users/update/%s";

    //用户对应的目录 用户查看自己可以查看的问题
    public static final String POST_LOOK_PERMESSION = "http://push.example:80/users/permission?userNo=%s";

    //消息通知类型
    public static final String GET_NOTICE_TYPE = URL + "/contents";
    //消息通知列表
    public static final String GET_NOTICE_LIST = URL + "/contents/list/%s?info=%s";

    public static final String UPDATE_URL = URL + "/appUpdate/download/efamily";

    public static final String UPDATE_LANNORIA_URL = URL + "/appUpdate/appInfo/efamily";
    //报表明细

    public static String DETAIL_REPORT_URL = URL + "/JHFocusView/itegration/appservice/ReportService/getReportItems" +
            "/%s/%s/%s/2?token=%s";

    public static final String MMQ_DOWNLOAD_URL = "http://mobile.example/mmq/static/download/mmq.apk";
    public static final String JHJS_DOWNLOAD_URL = "http://main.example:81/appUpdate/download/jhjs";

    /**
     * Not final, unlike most entries, so any code can reassign it at run time and every later
     * reader sees the new value.
     */
    public static String EDU_DOWNLOAD_URL = "http://download.example/download/edu_app.apk";

    //报表权限
    public static final String REPORT_URL = URL + "/JHFocusView/itegration/appservice/ReportService/getReportItemsPermission/%s?token=%s";
    /**
     * Not final. It takes five path values and then the token, six arguments in all.
     */
    public static String CHAR_INFO_URL = URL + "/JHFocusView/itegration/appservice/ReportService/getRpByCondition/%s/%s/%s/%s/%s?token=%s";

    public static String GET_CARD_IN_OUT_URL = URL + "/commonApp/inOutFac/1?qd=%s";

    /**
     * Same route as GET_CARD_IN_OUT_URL except for path segment 2 instead of 1. Both are mutable
     * statics.
     */
    public static String GET_BUS_IN_OUT_URL = URL + "/commonApp/inOutFac/2?qd=%s";
}
