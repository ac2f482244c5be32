/*
 * Holds one destination department, its number and name, as listed in ToWhereDialog; Gson fills it
 * there by matching the keys DEPNO and DEPNAME.
 */
package com.lannoria.family.model;

/**
 * 去申请车辆（运输部门）目的地选择数据
 */

public class ToWhereBean {
    private String DEPNO;//部门编号
    private String DEPNAME;//部门名称

    public String getDEPNO() {
        return DEPNO;
    }

    public void setDEPNO(String DEPNO) {
        this.DEPNO = DEPNO;
    }

    public String getDEPNAME() {
        return DEPNAME;
    }

    public void setDEPNAME(String DEPNAME) {
        this.DEPNAME = DEPNAME;
    }
}
