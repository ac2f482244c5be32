/*
 * Holds one scanned lot record as twenty-eight String fields, all reached through plain getters
 * and setters. The fields are declared in three places, at the top, middle and bottom of the
 * class, but each behaves the same way: it starts as null, is stored as given, and is never
 * validated. Error details (id, errorMsg) and lot data live on the same object, so nothing here
 * separates a failed result from a normal one.
 */
package com.lannoria.family.model;

public class FeedingBean {

    /**
     * Nothing ties id to errorMsg, so setting one leaves the other as it was.
     */
    private String id;// 錯誤代號
    private String errorMsg;// 錯誤訊息
    /**
     * prolotnono and proLotnoNo are two separate fields whose names differ only in case. Each has
     * its own accessors, so writing one never updates the other.
     */
    private String prolotnono;// 順序號
    private String shiftno;// 班別
    private String crewno;// 組別
    private String status;// 狀態
    private String lotno;// 批號/支號/捲號
    private String area;// 作業區
    private String tradeno;// 種別
    /**
     * pcs and wgt are Strings, so counts and weights need parsing before any arithmetic. The
     * caller must handle null and non-numeric text.
     */
    private String pcs;// 支數
    private String stationno;//工作站
    private String lotnoid;//支號或批號
    private String stationnoname;//上個站位
    private String type;
    private String wgt; // 捲重量
    private String station;// 指定作業站別
    /**
     * Also a String, so sequence values compare as text: "90010" sorts after "90001" only because
     * both have the same length.
     */
    private String seqno;// 加入站別之當日次數(SEQNO, 90001, 寫入該站第幾支)
    /**
     * date and time are kept apart, and no format is enforced. Combining them into one moment is
     * left to the reader.
     */
    private String date;// 上站掃踫時間 當日
    private String time;// 上站掃踫時間 時間
    private String seqtype;// 規格上的區別
    /**
     * status and statusName are stored independently, so changing one does not update the other.
     */
    private String statusName;//狀態
    private String pisno;

    public String getSeqtype() {
        return seqtype;
    }

    public void setSeqtype(String seqtype) {
        this.seqtype = seqtype;
    }

    public String getEmpno() {
        return empno;
    }

    public void setEmpno(String empno) {
        this.empno = empno;
    }

    /**
     * Declared after its accessors, which Java allows. The field still starts as null.
     */
    private String empno;// 員工號

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getSeqno() {
        return seqno;
    }

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }

    public String getWgt() {
        return wgt;
    }

    public void setWgt(String wgt) {
        this.wgt = wgt;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getLotnoid() {
        return lotnoid;
    }

    public void setLotnoid(String lotnoid) {
        this.lotnoid = lotnoid;
    }

    public String getStationno() {
        return stationno;
    }

    public void setStationno(String stationno) {
        this.stationno = stationno;
    }

    public String getStationnoname() {
        return stationnoname;
    }

    public void setStationnoname(String stationnoname) {
        this.stationnoname = stationnoname;
    }

    public String getPcs() {
        return pcs;
    }

    public void setPcs(String pcs) {
        this.pcs = pcs;
    }

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLotno() {
        return lotno;
    }

    public void setLotno(String lotno) {
        this.lotno = lotno;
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

    public String getProlotnono() {
        return prolotnono;
    }

    public void setProlotnono(String prolotnono) {
        this.prolotnono = prolotnono;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPisno() {
        return pisno;
    }

    public void setPisno(String pisno) {
        this.pisno = pisno;
    }

    /**
     * More fields follow the accessors here; where a field sits in the class has no effect on
     * behavior.
     */
    private String createempno;// 上個站位員工號
    private String proLotnoNo;// 批號

    public String getCreateempno() {
        return createempno;
    }

    public void setCreateempno(String createempno) {
        this.createempno = createempno;
    }

    public String getProLotnoNo() {
        return proLotnoNo;
    }

    public void setProLotnoNo(String proLotnoNo) {
        this.proLotnoNo = proLotnoNo;
    }

    public String getProcConfig() {
        return procConfig;
    }

    public void setProcConfig(String procConfig) {
        this.procConfig = procConfig;
    }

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

    /**
     * procConfig, sg and fd are plain Strings with no check on allowed values, so any branching on
     * them happens in callers.
     */
    private String procConfig;//作业决定铁皮或铝卷

    private String sg; //状态Gun
    private String fd; //状态Finding Defect决定判锭或复卷(下料站)

}
