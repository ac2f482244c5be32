/*
 * Collects the HTTP endpoint addresses the app calls for gate vehicle requests (ordinary,
 * emergency and temporary cars with master and detail records), exit registration, workflow steps,
 * purchase-car applications and meeting sign-in. Each entry joins a base address with a path. The
 * older style targets URL with _pageId and _action query parameters, while the newer style targets
 * GATEWAY_URL or one of the exit-registration bases with a plain path. Entries containing %s are
 * templates for String.format, whose arguments must follow the order of the placeholders; entries
 * ending in '?' expect the caller to append the query.
 */
package com.lannoria.family.url;


/**
 * Only static constants, with no state or methods. DOOR_OUT_AND_IN_QUERY, DOOR_SWIPED_CARD_QUERY
 * and DOOR_SPOT_UPLOAD_SUBMIT use bases declared further down. This compiles only because they
 * name those bases as GuardUrl.X, and it yields the full address rather than a "null" prefix
 * because the bases are constant variables initialized with literals, which Java resolves at
 * compile time. Turning such a base into a non-final or computed field would make the dependent
 * string start with "null". OUT_DOOR_BASE_URL holds the same text as GATEWAY_URL but is a separate
 * literal, so editing one leaves the other unchanged.
 */
public class GuardUrl {

    /**
     * Base for every _pageId/_action entry and for the /wf/do workflow entries. The joined strings
     * are compile-time constants, so Java inlines their final text into any class that reads them.
     * After changing this value, those classes must be recompiled too, or they keep the old
     * address. Example: GUARD_MASTER_LIST_URL becomes this base plus
     * "/lm/do?_pageId=lmjjTKCarReqM&_action=queryListApp".
     */
    public static final String URL = "http://main.example:81/erp";
    /**
     * Base for the path-style routes: exit-ticket, terminal store and queue lookups, purchase-car
     * applications and meeting sign-in. PURCHASE_HISTORY_URL takes six %s values in the order
     * UserNo, CarNo, Driver, DriverTel, IdCardNo, numPerPage, while its pageNum is fixed in the
     * text. The other PURCHASE_* entries end in '?' and carry no placeholders.
     */
    public static final String GATEWAY_URL = "http://gateway.example:8083";
    //主表
    //列表查询
    public static final String GUARD_MASTER_LIST_URL = URL + "/lm/do?_pageId=lmjjTKCarReqM&_action=queryListApp";

    //单独查询
    public static final String GUARD_MASTER_QUERY_URL = URL + "/lm/do?_pageId=lmjjTKCarReqM&_action=queryAPP";

    //添加
    public static final String GUARD_MASTER_ADD_URL = URL + "/lm/do?_pageId=lmjjTKCarReqM&_action=createForAPP";

    //修改
    public static final String GUARD_MASTER_MODIFY_URL = URL + "/lm/do?_pageId=lmjjTKCarReqM&_action=updateForAPP";

    //删除
    public static final String GUARD_MASTER_DELETE_URL = URL + "/lm/do?_pageId=lmjjTKCarReqM&_action=deleteForAPP";

    //物料类型
    public static final String GUARD_THINGS_TYPE_URL = URL + "/lm/do?_pageId=lmjjTKCarReqM&_action=getTKDisplistTypeAPP";

    //车辆类型
    public static final String GUARD_CAR_TYPE_URL = URL + "/lm/do?_pageId=lmjjTKCarReqM&_action=getTKCarTypeAPP";

    //送货地点
    public static final String GUARD_DOOR_URL = URL + "/lm/do?_pageId=lmjjTKCarReqM&_action=getTKEnterGateAPP";

    //送货仓库
    public static final String GUARD_WARE_HOUSE_URL = URL + "/lm/do?_pageId=lmjjTKCarReqM&_action=getTKSteelPointAPP";

    //确认
    public static final String GUARD_SURE_URL = URL + "/lm/do?_pageId=lmjjTKCarReqM&_action=confirmAPP";

    //用户信息查询
    public static final String GUARD_USERINFO_URL = URL + "/lm/do?_pageId=lmjjLSCarReqM&_action=queryUserInfo";

    //明细
    //列表查询
    public static final String GUARD_DETAIL_LIST_URL = URL + "/lm/do?_pageId=lmjjTKCarReqD&_action=queryListApp";

    //单独查询
    public static final String GUARD_DETAIL_QUERY_URL = URL + "/lm/do?_pageId=lmjjTKCarReqD&_action=queryAPP";

