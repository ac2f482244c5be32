/*
 * Serializable bean for one leave application: who applied and their department, the leave's start
 * and end dates and times, its type, reason, details and status, plus a check flag, a position and
 * a form id. Every date and time is kept as an unparsed string, so any format or range checks
 * happen outside this class. Implementing Serializable lets instances travel through standard Java
 * serialization, and every field is a String, boolean or int.
 */
package com.lannoria.family.model;

import java.io.Serializable;

public class Approve implements Serializable {
	/**
	 * 申请的主键Id
	 */
	private String priKey;
	/**
	 * 申请人工号
	 */
	private String empNo;

	/**
	 * 申请日期
	 */
	private String reasonDate;

	/**
	 * 请假开始日期
	 */
	private String fromDate;

	/**
	 * 请假开始时间
	 */
	private String fromTime;

	/**
	 * 请假结束日期
	 */
	private String toDate;

	/**
	 * 请假结束时间
	 */
	private String toTime;

	/**
	 * 申请状态
	 */
	private String status;

	/**
	 * 申请事由
	 */
	private String reasonDesc;

	/** 申请人姓名*/
	private String chiName;
	/**
	 * 申请明细
	 */
	private String field2;

	/**
	 * 申请人所属部门
	 */
	private String deptChiname;

	/**
	 * 申请人所属部门编号
	 */
	private String deptNo;

	/**
	 * 申请类型
	 */
	private String lvName;


	/**
	 * 是否签核
	 */
	private boolean isCheck;
	/**
	 * Plain int, 0 until set; nothing in this class ties it to any list or index range.
	 */
	private int position;

	/**
	 * Form identifier, separate from priKey; each accessor pair reads or writes only its own
	 * field.
	 */
	private  String formId;

	/**
	 * Accessors here follow the field order only loosely; formId and reasonDate sit apart from the
	 * rest, with no behavioural effect.
	 */
	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    /**
     * The start date and the start time are separate strings, so combining them into one moment is
     * left to the caller.
     */
    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPriKey() {
        return priKey;
    }

    public void setPriKey(String priKey) {
        this.priKey = priKey;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }

    /**
     * The pair is isCheck/setCheck rather than getIsCheck, so JavaBeans-style introspection
     * reports this as a boolean property named check.
     */
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Writes the isCheck field; it defaults to false until called.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getChiName() {
        return chiName;
    }

    public void setChiName(String chiName) {
        this.chiName = chiName;
    }

    public String getDeptChiname() {
        return deptChiname;
    }

    public void setDeptChiname(String deptChiname) {
        this.deptChiname = deptChiname;
    }

    public String getDeptNo() {
        return deptNo;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public String getLvName() {
        return lvName;
    }

    public void setLvName(String lvName) {
        this.lvName = lvName;
    }

    public String getField2() {
        return field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    /**
     * Returns the raw int with no bounds applied, so a negative or out-of-range value passes
     * straight through.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

	/**
	 * Application date string, stored as given, with no ordering checked against fromDate or
	 * toDate.
	 */
	public String getReasonDate() {
		return reasonDate;
	}

	public void setReasonDate(String reasonDate) {
		this.reasonDate = reasonDate;
	}
}
