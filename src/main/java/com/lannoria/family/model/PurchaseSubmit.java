/*
 * Gathers fifteen text values that can be built in three ways: empty, with only ApplyNo and
 * PoItemNo, or with all fifteen at once; getters and setters then read or replace each value with
 * no checks. The comment above the fields lists the same fifteen names as quoted keys with empty
 * values, matching the field names and their capitalisation one for one.
 */
package com.lannoria.family.model;

public class PurchaseSubmit {

    /**
     * "Driver": "", "Spec": "", "Memo": "", "IdCardNo": "", "DriverTel": "", "PoItemNo":
     * "", "EnterNum": "", "ArriveSite": "", "CarType": "", "EnterTime": "", "OrderNo": "",
     * "EnterDate": "", "ApplyNo": "", "CarNo": "", "EnterDoorNo": ""
     */

    private String Driver;
    private String Spec;
    private String Memo;
    private String IdCardNo;
    private String DriverTel;
    private String PoItemNo;
    private String EnterNum;
    private String ArriveSite;
    private String CarType;
    private String EnterTime;
    private String OrderNo;
    private String EnterDate;
    private String ApplyNo;
    private String CarNo;
    private String EnterDoorNo;

    /**
     * Leaves all fifteen fields null for filling through setters.
     */
    public PurchaseSubmit() {
    }

    /**
     * Sets only ApplyNo and PoItemNo, in that argument order; the other thirteen fields stay null.
     * Both arguments are Strings, so swapping them compiles and silently stores each in the
     * other's field.
     */
    public PurchaseSubmit(String ApplyNo, String PoItemNo) {
        this.ApplyNo = ApplyNo;
        this.PoItemNo = PoItemNo;
    }

    /**
     * Parameter order here differs from the two-argument constructor: PoItemNo is the sixth
     * argument and ApplyNo the thirteenth. All fifteen are Strings, so a misordered call still
     * compiles and just files values under the wrong fields.
     */
    public PurchaseSubmit(String Driver, String Spec, String Memo, String IdCardNo,
                          String DriverTel, String PoItemNo, String EnterNum, String ArriveSite,
                          String CarType, String EnterTime, String OrderNo, String EnterDate,
                          String ApplyNo, String CarNo, String EnterDoorNo) {
        this.Driver = Driver;
        this.Spec = Spec;
        this.Memo = Memo;
        this.IdCardNo = IdCardNo;
        this.DriverTel = DriverTel;
        this.PoItemNo = PoItemNo;
        this.EnterNum = EnterNum;
        this.ArriveSite = ArriveSite;
        this.CarType = CarType;
        this.EnterTime = EnterTime;
        this.OrderNo = OrderNo;
        this.EnterDate = EnterDate;
        this.ApplyNo = ApplyNo;
        this.CarNo = CarNo;
        this.EnterDoorNo = EnterDoorNo;
    }

    /**
     * Each getter returns the stored value as is, null when never set, and each setter overwrites
     * it without checks; EnterNum, EnterDate and EnterTime are kept as plain text, so any parsing
     * is left to the caller.
     */
    public String getDriver() {
        return Driver;
    }

    public void setDriver(String Driver) {
        this.Driver = Driver;
    }

    public String getSpec() {
        return Spec;
    }

    public void setSpec(String Spec) {
        this.Spec = Spec;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public String getIdCardNo() {
        return IdCardNo;
    }

    public void setIdCardNo(String IdCardNo) {
        this.IdCardNo = IdCardNo;
    }

    public String getDriverTel() {
        return DriverTel;
    }

    public void setDriverTel(String DriverTel) {
        this.DriverTel = DriverTel;
    }

    public String getPoItemNo() {
        return PoItemNo;
    }

    public void setPoItemNo(String PoItemNo) {
        this.PoItemNo = PoItemNo;
    }

    public String getEnterNum() {
        return EnterNum;
    }

    public void setEnterNum(String EnterNum) {
        this.EnterNum = EnterNum;
    }

    public String getArriveSite() {
        return ArriveSite;
    }

    public void setArriveSite(String ArriveSite) {
        this.ArriveSite = ArriveSite;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String CarType) {
        this.CarType = CarType;
    }

    public String getEnterTime() {
        return EnterTime;
    }

    public void setEnterTime(String EnterTime) {
        this.EnterTime = EnterTime;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getEnterDate() {
        return EnterDate;
    }

    public void setEnterDate(String EnterDate) {
        this.EnterDate = EnterDate;
    }

    public String getApplyNo() {
        return ApplyNo;
    }

    public void setApplyNo(String ApplyNo) {
        this.ApplyNo = ApplyNo;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String CarNo) {
        this.CarNo = CarNo;
    }

    public String getEnterDoorNo() {
        return EnterDoorNo;
    }

    public void setEnterDoorNo(String EnterDoorNo) {
        this.EnterDoorNo = EnterDoorNo;
    }
}
