/*
 * Stand-in for haibin's CalendarView library (com.haibin.calendarview), which no registry serves: a
 * month grid (or, after an upward swipe, the selected week) that marks today, the selected day and the
 * days given by setSchemeDate; a tap selects a day (unless the intercept listener takes it), a sideways
 * swipe turns the month, and showYearSelectLayout picks a year.
 */
package com.haibin.calendarview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends View {
    private static final String WEEK = "日一二三四五六";

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int year;
    private int month;
    private Calendar selected;
    private boolean monthView = true;
    private Map<String, Calendar> schemes = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private final float density;

    private OnCalendarSelectListener selectListener;
    private OnCalendarLongClickListener longClickListener;
    private boolean preventLongPressedSelected;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;
    private OnWeekChangeListener weekChangeListener;
    private OnViewChangeListener viewChangeListener;
    private OnCalendarInterceptListener interceptListener;
    private OnYearViewChangeListener yearViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        year = curYear;
        month = curMonth;
        selected = Calendar.of(curYear, curMonth, curDay);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null) {
                    click(day);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null && longClickListener != null) {
                    longClickListener.onCalendarLongClick(day);
                    if (!preventLongPressedSelected) {
                        click(day);
                    }
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    moveMonth(vx < 0 ? 1 : -1);
                } else {
                    // A vertical fling switches between month and week view here, whereas in the
                    // library the switch comes from dragging within CalendarLayout.
                    setMonthView(vy > 0);
                }
                return true;
            }
        });
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** The seven days, Sunday to Saturday, of the week that holds the selected day. */
    public List<Calendar> getCurrentWeekCalendars() {
        List<Calendar> week = new ArrayList<>();
        java.util.Calendar c = new java.util.GregorianCalendar(selected.getYear(), selected.getMonth() - 1, selected.getDay());
        // Weeks always start on Sunday in this stub, in this list, the header and the grid,
        // whereas the library lets the first weekday be set.
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            week.add(Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }

    /** Marks the days of the map (keyed by Calendar.toString) with their scheme colour. */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map == null ? new HashMap<String, Calendar>() : map;
        Calendar mark = schemes.get(selected.toString());
        selected.setScheme(mark == null ? null : mark.getScheme());
        selected.setSchemeColor(mark == null ? 0 : mark.getSchemeColor());
        invalidate();
    }

    /** Opens a list of years around the given one; the year picked is shown at the same month. */
    public void showYearSelectLayout(int year) {
        // A plain dialog listing the 21 years from ten before to ten after the given one stands in
        // for the library's year view inside the calendar, and the year-view listener's false and
        // true bracket the dialog's opening and dismissal.
        final String[] years = new String[21];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(year - 10 + i);
        }
        if (yearViewChangeListener != null) {
            yearViewChangeListener.onYearViewChange(false);
        }
        new AlertDialog.Builder(getContext())
                .setItems(years, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int picked = Integer.parseInt(years[which]);
                        if (yearChangeListener != null) {
                            yearChangeListener.onYearChange(picked);
                        }
                        moveMonth((picked - CalendarView.this.year) * 12);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (yearViewChangeListener != null) {
                            yearViewChangeListener.onYearViewChange(true);
                        }
                    }
                })
                .show();
    }

    boolean isMonthView() {
        return monthView;
    }

    void setMonthView(boolean monthView) {
        if (this.monthView == monthView) {
            return;
        }
        this.monthView = monthView;
        requestLayout();
        invalidate();
        if (viewChangeListener != null) {
            viewChangeListener.onViewChange(monthView);
        }
    }

    private void moveMonth(int months) {
        if (months == 0) {
            return;
        }
        java.util.Calendar c = new java.util.GregorianCalendar(year, month - 1, 1);
        c.add(java.util.Calendar.MONTH, months);
        year = c.get(java.util.Calendar.YEAR);
        month = c.get(java.util.Calendar.MONTH) + 1;
        int day = Math.min(selected.getDay(), c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        // The selection follows to the same day of the new month, clamped to its length, without
        // any select callback, while the library reports selections made by paging with isClick
        // false.
        selected = Calendar.of(year, month, day);
        invalidate();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        if (weekChangeListener != null) {
            weekChangeListener.onWeekChange(getCurrentWeekCalendars());
        }
    }

    private void click(Calendar day) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        Calendar mark = schemes.get(day.toString());
        if (mark != null) {
            day.setScheme(mark.getScheme());
            day.setSchemeColor(mark.getSchemeColor());
        }
        boolean otherMonth = day.getYear() != year || day.getMonth() != month;
        selected = day;
        if (otherMonth) {
            year = day.getYear();
            month = day.getMonth();
            if (monthChangeListener != null) {
                monthChangeListener.onMonthChange(year, month);
            }
        }
        invalidate();
        if (selectListener != null) {
            // isClick is always true here, since only taps and long presses reach this method.
            selectListener.onCalendarSelect(day, true);
        }
    }

    /** The days shown: the month's weeks (six rows), or the selected day's week. */
    private List<Calendar> shownDays() {
        if (!monthView) {
            return getCurrentWeekCalendars();
        }
        List<Calendar> days = new ArrayList<>();
        java.util.Calendar c = new java.util.GregorianCalendar(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 42; i++) {
            days.add(Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private float headerHeight() {
        return 28 * density;
    }

    private Calendar dayAt(float x, float y) {
        if (y < headerHeight() || getWidth() == 0) {
            return null;
        }
        List<Calendar> days = shownDays();
        int rows = days.size() / 7;
        int row = (int) ((y - headerHeight()) / ((getHeight() - headerHeight()) / rows));
        int col = (int) (x / (getWidth() / 7f));
        int index = row * 7 + Math.min(col, 6);
        return row < rows ? days.get(index) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = monthView ? 6 : 1;
        int height = (int) (headerHeight() + rows * 48 * density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(13 * density);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK.substring(i, i + 1), cellW * i + cellW / 2, headerHeight() * 0.7f, paint);
        }
        List<Calendar> days = shownDays();
        float cellH = (getHeight() - headerHeight()) / (days.size() / 7);
        for (int i = 0; i < days.size(); i++) {
            Calendar day = days.get(i);
            float cx = cellW * (i % 7) + cellW / 2;
            float top = headerHeight() + cellH * (i / 7);
            boolean isSelected = day.toString().equals(selected.toString());
            if (isSelected) {
                paint.setColor(0xFF3F8CFF);
                canvas.drawCircle(cx, top + cellH / 2, Math.min(cellW, cellH) / 2 - 2 * density, paint);
            }
            boolean inMonth = !monthView || day.getMonth() == month;
            paint.setColor(isSelected ? Color.WHITE : day.isCurrentDay() ? 0xFF3F8CFF : inMonth ? Color.BLACK : Color.LTGRAY);
            paint.setTextSize(15 * density);
            canvas.drawText(String.valueOf(day.getDay()), cx, top + cellH * 0.48f, paint);
            paint.setTextSize(10 * density);
            canvas.drawText(day.getLunar(), cx, top + cellH * 0.75f, paint);
            Calendar mark = schemes.get(day.toString());
            if (mark != null) {
                paint.setColor(mark.getSchemeColor());
                canvas.drawCircle(cx, top + cellH * 0.9f, 2.5f * density, paint);
            }
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnCalendarLongClickListener(OnCalendarLongClickListener listener, boolean preventLongPressedSelected) {
        this.longClickListener = listener;
        this.preventLongPressedSelected = preventLongPressedSelected;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        this.weekChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.viewChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        this.interceptListener = listener;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        this.yearViewChangeListener = listener;
    }

    public interface OnCalendarSelectListener {
        /**
         * This is never called here, because this stub has no date range, unlike the library,
         * which sends days outside its set range to this method.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarLongClickListener {
        /**
         * This is never called here, as no day is out of range in this stub.
         */
        void onCalendarLongClickOutOfRange(Calendar calendar);

        void onCalendarLongClick(Calendar calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }
}
