/*
 * Holds one header record as Strings, with a getter and setter per field and no logic. Its only
 * constructor takes seqNo and status, so every instance starts with those two set and all other
 * fields null. Several values exist in two spellings: SEQNO and seqNo, STATUS and status, CREDATE
 * and creDate, TELEPHONE and telephone, TITLE and title. Each is a separate field, so code must
 * read the same spelling it wrote.
 */
package com.lannoria.family.model;

/**
 * 车辆来所申请单实体类
 *
 */
public class VanGuardMaster {
    /**
     * Eight fields share one declaration, and none gets a value until its setter is called.
     */
    private String SEQNO, CREDATE, STATUS, NUM, TELEPHONE, TITLE, displistNo, creEmpName;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    private String deptName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    public String getCreEmpNo() {
        return creEmpNo;
    }

    /**
     * creEmpNo is independent of creEmpName, so setting the number does not fill the name.
     */
    public void setCreEmpNo(String creEmpNo) {
        this.creEmpNo = creEmpNo;
    }

    private String creEmpNo;

    private String seqNo, status, updDate, creDate, updEmpNo, creTime, telephone, to;

    /**
     * Only the lower-case seqNo and status are assigned. With no no-arg constructor, an instance
     * cannot be created without these two arguments.
     */
    public VanGuardMaster(String seqNo, String status) {
        this.seqNo = seqNo;
        this.status = status;
    }

    /**
     * These six fields start null because the constructor does not touch them.
     */
    private String enterNum, enterGate, carType, driver, plateNo, identityId;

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

    public String getSEQNO() {
        return SEQNO;
    }

    public void setSEQNO(String SEQNO) {
        this.SEQNO = SEQNO;
    }

    public String getCREDATE() {
        return CREDATE;
    }

    public void setCREDATE(String CREDATE) {
        this.CREDATE = CREDATE;
    }

    /**
     * Returns STATUS, not the status passed to the constructor. For new VanGuardMaster("A1", "0"),
     * getStatus() gives "0" while getSTATUS() gives null.
     */
    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public String getTELEPHONE() {
        return TELEPHONE;
    }

    public void setTELEPHONE(String TELEPHONE) {
        this.TELEPHONE = TELEPHONE;
    }

    /**
     * getTITLE and getTitle read different fields, so a value stored with setTitle is not seen
     * through getTITLE.
     */
    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getDisplistNo() {
        return displistNo;
    }

    public void setDisplistNo(String displistNo) {
        this.displistNo = displistNo;
    }

    public String getCreEmpName() {
        return creEmpName;
    }

    public void setCreEmpName(String creEmpName) {
        this.creEmpName = creEmpName;
    }


    public String getTo() {
        return to;
    }

    /**
     * to is set only here; the constructor leaves it null.
     */
    public void setTo(String to) {
        this.to = to;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getEnterNum() {
        return enterNum;
    }

    public void setEnterNum(String enterNum) {
        this.enterNum = enterNum;
    }

    public String getEnterGate() {
        return enterGate;
    }

    public void setEnterGate(String enterGate) {
        this.enterGate = enterGate;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }


}
