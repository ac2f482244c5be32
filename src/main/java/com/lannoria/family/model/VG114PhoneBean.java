/*
 * Holds one row of six string fields, among them PHONE and DEPTNAME, with a getter and setter for
 * each and no other logic. Only DEPTNO, ISDELETE and DEPTNAME appear in the sample comment.
 */
package com.lannoria.family.model;

public class VG114PhoneBean {

    /**
     * DEPTNO : 30015912
     * ISDELETE : 0
     * DEPTNAME : 信息和数字化部
     */

    private String PHONE;
    private String DEPTNO;
    /**
     * A String, so a caller compares values like the sample's 0 as text with equals; an int
     * comparison against this getter will not compile.
     */
    private String ISDELETE;
    private String USERNAME;
    private String DEPTNAME;
    private String ROWID;

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getDEPTNO() {
        return DEPTNO;
    }

    public void setDEPTNO(String DEPTNO) {
        this.DEPTNO = DEPTNO;
    }

    public String getISDELETE() {
        return ISDELETE;
    }

    public void setISDELETE(String ISDELETE) {
        this.ISDELETE = ISDELETE;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }
}
