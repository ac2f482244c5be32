/*
 * One language-skill entry with six text fields and getters only.
 */
package com.lannoria.family.model;

/**
 * 新员工外语能力（m6List 的一项）
 */
public class Language {
    private String code;
    /**
     * A field named getDate gives the getter the doubled name getGetDate; code and type stay raw
     * text.
     */
    private String getDate;
    private String degree;
    private String type;
    private String grade;
    private String certificateNum;

    public String getCode() {
        return code;
    }

    public String getGetDate() {
        return getDate;
    }

    public String getDegree() {
        return degree;
    }

    public String getType() {
        return type;
    }

    public String getGrade() {
        return grade;
    }

    public String getCertificateNum() {
        return certificateNum;
    }
}
