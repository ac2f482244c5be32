package com.lannoria.family.model;

/**
 * One trip of a travel application (from place and date to place and date, checkout time), as the trip
 * lists send and save it; also one bill of the bill-number lists (COMPID, TRAINNO, PROCESSDATE from the
 * application list, compId, billNo, processDate from the reimbursement list).
 */
public class Travel {

    private String compId;
    private String billNo;
    private String fromPlace;
    private String toPlace;
    private String fromDate;
    private String toDate;
    private String toTime;
    private String stusName;
    private String processDate;
    private String COMPID;
    private String TRAINNO;
    private String PROCESSDATE;

    public Travel(String compId, String billNo, String fromPlace, String toPlace, String fromDate, String toDate, String toTime) {
        this.compId = compId;
        this.billNo = billNo;
        this.fromPlace = fromPlace;
        this.toPlace = toPlace;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.toTime = toTime;
    }

    public String getCompId() {
        return compId;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getFromPlace() {
        return fromPlace;
    }

    public void setFromPlace(String fromPlace) {
        this.fromPlace = fromPlace;
    }

    public String getToPlace() {
        return toPlace;
    }

    public void setToPlace(String toPlace) {
        this.toPlace = toPlace;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getStusName() {
        return stusName;
    }

    public String getProcessDate() {
        return processDate;
    }

    public String getCOMPID() {
        return COMPID;
    }

    public String getTRAINNO() {
        return TRAINNO;
    }

    public String getPROCESSDATE() {
        return PROCESSDATE;
    }
}
