/*
 * Carries one order together with its per-process progress. The order's own values sit in String
 * fields, and its processes hang off it as a list of the nested ItemVal rows. Every field has a
 * plain getter and setter with no checks, so any value may be null until set. Sizes, weights and
 * dates are all kept as text, so a caller must parse them before comparing or adding them.
 */
package com.lannoria.family.lib_process_approval.model;

import java.util.List;

/**
 * 订单在制明细：一条订单及其各工序的完成情况
 */
public class OrdProcessModal {

    private String cust_no;
    private String ins_date;
    private String ord_item;
    private String ord_no;
    /**
     * Size and weight are free text, and nothing here checks that they hold numbers.
     */
    private String ord_size;
    private String ord_wgt;
    private String stdspec;
    /**
     * The only primitive field, so it reads 0 when never set rather than null; this class puts no
     * range on it.
     */
    private int visibity;
    /**
     * Null until setItemVals runs; the setter stores the caller's list reference, so later changes
     * to that list show through getItemVals.
     */
    private List<ItemVal> itemVals;

    public String getCust_no() {
        return cust_no;
    }

    public void setCust_no(String cust_no) {
        this.cust_no = cust_no;
    }

    public String getIns_date() {
        return ins_date;
    }

    public void setIns_date(String ins_date) {
        this.ins_date = ins_date;
    }

    public String getOrd_item() {
        return ord_item;
    }

    public void setOrd_item(String ord_item) {
        this.ord_item = ord_item;
    }

    public String getOrd_no() {
        return ord_no;
    }

    public void setOrd_no(String ord_no) {
        this.ord_no = ord_no;
    }

    public String getOrd_size() {
        return ord_size;
    }

    public void setOrd_size(String ord_size) {
        this.ord_size = ord_size;
    }

    public String getOrd_wgt() {
        return ord_wgt;
    }

    public void setOrd_wgt(String ord_wgt) {
        this.ord_wgt = ord_wgt;
    }

    public String getStdspec() {
        return stdspec;
    }

    public void setStdspec(String stdspec) {
        this.stdspec = stdspec;
    }

    public int getVisibity() {
        return visibity;
    }

    public void setVisibity(int visibity) {
        this.visibity = visibity;
    }

    public List<ItemVal> getItemVals() {
        return itemVals;
    }

    public void setItemVals(List<ItemVal> itemVals) {
        this.itemVals = itemVals;
    }

    /**
     * 一道工序
     */
    public static class ItemVal {
        /**
         * Each process row keeps its name, end date and three weights as text; none of the weights
         * is computed from the others in this class.
         */
        private String pro_name;
        private String end_date;
        private String fin_weight;
        private String bef_weight;
        private String aft_weight;

        public String getPro_name() {
            return pro_name;
        }

        public void setPro_name(String pro_name) {
            this.pro_name = pro_name;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getFin_weight() {
            return fin_weight;
        }

        public void setFin_weight(String fin_weight) {
            this.fin_weight = fin_weight;
        }

        public String getBef_weight() {
            return bef_weight;
        }

        public void setBef_weight(String bef_weight) {
            this.bef_weight = bef_weight;
        }

        public String getAft_weight() {
            return aft_weight;
        }

        public void setAft_weight(String aft_weight) {
            this.aft_weight = aft_weight;
        }
    }
}
