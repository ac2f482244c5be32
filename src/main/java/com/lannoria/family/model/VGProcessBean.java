/*
 * Carries one record as nineteen private fields, each read and written only through a public
 * getter and setter pair, with no logic, validation or derived values. Eighteen fields are
 * Strings, including the D_ timestamps, which are kept as text and never parsed here. I_CountInCar
 * is the only int. The class implements Serializable, so every field travels with the object when
 * it is serialized. A no-arg constructor exists because none is declared.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * 工单实体类
 *
 */
public class VGProcessBean implements Serializable {
    private String I_FlowNo;
    private String I_FlowType;
    private String I_FlowStatus;
    private String I_IsNeedAuto;
    private String C_IdNo;
    private String C_DriverName;
    /**
     * Creation time is held as a plain String with no format enforced. Callers must agree on one
     * format before comparing or sorting these values.
     */
    private String D_FlowCreateTime;
    private String C_WokerDeptName;
    private String C_CarNo;
    private String C_CarType;
    private String C_FlowCreateUserNo;
    private String C_DoorNos;
    private String C_DriverPhoneNo;
    private String D_InDate;
    private String C_FlowCreateUserPhoneNo;
    private String C_InWokerPhoneNo;
    private String C_Destination;
    private String C_InReason;
    /**
     * As a primitive int this defaults to 0 rather than null, so an unset count cannot be told
     * apart from an explicit zero.
     */
    private int I_CountInCar;

    public int getI_CountInCar() {
        return I_CountInCar;
    }

    public void setI_CountInCar(int i_CountInCar) {
        this.I_CountInCar = i_CountInCar;
    }

    public String getC_CarNo() {
        return C_CarNo;
    }

    public void setC_CarNo(String c_CarNo) {
        // The parameter c_CarNo differs from the field C_CarNo only in its first letter, which
        // Java treats as a different name. Renaming it to match the field would turn this into a
        // self-assignment that leaves the field unchanged.
        C_CarNo = c_CarNo;
    }

    public String getC_CarType() {
        return C_CarType;
    }

    public void setC_CarType(String c_CarType) {
        C_CarType = c_CarType;
    }

    public String getC_FlowCreateUserNo() {
        return C_FlowCreateUserNo;
    }

    public void setC_FlowCreateUserNo(String c_FlowCreateUserNo) {
        C_FlowCreateUserNo = c_FlowCreateUserNo;
    }

    public String getC_DoorNos() {
        return C_DoorNos;
    }

    public void setC_DoorNos(String c_DoorNos) {
        C_DoorNos = c_DoorNos;
    }

    public String getC_IdNo() {
        return C_IdNo;
    }

    public void setC_IdNo(String c_IdNo) {
        C_IdNo = c_IdNo;
    }

    public String getC_DriverPhoneNo() {
        return C_DriverPhoneNo;
    }

    public void setC_DriverPhoneNo(String c_DriverPhoneNo) {
        C_DriverPhoneNo = c_DriverPhoneNo;
    }

    public String getD_InDate() {
        return D_InDate;
    }

    public void setD_InDate(String d_InDate) {
        D_InDate = d_InDate;
    }

    public String getC_FlowCreateUserPhoneNo() {
        return C_FlowCreateUserPhoneNo;
    }

    public void setC_FlowCreateUserPhoneNo(String c_FlowCreateUserPhoneNo) {
        C_FlowCreateUserPhoneNo = c_FlowCreateUserPhoneNo;
    }

    public String getI_FlowType() {
        return I_FlowType;
    }

    public void setI_FlowType(String i_FlowType) {
        // Accepts any String, including null. Nothing here restricts I_FlowType to a set of
        // values.
        I_FlowType = i_FlowType;
    }

    public String getC_InWokerPhoneNo() {
        return C_InWokerPhoneNo;
    }

    public void setC_InWokerPhoneNo(String c_InWokerPhoneNo) {
        C_InWokerPhoneNo = c_InWokerPhoneNo;
    }

    public String getD_FlowCreateTime() {
        return D_FlowCreateTime;
    }

    public void setD_FlowCreateTime(String d_FlowCreateTime) {
        D_FlowCreateTime = d_FlowCreateTime;
    }

    public String getC_DriverName() {
        return C_DriverName;
    }

    public void setC_DriverName(String c_DriverName) {
        C_DriverName = c_DriverName;
    }

    public String getI_FlowStatus() {
        return I_FlowStatus;
    }

    public void setI_FlowStatus(String i_FlowStatus) {
        // Status is overwritten in place with no check of the previous value, so any order of
        // status changes is accepted.
        I_FlowStatus = i_FlowStatus;
    }

    public String getI_IsNeedAuto() {
        return I_IsNeedAuto;
    }

    public void setI_IsNeedAuto(String i_IsNeedAuto) {
        I_IsNeedAuto = i_IsNeedAuto;
    }

    public String getC_WokerDeptName() {
        return C_WokerDeptName;
    }

    public void setC_WokerDeptName(String c_WokerDeptName) {
        C_WokerDeptName = c_WokerDeptName;
    }

    public String getC_Destination() {
        return C_Destination;
    }

    public void setC_Destination(String c_Destination) {
        C_Destination = c_Destination;
    }

    public String getC_InReason() {
        return C_InReason;
    }

    public void setC_InReason(String c_InReason) {
        C_InReason = c_InReason;
    }

    public String getI_FlowNo() {
        return I_FlowNo;
    }

    public void setI_FlowNo(String i_FlowNo) {
        // Like every setter here, this stores the reference it is given. Nothing prevents two
        // records from holding the same I_FlowNo.
        I_FlowNo = i_FlowNo;
    }
}
