package com.cq.cbcm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.cq.cbcm.AppHarness;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.myCenter.BusinessCooperationActivity;
import com.cq.cbcm.widget.CalendarView;
import com.cq.cbcm.widget.CustomExitDialog;
import com.cq.cbcm.widget.ScrollDateDialog;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase.Mode;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives custom widgets on a live screen: the pull-to-refresh list, the exit and date dialogs, and
 * the check-in calendar. The pull helper sends a down-move-up gesture starting at y=300, where a
 * positive dy pulls from the top and a negative one from the bottom. Each test records listener
 * and click callbacks in the shared calls list and compares its final contents. The calendar test
 * counts circles drawn onto a bitmap canvas through Robolectric's canvas shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Collects callback names in order; each test instance starts with it empty.
     */
    private final List<String> calls = new ArrayList<String>();

    private static BaseActivity screen() {
        return AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), BusinessCooperationActivity.class));
    }

    /**
     * The move and up events share the offset, so the whole gesture ends 300+dy from its start;
     * 400 pulls down, -400 pulls up.
     */
    private static void pull(View list, float dy) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 300 + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 300 + dy, 0));
    }

    @Test
    public void refreshListRunsThePullsItsModeAllowsOneAtATime() {
        BaseActivity screen = screen();
        PullToRefreshListView list = new PullToRefreshListView(screen);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                calls.add("down");
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                calls.add("up");
            }
        });
        // The second pull down arrives while the first refresh is still running, so only one
        // "down" is recorded.
        pull(list, 400);
        pull(list, 400);
        assertEquals("[down]", calls.toString());
        // Completing through the screen ends the refresh, and only then is the pull up accepted.
        screen.onRefreshComplete(list);
        assertFalse(list.isRefreshing());
        pull(list, -400);
        screen.onRefreshComplete(list);
        // In PULL_FROM_END a pull down does nothing, and in PULL_FROM_START a pull up does
        // nothing, so the list stays [down, up].
        list.setMode(Mode.PULL_FROM_END);
        pull(list, 400);
        list.setMode(Mode.PULL_FROM_START);
        pull(list, -400);
        assertEquals("[down, up]", calls.toString());
    }

    @Test
    public void dialogsHandTheChoiceToTheCaller() {
        BaseActivity screen = screen();
        CustomExitDialog exit = new CustomExitDialog(screen, 1, false, "确定退出登录？", "");
        exit.setPositiveButton(v -> calls.add("yes"));
        exit.setNegativeButton(v -> calls.add("no"));
        // Each button runs the listener set for it, positive before negative here.
        exit.findViewById(R.id.exit_positive).performClick();
        exit.findViewById(R.id.exit_negative).performClick();
        assertEquals("[yes, no]", calls.toString());
        // In this form the negative button is hidden and the dialog cannot be cancelled.
        CustomExitDialog forced = new CustomExitDialog(screen, 2, true, "2.0", "");
        assertEquals(View.GONE, forced.findViewById(R.id.exit_negative).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());

        ScrollDateDialog date = new ScrollDateDialog(screen, R.style.MyDialog);
        // The dialog is shown before its pickers are set.
        date.show();
        ((NumberPicker) date.findViewById(R.id.picker_year)).setValue(1992);
        ((NumberPicker) date.findViewById(R.id.picker_month)).setValue(2);
        ((NumberPicker) date.findViewById(R.id.picker_day)).setValue(9);
        // Month 2 and day 9 are padded to two digits in the year-month-day result.
        assertEquals("1992-02-09", date.getSelectDate());
    }

    @Test
    public void calendarMarksEachCheckedDayOnce() {
        CalendarView calendar = new CalendarView(screen());
        // Gives the view a 700x700 size so it has room to draw its days.
        calendar.layout(0, 0, 700, 700);
        // Day 2 appears twice but is marked once, giving three circles for four entries.
        calendar.initCheckInDate(Arrays.asList(1, 2, 2, 5));
        assertEquals(3, circles(calendar));
        // A new list replaces the old one, so only one circle is drawn rather than four.
        calendar.initCheckInDate(Arrays.asList(3));
        assertEquals(1, circles(calendar));
    }

    private static int circles(View view) {
        // A fresh canvas per call, so each count covers only one draw pass.
        Canvas canvas = new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Counts the circles drawn during that pass.
        return shadowOf(canvas).getCirclePaintHistoryCount();
    }
}
