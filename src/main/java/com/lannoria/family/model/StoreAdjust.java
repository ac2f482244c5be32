/*
 * Holds one stock-adjustment record as plain strings: an item's current storage location and
 * layer, its target location and layer, and the request, warehouse, material, batch, order and
 * size data that identify it. Each field has a matching getter and setter with no checks, so
 * counts, weights and dimensions stay unparsed text and any conversion or validation falls to the
 * caller. No constructor is declared, so the default one leaves every field null until its setter
 * runs.
 */
package com.lannoria.family.model;

/**
 * 库存调整model
 */
public class StoreAdjust {
    private String recode;//领料申请编号
    private String dept;//部门id
    private String houseno;//仓库id
    private String code;//物料代码
    private String spec;//规格型号

    private String heatno;//批次号
    private String orderno; //订单号
    private String itemno;  //行项号
    /**
     * Piece count before the adjustment, kept beside pcs so the original and adjusted counts can
     * both be carried; nothing in this class ties the two together or compares them.
     */
    private String oripsc;//原始件数
    private String pcs;//件数
    private String wgt;//数量
    private String loc;//储位
    private String layer;//层号
    /**
     * Target location and layer, paired with loc and layer as the from and to of the move; the
     * setters never compare them, so a record whose target equals its source is accepted as is.
     */
    private String newloc; //目标储位
    private String newlayer;//目标层号

    /**
     * The status code and its display text are independent fields; setting status does not update
     * statusName, so a caller that changes one must set the other too.
     */
    private String status;//状态
    private String statusName;

    private String updateuser;//最近操作人员
    private String compid;//营运中心

    private String areaid;//库区id(厂区id)

    /**
     * Thickness, width and length are strings, so any numeric use needs parsing by the caller, who
     * must handle null or non-numeric text.
     */
    private String thick;//厚
    private String width;//宽
    private String length;//长
    private String enduse;//最终用户编码

    private String loctype; //储位类型

    private String eventBusLogo;//标识码
    /**
     * Error text carried with the record; nothing in this class sets it, so it stays null unless a
     * caller stores a message.
     */
    private String errorMsg;

    public String getEventBusLogo() {
        return eventBusLogo;
    }

    public void setEventBusLogo(String eventBusLogo) {
        this.eventBusLogo = eventBusLogo;
    }

    public String getNewloc() {
        return newloc;
    }


    public void setNewloc(String newloc) {
        this.newloc = newloc;
    }

    public String getNewlayer() {
        return newlayer;
    }

    public void setNewlayer(String newlayer) {
        this.newlayer = newlayer;
    }

    public String getPcs() {
        return pcs;
    }

    public void setPcs(String pcs) {
        this.pcs = pcs;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getHeatno() {
        return heatno;
    }

    public void setHeatno(String heatno) {
        this.heatno = heatno;
    }

    public String getThick() {
        return thick;
    }

    public void setThick(String thick) {
        this.thick = thick;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getEnduse() {
        return enduse;
    }

    public void setEnduse(String enduse) {
        this.enduse = enduse;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getItemno() {
        return itemno;
    }

    public void setItemno(String itemno) {
        this.itemno = itemno;
    }

    public String getOripsc() {
        return oripsc;
    }

    public void setOripsc(String oripsc) {
        this.oripsc = oripsc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdateuser() {
        return updateuser;
    }

    public void setUpdateuser(String updateuser) {
        this.updateuser = updateuser;
    }

    public String getHouseno() {
        return houseno;
    }

    public void setHouseno(String houseno) {
        this.houseno = houseno;
    }

    public String getCompid() {
        return compid;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public String getLoctype() {
        return loctype;
    }

    public void setLoctype(String loctype) {
        this.loctype = loctype;
    }

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getWgt() {
        return wgt;
    }

    public void setWgt(String wgt) {
        this.wgt = wgt;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }


}
