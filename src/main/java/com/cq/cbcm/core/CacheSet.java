package com.cq.cbcm.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Data kept between runs, in SharedPreferences: the login info (token_key, uid, ...), the user
 * and profile JSON, Alipay account and name, WeChat app id/secret, ids of read push messages,
 * flags, the balance shown on the withdraw page, and the last reply of each request path for
 * offline use (kept in a file of its own so it can be cleared alone).
 */
public class CacheSet {
    /**
     * Per-path replies go in a file of their own, so clearList can wipe them without touching the
     * login or user data.
     */
    private static final String PREFS = "cbcm_cache";
    private static final String PREFS_LIST = "cbcm_list_cache";

    /**
     * These names are the keys stored on disk. Renaming one makes values saved earlier unreadable.
     */
    private static final String LOGIN_INFO = "login_info";
    private static final String USER_INFO = "user_info";
    private static final String PERSON_DATA = "person_data";
    private static final String ALIPAY_ACCOUNT = "alipay_account";
    private static final String ALIPAY_NAME = "alipay_name";
    private static final String WEIXIN_APP_ID = "weixin_app_id";
    private static final String WEIXIN_APP_SECRET = "weixin_app_secret";
    private static final String READ_MESSAGE_LIST = "read_message_list";
    private static final String EXTRA_EARN = "extra_earn";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        // A missing string reads as "".
        return prefs(context).getString(key, "");
    }

    private static void saveString(Context context, String key, String value) {
        // commit writes synchronously, so the value is on disk when this returns.
        prefs(context).edit().putString(key, value).commit();
    }

    // null when nothing (or no valid JSON) is stored under the key
    private static JSONObject getJson(Context context, String key) {
        // A null default tells a missing key apart from a stored empty string.
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * After removal, getJson returns null for this key.
     */
    private static void clear(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    /** The login reply (token_key, uid, ...); null when logged out. */
    public static JSONObject getLoginInfo(Context context) {
        return getJson(context, LOGIN_INFO);
    }

    public static void saveLoginInfo(Context context, JSONObject json) {
        // json must not be null. It is stored as text and parsed again on every read.
        saveString(context, LOGIN_INFO, json.toString());
    }

    public static void clearLoginInfo(Context context) {
        clear(context, LOGIN_INFO);
    }

    /** The user info JSON (user/GetUser, register); null when none is stored. */
    public static JSONObject getUserInfo(Context context) {
        return getJson(context, USER_INFO);
    }

    public static void saveUserInfo(Context context, JSONObject json) {
        saveString(context, USER_INFO, json.toString());
    }

    public static void clearUserInfo(Context context) {
        clear(context, USER_INFO);
    }

    /** The profile JSON of user/getUserExtInfo; null when none is stored. */
    public static JSONObject getPersonData(Context context) {
        return getJson(context, PERSON_DATA);
    }

    public static void savePersonData(Context context, JSONObject json) {
        saveString(context, PERSON_DATA, json.toString());
    }

    public static String getAlipayAccount(Context context) {
        return getString(context, ALIPAY_ACCOUNT);
    }

    public static void saveAlipayAccount(Context context, String account) {
        saveString(context, ALIPAY_ACCOUNT, account);
    }

    public static String getAlipayName(Context context) {
        return getString(context, ALIPAY_NAME);
    }

    public static void saveAlipayName(Context context, String name) {
        saveString(context, ALIPAY_NAME, name);
    }

    public static void saveWeiXinAppId(Context context, String appId) {
        saveString(context, WEIXIN_APP_ID, appId);
    }

    public static void saveWeiXinAppSecret(Context context, String appSecret) {
        saveString(context, WEIXIN_APP_SECRET, appSecret);
    }

    /** Comma-separated ids of push messages already opened. */
    public static String getReadMessageList(Context context) {
        return getString(context, READ_MESSAGE_LIST);
    }

    public static void saveReadMessageList(Context context, String ids) {
        saveString(context, READ_MESSAGE_LIST, ids);
    }

    /** The balance last shown on the earnings page ("" before the first load). */
    public static String getExtraEarn(Context context) {
        return getString(context, EXTRA_EARN);
    }

    public static void saveExtraEarn(Context context, String remainder) {
        saveString(context, EXTRA_EARN, remainder);
    }

    /** The flag saved under key; true until first saved, so the update check runs once. */
    public static boolean getCheckUpdate(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // Shares the file with the values above, so a flag key must not match one of the key
        // constants.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /** The last reply stored for a request path; null when there is none. */
    public static String getList(Context context, String key) {
        // Reads from PREFS_LIST, not PREFS.
        return context.getSharedPreferences(PREFS_LIST, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveList(Context context, String key, String json) {
        context.getSharedPreferences(PREFS_LIST, Context.MODE_PRIVATE).edit().putString(key, json).commit();
    }

    public static void clearList(Context context) {
        // Removes every stored reply and leaves PREFS untouched.
        context.getSharedPreferences(PREFS_LIST, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Deletes everything inside the directory, keeping the directory itself. */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.isDirectory()) {
            // Subfolders are emptied first, because File.delete only removes an empty folder.
            for (File item : directory.listFiles()) {
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                }
                item.delete();
            }
        }
    }
}
