/*
 * Dialog with year, month and day NumberPickers whose wheels are set up in onCreate, which runs on
 * the first show(); until then the pickers are null, so getSelectDate must come after show().
 * Changing the year or the month recomputes how many days the day wheel offers.
 */
package com.cq.cbcm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.cq.cbcm.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Birthday picker: year, month and day wheels (the day wheel follows the month's length). After
 * show() the caller wires submit and reads getSelectDate(); cancel just closes it.
 */
public class ScrollDateDialog extends Dialog {

    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;

    public ScrollDateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scroll_date);
        mYear = (NumberPicker) findViewById(R.id.picker_year);
        mMonth = (NumberPicker) findViewById(R.id.picker_month);
        mDay = (NumberPicker) findViewById(R.id.picker_day);
        mYear.setMinValue(1940);
        // Years run from 1940 to the current year, starting at 1990.
        mYear.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        mYear.setValue(1990);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mDay.setMinValue(1);
        updateDays();
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        mYear.setOnValueChangedListener(change);
        mMonth.setOnValueChangedListener(change);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets the day wheel's maximum to the chosen month's length; Calendar months are zero-based,
     * hence the minus one. Example: 2000 and month 2 give 29, and a day of 31 drops to 30 when the
     * month turns to April.
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The chosen date as yyyy-MM-dd. */
    public String getSelectDate() {
        // Locale.US keeps the digits ASCII; 1990, 3, 7 gives 1990-03-07.
        return String.format(Locale.US, "%04d-%02d-%02d", mYear.getValue(), mMonth.getValue(), mDay.getValue());
    }
}
