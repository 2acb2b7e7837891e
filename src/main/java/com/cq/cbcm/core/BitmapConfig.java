package com.cq.cbcm.core;

import android.content.Context;

import com.cq.cbcm.R;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Display settings for BitmapHelp's loader: the picture shown while an image loads and when it
 * fails, by kind of image.
 */
public class BitmapConfig {

    /**
     * One drawable serves as both the loading and the failure picture. Each call builds a new
     * config, so a caller's changes stay local.
     */
    private static BitmapDisplayConfig config(Context context, int placeholder) {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadingDrawable(context.getResources().getDrawable(placeholder));
        config.setLoadFailedDrawable(context.getResources().getDrawable(placeholder));
        return config;
    }

    /** List rows: task covers, article pictures, friends' avatars. */
    public static BitmapDisplayConfig getBitmapConfig_list(Context context) {
        return config(context, R.drawable.miaosha_default);
    }

    /** Wide pictures: notice pictures, the share picture, the WeChat avatar. */
    public static BitmapDisplayConfig getBitmapConfig_banner(Context context) {
        return config(context, R.drawable.splash);
    }

    /** Home banner and the header picture of task and contest details. */
    public static BitmapDisplayConfig getBitmapConfig_homeBanner(Context context) {
        // Uses the same splash placeholder as the banner and QR configs.
        return config(context, R.drawable.splash);
    }

    /** A user's portrait. */
    public static BitmapDisplayConfig getBitmapConfig_portrait(Context context) {
        return config(context, R.drawable.gg_default);
    }

    /** The WeChat official account's QR code. */
    public static BitmapDisplayConfig getBitmapConfig_qr(Context context) {
        // The QR placeholder is the splash image as well.
        return config(context, R.drawable.splash);
    }
}
