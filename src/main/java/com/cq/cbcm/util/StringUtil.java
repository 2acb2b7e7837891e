package com.cq.cbcm.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

/**
 * String checks used by the screens, and the device token sent to user/pushMsg.
 */
public class StringUtil {
    private static String deviceToken;

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True when the text holds more than white space. */
    public static boolean hasContent(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /** The text without spaces ("" for null). */
    public static String trimSpace(String str) {
        return str == null ? "" : str.replace(" ", "");
    }

    /** True when the password holds anything but letters and digits. */
    public static boolean hasSpecialChar(String str) {
        // An empty string matches, so "" does not count as having special characters.
        return str != null && !str.matches("[A-Za-z0-9]*");
    }

    /**
     * True for a password that may not be used: one with special characters, one character
     * repeated (111111), or a run of consecutive digits (123456, 654321).
     */
    public static boolean isWeakPassword(String str) {
        if (hasSpecialChar(str)) {
            return true;
        }
        // str must not be null. Rising and falling runs count only when every character is a
        // digit, while a repeated character counts for letters too. "" and one-character strings
        // stay weak because same is never cleared.
        boolean same = true, up = str.matches("[0-9]+"), down = up;
        for (int i = 1; i < str.length(); i++) {
            // For "135" each step is 2, so it is neither a run nor a repeat.
            int step = str.charAt(i) - str.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }

    /** Takes the device token from the first screen that builds a request URL. */
    public static void init(Activity activity) {
        if (deviceToken == null) {
            getDeviceToken(activity);
        }
    }

    /** The device's ANDROID_ID, which identifies it to user/pushMsg. */
    public static String getDeviceToken(Context context) {
        if (deviceToken == null) {
            // A null ANDROID_ID is stored as "" and cached, so it is never read again.
            deviceToken = nullToEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        return deviceToken;
    }
}
