/*
 * Stand-in for haibin's CalendarView library (com.haibin.calendarview), which no registry serves: one day
 * of the calendar, with its lunar date (from the platform's ICU Chinese calendar) and its scheme mark.
 */
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

public class Calendar {
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;
    private String lunar = "";
    private Calendar lunarCalendar;
    /**
     * Festivals and the solar term always stay empty in this stub, while the library fills them
     * in.
     */
    private String gregorianFestival = "";
    private String traditionFestival = "";
    private String solarTerm = "";
    private int leapMonth;
    private boolean currentDay;

    /** The calendar day year-month-day (month from 1), with its lunar date worked out. */
    static Calendar of(int year, int month, int day) {
        Calendar c = new Calendar();
        c.year = year;
        c.month = month;
        c.day = day;
        java.util.Calendar today = java.util.Calendar.getInstance();
        c.currentDay = today.get(java.util.Calendar.YEAR) == year && today.get(java.util.Calendar.MONTH) + 1 == month
                && today.get(java.util.Calendar.DAY_OF_MONTH) == day;
        ChineseCalendar cc = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
        Calendar lunarDate = new Calendar();
        lunarDate.year = cc.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        lunarDate.month = cc.get(ChineseCalendar.MONTH) + 1;
        lunarDate.day = cc.get(ChineseCalendar.DAY_OF_MONTH);
        c.lunarCalendar = lunarDate;
        c.leapMonth = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? lunarDate.month : 0;
        c.lunar = lunarDate.day == 1 ? (c.leapMonth != 0 ? "闰" : "") + LUNAR_MONTHS[lunarDate.month - 1]
                : LUNAR_DAYS[lunarDate.day - 1];
        return c;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getLunar() {
        return lunar;
    }

    public Calendar getLunarCalendar() {
        return lunarCalendar;
    }

    public String getGregorianFestival() {
        return gregorianFestival;
    }

    public String getTraditionFestival() {
        return traditionFestival;
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public int getLeapMonth() {
        return leapMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    /** yyyyMMdd */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
