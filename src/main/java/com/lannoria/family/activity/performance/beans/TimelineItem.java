/*
 * One timeline record, shown as time, title and description.
 */
package com.lannoria.family.activity.performance.beans;

/**
 * 绩效时间轴的一条记录
 */
public class TimelineItem {
    public String time;
    public String title;
    public String description;
}
