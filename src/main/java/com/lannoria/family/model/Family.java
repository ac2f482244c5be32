/*
 * Holds one family-member record as six String fields with plain getters and setters. Nothing is
 * checked or derived, and every field starts as null.
 */
package com.lannoria.family.model;

public class Family {
    /**
     * relCode is stored as given. No set of valid codes is enforced here, so turning it into a
     * label is up to the reader.
     */
    private String relCode;// 關係代碼
    private String chiName;// 名字
    private String race;// 族群
    /**
     * deptNo is plain text with no link to any other model object.
     */
    private String deptNo;// 部門代號
    private String workComp;// 工作場所
    private String position;// 職位

    public String getRelCode() {
        return relCode;
    }

    public void setRelCode(String relCode) {
        this.relCode = relCode;
    }

    public String getChiName() {
        return chiName;
    }

    public void setChiName(String chiName) {
        this.chiName = chiName;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getDeptNo() {
        return deptNo;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public String getWorkComp() {
        return workComp;
    }

    public void setWorkComp(String workComp) {
        this.workComp = workComp;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
