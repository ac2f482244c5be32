/*
 * Keeps one line of data as mutable Strings, filled first through a twelve-argument constructor
 * and later through setters. The constructor sets only the twelve values on the first field line;
 * the others stay null until their setters run. Several names occur twice in different case, such
 * as plateNo and PLATENO or to and TO. Each pair is two separate fields with separate accessors,
 * so writing one never updates the other. The class is not Serializable and has no no-arg
 * constructor.
 */
package com.lannoria.family.model;

/**
 * 暂存表实体类
 *
 */
public class VanGuardDetail {
    /**
     * These twelve fields are the only ones the constructor fills, in the same order as its
     * parameters.
     */
    private String plateNo, carType, enterGate, displistType, steelPoint, meterNo, to, applyDate, appTime, driver, telephone, identityId;
    /**
     * isSelect is a String, not a boolean, so callers compare text, and an unset value is null.
     */
    private String isSelect;
    private String SEQITEM;
    private String SEQNO;
    private String CARTYPENAME;
    private String GATENAME;
    private String PLATENO;
    private String TO;
    private String METERNO;
    /**
     * ENTERNUM and enterNum are two fields because Java names are case-sensitive. For example,
     * after setENTERNUM("3"), getEnterNum() still returns null.
     */
    private String ENTERNUM;
    private String enterNum;
    private String seqNo, seqItem;

    /**
     * All twelve parameters are Strings, so passing them in the wrong order still compiles and
     * silently stores each value in the wrong field. For example, swapping driver and telephone
     * puts the phone number in driver.
     */
    public VanGuardDetail(String plateNo, String carType, String enterGate, String displistType, String steelPoint, String meterNo, String to, String applyDate,
                          String appTime, String driver, String telephone, String identityId) {
        this.plateNo = plateNo;
        this.carType = carType;
        this.enterGate = enterGate;
        this.displistType = displistType;
        this.steelPoint = steelPoint;
        this.meterNo = meterNo;
        this.to = to;
        this.applyDate = applyDate;
        this.appTime = appTime;
        this.driver = driver;
        this.telephone = telephone;
        this.identityId = identityId;

    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getEnterGate() {
        return enterGate;
    }

    public void setEnterGate(String enterGate) {
        this.enterGate = enterGate;
    }

    public String getDisplistType() {
        return displistType;
    }

    public void setDisplistType(String displistType) {
        this.displistType = displistType;
    }

    public String getSteelPoint() {
        return steelPoint;
    }

    public void setSteelPoint(String steelPoint) {
        this.steelPoint = steelPoint;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getAppTime() {
        return appTime;
    }

    public void setAppTime(String appTime) {
        this.appTime = appTime;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }


    public String getSEQITEM() {
        return SEQITEM;
    }

    public void setSEQITEM(String SEQITEM) {
        this.SEQITEM = SEQITEM;
    }

    public String getSEQNO() {
        return SEQNO;
    }

    public void setSEQNO(String SEQNO) {
        this.SEQNO = SEQNO;
    }

    public String getCARTYPENAME() {
        return CARTYPENAME;
    }

    public void setCARTYPENAME(String CARTYPENAME) {
        this.CARTYPENAME = CARTYPENAME;
    }

    public String getGATENAME() {
        return GATENAME;
    }

    public void setGATENAME(String GATENAME) {
        this.GATENAME = GATENAME;
    }

    public String getPLATENO() {
        return PLATENO;
    }

    public void setPLATENO(String PLATENO) {
        this.PLATENO = PLATENO;
    }

    /**
     * Under JavaBeans naming, getTO gives property TO and getTo gives to, so anything that maps by
     * property name treats them as two properties.
     */
    public String getTO() {
        return TO;
    }

    public void setTO(String TO) {
        this.TO = TO;
    }

    public String getMETERNO() {
        return METERNO;
    }

    public void setMETERNO(String METERNO) {
        this.METERNO = METERNO;
    }

    public String getENTERNUM() {
        return ENTERNUM;
    }

    public void setENTERNUM(String ENTERNUM) {
        this.ENTERNUM = ENTERNUM;
    }

    public String getEnterNum() {
        return enterNum;
    }

    public void setEnterNum(String enterNum) {
        this.enterNum = enterNum;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getSeqItem() {
        return seqItem;
    }

    public void setSeqItem(String seqItem) {
        // seqItem has no link to SEQITEM. Reading code must use the same one that was set.
        this.seqItem = seqItem;
    }
}
