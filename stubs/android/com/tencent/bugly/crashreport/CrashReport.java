// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (crash reporting SDK):
// nothing is reported anywhere; crashes go to the default handler as before.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        // No crash server here: the default uncaught-exception handler stays in place.
    }
}
