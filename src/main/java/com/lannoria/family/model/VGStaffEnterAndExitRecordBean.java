/*
 * Holds one record as ten String fields with getter and setter pairs and no logic, and implements
 * Serializable. Every field starts null and changes only through its own setter.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * 员工入所出所闸记录实体类
 *
 */
public class VGStaffEnterAndExitRecordBean implements Serializable {

    /**
     * Kept as a String, so comparing two values sorts them by characters. That matches time order
     * only if every value shares one fixed-width format.
     */
    private String BrushCardTime;
    private String Name;
    private String Mobile;
    private String NO;
    private String InsideDept;
    private String Sex;
    private String LogisticsDept;
    private String InformalityDept;

    public String getDoorName() {
        return DoorName;
    }

    public void setDoorName(String doorName) {
        DoorName = doorName;
    }

    private String DoorName;
    private String SubsidiaryDept;

    public String getSubsidiaryDept() {
        return SubsidiaryDept;
    }

    public void setSubsidiaryDept(String subsidiaryDept) {
        SubsidiaryDept = subsidiaryDept;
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


    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getNO() {
        return NO;
    }

    /**
     * Here the parameter has exactly the field's name, so this. is required. Without it the
     * parameter would be assigned to itself and NO would stay unchanged.
     */
    public void setNO(String NO) {
        this.NO = NO;
    }

    public String getInsideDept() {
        return InsideDept;
    }

    public void setInsideDept(String insideDept) {
        InsideDept = insideDept;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getBrushCardTime() {
        return BrushCardTime;
    }

    public void setBrushCardTime(String brushCardTime) {
        BrushCardTime = brushCardTime;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
