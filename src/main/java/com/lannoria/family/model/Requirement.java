/*
 * Holds one requirement record as a mutable JavaBean. Each setter stores its value and the
 * matching getter returns it unchanged, with no conversion, defaulting or validation anywhere in
 * the class. Every field except the check flag is a String, so dates, counts and flags all enter
 * and leave as text, and an unset text field reads as null. Implementing Serializable lets a whole
 * record be written and read back in one step with Java serialization, which covers every field
 * declared here.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * Java serialization derives this class's stream identifier from its declared members. Adding,
 * removing, renaming or retyping a field changes that identifier, and streams written before the
 * change then fail to read back.
 */
public class Requirement implements Serializable {
    private String id;
    private String strSource;//需求来源
    private String strStatus;
    /**
     * strStatusZH is stored apart from strStatus and is never derived from it. The same holds for
     * strFieldZH beside strField and strSystemZH beside strSystem. Code that changes one field of
     * a pair must set its partner too, or the two will disagree.
     */
    private String strStatusZH;

    /**
     * This and every other date or time field is a plain String, and nothing parses or checks its
     * format. Comparing two values compares their text, so "9:00" sorts after "10:00" because '9'
     * is greater than '1'.
     */
    private String strApplyDate;//申请日期
    private String strApplyUserName;//客户名称
    private String strDeptName;//部门
    private String requestId;
    private String strSn;//需求编号
    private String strTitle;//需求标题
    private String strContent;//需求内容
    private String strField;//需求领域或者验证方式
    private String strFieldZH;
    private String strSystem;//系统
    private String strSystemZH;//系统中文
    private String strLevel;//重要程度
    private String strMemo;//说明
    private String strNeedFinishDate;//要求完成日期
    private String strEstimatedFinishDate;//预计完成日期
    private String strTarget;
    private String satisfaction;
    private String appraiseId;
    private String returnContext;
    private String secondScheduleDateTime;
    private String contactMan;
    private String contactTelePhone;
    private String appraiseNumber;
    private String contactCellPhone;
    private String updateUserId;
    private String firstScheduleMemo;
    private String strResult;
    private String firstScheduleDateTime;
    /**
     * intIsDelete and intIsActive carry an int prefix but hold Strings, and no accessor converts
     * them. A reader that needs a number must parse the text itself and also handle null, which is
     * what an unset field returns.
     */
    private String intIsDelete;
    private String strLastStatus;
    private String updateDateTime;
    private String createUserId;
    private String createDateTime;
    private String companyId;//单位id
    private String parentId;
    /**
     * Estimated hours are text as well, so arithmetic first needs a parse. A value such as "1.5"
     * makes Integer.parseInt throw but is accepted by Double.parseDouble.
     */
    private String bdEstimatedHours;
    private String intIsActive;
    private String ownerId;
    private String needCheck;
    private String strMail;

    private String ownerStrSn;//工单号
    private String ownerFullName;//工单标题


    /**
     * This is the only primitive field. It starts as false rather than null, so a record whose
     * setCheck was never called reads as unchecked, and the flag has no way to express an unknown
     * state.
     */
    private boolean isCheck;
    private String assess;

    public String getStrStatusZH() {
        return strStatusZH;
    }

