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
		Gson gson = new GsonBuilder().setExclusionStrategies(new NoExclusionStrategy()).create();
		return gson;
	}

	/** 获取当前网络连接状态 */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (con != null) {
				NetworkInfo networkinfo = con.getActiveNetworkInfo();
				if ((networkinfo != null) && (networkinfo.isConnected())) {
					if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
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
		List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pInfo != null) {
			for (int i = 0; i < pInfo.size(); i++) {
				String pn = pInfo.get(i).packageName;
				pName.add(pn);
			}
		}

		return pName.contains(packageName);
	}

	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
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
		CustomApplication app = (CustomApplication) ((Activity) context).getApplication();
		String tokenKey = app.getTokenKey();
		if (tokenKey.equals("")) {
			JSONObject obj = CacheSet.getLoginInfo(context);
			if (obj != null) {
				tokenKey = obj.optString("token_key", "");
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
