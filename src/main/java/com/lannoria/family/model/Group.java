/*
 * One group title of an expandable list, fixed at construction and read through getgName.
 */
package com.lannoria.family.model;

/**
 * 可展开列表的分组
 */
public class Group {
    private String gName;

    public Group(String gName) {
        this.gName = gName;
    }

    public String getgName() {
        return gName;
    }
}
