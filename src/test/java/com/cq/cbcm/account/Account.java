package com.cq.cbcm.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.AppHarness;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.myCenter.PasswordLoginActivity;
import com.cq.cbcm.activity.myCenter.RegisterActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share. */
final class Account {
    private Account() {
    }

    static String toast() {
        // Reads the text from R.id.text inside the toast's own view, and gives null when no toast
        // has been shown since the last reset.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view and runs the looper until a toast shows; returns its text. */
    static String tap(Activity screen, int id) {
        // Resetting first keeps a toast from an earlier step from ending the wait at once.
        ShadowToast.reset();
        click(screen, id);
        AppHarness.waitFor(() -> toast() != null);
        return toast();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void type(Activity screen, int id, String text) {
        AppHarness.type(screen.findViewById(id), text);
    }

    static void touch(View view) {
        // Only an ACTION_UP reaches the view, at 0,0 with times 0 and no DOWN before it; unlike
        // click, this goes through the view's touch dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The simple name of the activity started first and not yet built, or null. */
    static String next(Activity screen) {
        Intent next = shadowOf(screen).peekNextStartedActivity();
        // peek leaves the intent queued, unlike AppHarness.follow. The greedy regex keeps only
        // what follows the last dot, so ".activity.myCenter.LoginActivity" gives "LoginActivity".
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static <T extends Activity> T open(Class<T> type) {
        return AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static void askCode(Activity login, String mobile) {
        type(login, R.id.et_username, mobile);
        click(login, R.id.text_verification_code);
        // The wait ends once the button's label contains 秒, the countdown the screen shows after a
        // successful code request, so lastCode has a value after this.
        AppHarness.waitFor(() -> text(login, R.id.text_verification_code).contains("秒"));
    }

    /** Logs in on the SMS login screen (opened when null) and returns that screen. */
    static Activity smsLogin(Activity login, String mobile) {
        login = login == null ? open(LoginActivity.class) : login;
        askCode(login, mobile);
        type(login, R.id.et_password, AppHarness.server().lastCode(mobile));
        tap(login, R.id.btn_login);
        return login;
    }

    static String passwordLogin(String mobile, String password) {
        Activity screen = open(PasswordLoginActivity.class);
        type(screen, R.id.et_username, mobile);
        type(screen, R.id.et_password, password);
        return tap(screen, R.id.btn_login);
    }

    /** Fills RegisterActivity in, with a code sent to the mobile. */
    static Activity fill(Activity reg, String mobile, String password, String invite) {
        type(reg, R.id.et_phoneNum, mobile);
        // tap waits for the toast that answers the code request, so the code exists before it is
        // read back.
        tap(reg, R.id.btn_get_code);
        type(reg, R.id.et_Code, AppHarness.server().lastCode(mobile));
        type(reg, R.id.et_password, password);
        type(reg, R.id.et_inventCode, invite);
        return reg;
    }

    /** Registers through RegisterActivity; logged in afterwards. */
    static void register(String mobile, String password) {
        Activity reg = fill(open(RegisterActivity.class), mobile, password, "");
        click(reg, R.id.btn_register);
        AppHarness.waitFor(() -> next(reg) != null);
        // Drops the queued start of the next screen so later start checks begin without it.
        shadowOf(reg).clearNextStartedActivities();
    }
}
