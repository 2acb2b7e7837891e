package com.cq.cbcm.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's tab pager. setSlip(false) stops swiping between tabs; the bottom bar still
 * switches them through setCurrentItem.
 */
public class NavViewPager extends ViewPager {

    private boolean mSlip = true;

    public NavViewPager(Context context) {
        super(context);
    }

    public NavViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlip(boolean slip) {
        mSlip = slip;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlip && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSlip && super.onInterceptTouchEvent(ev);
    }
}
