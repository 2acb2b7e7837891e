/*
 * Static helpers used across the app: network and package checks, app version lookup, request
 * parameter building, login and token lookup, hiding the keyboard and closing the login and
 * register screens. Several helpers cast the given Context to Activity, so those helpers need an
 * Activity. The token lookup reads the token cached in CustomApplication first. When that token is
 * empty it falls back to the login info stored by CacheSet and caches the value it finds.
 */
package com.cq.cbcm.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;

import com.cq.cbcm.CustomApplication;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.myCenter.RegisterActivity;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppUtils {

	/**
	 * The attached strategy skips no class and no field, so Gson keeps its default field handling.
	 */
	public static Gson createGson() {
		return new GsonBuilder().setExclusionStrategies(new NoExclusionStrategy()).create();
	}

	/** 判断网络是否连接* */
	public static boolean isNetworkConnected(Context context) {
		boolean connected = false;
		try {
			// Returns true only when an active network exists, reports isConnected and is in state
			// CONNECTED; a missing service or any exception gives false.
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo == null || !networkInfo.isConnected() || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
					connected = false;
					return connected;
				} else {
					connected = true;
					return connected;
				}
			}
			connected = false;
			return connected;
		} catch (Exception ex) {

		}
		return connected;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		// Flag 0 asks for basic package info only. The names are collected and matched exactly,
		// and a null list gives false.
		List<PackageInfo> packages = packageManager.getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				packageNames.add(packages.get(i).packageName);
			}
		}
		return packageNames.contains(packageName);
	}

	public static boolean hasAppDataDir(String packageName) {
		// Only tests whether this path exists; it does not look up the package.
		File dataDir = new File("/data/data/" + packageName);
		return dataDir.exists();
	}

	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			// SDK holds the API level as a string; a non-numeric value leaves 0.
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}

	public static RequestParams buildRequestParams(Context context) {
		RequestParams params = new RequestParams();
		// token_key comes from getTokenKey, so the context must be an Activity. app_ver holds the
		// OS release, not the app version, and source is fixed at 2.
		params.put("token_key", getTokenKey(context));
		params.put("sys", "android");
		params.put("app_ver", android.os.Build.VERSION.RELEASE);
		params.put("source", "2");
		return params;
	}

	public static String getTokenKey(Context context) {
		// Requires an Activity whose application is CustomApplication.
		CustomApplication customApplication = (CustomApplication) ((Activity) context).getApplication();
		String token = customApplication.getTokenKey();
		// An empty cached token triggers one read of the stored login info; when there is no login
		// info, the empty token is returned.
		if (token.equals("")) {
			JSONObject loginInfo = CacheSet.getLoginInfo(context);
			if (loginInfo != null) {
				token = loginInfo.optString("token_key", "");
				customApplication.setTokenKey(token);
			}
		}
		return token;
	}

	/**登录和注册 结束所有的 Activity*/
	public static void finishAuthActivities() {
		// Finishes every LoginActivity or RegisterActivity in the manager's list and leaves other
		// activities open.
		Activity[] activities = ActivityM.getInstance().toArray();
		for (int i = 0; i < activities.length; i++) {
			if ((activities[i] instanceof LoginActivity) || (activities[i] instanceof RegisterActivity)) {
				ActivityM.getInstance().finishActivity(activities[i]);
			}
		}
	}

	/**获取 版本名称*/
	public static String getVersionName(Context context) {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		String version = null;
		try {
			// If the app's own package is not found, the catch only logs it and null is returned.
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**获取 版本 编号 */
	public static int getVersionCode(Context context) {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		int version = 0;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// Returns 0 when the package lookup fails.
			version = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	// 隐藏键盘
	public static void hideKeyboard(Context context) {
		InputMethodManager inputMgr = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hides only when the input method is active and the focused view has a window token, so
		// hideSoftInputFromWindow is never given a null token.
		if (inputMgr.isActive()) {
			if (((Activity) context).getCurrentFocus() != null
					&& ((Activity) context).getCurrentFocus().getWindowToken() != null) {
				inputMgr.hideSoftInputFromWindow(((Activity) context)
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	}
	/** 检测是否登录 */
	public static boolean isLoggedIn(Context context) {
		// Logged in only means the cache holds login info; the token itself is not checked.
		return CacheSet.getLoginInfo(context) != null;
	}
}
