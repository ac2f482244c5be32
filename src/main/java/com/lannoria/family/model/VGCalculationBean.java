/*
 * Carries one weighing record for a delivery: plan number, vehicle, material, supplier, customer
 * and transport team, the gross and tare readings with their times and weighbridge sites, a net
 * weight, a validity flag and audit fields. Each setter stores its argument and each getter
 * returns it, with no arithmetic or checks. The three weights are therefore independent values
 * that whoever fills the bean must keep consistent.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the computed one and breaks
 * reading older serialized copies.
 */
public class VGCalculationBean implements Serializable{
	/**
	 * 送货计划单ID
	 */
	private String Planlistno;
	/**
	 * 车辆类型
	 */
	private String Carriertype;
	/**
	 * 车号
	 */
	private String Carrierno;
	/**
	 * 数量
	 */
	private int Qty;
	/**
	 * 物料编码
	 */
	private String Mtrlno;
	/**
	 * 物料名称
	 */
	private String Mtrlname;
	/**
	 * 供应商代码
	 */
	private String Fromcode;
	/**
	 * 供应商名称
	 */
	private String Fromdesc;
	/**
	 * 客户代码
	 */
	private String Tocode;
	/**
	 * 客户名称
	 */
	private String Todesc;
	/**
	 * 所属运输队代码
	 */
	private String Teamcode;
	/**
	 * 所属运输队名称
	 */
	private String Teamdesc;
	/**
	 * 毛重时间
	 */
	private String GROSSWGTTIME;
	/**
	 * 皮重时间
	 */
	private String TARTWGTTIME;
	/**
	 * 毛重值
	 */
	private double GROSSWGT;
	/**
	 * 毛重磅站
	 */
	private String GROSSWGTSITE;
	/**
	 * 皮重值
	 */
	private double TARTWGT;
	/**
	 * 净重值
	 */
	private double Netwgt;
	/**
	 * 皮重磅站
	 */
	private String TARTWGTSITE;
	
	/**
	 * 有效数据标志，0：表示为无效数据。
	 */
	private String DataFlag;
	/**
	 * 创建时间 
	 */
	private String CreateTime;
	
	/**
	 * 更新时间
	 */
	private String UpdateTime;
	
	/**
	 * 创建人 
	 */
	private String CreateUser;
	
	/**
	 * 更新人
	 */
	private String UpdateUser;
	
	
	/**
	 * Every accessor in this class is a direct field read or write, with no validation; null
	 * strings are accepted and returned as given.
	 */
	public String getPlanlistno() {
		return Planlistno;
	}
	public void setPlanlistno(String planlistno) {
		Planlistno = planlistno;
	}
	
	public String getCarriertype() {
		return Carriertype;
	}
	public void setCarriertype(String carriertype) {
		Carriertype = carriertype;
	}
	public String getCarrierno() {
		return Carrierno;
	}
	public void setCarrierno(String carrierno) {
		Carrierno = carrierno;
	}
	/**
	 * Qty is a primitive int, so a record whose quantity was never set reads as 0 rather than
	 * null.
	 */
	public int getQty() {
		return Qty;
	}
	public void setQty(int qty) {
		Qty = qty;
	}
	public String getMtrlno() {
		return Mtrlno;
	}
	public void setMtrlno(String mtrlno) {
		Mtrlno = mtrlno;
	}
	public String getMtrlname() {
		return Mtrlname;
	}
	public void setMtrlname(String mtrlname) {
		Mtrlname = mtrlname;
	}
	public String getFromcode() {
		return Fromcode;
	}
	public void setFromcode(String fromcode) {
		Fromcode = fromcode;
	}
	public String getFromdesc() {
		return Fromdesc;
	}
	public void setFromdesc(String fromdesc) {
		Fromdesc = fromdesc;
	}
	public String getTocode() {
		return Tocode;
	}
	public void setTocode(String tocode) {
		Tocode = tocode;
	}
	public String getTodesc() {
		return Todesc;
	}
	public void setTodesc(String todesc) {
		Todesc = todesc;
	}
	public String getTeamcode() {
		return Teamcode;
	}
	public void setTeamcode(String teamcode) {
		Teamcode = teamcode;
	}
	public String getTeamdesc() {
		return Teamdesc;
	}
	public void setTeamdesc(String teamdesc) {
		Teamdesc = teamdesc;
	}
	/**
	 * By java.beans naming, getGROSSWGTTIME maps to the property GROSSWGTTIME because its first
	 * two letters are capitals, while getPlanlistno maps to planlistno.
	 */
	public String getGROSSWGTTIME() {
		return GROSSWGTTIME;
	}
	public void setGROSSWGTTIME(String gROSSWGTTIME) {
		this.GROSSWGTTIME = gROSSWGTTIME;
	}
	public String getTARTWGTTIME() {
		return TARTWGTTIME;
	}
	public void setTARTWGTTIME(String tARTWGTTIME) {
		this.TARTWGTTIME = tARTWGTTIME;
	}
	/**
	 * GROSSWGT and TARTWGT are primitive doubles that default to 0.0, so an unset reading cannot
	 * be told apart from a real zero reading.
	 */
	public double getGROSSWGT() {
		return GROSSWGT;
	}
	public void setGROSSWGT(double gROSSWGT) {
		GROSSWGT = gROSSWGT;
	}
	public String getGROSSWGTSITE() {
		return GROSSWGTSITE;
	}
	public void setGROSSWGTSITE(String gROSSWGTSITE) {
		GROSSWGTSITE = gROSSWGTSITE;
	}
	public double getTARTWGT() {
		return TARTWGT;
	}
	public void setTARTWGT(double tARTWGT) {
		TARTWGT = tARTWGT;
	}
	/**
	 * Netwgt is not derived from the other weights. With gross 30.5 and tare 12.0 the getter still
	 * returns 0.0 until setNetwgt(18.5) is called, and later changes to gross or tare leave it as
	 * it was.
	 */
	public double getNetwgt() {
		return Netwgt;
	}
	public void setNetwgt(double netwgt) {
		Netwgt = netwgt;
	}
	public String getTARTWGTSITE() {
		return TARTWGTSITE;
	}
	public void setTARTWGTSITE(String tARTWGTSITE) {
		TARTWGTSITE = tARTWGTSITE;
	}
	/**
	 * DataFlag is text, so the invalid marker described on the field must be compared as the
	 * string "0", not as a number.
	 */
	public String getDataFlag() {
		return DataFlag;
	}
	public void setDataFlag(String dataFlag) {
		DataFlag = dataFlag;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getCreateUser() {
		return CreateUser;
	}
	public void setCreateUser(String createUser) {
		CreateUser = createUser;
	}
	public String getUpdateUser() {
		return UpdateUser;
	}
	public void setUpdateUser(String updateUser) {
		UpdateUser = updateUser;
	}
}
