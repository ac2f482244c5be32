/*
 * Describes one entry restriction on a vehicle: plate, vehicle type, restricted area, restriction
 * mode, reason, and start and end dates. All are kept as strings that the accessors pass through
 * unchanged.
 */
package com.lannoria.family.model;

import java.io.Serializable;

public class VGLimitEnranceBean implements Serializable{
	
	/**
	 * 禁行场区
	 */
	private String I_EnjoinType;
	
	/**
	 * 车辆类型
	 */
	private String C_CarsType;
	/**
	 * 禁行方式
	 */
	private String I_EnjoinMode;
	/**
	 * 禁止开始时间
	 */
	private String D_EnjoinStartDate;
	/**
	 * 禁行原因
	 */
	private String C_EnjoinReason;
	/**
	 * 禁止结束时间
	 */
	private String D_EnjoinEndDate;
	/**
	 * 车牌号
	 */
	private String C_CarNo;
	/**
	 * I_EnjoinType and I_EnjoinMode are strings despite the I_ prefix, so their codes are matched
	 * as text.
	 */
	public String getI_EnjoinType() {
		return I_EnjoinType;
	}
	public void setI_EnjoinType(String i_EnjoinType) {
		I_EnjoinType = i_EnjoinType;
	}
	public String getC_CarsType() {
		return C_CarsType;
	}
	public void setC_CarsType(String c_CarsType) {
		C_CarsType = c_CarsType;
	}
	public String getI_EnjoinMode() {
		return I_EnjoinMode;
	}
	public void setI_EnjoinMode(String i_EnjoinMode) {
		I_EnjoinMode = i_EnjoinMode;
	}
	/**
	 * The start and end dates are free text; nothing here checks their format or that the start
	 * precedes the end.
	 */
	public String getD_EnjoinStartDate() {
		return D_EnjoinStartDate;
	}
	public void setD_EnjoinStartDate(String d_EnjoinStartDate) {
		D_EnjoinStartDate = d_EnjoinStartDate;
	}
	public String getC_EnjoinReason() {
		return C_EnjoinReason;
	}
	public void setC_EnjoinReason(String c_EnjoinReason) {
		C_EnjoinReason = c_EnjoinReason;
	}
	public String getD_EnjoinEndDate() {
		return D_EnjoinEndDate;
	}
	public void setD_EnjoinEndDate(String d_EnjoinEndDate) {
		D_EnjoinEndDate = d_EnjoinEndDate;
	}
	public String getC_CarNo() {
		return C_CarNo;
	}
	public void setC_CarNo(String c_CarNo) {
		C_CarNo = c_CarNo;
	}
	
}
