/*
 * A month grid of 6×7 reusable TextViews with a parallel array of their date strings. The
 * constructor builds the cells once and shows the current month. showCalendar then refills every
 * cell's number, colour, background and date for the given month. lastMonth, nextMonth and the
 * background setters all go through showCalendar, so each of them also fires the date-changed
 * listener. Clicks look up the cell's stored date and pass it on with its row and column.
 */
package com.cyviro.traderunion.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar: a row of weekday names over six weeks of days, Sunday first, with the days of
 * the neighbouring months greyed. Dates are "yyyy/MM/dd". Clicking a day reports its row, column
 * and date; a day can be given a background.
 */
public class KCalendar extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat) throws ParseException;
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    /**
     * cells and dates are indexed alike, row 0 to 5 and column 0 to 6. Each dates entry holds the
     * "yyyy/MM/dd" text of the cell with the same index.
     */
    private final TextView[][] cells = new TextView[6][7];
    private final String[][] dates = new String[6][7];
    /**
     * Keyed by the same zero-padded date text that dates holds, so a key must match that format
     * exactly to take effect. The value is a drawable resource id.
     */
    private final Map<String, Integer> backgrounds = new HashMap<>();
    private int year;
    private int month;
    private OnCalendarClickListener clickListener;
    private OnCalendarDateChangedListener dateChangedListener;

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        for (String day : WEEK) {
            TextView name = new TextView(context);
            name.setText(day);
            name.setGravity(Gravity.CENTER);
            header.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(header);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 12, 0, 12);
                final int r = row;
                final int c = col;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(r, c);
                    }
                });
                cells[row][col] = cell;
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, while showCalendar takes months 1 to 12. No listener can
        // be set yet at this point, so this first fill notifies nobody.
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    /**
     * Without a listener the click is dropped. A ParseException thrown by the listener is logged
     * here and goes no further.
     */
    private void click(int row, int col) {
        if (clickListener == null) {
            return;
        }
        try {
            clickListener.onCalendarClick(row, col, dates[row][col]);
        } catch (ParseException e) {
            Log.e("KCalendar", "bad date " + dates[row][col], e);
        }
    }

    public int getCalendarYear() {
        return year;
    }

    public int getCalendarMonth() {
        return month;
    }

    /**
     * row must be 0 to 5 and col 0 to 6; any other index throws ArrayIndexOutOfBoundsException.
     */
    public String getDate(int row, int col) {
        return dates[row][col];
    }

    /** Shows the month (1 to 12) of the year. */
    public void showCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar day = Calendar.getInstance();
        // clear() resets the time fields, so only the date is carried into the grid.
        day.clear();
        day.set(year, month - 1, 1);
        // Steps back to the Sunday on or before the 1st, since SUNDAY is 1. If the 1st is a
        // Wednesday (4), the grid starts 3 days earlier. If the 1st is a Sunday, it starts on the
        // 1st itself. 42 cells always cover a month, because at most 6 + 31 = 37 are needed.
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                String date = String.format(Locale.US, "%04d/%02d/%02d", day.get(Calendar.YEAR),
                        day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                dates[row][col] = date;
                TextView cell = cells[row][col];
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                // Days outside the shown month are greyed; the check compares with month - 1
                // because Calendar.MONTH is 0-based.
                cell.setTextColor(day.get(Calendar.MONTH) == month - 1 ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
                Integer background = backgrounds.get(date);
                if (background != null) {
                    cell.setBackgroundResource(background);
                } else {
                    // The cells are reused from month to month, so a cell with no background is
                    // reset here. Otherwise it would keep the background of the month shown
                    // before.
                    cell.setBackgroundColor(Color.TRANSPARENT);
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        if (dateChangedListener != null) {
            dateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    public void lastMonth() {
        // January steps back to December of the year before; December in nextMonth steps on to
        // January of the year after.
        showCalendar(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    public void nextMonth() {
        showCalendar(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
    }

    /**
     * Redraws the whole month, which also fires the date-changed listener. A date already stored
     * gets its resource replaced.
     */
    public void setCalendarDayBgColor(String date, int resId) {
        backgrounds.put(date, resId);
        showCalendar(year, month);
    }

    public void removeAllBgColor() {
        backgrounds.clear();
        showCalendar(year, month);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        clickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        dateChangedListener = listener;
    }
}
