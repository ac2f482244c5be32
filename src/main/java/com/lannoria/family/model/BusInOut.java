/*
 * One bus's in and out times for a day, one String per shift and direction, with plain accessors
 * and no checks.
 */
package com.lannoria.family.model;

/**
 * 交通车一天的进出记录（字段名同服务器的键）：车号，白班（D）、中班（B）、夜班（X）的进（In）出（Out）时间。
 */
public class BusInOut {

    /**
     * Renaming these capitalised fields to the usual camelCase would break their match with the
     * server keys.
     */
    private String BusNo;
    private String DBanIn;
    private String BBanIn;
    private String XBanIn;
    private String DBanOut;
    private String BBanOut;
    private String XBanOut;

    public String getBusNo() {
        return BusNo;
    }

    public void setBusNo(String BusNo) {
        this.BusNo = BusNo;
    }

    /**
     * Each setter parameter has the same name as its field, so the explicit this. is what makes
     * the assignment reach the field.
     */
    public String getDBanIn() {
        return DBanIn;
    }

    public void setDBanIn(String DBanIn) {
        this.DBanIn = DBanIn;
    }

    public String getBBanIn() {
        return BBanIn;
    }

    public void setBBanIn(String BBanIn) {
        this.BBanIn = BBanIn;
    }

    public String getXBanIn() {
        return XBanIn;
    }

    public void setXBanIn(String XBanIn) {
        this.XBanIn = XBanIn;
    }

    public String getDBanOut() {
        return DBanOut;
    }

    public void setDBanOut(String DBanOut) {
        this.DBanOut = DBanOut;
    }

    public String getBBanOut() {
        return BBanOut;
    }

    public void setBBanOut(String BBanOut) {
        this.BBanOut = BBanOut;
    }

    public String getXBanOut() {
        return XBanOut;
    }

    public void setXBanOut(String XBanOut) {
        this.XBanOut = XBanOut;
    }
}
