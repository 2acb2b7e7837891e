package com.cq.cbcm.account;

import static com.cq.cbcm.account.Account.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.cq.cbcm.AppHarness;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.SetActivity;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.myCenter.PasswordLoginActivity;
import com.cq.cbcm.core.CacheSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Touching the my tab while logged out starts a login screen from MainActivity, which follow
     * then builds.
     */
    private Activity loginFromMyTab(Activity main) {
        touch(main.findViewById(R.id.mTab3));
        return AppHarness.follow(main);
    }

    @Test
    public void firstSmsLoginFromTheMyTabReloadsTheTabsAndSetsAPassword() {
        Activity main = AppHarness.start();
        Activity login = loginFromMyTab(main);
        String mobile = "13900000101";
        // An unknown mobile: SMS login registers it, so the toast asks for a login password to be
        // set.
        smsLogin(login, mobile);
        assertEquals("注册成功，请设置登录密码", toast());
        // The user info arrives after the toast, so the wait is for CacheSet to hold this mobile,
        // not just any user.
        AppHarness.waitFor(() -> {
            JSONObject user = CacheSet.getUserInfo(app);
            return user != null && mobile.equals(user.optString("mobile"));
        });
        Activity setPwd = AppHarness.follow(login);
        type(setPwd, R.id.et_pwd_input, "qwe789");
        type(setPwd, R.id.et_pwd_input_again, "qwe780");
        // The two entries differ only in their last character, so the first submit must fail on
        // the mismatch.
        assertEquals("两次输入的密码不一致", tap(setPwd, R.id.btn_submit));
        type(setPwd, R.id.et_pwd_input_again, "qwe789");
        assertEquals("密码设置成功", tap(setPwd, R.id.btn_submit));
        assertEquals("LocationAreaActivity", AppHarness.follow(setPwd).getClass().getSimpleName());
        // Logging in with the new password proves the submit stored it.
        assertEquals("登录成功", passwordLogin(mobile, "qwe789"));
    }

    @Test
    public void smsLoginChecksThePhoneAndTheCode() {
        Activity login = open(LoginActivity.class);
        // Checks run in order: empty phone, then a five-digit number the code request rejects,
        // then a code typed before any was asked for.
        assertEquals("请输入手机号", tap(login, R.id.text_verification_code));
        type(login, R.id.et_username, "12345");
        assertEquals("验证码发送失败", tap(login, R.id.text_verification_code));
        type(login, R.id.et_password, "123456");
        assertEquals("验证码输入错误", tap(login, R.id.btn_login));
        askCode(login, "13800000001");
        type(login, R.id.et_password, "x");
        // A wrong code after a real request fails and leaves nothing cached.
        assertEquals("登陆失败", tap(login, R.id.btn_login));
        assertNull(CacheSet.getLoginInfo(app));
        type(login, R.id.et_password, AppHarness.server().lastCode("13800000001"));
        assertEquals("登录成功", tap(login, R.id.btn_login));
        assertEquals(1002, CacheSet.getLoginInfo(app).optInt("uid"));
        // A known user logs in without any further screen being started.
        assertNull(next(login));
    }

    @Test
    public void passwordLoginFromTheLoginScreenFillsTheMyTab() {
        Activity main = AppHarness.start();
        Activity login = loginFromMyTab(main);
        click(login, R.id.text_password_login);
        Activity screen = AppHarness.follow(login);
        type(screen, R.id.et_username, "13800000000");
        type(screen, R.id.et_password, "123456");
        assertEquals("登录成功", tap(screen, R.id.btn_login));
        assertEquals(1001, CacheSet.getLoginInfo(app).optInt("uid"));
        // After success, both the login screen and the password screen finish.
        assertTrue(login.isFinishing() && screen.isFinishing());
        Activity my = AppHarness.tab(main, 3);
        // The my tab fills the name from the server after login, so it is waited for rather than
        // asserted at once.
        AppHarness.waitFor(() -> "小明".equals(text(my, R.id.display_name)));
    }

    @Test
    public void passwordLoginChecksItsFieldsAndThePassword() {
        Activity screen = open(PasswordLoginActivity.class);
        // Each fix moves on to the next message: empty phone, empty password, five characters
        // against the six-character minimum, then the server's wrong-password answer.
        assertEquals("请输入手机号", tap(screen, R.id.btn_login));
        type(screen, R.id.et_username, "13800000000");
        assertEquals("请输入密码", tap(screen, R.id.btn_login));
        type(screen, R.id.et_password, "12345");
        assertEquals("密码长度不能小于6个字符", tap(screen, R.id.btn_login));
        type(screen, R.id.et_password, "654321");
        assertEquals("密码错误", tap(screen, R.id.btn_login));
        assertNull(CacheSet.getLoginInfo(app));
    }

    @Test
    public void aUserWithoutPasswordGetsTheTipThenSetsOneInTheSettings() {
        String mobile = "13900000201";
        // The SMS login of a new mobile leaves the set-password screen queued; clearing it drops
        // that start before the later launches.
        shadowOf(smsLogin(null, mobile)).clearNextStartedActivities();
        // This user has no password yet, so the answer is a tip dialog, read through ShadowDialog,
        // rather than a toast.
        passwordLogin(mobile, "123456");
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.ok).performClick();
        assertFalse(tip.isShowing());
        Activity main = AppHarness.start();
        click(main, R.id.mTab3);
        AppHarness.waitFor(() -> CacheSet.getUserInfo(app) != null);
        AppHarness.tab(main, 3).findViewById(R.id.linear_setting).performClick();
        // The tab is embedded in MainActivity and starts activities through its parent, so the
        // settings screen is looked for on main.
        Activity set = AppHarness.follow(main);
        // The settings show the set-password label because this user has none.
        assertEquals("设置密码", text(set, R.id.text_pwd));
        click(set, R.id.linear_update_pwd);
        Activity pwd = AppHarness.follow(set);
        type(pwd, R.id.et_input_newpassword, "qaz741");
        type(pwd, R.id.et_input_newpassword_second, "qaz741");
        assertEquals("密码设置成功", tap(pwd, R.id.btn_confirm));
        assertEquals("登录成功", passwordLogin(mobile, "qaz741"));
    }

    private void exit(Activity screen) {
        click(screen, R.id.btn_exit);
        // The exit dialog's positive button does the logout; afterwards both the cached login and
        // the cached user info are gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_positive).performClick();
        assertNull(CacheSet.getLoginInfo(app));
        assertNull(CacheSet.getUserInfo(app));
        assertEquals("LoginActivity", next(screen));
    }

    @Test
    public void logoutFromTheMyTabClearsTheLoginAndTheTabsAskForItAgain() {
        AppHarness.login("13800000000", "123456");
        Activity main = AppHarness.start();
        click(main, R.id.mTab3);
        AppHarness.waitFor(() -> CacheSet.getUserInfo(app) != null);
        exit(AppHarness.tab(main, 3));
        // Drops the start the logout queued, so the check after the touch sees only what the
        // earnings tab started.
        shadowOf(main).clearNextStartedActivities();
        touch(main.findViewById(R.id.mTab2));
        assertEquals("LoginActivity", next(main));
    }

    @Test
    public void logoutFromTheSettingsClearsTheLoginAndOpensLogin() {
        AppHarness.login("13800000000", "123456");
        Activity set = open(SetActivity.class);
        exit(set);
        // Logging out from the settings also finishes that screen.
        assertTrue(set.isFinishing());
    }
}
