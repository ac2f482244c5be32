/*
 * Collects the endpoint strings for the business-trip, trip-exception and approval workflow
 * screens, each formed by appending a path and a fixed query string to TRAVEL_URL. Every constant
 * except UPLOAD_PIC_INFO already carries a question mark with a _pageId value, and all but
 * SUBMIT_RESULT_INFO also carry an _action value. Callers therefore add further parameters with an
 * ampersand. All values are compile-time constants that the compiler inlines into callers.
 */
package com.lannoria.family.url;

public class TravelUrl {


    /**
     * Public base, unlike the private bases in the other URL classes, so other code can build its
     * own paths from it. It is the MES base host and port followed by an /erp segment.
     */
    public static final String TRAVEL_URL = "http://mes-app.example:81/erp";

    //出差操作入口
    public static final String QUERY_USERINFO_URL=TRAVEL_URL+"/wf/do?_pageId=userMobile&_action=getUserList";   //获取下属列表

    //异常出差操作接口
    public static final String SUB_GET_BILLNOLIST_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0311A&_action=queryLstForApp";  //异常出差单据查询列表

    /**
     * Uses the same IAPP action as SUB_GET_BASIC_INFO below; only the _pageId value differs, so
     * the two must not be swapped.
     */
    public static final String SUB_QUERY_DETAIL_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0312A&_action=IAPP";  //异常出差收起后查询详情

    public static final String SUB_CREATE_DETAIL_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0312A&_action=reNewForApp";  //异常出差明细生成详情

    public static final String SUB_MODIFIY_BASIC_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0311A&_action=RAPP";  //异常出差提交

    public static final String SUB_DELETE_BASIC_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0311A&_action=DAPP";  //异常出差删除

    public static final String SUB_CREATE_BASIC_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0311A&_action=NAPP";  //异常出差新建

    public static final String SUB_GET_BASIC_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0311A&_action=IAPP";  //异常出差查询收起界面(basic)

    public static final String SUB_GET_SUBMITJSON = TRAVEL_URL+"/ap/do?_pageId=apjj0311A&_action=C";   //生成json字符串

    /**
     * Same getCompidInfo action as GET_COMPI_INFO further down, but sent under the page id that
     * the other exception-trip constants use.
     */
    public static final String SUB_COMPANY_NAME = TRAVEL_URL+"/ap/do?_pageId=apjj0311A&_action=getCompidInfo";  //查询公司名称

    public static final String SUB_GET_REFNOD_LIST = TRAVEL_URL+"/ap/do?_pageId=apjj0311A&_action=getcimInfo";    //查询出差事由

    public static final String SUB_GET_COSTCENTER_LIST = TRAVEL_URL+"/ap/do?_pageId=apjj0311A&_action=getCostCenterInfo";   //成本中心

    public static final String SUB_COST_CENTER_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0312A&_action=query313ForApp"; //明细查询 费用类型

    public static final String SUB_SEND_INFO =TRAVEL_URL+ "/ap/do?_pageId=apjj0311A&_action=SAPP";  //发送消息


    public static final String SUB_GET_TICKET_LIST = TRAVEL_URL+"/ap/do?_pageId=apjj0312A&_action=query314ForApp";  //发票类型
    public static final String SUB_BACK_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0311A&_action=BAPP";   //返回

    /**
     * These three detail lookups share one page id and differ only in their _action value.
     */
    public static final String SUB_FEE_DETAIL_TYPE = TRAVEL_URL+"/ap/do?_pageId=apjj0312A&_action=getItemcodeInfo";  //明细费用类型

    public static final String SUB_TICKET_TYPE =TRAVEL_URL+ "/ap/do?_pageId=apjj0312A&_action=getTaxTypeInfo"; //明细发票类型

    public static final String SUB_CERTIFICATE_TYPE =TRAVEL_URL+ "/ap/do?_pageId=apjj0312A&_action=getInvTypeInfo";//明细发票种类



     /*出差操作   */
    public static final String CREATE_BASI_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0520A&_action=createForAPP";  //新建

