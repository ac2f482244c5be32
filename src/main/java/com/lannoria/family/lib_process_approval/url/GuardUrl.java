/*
 * Holds string constants for two ESB workflow endpoints, each made by appending a service path and
 * query to ESB_URL.
 */
package com.lannoria.family.lib_process_approval.url;

public class GuardUrl {

    /**
     * Shared prefix of both endpoint constants below.
     */
    public static final String ESB_URL = "https://esb.example";
    //获取审批流程节点信息
    public static final String SEND_NODE_LIST = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/WorkflowStructureQuery?_pageId=clientOperateMobile&_action=getWorkflowStructure";
    //发送审批信息
    public static final String SEND_APPROVAL_INFO = ESB_URL + "/dmzesb/MOBILE/XBWGSYS/services/StartWorkFlow?_pageId=clientOperateMobile&_action=startWorkflow";
}
