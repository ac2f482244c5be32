/*
 * Holds one question as eighteen String fields, each with a getter and a setter and no logic. The
 * fields cover the asker's part (title, content, time, name), the review part, the handling part
 * (content, department, handler) and the status, type, read-count and coordination fields. Since
 * every field is text, nothing here parses, defaults or cross-checks a value, and each may be null
 * until set. Being Serializable, a whole record can be passed as one object.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * One question of the public online board, as the screens read it from the server's rows.
 */
public class POnline implements Serializable {
    /**
     * Capitalised field names are kept exactly as spelled, while the accessors put get or set
     * before the same name, e.g. AskTitle with getAskTitle and setAskTitle.
     */
    private String Id;
    private String AskTitle;
    private String AskContent;
    private String AskTime;
    private String AskUserName;
    private String AuditContent;
    private String AuditUserName;
    private String ApplyContent;
    private String ApplyDept;
    /**
     * The department is carried both as ApplyDept and as ApplyDeptId; setting one leaves the other
     * as it was.
     */
    private String ApplyDeptId;
    private String ApplyUserName;
    private String ApplyUserNo;
    /**
     * Kept apart from ApplyUserNo; the class does not tie the two together.
     */
    private String CreateUserNo;
    /**
     * Text, not a boolean, so callers must compare its string value.
     */
    private String IsCoordination;
    /**
     * Also text; raising the count means parsing it and writing the result back through
     * setReadAmount.
     */
    private String ReadAmount;
    /**
     * This class fixes no set of allowed status values.
     */
    private String Status;
    /**
     * TypeId and TypeName are set independently, and nothing keeps them consistent.
     */
    private String TypeId;
    private String TypeName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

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

    public String getAuditContent() {
        return AuditContent;
    }

    public void setAuditContent(String auditContent) {
        this.AuditContent = auditContent;
    }

    public String getAuditUserName() {
        return AuditUserName;
    }

    public void setAuditUserName(String auditUserName) {
        this.AuditUserName = auditUserName;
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

    public String getApplyDeptId() {
        return ApplyDeptId;
    }

    public void setApplyDeptId(String applyDeptId) {
        this.ApplyDeptId = applyDeptId;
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

    public String getIsCoordination() {
        return IsCoordination;
    }

    public void setIsCoordination(String isCoordination) {
        this.IsCoordination = isCoordination;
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

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        this.TypeId = typeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        this.TypeName = typeName;
    }
}
