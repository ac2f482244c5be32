/*
 * Holds several string fields and a set of quantity and progress figures as doubles, with a getter
 * and setter for each and a toString that prints every field. The doubles start at 0.0 and the
 * strings at null, so a fresh instance prints those defaults.
 */
package com.lannoria.family.model;

public class OrdProductModal {
    private String cusdeldate;
    private String cusname;
    private String cusno;

    private String jit_stringa;
    /**
     * All the quantity fields are primitive doubles, so they cannot be null and read 0.0 when
     * never set; an unset value and a real zero look the same.
     */
    private double finishdeliver;
    /**
     * finishpercent is stored as given and is not computed from the other fields here, so it does
     * not stay in step with, for example, ordertotal or finishdeliver when those change.
     */
    private double finishpercent;
    private double finishing;
    private double instorage;
    private double lastdec;
    private double onway;
    private double orderown;
    private double ordertotal;
    private double steelmaking;
    private double steelrolling;
    private double unstorage;
    private double waitdeliver;

    @Override
    public String toString() {
        // Builds the text by concatenation: strings are wrapped in single quotes and shown as null
        // when unset, while doubles go through Double.toString. For instance, cusname unset and
        // ordertotal 12.5 give cusname='null' and ordertotal=12.5, while ordertotal 10000000
        // prints as ordertotal=1.0E7 because Double.toString switches to exponent form from 10^7
        // upward.
        return "OrdProductModal{" +
                "cusdeldate='" + cusdeldate + '\'' +
                ", cusname='" + cusname + '\'' +
                ", cusno='" + cusno + '\'' +
                ", jit_stringa='" + jit_stringa + '\'' +
                ", finishdeliver=" + finishdeliver +
                ", finishpercent=" + finishpercent +
                ", finishing=" + finishing +
                ", instorage=" + instorage +
                ", lastdec=" + lastdec +
                ", onway=" + onway +
                ", orderown=" + orderown +
                ", ordertotal=" + ordertotal +
                ", steelmaking=" + steelmaking +
                ", steelrolling=" + steelrolling +
                ", unstorage=" + unstorage +
                ", waitdeliver=" + waitdeliver +
                '}';
    }

    public String getCusdeldate() {
        return cusdeldate;
    }

    public void setCusdeldate(String cusdeldate) {
        this.cusdeldate = cusdeldate;
    }

    public String getCusname() {
        return cusname;
    }

    public void setCusname(String cusname) {
        this.cusname = cusname;
    }

    public String getCusno() {
        return cusno;
    }

    public void setCusno(String cusno) {
        this.cusno = cusno;
    }

    public String getJit_stringa() {
        return jit_stringa;
    }

    public void setJit_stringa(String jit_stringa) {
        this.jit_stringa = jit_stringa;
    }

    public double getFinishdeliver() {
        return finishdeliver;
    }

    public void setFinishdeliver(double finishdeliver) {
        this.finishdeliver = finishdeliver;
    }

    public double getFinishpercent() {
        return finishpercent;
    }

    public void setFinishpercent(double finishpercent) {
        this.finishpercent = finishpercent;
    }

    public double getFinishing() {
        return finishing;
    }

    public void setFinishing(double finishing) {
        this.finishing = finishing;
    }

    public double getInstorage() {
        return instorage;
    }

    public void setInstorage(double instorage) {
        this.instorage = instorage;
    }

    public double getLastdec() {
        return lastdec;
    }

    public void setLastdec(double lastdec) {
        this.lastdec = lastdec;
    }

    public double getOnway() {
        return onway;
    }

    public void setOnway(double onway) {
        this.onway = onway;
    }

    public double getOrderown() {
        return orderown;
    }

    public void setOrderown(double orderown) {
        this.orderown = orderown;
    }

    public double getOrdertotal() {
        return ordertotal;
    }

    /**
     * No sign or range check is made, so negative values, NaN and infinity are stored and later
     * printed as given; a NaN total appears as ordertotal=NaN in toString.
     */
    public void setOrdertotal(double ordertotal) {
        this.ordertotal = ordertotal;
    }

    public double getSteelmaking() {
        return steelmaking;
    }

    public void setSteelmaking(double steelmaking) {
        this.steelmaking = steelmaking;
    }

    public double getSteelrolling() {
        return steelrolling;
    }

    public void setSteelrolling(double steelrolling) {
        this.steelrolling = steelrolling;
    }

    public double getUnstorage() {
        return unstorage;
    }

    public void setUnstorage(double unstorage) {
        this.unstorage = unstorage;
    }

    public double getWaitdeliver() {
        return waitdeliver;
    }

    public void setWaitdeliver(double waitdeliver) {
        this.waitdeliver = waitdeliver;
    }
}
