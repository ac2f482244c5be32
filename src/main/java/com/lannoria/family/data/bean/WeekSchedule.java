/*
 * Holds what a week view needs: the date that picks which week to show, a start-time label, and
 * the schedule entries both as one flat list and as nested lists. It offers plain getters and
 * setters only.
 */
package com.lannoria.family.data.bean;

import com.lannoria.greenDao.bean.ScheduleBean;

import java.util.List;

public class WeekSchedule {

    /**
     * 表示当前要显示哪一周的日程
     */
    private String currentDate;

    /**
     * 内容："2021年7月28日"
     */
    private String startTime;

    private List<ScheduleBean> weekSchedulData;

    /**
     * Nested form of the entries; nothing here keeps it consistent with weekSchedulData, so
     * callers that set one must update the other themselves.
     */
    private List<List<ScheduleBean>>  weekScheduleList;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public List<ScheduleBean> getWeekSchedulData() {
        return weekSchedulData;
    }

    public void setWeekSchedulData(List<ScheduleBean> weekSchedulData) {
        this.weekSchedulData = weekSchedulData;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<List<ScheduleBean>> getWeekScheduleList() {
        return weekScheduleList;
    }

    public void setWeekScheduleList(List<List<ScheduleBean>> weekScheduleList) {
        this.weekScheduleList = weekScheduleList;
    }
}
