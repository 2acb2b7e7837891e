/*
 * Robolectric tests drive the invite, ranking, partner, red-packet and share screens through their
 * views, against the server reached through AppHarness. The static helpers register users through
 * the registration form, build an inviter with a given number of invitees, and restart the app at
 * its main screen. Other helpers find home-tab tiles, texts and toasts. PushTest reuses register
 * and main. Tests that need seeded data log in as 13800000000, whose invite code the assertions
 * expect to read A8K3P2. The drag helper feeds raw touch events to pull-to-refresh lists so that
 * they page.
 */
package com.cq.cbcm.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cq.cbcm.AppHarness;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.InvitationFriendsActivity;
import com.cq.cbcm.activity.JqbAllianceActivity;
import com.cq.cbcm.activity.NewRedEnvelopesActivity;
import com.cq.cbcm.activity.RewardRulesActivity;
import com.cq.cbcm.activity.TaskHallActivity;
import com.cq.cbcm.activity.WebToAppActivity;
import com.cq.cbcm.activity.jqbAlliance.MyPartnerActivity;
import com.cq.cbcm.activity.myCenter.PersonalDataActivity;
import com.cq.cbcm.activity.myCenter.PhoneAuthActivity;
import com.cq.cbcm.activity.myCenter.RegisterActivity;
import com.cq.cbcm.activity.myEarnings.WeChatBindActivity;
import com.cq.cbcm.activity.taskHall.QRCodeActivity;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /** Registers through RegisterActivity (password abc123) and returns the new user's invite code. */
    static String register(String mobile, String inviteCode) {
        AppHarness.server();
        Activity r = AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        AppHarness.type(r.findViewById(R.id.et_phoneNum), mobile);
        r.findViewById(R.id.btn_get_code).performClick();
        // The code button turning disabled is the sign that the code request has gone out, so
        // lastCode on the next line can read a code the server has issued.
        AppHarness.waitFor(() -> !r.findViewById(R.id.btn_get_code).isEnabled());
        AppHarness.type(r.findViewById(R.id.et_Code), AppHarness.server().lastCode(mobile));
        AppHarness.type(r.findViewById(R.id.et_password), "abc123");
        AppHarness.type(r.findViewById(R.id.et_inventCode), inviteCode);
        r.findViewById(R.id.btn_register).performClick();
        // The wait compares the cached mobile as well as checking for non-null, so a previous
        // user's cached info cannot end it before this registration completes.
        AppHarness.waitFor(() -> CacheSet.getUserInfo(r) != null && mobile.equals(CacheSet.getUserInfo(r).optString("mobile")));
        return CacheSet.getUserInfo(r).optString("invite_code");
    }

    /** A new user with n invitees, logged in, at MainActivity. */
    static Activity inviterWith(String mobile, int n) {
        // The inviter registers with no code, and its own code becomes the code for each invitee.
        String code = register(mobile, "");
        for (int i = 1; i <= n; i++) {
            // Invitees keep the inviter's first nine digits and add a two-digit index: 13913130100
            // with n = 11 gives 13913130101 through 13913130111. The mobile needs at least nine
            // characters, and the suffix stays two digits only while n is at most 99.
            register(mobile.substring(0, 9) + String.format("%02d", i), code);
        }
        AppHarness.login(mobile, "abc123");
        return main();
    }

    /** The app from its start, the screens opened so far (registration, login) left behind. */
    static Activity main() {
        // The empty loop drains the application's queue of started-activity intents, so later
        // getNextStartedActivity checks see only what the app starts from here on.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return AppHarness.start();
    }

    /** A tile of the home tab (a tab's window hides its views from main.findViewById). */
    static View tile(Activity main, int id) {
        ViewGroup pager = main.findViewById(R.id.mViewPager);
        // A one-element array lets the lambda store the view it finds, since a lambda cannot
        // assign a local variable.
        View[] tile = new View[1];
        AppHarness.waitFor(() -> {
            // Each pager child is one tab page, and pages may attach later, so every page is
            // searched again on each poll until one holds the id.
            for (int i = 0; i < pager.getChildCount() && tile[0] == null; i++) {
                tile[0] = pager.getChildAt(i).findViewById(id);
            }
            return tile[0] != null;
        }, 100);
        return tile[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The toast's message is read from the R.id.text view inside the toast's layout; the
        // helper returns null when no toast has been shown since the last reset.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        AppHarness.texts(v, out);
        return out;
    }

    /** Drags up (dy < 0, at the list's end) or down as a finger would. */
    static void drag(PullToRefreshListView view, int dy) {
        ListView list = view.getRefreshableView();
        // When dragging up, the list is first scrolled a screen at a time until it cannot scroll
        // further, because the pull-up gesture is meant to act at the list's end.
        while (dy < 0 && list.canScrollList(1)) {
            list.scrollListBy(list.getHeight());
        }
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y = 400 and moves and lifts at 400 + dy; for dy = -300 it ends
        // at y = 100. All three events share the same time t.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }

    static String account(PullToRefreshListView list, int position) {
        // Rows are JSONObjects. In the partners test, 11 invitees give 12 rows, and position 1
        // holds the first invitee.
        return ((JSONObject) list.getRefreshableView().getItemAtPosition(position)).optString("user_account");
    }

    @Test
    public void inviteScreenFillsAndEachOfItsFiveNumberedClicksActs() {
        AppHarness.login("13800000000", "123456");
        Activity main = main();
        tile(main, R.id.relative_invitation).performClick();
        InvitationFriendsActivity invite = AppHarness.follow(main);
        // The clicks wait for the invite code to load, because the code dialog opened next is
        // expected to show the same code.
        AppHarness.waitFor(() -> "A8K3P2".equals(text(invite, R.id.text_invitation_code)));

        invite.findViewById(R.id.relative_code).performClick();
        assertEquals("A8K3P2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.invite_code_text)).getText().toString());

        invite.findViewById(R.id.image_reward_rules).performClick();
        RewardRulesActivity rules = AppHarness.follow(invite);
        AppHarness.waitFor(() -> text(rules, R.id.text_reward_rules).contains("好友通过你的邀请码注册"));

        invite.findViewById(R.id.text_right).performClick();
        // The started intent is read directly rather than followed, so only its target class is
        // checked.
        assertEquals(MyPartnerActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());

        invite.findViewById(R.id.relative_invitation).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog counts as shown when it is showing and has its cancel button.
        assertTrue(share.isShowing() && share.findViewById(R.id.share_cancel) != null);

        invite.findViewById(R.id.go_back_btn).performClick();
        assertTrue(invite.isFinishing());
    }

    @Test
    public void rankingShowsInvitesThenIncomeAndPagesOnPulls() {
        Activity main = inviterWith("13913130200", 1);
        tile(main, R.id.relative_invitation_rank).performClick();
        Activity invites = AppHarness.follow(main);
        AppHarness.waitFor(() -> "上周邀请1人".equals(text(invites, R.id.text_people_num)));
        assertTrue(text(invites, R.id.text_ranking).matches("第\\d+名，真是厉害！"));
        // The inviter's own mobile 13913130200 appears in the list masked as its first three and
        // last four digits.
        assertTrue(texts(invites.findViewById(R.id.pullToRefreshListView1)).contains("139****0200"));

        // main is resumed by hand after the invite ranking opened over it, before its next tile is
        // tapped.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        tile(main, R.id.relative_income_rank).performClick();
        Activity income = AppHarness.follow(main);
        AppHarness.waitFor(() -> text(income, R.id.text_people_num).matches("上周收入[\\d.]+元"));
        PullToRefreshListView list = income.findViewById(R.id.pullToRefreshListView1);
        AppHarness.waitFor(() -> list.getRefreshableView().getAdapter().getCount() > 2);
        // Entry 0 of the row texts is the rank 1, and entry 2 is an amount ending in the currency
        // sign.
        assertTrue(texts(list).get(0).equals("1") && texts(list).get(2).endsWith("元"));

        // Earlier toasts are cleared, so only a toast caused by the pulls below can end the wait.
        ShadowToast.reset();
        AppHarness.waitFor(() -> {
            // A new pull starts only while no toast has appeared and no refresh is running, so
            // pulls never overlap.
            if (toast() == null && !list.isRefreshing()) {
                drag(list, -300);
            }
            return toast() != null;
        }, 100);
        assertEquals("没有更多数据了！", toast());

    }

    @Test
    public void partnersListTheUsersRegisteredWithTheCodeAPageAtATime() {
        // With 11 invitees the first load shows 12 rows, and the 11th invitee arrives only after a
        // further pull-up.
        Activity main = inviterWith("13913130100", 11);
        tile(main, R.id.relative_invitation).performClick();
        Activity invite = AppHarness.follow(main);
        invite.findViewById(R.id.text_right).performClick();
        MyPartnerActivity partners = AppHarness.follow(invite);
        AppHarness.waitFor(() -> "共11人".equals(text(partners, R.id.count)));
        assertEquals("未认证：11人  未激活：11人", text(partners, R.id.c_active_n_c_verify_n));
        PullToRefreshListView list = partners.findViewById(R.id.pullToRefreshListView1);
        assertEquals(12, list.getRefreshableView().getCount());
        assertEquals("139****0101", account(list, 1));

        // a failed pull-up asks for the same page again
        AppHarness.reply("user/getUserInferior", data -> {
            throw new IllegalStateException("down");
        });
        drag(list, -300);
        AppHarness.waitFor(() -> partners.findViewById(R.id.load_fail).getVisibility() == View.VISIBLE, 100);
        // Clearing the replies restores the server's normal answers for the retry.
        AppHarness.server().replies.clear();
        drag(list, -300);
        AppHarness.waitFor(() -> list.getRefreshableView().getCount() == 13, 100);
        // The 11th invitee at position 11 shows that the retry fetched the page that had failed,
        // not the page after it.
        assertEquals("139****0111", account(list, 11));
    }

    static boolean wechatBypass(Activity screen) {
        Object share = ReflectionHelpers.getField(screen, "mShareView");
        // Both fields are private and read by reflection; the result is false while the share view
        // has not been created.
        return share != null && (Boolean) ReflectionHelpers.getField(share, "mWechatBypass");
    }

    /** Opens the screen while its reply to path is held back, taps the view, then lets the reply come. */
    static Activity tapBeforeData(Intent intent, String path, AppHarness.Edit edit, int view) {
        CountDownLatch hold = AppHarness.hold(path, edit);
        try {
            Activity screen = AppHarness.open(intent);
            screen.findViewById(view).performClick();
            return screen;
        } finally {
            // The reply is released in finally, so opening or clicking cannot leave it held for
            // the tests that follow.
            hold.countDown();
        }
    }

    @Test
    public void tapsBeforeAScreensDataHasComeWaitForIt() {
        AppHarness.login("13800000000", "123456");
        Application app = RuntimeEnvironment.getApplication();
        Activity invite = tapBeforeData(new Intent(app, InvitationFriendsActivity.class), "user/getInferiorIncome",
                data -> data.put("android_more", 1), R.id.relative_invitation);
        AppHarness.waitFor(() -> "A8K3P2".equals(text(invite, R.id.text_invitation_code)));
        invite.findViewById(R.id.relative_invitation).performClick();
        assertTrue(wechatBypass(invite));
        Activity alliance = tapBeforeData(new Intent(app, JqbAllianceActivity.class), "user/getInferiorIncome",
                data -> data.put("android_more", 1), R.id.btn_right);
        AppHarness.waitFor(() -> "A8K3P2".equals(text(alliance, R.id.invite_code)));
        alliance.findViewById(R.id.btn_right).performClick();
        assertTrue(wechatBypass(alliance));

        Activity packets = tapBeforeData(new Intent(app, NewRedEnvelopesActivity.class), "user/getNoviceStatus",
                data -> { }, R.id.relative_phone);
        // A tap on the phone row made before the novice status arrives still starts
        // PhoneAuthActivity.
        assertEquals(PhoneAuthActivity.class.getName(), shadowOf(packets).getNextStartedActivity().getComponent().getClassName());

        Activity qr = tapBeforeData(new Intent(app, QRCodeActivity.class).putExtra("id", "101"), "user/getShareImg",
                data -> { }, R.id.text_qrcode_save);
        // Saving before the share image has loaded gives the save-failure toast and leaves the QR
        // screen open.
        assertEquals("图片保存失败", toast());
        assertFalse(qr.isFinishing());
    }

    @Test
    public void newUserRedPacketItemsEachOpenTheirScreen() {
        register("13913130300", "");
        Activity main = main();
        tile(main, R.id.relative_red_packet).performClick();
        NewRedEnvelopesActivity packets = AppHarness.follow(main);
        // The wait ends once the rows show their not-done state: the "more" label is visible and
        // the done mark is gone.
        AppHarness.waitFor(() -> packets.findViewById(R.id.text_more3).getVisibility() == View.VISIBLE
                && packets.findViewById(R.id.image_receive_ok3).getVisibility() == View.GONE);
        // items and screens are parallel arrays: each row is tapped in turn and must start the
        // screen at the same index.
        int[] items = {R.id.relative_phone, R.id.relative_wx, R.id.relative_data, R.id.relative_task};
        Class<?>[] screens = {PhoneAuthActivity.class, WeChatBindActivity.class, PersonalDataActivity.class, TaskHallActivity.class};
        for (int i = 0; i < items.length; i++) {
            packets.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(packets).getNextStartedActivity().getComponent().getClassName());
        }

        // after binding WeChat its own row shows done and the task row still does not
        AppHarness.server().bindWeChat("13913130300", "小新");
        Activity again = AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), NewRedEnvelopesActivity.class));
        View wx = again.findViewById(R.id.relative_wx);
        View task = again.findViewById(R.id.relative_task);
        AppHarness.waitFor(() -> wx.findViewById(R.id.image_receive_ok3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wx.findViewById(R.id.text_more3).getVisibility());
        assertEquals(View.VISIBLE, task.findViewById(R.id.text_more2).getVisibility());
    }

    @Test
    public void screensNothingStartsOpenWithTheExtrasTheyRead() {
        AppHarness.login("13800000000", "123456");
        Activity alliance = AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), JqbAllianceActivity.class));
        AppHarness.waitFor(() -> "A8K3P2".equals(text(alliance, R.id.invite_code)));
        assertTrue(alliance.findViewById(R.id.invite_code).getWidth() > 0);
        Activity qr = AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class).putExtra("id", "101"));
        AppHarness.waitFor(() -> qr.findViewById(R.id.load_panel).getVisibility() != View.VISIBLE);
        assertTrue(((ImageView) qr.findViewById(R.id.image_qrcode)).getDrawable() != null);
        assertTrue(!AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), WebToAppActivity.class)).isFinishing());
    }
}
