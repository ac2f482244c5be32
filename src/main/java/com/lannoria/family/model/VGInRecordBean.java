/*
 * Holds one entry record: IC card number, time, two plate fields, owner and phone, rules name,
 * department, past name and area. It has the same fields and accessors as VGOutRecordBean, but
 * neither type extends or converts to the other.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * 进场记录业务对象
 *
 */
public class VGInRecordBean implements Serializable {
	/**
	 * IC卡号
	 */
	private String ICCard;
	/**
	 * 进出时间
	 */
	private String OutInTime;
	/**
	 * 车牌号
	 */
	private String CarsNo;
	/**
	 * 电话号码
	 */
	private String C_CarsOwnerPhoneNo;
	/**
	 * 用户类型
	 */
	private String RulesName;
	/**
	 * 车辆所有者
	 */
	private String C_CarsOwner;
	/**
	 * 进出部门
	 */
	private String OutInDept;
	/**
	 * 曾用名称
	 */
	private String PastName;
	/**
	 * 使用签区域
	 */
	private String AreaName;
	/**
	 * 车牌
	 */
	private String OutInCarsNo;
	/**
	 * Every accessor is a direct field read or write; null and empty strings pass through
	 * unchanged.
	 */
	public String getICCard() {
		return ICCard;
	}
	public void setICCard(String iCCard) {
		ICCard = iCCard;
	}
	/**
	 * OutInTime is stored as text, so sorting records by it follows string order. That matches
	 * time order only when the format has a fixed width.
	 */
	public String getOutInTime() {
		return OutInTime;
	}
	public void setOutInTime(String outInTime) {
		OutInTime = outInTime;
	}
	/**
	 * CarsNo and OutInCarsNo are separate fields with no link between them, so setting one does
	 * not update the other.
	 */
	public String getCarsNo() {
		return CarsNo;
	}
	public void setCarsNo(String carsNo) {
		CarsNo = carsNo;
	}
	public String getC_CarsOwnerPhoneNo() {
		return C_CarsOwnerPhoneNo;
	}
	public void setC_CarsOwnerPhoneNo(String c_CarsOwnerPhoneNo) {
		C_CarsOwnerPhoneNo = c_CarsOwnerPhoneNo;
	}
	public String getRulesName() {
		return RulesName;
	}
	public void setRulesName(String rulesName) {
		RulesName = rulesName;
	}
	public String getC_CarsOwner() {
		return C_CarsOwner;
	}
	public void setC_CarsOwner(String c_CarsOwner) {
		C_CarsOwner = c_CarsOwner;
	}
	public String getOutInDept() {
		return OutInDept;
	}
	public void setOutInDept(String outInDept) {
		OutInDept = outInDept;
	}
	public String getPastName() {
		return PastName;
	}
	public void setPastName(String pastName) {
		PastName = pastName;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public String getOutInCarsNo() {
		return OutInCarsNo;
	}
	public void setOutInCarsNo(String outInCarsNo) {
		OutInCarsNo = outInCarsNo;
	}

}
