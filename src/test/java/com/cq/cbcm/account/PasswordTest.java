package com.cq.cbcm.account;

import static com.cq.cbcm.account.Account.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.cq.cbcm.AppHarness;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.SetActivity;
import com.cq.cbcm.activity.myCenter.EditPwdActivity;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.myCenter.RegisterActivity;
import com.cq.cbcm.server.ApiServer;
import com.cq.cbcm.widget.TipDialogView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * JUnit builds a new instance for each test, so AppHarness.server() runs once per test and
     * clears earlier replies and the EventBus for the new application.
     */
    private final ApiServer server = AppHarness.server();

    private static void assertPassword(String mobile, String old, String now) {
        assertEquals("密码错误", passwordLogin(mobile, old));
        assertEquals("登录成功", passwordLogin(mobile, now));
    }

    private static void assertTip() {
        // Some checks answer with a TipDialogView rather than a toast, so those steps use click
        // and this check, not tap, which waits for a toast.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialogView);
    }

    @Test
    public void invitedRegistrationGoesOnToThePhoneCheckWhichPaysAReward() {
        Activity login = open(LoginActivity.class);
        click(login, R.id.tv_regist);
        String mobile = "13900000301";
        // With this invite code the flow goes on to the phone check; with an empty one it goes to
        // LocationAreaActivity instead, as the next test shows.
        Activity reg = fill(AppHarness.follow(login), mobile, "abc123", "A8K3P2");
        click(reg, R.id.btn_register);
        AppHarness.waitFor(() -> next(reg) != null);
        Activity auth = AppHarness.follow(reg);
        assertEquals("您是好友邀请注册的用户，通过认证您和好友都可获得奖励", text(auth, R.id.is_invite_tips));
        assertEquals("语音验证码已发送，请注意接听", tap(auth, R.id.get_auth_code_btn));
        type(auth, R.id.auth_code_input, "x");
        assertEquals("验证码错误", tap(auth, R.id.ok_btn));
        // lastCode also gives the voice code sent from the auth screen.
        type(auth, R.id.auth_code_input, server.lastCode(mobile));
        click(auth, R.id.ok_btn);
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("LocationAreaActivity", next(auth));
        assertEquals("1.00", server.balance(mobile));
    }

    @Test
    public void registrationChecksItsFieldsAndWithoutInviteGoesToTheWizard() {
        Activity reg = open(RegisterActivity.class);
        // Ten digits, so the format check fails at the code request.
        type(reg, R.id.et_phoneNum, "1390000040");
        assertEquals("手机号码格式不正确", tap(reg, R.id.btn_get_code));
        fill(reg, "13900000401", "123456", "ZZZZZZ");
        click(reg, R.id.btn_register);
        // With password 123456 the register click answers with a tip dialog. Changing only the
        // password then brings the unknown-invite toast, and clearing the invite lets registration
        // through.
        assertTip();
        type(reg, R.id.et_password, "abc123");
        assertEquals("邀请码不存在", tap(reg, R.id.btn_register));
        type(reg, R.id.et_inventCode, "");
        click(reg, R.id.btn_register);
        AppHarness.waitFor(() -> next(reg) != null);
        assertEquals("LocationAreaActivity", next(reg));
    }

    @Test
    public void aForgottenPasswordIsReplacedAfterTheSmsCheck() {
        String mobile = "13900000501";
        // register leaves this user logged in with abc123.
        register(mobile, "abc123");
        Activity login = open(LoginActivity.class);
        click(login, R.id.forget_password);
        Activity step1 = AppHarness.follow(login);
        type(step1, R.id.et_phoneNum, mobile);
        tap(step1, R.id.btn_get_code);
        type(step1, R.id.et_Code, "x");
        assertEquals("验证码错误", tap(step1, R.id.btn_next));
        assertNull(next(step1));
        // Replaces the reply for this path with an error whatever the request, so the screen shows
        // that message and starts nothing.
        server.replies.put("user/checkFindMobile", json -> "{\"errcode\":1,\"errmsg\":\"验证码已过期\",\"data\":{}}");
        assertEquals("验证码已过期", tap(step1, R.id.btn_next));
        assertNull(next(step1));
        server.replies.clear();
        type(step1, R.id.et_Code, server.lastCode(mobile));
        click(step1, R.id.btn_next);
        AppHarness.waitFor(() -> next(step1) != null);
        Activity step2 = AppHarness.follow(step1);
        type(step2, R.id.et_input_newpassword, "xyz78!");
        type(step2, R.id.et_input_newpassword_second, "xyz78!");
        click(step2, R.id.btn_confirm);
        // xyz78! is answered with a tip dialog, while xyz789 passes that check and meets the
        // mismatch check.
        assertTip();
        type(step2, R.id.et_input_newpassword, "xyz789");
        assertEquals("两次输入的密码不一致", tap(step2, R.id.btn_confirm));
        type(step2, R.id.et_input_newpassword_second, "xyz789");
        server.replies.put("user/findPassword", json -> "{\"errcode\":1,\"errmsg\":\"请重新验证手机\"}");
        assertEquals("请重新验证手机", tap(step2, R.id.btn_confirm));
        // On a failed reset reply neither step finishes; on success both do.
        assertFalse(step1.isFinishing() || step2.isFinishing());
        server.replies.clear();
        assertEquals("密码设置成功", tap(step2, R.id.btn_confirm));
        assertTrue(step1.isFinishing() && step2.isFinishing());
        assertPassword(mobile, "abc123", "xyz789");
    }

    @Test
    public void editPwdChecksTheOldPasswordThenSendsToLogin() {
        String mobile = "13900000502";
        register(mobile, "abc123");
        Activity edit = open(EditPwdActivity.class);
        type(edit, R.id.old_pwd, "abc124");
        type(edit, R.id.new_pwd, "xyz789");
        type(edit, R.id.again_new_pwd, "xyz789");
        // Outcomes in order: wrong old password, then new equal to old (old set to xyz789), then
        // success, which starts LoginActivity.
        assertEquals("原密码错误", tap(edit, R.id.btn_confirm));
        assertNull(next(edit));
        type(edit, R.id.old_pwd, "xyz789");
        assertEquals("新密码不能与旧密码相同", tap(edit, R.id.btn_confirm));
        type(edit, R.id.old_pwd, "abc123");
        assertEquals("修改成功", tap(edit, R.id.btn_confirm));
        assertEquals("LoginActivity", next(edit));
        assertPassword(mobile, "abc123", "xyz789");
    }

    @Test
    public void updatePasswordFromTheSettingsReplacesTheOldOne() {
        String mobile = "13900000503";
        register(mobile, "abc123");
        Activity set = open(SetActivity.class);
        click(set, R.id.linear_update_pwd);
        Activity update = AppHarness.follow(set);
        type(update, R.id.et_input_outpassword, "abc124");
        // The old-password field masks what is typed into it.
        assertTrue(((EditText) update.findViewById(R.id.et_input_outpassword)).getTransformationMethod()
                instanceof PasswordTransformationMethod);
        type(update, R.id.et_input_newpassword, "xyz789");
        type(update, R.id.et_input_newpassword_second, "xyz78");
        // The mismatch is reported while the old password is also wrong, so it is checked first.
        assertEquals("两次输入的密码不一致", tap(update, R.id.btn_confirm));
        type(update, R.id.et_input_newpassword_second, "xyz789");
        assertEquals("原密码错误", tap(update, R.id.btn_confirm));
        type(update, R.id.et_input_outpassword, "abc123");
        assertEquals("修改密码成功", tap(update, R.id.btn_confirm));
        // A successful update finishes the update screen without starting another.
        assertTrue(update.isFinishing());
        assertPassword(mobile, "abc123", "xyz789");
    }
}
