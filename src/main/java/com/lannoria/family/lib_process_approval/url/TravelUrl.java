/*
 * Defines the approval-workflow endpoints. Every one except UPLOAD_PIC_INFO is ESB_URL plus an ESB
 * service path carrying _pageId and, in all but SUBMIT_RESULT_INFO, an _action parameter. None
 * contains a format placeholder, so callers use them unchanged.
 */
package com.lannoria.family.lib_process_approval.url;

/**
 * <p>
 * 审批流程相关的 接口
 */
public class TravelUrl {
    /**
     * Prefix for every constant here except UPLOAD_PIC_INFO, which names a different host in full.
     */
    public static final String ESB_URL = "https://esb.example";

    //    获取菜单列表
    public static final String GET_MENU__LIST = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/WorkflowClassificationQuery?_pageId=verifyMobileBase&_action=getWorkflowClassification";
    //    获取审批信息
    public static final String GET_APPROVAL_INFO = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/VerifylistQuery?_pageId=verifyMobile&_action=getVerifylist";
    //获取审批详情页面
    public static final String GET_APPROVAL_DETAIL_INFO = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/ApproveStreamDetailQuery?_pageId=verifyMobile&_action=preVerify";
    //    上传图片审批信息
    public static final String UPLOAD_PIC_INFO = "http://portal.example/mobile/v1/api/erp/wf/do";
    //    提交审批信息
    public static final String SUBMIT_RESULT_INFO = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/VerifyMobileAdd?_pageId=verifyMobile";
    //    提交审批打回信息
    public static final String SUBMIT_BACK_INFO = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/SendBackCancel?_pageId=verifyMobile&_action=sendBack";
    //    获取审批结果
    public static final String GET_RESULT_INFO = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/ApproveResultQuery?_pageId=verifyMobile&_action=viewResult";
    //    最后的审批结束操作
    public static final String APPROVAL_OVER = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/CloseWorkflow?_pageId=verifyMobile&_action=closeWorkflowLog";

}
