/*
 * Returning true from onTouch marks every touch as handled, so the view's own touch handling never
 * runs.
 */
package com.cq.cbcm.fragment;

import android.view.MotionEvent;
import android.view.View;

class TaskTouchListener implements View.OnTouchListener {
    final TaskFragment fragment;

    TaskTouchListener(TaskFragment fragment) {
        this.fragment = fragment;
    }

    // Consumes every touch event
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
