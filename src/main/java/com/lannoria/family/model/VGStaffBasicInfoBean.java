/*
 * Stores eleven String fields describing one staff member, exposed through getter and setter
 * pairs, and implements Serializable. Field declarations are interleaved with the accessors. Java
 * resolves fields at class scope, so a getter such as getI_InStatus can appear above the field it
 * reads.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * 员工基础信息
 *
 */

public class VGStaffBasicInfoBean implements Serializable {
    // 员工姓名
    private String C_PersonName;

    public String getI_InStatus() {
        return I_InStatus;
    }

    public void setI_InStatus(String i_InStatus) {
        I_InStatus = i_InStatus;
    }

    // 在岗状态
    private String I_InStatus;

    /**
     * Under JavaBeans naming, the accessors for InsideDept, LogisticsDept, InformalityDept and
     * SubsidiaryDept yield properties such as insideDept. They do not follow the
     * letter-and-underscore pattern of the other fields.
     */
    public String getInsideDept() {
        return InsideDept;
    }

    public void setInsideDept(String insideDept) {
        InsideDept = insideDept;
    }

    /**
     * Declared after its accessors; moving the declaration elsewhere in the class changes nothing.
     */
    private String InsideDept;
    // 员工联系电话
    private String C_PhoneNo;
    // 籍贯
    private String C_NativePlace;
    // 员工性别
    private String I_Gender;
    //物流部
    private String LogisticsDept;
    //生活服务部
    private String InformalityDept;

    public String getC_PersonName() {
        return C_PersonName;
    }

    public void setC_PersonName(String c_PersonName) {
        C_PersonName = c_PersonName;
    }

    public String getC_PhoneNo() {
        return C_PhoneNo;
    }

    public void setC_PhoneNo(String c_PhoneNo) {
        C_PhoneNo = c_PhoneNo;
    }

    public String getC_NativePlace() {
        return C_NativePlace;
    }

    public void setC_NativePlace(String c_NativePlace) {
        C_NativePlace = c_NativePlace;
    }

    /**
     * I_Gender is a String, so any text is stored as given. No set of allowed values is checked.
     */
    public String getI_Gender() {
        return I_Gender;
    }

    public void setI_Gender(String i_Gender) {
        I_Gender = i_Gender;
    }

    public String getLogisticsDept() {
        return LogisticsDept;
    }

    public void setLogisticsDept(String logisticsDept) {
        LogisticsDept = logisticsDept;
    }

    public String getInformalityDept() {
        return InformalityDept;
    }

    public void setInformalityDept(String informalityDept) {
        InformalityDept = informalityDept;
    }

    public String getC_PersonNo() {
        return C_PersonNo;
    }

    public void setC_PersonNo(String c_PersonNo) {
        C_PersonNo = c_PersonNo;
    }

    //工号
    private String C_PersonNo;
    public String getC_IdentityNo() {
        return C_IdentityNo;
    }

    public void setC_IdentityNo(String c_IdentityNo) {
        C_IdentityNo = c_IdentityNo;
    }

    //身份证号
    private String C_IdentityNo;
    //所属单位
    private String SubsidiaryDept;

    public String getSubsidiaryDept() {
        return SubsidiaryDept;
    }

    public void setSubsidiaryDept(String subsidiaryDept) {
        // The department fields are independent, so setting SubsidiaryDept leaves InsideDept,
        // LogisticsDept and InformalityDept unchanged.
        SubsidiaryDept = subsidiaryDept;
    }
}
