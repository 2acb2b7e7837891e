/*
 * Static helpers shared across the app for Gson, network and package checks, SDK and version
 * lookups, and the login token sent with requests. getTokenParams builds on getTokenKey.
 * getTokenKey reads the token cached on the application object; when that is empty, it loads the
 * token from the stored login info and caches it back. Lookup failures are absorbed and turned
 * into defaults such as false, 0 or null rather than thrown.
 */
package com.cq.cbcm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.cq.cbcm.CustomApplication;
import com.cq.cbcm.core.CacheSet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppUtils {
	/**
	 * 获得Gson实例
	 */
	public static Gson getGson() {
		// A new Gson is built on every call, and the attached strategy skips no field or class.
		return new GsonBuilder().setExclusionStrategies(new NoExclusionStrategy()).create();
	}

	/** 获取当前网络连接状态 */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				// True needs an active network that reports both isConnected and the CONNECTED
				// state; a missing service, no active network or any exception gives false.
				if ((networkInfo != null) && (networkInfo.isConnected())) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * 检查APP是否安装
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 * @return 是否已经存在
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// Flag 0 asks only for basic package info; the names are gathered and searched with
		// equals, so the result is an exact, case-sensitive name match.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				packageNames.add(packages.get(i).packageName);
			}
		}

		return packageNames.contains(packageName);
	}

	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			// The SDK level is parsed from its string form; an unparsable value leaves 0.
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}

	/**
	 * 创建一个新的请求参数集合, 并自动添加登录参数
	 */
	public static RequestParams getTokenParams(Context ctx) {
		RequestParams params = new RequestParams();
		// 添加token
		params.put("token_key", getTokenKey(ctx));
		return params;
	}

	/**
	 * 获取Token码
	 */
	public static String getTokenKey(Context context) {
		// The context must be an Activity, because its application is reached through this cast.
		CustomApplication app = (CustomApplication) ((Activity) context).getApplication();
		String tokenKey = app.getTokenKey();
		// An empty cached token triggers a load from stored login info, and the loaded value is
		// written back to the application so later calls skip the load; with no login info the
		// empty token is returned.
		if (tokenKey.equals("")) {
			JSONObject loginInfo = CacheSet.getLoginInfo(context);
			if (loginInfo != null) {
				tokenKey = loginInfo.optString("token_key", "");
				app.setTokenKey(tokenKey);
			}
		}
		
		return tokenKey;
	}

	/** 获取当前程序版本名 */
	public static String getVersionName(Context context) {
		String versionName = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/** 获取当前程序版本号 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
