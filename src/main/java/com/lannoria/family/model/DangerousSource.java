/*
 * One hazard row with four text fields and plain accessors.
 */
package com.lannoria.family.model;

/**
 * 隐患列表的一行：检查类型（A 日常检查，B 巡检）、部门、时间和编号
 */
public class DangerousSource {
    private String id;
    /**
     * Holds a raw letter that is not limited to A or B here; turning it into a label is left to
     * the caller.
     */
    private String checkType;
    private String department;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
