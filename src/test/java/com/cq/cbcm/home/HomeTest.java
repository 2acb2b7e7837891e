/*
 * Robolectric tests for the home tab and the task hall. They cover the task list with its paging
 * and failure retry, and the routing from list rows, banners, notices and IntentRouter keys to
 * detail screens. They also cover the update dialog and the hall's filters, check-in state and
 * guide. The static helpers are imported by PagesTest too: tab() finds an embedded tab activity by
 * class, taskList() and rows() read the refreshable list, pull() scrolls to an end and drags past
 * it, and next() takes the next activity start queued on the application. Several tests call
 * next() once to drop a start queued earlier, so that later calls see the start their own click
 * caused.
 */
package com.cq.cbcm.home;

import static com.cq.cbcm.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.HomeActivity;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.myCenter.SystemNoticeDetailActivity;
import com.cq.cbcm.activity.taskHall.*;
import com.cq.cbcm.util.IntentRouter;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Detail screen for each ad_type, indexed by the type itself; index 0 has no screen, and types
     * 1 and 2 share AdDetailActivity.
     */
    static final Class<?>[] SCREENS = {null, AdDetailActivity.class, AdDetailActivity.class, AnswerDetailActivity.class,
            ArticleDetailActivity.class, MiaoshaDetailActivity.class, TaskDetailActivity.class, ContestsActivity.class};

    /** The tab activity that MainActivity embeds as a page of its pager. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T tab(Activity main, Class<T> type) {
        ViewGroup pager = main.findViewById(R.id.mViewPager);
        // Waits until the pager holds more than one page.
        waitFor(() -> pager.getChildCount() > 1, 100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The first view under each page's android.R.id.content frame carries the embedded
            // activity as its context.
            View page = ((ViewGroup) pager.getChildAt(i).findViewById(android.R.id.content)).getChildAt(0);
            if (type.isInstance(page.getContext())) {
                return (T) page.getContext();
            }
        }
        // If no page's activity is of that class, the test fails, naming the class.
        throw new AssertionError(type);
    }

    static int rows(ListView list) {
        // Header and footer views are subtracted so only data rows count; with no adapter yet the
        // count is 0.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static ListView taskList(Activity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullToRefreshListView1)).getRefreshableView();
        waitFor(() -> rows(list) > 0, 100);
        return list;
    }

    static JSONObject row(ListView list, int i) {
        // i counts data rows, so the header count is added to reach the adapter position.
        return (JSONObject) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    /**
     * Press, one move and release at x 50, 50 ms apart; equal fromY and toY make it a tap.
     */
    static void drag(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** Scrolls to the end (or the start) of the list, drags on past it and waits for the reload. */
    static void pull(PullToRefreshListView ptr, boolean atEnd) {
        ListView list = ptr.getRefreshableView();
        waitFor(() -> {
            // Scrolls 300 px at a time, re-checked by waitFor, until the last (or first) item is
            // visible.
            list.scrollListBy(atEnd ? 300 : -300);
            return atEnd ? list.getLastVisiblePosition() == list.getCount() - 1 : list.getFirstVisiblePosition() == 0;
        }, 50);
        // At the end the finger moves up from 300 to 50, and at the start down from 20 to 300,
        // past the list's edge.
        drag(ptr, atEnd ? 300 : 20, atEnd ? 50 : 300);
        // Returns only once the refresh started by the drag has ended.
        waitFor(() -> !ptr.isRefreshing(), 100);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent next() {
        // Pops the start, so each call sees the next one and no start is read twice.
        return shadowOf(app()).getNextStartedActivity();
    }

    static void choose(int id) {
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    static String toast() {
        // null when no toast has been shown yet.
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String url(Activity screen) {
        // The URL last given to the screen's webView1.
        return shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void homeShowsBannerNoticesAndTasksAndPagesThroughThem() {
        HomeActivity home = tab(start(), HomeActivity.class);
        PullToRefreshListView ptr = home.findViewById(R.id.pullToRefreshListView1);
        ListView list = taskList(home);
        List<String> shown = new ArrayList<>();
        // The notice ticker's first child has text once the notices have loaded.
        waitFor(() -> ((TextView) ((ViewGroup) home.findViewById(R.id.text_message)).getChildAt(0)).length() > 0, 100);
        texts(home.getWindow().getDecorView(), shown);
        assertTrue(shown.containsAll(List.of("欢迎加入", "夏日饮品新品上市", "新手红包")));
        assertEquals(10, rows(list));
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_home).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_new_answer).getVisibility());
        // This test logs no user in: the check-in state stays hidden, and the row tap at the end
        // leads to LoginActivity.
        assertEquals(View.GONE, home.findViewById(R.id.checkin_state).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // a failed pull-up asks for the same page again
        reply("user/getAdList", data -> {
            throw new IllegalStateException("down");
        });
        pull(ptr, true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.load_fail).getVisibility());
        // Clearing the injected failure lets the retry reach the real handler.
        server().replies.clear();
        pull(ptr, true);
        // The retried second page adds one row, 11 in all.
        assertEquals(11, rows(list));
        pull(ptr, true);
        // A further page has nothing, which is told by a toast.
        assertEquals("没有更多数据了", toast());
        pull(ptr, false);
        // Pulling at the start reloads the first page alone, back to 10 rows.
        assertEquals(10, rows(list));
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void tasksBannersAndNoticesOpenTheScreenTheirKindNames() throws Exception {
        // A fresh account with a full profile, so the home screen shows its check-in state.
        PagesTest.newUser("13920100003");
        HomeActivity home = tab(start(), HomeActivity.class);
        ListView list = taskList(home);
        waitFor(() -> home.findViewById(R.id.checkin_state).getVisibility() == View.VISIBLE, 100);
        // Drops a start already queued, so the next() in the loop reads the start caused by the
        // row.
        next();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list).performClick();
            Intent detail = next();
            int type = row(list, i).getInt("ad_type");
            types.add(type);
            assertEquals(SCREENS[type].getName(), detail.getComponent().getClassName());
            assertEquals(row(list, i).getString("id"), detail.getStringExtra("ad_id"));
            // Types 6 and 7 must carry flg 1 and 2; every other type expects 0, which is also
            // getIntExtra's result when the extra is absent.
            assertEquals(type == 6 ? 1 : type == 7 ? 2 : 0, detail.getIntExtra("flg", 0));
        }
        // The list must cover every ad_type from 1 to 7, so that the loop tests every route.
        assertTrue(types.containsAll(List.of(1, 2, 3, 4, 5, 6, 7)));

        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_home)).getChildAt(0);
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Banner pages 4 to 7 are shown in turn without animation, and a drag in place taps
            // each one.
            banner.setCurrentItem(4 + i, false);
            drag(banner, 50, 50);
            opened.add(next());
        }
        assertEquals("101", opened.get(0).getStringExtra("ad_id"));
        assertEquals(SCREENS[5].getName(), opened.get(1).getComponent().getClassName());
        // The third banner carries its target as an int extra named id.
        assertEquals(2, opened.get(2).getIntExtra("id", 0));
        Activity web = open(opened.get(3));
        assertEquals("新手指南", text(web, R.id.top_title));
        assertTrue(url(web).endsWith("/page/help"));
        for (int type : new int[]{3, 4, 6, 7}) {
            // Keys take the form ad_<id>:<id>; for type 3 this is ad_103:103, and each type must
            // reach its SCREENS entry.
            IntentRouter.navigate(home, "ad_10" + type + ":10" + type, String.valueOf(type), "");
            assertEquals(SCREENS[type].getName(), next().getComponent().getClassName());
        }
        // A plain ad: key with type 3 still passes the id after the colon as ad_id.
        IntentRouter.navigate(home, "ad:103", "3", "");
        assertEquals("103", next().getStringExtra("ad_id"));

        home.findViewById(R.id.text_message).performClick();
        Intent notice = next();
        assertEquals(SystemNoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        // The first notice has id 1.
        assertEquals(1, notice.getIntExtra("id", 0));
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogOnce() {
        // The installed version is set to 0.9 so that the server's 1.0 counts as newer.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        HomeActivity home = tab(start(), HomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.0", text(dialog.getWindow().getDecorView(), R.id.exit_title));
        dialog.findViewById(R.id.exit_negative).performClick();
        assertFalse(dialog.isShowing());
        // Drops an earlier start so the next one read is the tile's.
        next();
        // Opening the task hall from the red-packet tile and loading its list must not bring the
        // update dialog back: one dialog has been shown in all.
        home.findViewById(R.id.linear_red_packet).performClick();
        taskList(open(next()));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void taskHallFromAHomeTileFiltersShowsCheckInStateAndTheGuide() throws Exception {
        // An account for which the hall shows both the check-in state and the newbie guide.
        login("13800000001", "123456");
        HomeActivity home = tab(start(), HomeActivity.class);
        taskList(home);
        next();
        home.findViewById(R.id.linear_red_packet).performClick();
        Activity hall = open(next());
        ListView list = taskList(hall);
        // The red-packet tile opens the hall filtered to the 答题 task type, with a single task of
        // task_type 3.
        assertEquals("答题", text(hall, R.id.tab_task_name));
        assertEquals(1, rows(list));
        assertEquals(3, row(list, 0).getInt("task_type"));
        waitFor(() -> hall.findViewById(R.id.checkin_state).getVisibility() == View.VISIBLE
                && hall.findViewById(R.id.newbie_guide).getVisibility() == View.VISIBLE, 100);

        hall.findViewById(R.id.tab_state).performClick();
        // The ended state leaves no task of that type, so the empty view shows.
        choose(R.id.state_over);
        waitFor(() -> hall.findViewById(R.id.load_no_content).getVisibility() == View.VISIBLE, 100);
        assertEquals(0, rows(list));
        hall.findViewById(R.id.tab_task).performClick();
        // Widening the task type to all while the state filter stays on ended brings rows back.
        choose(R.id.task_all);
        waitFor(() -> hall.findViewById(R.id.load_no_content).getVisibility() != View.VISIBLE, 100);
        assertEquals("已结束", text(hall, R.id.tab_state_name));
        assertEquals("春季家电促销", row(list, 0).getString("title"));

        // a failed pull-up asks for the same page again
        hall.findViewById(R.id.tab_state).performClick();
        choose(R.id.state_all);
        // Both filters set to all give a full first page of ten rows.
        waitFor(() -> rows(list) == 10, 100);
        reply("user/getAdList", data -> {
            throw new IllegalStateException("down");
        });
        pull(hall.findViewById(R.id.pullToRefreshListView1), true);
        assertEquals(View.VISIBLE, hall.findViewById(R.id.load_fail).getVisibility());
        server().replies.clear();
        pull(hall.findViewById(R.id.pullToRefreshListView1), true);
        assertTrue(rows(list) > 10);

        hall.findViewById(R.id.ll_novice).performClick();
        Activity guide = follow(hall);
        assertEquals("新手挣钱秘籍", text(guide, R.id.top_title));
        assertEquals("file:///android_asset/novice_radier.html", url(guide));
        // Opening the asset throws if novice_radier.html is not packaged, so the loaded URL points
        // at a real file.
        guide.getAssets().open("novice_radier.html").close();
    }
}
