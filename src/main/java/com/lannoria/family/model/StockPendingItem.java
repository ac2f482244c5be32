/*
 * Holds a small set of stock attributes as eleven String fields, with getters and setters that
 * store and return values unchanged. Ten of its field names also appear in StockPending, and
 * HEATNO is the only one that does not.
 */
package com.lannoria.family.model;

/**
 * Implements neither Parcelable nor Serializable, so unlike StockPending it cannot be put into an
 * Intent or Bundle extra as an object. The default constructor leaves every field null.
 */
public class StockPendingItem {
    private String ORDERITEM;

    private String ID;

    private String TRADENO;

    /**
     * HEATNO has no counterpart in StockPending, so a field-by-field copy between the two classes
     * leaves it unset in one direction and drops it in the other.
     */
    private String HEATNO;

    private String ASTOREID;

    private String ASTORESORT;

    private String AACROSSID;

    private String AAREAID;

    private String ALOCX;

    private String ALAYERID;

    private String ALOCY;

    public String getORDERITEM() {
        return this.ORDERITEM;
    }

    public void setORDERITEM(String ORDERITEM) {
        this.ORDERITEM = ORDERITEM;
    }

    public String getID() {
        return this.ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTRADENO() {
        return this.TRADENO;
    }

    public void setTRADENO(String TRADENO) {
        this.TRADENO = TRADENO;
    }

    public String getHEATNO() {
        return this.HEATNO;
    }

    public void setHEATNO(String HEATNO) {
        this.HEATNO = HEATNO;
    }

    public String getASTOREID() {
        return this.ASTOREID;
    }

    public void setASTOREID(String ASTOREID) {
        this.ASTOREID = ASTOREID;
    }

    public String getASTORESORT() {
        return this.ASTORESORT;
    }

    public void setASTORESORT(String ASTORESORT) {
        this.ASTORESORT = ASTORESORT;
    }

    public String getAACROSSID() {
        return this.AACROSSID;
    }

    public void setAACROSSID(String AACROSSID) {
        this.AACROSSID = AACROSSID;
    }

    public String getAAREAID() {
        return this.AAREAID;
    }

    public void setAAREAID(String AAREAID) {
        this.AAREAID = AAREAID;
    }

    public String getALOCX() {
        return this.ALOCX;
    }

    public void setALOCX(String ALOCX) {
        this.ALOCX = ALOCX;
    }

    public String getALAYERID() {
        return this.ALAYERID;
    }

    public void setALAYERID(String ALAYERID) {
        this.ALAYERID = ALAYERID;
    }

    public String getALOCY() {
        return this.ALOCY;
    }

    public void setALOCY(String ALOCY) {
        this.ALOCY = ALOCY;
    }
}
