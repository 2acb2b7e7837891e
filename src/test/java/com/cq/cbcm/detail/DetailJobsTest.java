/*
 * Runs the task detail screens end to end against the harness server, logging in a fresh account
 * per test so balances start at zero. newUser signs in by SMS code; open starts a screen with its
 * ad_id and flg extras and waits until one view shows the expected text, which marks the detail as
 * loaded. Tests then click through sharing, answering, grabbing, claiming and submitting, and
 * check the server-side balance, the dialogs and toasts, and how a reopened screen shows the
 * result. AppHarness.reply and AppHarness.hold change or delay a path's replies, and the Gallery
 * provider stands in for picture selection.
 */
package com.cq.cbcm.detail;

import static com.cq.cbcm.AppHarness.server;
import static com.cq.cbcm.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.dagger.photopicker.IdResources;

import com.cq.cbcm.AppHarness;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.ParticipateActivity;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.myCenter.TaskRecordActivity;
import com.cq.cbcm.activity.taskHall.AdDetailActivity;
import com.cq.cbcm.activity.taskHall.AnswerDetailActivity;
import com.cq.cbcm.activity.taskHall.ArticleDetailActivity;
import com.cq.cbcm.activity.taskHall.ContestsActivity;
import com.cq.cbcm.activity.taskHall.MiaoshaDetailActivity;
import com.cq.cbcm.activity.taskHall.TaskDetailActivity;
import com.cq.cbcm.adapter.task.CheckListAdapter;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.widget.MaskView;
import com.cq.cbcm.widget.MiaoShaSuccessDialog;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ad, article, answer, red-packet, reward-task and contest screens, opened as the task list opens them. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
    /** SMS login; an unknown mobile becomes a new account. */
    private static void newUser(String mobile) {
        Activity login = AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppHarness.type(login.findViewById(R.id.et_username), mobile);
        // The code button's text is recorded first, so the wait below can tell when the request
        // for a code has gone through.
        String send = text(login.findViewById(R.id.text_verification_code));
        login.findViewById(R.id.text_verification_code).performClick();
        waitFor(() -> !send.equals(text(login.findViewById(R.id.text_verification_code))));
        // The server's last code for this mobile goes into the password field.
        AppHarness.type(login.findViewById(R.id.et_password), server().lastCode(mobile));
        login.findViewById(R.id.btn_login).performClick();
        // Login counts as done only when the cached login info names this mobile, not just any
        // earlier account.
        waitFor(() -> CacheSet.getLoginInfo(login) != null && mobile.equals(CacheSet.getLoginInfo(login).optString("username")));
    }

    private static <T extends Activity> T open(Class<T> screen, int adId, int flg, int id, String shows) {
        // ad_id goes as a String ("" + 102 gives "102") and flg as an int.
        T a = AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ad_id", "" + adId).putExtra("flg", flg));
        // The view found by id must be a TextView, since text casts it; the wait ends once it
        // contains shows.
        waitFor(() -> text(a.findViewById(id)).contains(shows));
        return a;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String toast() {
        // Reads the text view inside the latest toast's custom layout.
        return text(ShadowToast.getLatestToast().getView().findViewById(R.id.text));
    }

    private static void share(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // The second click lands in whichever dialog the first click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
    }

    /** The gallery (MediaStore): every query answers one picture file; a scanned file gets an address. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by add and read by query, so every query answers with the most recently added file.
         */
        static String path;

        public static void add(String name) throws Exception {
            // Writes a 40x30 PNG into the app cache directory.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            path = file.getPath();
            Robolectric.setupContentProvider(Gallery.class, "media");
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the address, columns and filter, and returns one row whose _data column is the
         * file path.
         */
        @Override public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        /**
         * Any call answers with the same content address under EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/9"));
            return out;
        }
        /**
         * Insert, delete and update change nothing.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void sharedAdIsCreditedAndRewardShown() {
        newUser("13910100001");
        share(open(AdDetailActivity.class, 102, 0, R.id.top_title, "本地美食节"), R.id.btn_share);
        // Sharing counts as credited once the mask dialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaskView);
        assertEquals("0.40", server().balance("13910100001"));
    }

    @Test
    public void articleSharedAgainWithinItsLimitIsHeldBack() {
        // Sets Robolectric's SystemClock to the current wall-clock time before the first share.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        newUser("13910100002");
        share(open(ArticleDetailActivity.class, 203, 0, R.id.tv_source, "娱乐周刊"), R.id.btn_share);
        waitFor(() -> "0.25".equals(server().balance("13910100002")));
        // A second share within the limit shows the interval tip instead of sharing, and the
        // balance keeps the first credit.
        open(ArticleDetailActivity.class, 203, 0, R.id.tv_source, "娱乐周刊").findViewById(R.id.btn_share).performClick();
        assertEquals("每次分享需间隔10分钟", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_content2)));
        assertEquals("0.25", server().balance("13910100002"));
        // an article without share texts is still shown
        AppHarness.reply("user/getAdInfo", data -> data.remove("share_cmt_list"));
        // Opening succeeds once the source text shows.
        open(ArticleDetailActivity.class, 203, 0, R.id.tv_source, "娱乐周刊");
    }

    private static AnswerDetailActivity answer(String mobile, String text) {
        newUser(mobile);
        // Waits until the question text has loaded before answering.
        AnswerDetailActivity screen = open(AnswerDetailActivity.class, 103, 0, R.id.tv_question, "重庆的别称");
        AppHarness.type(screen.findViewById(R.id.et_answer), text);
        screen.findViewById(R.id.btn_confirm).performClick();
        // The answer row becomes visible once the server has judged the answer.
        waitFor(() -> screen.findViewById(R.id.rl_answer).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void rightAnswerEarnsTheRewardAndWrongOneNothingForGood() {
        AnswerDetailActivity right = answer("13910100011", "A");
        assertEquals("回答正确", text(right.findViewById(R.id.tv_answer)));
        assertEquals("￥0.30", text(right.findViewById(R.id.tv_earn)));
        assertEquals("0.30", server().balance("13910100011"));

        AnswerDetailActivity wrong = answer("13910100012", "B");
        assertEquals("回答错误", text(wrong.findViewById(R.id.tv_answer)));
        assertEquals("0.00", server().balance("13910100012"));
        // Reopened after a wrong answer, the screen keeps the result and hides the input, so no
        // second try is possible.
        AnswerDetailActivity again = open(AnswerDetailActivity.class, 103, 0, R.id.tv_answer, "回答错误");
        assertEquals(View.GONE, again.findViewById(R.id.et_answer).getVisibility());
    }

    @Test
    public void packetIsGrabbedOnceThenIgnoredAndShownTaken() {
        newUser("13910100021");
        MiaoshaDetailActivity first = open(MiaoshaDetailActivity.class, 104, 0, R.id.tv_price, "0.88");
        // Both screens load before either grabs, so the second still shows the packet as open.
        MiaoshaDetailActivity second = open(MiaoshaDetailActivity.class, 104, 0, R.id.tv_price, "0.88");
        first.findViewById(R.id.btn_miaosha).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MiaoShaSuccessDialog);
        Dialog won = ShadowDialog.getLatestDialog();
        assertEquals("￥0.88", text(won.findViewById(R.id.tv_top_price)));
        assertEquals("0.88", server().balance("13910100021"));

        // The stale second screen is refused with a toast, opens no new dialog and leaves its
        // button enabled.
        second.findViewById(R.id.btn_miaosha).performClick();
        waitFor(() -> "您已经抢过了".equals(toast()));
        assertSame(won, ShadowDialog.getLatestDialog());
        assertTrue(second.findViewById(R.id.btn_miaosha).isEnabled());
        // A freshly opened screen shows the packet as taken and disables the button, and the
        // balance stays 0.88.
        View again = open(MiaoshaDetailActivity.class, 104, 0, R.id.btn_miaosha, "恭喜，您已抢到此红包").findViewById(R.id.btn_miaosha);
        assertFalse(again.isEnabled());
        assertEquals("0.88", server().balance("13910100021"));
        // a packet detail without its red_packet list is still shown
        AppHarness.reply("user/getAdInfo", data -> data.remove("red_packet"));
        // Opening succeeds once the title shows.
        open(MiaoshaDetailActivity.class, 104, 0, R.id.top_title, "整点秒杀红包");
    }

    private static boolean claimed(Activity screen) {
        // Claimed means the handle row shows and the join button is gone.
        return screen.findViewById(R.id.rl_task_detail_handle).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.text_task_detail_join_task).getVisibility() == View.GONE;
    }

    private static TaskDetailActivity claim() {
        // flg 1 opens the unclaimed view; the join click must bring the claimed layout.
        TaskDetailActivity screen = open(TaskDetailActivity.class, 105, 1, R.id.top_title, "注册下载");
        screen.findViewById(R.id.text_task_detail_join_task).performClick();
        waitFor(() -> claimed(screen));
        return screen;
    }

    @Test
    public void claimedTaskOpensItsLinkSharesAndShowsItsSteps() {
        newUser("13910100031");
        // before the detail has come there is no link to open
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // While held, no detail reply for this path arrives.
        CountDownLatch hold = AppHarness.hold("user/getAdInfo", data -> { });
        try {
            Activity early = AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                    .putExtra("ad_id", "105").putExtra("flg", 2));
            early.findViewById(R.id.text_task_detail_participating_task).performClick();
            // Without the detail, the participate click starts no activity.
            assertNull(shadowOf(early).getNextStartedActivity());
        } finally {
            // Releasing in finally keeps later requests from blocking even when an assertion above
            // fails.
            hold.countDown();
        }
        TaskDetailActivity claiming = claim();
        assertEquals("领取任务成功", toast());
        claiming.findViewById(R.id.text_task_detail_participating_task).performClick();
        // After claiming, the participate click opens a link to the task's page.
        assertTrue(shadowOf(claiming).getNextStartedActivity().getDataString().contains("/page/105"));

        TaskDetailActivity screen = open(TaskDetailActivity.class, 105, 1, R.id.top_title, "注册下载");
        // A new screen for the same task loads the claimed state from the server.
        assertTrue(claimed(screen));
        share(screen, R.id.text_task_detail_share_task);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaskView);
        screen.findViewById(R.id.rl_task_detail_event_).performClick();
        Activity steps = AppHarness.follow(screen);
        assertEquals("活动步骤", text(steps.findViewById(R.id.top_title)));
        WebView page = steps.findViewById(R.id.text_content);
        // Completes the page load by hand so the screen runs its script, which must carry the step
        // text.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/rich_editor.html");
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("上传注册截图"));
    }

    @Test
    public void auditSendsTheScreenshotAndListsTheSubmission() throws Exception {
        newUser("13910100032");
        share(claim(), R.id.text_task_detail_share_task);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaskView);
        Activity records = AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), TaskRecordActivity.class));
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.pullToRefreshListView1)).getRefreshableView();
        // Waits until at least one JSONObject row stands at position 1 before clicking it.
        waitFor(() -> rows.getCount() > 1 && rows.getItemAtPosition(1) instanceof JSONObject);
        rows.performItemClick(null, 1, 0);
        TaskDetailActivity screen = AppHarness.follow(records);
        waitFor(() -> text(screen.findViewById(R.id.top_title)).contains("注册下载"));
        // Opened from the records list, this button leads to the audit screen.
        screen.findViewById(R.id.text_task_detail_share_task).performClick();
        Activity audit = AppHarness.follow(screen);
        audit.findViewById(R.id.image_audit_one).performClick();
        // The first image slot asks for a picture through ACTION_GET_CONTENT.
        Intent pick = shadowOf(audit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The gallery must exist before the result arrives, so that the returned address resolves
        // to a real file.
        Gallery.add("shot.png");
        shadowOf(audit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The second slot appears once the first picture is taken.
        waitFor(() -> audit.findViewById(R.id.image_audit_two).getVisibility() == View.VISIBLE);
        AppHarness.type(audit.findViewById(R.id.edit_audit_username), "13910100099");
        audit.findViewById(R.id.btn_audit_commit).performClick();
        waitFor(audit::isFinishing);
        assertEquals("提交成功", toast());
        TaskDetailActivity again = open(TaskDetailActivity.class, 105, 2, R.id.top_title, "注册下载");
        waitFor(() -> again.findViewById(R.id.lv_task_detail).getVisibility() == View.VISIBLE);
        // Reopened with flg 2, the task lists the submission and hides the has-record view.
        assertEquals(View.GONE, again.findViewById(R.id.text_task_detail_has_record).getVisibility());
    }

    private static View onPage(ViewGroup pager, int id) {
        // Pager children include pages off screen, so only a view that is actually shown counts.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        // Fails the test when no page shows a view with that id.
        throw new AssertionError("no visible view " + id);
    }

    @Test
    public void contestStepsUploadAndSubmit() throws Exception {
        newUser("13910100041");
        // Adds one extra "othercheck" entry to every detail reply, which the check list shows as
        // one more row.
        AppHarness.reply("user/getAdInfo", data -> data.getJSONObject("check_list").getJSONArray("othercheck")
                .put(new JSONObject().put("value", "收货人")));
        ContestsActivity contest = open(ContestsActivity.class, 106, 2, R.id.top_title, "晒单有奖");
        contest.findViewById(R.id.btn_participation).performClick();
        Intent participate = shadowOf(contest).getNextStartedActivity();
        // the screen restored after its process was killed gets its pages back
        ActivityController<ParticipateActivity> restored = Robolectric.buildActivity(ParticipateActivity.class, participate).setup();
        restored.recreate();
        assertTrue(((ViewGroup) restored.get().findViewById(R.id.viewPager)).getChildCount() > 0);
        ParticipateActivity steps = AppHarness.open(participate);
        // The second next click, on page 2 without a picture, is refused with a toast and the page
        // stays 2/3.
        steps.findViewById(R.id.image_next).performClick();
        steps.findViewById(R.id.image_next).performClick();
        assertEquals("2/3", text(steps.findViewById(R.id.text_page)));
        assertEquals("至少上传一张图片", toast());

        ViewGroup pager = steps.findViewById(R.id.viewPager);
        onPage(pager, R.id.text_upload_picture1).performClick();
        Intent pick = shadowOf(steps).getNextStartedActivityForResult().intent;
        // Registered before the picker opens, so its gallery query finds this file.
        Gallery.add("order.png");
        Activity picker = AppHarness.open(pick);
        ((GridView) picker.findViewById(IdResources.rv_photos)).performItemClick(null, 1, 1);
        ((ViewGroup) picker.findViewById(IdResources.toolbar)).getChildAt(2).performClick();
        // Passes the picker's own result code and intent back to the steps screen.
        shadowOf(steps).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "图片上传成功".equals(toast()));

        // a 12th digit or a 21st name character is taken back with a toast
        EditText phone = (EditText) onPage(pager, R.id.edit_phone);
        AppHarness.type(phone, "13910100041");
        // With the cursor at the end, the append adds the 12th digit, which is removed again.
        phone.setSelection(11);
        phone.append("5");
        assertEquals("13910100041", phone.getText().toString());
        assertEquals("手机号不能超过11个字符！", toast());
        EditText name = (EditText) onPage(pager, R.id.edit_name);
        // Eighteen plus two characters make exactly 20, the most the field allows.
        AppHarness.type(name, "张三丰张三丰张三丰张三丰张三丰张三丰张三");
        name.setSelection(20);
        name.append("丰");
        assertEquals(20, name.getText().length());
        assertEquals("姓名不能超过20个字符！", toast());
        // Replaced by a short name before submitting.
        AppHarness.type(name, "张三");
        // each check row gives its own input
        ListView checks = ((PullToRefreshListView) onPage(pager, R.id.pullToRefreshListView)).getRefreshableView();
        // Inputs go into rows in order; rows without an edit field are skipped, and each typed row
        // takes the next input.
        List<String> inputs = List.of("A20240601", "李四");
        for (int i = 0, row = 0; i < checks.getChildCount(); i++) {
            View field = checks.getChildAt(i).findViewById(R.id.edit_content);
            if (field != null) {
                AppHarness.type(field, inputs.get(row++));
            }
        }
        // The ListView wraps its adapter in a HeaderViewListAdapter, so the check adapter is
        // unwrapped first.
        Adapter rows = ((HeaderViewListAdapter) checks.getAdapter()).getWrappedAdapter();
        assertEquals(inputs, ((CheckListAdapter) rows).collectInputs());
        onPage(pager, R.id.btn_submit).performClick();
        // A successful submit closes the steps screen.
        waitFor(steps::isFinishing);
        assertEquals("提交成功", toast());
        // The reopened contest shows the participated text on its button.
        open(ContestsActivity.class, 106, 2, R.id.btn_participation, "已参与");
    }
}
