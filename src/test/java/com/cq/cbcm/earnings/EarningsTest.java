/*
 * Robolectric tests drive the earnings tab, the withdrawal flow, the income and share record lists
 * and the WeChat and Alipay binding screens against the AppHarness server. They check both what
 * the screens show and the balances the server keeps. Each test logs in, by password for the
 * funded mobile in RICH or by SMS code for a fresh mobile. It then starts the main activity,
 * reaches the embedded tab activities through tab() and follows each started activity with tap().
 * Replies can be held, rewritten or made to throw through AppHarness before a screen asks for
 * them, and toast(), text(), count() and rows() read back the outcome.
 */
package com.cq.cbcm.earnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cq.cbcm.AppHarness;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.myCenter.EditMyAliPayActivity;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.myCenter.MyAlipayActivity;
import com.cq.cbcm.activity.myCenter.PersonalDataActivity;
import com.cq.cbcm.activity.taskHall.AdDetailActivity;
import com.cq.cbcm.adapter.ViewPagerAdapter;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;

import java.math.BigDecimal;
import java.time.Duration;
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
public class EarningsTest {
    /**
     * Mobile of an existing account with a balance, logged in with its password; the tests read
     * its balance from the server rather than assuming a figure.
     */
    private static final String RICH = "13800000002";

