/*
 * Holds one line as eleven String fields with plain getters and setters and no checks, so every
 * value, measurements and weight included, stays text and may be null.
 */
package com.lannoria.family.model;

/**
 * One transfer order line waiting to be accepted into a store (a row of WarehousingServiceDocnoCheck's
 * response); the target location is set before it is sent back to WarehousingService.
 */
public class AcceptInStore {

    /**
     * Document number, sub-sequence and both status fields are raw text; this class attaches no
     * meaning to their values.
     */
    private String docno;
    private String docsubseq;
    private String docstatus;
    private String heatno;
    private String status;
    /**
     * Thickness, width, length, weight and piece count are text, so comparing or summing them
     * needs parsing first.
     */
    private String thick;
    private String width;
    private String length;
    private String wgt;
    private String pcs;
    /**
     * Stays null until setToloc is called, and nothing here checks that it was set before the line
     * is sent back.
     */
    private String toloc;

    public String getDocno() {
        return docno;
    }

    public void setDocno(String docno) {
        this.docno = docno;
    }

    public String getDocsubseq() {
        return docsubseq;
    }

    public void setDocsubseq(String docsubseq) {
        this.docsubseq = docsubseq;
    }

    public String getDocstatus() {
        return docstatus;
    }

    public void setDocstatus(String docstatus) {
        this.docstatus = docstatus;
    }

    public String getHeatno() {
        return heatno;
    }

    public void setHeatno(String heatno) {
        this.heatno = heatno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThick() {
        return thick;
    }

    public void setThick(String thick) {
        this.thick = thick;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWgt() {
        return wgt;
    }

    public void setWgt(String wgt) {
        this.wgt = wgt;
    }

    public String getPcs() {
        return pcs;
    }

    public void setPcs(String pcs) {
        this.pcs = pcs;
    }

    public String getToloc() {
        return toloc;
    }

    public void setToloc(String toloc) {
        this.toloc = toloc;
    }
}
