/*
 * Runs the in-app upgrade flow and a generic POST request path for one context. requestUpgrade
 * sends through sendRequest, and the result reaches UpgradeCallback. On success, showUpdateDialog
 * stores the download URL and builds the dialog; its download button fills the shared notification
 * fields before startDownload runs. The download callbacks and the retry receiver all update the
 * same RemoteViews and post it under notification id 4. A failed download offers a retry that
 * arrives as a broadcast, and a finished one opens the package installer.
 */
package com.cq.cbcm.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;

import com.cq.cbcm.PackageConstant;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiData;
import com.cq.cbcm.api.CustomRequestParams;
import com.cq.cbcm.widget.CustomExitDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class PublicUtils {
  Context context;
  NotificationManager notificationManager;
  RemoteViews remoteViews;
  Notification notification;
  /**
   * Set from the server's is_constraint flag and passed to the dialog.
   */
  private boolean isConstraint;
  private String updateUrl;
  CustomExitDialog exitDialog;
  NotificationBroadcastReceiver receiver;

  public PublicUtils(Context context) {
    this.context = context;
  }

  /**
   * Registers for the retry broadcast that the failure notification's button sends.
   */
  private void registerDownloadReceiver() {
    this.receiver = new NotificationBroadcastReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.action.redownload");
    this.context.registerReceiver(this.receiver, filter);
  }

  /** 拼接请求地址及公共参数 */
  public String buildRequestUrl(String path) {
    String activityParam;
        try {
         // The Activity parameter needs an Activity context; any failure falls back to an empty
         // value.
         activityParam = StrUtil.getActivityParam((Activity)this.context);
        } catch (Exception e) {
            e.printStackTrace();
           activityParam = "";
        }
    // The query string comes from a formatted string resource. It is filled with the results of
    // StrUtil's context, common and Activity parameter helpers, two more string resources, the
    // current time in milliseconds, the version code and a signature.
    return PackageConstant.getBaseUrl() + path +
            "?" +
            this.context.getString(2131165377,StrUtil.getContextParam(this.context),this.context.getString(2131165322),
                    this.context.getString(2131165406),StrUtil.getCommonParam(),System.currentTimeMillis()+"",
                    activityParam,AppUtils.getVersionCode(this.context),StrUtil.sign("YOUR_SIGN_KEY"));
  }

  public void requestUpgrade(int type) {
    // Type 2 shows a progress bar and reports server errors; other types check quietly, though
    // request failures are still shown.
    if (type == 2) {
      ((BaseActivity) this.context).setUIPopProgessBarVisible(View.VISIBLE);
    }
    CustomRequestParams params = new CustomRequestParams("appversion/upGrade");
    params.addBodyParameter("method", params.getEncodedValue());
    params.addBodyParameter("type", this.context.getString(2131165322));
    params.addBodyParameter("name", AppUtils.getVersionName(this.context) + "");
    sendRequest(params, new UpgradeCallback(this, type));
  }

  public void sendRequest(CustomRequestParams params, BaseActivity.CallBack callback) {
    // hasNetwork already shows a message when offline, so the callback only has to clean up.
    if (!hasNetwork()) {
      callback.onNoNetwork();
    } else {
      HttpUtils httpUtils = new HttpUtils();
      // The encoded method value doubles as the URL path, and the parameters are sent as the POST
      // body.
      httpUtils.send(HttpRequest.HttpMethod.POST, buildRequestUrl(params.getEncodedValue()),params, new ActivityRequestCallBack(this, callback));
    }
  }

  protected void showUpdateDialog(JSONObject data) {
    String name = data.optString("name", "");
    String info = data.optString("info", "");
    this.updateUrl = data.optString("update_url");
    // Only the value 1 makes the update mandatory; a missing field reads as 0.
    if (data.optInt("is_constraint") == 1)
      this.isConstraint = true;
    else
      this.isConstraint = false;
    this.exitDialog = new CustomExitDialog(this.context, 2, this.isConstraint, name, info);
    // The negative button only dismisses the dialog; the positive one starts the download.
    this.exitDialog.setNegativeButton(new CancelClickListener(this));
    this.exitDialog.setPositiveButton(this.downloadClickListener);
  }

  public boolean hasNetwork() {
    boolean connected;
    if (AppUtils.isNetworkConnected(this.context)) {
      connected = true;
    } else {
      MessageUtil.showMessage(this.context, 2131165372);
      connected = false;
    }
    return connected;
  }

  /**
   * Built in a field initializer, so it exists before any update dialog uses it.
   */
  public View.OnClickListener downloadClickListener = new DownloadClickListener(this);

  protected void startDownload() {
    // Unregistering first keeps a single retry receiver registered across repeated downloads.
    unregisterDownloadReceiver();
    registerDownloadReceiver();
    // The APK is always written to this same path under external storage, which
    // ApkDownloadCallBack.onSuccess then opens.
    new HttpUtils()
            .download(Uri.parse(this.updateUrl).toString(),
                    Environment.getExternalStorageDirectory()
                            .getPath() + "/android/data/jinqianbao.apk",
                    new ApkDownloadCallBack(this));
  }

  protected void unregisterDownloadReceiver() {
    // The null check and reset stop a second unregister from throwing.
    if (this.receiver != null) {
      this.context.unregisterReceiver(this.receiver);
      this.receiver = null;
    }
  }

  private static class UpgradeCallback
    implements BaseActivity.CallBack
  {
    final PublicUtils publicUtils;
    final int type;

    UpgradeCallback(PublicUtils publicUtils, int type)
    {
      this.publicUtils = publicUtils;
      this.type = type;
    }

    @Override
    public void onFailure(String message)
    {
      MessageUtil.showMessage(this.publicUtils.context, message);
      // Failure messages are shown for every type; only type 2 has a progress bar to hide.
      if (this.type == 2)
      {
        ((BaseActivity)this.publicUtils.context).setUIPopProgessBarVisible(View.GONE);
        return;
      }
    }

    @Override
    public void onNoNetwork()
    {
      if (this.type == 2)
      {
        ((BaseActivity)this.publicUtils.context).setUIPopProgessBarVisible(View.GONE);
        return;
      }
    }

    @Override
    public void onSuccess(String result)
    {
      try
      {
        ApiData apiData = new ApiData(result);
        int code = apiData.getErrorCode();
        String message = apiData.getErrorMessage();
        // Code 0 means an update is offered; any other code is shown only for type 2.
        if (code == 0)
        {
          JSONObject dataObject = apiData.getDataObject();
          apiData.getErrorCode();
          this.publicUtils.showUpdateDialog(dataObject);
        }
        else if (this.type == 2)
        {
          MessageUtil.showMessage(this.publicUtils.context, message);
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      // Reached after either branch and after a JSON parse error, so the type 2 progress bar is
      // hidden in those cases.
      try
      {
        if (this.type == 2)
          ((BaseActivity)this.publicUtils.context).setUIPopProgessBarVisible(View.GONE);
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  private static class CancelClickListener
    implements View.OnClickListener
  {
    final PublicUtils publicUtils;

    CancelClickListener(PublicUtils publicUtils)
    {
      this.publicUtils = publicUtils;
    }

    @Override
    public void onClick(View view)
    {
      if (this.publicUtils.exitDialog != null)
        this.publicUtils.exitDialog.dismiss();
    }
  }

  private static class DownloadClickListener
    implements View.OnClickListener
  {
    final PublicUtils publicUtils;

    DownloadClickListener(PublicUtils publicUtils)
    {
      this.publicUtils = publicUtils;
    }

    @Override
    public void onClick(View view)
    {
      if (this.publicUtils.exitDialog != null)
        this.publicUtils.exitDialog.dismiss();
      // These shared fields must be set before startDownload, because every download callback and
      // the retry receiver update them.
      this.publicUtils.notificationManager = ((NotificationManager)this.publicUtils.context.getSystemService(Context.NOTIFICATION_SERVICE));
      this.publicUtils.notification = new Notification();
      this.publicUtils.notification.icon = 2130837661;
      this.publicUtils.notification.tickerText = "开始下载";
      this.publicUtils.remoteViews = new RemoteViews(this.publicUtils.context.getPackageName(), 2130968619);
      this.publicUtils.remoteViews.setTextViewText(2131624124, "jinqianbao.apk");
      this.publicUtils.remoteViews.setTextViewText(2131624125, "0%");
      // Progress starts at 0 of 100 and is rescaled to the real byte count once loading begins.
      this.publicUtils.remoteViews.setProgressBar(2131624158, 100, 0, false);
      this.publicUtils.notification.contentView = this.publicUtils.remoteViews;
      this.publicUtils.startDownload();
    }
  }

  private static class ApkDownloadCallBack extends RequestCallBack<File> {
    final PublicUtils publicUtils;

    ApkDownloadCallBack(PublicUtils publicUtils) {
      this.publicUtils = publicUtils;
    }

    @Override
    public void onFailure(HttpException error, String message) {
      this.publicUtils.remoteViews.setViewVisibility(2131624125, View.VISIBLE);
      this.publicUtils.remoteViews.setTextViewText(2131624125, "下载失败");
      this.publicUtils.remoteViews.setViewVisibility(2131624159, View.VISIBLE);
      this.publicUtils.remoteViews.setViewVisibility(2131624158, View.INVISIBLE);
      // The retry button sends a broadcast with redownload=1, which NotificationBroadcastReceiver
      // turns into a new download; FLAG_UPDATE_CURRENT reuses request code 0 and refreshes the
      // extras.
      Intent intent = new Intent("android.action.redownload");
      intent.putExtra("redownload", 1);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(this.publicUtils.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      this.publicUtils.remoteViews.setOnClickPendingIntent(2131624159, pendingIntent);
      this.publicUtils.notificationManager.notify(4, this.publicUtils.notification);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
      this.publicUtils.remoteViews.setViewVisibility(2131624158, View.VISIBLE);
      this.publicUtils.remoteViews.setViewVisibility(2131624125, View.VISIBLE);
      this.publicUtils.remoteViews.setProgressBar(2131624158, (int) total, (int) current, false);
      // The percentage is truncated; for example, 1023 of 2048 bytes gives 49%.
      this.publicUtils.remoteViews.setTextViewText(2131624125, (int) ((double) current / total * 100.0D) + "%");
      this.publicUtils.notificationManager.notify(4, this.publicUtils.notification);
    }

    @Override
    public void onStart() {
      super.onStart();
      this.publicUtils.notificationManager.notify(4, this.publicUtils.notification);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
      this.publicUtils.remoteViews.setViewVisibility(2131624125, View.VISIBLE);
      this.publicUtils.remoteViews.setTextViewText(2131624125, "下载完毕");
      this.publicUtils.remoteViews.setViewVisibility(2131624158, View.INVISIBLE);
      this.publicUtils.notificationManager.notify(4, this.publicUtils.notification);
      Intent intent = new Intent();
      // NEW_TASK lets the installer start even when the context is not an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction("android.intent.action.VIEW");
      Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/android/data/jinqianbao.apk"));
      intent.setDataAndType(uri, "application/vnd.android.package-archive");
      this.publicUtils.context.startActivity(intent);
      // With the download finished, the retry receiver is no longer needed.
      this.publicUtils.unregisterDownloadReceiver();
    }
  }

  private static class ActivityRequestCallBack extends RequestCallBack<String> {
    final PublicUtils publicUtils;
    final BaseActivity.CallBack callback;

    ActivityRequestCallBack(PublicUtils publicUtils, BaseActivity.CallBack callback) {
      this.publicUtils = publicUtils;
      this.callback = callback;
    }

    @Override
    public void onFailure(HttpException error, String message) {
      this.callback.onFailure(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
      // Only the response body string is passed on to the caller's callback.
      this.callback.onSuccess(responseInfo.result);
    }
  }

  static class NotificationBroadcastReceiver extends BroadcastReceiver {
    final PublicUtils publicUtils;

    NotificationBroadcastReceiver(PublicUtils publicUtils) {
      this.publicUtils = publicUtils;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("android.action.redownload"))
        switch (intent.getIntExtra("redownload", 0)) {
          case 0:
          default:
              return;
          case 1:
              this.publicUtils.remoteViews.setViewVisibility(2131624159, View.GONE);
              this.publicUtils.remoteViews.setViewVisibility(2131624125, View.GONE);
              this.publicUtils.startDownload();
              return;
        }
    }
  }
}
