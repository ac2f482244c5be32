/*
 * Holds nine string fields, with a getter and setter for each and no other logic. The field names
 * keep the upper-case form of the keys in the sample comment; CNAME, ISSUEEMPNO and ROWID have no
 * sample value. The class is neither Parcelable nor Serializable, so it cannot be put into a
 * Bundle as it is.
 */
package com.lannoria.family.model;

/**
 * 单位意见
 */

public class UnitOpinion {

    /**
     * ISSUEUNITNAME : 测试部
     * ISSUE : 1019
     * ISSUEUNIT : 58
     * ITEMNO : 001
     * ISSUEDATE : 2018/01/16
     * COMMENTNO : 05
     */

    private String CNAME;
    private String ISSUEUNITNAME;
    private String ISSUE;
    private String ISSUEUNIT;
    /**
     * ITEMNO and COMMENTNO are strings, so leading zeros such as those in the sample's 001 and 05
     * survive; an int would drop them.
     */
    private String ITEMNO;
    private String ISSUEDATE;
    private String COMMENTNO;
    private String ISSUEEMPNO;
    private String ROWID;


    public String getCNAME() {
        return CNAME;
    }

    public void setCNAME(String CNAME) {
        this.CNAME = CNAME;
    }

    public String getISSUEUNITNAME() {
        return ISSUEUNITNAME;
    }

    public void setISSUEUNITNAME(String ISSUEUNITNAME) {
        this.ISSUEUNITNAME = ISSUEUNITNAME;
    }

    public String getISSUE() {
        return ISSUE;
    }

    public void setISSUE(String ISSUE) {
        this.ISSUE = ISSUE;
    }

    public String getISSUEUNIT() {
        return ISSUEUNIT;
    }

    public void setISSUEUNIT(String ISSUEUNIT) {
        this.ISSUEUNIT = ISSUEUNIT;
    }

    public String getITEMNO() {
        return ITEMNO;
    }

    public void setITEMNO(String ITEMNO) {
        this.ITEMNO = ITEMNO;
    }

    public String getISSUEDATE() {
        return ISSUEDATE;
    }

    public void setISSUEDATE(String ISSUEDATE) {
        this.ISSUEDATE = ISSUEDATE;
    }

    public String getCOMMENTNO() {
        return COMMENTNO;
    }

    public void setCOMMENTNO(String COMMENTNO) {
        this.COMMENTNO = COMMENTNO;
    }

    public String getISSUEEMPNO() {
        return ISSUEEMPNO;
    }

    public void setISSUEEMPNO(String ISSUEEMPNO) {
        this.ISSUEEMPNO = ISSUEEMPNO;
    }

    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }
}
