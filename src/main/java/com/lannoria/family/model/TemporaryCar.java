/*
 * Holds one temporary-car application row that is read only through getters. The fields get their
 * values without any constructor, and isSelect alone has a setter, which records the tick on a
 * row.
 */
package com.lannoria.family.model;

/**
 * 临时车申请（主档列表与车辆明细列表的一行，字段名同服务端返回）
 */
public class TemporaryCar {
    private String SEQNO;//申请编号
    private String SEQITEM;//车辆序号
    private String STATUS;//状态 N/S/A/E
    private String CREDATE;//创建日期
    private String PLATENO;//车牌号
    private String CARTYPENAME;//车辆类别
    private String GATENAME;//进入岗位
    private String isSelect;//是否勾选 "1"

    public String getSEQNO() {
        return SEQNO;
    }

    public String getSEQITEM() {
        return SEQITEM;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getCREDATE() {
        return CREDATE;
    }

    public String getPLATENO() {
        return PLATENO;
    }

    public String getCARTYPENAME() {
        return CARTYPENAME;
    }

    public String getGATENAME() {
        return GATENAME;
    }

    public String getIsSelect() {
        return isSelect;
    }

    /**
     * Stores the value unchecked; the field comment marks "1" as ticked.
     */
    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
