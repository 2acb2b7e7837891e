package com.cq.cbcm;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for LocalActivityManager (MainActivity's tabs): Robolectric's activity thread
 * has no system context to ask whether an intent is for the SDK sandbox; none is.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSandboxAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Always false, so every intent, including each tab's, takes the ordinary activity path.
        return false;
    }
}
