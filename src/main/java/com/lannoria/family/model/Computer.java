/*
 * One computer-skill entry with five text fields and getters only.
 */
package com.lannoria.family.model;

/**
 * 新员工计算机能力（m8List 的一项）
 */
public class Computer {
    private String type;
    private String grade;
    private String degree;
    /**
     * A field named getDate gives the getter the doubled name getGetDate.
     */
    private String getDate;
    private String certificateNum;

    public String getType() {
        return type;
    }

    public String getGrade() {
        return grade;
    }

    public String getDegree() {
        return degree;
    }

    public String getGetDate() {
        return getDate;
    }

    public String getCertificateNum() {
        return certificateNum;
    }
}
