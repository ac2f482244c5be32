/*
 * Mutable bean for one load record: load number, loader, total quantity, total weight and an
 * assigned employee number, all strings passed through accessors unchanged.
 */
package com.lannoria.family.model;

public class CarOutBound {
    private String  LOADNO;
    private String  LOADMAN;
    /**
     * Quantity and weight totals are strings, so any arithmetic or comparison needs parsing by the
     * caller, which must also handle null.
     */
    private String  LOADTOTQTY;
    private String  LOADTOTWGT;
    private String  ASSIGNEMPNO;

    public String getLOADTOTWGT() {
        return LOADTOTWGT;
    }

    public void setLOADTOTWGT(String LOADTOTWGT) {
        this.LOADTOTWGT = LOADTOTWGT;
    }

    public String getLOADTOTQTY() {
        return LOADTOTQTY;
    }

    public void setLOADTOTQTY(String LOADTOTQTY) {
        this.LOADTOTQTY = LOADTOTQTY;
    }

    public String getLOADMAN() {
        return LOADMAN;
    }

    public void setLOADMAN(String LOADMAN) {
        this.LOADMAN = LOADMAN;
    }

    public String getLOADNO() {
        return LOADNO;
    }

    public void setLOADNO(String LOADNO) {
        this.LOADNO = LOADNO;
    }

    /**
     * Independent of LOADMAN; setting one field leaves the other unchanged.
     */
    public String getASSIGNEMPNO() {
        return ASSIGNEMPNO;
    }

    public void setASSIGNEMPNO(String ASSIGNEMPNO) {
        this.ASSIGNEMPNO = ASSIGNEMPNO;
    }
}
