/*
 * Holds one question of the talk list: the Ask fields (title, content, time, user name), the Apply
 * fields (content, department, user name, number), the creator's number, the read count, the
 * status and the type name. Every field is a String with a plain getter and setter, so counts and
 * times stay text and a caller must parse them before comparing or adding them.
 */
package com.lannoria.family.model;

/**
 * One question of the talk list.
 */
public class Talk {
    /**
     * Getter and setter names lower the first letter while the fields keep their capitals; for
     * example, setAskTitle writes AskTitle.
     */
    private String AskTitle;
    private String AskContent;
    private String AskTime;
    private String AskUserName;
    private String ApplyContent;
    private String ApplyDept;
    private String ApplyUserName;
    private String ApplyUserNo;
    private String CreateUserNo;
    /**
     * Because the count is kept as text, sorting by it as a string puts "10" before "9"; parse it
     * first to sort by number.
     */
    private String ReadAmount;
    private String Status;
    private String TypeName;

    public String getAskTitle() {
        return AskTitle;
    }

    public void setAskTitle(String askTitle) {
        this.AskTitle = askTitle;
    }

    public String getAskContent() {
        return AskContent;
    }

    public void setAskContent(String askContent) {
        this.AskContent = askContent;
    }

    /**
     * Stored in whatever format it arrives in; nothing here parses or checks it.
     */
    public String getAskTime() {
        return AskTime;
    }

    public void setAskTime(String askTime) {
        this.AskTime = askTime;
    }

    public String getAskUserName() {
        return AskUserName;
    }

    public void setAskUserName(String askUserName) {
        this.AskUserName = askUserName;
    }

    public String getApplyContent() {
        return ApplyContent;
    }

    public void setApplyContent(String applyContent) {
        this.ApplyContent = applyContent;
    }

    public String getApplyDept() {
        return ApplyDept;
    }

    public void setApplyDept(String applyDept) {
        this.ApplyDept = applyDept;
    }

    public String getApplyUserName() {
        return ApplyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.ApplyUserName = applyUserName;
    }

    public String getApplyUserNo() {
        return ApplyUserNo;
    }

    public void setApplyUserNo(String applyUserNo) {
        this.ApplyUserNo = applyUserNo;
    }

    public String getCreateUserNo() {
        return CreateUserNo;
    }

    public void setCreateUserNo(String createUserNo) {
        this.CreateUserNo = createUserNo;
    }

    public String getReadAmount() {
        return ReadAmount;
    }

    public void setReadAmount(String readAmount) {
        this.ReadAmount = readAmount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        this.TypeName = typeName;
    }
}