    //添加
    public static final String GUARD_DETAIL_ADD_URL = URL + "/lm/do?_pageId=lmjjTKCarReqD&_action=createForAPP";

    //修改
    public static final String GUARD_DETAIL_MODIFY_URL = URL + "/lm/do?_pageId=lmjjTKCarReqD&_action=updateForAPP";

    //删除
    public static final String GUARD_DETAIL_DELETE_URL = URL + "/lm/do?_pageId=lmjjTKCarReqD&_action=deleteDSForAPP";

    /////////////////////////////应急车////////////////////////////////////////
    //紧急车辆
    //列表查询
    public static final String EMERGENCy_LIST_URL = URL + "/lm/do?_pageId=lmjjYJCarReqM&_action=queryListApp";

    //单独查询
    public static final String EMERGENCY_MASTER_DETAIL_URL = URL + "/lm/do?_pageId=lmjjYJCarReqM&_action=queryAPP";

    //添加
    public static final String EMERGENCy_MASTER_ADD_URL = URL + "/lm/do?_pageId=lmjjYJCarReqM&_action=createForAPP";

    //修改
    public static final String EMERGENCy_MASTER_MODIFY_URL = URL + "/lm/do?_pageId=lmjjYJCarReqM&_action=updateForAPP";

    //删除
    public static final String EMERGENCy_MASTER_DELETE_URL = URL + "/lm/do?_pageId=lmjjYJCarReqM&_action=deleteForAPP";

    //确认
    public static final String EMERGENCY_MASTER_SURE_URL = URL + "/lm/do?_pageId=lmjjYJCarReqM&_action=confirmAPP";

    //车辆类型
    public static final String EMERGENCy_CARTYPE_URL = URL + "/lm/do?_pageId=lmjjYJCarReqM&_action=getYJCarTypeAPP";

    //门点
    public static final String EMERGENCy_DOOR_URL = URL + "/lm/do?_pageId=lmjjYJCarReqM&_action=getYJEnterGateAPP";

    //临时车辆的接口/////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static final String GET_TEMP_CAR_GOTO_FACTORY_APPLY_QRY_URL =GATEWAY_URL + "/lm/do/lmjjExitTicketEdit/queryAPP?strApplyNo=%s&macaddress=%s";

    /**
     * Fill with String.format(GET_TEMP_CAR_GOTO_FACTORY_APPLY_SURE_URL, applyNo, userNo, mac) in
     * that order; for "A1", "u1", "m1" the query reads strApplyNo=A1&userNo=u1&macaddress=m1.
     * String.format does not percent-encode, so values containing '&', '=' or spaces would change
     * the query unless the caller encodes them first. Passing fewer than three arguments throws
     * MissingFormatArgumentException.
     */
    public static final String GET_TEMP_CAR_GOTO_FACTORY_APPLY_SURE_URL = GATEWAY_URL + "/lm/do/lmjjExitTicketEdit/confirmForEnd?strApplyNo=%s&userNo=%s&macaddress=%s";




    //列表查询
    public static final String TEMPCAR_MASTER_LIST_URL = URL + "/lm/do?_pageId=lmjjLSCarReqM&_action=queryListApp";

    /**
     * Produces exactly the same address as GUARD_USERINFO_URL, since both point at the
     * lmjjLSCarReqM queryUserInfo action. Changing one does not change the other.
     */
    public static final String TEMPCAR_USERINFO_URL = URL + "/lm/do?_pageId=lmjjLSCarReqM&_action=queryUserInfo";

    //历史车辆信息查询
    public static final String TEMPCAR_HISTORY_INFORMATION = URL + "/lm/do?_pageId=lmjjLSCarReqM&_action=getCarInfosAPP";

    //备注人员维护查询
    public static final String TEMPCAR_PEOPLE_INFORMATION_QUERY_URL = URL + "/lm/do?_pageId=lmjjLSCarReqP&_action=queryForAPP";

    //发货仓位
    public static final String TEMPCAR_WARE_HOUSE_URL = URL + "/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP";

    //单独查询
    public static final String TEMPCAR_MASTER_QUERY_URL = URL + "/lm/do?_pageId=lmjjLSCarReqM&_action=queryAPP";

    //添加
    public static final String TEMPCAR_MASTER_ADD_URL = URL + "/lm/do?_pageId=lmjjLSCarReqM&_action=createForAPP";

    //修改
    public static final String TEMPCAR_MASTER_MODIFY_URL = URL + "/lm/do?_pageId=lmjjLSCarReqM&_action=updateForAPP";

