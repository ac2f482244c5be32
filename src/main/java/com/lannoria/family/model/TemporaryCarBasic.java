/*
 * Holds the header of one temporary vehicle application for the pending and reviewed lists:
 * number, department, status, title, applicant, contact details and create and update stamps, all
 * as strings. There is no no-argument constructor, so callers must supply at least the application
 * number, optionally with a status. Every other field starts null until its setter runs.
 */
package com.lannoria.family.model;

/**
 * 临时车申请基本信息model（待审核和已审核）
 */
public class TemporaryCarBasic{
    private String seqNo;
    private String deptName;
    private String status;
    private String title;//标题
    private String creEmpNo;//申请人
    /**
     * creTime and creDate are separate fields with no link between them; setting one leaves the
     * other unchanged.
     */
    private String creTime;//申请时间
    private String telephone;//联系方式
    private String updDate;//更新时间
    private String updEmpNo;//更新人
    private String creDate;//创建时间
    private String creEmpNoName;//申请人姓名
    /**
     * Full department path, held apart from deptName; neither field is derived from the other.
     */
    private String deptFullName;// 部门全路径名称


    /**
     * Sets the number and status only; title, applicant, dates and department fields stay null.
     */
    public TemporaryCarBasic(String seqNo, String status) {
        this.seqNo = seqNo;
        this.status = status;
    }
    /**
     * Sets only the number, so status is null here along with every other field.
     */
    public TemporaryCarBasic(String seqNo) {
        this.seqNo = seqNo;
    }
    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreEmpNo() {
        return creEmpNo;
    }

    public void setCreEmpNo(String creEmpNo) {
        this.creEmpNo = creEmpNo;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdDate() {
        return updDate;
    }

    public void setUpdDate(String updDate) {
        this.updDate = updDate;
    }

    public String getCreDate() {
        return creDate;
    }

    public void setCreDate(String creDate) {
        this.creDate = creDate;
    }


    public String getUpdEmpNo() {
        return updEmpNo;
    }

    public void setUpdEmpNo(String updEmpNo) {
        this.updEmpNo = updEmpNo;
    }

    public String getCreTime() {
        return creTime;
    }

    public void setCreTime(String creTime) {
        this.creTime = creTime;
    }


    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
    public String getCreEmpNoName() {
        return creEmpNoName;
    }

    public void setCreEmpNoName(String creEmpNoName) {
        this.creEmpNoName = creEmpNoName;
    }
    public String getDeptFullName() {
        return deptFullName;
    }

    public void setDeptFullName(String deptFullName) {
        this.deptFullName = deptFullName;
    }
}
