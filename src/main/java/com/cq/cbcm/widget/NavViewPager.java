package com.cq.cbcm.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's tab pager. setSlip(false) stops swiping between tabs; the bottom bar still
 * switches them through setCurrentItem.
 */
public class NavViewPager extends MyViewPager {

    public NavViewPager(Context context) {
        super(context);
    }

    public NavViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlip(boolean slip) {
        // This is the same switch as setPagingEnabled: true allows swiping, false leaves only
        // setCurrentItem.
        setPagingEnabled(slip);
    }
}
