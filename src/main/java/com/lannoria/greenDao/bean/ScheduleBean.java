/*
 * A plain value for one work plan, with its begin and end dates and times held as separate
 * strings. The plan fields have getters only, and this class never assigns them.
 */
package com.lannoria.greenDao.bean;

/**
 * 日程中的一项工作计划。
 */
public class ScheduleBean {

    private String workPlanId;
    private String name;
    private String beginDate;
    private String beginTime;
    private String endDate;
    private String endTime;
    private String isCurrent;

    public String getWorkPlanId() {
        return workPlanId;
    }

    public String getName() {
        return name;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * The only field this class lets callers change.
     */
    public void setIsCurrent(String isCurrent) {
        this.isCurrent = isCurrent;
    }
}
