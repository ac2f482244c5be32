/*
 * Holds the registration data for one piece of construction machinery on a project: machine,
 * project and builder names, project number, supervisor, person in charge and phone, note,
 * validity date, insurance amount and date, and form date. Setters store and getters return each
 * value unchanged, with no checks across fields.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * I_Insurance is the only numeric field. Every date, including D_Validity and D_InsuranceDate, is
 * a string in whatever format the caller writes.
 */
public class VGEngineerMachineBean implements Serializable{
	/**
	 * 工程有效期
	 */
	private String D_Validity;
	
	/**
	 * 项目经理监理（"项目经理/监理："）
	 */
	private String C_ProjectSupervisor;
	
	/**
	 * 机械名称
	 */
	private String C_MachineryName;

	/**
	 * 工程名称
	 */
	private String C_ConstructionName;

	/**
	 * 项目备注
	 */
	private String C_Note;

	/**
	 * 项目负责人
	 */
	private String C_HeadName;

	/**
	 * 项目电话号码
	 */
	private String C_HeadPhone;

	/**
	 * 建筑单位（"建设单位："）
	 */
	private String C_EngineeringName;

	/**
	 * 更新日期（"填表日期："）
	 */
	private String D_AuditTime;

	/**
	 * 保险金额
	 */
	private double I_Insurance;

	/**
	 * 保险有限日期
	 */
	private String D_InsuranceDate;

	/**
	 * 工程编号
	 */
	private String C_EngineeringNo;

	public String getC_ProjectSupervisor() {
		return C_ProjectSupervisor;
	}

	public void setC_ProjectSupervisor(String projectSupervisor) {
		C_ProjectSupervisor = projectSupervisor;
	}

	public String getD_Validity() {
		return D_Validity;
	}

	public void setD_Validity(String d_Validity) {
		D_Validity = d_Validity;
	}

	public String getC_MachineryName() {
		return C_MachineryName;
	}

	public void setC_MachineryName(String c_MachineryName) {
		C_MachineryName = c_MachineryName;
	}

	public String getC_ConstructionName() {
		return C_ConstructionName;
	}

	public void setC_ConstructionName(String c_ConstructionName) {
		C_ConstructionName = c_ConstructionName;
	}

	public String getC_Note() {
		return C_Note;
	}

	public void setC_Note(String c_Note) {
		C_Note = c_Note;
	}

	public String getC_HeadName() {
		return C_HeadName;
	}

	public void setC_HeadName(String c_HeadName) {
		C_HeadName = c_HeadName;
	}

	public String getC_HeadPhone() {
		return C_HeadPhone;
	}

	public void setC_HeadPhone(String c_HeadPhone) {
		C_HeadPhone = c_HeadPhone;
	}

	public String getC_EngineeringName() {
		return C_EngineeringName;
	}

	public void setC_EngineeringName(String c_EngineeringName) {
		C_EngineeringName = c_EngineeringName;
	}

	public String getD_AuditTime() {
		return D_AuditTime;
	}

	public void setD_AuditTime(String d_AuditTime) {
		D_AuditTime = d_AuditTime;
	}

	/**
	 * I_Insurance is a primitive double, so an unset amount reads as 0.0, and binary floating
	 * point may not hold a money value such as 0.1 exactly.
	 */
	public double getI_Insurance() {
		return I_Insurance;
	}

	public void setI_Insurance(double i_Insurance) {
		I_Insurance = i_Insurance;
	}

	/**
	 * No check ties D_InsuranceDate to D_Validity; either may be earlier, later or missing.
	 */
	public String getD_InsuranceDate() {
		return D_InsuranceDate;
	}

	public void setD_InsuranceDate(String d_InsuranceDate) {
		D_InsuranceDate = d_InsuranceDate;
	}

	public String getC_EngineeringNo() {
		return C_EngineeringNo;
	}

	public void setC_EngineeringNo(String c_EngineeringNo) {
		C_EngineeringNo = c_EngineeringNo;
	}
	
}
