/*
 * Carries one record as plain mutable state: text and counter fields for the record, plus a list
 * of nested SystemBusinessListBean items, each with its own counter and sysId. There is no logic,
 * and every accessor reads or writes one field directly. Values stay exactly as a caller put them,
 * and unset fields keep Java defaults: null for text and the list, 0 for the ints.
 */
package com.lannoria.family.lib_process_approval.model;

import java.util.List;

public class ApprovalMenu {

    private int workflowNum;
    private String sysId;
    /**
     * Held apart from the items' businessWaitVerifyNum values; nothing here keeps it equal to
     * their sum, so whoever fills the object must set both.
     */
    private int systemWaitVerifyNum;
    private String keeperId;
    private String sysName;
    private String chkAgentId;
    private String support1Id;
    private String classPath;
    private String sysDesc;
    private String support2Id;
    private String erpHome;
    private String apAddr;
    private String examineAd;
    private String authorId;
    /**
     * An int rather than a boolean, so any number can be stored here; if never set it reads 0.
     */
    private int isShow;
    /**
     * Null until setSystemBusinessList is called; the getter hands back this same list object, so
     * a change made through it is seen by every holder of this record.
     */
    private List<SystemBusinessListBean> systemBusinessList;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getApAddr() {
        return apAddr;
    }

    public void setApAddr(String apAddr) {
        this.apAddr = apAddr;
    }

    public String getErpHome() {
        return erpHome;
    }

    public void setErpHome(String erpHome) {
        this.erpHome = erpHome;
    }

    public String getExamineAd() {
        return examineAd;
    }

    public void setExamineAd(String examineAd) {
        this.examineAd = examineAd;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public int getWorkflowNum() {
        return workflowNum;
    }

    public void setWorkflowNum(int workflowNum) {
        this.workflowNum = workflowNum;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public int getSystemWaitVerifyNum() {
        return systemWaitVerifyNum;
    }

    public void setSystemWaitVerifyNum(int systemWaitVerifyNum) {
        this.systemWaitVerifyNum = systemWaitVerifyNum;
    }

    public String getKeeperId() {
        return keeperId;
    }

    public void setKeeperId(String keeperId) {
        this.keeperId = keeperId;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getChkAgentId() {
        return chkAgentId;
    }

    public void setChkAgentId(String chkAgentId) {
        this.chkAgentId = chkAgentId;
    }

    public String getSupport1Id() {
        return support1Id;
    }

    public void setSupport1Id(String support1Id) {
        this.support1Id = support1Id;
    }

    public String getClassPath() {
        return classPath;
    }

    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }

    public String getSysDesc() {
        return sysDesc;
    }

    public void setSysDesc(String sysDesc) {
        this.sysDesc = sysDesc;
    }

    public String getSupport2Id() {
        return support2Id;
    }

    public void setSupport2Id(String support2Id) {
        this.support2Id = support2Id;
    }

    public List<SystemBusinessListBean> getSystemBusinessList() {
        return systemBusinessList;
    }

    /**
     * Stores the reference as given, without copying, so later changes to the caller's list show
     * up here; passing null clears the list.
     */
    public void setSystemBusinessList(List<SystemBusinessListBean> systemBusinessList) {
        this.systemBusinessList = systemBusinessList;
    }

    /**
     * Static, so items can be created without an outer ApprovalMenu instance; each item carries
     * its own sysId, which nothing here compares with the outer record's sysId.
     */
    public static class SystemBusinessListBean {

        /**
         * Reads 0 until set, and is not checked against any total.
         */
        private int businessWaitVerifyNum;
        private String sysId;
        private String businessName;
        private String id;

        public int getBusinessWaitVerifyNum() {
            return businessWaitVerifyNum;
        }

        public void setBusinessWaitVerifyNum(int businessWaitVerifyNum) {
            this.businessWaitVerifyNum = businessWaitVerifyNum;
        }

        public String getSysId() {
            return sysId;
        }

        public void setSysId(String sysId) {
            this.sysId = sysId;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
