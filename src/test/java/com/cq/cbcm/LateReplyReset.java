package com.cq.cbcm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The host's part between tests: replies to an earlier test's requests reach the main looper after
 * Robolectric has cleared it, and would lay out that test's screens before the next test has its
 * application. Before each test, the replies still coming are let in and dropped, until none has
 * come for a while (three seconds at most).
 */
public class LateReplyReset implements TestEnvironmentLifecyclePlugin {
    private static final long QUIET_MILLIS = 200;
    private static final long MOST_MILLIS = 3000;

    @Override
    public void onSetupApplicationState() {
        // Before the first test's setup there is no main looper yet.
        if (Looper.getMainLooper() == null) {
            return;
        }
        long end = System.currentTimeMillis() + MOST_MILLIS;
        long quietSince = System.currentTimeMillis();
        // The loop ends after 200 ms with no pending message, or after 3000 ms in total.
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                // This drops what just came in and restarts the quiet window.
                ShadowPausedLooper.resetLoopers();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once and skips the final reset.
                return;
            }
        }
        // This drops anything that came in during the last quiet window.
        ShadowPausedLooper.resetLoopers();
    }
}
