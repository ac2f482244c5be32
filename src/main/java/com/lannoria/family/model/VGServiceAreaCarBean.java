/*
 * Groups nine String values about a person and a car into one Serializable holder, with a getter
 * and setter per field and no other behaviour. Every field starts as null and is only ever
 * replaced whole by its setter.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * 持证车辆实体类
 *
 */
public class VGServiceAreaCarBean implements Serializable {
    private String C_PersonName;
    private String C_PersonNo;
    private String C_PhoneNo;
    private String I_CarsType;
    /**
     * C_CarsCarNo and C_CarsOwnerPhoneNo are separate from C_PersonName and C_PhoneNo. Setting one
     * never fills another, so each must be set explicitly.
     */
    private String C_CarsCarNo;
    private String C_CarsOwnerPhoneNo;
    private String C_DeptName;
    private String C_IdCard;
    private String C_ServiceArea;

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

    public String getI_CarsType() {
        return I_CarsType;
    }

    public void setI_CarsType(String i_CarsType) {
        I_CarsType = i_CarsType;
    }

    public String getC_DeptName() {
        return C_DeptName;
    }

    public void setC_DeptName(String c_DeptName) {
        C_DeptName = c_DeptName;
    }

    public String getC_ServiceArea() {
        return C_ServiceArea;
    }

    public void setC_ServiceArea(String c_ServiceArea) {
        C_ServiceArea = c_ServiceArea;
    }

    public String getC_IdCard() {
        return C_IdCard;
    }

    public void setC_IdCard(String c_IdCard) {
        C_IdCard = c_IdCard;
    }

    public String getC_CarsCarNo() {
        return C_CarsCarNo;
    }

    public void setC_CarsCarNo(String c_CarsCarNo) {
        C_CarsCarNo = c_CarsCarNo;
    }

    public String getC_CarsOwnerPhoneNo() {
        return C_CarsOwnerPhoneNo;
    }

    public void setC_CarsOwnerPhoneNo(String c_CarsOwnerPhoneNo) {
        C_CarsOwnerPhoneNo = c_CarsOwnerPhoneNo;
    }

    public String getC_PersonNo() {
        return C_PersonNo;
    }

    public void setC_PersonNo(String c_PersonNo) {
        // The parameter differs from the field only in case, and that difference is what keeps the
        // assignment from being a self-assignment.
        C_PersonNo = c_PersonNo;
    }
}
