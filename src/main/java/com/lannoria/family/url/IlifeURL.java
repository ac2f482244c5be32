/*
 * Holds the complaint and suggestion service addresses, each joined to TALK_URL, plus three fixed
 * category identifiers. The %s templates are filled with String.format in placeholder order.
 */
package com.lannoria.family.url;

public class IlifeURL {  //投诉建议

    /**
     * All endpoints below are built on this base. The three GetQuestionList templates share one
     * path and differ only in the fixed flag value 1, 3 or 4; each takes userNo, typeId and
     * currentPage in that order.
     */
    public static final String TALK_URL = "http://life.example/POApi";

    //主页目录 问题类型

    public static final String POLICY_TYPE_ID = "86aa2cdc-8f9a-4203-aeb0-baa9b5b894df";

    /**
     * Fixed identifier like POLICY_TYPE_ID. No template here embeds it, so it reaches a request
     * only when a caller passes it in.
     */
    public static final String PROBLEM_TYPE_ID = "b87cc37b-a96a-4d42-91b8-c629d8786a15";

    /**
     * Third fixed identifier of the same kind; treat it as an opaque value and copy it exactly.
     */
    public static final String ADVICE_TYPE_ID = "2e767bcd-5ddf-4149-8609-0c6ede55cb04";


    /**
     * 获取首页目录标题
     */

    public static final String POST_QUESTION_TYPE = TALK_URL + "/GetPOTypes";

    /**
     * 根据类型id 获取问题列表
     */

    public static final String POST_REFLECT_PROBLEM = TALK_URL + "/GetQuestionListByTypeId?typeId=%s&currentPage=%s";

    /**
     * 根据问题内容关键字获取问题列表
     */

    public static final String POST_SEARCH_QUESTION_LIST = TALK_URL + "/GetQuestionListByKeyword?userNo=%s&keyword=%s&currentPage=%s";

    /**
     * 检查权限
     */

    public static final String POST_USER_ROLES = TALK_URL + "/GetUserRoles?userNo=%s";


    /**
     * 获取处理部门
     */

    public static final String POST_APPLY_DEPARTMENT = TALK_URL + "/GetPOApplyDepartments";


    /**
     * 热点问题列表
     */

    public static final String POST_HOST_QUESTION = TALK_URL + "/GetHotQuestionList?userNo=%s&currentPage=%s";

    /**
     * 获取我的提问 未通过和以通过
     */
    public static final String POST_MY_QUESTION_LIST = TALK_URL + "/GetQuestionList?userNo=%s&typeId=%s&currentPage=%s&flag=1";

    /**
     * 获取待审批的问题
     */
    public static final String POST_UNAUDIT_QUESTION_LIST = TALK_URL + "/GetQuestionList?userNo=%s&typeId=%s&currentPage=%s&flag=3";

    /**
     * 获取待处理的问题
     */
    public static final String POST_UNAPPLY_QUESTION_LIST = TALK_URL + "/GetQuestionList?userNo=%s&typeId=%s&currentPage=%s&flag=4";


    /**
     * 提交问题
     */
    public static final String POST_SUBMIT_QUESTION = TALK_URL + "/AddPOContent";


    /**
     * 删除我的问题
     */
    public static final String POST_MY_QUESTION_DELETE_LIST = TALK_URL + "/Delete?contentsId=%s&status=%s";


    /**
     * 审批提交
     */
    public static final String POST_AUDIT_QUESTION = TALK_URL + "/AuditQuestion";


    /**
     * 流转提交
     */
    public static final String POST_APPLY_QUESTION = TALK_URL + "/ApplyQuestion";

    /**
     * 退回提交
     */
    public static final String POST_BACK_QUESTION = TALK_URL + "/BackQuestion";
}
