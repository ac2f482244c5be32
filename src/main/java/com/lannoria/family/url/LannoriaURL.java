/*
 * Holds the server endpoints the app calls, as string constants: a few base origins (URL, URL1,
 * URL2, IP2) and endpoint constants built by appending a path or query string to one of them. Many
 * contain %s placeholders meant for String.format, which fills them by position in the order they
 * appear in the string. Each is a compile-time constant, so the concatenations are resolved at
 * compile time and inlined into the classes that read them. Callers must therefore be recompiled
 * after a base value changes.
 */
package com.lannoria.family.url;

public class LannoriaURL {

    public final static String GET_INSTRUCTION = "https://shimo.im/sheet/JHCTgBGh4CQstH7H/mbSBZ/";

    public final static String APK_DOWNLOAD_URL = "http://portal.example/download/app-release.apk";

    /**
     * Base for every POST_ constant from POST_LOGIN_ON_URL to POST_USER_INFO_BY_NO_URL; each one
     * appends "/" and an operation name.
     */
    public final static String URL = "http://portal.example/MobileAPI";

    /**
     * Ends with "_pageId=", so each constant built on it adds a page id and then "&_action=...";
     * the constants below rely on that exact suffix.
     */
    public final static String URL1 = "http://erp.example/erp/hd/do?_pageId=";

    /**
     * Has no trailing slash, so each constant built on it supplies its own leading "/".
     */
    public final static String URL2 = "http://tasks.example/systemMobile/projectReport";

    /**
     * Same scheme and host as URL, without the /MobileAPI path.
     */
    public final static String IMAGE_URL = "http://portal.example";

    /**
     * Same origin as URL1, without its path.
     */
    public final static String IP ="http://erp.example";

    public final static String IP1 = "http://172.18.60.71";

    /**
     * GET_TIME_QUERY_URL is built from this origin.
     */
    public final static String IP2 = "http://gateway.example:8083";

    /**
     * VIDEO_LIST_URL and VIDEO_TYPE_LIST_URL repeat this prefix literally instead of concatenating
     * it, so changing this value does not change them.
     */
    public final static String VIDEO_URL = "http://vcloud.163.com/app/vod";

    public final static String VIDEO_LIST_URL = "http://vcloud.163.com/app/vod/video/list";

    public final static String VIDEO_TYPE_LIST_URL = "http://vcloud.163.com/app/vod/type/list";

    /**
     * These POST_ constants contain no %s placeholders and are used exactly as they stand.
     */
    public final static String POST_LOGIN_ON_URL = URL + "/LoginOn";

    public final static String POST_LOGOFF_URL = URL + "/LogOff";

    public final static String POST_CATEGORIEST_LIST_URL = URL + "/GetCategoriesList";

    public final static String POST_CATEGORY_INFO_URL = URL + "/GetCategoryInfo";

    public final static String POST_CONTENTS_LIST= URL + "/GetContentsList";

    public final static String POST_CONTENT_DETAIL = URL + "/GetContentDetail";

    public final static String POST_CONTENT_MEDIA_INFO_URL = URL + "/GetContentMediaInfo";

    public final static String POST_MOBILE_MODEL_ACCESS_COUNT_URL = URL + "/MobileModelAccessCount";

    public final static String POST_USER_INFO_BY_ID_URL = URL + "/GetUserInfoById";

    public final static String POST_USER_INFO_BY_NO_URL = URL + "/GetUserInfoByNo";

    /**
     * 调班信息查询
     */
    public final static String GET_ATTENDANCE_RECORD_URL = URL1 + "hdjjd02A&_action=queryForApp&empNo=%s&cardDateS=%s&cardDateE=%s";

    /**
     * 考勤查询
     */
    public final static String GET_ABNORMAL_ATTENDANCE_URL = URL1 +"hdjjd05A&_action=queryForApp&empNo=%s&fromDateS=%s&fromDateE=%s&depNo=%s&status=%s";

    /**
     * 申请部门名字
     */
    public final static String GET_DEPTNAME_URL = URL1 + "hdjja01A&_action=getDeptName&empNo=%s";

    /**
     * 加班原因
     */
    public final static String GET_RECODE_URL = URL1 + "hdjja01A&_action=getReasonCode";

    /**
     * 加班申请列表查询
     */
    public final static String GET_QUERY_CERTIFICATE_LIST_URL = URL1 + "hdjja01A&_action=applyQueryPort&empNo=%s";

    /**
     * 加班操作
     */
    public final static String GET_APPLY_URL = URL1 + "hdjja01A&_action=applyForAPP&empNo=%s&fromDate=%s&fromTime=%s&toDate=%s&toTime=%s&reasonCode=%s&reasonDesc=%s";

    /**
     * 加班删除
     */
    public final static String GET_ATTENDANCE_DELETE_URL = URL1 + "hdjja01A&_action=deleteForApp&empNo=%s&priKey=%s";

    /**
     * 加班上传
     */
    public final static String GET_ATTENDANCE_RECALL_URL = URL1 + "hdjja01A&_action=recallForApp&empNo=%s&priKey=%s";

    /**
     * 收入证明
     */
    public final static String GET_PROOFOF_INCOME_URL = "http://erp.example/erp/hs/do?_pageId=hsjjRproofofincome&_action=proveForApp&empNo=%s";

