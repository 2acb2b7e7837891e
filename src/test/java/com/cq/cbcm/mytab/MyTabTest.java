/*
 * Robolectric tests of the My tab and the screens it leads to: profile, first-login wizard,
 * personal data edits, messages, feedback, update download, settings and about pages. CityGeocoder
 * shadows Geocoder so that every fix resolves to one district. locate() plants a last-known GPS
 * fix, and two tests skip it on purpose so that locating fails. smsLogin signs in through the SMS
 * code form, and myTab restarts the app on its third tab. The small helpers type, click and read
 * by id in an Activity, Dialog or View, and saved() waits for the toast a save shows.
 */
package com.cq.cbcm.mytab;

import static com.cq.cbcm.AppHarness.follow;
import static com.cq.cbcm.AppHarness.open;
import static com.cq.cbcm.AppHarness.type;
import static com.cq.cbcm.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.location.LocationClient;
import com.cq.cbcm.AppHarness;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.MyCenterActivity;
import com.cq.cbcm.activity.myCenter.InterestTopicActivity;
import com.cq.cbcm.activity.myCenter.LocationAreaActivity;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.detail.DetailJobsTest;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyTabTest.CityGeocoder.class)
public class MyTabTest {
    /** The device's geocoder: every fix lies in Chongqing's Yuzhong district. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("重庆市");
            a.setLocality("重庆市");
            a.setSubLocality("渝中区");
            return Collections.singletonList(a);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by myTab; tests read intents that the main screen starts from it and send results back
     * to it.
     */
    private Activity main;

    private void locate() {
        Location fix = new Location("gps");
        fix.setLatitude(29.56);
        fix.setLongitude(106.57);
        fix.setTime(System.currentTimeMillis());
        // The fix goes into the shadow LocationManager as the last-known gps location; its
        // coordinates matter only as input to CityGeocoder, which ignores them.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", fix);
    }

    /** Logs in with an SMS code; a mobile the server does not know gets a new account. */
    private Activity smsLogin(String mobile) {
        Activity login = open(new Intent(app, LoginActivity.class));
        put(login, R.id.et_username, mobile);
        // The code button's text before the tap; a change shows the request went out, so the
        // server has a code for lastCode.
        String ask = text(login, R.id.text_verification_code);
        click(login, R.id.text_verification_code);
        waitFor(() -> !text(login, R.id.text_verification_code).equals(ask));
        put(login, R.id.et_password, AppHarness.server().lastCode(mobile));
        click(login, R.id.btn_login);
        waitFor(() -> CacheSet.getLoginInfo(app) != null);
        return login;
    }

