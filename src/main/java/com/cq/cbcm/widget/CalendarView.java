/*
 * Sizes and paints the current month, which is read from the clock on each measure and draw. init
 * fixes a 40 dp row height and the paints. onMeasure asks for a header row plus one row per week
 * the month spans. onDraw writes the week-day header, then places each day by the weekday of the
 * 1st. initCheckInDate replaces the marked days and invalidates, so the next draw shows them.
 */
package com.cq.cbcm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Check-in calendar of the current month: a week-day header and a 7-column grid of days; the days
 * given to initCheckInDate are drawn in an orange disc, today's number in orange.
 */
public class CalendarView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ORANGE = Color.parseColor("#FF6905");

    private final List<Integer> mCheckedDays = new ArrayList<Integer>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRowHeight;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mRowHeight = 40 * density;
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDiscPaint.setColor(ORANGE);
    }

    /** Marks these days of the current month as checked in and redraws. */
    public void initCheckInDate(List<Integer> days) {
        // Clearing first makes each call replace the marked days, and null leaves none marked.
        mCheckedDays.clear();
        if (days != null) {
            mCheckedDays.addAll(days);
        }
        invalidate();
    }

    /** Weeks (rows) the current month spans. */
    private int weekRows() {
        Calendar c = firstOfMonth();
        // Blank cells before the 1st plus the days, rounded up to whole weeks: a month starting
        // Saturday (DAY_OF_WEEK 7) with 31 days gives 6 + 31 = 37 cells, and (37 + 6) / 7 = 6
        // rows.
        int cells = c.get(Calendar.DAY_OF_WEEK) - 1 + c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return (cells + 6) / 7;
    }

    private Calendar firstOfMonth() {
        Calendar c = Calendar.getInstance();
        // Only the day changes, so the year and month stay those of now.
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a width limit the view asks for seven row heights, which makes the cells square;
        // otherwise it takes the size it is given.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (7 * mRowHeight) : MeasureSpec.getSize(widthMeasureSpec);
        // The extra row is the week-day header; resolveSize keeps the height within the parent's
        // limit.
        int height = (int) (mRowHeight * (1 + weekRows()));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        // ascent is negative, so this offset moves the baseline down until the glyphs are centred
        // on the row's middle.
        float textOffset = -(mTextPaint.ascent() + mTextPaint.descent()) / 2;
        mTextPaint.setColor(Color.parseColor("#858585"));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2, mRowHeight / 2 + textOffset, mTextPaint);
        }

        Calendar c = firstOfMonth();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, which gives 0 to 6 leading blanks, matching WEEK
        // starting at 日.
        int offset = c.get(Calendar.DAY_OF_WEEK) - 1;
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // 0.4 of the smaller cell side keeps the disc inside its cell.
        float radius = Math.min(cell, mRowHeight) * 0.4f;
        for (int day = 1; day <= maxDay; day++) {
            int index = offset + day - 1;
            float cx = cell * (index % 7) + cell / 2;
            // With offset 3, day 5 gets index 7, so column 0 and grid row 1; the +1 skips the
            // header, so it is drawn in the second row of days.
            float cy = mRowHeight * (index / 7 + 1) + mRowHeight / 2;
            // contains boxes day and compares by value, and a checked day stays white even when it
            // is today.
            if (mCheckedDays.contains(day)) {
                canvas.drawCircle(cx, cy, radius, mDiscPaint);
                mTextPaint.setColor(Color.WHITE);
            } else {
                mTextPaint.setColor(day == today ? ORANGE : Color.parseColor("#333333"));
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, mTextPaint);
        }
    }
}
