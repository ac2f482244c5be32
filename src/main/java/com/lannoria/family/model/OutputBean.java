/*
 * Holds one record of string fields plus an errorMsg of type Object, each exposed through a getter
 * and setter that store and return the value without checks or conversion.
 */
package com.lannoria.family.model;

public class OutputBean {
    private String area;
    private String crewno;
    /**
     * date and time are separate fields with no format rule; combining them into one moment is
     * left to the caller.
     */
    private String date;
    private String empno;
    /**
     * errorMsg is typed Object, so it accepts any value, including a String or null, and callers
     * of getErrorMsg must check its type before casting.
     */
    private Object errorMsg;
    private String lotno;
    private String lotnoid;
    /**
     * pcs and wgt are strings, so counts and weights stay as text; any sum or product over them
     * has to parse them first and cope with null or non-numeric values.
     */
    private String pcs;
    private String prolotnono;
    private String seqno;
    private String station;
    private String stationno;
    /**
     * status and type are free-form text; no set of allowed values is enforced here.
     */
    private String status;
    private String time;
    private String seqtype;//工序名称
    private String type;
    private String wgt;//单重
    private String sg;//钢种
    private String fd;//钢号

    public String getSg() {
        return sg;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }

    public String getFd() {
        return fd;
    }

    public void setFd(String fd) {
        this.fd = fd;
    }

    public String getSeqtype() {
        return seqtype;
    }

    public void setSeqtype(String seqtype) {
        this.seqtype = seqtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWgt() {
        return wgt;
    }

    public void setWgt(String wgt) {
        this.wgt = wgt;
    }

    public String getSeqno() {
        return seqno;
    }

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }

    public String getProlotnono() {
        return prolotnono;
    }

    public void setProlotnono(String prolotnono) {
        this.prolotnono = prolotnono;
    }

    public String getLotnoid() {
        return lotnoid;
    }

    public void setLotnoid(String lotnoid) {
        this.lotnoid = lotnoid;
    }

    public String getLotno() {
        return lotno;
    }

    public void setLotno(String lotno) {
        this.lotno = lotno;
    }

    public String getEmpno() {
        return empno;
    }

    public void setEmpno(String empno) {
        this.empno = empno;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getStationno() {
        return stationno;
    }

    public void setStationno(String stationno) {
        this.stationno = stationno;
    }

    public String getPcs() {
        return pcs;
    }

    public void setPcs(String pcs) {
        this.pcs = pcs;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCrewno() {
        return crewno;
    }

    public void setCrewno(String crewno) {
        this.crewno = crewno;
    }

    public String getShiftno() {
        return shiftno;
    }

    public void setShiftno(String shiftno) {
        this.shiftno = shiftno;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * shiftno is declared at the end of the class yet is used by getShiftno and setShiftno above;
     * Java resolves instance fields anywhere in the class body, so the position changes nothing.
     */
    private String shiftno;
}
