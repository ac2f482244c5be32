/*
 * Keeps the chosen date as five ints (year, month, day, hour, minute) in value and shows them in
 * five NumberPickers inside a bottom dialog. On confirm it passes the formatted result to the
 * handler. The start and end bounds are parsed once in the constructor. show clamps the initial
 * value into them, builds the dialog on first use and hides the unused columns. Every wheel change
 * calls refresh, which narrows each column's range from left to right, so the chosen date stays
 * within the bounds and the month's length.
 */
package com.lannoria.family.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期时间选择器：在起止时间之间滚动选择年、月、日（可选时、分），确定后把结果交给 ResultHandler。
 * type 为 2 时只选年月（yyyy-MM），其余为 yyyy-MM-dd，showSpecificTime(true) 时为 yyyy-MM-dd HH:mm。
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * The widest range of each field, in order year, month, day, hour, minute. They also fill the
     * parts a bound string leaves out, so a start of "2020" means 2020-01-01 00:00 and an end of
     * "2030" means 2030-12-31 23:59.
     */
    private static final int[] MIN = {0, 1, 1, 0, 0};
    private static final int[] MAX = {9999, 12, 31, 23, 59};

    private Context context;
    private ResultHandler handler;
    private int[] start, end;
    private int[] value = new int[5];
    private int type;
    private boolean showTime;
    private boolean isLoop = true;
    private Dialog dialog;
    private NumberPicker[] pickers = new NumberPicker[5];

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate, int type) {
        this.context = context;
        this.handler = resultHandler;
        this.type = type;
        start = parse(startDate, MIN);
        end = parse(endDate, MAX);
    }

    public void showSpecificTime(boolean show) {
        showTime = show;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /** 以今天打开 */
    public void showDate() {
        show(null);
    }

    /** 以给定时间（yyyy-MM-dd HH:mm 或其前缀）打开，空或无法识别时用当前时间 */
    public void show(String time) {
        Calendar c = Calendar.getInstance();
        value = parse(time, new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)});
        // compare orders the fields from the year down, so a time before start or after end is
        // replaced by a copy of that bound.
        if (compare(value, start) < 0) {
            value = start.clone();
        } else if (compare(value, end) > 0) {
            value = end.clone();
        }
        // The dialog and pickers are made once and reused by later show calls, while type and
        // showTime are read again through columns() each time.
        if (dialog == null) {
            initDialog();
        }
        for (int i = 0; i < 5; i++) {
            pickers[i].setVisibility(i < columns() ? View.VISIBLE : View.GONE);
        }
        refresh();
        dialog.show();
    }

    private int columns() {
        // type 2 gives year and month only; otherwise showTime decides between 3 and 5 columns.
        return type == 2 ? 2 : (showTime ? 5 : 3);
    }

    private void initDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button("取消");
        TextView title = button("");
        TextView select = button("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(select);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 5; i++) {
            final int index = i;
            pickers[i] = new NumberPicker(context);
            // Blocking descendant focus stops the picker's inner text field from taking focus and
            // opening the keyboard.
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // A change in an earlier column can alter the ranges of later ones, so every
                    // change re-runs refresh over all columns.
                    value[index] = newVal;
                    refresh();
                }
            });
            row.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.handle(format());
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF00A6F7);
        tv.setPadding(40, 30, 40, 30);
        return tv;
    }

    /** 按起止时间限定每一列的范围，并把选中值收进范围内 */
    private void refresh() {
        boolean low = true, high = true;
        for (int i = 0; i < columns(); i++) {
            // The day column's upper limit is the length of the chosen month, for example 29 for
            // 2024-02.
            int max = i == 2 ? days(value[0], value[1]) : MAX[i];
            // low stays true only while every earlier column equals start, and only then is this
            // column bounded below by start. For example, with start 2020-05-10, year 2020 limits
            // months to 5..12, but year 2021 allows 1..12; high works the same way for end.
            int min = low ? start[i] : MIN[i];
            if (high) {
                max = Math.min(max, end[i]);
            }
            value[i] = Math.max(min, Math.min(max, value[i]));
            pickers[i].setMinValue(min);
            // Math.max keeps the maximum at least the minimum, as NumberPicker needs.
            pickers[i].setMaxValue(Math.max(min, max));
            pickers[i].setValue(value[i]);
            pickers[i].setWrapSelectorWheel(isLoop);
            low = low && value[i] == start[i];
            high = high && value[i] == end[i];
        }
    }

    private String format() {
        if (columns() == 2) {
            return String.format(Locale.CHINA, "%04d-%02d", value[0], value[1]);
        }
        String date = String.format(Locale.CHINA, "%04d-%02d-%02d", value[0], value[1], value[2]);
        return columns() == 5 ? date + String.format(Locale.CHINA, " %02d:%02d", value[3], value[4]) : date;
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 5; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }

    private static int days(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear resets every field so that only the given year and month decide the month length
        // computed.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 依次取出字符串里的年、月、日、时、分，缺的用 defaults 补 */
    private static int[] parse(String time, int[] defaults) {
        int[] fields = defaults.clone();
        Matcher m = Pattern.compile("\\d+").matcher(time == null ? "" : time);
        // Takes up to five runs of digits in order, whatever separates them; for example,
        // "2023/7/5 8:3" gives 2023, 7, 5, 8, 3, and any further runs are ignored.
        for (int i = 0; i < 5 && m.find(); i++) {
            fields[i] = Integer.parseInt(m.group());
        }
        // Caps the day to the month's length, so 2023-02-31 becomes 2023-02-28.
        fields[2] = Math.min(fields[2], days(fields[0], fields[1]));
        return fields;
    }
}
