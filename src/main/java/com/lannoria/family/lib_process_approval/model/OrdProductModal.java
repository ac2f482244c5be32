/*
 * Holds four text fields and twelve double quantities for one record, with one getter and one
 * setter per field and a toString that prints them all. Doubles default to 0.0 when unset, so a
 * value that was never filled in cannot be told apart from a real zero.
 */
package com.lannoria.family.lib_process_approval.model;

public class OrdProductModal {

    private String cusdeldate;
    private String cusname;
    private String cusno;
    private String jit_stringa;
    /**
     * The quantities are binary doubles, so sums pick up rounding: 0.1 plus 0.2 gives
     * 0.30000000000000004, which matters when totals are compared for equality.
     */
    private double finishdeliver;
    /**
     * Stored as given; nothing here derives it from ordertotal or the other quantities, or keeps
     * it within any range.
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

    /**
     * Joins every field in declaration order. Text fields are wrapped in single quotes, and a null
     * one prints as 'null'. Doubles go through Double.toString, so 12.5 prints as 12.5 but
     * 10000000 prints as 1.0E7. A new field shows up here only if it is added to this method by
     * hand.
     */
    @Override
    public String toString() {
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