    //删除
    public static final String TEMPCAR_MASTER_DELETE_URL = URL + "/lm/do?_pageId=lmjjLSCarReqM&_action=deleteForAPP";

    //车辆类型
    public static final String TEMPCAR_CAR_TYPE_URL = URL + "/lm/do?_pageId=lmjjLSCarReqM&_action=getLsCarTypeAPP";

    //门点
    public static final String TEMPCAR_DOOR_URL = URL + "/lm/do?_pageId=lmjjLSCarReqM&_action=getLsEnterGateAPP";

    //确认
    public static final String TEMPCAR_CONFIRM_URL = URL + "/lm/do?_pageId=lmjjLSCarReqM&_action=confirmAPP";

    //明细
    //列表查询
    public static final String TEMPCAR_DETAIL_LIST_URL = URL + "/lm/do?_pageId=lmjjLSCarReqD&_action=queryListApp";

    //单独查询
    public static final String TEMPCAR_DETAIL_QUERY_URL = URL + "/lm/do?_pageId=lmjjLSCarReqD&_action=queryAPP";

    //添加
    public static final String TEMPCAR_DETAIL_ADD_URL = URL + "/lm/do?_pageId=lmjjLSCarReqD&_action=createForAPP";

    //修改
    public static final String TEMPCAR_DETAIL_MODIFY_URL = URL + "/lm/do?_pageId=lmjjLSCarReqD&_action=updateForAPP";

    //删除
    public static final String TEMPCAR_DETAIL_DELETE_URL = URL + "/lm/do?_pageId=lmjjLSCarReqD&_action=deleteForAPP";

    //备注人员维护新增
    public static final String TEMPCAR_PEOPLE_INFORMATION_CREATE_URL = URL + "/lm/do?_pageId=lmjjLSCarReqP&_action=createForAPP";

    //备注人员维护更新
    public static final String TEMPCAR_PEOPLE_INFORMATION_UPDATE_URL = URL + "/lm/do?_pageId=lmjjLSCarReqP&_action=updateForAPP";

    //备注人员维护删除
    public static final String TEMPCAR_PEOPLE_INFORMATION_DELETE_URL = URL + "/lm/do?_pageId=lmjjLSCarReqP&_action=deleteForAPP";

    //登记出门管理 就近收货地点
    public static final String LOGISTIC_STORCODE_LIST_UTL = GATEWAY_URL + "/lm/do/lmjjTermInfoM/findStoreInfo";

    //登记出门管理 车辆排队信息
    public static final String LOGISTIC_VEHICLEQUEUE_LIST_UTL = GATEWAY_URL + "/lm/do/lmjjTermInfoM/findQueueData";


    //登记出门 按日期获取出入门记录
    public static final String DOOR_OUT_AND_IN_QUERY = GuardUrl.OUT_DOOR_WX_URL + "/DF_MobileWCFService/GetRecoderByDate?date=%s";

    //进出门后门卫查询获取的数据
    public static final String DOOR_SWIPED_CARD_QUERY = GuardUrl.OUT_DOOR_WX_URL + "/DF_MobileWCFService/GetPersonAndCarRecoderByDate?date=%s";

    //外网微信端登记出门基础URl
    public static final String OUT_DOOR_WX_URL = "https://wx.example";

    //登记出门基础URl
    public static final String OUT_DOOR_BASE_URL = "http://gateway.example:8083";

    //进出门后登记出门获取到的门卫信息的提交
    public static final String DOOR_SPOT_UPLOAD_SUBMIT = GuardUrl.OUT_DOOR_UPLOAD_BASE_URL + "/webApi/api/File/PostUpLoadViolation";

    //登记出门上传基础URl
    public static final String OUT_DOOR_UPLOAD_BASE_URL = "https://webapi.example";

    //登记出门获取用车人员用车部门
    public static final String DOOR_EXTERNAL_BASIC_INFO_USE_DEPATMENT_QUERY = OUT_DOOR_BASE_URL + "/hr/do/hrjj065A/unitPort";

    //国内市内、其他市内的登记出门查询
    public static final String DOOR_EXTERNAL_BASIC_INFO_QUERY =  OUT_DOOR_BASE_URL + "/hr/do/hrjj065A/queryPort?crtUseUnit=%s&crtWeiUnit=%s&crtChiName=%s&crtIdNo=%s&crtHeaStart=%s&crtHeaEnd=%s&crtTraStart=%s&crtTraEnd=%s";

