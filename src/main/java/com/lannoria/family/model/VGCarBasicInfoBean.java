/*
 * Describes one vehicle and its owner: plate, vehicle type and card type, owner name and phone,
 * identity and person numbers, three department fields, a rules name, past name, remark, and a
 * start and end time. Every member is a string moved in and out through a matching getter and
 * setter with no conversion or validation.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * 车辆基础信息
 *
 */
public class VGCarBasicInfoBean implements Serializable {
	/**
	 * 用户名称
	 */
	private String C_RulesName;
	/**
	 * 身份证号码
	 */
	private String C_IdentityNo;
	/**
	 * InformalityDept, InsideDept and LogisticsDept are separate fields; setting one leaves the
	 * others untouched.
	 */
	private String InformalityDept;
	/**
	 * 车辆类型
	 */
	private String I_CarsType;
	/**
	 * 曾用名称
	 */
	private String C_PastName;
	/**
	 * 备注
	 */
	private String C_Remark;
	/**
	 * 所属部门
	 */
	private String InsideDept;
	/**
	 * 开始时间
	 */
	private String D_RulesSTime;
	/**
	 * 客户工号
	 */
	private String C_PersonNo;
	/**
	 * 车牌号
	 */
	private String C_CarsCarNo;
	/**
	 * 联系电话
	 */
	private String C_CarsOwnerPhoneNo;
	/**
	 * 姓名
	 */
	private String C_CarsOwner;
	/**
	 * 证件卡类型
	 */
	private String I_ICCardType;
	/**
	 * 物流部门
	 */
	private String LogisticsDept;
	/**
	 * 结束时间
	 */
	private String D_RulesETime;
	/**
	 * Bean introspection sees getC_RulesName as the property c_RulesName, because only the first
	 * letter before the underscore is a capital.
	 */
	public String getC_RulesName() {
		return C_RulesName;
	}
	public void setC_RulesName(String c_RulesName) {
		C_RulesName = c_RulesName;
	}
	public String getC_IdentityNo() {
		return C_IdentityNo;
	}
	public void setC_IdentityNo(String c_IdentityNo) {
		C_IdentityNo = c_IdentityNo;
	}
	public String getInformalityDept() {
		return InformalityDept;
	}
	public void setInformalityDept(String informalityDept) {
		InformalityDept = informalityDept;
	}
	/**
	 * I_CarsType and I_ICCardType carry an I_ prefix but are stored as String, so any code they
	 * hold is compared as text.
	 */
	public String getI_CarsType() {
		return I_CarsType;
	}
	public void setI_CarsType(String i_CarsType) {
		I_CarsType = i_CarsType;
	}
	public String getC_PastName() {
		return C_PastName;
	}
	public void setC_PastName(String c_PastName) {
		C_PastName = c_PastName;
	}
	public String getC_Remark() {
		return C_Remark;
	}
	public void setC_Remark(String c_Remark) {
		C_Remark = c_Remark;
	}
	public String getInsideDept() {
		return InsideDept;
	}
	public void setInsideDept(String insideDept) {
		InsideDept = insideDept;
	}
	/**
	 * D_RulesSTime and D_RulesETime are free-form strings. Nothing here checks that the start
	 * precedes the end or that either is a valid date.
	 */
	public String getD_RulesSTime() {
		return D_RulesSTime;
	}
	public void setD_RulesSTime(String d_RulesSTime) {
		D_RulesSTime = d_RulesSTime;
	}
	public String getC_PersonNo() {
		return C_PersonNo;
	}
	public void setC_PersonNo(String c_PersonNo) {
		C_PersonNo = c_PersonNo;
	}
	public String getC_CarsCarNo() {
		return C_CarsCarNo;
	}
	public void setC_CarsCarNo(String c_CarsCarNo) {
		C_CarsCarNo = c_CarsCarNo;
	}
	public String getC_CarsOwnerPhoneNo() {
		return C_CarsOwnerPhoneNo;
	}
	public void setC_CarsOwnerPhoneNo(String c_CarsOwnerPhoneNo) {
		C_CarsOwnerPhoneNo = c_CarsOwnerPhoneNo;
	}
	public String getC_CarsOwner() {
		return C_CarsOwner;
	}
	public void setC_CarsOwner(String c_CarsOwner) {
		C_CarsOwner = c_CarsOwner;
	}
	public String getI_ICCardType() {
		return I_ICCardType;
	}
	public void setI_ICCardType(String i_ICCardType) {
		I_ICCardType = i_ICCardType;
	}
	public String getLogisticsDept() {
		return LogisticsDept;
	}
	public void setLogisticsDept(String logisticsDept) {
		LogisticsDept = logisticsDept;
	}
	public String getD_RulesETime() {
		return D_RulesETime;
	}
	public void setD_RulesETime(String d_RulesETime) {
		D_RulesETime = d_RulesETime;
	}
}
