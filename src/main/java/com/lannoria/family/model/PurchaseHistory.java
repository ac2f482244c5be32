/*
 * Holds six text values, each read and written through its own getter and setter with no checks,
 * so any of them may be null until set.
 */
package com.lannoria.family.model;

/**
 * Has only the implicit no-argument constructor, so an instance starts with all six fields null
 * and is filled one setter at a time; unlike PurchaseConfirm it is not Parcelable.
 */
public class PurchaseHistory {

    private String CARNO;
    private String APPLYEMPNO;
    private String IDCARDNO;
    private String DRIVERTEL;
    private String NUM;
    private String DRIVER;

    public String getCARNO() {
        return CARNO;
    }

    public void setCARNO(String CARNO) {
        this.CARNO = CARNO;
    }

    public String getAPPLYEMPNO() {
        return APPLYEMPNO;
    }

    public void setAPPLYEMPNO(String APPLYEMPNO) {
        this.APPLYEMPNO = APPLYEMPNO;
    }

    public String getIDCARDNO() {
        return IDCARDNO;
    }

    public void setIDCARDNO(String IDCARDNO) {
        this.IDCARDNO = IDCARDNO;
    }

    public String getDRIVERTEL() {
        return DRIVERTEL;
    }

    public void setDRIVERTEL(String DRIVERTEL) {
        this.DRIVERTEL = DRIVERTEL;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public String getDRIVER() {
        return DRIVER;
    }

    public void setDRIVER(String DRIVER) {
        this.DRIVER = DRIVER;
    }

}