    //市内114 就近门点查询 车牌号码查询
    public static final String DOOR_EXTERNAL_114_PHONES_QUERY = OUT_DOOR_BASE_URL+"/du/do/duLinePhoneManage/listDataForMobile?deptName=%s&pageNum=1&numPerPage=40000";

    //身份证验证  移动OA系统禁止登记出门
    public static final String DOOR_FORBIT_COMMQUERY = OUT_DOOR_BASE_URL+"/JH4NCS/APP_Comm_Contracts/CommQuery";

    //用户的权限查询 移动OA系统禁止登记出门
    public static final String DOOR_FORBIT_MENU_QUERY = OUT_DOOR_BASE_URL+"/JH4NCS/APP_Comm_Contracts/QueryTelMenu";

    //禁止登记出门页面的查询 移动OA系统禁止登记出门
    public static final String DOOR_FORBIT_TOTALPLAN_QUERY = OUT_DOOR_BASE_URL+"/JH4NCS/APP_Comm_Contracts/QueryTotalPlan";


    //进门流程系统中的相关点的获取
    //获取流程list
    public static final String GET_PROCESS_LIST = URL + "/wf/do?_pageId=clientOperateMobile&_action=getMatchedWorkflowList";


    ///////////////////////////////////进门流程系统中的相关点的获取/////////////////////////////////
    //采购车申请
    //采购车申请按钮
    public static final String GET_BTNLIST_INFO = URL + "/wf/do?_pageId=clientOperateMobile&_action=getBtnList";

    //采购车申请的点
    //历史申请
    public static final String PURCHASE_HISTORY_URL = GATEWAY_URL + "/mpv/do/mpvjCarApplySList/queryForNamePhoneID?UserNo=%s&CarNo=%s&Driver=%s&DriverTel=%s&IdCardNo=%s&pageNum=16&numPerPage=%s";

    //修改
    public static final String PURCHASE_UPDATE_URL = GATEWAY_URL  + "/mpv/do/mpvjCarApplySList/updateForXFAPPDetail?";

    //查询
    public static final String PURCHASE_QUERY_URL = GATEWAY_URL  + "/mpv/do/mpvjCarApplySList/queryForXFAPPDetail?";

    //取消
    public static final String PURCHASE_CANCEL_URL = GATEWAY_URL  + "/mpv/do/mpvjCarApplySList/cancelForXFAPPDetail?";

    //确认
    public static final String PURCHASE_SURE_URL = GATEWAY_URL  + "/mpv/do/mpvjCarApplySList/confirmForXFAPPDetail?";

    //获取采购车用车类型
    public static final String PURCHASE_CARTYPE_URL = GATEWAY_URL  + "/mpv/do/mpvjCarApplySList/queryForCarType?";

    //获取进门门点
    public static final String PURCHASE_ENTERDOOR_URL = GATEWAY_URL  + "/mpv/do/mpvjCarApplySList/queryForEnterDoorNo?";

    //获取配送单位
    public static final String PURCHASE_COMPID_URL = GATEWAY_URL  + "/mpv/do/mpvjCarApplySList/queryForCompId?";

    //开始从申请单界面启动流程，查看流程信息
    public static final String SEND_APPROVAL_INFO = URL + "/wf/do?_pageId=clientOperateMobile&_action=startWorkflow";

    //开始从申请列表界面启动流程，查看流程节点信息
    public static final String SEND_NODE_LIST = URL + "/wf/do?_pageId=clientOperateMobile&_action=getWorkflowStructure";

    /**
     * Calls the sentapp action on the same lmjjLSCarReqM page as the temporary-car entries. It has
     * no %s placeholder, so the address itself carries no per-request value.
     */
    public static final String GET_JSON_SSTRING_INFO = URL + "/lm/do?_pageId=lmjjLSCarReqM&_action=sentapp";


    /////////////////////////////////会议签到////////////////////////////
    //查询签到过的会议
    public static final String MEETING_SIGN_LIST_URL = GATEWAY_URL + "/ds/do/dsjcForMeetFunc/getMyRecord";

    //查询某场次会议的签到人员
    public static final String MEETING_SIGN_PERSON_URL = GATEWAY_URL + "/ds/do/dsjcForMeetFunc/getMeetSignLog";


    //会议签到
    public static final String MEETING_SIGN_URL = GATEWAY_URL + "/ds/do/dsjcForMeetFunc/signOn";



}
