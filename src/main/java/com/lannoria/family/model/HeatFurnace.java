/*
 * Holds one lot record as thirteen fields with plain getters and setters and no validation. Most
 * fields are Strings, but wgt, shiftno and crewno are typed Object, so callers must check their
 * runtime type before use.
 */
package com.lannoria.family.model;

public class HeatFurnace {

    private String lotnoId;
    private String seqno;//加入站别之当日次数
    private String pcs;//件数
    /**
     * Typed Object, so a caller of the getter may receive a Number, a String or null, depending on
     * what was set. Casting without an instanceof check can throw ClassCastException.
     */
    private Object wgt;//卷重
    private String tradeno;//种别
    /**
     * Like wgt, shiftno and crewno accept any object, and their setters do no conversion.
     */
    private Object shiftno;//班别
    private Object crewno;//组别
    private String orderno;//订单号
    private String orderitem;//项次
    private String guige;  //规格
    /**
     * date and time are separate Strings with no enforced format, so combining them is up to the
     * reader.
     */
    private String date;// 上站扫碰时间 当日
    private String time;// 上站扫碰时间 时间
    /**
     * errorMsg sits beside the lot data on the same object, and setting it does not clear any
     * other field.
     */
    private String errorMsg; //错误消息

    public String getLotnoId() {
        return lotnoId;
    }

    public void setLotnoId(String lotnoId) {
        this.lotnoId = lotnoId;
    }

    public String getSeqno() {
        return seqno;
    }

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }

    public String getPcs() {
        return pcs;
    }

    public void setPcs(String pcs) {
        this.pcs = pcs;
    }

    public Object getWgt() {
        return wgt;
    }

    public void setWgt(Object wgt) {
        this.wgt = wgt;
    }

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public Object getShiftno() {
        return shiftno;
    }

    public void setShiftno(Object shiftno) {
        this.shiftno = shiftno;
    }

    public Object getCrewno() {
        return crewno;
    }

    public void setCrewno(Object crewno) {
        this.crewno = crewno;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderitem() {
        return orderitem;
    }

    public void setOrderitem(String orderitem) {
        this.orderitem = orderitem;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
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

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