    public static final String GET_SUBMINTJSON_INFO =TRAVEL_URL+"/ap/do?_pageId=apjj0520A&_action=sent"; //提交

    public static final String QUERY_BASIC_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0520A&_action=queryAPP";  //查询页面

    public static  final String MODIFY_BASIC_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0520A&_action=updateForAPP";  //修改（无详情）

    public static final String DELETE_BASIC_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0520A&_action=deleteForAPP";  //删除(无详情)

    public static final String GET_BILLNOLIST_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0520A&_action=queryListApp";  //模糊查询

    public static final String GET_TRIP_TYPE =TRAVEL_URL+ "/ap/do?_pageId=apjj0520A&_action=getTripInfo";  //获取出差类型

    /**
     * The approval constants from here on use the /wf service path instead of /ap, while still
     * being built on TRAVEL_URL.
     */
    public static final String GET_APPROVAL_INFO =TRAVEL_URL+ "/wf/do?_pageId=verifyMobile&_action=getVerifylist"; //审批信息

    public static final String GET_APPROVAL_NUM = TRAVEL_URL+"/wf/do?_pageId=verifyMobile&_action=getWaitedVerifyNumByUserNo";  //OA待审批数量

    public static final String GET_APPROVAL_DETAIL_INFO = TRAVEL_URL+"/wf/do?_pageId=verifyMobile&_action=preVerify";  //审批具体查询

    public static final String GET_BTN_LIST = TRAVEL_URL+"/wf/do?_pageId=clientOperateMobile&_action=getBtnList";  //具体单据审批的操作按钮








     /*出差详情共用  */
    public static final String CREATE_TRIP_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0520B&_action=createForAPP";  //新建

    /**
     * The trip-detail constants use page apjj0520B, while the basic trip constants above use
     * apjj0520A.
     */
    public static final String QUERY_TRIP_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0520B&_action=queryAPP";  //查询

    public static final String MODIFY_TRIP_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0520B&_action=updateForAPP";  //修改

    /**
     * Sits among the detail constants but uses the basic page id apjj0520A rather than apjj0520B.
     */
    public static final String TRAVEL_NODIFY_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0520A&_action=cancleForApp";  //撤销


    public static final String GET_CHECK_OUT_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0520B&_action=getTimeInfo";  //查询天数


    /********住宿费操作********/
    public static final String QUERY_HOTEL_MONEY_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0520C&_action=queryAPP";  //查询住宿费



    /***获取下拉列表***/

    public static final String GET_COMPI_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0520A&_action=getCompidInfo";  //公司名称


    public static final String GET_TRAVEL_TOOLS_INFO = TRAVEL_URL+"/ap/do?_pageId=apjj0520B&_action=getTrainInfo";  //交通工具

    public static final String GET_MENU__LIST = TRAVEL_URL+"/wf/do?_pageId=verifyMobileBase&_action=getWorkflowClassification";

    public static final String SUBMIT_APPROVAL_URL = TRAVEL_URL+"/wf/do?_pageId=clientOperateMobile&_action=getMatchedWorkflowList"; //审批提交信息

    public static final String SUBMIT_BACK_INFO = TRAVEL_URL+"/wf/do?_pageId=verifyMobile&_action=sendBack"; //退回


    /**
     * Carries a _pageId but no _action, so any action value has to be appended by the caller with
     * an ampersand.
     */
    public static final String SUBMIT_RESULT_INFO = TRAVEL_URL+"/wf/do?_pageId=verifyMobile";   //提交审批结果


    /**
     * Points at a JSP upload page with no query string, so any parameters would start with a
     * question mark, unlike the other constants here.
     */
    public static final String UPLOAD_PIC_INFO = TRAVEL_URL+"/wf/jsp/wfjjFileUpload.jsp";

    public static final String GET_RESULT_INFO = TRAVEL_URL+"/wf/do?_pageId=verifyMobile&_action=viewResult";  //审批完成后的结果显示

    public static final String APPROVAL_OVER = TRAVEL_URL+"/wf/do?_pageId=verifyMobile&_action=closeWorkflowLog"; //待办箱关闭





}
