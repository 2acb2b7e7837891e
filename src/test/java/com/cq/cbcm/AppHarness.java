package com.cq.cbcm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.cbcm.activity.myCenter.PasswordLoginActivity;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.server.ApiServer;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for tests and the start command: the server stand-in, the launcher intent, the
 * main looper, and what a screen shows.
 */
public final class AppHarness {
    private static ApiServer server;
    private static Object owner;

    private AppHarness() {
    }

    /**
     * Starts the server stand-in once per Robolectric sandbox and points the app at it (ApiUrls'
     * setting, read at each request); a native-graphics test has its own sandbox and server.
     */
    public static synchronized ApiServer server() {
        // The server sits in a static field, so every test in this sandbox shares it; only its
        // replies and the event bus are reset per test.
        if (server == null) {
            server = ApiServer.start(0);
        }
        // each test has a new application, and starts with the server's own replies; the
        // activities of earlier tests are still subscribed to EventBus's default instance, so a
        // new test starts with a new bus
        if (owner != RuntimeEnvironment.getApplication()) {
            owner = RuntimeEnvironment.getApplication();
            server.replies.clear();
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
        // System properties are shared by every sandbox in the JVM, and another sandbox's server
        // may have overwritten this one. Setting it on each call points the app back at this
        // server.
        System.setProperty("cbcm.api.url", server.baseUrl());
        return server;
    }

    /** What a test changes in a reply's data object. */
    public interface Edit {
        void on(JSONObject data) throws Exception;
    }

    /** Until the next test, each reply of the path ("user/getAdInfo") comes with its data changed. */
    public static void reply(String path, Edit edit) {
        // The reply must carry a "data" object. Otherwise getJSONObject throws, and replyWhole
        // rethrows that as IllegalStateException.
        replyWhole(path, reply -> edit.on(reply.getJSONObject("data")));
    }

    /** Until the next test, each reply of the path comes changed. */
    public static void replyWhole(String path, Edit edit) {
        // A second call for the same path replaces the earlier edit rather than adding to it.
        server().replies.put(path, json -> {
            try {
                JSONObject reply = new JSONObject(json);
                edit.on(reply);
                return reply.toString();
            } catch (Exception e) {
                // Parse errors and edit errors leave the reply function unchecked, because that
                // function cannot throw checked exceptions.
                throw new IllegalStateException(e);
            }
        });
    }

    /** Holds back each reply of the path until the latch is counted down, then changes its data. */
    public static CountDownLatch hold(String path, Edit edit) {
        CountDownLatch latch = new CountDownLatch(1);
        reply(path, data -> {
            // This blocks the thread building the reply, with no timeout. If the test never counts
            // the latch down, the reply never arrives.
            latch.await();
            edit.on(data);
        });
        return latch;
    }

    /** Runs the main looper (and the clock, when stepMillis > 0) until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long stepMillis) {
        // The 60 s limit is wall-clock time, separate from the looper clock that idleFor advances.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            if (stepMillis > 0) {
                // idleFor moves Robolectric's clock forward, so delayed posts such as the splash
                // timers fire. idle() runs only what is already due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                // The real sleep gives background threads time to post their replies to the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 0);
    }

    /** Builds the activity that the given activity started last, as the system would. */
    public static <T extends Activity> T follow(Activity from) {
        // getNextStartedActivity consumes the intent, so a second follow on the same activity gets
        // the next intent or fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing started from " + from);
        }
        return open(next);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        // RequestSender keeps the address it reads first, so the server must be up by then
        server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume; the idle() after it
            // runs what those steps posted.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The manifest's launcher intent, through the splash to MainActivity. */
    public static Activity start() {
        server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity splash = open(launch);
        // peek leaves the intent in place for follow to take. The 500 ms steps let the splash's
        // timers elapse.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 500);
        return follow(splash);
    }

    /** The activity embedded as MainActivity's tab i (0 home, 1 articles, 2 earnings, 3 my). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tab(Activity main, int i) {
        // mActivityManager is MainActivity's private field, read by name; renaming it breaks this
        // only at run time.
        LocalActivityManager tabs = ReflectionHelpers.getField(main, "mActivityManager");
        return (T) tabs.getActivity("tab" + i);
    }

    /** Logs in through the app's password login screen; the login is then cached (CacheSet). */
    public static void login(String mobile, String password) {
        server();
        final Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), PasswordLoginActivity.class));
        type(screen.findViewById(R.id.et_username), mobile);
        type(screen.findViewById(R.id.et_password), password);
        screen.findViewById(R.id.btn_login).performClick();
        // This waits for the cached login rather than for the toast.
        waitFor(() -> CacheSet.getLoginInfo(screen) != null);
    }

    /** Types into a field as a person would: tap it (focus), then enter the text. */
    public static void type(View field, String text) {
        // Focus comes before the text, so focus listeners run as they would on a real tap.
        field.requestFocus();
        ((EditText) field).setText(text);
    }

    /** The visible texts of a view tree, in order. */
    public static void texts(View view, List<String> out) {
        // A hidden or gone view drops its whole subtree. An ancestor's visibility counts because
        // the walk starts from the root.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A child is kept when it overlaps [scrollX, scrollX + width). Before layout the
                // width is 0, and the 1 still admits a child that starts at scrollX.
                View child = group.getChildAt(i);
                // a pager's other pages lie beside the visible one
                if (child.getRight() > group.getScrollX()
                        && child.getLeft() < group.getScrollX() + Math.max(group.getWidth(), 1)) {
                    texts(child, out);
                }
            }
        }
    }
}
