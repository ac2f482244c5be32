/*
 * Holds six text values as a plain bean, with one getter and one setter per field and no logic.
 */
package com.lannoria.family.lib_process_approval.model;

public class Family {
    /**
     * Every field is a String with no checks, so null, empty or unexpected text is stored and
     * returned unchanged, and callers must handle such values themselves.
     */
    private String relCode;
    private String chiName;
    private String race;
    private String deptNo;
    private String workComp;
    private String position;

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
