/*
 * Bundles five String fields with getter and setter pairs and no logic. With no constructor
 * declared, the default no-arg one leaves them all null.
 */
package com.lannoria.family.model;

public class VanGuardUserInfo {
    private String creEmpNo,creDate,creEmpNoName,deptFullName;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * deptName and deptFullName are separate fields, so setting one leaves the other unchanged.
     */
    private String deptName;

    public String getCreEmpNo() {
        return creEmpNo;
    }

    public void setCreEmpNo(String creEmpNo) {
        this.creEmpNo = creEmpNo;
    }

    public String getCreDate() {
        return creDate;
    }

    public void setCreDate(String creDate) {
        this.creDate = creDate;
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
