/*
 * Robolectric tests for the article tab, the check-in calendar and the web screens, reusing
 * HomeTest's helpers and AppHarness. newUser() uses post() to build a complete account through the
 * server's HTTP endpoints, then logs in through AppHarness. page() and titles() read an article
 * category's list from the fragment pager. checkIn() opens the check-in screen once its progress
 * bar is gone, and marked() finds which day numbers the calendar draws inside a circle by reading
 * a ShadowCanvas.
 */
package com.cq.cbcm.home;

import static com.cq.cbcm.AppHarness.*;
import static com.cq.cbcm.home.HomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.AdWebActivity;
import com.cq.cbcm.activity.FictionActivity;
import com.cq.cbcm.activity.WebActivity;
import com.cq.cbcm.activity.taskHall.AdDetailActivity;
import com.cq.cbcm.activity.taskHall.ArticleDetailActivity;
import com.cq.cbcm.activity.taskHall.CheckInActivity;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.core.WebInfo;
import com.cq.cbcm.model.ArticleListInfo;
import com.cq.cbcm.widget.CheckInErrorAlertDialog;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    static JSONObject post(String path, String form) throws Exception {
        // Posts a form body straight to the AppHarness server, not through the app, and returns
        // the reply's data object, or null when it has none.
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes());
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).optJSONObject("data");
    }

    /** Registers the mobile with a complete profile, as registration and the profile wizard do; then logs in. */
    static void newUser(String mobile) throws Exception {
        // Registering needs the code_name from a type 1 code request plus the code the server last
        // sent to that mobile.
        String codeName = post("user/sendCode", "type=1&mobile=" + mobile).getString("code_name");
        String token = post("user/register", "password=123456&mobile=" + mobile + "&code_name=" + codeName
                + "&code=" + server().lastCode(mobile)).getString("token_key");
        // The token from registration authorizes the profile edit.
        post("user/editDetails", "sex=1&birthday=1990-01-01&areas=cq&trade=1&earnings=1&education=1&interest=1&token_key=" + token);
        // Cached login info is cleared so that the login goes through afresh.
        CacheSet.clearLoginInfo(app());
        login(mobile, "123456");
    }

    static PullToRefreshListView page(ViewPager pager, int position) {
        waitFor(() -> {
            // The fragment's view exists only once the pager has created it, so this waits for a
            // view whose list has rows.
            View v = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
            return v != null && rows(((PullToRefreshListView) v.findViewById(R.id.pullToRefreshListView1)).getRefreshableView()) > 0;
        }, 100);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.pullToRefreshListView1);
    }

    static List<String> titles(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        List<String> titles = new ArrayList<>();
        // Data rows start at adapter position 1, after one header, and run up to rows(list).
        for (int i = 1; i <= rows(list); i++) {
            titles.add(((ArticleListInfo.ListBean) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    static CheckInActivity checkIn() {
        CheckInActivity screen = open(new Intent(app(), CheckInActivity.class));
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE, 100);
        return screen;
    }

    /** The day numbers the calendar draws inside a disc. */
    static List<String> marked(Activity screen) {
        // Drawing into an offscreen 320 by 400 bitmap lets the shadow canvas record each text and
        // circle the calendar paints.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.calendar_view).draw(canvas);
        ShadowCanvas c = shadowOf(canvas);
        List<String> days = new ArrayList<>();
        for (int t = 0; t < c.getTextHistoryCount(); t++) {
            for (int i = 0; i < c.getCirclePaintHistoryCount(); i++) {
                // A day counts as inside a disc when its text shares the circle's centre x and
                // lies within 20 px of its centre y; a text matching two circles is listed twice.
                if (c.getDrawnTextEvent(t).x == c.getDrawnCircle(i).centerX
                        && Math.abs(c.getDrawnTextEvent(t).y - c.getDrawnCircle(i).centerY) < 20) {
                    days.add(c.getDrawnTextEvent(t).text);
                }
            }
        }
        return days;
    }

    @Test
    public void articlesTabListsEachCategoryPagesAndOpensAnArticle() {
        FictionActivity fiction = tab(start(), FictionActivity.class);
        RadioGroup tabs = fiction.findViewById(R.id.rgChannel);
        ViewPager pager = fiction.findViewById(R.id.vpFragmentList);
        waitFor(() -> tabs.getChildCount() == 4, 100);
        // The fourth category tab reads 科技.
        assertEquals("科技", ((RadioButton) tabs.getChildAt(3)).getText().toString());
        assertEquals(List.of("手机省电的七个设置", "三道十分钟快手菜", "夏天喝水的五个小窍门", "暑期档电影片单"), titles(page(pager, 0)));

        tabs.getChildAt(1).performClick();
        // The selected tab is told apart by its text colour.
        assertNotEquals(((RadioButton) tabs.getChildAt(0)).getCurrentTextColor(), ((RadioButton) tabs.getChildAt(1)).getCurrentTextColor());
        PullToRefreshListView life = page(pager, 1);
        List<String> lifeTitles = List.of("夏天喝水的五个小窍门", "三道十分钟快手菜");
        assertEquals(lifeTitles, titles(life));
        pull(life, true);
        // Pulling at the end and then at the start both leave the same two titles, so this
        // category has no second page and a refresh does not duplicate rows.
        assertEquals(lifeTitles, titles(life));
        pull(life, false);
        assertEquals(lifeTitles, titles(life));
        // Drops earlier starts so the item click's start is read next.
        next();
        // Position 1 is the first article, after the header.
        life.getRefreshableView().performItemClick(null, 1, 1);
        Intent detail = next();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("ad_id"));

        fiction.findViewById(R.id.image_more_title).performClick();
        View grid = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((GridView) grid.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(List.of("手机省电的七个设置"), titles(page(pager, 3)));
    }

    @Test
    public void articlesWithoutAPictureOrWithTwoShowTheirOwnPictures() {
        // Each category reply is rewritten before the app gets it: article 201 has no pictures,
        // and article 202 keeps two of its three.
        reply("user/GetArticleBycategoryid", data -> {
            for (int i = 0; i < data.getJSONArray("list").length(); i++) {
                JSONObject article = data.getJSONArray("list").getJSONObject(i);
                if (article.getInt("id") == 201) {
                    article.put("picture_num", 0).put("picture_url", new JSONArray());
                } else if (article.getInt("id") == 202) {
                    article.put("picture_num", 2).getJSONArray("picture_url").remove(2);
                }
            }
        });
        FictionActivity fiction = tab(start(), FictionActivity.class);
        ViewPager pager = fiction.findViewById(R.id.vpFragmentList);
        ListView list = page(pager, 0).getRefreshableView();
        assertEquals(List.of("手机省电的七个设置", "三道十分钟快手菜", "夏天喝水的五个小窍门", "暑期档电影片单"),
                titles(page(pager, 0)));
        // a row that showed three pictures, bound to an article with two, keeps no third
        View row = list.getAdapter().getView(1, null, list);
        // The first row, bound into a fresh view, shows a third picture.
        assertEquals(View.VISIBLE, row.findViewById(R.id.image03).getVisibility());
        list.getAdapter().getView(2, row, list);
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.image03).getVisibility());
    }

    @Test
    public void checkingInMarksTodayAndPaysOnce() throws Exception {
        newUser("13920100001");
        CheckInActivity screen = checkIn();
        // A new account has no marked day yet.
        assertTrue(marked(screen).isEmpty());
        screen.findViewById(R.id.do_checkin_btn).performClick();
        waitFor(() -> "已签到".equals(text(screen, R.id.do_checkin_btn)), 100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // One check-in is counted and 0.20 earned, matching the server balance.
        assertEquals("1", text(screen, R.id.count));
        assertEquals("0.20", text(screen, R.id.income));
        assertEquals("0.20", server().balance("13920100001"));
        // Only today's day of the month is drawn inside a disc.
        assertEquals(List.of(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))), marked(screen));
        // The screen sets RESULT_OK for whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A check-in screen opened afterwards starts with its button unclickable.
        assertFalse(checkIn().findViewById(R.id.do_checkin_btn).isClickable());
    }

    @Test
    public void aSecondCheckInTheSameDayAndOneWithoutAProfileAreRefused() throws Exception {
        newUser("13920100002");
        // This screen loads before the check-in, so its button is still tapped as if no check-in
        // had happened.
        CheckInActivity stale = checkIn();
        checkIn().findViewById(R.id.do_checkin_btn).performClick();
        waitFor(() -> "0.20".equals(server().balance("13920100002")), 100);
        stale.findViewById(R.id.do_checkin_btn).performClick();
        // The server refuses the repeat with a toast and pays nothing more.
        waitFor(() -> "今天已经签到过了".equals(toast()), 100);
        assertEquals("0.20", server().balance("13920100002"));

        CacheSet.clearLoginInfo(app());
        // The seeded account lacks the profile check-in needs, so the attempt brings up
        // CheckInErrorAlertDialog.
        login("13800000001", "123456");
        checkIn().findViewById(R.id.do_checkin_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInErrorAlertDialog);
    }

    @Test
    public void theSplashWebAdAndAnAdWebPageOpenTheirPages() {
        String page = "http://127.0.0.1:" + server().port() + "/page/";
        // Switches the server's splash ad to type 2 with a web URL; the finally sets type 3 and an
        // empty URL again.
        server().setOpenAd("2", page + "help");
        try {
            Activity splash = open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
            // The skip button appearing shows the splash ad has loaded.
            waitFor(() -> splash.findViewById(R.id.jump_btn).getVisibility() == View.VISIBLE, 50);
            splash.findViewById(R.id.img_ad).performClick();
            // Tapping the ad opens a web screen on its URL.
            assertEquals(page + "help", url(follow(splash)));
        } finally {
            server().setOpenAd("3", "");
        }
        // The WebInfo passed under TAG_WEB_INFO supplies the title and the URL that is loaded.
        Activity ad = open(new Intent(app(), AdWebActivity.class).putExtra("TAG_WEB_INFO", new WebInfo("用户协议", page + "101")));
        assertEquals("用户协议", text(ad, R.id.top_title));
        assertEquals(page + "101", url(ad));
        ad.findViewById(R.id.cha_hao).performClick();
        // The close button finishes the screen.
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAndOneOfTheSameSiteInPlace() {
        String page = "http://127.0.0.1:" + server().port() + "/page/";
        String other = "http://example.org/offer";
        Activity[] screens = {
                open(new Intent(app(), WebActivity.class).putExtra("TAG_WEB_INFO", new WebInfo("帮助", page + "help"))),
                open(new Intent(app(), AdWebActivity.class).putExtra("TAG_WEB_INFO", new WebInfo("用户协议", page + "101"))),
                open(new Intent(app(), AdDetailActivity.class).putExtra("ad_id", "101"))};
        // The web view id for each screen, in the same order as screens.
        int[] views = {R.id.webView1, R.id.webView1, R.id.ad_webview};
        for (int i = 0; i < screens.length; i++) {
            WebView web = screens[i].findViewById(views[i]);
            // Each screen's first page must have loaded before any link is tried.
            waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 100);
            // A same-site link is loaded in the same web view.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "102");
            assertEquals(page + "102", shadowOf(web).getLastLoadedUrl());
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
            // A link to another host leaves the web view on its last page and starts an activity
            // with that link as its data.
            assertEquals(page + "102", shadowOf(web).getLastLoadedUrl());
            assertEquals(other, shadowOf(screens[i]).getNextStartedActivity().getDataString());
        }
    }
}
