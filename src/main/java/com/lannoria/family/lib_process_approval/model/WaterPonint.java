/*
 * Describes one point through text attributes read by getters, and also serves as one report row
 * through dateTime and value.
 */
package com.lannoria.family.lib_process_approval.model;

/**
 * 水环境的一个点位（信号点、流量点、环境监测点），报表列表中也作一条记录（dateTime、value）。
 */
public class WaterPonint {
    private String id;
    private String area;
    private String standard;
    private String num;
    private String medium;
    private String location;
    private String identify;
    private String controlStyle;
    /**
     * Only dateTime and value have setters, so code that reuses this type for report rows can
     * change just those two; every other field keeps whatever it was filled with.
     */
    private String dateTime;
    /**
     * A primitive double, so an unset value reads 0.0 rather than null and cannot be told apart
     * from a real zero.
     */
    private double value;

    public String getId() {
        return id;
    }

    public String getArea() {
        return area;
    }

    public String getStandard() {
        return standard;
    }

    public String getNum() {
        return num;
    }

    public String getMedium() {
        return medium;
    }

    public String getLocation() {
        return location;
    }

    public String getIdentify() {
        return identify;
    }

    public String getControlStyle() {
        return controlStyle;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
