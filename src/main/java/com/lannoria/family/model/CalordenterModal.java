/*
 * Mutable bean with three strings, enterno, companyid and companyname, read and written through
 * plain accessors.
 */
package com.lannoria.family.model;

public class CalordenterModal {
    private String enterno;
    private String companyid;
    private String companyname;

    /**
     * The accessors are spelled conpanyid and conpanyname but read and write the companyid and
     * companyname fields.
     */
    public String getConpanyid() {
        return companyid;
    }

    public void setConpanyid(String conpanyid) {
        this.companyid = conpanyid;
    }

    public String getConpanyname() {
        return companyname;
    }

    public void setConpanyname(String conpanyname) {
        this.companyname = conpanyname;
    }

    public String getEnterno() {
        return enterno;
    }

    public void setEnterno(String enterno) {
        this.enterno = enterno;
    }
}
