/*
 * Holds one row of a truck's load as plain bean state: source and destination storage, document,
 * heat, order and size data. Every field except position is a String, read and written only
 * through a matching getter and setter pair. Nothing here validates, converts or links fields, so
 * any rule between them, such as which flags may be set together, has to be kept by the callers
 * that fill the object.
 */
package com.lannoria.family.model;

public class TransferTruck {
	
	//货车列表的货车信息
    private String orapcs;//支数
    /**
     * Weight, piece counts and dimensions below are Strings, so callers must parse them before any
     * arithmetic, and a null or non-numeric value is stored exactly as given.
     */
    private String wgt;//预估重量
    private String spec;//规格
    private String pcs;//件数
    private String length;//长度
    private String width;//宽度
    private String houseno;//源库房库部门
    private String loc;//源库位
    private String itemno;//细序号
    private String vehicleno;//车号
    private String tohouseno;//目的库房库部门
    private String operator;//转车员
    private String docno;//单据号
    private String heatno;//炉号
    private String enduse;//终端用户
    private String doccode;//单据状态
    private String layer;//层别
    private String thick;//厚度
    private String orderno;//订单号
    private String recode;//料场码单管理的修改序列号
    private String dept;//部门
    private String compid;//责任单位代码
    private String loctype;//目的库位类型
    /**
     * Both flag fields are plain Strings and the setters accept any text, so a value other than 1
     * or 0, or null, is kept as is and must be handled by whoever reads it.
     */
    private String steelbilletstatus;//坯料场货车中料的状态:相同车号、源库房、源库位货车中是否存在一个转车员转车料,1表示存在,反之：0
    private String transfermarks;//坯料场货车中料的转车标记:作用判断源料批号要不要批量填写转车员得,1:表示填写；反之：0
    private String vehicletype;//车型
    /**
     * This is the only primitive field, so it starts at 0 rather than null, and a fresh instance
     * cannot be told apart from one explicitly placed at index 0.
     */
    private int position;//货车中装车数的下标
    
	
    
    
	/**
	 * The accessors follow a different order from the field list; each getter returns its field
	 * directly and each setter replaces it with no checks.
	 */
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public String getWgt() {
		return wgt;
	}
	public void setWgt(String wgt) {
		this.wgt = wgt;
	}
	public String getLoc() {
		return loc;
	}
	public void setLoc(String loc) {
		this.loc = loc;
	}
	public String getOrapcs() {
		return orapcs;
	}
	public void setOrapcs(String orapcs) {
		this.orapcs = orapcs;
	}
	public String getVehicleno() {
		return vehicleno;
	}
	public void setVehicleno(String vehicleno) {
		this.vehicleno = vehicleno;
	}
	public String getTohouseno() {
		return tohouseno;
	}
	public void setTohouseno(String tohouseno) {
		this.tohouseno = tohouseno;
	}
	public String getDocno() {
		return docno;
	}
	public void setDocno(String docno) {
		this.docno = docno;
	}
	public String getHeatno() {
		return heatno;
	}
	public void setHeatno(String heatno) {
		this.heatno = heatno;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getEnduse() {
		return enduse;
	}
	public void setEnduse(String enduse) {
		this.enduse = enduse;
	}
	public String getDoccode() {
		return doccode;
	}
	public void setDoccode(String doccode) {
		this.doccode = doccode;
	}
	public String getLayer() {
		return layer;
	}
	public void setLayer(String layer) {
		this.layer = layer;
	}
	public String getThick() {
		return thick;
	}
	public void setThick(String thick) {
		this.thick = thick;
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
	public String getPcs() {
		return pcs;
	}
	public void setPcs(String pcs) {
		this.pcs = pcs;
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
	/**
	 * Returns exactly the String stored by setSteelbilletstatus; no default is supplied, so an
	 * unset status reads as null, not 0.
	 */
	public String getSteelbilletstatus() {
		return steelbilletstatus;
	}
	public void setSteelbilletstatus(String steelbilletstatus) {
		this.steelbilletstatus = steelbilletstatus;
	}
	public String getVehicletype() {
		return vehicletype;
	}
	public void setVehicletype(String vehicletype) {
		this.vehicletype = vehicletype;
	}
	public String getTransfermarks() {
		return transfermarks;
	}
	public void setTransfermarks(String transfermarks) {
		this.transfermarks = transfermarks;
	}
	
}
