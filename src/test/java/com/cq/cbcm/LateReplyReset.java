package com.cq.cbcm;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The host's part between tests: a reply to an earlier test's request may reach the main looper
 * after Robolectric has cleared it, and would then lay out that test's screens before the next
 * test has its application. Each test starts with the main looper cleared again.
 */
public class LateReplyReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowPausedLooper.resetLoopers();
    }
}