    public void setStrStatusZH(String strStatusZH) {
        this.strStatusZH = strStatusZH;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getStrDeptName() {
        return strDeptName;
    }

    public void setStrDeptName(String strDeptName) {
        this.strDeptName = strDeptName;
    }

    public String getStrLevel() {
        return strLevel;
    }

    public void setStrLevel(String strLevel) {
        this.strLevel = strLevel;
    }

    public String getStrNeedFinishDate() {
        return strNeedFinishDate;
    }

    public void setStrNeedFinishDate(String strNeedFinishDate) {
        this.strNeedFinishDate = strNeedFinishDate;
    }

    /**
     * ownerId, ownerStrSn and ownerFullName are each filled by their own setter. None of them is
     * looked up from another inside this class, so they match only if the caller sets them
     * together.
     */
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(String needCheck) {
        this.needCheck = needCheck;
    }

    public String getFirstScheduleDateTime() {
        return firstScheduleDateTime;
    }

    public void setFirstScheduleDateTime(String firstScheduleDateTime) {
        this.firstScheduleDateTime = firstScheduleDateTime;
    }

    public String getContactTelePhone() {
        return contactTelePhone;
    }

    public void setContactTelePhone(String contactTelePhone) {
        this.contactTelePhone = contactTelePhone;
    }

    public String getStrApplyUserName() {
        return strApplyUserName;
    }

    public void setStrApplyUserName(String strApplyUserName) {
        this.strApplyUserName = strApplyUserName;
    }

    public String getContactCellPhone() {
        return contactCellPhone;
    }

    public void setContactCellPhone(String contactCellPhone) {
        this.contactCellPhone = contactCellPhone;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    /**
     * id and requestId are distinct fields with no link between them in this class. Which one
     * identifies the record is decided by the code that fills them.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContactMan() {
        return contactMan;
    }

    public void setContactMan(String contactMan) {
        this.contactMan = contactMan;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getStrFieldZH() {
        return strFieldZH;
    }

    public void setStrFieldZH(String strFieldZH) {
        this.strFieldZH = strFieldZH;
    }

    public String getStrMail() {
        return strMail;
    }

    public void setStrMail(String strMail) {
        this.strMail = strMail;
    }

    public String getSecondScheduleDateTime() {
        return secondScheduleDateTime;
    }

    public void setSecondScheduleDateTime(String secondScheduleDateTime) {
        this.secondScheduleDateTime = secondScheduleDateTime;
    }

    public String getIntIsActive() {
        return intIsActive;
    }

    public void setIntIsActive(String intIsActive) {
        this.intIsActive = intIsActive;
    }

    public String getStrSystem() {
        return strSystem;
    }

    public void setStrSystem(String strSystem) {
        this.strSystem = strSystem;
    }

    public String getStrEstimatedFinishDate() {
        return strEstimatedFinishDate;
    }

    public void setStrEstimatedFinishDate(String strEstimatedFinishDate) {
        this.strEstimatedFinishDate = strEstimatedFinishDate;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getReturnContext() {
        return returnContext;
    }

    public void setReturnContext(String returnContext) {
        this.returnContext = returnContext;
    }

    public String getBdEstimatedHours() {
        return bdEstimatedHours;
    }

    public void setBdEstimatedHours(String bdEstimatedHours) {
        this.bdEstimatedHours = bdEstimatedHours;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getIntIsDelete() {
        return intIsDelete;
    }

    public void setIntIsDelete(String intIsDelete) {
        this.intIsDelete = intIsDelete;
    }

    public String getStrTarget() {
        return strTarget;
    }

    public void setStrTarget(String strTarget) {
        this.strTarget = strTarget;
    }

    public String getStrSystemZH() {
        return strSystemZH;
    }

    public void setStrSystemZH(String strSystemZH) {
        this.strSystemZH = strSystemZH;
    }

    public String getFirstScheduleMemo() {
        return firstScheduleMemo;
    }

    public void setFirstScheduleMemo(String firstScheduleMemo) {
        this.firstScheduleMemo = firstScheduleMemo;
    }

    public String getStrSn() {
        return strSn;
    }

    public void setStrSn(String strSn) {
        this.strSn = strSn;
    }

    public String getStrSource() {
        return strSource;
    }

    public void setStrSource(String strSource) {
        this.strSource = strSource;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getStrField() {
        return strField;
    }

    public void setStrField(String strField) {
        this.strField = strField;
    }

    public String getStrApplyDate() {
        return strApplyDate;
    }

    public void setStrApplyDate(String strApplyDate) {
        this.strApplyDate = strApplyDate;
    }

    public String getStrLastStatus() {
        return strLastStatus;
    }

    public void setStrLastStatus(String strLastStatus) {
        this.strLastStatus = strLastStatus;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getStrMemo() {
        return strMemo;
    }

    public void setStrMemo(String strMemo) {
        this.strMemo = strMemo;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public String getOwnerFullName() {
        return ownerFullName;
    }

    public void setOwnerFullName(String ownerFullName) {
        this.ownerFullName = ownerFullName;
    }

    public String getAppraiseId() {
        return appraiseId;
    }

    public void setAppraiseId(String appraiseId) {
        this.appraiseId = appraiseId;
    }

    public String getStrResult() {
        return strResult;
    }

    public void setStrResult(String strResult) {
        this.strResult = strResult;
    }

    /**
     * This count is stored as text like the others here, so comparing two values as strings puts
     * them in the wrong order. For example, "10".compareTo("9") is negative because '1' sorts
     * before '9'; parse both values to numbers before comparing.
     */
    public String getAppraiseNumber() {
        return appraiseNumber;
    }

    public void setAppraiseNumber(String appraiseNumber) {
        this.appraiseNumber = appraiseNumber;
    }

    public String getOwnerStrSn() {
        return ownerStrSn;
    }

    public void setOwnerStrSn(String ownerStrSn) {
        this.ownerStrSn = ownerStrSn;
    }

    /**
     * Under JavaBeans naming, isCheck() and setCheck(boolean) describe a property called check,
     * while the field itself is named isCheck. A tool that binds through accessors sees check and
     * one that binds through fields sees isCheck, so a rename must account for both.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }
}
