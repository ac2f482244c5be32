/*
 * Holds one record of twenty-one text fields, each reached through a plain getter and setter pair
 * with no checks or conversion. A caller fills an instance through setters and reads it back
 * through getters, and nothing is computed from or shared between fields. Every field starts as
 * null, and each setter stores whatever it receives, including null or empty text.
 */
package com.lannoria.family.model;

/**
 * No constructor is declared, so only the implicit no-argument one exists. There is no equals or
 * hashCode override either, so two instances holding the same values still compare unequal with
 * equals.
 */
public class DangerousDetail {

    /**
     * ID and ROWID are separate fields, and setting one leaves the other untouched.
     */
    private String ID;
    private String STATUS_NAME;
    /**
     * STATUS and STATUS_NAME are stored independently, so the class does not keep them consistent
     * with each other. A caller that changes one must set the other itself.
     */
    private String STATUS;
    private String TYPE_COLOR;
    private String DANGER_SOURCE_CODE;
    private String DANGER_FACTOR;
    private String PERSON_IN_CHARGE;
    private String PERSON_NAME_IN_CHARGE;
    /**
     * Held as a String, so a reader that treats it as a number must parse it and handle null or
     * non-numeric text.
     */
    private String INT_IS_DELETE;
    private String DANGER_DESC;
    private String DEPT_NAME;
    private String DEPT_NO;
    private String DANGER_LEVEL;
    private String DANGER_TYPE;
    private String ROWID;
    /**
     * This date-time field and the ones below are plain Strings with no enforced format. Sorting
     * or comparing them as text only gives time order if every writer uses the same fixed-width
     * layout.
     */
    private String CHECK_DATE_TIME;
    private String DANGER_SOURCE_ID;
    private String CREATE_DATE_TIME;
    private String UPDATE_USER_ID;
    private String UPDATE_DATE_TIME;
    private String CREATE_USER_ID;

    public String getDANGER_SOURCE_CODE() {
        return DANGER_SOURCE_CODE;
    }

    public void setDANGER_SOURCE_CODE(String DANGER_SOURCE_CODE) {
        this.DANGER_SOURCE_CODE = DANGER_SOURCE_CODE;
    }

    public String getPERSON_IN_CHARGE() {
        return PERSON_IN_CHARGE;
    }

    public void setPERSON_IN_CHARGE(String PERSON_IN_CHARGE) {
        this.PERSON_IN_CHARGE = PERSON_IN_CHARGE;
    }

    public String getCHECK_DATE_TIME() {
        return CHECK_DATE_TIME;
    }

    public void setCHECK_DATE_TIME(String CHECK_DATE_TIME) {
        this.CHECK_DATE_TIME = CHECK_DATE_TIME;
    }

    public String getCREATE_DATE_TIME() {
        return CREATE_DATE_TIME;
    }

    public void setCREATE_DATE_TIME(String CREATE_DATE_TIME) {
        this.CREATE_DATE_TIME = CREATE_DATE_TIME;
    }

    public String getUPDATE_USER_ID() {
        return UPDATE_USER_ID;
    }

    public void setUPDATE_USER_ID(String UPDATE_USER_ID) {
        this.UPDATE_USER_ID = UPDATE_USER_ID;
    }

    public String getDANGER_DESC() {
        return DANGER_DESC;
    }

    public void setDANGER_DESC(String DANGER_DESC) {
        this.DANGER_DESC = DANGER_DESC;
    }

    public String getDANGER_TYPE() {
        return DANGER_TYPE;
    }

    public void setDANGER_TYPE(String DANGER_TYPE) {
        this.DANGER_TYPE = DANGER_TYPE;
    }

    public String getDEPT_NO() {
        return DEPT_NO;
    }

    public void setDEPT_NO(String DEPT_NO) {
        this.DEPT_NO = DEPT_NO;
    }

    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    public String getDANGER_FACTOR() {
        return DANGER_FACTOR;
    }

    public void setDANGER_FACTOR(String DANGER_FACTOR) {
        this.DANGER_FACTOR = DANGER_FACTOR;
    }

    public String getPERSON_NAME_IN_CHARGE() {
        return PERSON_NAME_IN_CHARGE;
    }

    public void setPERSON_NAME_IN_CHARGE(String PERSON_NAME_IN_CHARGE) {
        this.PERSON_NAME_IN_CHARGE = PERSON_NAME_IN_CHARGE;
    }

    public String getTYPE_COLOR() {
        return TYPE_COLOR;
    }

    public void setTYPE_COLOR(String TYPE_COLOR) {
        this.TYPE_COLOR = TYPE_COLOR;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = DEPT_NAME;
    }

    public String getUPDATE_DATE_TIME() {
        return UPDATE_DATE_TIME;
    }

    public void setUPDATE_DATE_TIME(String UPDATE_DATE_TIME) {
        this.UPDATE_DATE_TIME = UPDATE_DATE_TIME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getINT_IS_DELETE() {
        return INT_IS_DELETE;
    }

    public void setINT_IS_DELETE(String INT_IS_DELETE) {
        this.INT_IS_DELETE = INT_IS_DELETE;
    }

    public String getSTATUS_NAME() {
        return STATUS_NAME;
    }

    public void setSTATUS_NAME(String STATUS_NAME) {
        this.STATUS_NAME = STATUS_NAME;
    }

    public String getDANGER_SOURCE_ID() {
        return DANGER_SOURCE_ID;
    }

    public void setDANGER_SOURCE_ID(String DANGER_SOURCE_ID) {
        this.DANGER_SOURCE_ID = DANGER_SOURCE_ID;
    }

    public String getCREATE_USER_ID() {
        return CREATE_USER_ID;
    }

    public void setCREATE_USER_ID(String CREATE_USER_ID) {
        this.CREATE_USER_ID = CREATE_USER_ID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDANGER_LEVEL() {
        return DANGER_LEVEL;
    }

    /**
     * Stores the level exactly as given, with no check against a range or an allowed set.
     */
    public void setDANGER_LEVEL(String DANGER_LEVEL) {
        this.DANGER_LEVEL = DANGER_LEVEL;
    }
}
