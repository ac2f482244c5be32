/*
 * Mutable bean holding ten string fields about a department application: the department's number
 * and name, the applicant's number, name, mobile and id, an agent's number and mobile, and a
 * remark. Each getter returns its field as stored and each setter overwrites it without
 * validation. Any field therefore reads null until its setter has run.
 */
package com.lannoria.family.model;

public class ApplyDepartment {
    /**
     * Record key, kept apart from ApplyUserId; setId changes only this field.
     */
    private String Id;
    private String DepartmentNo;
    private String DepartmentName;
    private String ApplyUserNo;
    private String ApplyUserName;
    private String ApplyUserMobile;
    /**
     * Held separately from ApplyUserNo, and each accessor pair reads or writes only its own field.
     */
    private String ApplyUserId;
    /**
     * The agent has only a number and a mobile here, with no name or id field alongside them.
     */
    private String AgentUserNo;
    private String AgentUserMobile;
    /**
     * Free text, stored as given, with no length or content limit in this class.
     */
    private String Remark;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDepartmentNo() {
        return DepartmentNo;
    }

    public void setDepartmentNo(String departmentNo) {
        DepartmentNo = departmentNo;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getApplyUserNo() {
        return ApplyUserNo;
    }

    public void setApplyUserNo(String applyUserNo) {
        ApplyUserNo = applyUserNo;
    }

    public String getApplyUserName() {
        return ApplyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        ApplyUserName = applyUserName;
    }

    public String getApplyUserMobile() {
        return ApplyUserMobile;
    }

    public void setApplyUserMobile(String applyUserMobile) {
        ApplyUserMobile = applyUserMobile;
    }

    public String getApplyUserId() {
        return ApplyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        ApplyUserId = applyUserId;
    }

    public String getAgentUserNo() {
        return AgentUserNo;
    }

    public void setAgentUserNo(String agentUserNo) {
        AgentUserNo = agentUserNo;
    }

    public String getAgentUserMobile() {
        return AgentUserMobile;
    }

    public void setAgentUserMobile(String agentUserMobile) {
        AgentUserMobile = agentUserMobile;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
