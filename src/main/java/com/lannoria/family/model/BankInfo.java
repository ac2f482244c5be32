/*
 * Mutable bean for one employee's pay-account record: employee number, account, bank code, pay
 * kind, pay type and execution time, all kept as strings. Each getter and setter works on only its
 * own field, with no validation or formatting.
 */
package com.lannoria.family.model;

public class BankInfo {
    private String empNo;
    private String bankAcct;
    private String payKind;
    /**
     * Kept as a raw string, so parsing or comparing times is left to callers.
     */
    private String execTime;
    private String bankCode;
    private String payType;

    /**
     * payType and payKind are separate fields, and setting one leaves the other untouched.
     */
    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getBankAcct() {
        return bankAcct;
    }

    public void setBankAcct(String bankAcct) {
        this.bankAcct = bankAcct;
    }

    public String getPayKind() {
        return payKind;
    }

    public void setPayKind(String payKind) {
        this.payKind = payKind;
    }

    public String getExecTime() {
        return execTime;
    }

    public void setExecTime(String execTime) {
        this.execTime = execTime;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