    @Test
    public void tabShowsIncomeSourcesAndChecklistAndShares() {
        AppHarness.login(RICH, "123456");
        // The income reply is held until the latch is released and gets share.android_more set to
        // 1, so the share button below is pressed while the screen has no income data yet.
        CountDownLatch hold = AppHarness.hold("user/MyIncome", data -> data.getJSONObject("share").put("android_more", 1));
        Activity earn;
        try {
            // Index 2 of the main pager is the earnings screen.
            earn = tab(AppHarness.start(), 2);
            earn.findViewById(R.id.share_btn).performClick();
        } finally {
            // Released in finally so the held reply still goes out even when the lines above
            // throw.
            hold.countDown();
        }
        // Waiting for the balance text makes sure the released reply has been applied before the
        // remaining checks run.
        waitText(earn, R.id.remainder, AppHarness.server().balance(RICH));
        assertEquals("20.00", text(earn, R.id.jiacheng_value));
        earn.findViewById(R.id.phone_btn).performClick();
        // For this account the phone entry answers with a toast rather than opening a screen.
        assertEquals("已认证", toast());
        earn.findViewById(R.id.person_btn).performClick();
        assertEquals(PersonalDataActivity.class.getName(),
                shadowOf(earn).getNextStartedActivity().getComponent().getClassName());
        earn.findViewById(R.id.share_btn).performClick();
        // the share set up once the data came takes its android_more
        assertTrue((Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(earn, "mShareView"), "mWechatBypass"));
        // Tapping a share target must dismiss the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_wechat).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void weChatBoundOutsideShowsTheRedPacketOnce() {
        smsLogin("13900001101");
        // The binding is made on the server only, so the app learns of it from the data it loads.
        AppHarness.server().bindWeChat("13900001101", "阿杰");
        Activity main = AppHarness.start();
        Activity earn = tab(main, 2);
        // A fresh account starts at 1.00, the same figure the refused-amount test relies on.
        waitText(earn, R.id.remainder, "1.00");
        // Waits for a dialog that holds the miaosha_success view, the red packet one.
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.miaosha_success) != null, 200);
        Dialog packet = ShadowDialog.getLatestDialog();
        assertEquals("绑定成功", ((TextView) packet.findViewById(R.id.miaosha_success)).getText().toString());
        packet.findViewById(R.id.iv_confirm).performClick();
        assertEquals(View.VISIBLE, earn.findViewById(R.id.wechat_ok).getVisibility());
        // The test leaves the tab, comes back and lets 1500 ms pass on the main looper, which
        // gives the screen a chance to show the dialog again. The latest dialog still being the
        // first one means it did not.
        tab(main, 0);
        tab(main, 2);
        idle(1500);
        assertEquals(packet, ShadowDialog.getLatestDialog());
    }

    @Test
    public void weChatWithdrawalLowersTheBalanceAndIsRecorded() {
        // Choice 1 is the 50 yuan option, and the WeChat pay screen must show the bound name in
        // tv_name.
        withdraw(R.id.item_weixin_cash, R.id.tv_name, "小刚", 1, "50", "微信");
    }

    @Test
    public void alipayWithdrawalLowersTheBalanceAndIsRecorded() {
        // Choice 0 is the 30 yuan option, and the Alipay screen shows the holder's real name in
        // user_name.
        withdraw(R.id.item_alipay_cash, R.id.user_name, "真实姓名：李小刚", 0, "30", "支付宝");
    }

    @Test
    public void anUnboundAccountLeadsToBindingAndAnAmountAboveTheBalanceIsRefused() {
        smsLogin("13900001102");
        AppHarness.server().bindWeChat("13900001102", "小吴");
        Activity cash = applyCash(AppHarness.start(), "13900001102");
        // With no Alipay account yet, the Alipay entry leads to the edit screen instead of a pay
        // screen.
        assertEquals(EditMyAliPayActivity.class, tap(cash, R.id.item_alipay_cash).getClass());
        Activity pay = tap(cash, R.id.item_weixin_cash);
        pay.findViewById(R.id.withdraw_money_item).performClick();
        // Choice 0 asks for 30 yuan against a 1.00 balance.
        choose(0);
        pay.findViewById(R.id.btn_ok).performClick();
        AppHarness.waitFor(() -> "余额不足".equals(toast()), 100);
        // A refused request leaves the pay screen open and the server balance untouched.
        assertFalse(pay.isFinishing());
        assertEquals("1.00", AppHarness.server().balance("13900001102"));
    }

    @Test
    public void incomeRecordsPageOnPullUpAndBonusRecordsShowOnlyBonuses() {
        AppHarness.login(RICH, "123456");
        Activity earn = tab(AppHarness.start(), 2);
        Activity income = tap(earn, R.id.ll_total_income);
        // The first page holds ten records.
        AppHarness.waitFor(() -> count(income) == 10, 100);
        // a failed pull-up asks for the same page again
        AppHarness.reply("user/getIncome", data -> {
            throw new IllegalStateException("down");
        });
        pullUp(income);
        AppHarness.waitFor(() -> income.findViewById(R.id.load_fail).getVisibility() == View.VISIBLE, 100);
        // Clearing the injected failure lets the retry reach the real handler.
        AppHarness.server().replies.clear();
        pullUp(income);
        AppHarness.waitFor(() -> count(income) > 10, 100);
        // The retry brings the total to 12: the ten of page one plus two more.
        assertEquals(12, count(income));
        Activity bonus = tap(earn, R.id.shouru_jiacheng);
        AppHarness.waitFor(() -> count(bonus) == 2, 100);
        assertTrue(rows(bonus).contains("+10.00"));
    }

    @Test
    public void aShareIsATaskRecordThatOpensItsAd() {
        AppHarness.login(RICH, "123456");
        // The balance is read first so that the share's payout can be detected as any change,
        // without knowing its amount.
        String before = AppHarness.server().balance(RICH);
        Activity ad = AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class)
                .putExtra("ad_id", "102"));
        AppHarness.waitFor(() -> text(ad, R.id.top_title).contains("美食"), 100);
        ad.findViewById(R.id.btn_share).performClick();
        // Sharing to WeChat from the ad's sheet is what pays out.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        AppHarness.waitFor(() -> !before.equals(AppHarness.server().balance(RICH)), 100);
        // a quiz record with no answer yet follows it
        AppHarness.replyWhole("user/getShareList", reply -> reply.getJSONArray("data").put(
                new JSONObject(reply.getJSONArray("data").getJSONObject(0).toString()).put("task_type", 3).put("is_answer", 0)));
        Activity records = tap(tab(AppHarness.start(), 2), R.id.shouru_renwu);
        AppHarness.waitFor(() -> count(records) > 0, 100);
        assertTrue(rows(records).contains("本地美食节邀您参加"));
        // the quiz row, bound in the share's row, shows no stat line of the share's
        View row = list(records).getAdapter().getView(1, null, list(records));
        assertTrue(((TextView) row.findViewById(R.id.hits)).getText().toString().startsWith("点击次数"));
        // Records start at position 1, so position count(records) is the last record, here the
        // appended quiz, bound into the share's row view.
        list(records).getAdapter().getView(count(records), row, list(records));
        assertEquals("", ((TextView) row.findViewById(R.id.hits)).getText().toString());
        // Clicking the share row opens its ad again, carrying ad_id 102.
        list(records).performItemClick(list(records).getChildAt(1), 1, 0);
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("ad_id"));
    }

    @Test
    public void weChatIsBoundWithTheInviteCodeAndThenShown() {
        smsLogin("13900001103");
        Activity main = AppHarness.start();
        Activity earn = tab(main, 2);
        AppHarness.waitFor(() -> earn.findViewById(R.id.wechat_no).getVisibility() == View.VISIBLE, 100);
        Activity bind = tap(earn, R.id.wechat_btn);
        // The bind screen must show the invite code cached at login.
        String code = CacheSet.getLoginInfo(main).optString("invite_code");
        waitText(bind, R.id.text_command, code);
        bind.findViewById(R.id.text_copy).performClick();
        assertEquals(code, ((ClipboardManager) bind.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        bind.findViewById(R.id.btn_save).performClick();
        AppHarness.waitFor(() -> toast().startsWith("二维码图片已保存"), 100);
        AppHarness.server().bindWeChat("13900001103", "阿强");
        // Once the server reports the binding, the my-center tab is waited on until its user info
        // carries open_id, and the WeChat screen it opens shows the nickname.
        waitText(tap(center(main, "open_id"), R.id.ll_my_center_wechat), R.id.wechat_nickname, "阿强");
    }

    @Test
    public void alipayNeedsEveryFieldAndTheRightSmsCode() {
        String mobile = "13900001104";
        smsLogin(mobile);
        Activity edit = tap(center(AppHarness.start(), "mobile"), R.id.ll_my_center_alipay);
        // With every field empty, the confirm button is refused with the hint_code text as a
        // toast.
        edit.findViewById(R.id.btn_confirm).performClick();
        assertEquals(edit.getString(R.string.hint_code), toast());
        edit.findViewById(R.id.btn_get_code).performClick();
        AppHarness.waitFor(() -> toast().startsWith("验证码已发送"), 100);
        AppHarness.type(edit.findViewById(R.id.et_alipay_account), "qiang@example.com");
        AppHarness.type(edit.findViewById(R.id.et_name), "张强");
        // This types a code that differs from the one the server last sent, so the wrong-code path
        // is taken: 1 when the sent code is 000000, and 000000 otherwise.
        AppHarness.type(edit.findViewById(R.id.et_Code), "000000".equals(AppHarness.server().lastCode(mobile)) ? "1" : "000000");
        edit.findViewById(R.id.btn_confirm).performClick();
        AppHarness.waitFor(() -> "验证码错误".equals(toast()), 100);
        AppHarness.type(edit.findViewById(R.id.et_Code), AppHarness.server().lastCode(mobile));
        edit.findViewById(R.id.btn_confirm).performClick();
        // The edit screen finishing marks a saved account.
        AppHarness.waitFor(edit::isFinishing, 100);
        // A fresh main activity, with user info waited on until it has zfb_account, now opens
        // MyAlipayActivity instead of the edit screen.
        Activity shown = tap(center(AppHarness.start(), "zfb_account"), R.id.ll_my_center_alipay);
        assertEquals(MyAlipayActivity.class, shown.getClass());
        assertEquals("qiang@example.com", text(shown, R.id.alipay_account));
        assertEquals("张强", text(shown, R.id.alipay_name));
    }

    /**
     * Shared withdrawal flow. item picks the pay route, and nameId with name gives the holder text
     * that screen must show. choice is the amount option (see choose), and amount with payType is
     * what the record list must show afterwards.
     */
    private void withdraw(int item, int nameId, String name, int choice, String amount, String payType) {
        AppHarness.login(RICH, "123456");
        Activity main = AppHarness.start();
        BigDecimal before = new BigDecimal(AppHarness.server().balance(RICH));
        Activity cash = applyCash(main, RICH);
        // The cash screen shows the balance in the same plain form the server returns.
        assertEquals(before.toPlainString(), text(cash, R.id.tv_remainder));
        Activity pay = tap(cash, item);
        waitText(pay, nameId, name);
        pay.findViewById(R.id.withdraw_money_item).performClick();
        choose(choice);
        pay.findViewById(R.id.btn_ok).performClick();
        AppHarness.waitFor(pay::isFinishing, 100);
        // RESULT_OK for the pay screen the cash screen started for a result is handed back to it
        // here; the record checks below depend on it.
        shadowOf(cash).receiveResult(shadowOf(cash).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Subtracting a whole amount from the balance keeps two decimals, so setScale(2) needs no
        // rounding: a balance of 120.50 less 50 gives 70.50.
        String after = before.subtract(new BigDecimal(amount)).setScale(2).toPlainString();
        assertEquals(after, AppHarness.server().balance(RICH));
        // Record amounts show the yuan sign and two decimals, so an amount of 50 is looked for as
        // ￥50.00.
        AppHarness.waitFor(() -> rows(cash).contains("￥" + amount + ".00"), 100);
        assertTrue(rows(cash).contains("支付方式:" + payType));
        // Leaving the earnings tab and entering it again must show the lowered balance.
        tab(main, 0);
        waitText(tab(main, 2), R.id.remainder, after);
    }

    private static Activity applyCash(Activity main, String mobile) {
        // The user info load is waited for first; then the earnings balance must match the
        // server's before the withdraw button is tapped.
        center(main, "open_id");
        Activity earn = tab(main, 2);
        waitText(earn, R.id.remainder, AppHarness.server().balance(mobile));
        return tap(earn, R.id.apply_withdraw);
    }

    /** A new mobile logged in by SMS code, which creates its account. */
    private static void smsLogin(String mobile) {
        Activity login = AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppHarness.type(login.findViewById(R.id.et_username), mobile);
        login.findViewById(R.id.text_verification_code).performClick();
        // The button text turning into a countdown in seconds shows that the code request went
        // through, so the server has a code to read back.
        AppHarness.waitFor(() -> text(login, R.id.text_verification_code).contains("秒"), 100);
        AppHarness.type(login.findViewById(R.id.et_password), AppHarness.server().lastCode(mobile));
        login.findViewById(R.id.btn_login).performClick();
        // Cached login info marks a completed login.
        AppHarness.waitFor(() -> CacheSet.getLoginInfo(login) != null);
        // Activity starts queued by the login screen are dropped, so later getNextStartedActivity
        // calls only see the starts the test itself causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static Activity tab(Activity main, int i) {
        // Index 0 to 3 picks one of the four tab buttons, and 50 ms of looper time lets the pager
        // switch.
        main.findViewById(new int[] {R.id.mTab0, R.id.mTab1, R.id.mTab2, R.id.mTab3}[i]).performClick();
        idle(50);
        // Each pager page is a view inside an embedded activity, and that activity is its context.
        return (Activity) ((ViewPagerAdapter) ((ViewPager) main.findViewById(R.id.mViewPager)).getAdapter())
                .getViewAt(i).getContext();
    }

    /** The "my" tab, once the user info it loads (user/GetUser) has a value for key. */
    private static Activity center(Activity main, String key) {
        Activity center = tab(main, 3);
        // Polling ends once the cached user info holds a non-empty value for key.
        AppHarness.waitFor(() -> !CacheSet.getUserInfo(main).optString(key).isEmpty(), 100);
        // After that, a further 500 ms of wall-clock time must pass before the tab is handed back.
        long end = System.currentTimeMillis() + 500;
        AppHarness.waitFor(() -> System.currentTimeMillis() > end, 50);
        return center;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitText(Activity a, int id, String want) {
        AppHarness.waitFor(() -> want.equals(text(a, id)), 100);
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // With no toast yet this returns an empty string, so equals and startsWith checks on it
        // fail instead of throwing.
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    private static <T extends Activity> T tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Waits until the click has queued an activity start, then returns what AppHarness.follow
        // gives for it.
        AppHarness.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 100);
        return AppHarness.follow(a);
    }

    /** Taps choice i of the amount dialog (30, 50, 100 yuan; a line follows each). */
    private static void choose(int i) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.select_options)).getChildAt(2 * i).performClick();
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pullToRefreshListView1)).getRefreshableView();
    }

    private static int count(Activity a) {
        // getCount includes two entries besides the records, so an adapter count of 12 means 10
        // records; before an adapter is set this gives 0.
        return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getCount() - 2;
    }

    private static List<String> rows(Activity a) {
        List<String> out = new ArrayList<>();
        AppHarness.texts(list(a), out);
        return out;
    }

    /** Drags the list up at its bottom, as a person does to load the next page. */
    private static void pullUp(Activity a) {
        ListView list = list(a);
        // Selecting the second-to-last position and laying the list out again at its current size
        // brings its bottom into view, so the drag starts at the end.
        list.setSelection(list.getCount() - 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View view = a.findViewById(R.id.pullToRefreshListView1);
        // A press at y 400 released at y 100, with no move between, makes a 300 px upward drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 100, 0));
    }
}
