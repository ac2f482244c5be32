/*
 * Holds seven text values behind plain getters and setters with no validation, so every field is
 * null until its setter runs.
 */
package com.lannoria.family.model;

/**
 * Has only the implicit no-argument constructor, so instances are filled one setter at a time.
 */
public class RequestNode {

    private String empNo;
    private String nextLeader;
    private String chiname;
    private String priKey;
    private String apprempNo;
    private String prikeyB;
    /**
     * nodeOrder is text, not a number: compared as strings, "10" sorts before "2", so numeric
     * ordering needs a parse first.
     */
    private String nodeOrder;

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getNextLeader() {
        return nextLeader;
    }

    public void setNextLeader(String nextLeader) {
        this.nextLeader = nextLeader;
    }

    public String getChiname() {
        return chiname;
    }

    public void setChiname(String chiname) {
        this.chiname = chiname;
    }

    public String getPriKey() {
        return priKey;
    }

    public void setPriKey(String priKey) {
        this.priKey = priKey;
    }

    public String getApprempNo() {
        return apprempNo;
    }

    public void setApprempNo(String apprempNo) {
        this.apprempNo = apprempNo;
    }

    public String getPrikeyB() {
        return prikeyB;
    }

    public void setPrikeyB(String prikeyB) {
        this.prikeyB = prikeyB;
    }

    public String getNodeOrder() {
        return nodeOrder;
    }

    public void setNodeOrder(String nodeOrder) {
        this.nodeOrder = nodeOrder;
    }
}
