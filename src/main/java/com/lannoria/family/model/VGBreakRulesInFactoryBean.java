/*
 * Holds one in-plant violation record as plain string properties: the result, time, reason, place
 * and penalty status, the vehicle plate, the driver's name and phone, and the accepting user and
 * time. Callers fill it through the setters and read it back through the getters. Nothing is
 * computed, checked or converted in between, so values come out exactly as they went in, null
 * included.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or renaming a field makes earlier serialized instances unreadable.
 */
public class VGBreakRulesInFactoryBean implements Serializable{
	/**
	 * 验收结果（打印）
	 */
	private String I_ViolateResult;
	/**
	 * 违章时间（打印）
	 */
	private String D_ViolateTime;
	/**
	 * 违章原因
	 */
	private String C_ViolateReason;
	/**
	 * 用户名称
	 */
	private String C_AcceptanceUserName;
	/**
	 * 处罚结果
	 */
	private String I_ViolateStatus;
	/**
	 * 车牌号
	 */
	private String C_CarNo;
	/**
	 * 验收时间（打印）
	 */
	private String D_AcceptanceUserTime;
	/**
	 * 司机姓名
	 */
	private String C_DriverName;
	/**
	 * 电话号码
	 */
	private String C_DriverPhoneNo;
	/**
	 * 违规地点
	 */
	private String C_ViolateAddress;
	/**
	 * By java.beans naming, getI_ViolateResult exposes a property named i_ViolateResult, not
	 * I_ViolateResult. This matters to any tool that binds by property name.
	 */
	public String getI_ViolateResult() {
		return I_ViolateResult;
	}
	public void setI_ViolateResult(String i_ViolateResult) {
		I_ViolateResult = i_ViolateResult;
	}
	/**
	 * Times such as D_ViolateTime are kept as text in whatever format the caller supplies; no
	 * parsing happens here.
	 */
	public String getD_ViolateTime() {
		return D_ViolateTime;
	}
	public void setD_ViolateTime(String d_ViolateTime) {
		D_ViolateTime = d_ViolateTime;
	}
	public String getC_ViolateReason() {
		return C_ViolateReason;
	}
	public void setC_ViolateReason(String c_ViolateReason) {
		C_ViolateReason = c_ViolateReason;
	}
	public String getC_AcceptanceUserName() {
		return C_AcceptanceUserName;
	}
	public void setC_AcceptanceUserName(String c_AcceptanceUserName) {
		C_AcceptanceUserName = c_AcceptanceUserName;
	}
	public String getI_ViolateStatus() {
		return I_ViolateStatus;
	}
	public void setI_ViolateStatus(String i_ViolateStatus) {
		I_ViolateStatus = i_ViolateStatus;
	}
	public String getC_CarNo() {
		return C_CarNo;
	}
	public void setC_CarNo(String c_CarNo) {
		C_CarNo = c_CarNo;
	}
	public String getD_AcceptanceUserTime() {
		return D_AcceptanceUserTime;
	}
	public void setD_AcceptanceUserTime(String d_AcceptanceUserTime) {
		D_AcceptanceUserTime = d_AcceptanceUserTime;
	}
	public String getC_DriverName() {
		return C_DriverName;
	}
	public void setC_DriverName(String c_DriverName) {
		C_DriverName = c_DriverName;
	}
	public String getC_DriverPhoneNo() {
		return C_DriverPhoneNo;
	}
	public void setC_DriverPhoneNo(String c_DriverPhoneNo) {
		C_DriverPhoneNo = c_DriverPhoneNo;
	}
	public String getC_ViolateAddress() {
		return C_ViolateAddress;
	}
	public void setC_ViolateAddress(String c_ViolateAddress) {
		C_ViolateAddress = c_ViolateAddress;
	}
	

}
