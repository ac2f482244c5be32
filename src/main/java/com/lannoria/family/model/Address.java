/*
 * Holds three String fields, depName, depNO and depUserNum, each with a plain getter and setter,
 * no validation and no defaults beyond null.
 */
package com.lannoria.family.model;

public class Address {

    private String depName;
    private String depNO;
    private String depUserNum;

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getDepNO() {
        return depNO;
    }

    public void setDepNO(String depNO) {
        this.depNO = depNO;
    }

    public String getDepUserNum() {
        return depUserNum;
    }

    public void setDepUserNum(String depUserNum) {
        this.depUserNum = depUserNum;
    }
}