    /** The app from its start, on the My tab once that has the user's level. */
    private MyCenterActivity myTab() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the login screens started is not part of this start
        }
        main = AppHarness.start();
        click(main, R.id.mTab3);
        // The tab's activity is read from the static centerActivity, which is set once the tab's
        // screen exists.
        MyCenterActivity my = MyCenterActivity.centerActivity;
        // The wait ends when the level leaves its default "Lv1", which shows the user's data has
        // arrived. myTab therefore suits only users whose level shows as something other than Lv1.
        waitFor(() -> !text(my, R.id.user_level).equals("Lv1"));
        return my;
    }

    private static <T extends Activity> T tap(Activity screen, int id) {
        click(screen, id);
        return follow(screen);
    }

    private static View view(Object in, int id) {
        // Anything that is neither an Activity nor a Dialog is cast to View.
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    private static void put(Object in, int id, String text) {
        type(view(in, id), text);
    }

    private static void click(Object in, int id) {
        view(in, id).performClick();
    }

    private static String text(Object in, int id) {
        View v = view(in, id);
        // A missing view reads as the empty string, so waits on it keep polling instead of
        // failing.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    private static void saved(Runnable action) {
        // The toast count is taken before the action, so an earlier toast with the same text
        // cannot satisfy the wait.
        int toasts = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** The screen once its first load has answered (it then sets RESULT_OK). */
    private static Activity loaded(Activity screen) {
        waitFor(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        return screen;
    }

    private static Activity pick(Activity screen, int... positions) {
        GridView grid = screen.findViewById(R.id.gridView1);
        // The grid must have a child at the last position given, so callers list positions in
        // ascending order. Each click passes the position as the id too.
        waitFor(() -> grid.getChildCount() > positions[positions.length - 1]);
        for (int p : positions) {
            grid.performItemClick(grid.getChildAt(p), p, p);
        }
        return screen;
    }

    private static void shows(Activity screen, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            // ids and texts are parallel; texts needs at least as many entries as ids.
            assertEquals(texts[i], text(screen, ids[i]));
        }
    }

    @Test
    public void myTabShowsTheUserLocatesThemAndOpensTheLevels() {
        smsLogin("13712000001");
        locate();
        MyCenterActivity my = myTab();
        waitFor(() -> text(my, R.id.text_my_center_location).equals("重庆市,渝中区")
                && text(my, R.id.sys_message_num).equals("3"));
        assertEquals("积分0/100", text(my, R.id.user_experience));
        // The level list must show exactly four levels.
        ListView levels = tap(my, R.id.user_level).findViewById(R.id.level_list);
        waitFor(() -> levels.getCount() == 4);
        Activity data = tap(my, R.id.item_personal_data);
        waitFor(() -> text(data, R.id.location).equals("重庆市,渝中区"));
    }

    @Test
    public void firstLoginWizardSavesEachChoice() {
        locate();
        // A mobile new to the server gets an account, and login then starts the first-login
        // password step, which is followed here.
        Activity pwd = follow(smsLogin("13712000002"));
        // a 21st character is taken back
        EditText first = (EditText) view(pwd, R.id.et_pwd_input);
        // Filling 20 characters, placing the cursor at the end and appending a 21st leaves the
        // length at 20, so the field holds at most 20.
        put(pwd, R.id.et_pwd_input, "abcdefghij0123456789");
        first.setSelection(20);
        first.getText().append("x");
        assertEquals(20, first.length());
        put(pwd, R.id.et_pwd_input, "abc123");
        put(pwd, R.id.et_pwd_input_again, "abc123");
        // a refused reply lets the user submit again
        AppHarness.server().replies.put("user/findPassword", json -> "{\"errcode\":1,\"errmsg\":\"设置失败\"}");
        click(pwd, R.id.btn_submit);
        waitFor(() -> "设置失败".equals(toast()));
        assertNull(shadowOf(pwd).peekNextStartedActivity());
        AppHarness.server().replies.clear();
        click(pwd, R.id.btn_submit);
        waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        Activity area = follow(pwd);
        click(area, R.id.location);
        waitFor(() -> text(area, R.id.textView2).equals("重庆市,渝中区"));
        Activity sex = tap(area, R.id.button2);
        click(sex, R.id.woman);
        Activity born = tap(sex, R.id.button2);
        click(born, R.id.year);
        Dialog date = dialog();
        ((NumberPicker) view(date, R.id.picker_year)).setValue(1995);
        click(date, R.id.submit);
        // Each step picks grid cells and advances with button2. Together with the topics step, the
        // picks give the industry, income, education and topics asserted at the end.
        Activity income = pick(tap(pick(tap(born, R.id.button2), 2), R.id.button2), 0);
        Activity topics = pick(tap(pick(tap(income, R.id.button2), 5), R.id.button2), 1, 5);
        // a picked topic's row, recycled for a topic not picked, shows it not picked
        GridView grid = topics.findViewById(R.id.gridView1);
        View picked = grid.getChildAt(1);
        // The picked row's view is rebound to position 0, whose topic is not picked, so its tick
        // must hide. Rebinding it to position 1 afterwards restores the row before submitting.
        grid.getAdapter().getView(0, picked, grid);
        assertEquals(View.GONE, picked.findViewById(R.id.iv_yes).getVisibility());
        grid.getAdapter().getView(1, picked, grid);
        saved(() -> click(topics, R.id.button2));
        // A fresh start on the My tab reads the saved profile back from the server, so every
        // wizard choice is checked as stored.
        Activity data = tap(myTab(), R.id.item_personal_data);
        waitFor(() -> text(data, R.id.interest).equals("游戏 IT"));
        shows(data, new int[] {R.id.location, R.id.sex, R.id.age, R.id.industry, R.id.income, R.id.education},
                "重庆市,渝中区", "女", "1995-01-01", "金融", "20000以上", "本科");
    }

    @Test
    public void wizardStepsWantAnAnswerAndAFailedFixCanBeSkipped() {
        smsLogin("13712000003");
        // No fix is planted in this test, so locating on this screen fails.
        Activity area = open(new Intent(app, LocationAreaActivity.class));
        click(area, R.id.button2);
        assertEquals("请先选择您所在的地区", text(dialog(), R.id.tip_content));
        click(area, R.id.location);
        waitFor(() -> text(dialog(), R.id.exit_title).equals("定位失败"));
        // the failure ends the attempt: its timeout shows no second dialog
        int shown = ShadowDialog.getShownDialogs().size();
        // Eleven seconds of main-looper time pass after the failure, and no further dialog may
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        click(dialog(), R.id.exit_positive);
        Activity sex = follow(area);
        // Skipping the failed area passes an empty areas extra to the next step.
        assertEquals("", sex.getIntent().getStringExtra("areas"));
        click(sex, R.id.button2);
        assertEquals("请选择您的性别", text(dialog(), R.id.tip_content));
        // Picking six topics, positions 0 to 5, shows the limit tip; the limit is five.
        pick(open(new Intent(app, InterestTopicActivity.class)), 0, 1, 2, 3, 4, 5);
        assertEquals("最多只能选择5个感兴趣的话题", text(dialog(), R.id.tip_content));
        // leaving while locating stops the client
        Activity left = open(new Intent(app, LocationAreaActivity.class));
        click(left, R.id.location);
        // mLocationClient is read by reflection after the screen is destroyed mid-locate, and it
        // must no longer be started.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(left);
        assertFalse(ReflectionHelpers.<LocationClient>getField(left, "mLocationClient").isStarted());
    }

    @Test
    public void personalDataSavesAnAvatarANicknameAndEachField() throws Exception {
        smsLogin("13712000004");
        MyCenterActivity my = myTab();
        click(my, R.id.ll_my_center_info);
        // The edit intent is kept so the result can be sent back to main at the end, which makes
        // the tab reload.
        Intent edit = shadowOf(main).getNextStartedActivity();
        Activity data = loaded(open(edit));
        click(data, R.id.item_icon);
        ReflectionHelpers.<PopupWindow>getField(data, "popupWindow").getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        // Picking a photo returns a gallery uri first, then a crop result carrying the bitmap in
        // "data".
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // tempFile turning null is taken as the upload having finished.
        waitFor(() -> ReflectionHelpers.getField(data, "tempFile") == null);
        // a camera photo is cropped, and the crop is what is uploaded
        DetailJobsTest.Gallery.add("camera.png");
        click(data, R.id.item_icon);
        ReflectionHelpers.<PopupWindow>getField(data, "popupWindow").getContentView()
                .findViewById(R.id.btn_take_photo).performClick();
        // The camera result comes back with no data intent; the crop that follows supplies the
        // bitmap.
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK, null);
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        waitFor(() -> ReflectionHelpers.getField(data, "tempFile") == null);
        // the upload's and the edit's replies leave the stored profile as user/getUserExtInfo gave it
        assertEquals(ReflectionHelpers.getField(data, "mPersonData").toString(), CacheSet.getPersonData(app).toString());
        click(data, R.id.item_nickname);
        Dialog name = dialog();
        put(name, R.id.et_tip_content, "阿宝");
        saved(() -> click(name, R.id.ok));
        // a failed fix ends the attempt: no timeout follows
        click(data, R.id.item_location);
        waitFor(() -> toast().equals("定位失败"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("定位失败", toast());
        locate();
        saved(() -> click(data, R.id.item_location));
        click(data, R.id.item_age);
        // Submitting the date dialog unchanged saves the default the profile later shows,
        // 1990-01-01.
        saved(() -> click(dialog(), R.id.submit));
        for (int[] c : new int[][] {{R.id.item_sex, 0}, {R.id.item_income, 2}, {R.id.item_education, 6}}) {
            data.findViewById(c[0]).performClick();
            // Option k is child 2k of select_options: sex 0 is child 0, income 2 is child 4,
            // education 6 is child 12. The method reference binds that child when it is evaluated,
            // so it is the row in the dialog just opened.
            saved(((ViewGroup) dialog().findViewById(R.id.select_options))
                    .getChildAt(2 * c[1])::performClick);
        }
        Activity industries = tap(data, R.id.item_industry);
        ListView trades = industries.findViewById(R.id.listView1);
        // The industry list must hold 12 entries before position 9 is picked; position 9 ends as
        // IT.
        waitFor(() -> trades.getCount() == 12);
        // a refused save keeps the list open
        AppHarness.server().replies.put("user/editDetails", json -> "{\"errcode\":1,\"errmsg\":\"保存失败\"}");
        // Even a refused save shows a toast, which saved() waits for, and the list must stay open.
        saved(() -> trades.performItemClick(null, 9, 9));
        assertFalse(industries.isFinishing());
        AppHarness.server().replies.clear();
        saved(() -> trades.performItemClick(null, 9, 9));
        Activity hobbies = tap(data, R.id.item_interest);
        ListView topics = hobbies.findViewById(R.id.listView1);
        waitFor(() -> topics.getChildCount() > 2);
        // Positions 1 and 2 give the interests shown later as "游戏 社交".
        topics.performItemClick(topics.getChildAt(1), 1, 1);
        topics.performItemClick(topics.getChildAt(2), 2, 2);
        saved(() -> click(hobbies, R.id.btn_submit));
        // Returning RESULT_OK for the edit intent makes the tab refresh and show the new nickname.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
        waitFor(() -> text(my, R.id.display_name).equals("阿宝"));
        Activity again = tap(my, R.id.item_personal_data);
        waitFor(() -> text(again, R.id.nickname).equals("阿宝"));
        shows(again, new int[] {R.id.location, R.id.age, R.id.sex, R.id.income, R.id.education, R.id.industry,
                R.id.interest}, "重庆市,渝中区", "1990-01-01", "男", "8000-12000", "硕士", "IT", "游戏 社交");
        // The stored avatar path contains /uploads/, so the uploaded crop is what the profile
        // points to.
        assertTrue(CacheSet.getPersonData(app).optString("tx_pic").contains("/uploads/"));
        // leaving while locating stops the client
        click(again, R.id.item_location);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(again);
        assertFalse(ReflectionHelpers.<LocationClient>getField(again, "mLocationClient").isStarted());
    }

    @Test
    public void readingAMessageLowersTheUnreadCount() {
        smsLogin("13712000005");
        MyCenterActivity my = myTab();
        waitFor(() -> text(my, R.id.sys_message_num).equals("3"));
        Activity notices = tap(my, R.id.item_sys_notice);
        ListView list = ((PullToRefreshListView) view(notices, R.id.pullToRefreshListView1)).getRefreshableView();
        // The notice list holds five rows; the tab showed three unread.
        waitFor(() -> list.getCount() == 5);
        list.performItemClick(null, 1, 1);
        Intent read = shadowOf(notices).getNextStartedActivity();
        Activity detail = open(read);
        waitFor(() -> text(detail, R.id.title).equals("新任务上线"));
        // The detail screen is closed with RESULT_CANCELED, and the opened row must still turn to
        // is_read 1.
        shadowOf(notices).receiveResult(read, Activity.RESULT_CANCELED, null);
        waitFor(() -> ((JSONObject) list.getItemAtPosition(1)).optInt("is_read") == 1, 100);
        click(notices, R.id.go_back_btn);
        // Back on the tab, the unread count drops from 3 to 2.
        waitFor(() -> text(my, R.id.sys_message_num).equals("2"));
    }

    @Test
    public void feedbackIsSentAndItsAnswerCountsUntilRead() {
        smsLogin("13712000006");
        MyCenterActivity my = myTab();
        for (int round = 1; round <= 2; round++) {
            if (round == 1) {
                // In round 1 the cached profile is cleared before the feedback thread opens.
                CacheSet.clearUserInfo(app); // the thread opens without a cached profile too
            }
            click(my, R.id.item_feedback);
            Intent thread = shadowOf(main).getNextStartedActivity();
            Activity feedback = loaded(open(thread));
            if (round == 1) {
                put(feedback, R.id.edit_feed_back, "提现多久到账？");
                click(feedback, R.id.btn_send);
            }
            // lines copies round into an effectively final local for the lambda. Round 1 expects
            // the sent message alone; round 2 expects two entries.
            int lines = round;
            waitFor(() -> ((ListView) view(feedback, R.id.lv_feed_back)).getCount() == lines);
            shadowOf(main).receiveResult(thread, Activity.RESULT_OK, null);
            // After round 1 the unread-answer badge shows; after round 2, which opened the thread
            // again, it is gone.
            int badge = round == 1 ? View.VISIBLE : View.GONE;
            waitFor(() -> my.findViewById(R.id.feed_back_num).getVisibility() == badge);
        }
    }

    @Test
    public void anOlderAppGetsTheUpdateAndRetriesAFailedDownload() throws Exception {
        // Version name 0.9 makes the installed app older than the offered 1.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        File apk = new File(Environment.getExternalStorageDirectory(), "android/data/jinqianbao.apk");
        // A directory is created at the apk's path, so the first download cannot write its file
        // and fails. Deleting the directory lets the retry succeed.
        assertTrue(apk.mkdirs());
        AppHarness.login("13800000000", "123456");
        MyCenterActivity my = myTab();
        waitFor(() -> text(dialog(), R.id.exit_title).equals("发现新版本 1.0"));
        click(dialog(), R.id.exit_positive);
        waitFor(() -> download().equals("下载失败"));
        assertTrue(apk.delete());
        // FLAG_NO_CREATE returns only a PendingIntent that already exists, so send() works only if
        // the failed download registered the redownload action.
        PendingIntent.getBroadcast(app, 0, new Intent("android.action.redownload"), PendingIntent.FLAG_NO_CREATE).send();
        waitFor(() -> download().equals("下载完毕"));
        // The install intent carries the downloaded file's uri.
        assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
        Activity version = tap(my, R.id.item_version);
        waitFor(() -> text(version, R.id.text_version_details).equals("发现新版本1.0,"));
        click(version, R.id.text_update_now);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    private String download() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads tv_content from notification 4's inflated content view; the method returns an
        // empty string while that notification is absent.
        return shadowOf(manager).getNotification(4) == null ? ""
                : text(shadowOf(manager).getNotification(4).contentView.apply(app, null), R.id.tv_content);
    }

    @Test
    public void settingsClearTheCacheAndLeadToTheAccountScreens() {
        AppHarness.login("13800000000", "123456");
        Activity set = tap(myTab(), R.id.linear_setting);
        assertNotEquals("0kB", text(set, R.id.tv_cache_size));
        click(set, R.id.item_cache_cleaner);
        waitFor(() -> text(set, R.id.tv_cache_size).equals("0KB"), 500);
        assertEquals("缓存清理完成", toast());
        // Cleaning must also empty the cbcm_list_cache preferences.
        assertTrue(app.getSharedPreferences("cbcm_list_cache", 0).getAll().isEmpty());
        click(set, R.id.item_cache_cleaner);
        // A second clean reports that everything is already clean.
        assertEquals("缓存已经全部清理", toast());
        int[] links = {R.id.linear_wechat, R.id.linear_alipay, R.id.linear_update_pwd, R.id.linear_version};
        String[] screens = {"WeChatBindOkActivity", "MyAlipayActivity", "UpdatePasswordActivity", "VersionActivity"};
        for (int i = 0; i < links.length; i++) {
            set.findViewById(links[i]).performClick();
            // Target classes are matched by name suffix, so their packages are not checked.
            assertTrue(shadowOf(set).getNextStartedActivity().getComponent().getClassName().endsWith(screens[i]));
        }
    }

    @Test
    public void aboutPagesHelpAndBusinessCooperation() {
        AppHarness.login("13800000000", "123456");
        MyCenterActivity my = myTab();
        Activity about = tap(my, R.id.item_about_us);
        assertEquals("关于本应用", text(tap(about, R.id.item_about_jqb), R.id.top_title));
        Activity guide = tap(about, R.id.item_user_introduce);
        ListView helps = guide.findViewById(R.id.lv_guide);
        waitFor(() -> helps.getCount() == 3);
        helps.performItemClick(null, 1, 1);
        Activity help = follow(guide);
        waitFor(() -> text(help, R.id.top_title).equals("如何提现？"));
        Activity form = tap(my, R.id.item_business_cooperation);
        // link_phone appears twice: "12345" first gets the format tip, then a valid number is
        // typed. Each submit shows the tip for the first empty or invalid field, which the loop
        // then fills. For i = 3 the submit meets 12345 and shows the format error.
        int[] fields = {R.id.business_name, R.id.link_name, R.id.link_phone, R.id.link_phone, R.id.cooperation_purpose};
        String[] values = {"山城传媒", "王经理", "12345", "13912345678", "投放广告"};
        String[] tips = {"请输入公司名称", "请输入联系人", "请输入联系电话", "电话格式输入错误!", "请输入合作意向"};
        for (int i = 0; i < fields.length; i++) {
            click(form, R.id.promote_sumbit);
            assertEquals(tips[i], toast());
            put(form, fields[i], values[i]);
        }
        click(form, R.id.promote_sumbit);
        // With every field valid, the submit closes the form and shows the success toast.
        waitFor(form::isFinishing);
        assertEquals("提交成功，我们会尽快与您联系", toast());
    }
}
