/*
 * Holds three text values behind getters and setters, with no checks.
 */
package com.lannoria.family.lib_process_approval.model;

public class CalordenterModal {
    private String companyid;
    private String companyname;
    private String enterno;

    /**
     * The accessors spell the property conpanyid while the field is companyid, so tools that take
     * property names from accessors and tools that read fields see different names; the same holds
     * for companyname.
     */
    public String getConpanyid() {
        return companyid;
    }

    public void setConpanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getConpanyname() {
        return companyname;
    }

    public void setConpanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getEnterno() {
        return enterno;
    }

    public void setEnterno(String enterno) {
        this.enterno = enterno;
    }
}
