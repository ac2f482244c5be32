/*
 * Holds one row of the list shown in a temporary vehicle application's details: driver, phone,
 * gate, vehicle type, destination, meter and plate numbers, identity number and application time,
 * all as strings. It keeps two independent sets of similar fields: camel-case ones filled by the
 * constructor, and upper-case ones (IDENTITYID, CARNO, CARTYPE, DEALNO, TELEPHONE, DRIVER,
 * CARTYPENAME) with their own accessors. Values set through one set are never copied to the other,
 * so callers must read the set that was written.
 */
package com.lannoria.family.model;

/**
 * 临时车申请详情中的List展示内容
 */
public class TemporaryCarDetailEntity {
    private String seqNo;//申请编号
    private String driver;//驾驶员
    private String telephone;//联系电话
    private String enterGate;//进入岗位
    private String carType;//车辆类别
    private String to;//目的地
    private String meterNo;//表号
    private String plateNo;//车牌号
    private String identityId;//身份证号
    private String appTime;//申请时间
    private String applyDate;//申请日期
    private String enterNum;
    private String seqItem;//人员序号




    /**
     * Argument order differs from the field order: carType, to, identityId, meterNo, enterGate,
     * driver, appTime, telephone, plateNo, applyDate, enterNum. Since all are strings, swapping
     * two arguments still compiles without error. seqNo and seqItem are not set here and stay null
     * until their setters run.
     */
    public TemporaryCarDetailEntity(String carType, String to, String identityId, String meterNo, String enterGate, String driver, String appTime, String telephone, String plateNo, String applyDate, String enterNum) {
        this.carType = carType;
        this.to = to;
        this.identityId = identityId;
        this.meterNo = meterNo;
        this.enterGate = enterGate;
        this.driver = driver;
        this.appTime = appTime;
        this.telephone = telephone;
        this.plateNo = plateNo;
        this.applyDate = applyDate;
        this.enterNum = enterNum;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
    public String getSeqItem() {
        return seqItem;
    }

    public void setSeqItem(String seqItem) {
        this.seqItem = seqItem;
    }

    public String getEnterNum() {
        return enterNum;
    }

    public void setEnterNum(String enterNum) {
        this.enterNum = enterNum;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }



    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getEnterGate() {
        return enterGate;
    }

    public void setEnterGate(String enterGate) {
        this.enterGate = enterGate;
    }



    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getAppTime() {
        return appTime;
    }

    public void setAppTime(String appTime) {
        this.appTime = appTime;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }



    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }



    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }




    /**
     * Vehicle type name, a field separate from both carType and CARTYPE; no accessor fills it from
     * either of them.
     */
    private String CARTYPENAME;//车辆类别名称

    public String getCARTYPENAME() {
        return CARTYPENAME;
    }

    public void setCARTYPENAME(String CARTYPENAME) {
        this.CARTYPENAME = CARTYPENAME;
    }

    /**
     * getIDENTITYID reads the upper-case field, not identityId, so a value passed to the
     * constructor is not returned here.
     */
    public String getIDENTITYID() {
        return IDENTITYID;
    }

    public void setIDENTITYID(String IDENTITYID) {
        this.IDENTITYID = IDENTITYID;
    }

    public String getCARNO() {
        return CARNO;
    }

    public void setCARNO(String CARNO) {
        this.CARNO = CARNO;
    }

    public String getCARTYPE() {
        return CARTYPE;
    }

    public void setCARTYPE(String CARTYPE) {
        this.CARTYPE = CARTYPE;
    }

    public String getDEALNO() {
        return DEALNO;
    }

    public void setDEALNO(String DEALNO) {
        this.DEALNO = DEALNO;
    }

    public String getTELEPHONE() {
        return TELEPHONE;
    }

    public void setTELEPHONE(String TELEPHONE) {
        this.TELEPHONE = TELEPHONE;
    }

    public String getDRIVER() {
        return DRIVER;
    }

    public void setDRIVER(String DRIVER) {
        this.DRIVER = DRIVER;
    }

    /**
     * These upper-case fields come after their accessors, which Java allows; they start null
     * because the constructor never sets them.
     */
    private String IDENTITYID;
    private String CARNO;
    private String CARTYPE;
    private String DEALNO;
    private String TELEPHONE;
    private String DRIVER;
}
