/*
 * Holds four text values and an Integer image behind plain getters and setters; nothing is checked
 * or converted.
 */
package com.lannoria.family.model;

public class ReportMenuModel {

    private String strClass;
    /**
     * intOrder is a String, so ordering by it as text puts "10" before "9"; numeric order needs a
     * parse first.
     */
    private String intOrder;
    private String strContentName;
    private String strTitle;
    /**
     * image is a boxed Integer; unboxing it to int while unset throws NullPointerException.
     */
    private Integer image;

    public String getStrClass() {
        return strClass;
    }

    public void setStrClass(String strClass) {
        this.strClass = strClass;
    }

    public String getIntOrder() {
        return intOrder;
    }

    public void setIntOrder(String intOrder) {
        this.intOrder = intOrder;
    }

    public String getStrContentName() {
        return strContentName;
    }

    public void setStrContentName(String strContentName) {
        this.strContentName = strContentName;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public Integer getImage() {
        return image;
    }

    public void setImage(Integer image) {
        this.image = image;
    }
}