    /**
     * 用户信息
     */
    public final static String GET_USER_INFO_URL = URL1 + "hdjjd05A&_action=getEmpNoCh&empNo=%s";

    /**
     * 销假列表查询
     */
    public final static String GET_CANCEL_APPLY_URL = URL1 + "hdjja06A&_action=cancelApplyPort&empNo=%s&priKey=%s";

    /**
     * 销假申请列表删除
     */
    public final static String GET_DELETE_CANCEL_APPLY_URL = URL1 + "hdjja06A&_action=deletePort&priKey=%s";

    /**
     * 复销假操作
     */
    public final static String GET_RECALL_CANCEL_APPLY_URL = URL1 + "hdjja06A&_action=recallPort&priKey=%s";

    /**
     * 同意列表查询
     */
    public final static String GET_QUERY_URL = URL1 + "hdjja07A&_action=queryAllForApp&crtEmpNo=%s";

    /**
     * 同意
     */
    public final static String GET_AGREE_QUERY_URL = URL1 + "hdjja07A&_action=approveAllForApp&data=%s";

    /**
     * 拒绝
     */
    public final static String GET_REJECT_QUERY_URL = URL1 + "hdjja07A&_action=rejectAllForApp&data=%s";

    /**
     * 批量批准
     */

    public final static String POST_AGREE_LIST_URL = URL1 + "hdjjb04A&_action=batchApprove";

    /**
     * 批量拒绝
     */
    public final static String POST_REJECT_LIST_URL = URL1 + "hdjjb04A&_action=batchReject";

    /**
     * 审批列表查询
     */
    public final static String GET_QUERY_LIST_URL = URL1 + "hdjjb04A&_action=queryPort&crtEmpNo=%s" ;

    /**
     * 获取审批领导
     */
    public final static String GET_REQUEST_EXAMINE_URL = URL1 + "hdjjb01A&_action=getApproveLeaders&empNo=%s&fromDate=%s&fromTime=%s&toDate=%s&toTime=%s&lvCode=%s&reasonDesc=%s&reasonDate=%s";

    /**
     * 申请批准假种
     */
    public final static String GET_EXAMINE_TYPE_URL = URL1 + "hdjjb01A&_action=getlvCodes";

    /**
     * 申请批准列表查询
     */
    public final static String GET_QUERY_REQUEST_LIST_URL = URL1 + "hdjjb01A&_action=applyQueryPort&empNo=%s";

    /**
     * 申请列表删除
     */
    public final static String GET_DELETE_URL = URL1 + "hdjjb01A&_action=deletePort&empNo=%s&priKey=%s";

    /**
     * 申请列表上传
     */
    public final static String GET_RECALL_URL = URL1 + "hdjjb01A&_action=recallPort&empNo=%s&priKey=%s";

    /**
     * 请假销假申请
     */
    public final static String GET_APPLY_CANCEL_REQUEST_URL = URL1 + "hdjjb02A&_action=cancelApplyPort&empNo=%s&priKey=%s";

    /**
     * 申请列表删除
     */
    public final static String GET_DELETE_CANCEL_REQUEST_URL = URL1 + "hdjjb02A&_action=deletePort&priKey=%s";

    /**
     * 复申请列表上传
     */
    public final static String GET_RECALL_CANCEL_REQUEST_URL = URL1 + "hdjjb02A&_action=recallPort&priKey=%s";

    /**
     * The placeholders are pageNum, then userId; the page size is fixed at 10 inside the string,
     * so changing it means editing the constant.
     */
    public final static String GET_USER_REQUIRE_LIST_URL = URL2 + "/getUserApplyTasks?pageNum=%s&numPerPage=10&userId=%s";

    /**
     * For example, String.format(GET_USER_TASK_URL, 2, "u1") gives URL2 +
     * "/getUserTasks?pageNum=2&numPerPage=10&userId=u1".
     */
    public final static String GET_USER_TASK_URL = URL2 + "/getUserTasks?pageNum=%s&numPerPage=10&userId=%s";

    /**
     * Seven placeholders, in this order: account, userId, companyName, departmentName, requireId,
     * satisfaction, strResult. String.format inserts values verbatim, so free text such as
     * strResult must be URL-encoded first if it can contain &, spaces or non-ASCII characters.
     */
    public final static String GET_UPDATE_APPRAISE_1_URL = URL2 + "/updateAppraise?account=%s&userId=%s&companyName=%s&departmentName=%s&requireId=%s&satisfaction=%s&strResult=%s";

    /**
     * Same as the _1 variant, with an extra id placeholder between departmentName and requireId,
     * for eight arguments in all; passing only seven makes String.format throw
     * MissingFormatArgumentException.
     */
    public final static String GET_UPDATE_APPRAISE_2_URL = URL2 + "/updateAppraise?account=%s&userId=%s&companyName=%s&departmentName=%s&id=%s&requireId=%s&satisfaction=%s&strResult=%s";

    /**
     * Two placeholders: the estimated finish date first, then the sn value.
     */
    public final static String GET_UPDATE_FINISH_DATE_URL = URL2 + "/updatePrStrEstimatedFinishDate?strEstimatedFinishDate=%s&strSn=%s";

    /**
     * Built on IP2 and uses a path-style action instead of URL1's _pageId/_action query, with
     * empNo as its only placeholder.
     */
    public final static String GET_TIME_QUERY_URL = IP2 + "/hr/do/hrjj00Attendance/timeQueryPort?empNo=%s";

}
