/*
 * Holds one submission record as a plain data carrier: 33 private String fields, each with a
 * getter and setter that read or replace it directly, with no validation, defaults or derived
 * values. Dates, flags such as isTimeOut, and the phone number are all kept as text, so any
 * parsing or formatting is left to the code that fills or reads the object. Fields start as null
 * and stay null until a setter runs. Implementing Serializable lets an instance be written out as
 * a whole, with every field included.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * Default Java serialization writes every non-transient field, and none here is transient, so
 * adding, removing or renaming a field changes the serialized form of instances.
 */
public class PlateWork implements Serializable {
    /**
     * No field is final, so even this id can be replaced at any time through setSuggestNo.
     */
    private String suggestNo;	//子单号id
    private String type;
    private String resDept;		//相关责任机构
    private String contactEmpNo;	//专员员工号
    private String theme;	//主题内容
    private String content;	//合理化详细内容
    private String leader;	//领导意见反馈
    /**
     * Typed as String like every other field, so whatever text a caller stores here is kept
     * unchanged; nothing in this class checks its format.
     */
    private String lBackDate;	//领导退回理由
    private String lUptDate;	//领导修改理由
    private String lPassDate;	//领导审批通过理由
    /**
     * Status is free text: no allowed values are enforced here, so any state rules live with the
     * code that calls setStatus.
     */
    private String status;	//状态
    private String creEmpNo;	//创建人员工号
    private String creDate;
    /**
     * Flag fields such as this one and isTellIncog are Strings rather than booleans, so their
     * meaning depends on the exact text callers agree on, and a null flag is possible.
     */
    private String isEmpNoIncog;
    private String phone;	//电话
    private String isTellIncog;	//电话是否公开
    private String uptEmpNo;
    private String uptDate;
    private String cbEmpNo;
    private String cbDate;
    private String clEmpNo;
    private String clDate;
    private String resEmpNo;
    private String assignDate;	//下派时间
    private String completeDate;	//完成时间
    /**
     * Timeout flags here and in doneTimeOut are stored, not computed; nothing in the class
     * compares assignDate, completeDate or doneDate against any limit.
     */
    private String isTimeOut;	//是否超时
    private String reply;	//回复
    private String replyDate;	//回复日期
    private String evaluation;	//评价
    private String evaluateDate;
    private String doneDate;	//办毕日期
    private String conDoneDate;	//领导认为工作办毕日期
    private String doneTimeOut;	//是办毕否超时

    public String getSuggestNo() {
        return suggestNo;
    }

    public void setSuggestNo(String suggestNo) {
        this.suggestNo = suggestNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResDept() {
        return resDept;
    }

    public void setResDept(String resDept) {
        this.resDept = resDept;
    }

    public String getContactEmpNo() {
        return contactEmpNo;
    }

    public void setContactEmpNo(String contactEmpNo) {
        this.contactEmpNo = contactEmpNo;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    /**
     * Accessors for fields that start with a single lowercase letter keep that letter lowercase
     * after get and set, as in getlBackDate; tools that map properties from accessor names depend
     * on this exact spelling, so renaming these methods can change the mapped property name.
     */
    public String getlBackDate() {
        return lBackDate;
    }

    public void setlBackDate(String lBackDate) {
        this.lBackDate = lBackDate;
    }

    public String getlUptDate() {
        return lUptDate;
    }

    public void setlUptDate(String lUptDate) {
        this.lUptDate = lUptDate;
    }

    public String getlPassDate() {
        return lPassDate;
    }

    public void setlPassDate(String lPassDate) {
        this.lPassDate = lPassDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreEmpNo() {
        return creEmpNo;
    }

    public void setCreEmpNo(String creEmpNo) {
        this.creEmpNo = creEmpNo;
    }

    public String getCreDate() {
        return creDate;
    }

    public void setCreDate(String creDate) {
        this.creDate = creDate;
    }

    public String getIsEmpNoIncog() {
        return isEmpNoIncog;
    }

    public void setIsEmpNoIncog(String isEmpNoIncog) {
        this.isEmpNoIncog = isEmpNoIncog;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsTellIncog() {
        return isTellIncog;
    }

    public void setIsTellIncog(String isTellIncog) {
        this.isTellIncog = isTellIncog;
    }

    public String getUptEmpNo() {
        return uptEmpNo;
    }

    public void setUptEmpNo(String uptEmpNo) {
        this.uptEmpNo = uptEmpNo;
    }

    public String getUptDate() {
        return uptDate;
    }

    public void setUptDate(String uptDate) {
        this.uptDate = uptDate;
    }

    public String getCbEmpNo() {
        return cbEmpNo;
    }

    public void setCbEmpNo(String cbEmpNo) {
        this.cbEmpNo = cbEmpNo;
    }

    public String getCbDate() {
        return cbDate;
    }

    public void setCbDate(String cbDate) {
        this.cbDate = cbDate;
    }

    public String getClEmpNo() {
        return clEmpNo;
    }

    public void setClEmpNo(String clEmpNo) {
        this.clEmpNo = clEmpNo;
    }

    public String getClDate() {
        return clDate;
    }

    public void setClDate(String clDate) {
        this.clDate = clDate;
    }

    public String getResEmpNo() {
        return resEmpNo;
    }

    public void setResEmpNo(String resEmpNo) {
        this.resEmpNo = resEmpNo;
    }

    public String getAssignDate() {
        return assignDate;
    }

    public void setAssignDate(String assignDate) {
        this.assignDate = assignDate;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public String getIsTimeOut() {
        return isTimeOut;
    }

    public void setIsTimeOut(String isTimeOut) {
        this.isTimeOut = isTimeOut;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public String getEvaluateDate() {
        return evaluateDate;
    }

    public void setEvaluateDate(String evaluateDate) {
        this.evaluateDate = evaluateDate;
    }

    public String getDoneDate() {
        return doneDate;
    }

    public void setDoneDate(String doneDate) {
        this.doneDate = doneDate;
    }

    public String getConDoneDate() {
        return conDoneDate;
    }

    public void setConDoneDate(String conDoneDate) {
        this.conDoneDate = conDoneDate;
    }

    public String getDoneTimeOut() {
        return doneTimeOut;
    }

    /**
     * Like every other setter, it stores the argument as given, including null or an empty string.
     */
    public void setDoneTimeOut(String doneTimeOut) {
        this.doneTimeOut = doneTimeOut;
    }

}
