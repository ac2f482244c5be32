/*
 * Only the selection flag has a setter, so a screen can toggle it while userNo and username keep
 * the values they arrived with. As an int, the flag starts at 0.
 */
package com.lannoria.family.data.bean;

/**
 * 日程分享可选的人员，isSelect 为 1 表示已选
 */
public class ScheduleUser {
    private String userNo;
    private String username;
    private int isSelect;

    public String getUserNo() {
        return userNo;
    }

    public String getUsername() {
        return username;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
