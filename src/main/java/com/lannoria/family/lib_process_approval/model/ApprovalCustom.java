/*
 * Pairs a reviewer's display name with their user number.
 */
package com.lannoria.family.lib_process_approval.model;

/**
 * 自定义流程中的一个审核人。
 */
public class ApprovalCustom {
    private String userName;
    private String userNo;

    /**
     * Leaves both fields null.
     */
    public ApprovalCustom() {
    }

    /**
     * Sets both fields in one step: name first, number second.
     */
    public ApprovalCustom(String userName, String userNo) {
        this.userName = userName;
        this.userNo = userNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
