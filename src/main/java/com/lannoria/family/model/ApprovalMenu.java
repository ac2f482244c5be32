/*
 * Mutable bean for one approval-system entry: ids, display name and description, addresses, a
 * visibility flag, counts of workflows and items waiting for verification, and a nested list of
 * per-business rows. Every accessor reads or replaces one field directly, with no checks and no
 * derived values, so the object holds whatever its caller or a data mapper puts in. Int fields
 * read 0 and object fields read null until they are set.
 */
package com.lannoria.family.model;

import java.util.List;

public class ApprovalMenu {

    /**
     * Kept as an int rather than a boolean, so any integer value is accepted and an unset value
     * reads 0.
     */
    private int isShow;
    private String apAddr;
    private String erpHome;
    private String examineAd;
    private String authorId;
    /**
     * Both counts default to 0 when never set, so a zero here cannot be told apart from a value
     * that was never supplied.
     */
    private int workflowNum;
    private String sysId;
    private int systemWaitVerifyNum;
    private String keeperId;
    private String sysName;
    private String chkAgentId;
    private String support1Id;
    private String classPath;
    private String sysDesc;
    private String support2Id;
    /**
     * Null until setSystemBusinessList runs, so callers must check for null before iterating.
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

    /**
     * Returns the stored list reference itself, so adding or removing elements through the result
     * changes this object's state.
     */
    public List<SystemBusinessListBean> getSystemBusinessList() {
        return systemBusinessList;
    }

    /**
     * Stores the reference passed in rather than a copy, so later changes the caller makes to that
     * list show through getSystemBusinessList.
     */
    public void setSystemBusinessList(List<SystemBusinessListBean> systemBusinessList) {
        this.systemBusinessList = systemBusinessList;
    }

    /**
     * One business row within a system, holding its own id, name, pending count and sysId. Nothing
     * here links that sysId to the enclosing ApprovalMenu's sysId, so keeping the two consistent
     * is up to whoever fills them.
     */
    public static class SystemBusinessListBean {

        /**
         * Defaults to 0 when unset, like the parent's count fields.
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
