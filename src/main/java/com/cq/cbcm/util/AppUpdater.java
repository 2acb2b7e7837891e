/*
 * Checks the server for a newer app version and downloads the new APK while showing a progress
 * notification. checkUpdate builds a SignedParams request, and sendRequest posts it with xUtils to
 * the URL from buildUrl; the reply reaches UpdateCallback, which calls showUpdateDialog on
 * success. That method stores updateUrl and forceUpdate and wires the dialog buttons to
 * CancelClickListener and updateClickListener. The update click calls initNotification, which
 * builds the notification view and then calls startDownload. The package-visible fields such as
 * dialog and context are read by those helper classes, so they all share this instance's state.
 */
package com.cq.cbcm.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.cq.cbcm.R;
import com.cq.cbcm.ApiUrls;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.widget.CustomExitDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class AppUpdater {

	/**
	 * Taken from the reply's update_url or set through setUpdateUrl; it must be set before
	 * initNotification reaches startDownload.
	 */
	private String updateUrl;
	/**
	 * True only when the reply's is_constraint equals 1; passed on to the dialog.
	 */
	private boolean forceUpdate;
	/**
	 * Used as the notification title and as the APK file name under the android/data folder of
	 * external storage.
	 */
	String fileName = "jinqianbao.apk";
	private int iconRes = R.drawable.ic_launcher;
	/**
	 * Kept so startDownload can unregister the previous receiver before it registers a new one.
	 */
	RedownloadReceiver downloadReceiver;
	NotificationManager notificationManager;
	Notification notification;
	RemoteViews notificationView;
	CustomExitDialog dialog;
	Context context;

	public AppUpdater(Context context) {
		this.context = context;
	}

	private void registerDownloadReceiver() {
		downloadReceiver = new RedownloadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.action.redownload");
		context.registerReceiver(downloadReceiver, filter);
	}

	public String buildUrl(String path) {
		try {
			// The cast fails when the context is not an Activity; the exception is printed and the
			// URL is still built.
			StringUtil.init((Activity) context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The query string comes from the parameters string resource, filled with the sys string
		// and the version name. For example, path appversion/upGrade gives the API base +
		// "appversion/upGrade?" + that query.
		String params = context.getString(R.string.parameters, context.getString(R.string.sys), AppUtils.getVersionName(context));
		Log.i("result", "url  code   " + ApiUrls.getApiUrl() + path + "?" + params);
		return ApiUrls.getApiUrl() + path + "?" + params;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void sendRequest(SignedParams params, BaseActivity.CallBack callBack) {
		// Without a connection the callback gets onNoNetwork and no request is sent.
		if (!isNetworkAvailable()) {
			callBack.onNoNetwork();
			return;
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, buildUrl(params.getPath()), params, new ActivityRequestCallBack(this, callBack));
	}

	protected void showUpdateDialog(JSONObject jsonObject) {
		String versionName = jsonObject.optString("name", "");
		String introduction = jsonObject.optString("info", "");
		updateUrl = jsonObject.optString("update_url");
		// optInt gives 0 when the key is missing, so a missing flag means the update is optional.
		int isConstraint = jsonObject.optInt("is_constraint");
		if (isConstraint == 1) {
			forceUpdate = true;
		} else {
			forceUpdate = false;
		}
		// Kept in a field so that both button listeners can dismiss it.
		dialog = new CustomExitDialog(context, 2, forceUpdate, versionName, introduction);
		dialog.setNegativeButton(new CancelClickListener(this));
		dialog.setPositiveButton(updateClickListener);
	}

	public boolean isNetworkAvailable() {
		return AppUtils.isNetworkConnected(context);
	}

	public void initNotification() {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = iconRes;
		notification.tickerText = "开始下载";
		notificationView = new RemoteViews(context.getPackageName(), R.layout.custom_download_notify);
		notificationView.setTextViewText(R.id.tv_title, fileName);
		notificationView.setImageViewResource(R.id.iv_img, iconRes);
		// The custom view starts at 0% on a bar whose maximum is 100.
		notificationView.setTextViewText(R.id.tv_content, "0%");
		notificationView.setProgressBar(R.id.progress, 100, 0, false);

		notification.contentView = notificationView;
		startDownload();
	}

	/**
	 * Created with the instance and shared as the dialog's positive button.
	 */
	public View.OnClickListener updateClickListener = new UpdateClickListener(this);

	/**
	 * 检查更新
	 * 
	 * @param flag 为 2 时显示进度条和错误提示
	 */
	public void checkUpdate(int flag) {
		// Casts the context to BaseActivity, so flag 2 needs the updater to be built with a
		// BaseActivity.
		if (flag == 2) {
			((BaseActivity) context).setUIPopProgessBarVisible(View.VISIBLE);
		}
		SignedParams params = new SignedParams("appversion/upGrade");
		// The method body parameter repeats the request path.
		params.addBodyParameter("method", params.getPath());
		params.addBodyParameter("type", context.getString(R.string.expand));
		params.addBodyParameter("name", String.valueOf(AppUtils.getVersionName(context)));
		sendRequest(params, new UpdateCallback(this, flag));
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	protected void startDownload() {
		// Unregistering first stops a repeated download from leaving two receivers registered.
		unregisterDownloadReceiver();
		registerDownloadReceiver();
		HttpUtils httpUtils = new HttpUtils();
		// The target path is the external storage root + /android/data/ + fileName, for example
		// <root>/android/data/jinqianbao.apk.
		httpUtils.download(Uri.parse(updateUrl).toString(), Environment.getExternalStorageDirectory().getPath()
				+ "/android/data/" + fileName, new ApkDownloadCallBack(this));
	}

	protected void unregisterDownloadReceiver() {
		if (downloadReceiver != null) {
			try {
				// If the receiver is no longer registered, the IllegalArgumentException is
				// swallowed and the field stays set until registerDownloadReceiver replaces it.
				context.unregisterReceiver(downloadReceiver);
				downloadReceiver = null;
			} catch (IllegalArgumentException e) {
			}
		}
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl=updateUrl;
	}
}
