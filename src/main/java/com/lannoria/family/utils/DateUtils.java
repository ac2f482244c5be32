package com.lannoria.family.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. The servers send dates as yyyyMMdd and times as HHmmss (or HHmm); the screens show
 * them as yyyy-MM-dd and HH:mm:ss. Dates the user picks are yyyy-MM-dd, which compare as text.
 */
public class DateUtils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * "20230501" becomes "2023-05-01"; anything that is not eight characters long stays as it is.
     */
    public static String changeDateType(String date) {
        if (date == null || date.length() != 8) {
            return date;
        }
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    /**
     * "20230501" becomes "2023/05/01"; anything that is not eight characters long stays as it is.
     */
    public static String changeDateType3(String date) {
        if (date == null || date.length() != 8) {
            return date;
        }
        return date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8);
    }

    /**
     * "083005" becomes "08:30:05" and "0830" becomes "08:30"; other lengths stay as they are.
     */
    public static String changeTimeType(String time) {
        if (time == null || (time.length() != 6 && time.length() != 4)) {
            return time;
        }
        String hm = time.substring(0, 2) + ":" + time.substring(2, 4);
        return time.length() == 6 ? hm + ":" + time.substring(4, 6) : hm;
    }

    /**
     * A server date and time as one text: with seconds when flag is 1, to the minute otherwise.
     */
    public static String toStringBuffer(String date, String time, int flag) {
        String showTime = changeTimeType(time);
        if (flag != 1 && showTime != null && showTime.length() > 5) {
            showTime = showTime.substring(0, 5);
        }
        return new StringBuffer().append(changeDateType(date)).append(" ").append(showTime).toString();
    }

    /**
     * A server period as "from ~ to", each to the minute.
     */
    public static String toStringBuffer(String fromDate, String fromTime, String toDate, String toTime) {
        return toStringBuffer(fromDate, fromTime, 0) + " ~ " + toStringBuffer(toDate, toTime, 0);
    }

    /**
     * True when the end date is the same as or later than the start date (both yyyy-MM-dd).
     */
    public static boolean compareDate(String endDate, String startDate) {
        return endDate.compareTo(startDate) >= 0;
    }

    /**
     * True when date1 is later than date2 (both yyyy-MM-dd).
     */
    public static boolean isDate2Bigger(String date1, String date2) {
        return date1.compareTo(date2) > 0;
    }

    /**
     * True when date1 is later than date2, both read with the given pattern; false if either
     * can't be read.
     */
    public static boolean isDateBigger(String date1, String date2, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return sdf.parse(date1).after(sdf.parse(date2));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Whole days from startDate to endDate, counted from the start of each day.
     */
    public static int getGapCount(Date startDate, Date endDate) {
        return (int) ((startOfDay(endDate) - startOfDay(startDate)) / (24 * 60 * 60 * 1000L));
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Today moved by distance days (negative for the past), as yyyy-MM-dd.
     */
    public static String getOldDate(int distance) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, distance);
        return format("yyyy-MM-dd", calendar.getTime());
    }

    /**
     * The year and month (1 to 12) as yyyyMM, e.g. "202305".
     */
    public static String getCurrentDate(int year, int month) {
        return String.format(Locale.CHINA, "%d%02d", year, month);
    }

    /**
     * Now moved by distance days, to the minute (yyyy-MM-dd HH:mm).
     */
    public static String getOldDateMM24(int distance) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, distance);
        return format("yyyy-MM-dd HH:mm", calendar.getTime());
    }

    /**
     * The yyyy-MM-dd date moved by distance days; "" if date can't be read.
     */
    public static String getNearDate(String date, int distance) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(date));
            calendar.add(Calendar.DATE, distance);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * An article's time shown as its date: milliseconds since 1970 or a text that begins with
     * yyyy-MM-dd.
     */
    public static String dateToString(String time) {
        if (time == null) {
            return "";
        }
        try {
            return getDateStr(Long.parseLong(time));
        } catch (NumberFormatException e) {
            return time.length() > 10 ? time.substring(0, 10) : time;
        }
    }

    /**
     * Milliseconds since 1970 as yyyy-MM-dd.
     */
    public static String getDateStr(long millis) {
        return format("yyyy-MM-dd", new Date(millis));
    }

    /**
     * A time in milliseconds since 1970, sent as text, shown as yyyy-MM-dd HH:mm; text that is
     * not a number stays as it is.
     */
    public static String getDate(String millis) {
        try {
            return format("yyyy-MM-dd HH:mm", new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /**
     * A time in milliseconds since 1970, sent as text, shown as yyyy-MM-dd; text that is not a
     * number stays as it is.
     */
    public static String getCtTime(String millis) {
        try {
            return getDateStr(Long.parseLong(millis));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /**
     * The time now, as a list shows when it was last refreshed.
     */
    public static String getTimeDescription() {
        return format("MM-dd HH:mm", new Date());
    }
}
