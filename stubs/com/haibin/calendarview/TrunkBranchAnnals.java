/*
 * Stand-in for haibin's CalendarView library (com.haibin.calendarview): the year's name in the
 * sixty-year cycle of heavenly stems and earthly branches.
 */
package com.haibin.calendarview;

public class TrunkBranchAnnals {
    private static final String TRUNK = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCH = "子丑寅卯辰巳午未申酉戌亥";

    public static String getTrunkBranchYear(int year) {
        int n = ((year - 4) % 60 + 60) % 60;
        return "" + TRUNK.charAt(n % 10) + BRANCH.charAt(n % 12);
    }
}
