/*
 * Holds seven text values as a plain bean; each accessor reads or writes one field directly, with
 * no parsing, trimming or validation, and unset fields read null.
 */
package com.lannoria.family.lib_process_approval.model;

public class EducateInfo {

    private String school;
    /**
     * Kept as text like graduateYymm; nothing here checks its format or that it comes before
     * graduateYymm, so any ordering or date arithmetic must parse both values where they are used.
     */
    private String entranceYymm;
    private String graduateYymm;
    private String type;
    private String majFldA;
    private String majFldB;
    private String academicDeg;

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getEntranceYymm() {
        return entranceYymm;
    }

    public void setEntranceYymm(String entranceYymm) {
        this.entranceYymm = entranceYymm;
    }

    public String getGraduateYymm() {
        return graduateYymm;
    }

    public void setGraduateYymm(String graduateYymm) {
        this.graduateYymm = graduateYymm;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMajFldA() {
        return majFldA;
    }

    public void setMajFldA(String majFldA) {
        this.majFldA = majFldA;
    }

    public String getMajFldB() {
        return majFldB;
    }

    public void setMajFldB(String majFldB) {
        this.majFldB = majFldB;
    }

    public String getAcademicDeg() {
        return academicDeg;
    }

    public void setAcademicDeg(String academicDeg) {
        this.academicDeg = academicDeg;
    }
}
