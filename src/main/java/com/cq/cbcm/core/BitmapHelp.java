package com.cq.cbcm.core;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * The one BitmapUtils the app loads its network images with.
 */
public class BitmapHelp {
    private static BitmapUtils bitmapUtils;

    public static BitmapUtils getBitmapUtils(Context context) {
        if (bitmapUtils == null) {
            // Holds the application context, so the shared loader does not keep an activity alive.
            bitmapUtils = new BitmapUtils(context.getApplicationContext());
        }
        return bitmapUtils;
    }
}
