package com.cq.cbcm.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;

import com.cq.cbcm.PackageConstant;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.CustomRequestParams;
import com.cq.cbcm.widget.CustomExitDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class PublicUtils {
  Context context;
  NotificationManager notificationManager;
  RemoteViews remoteViews;
  Notification notification;
  private boolean isConstraint;
  private String updateUrl;
  CustomExitDialog exitDialog;
  PublicUtils$NotificationBroadcastReceiver receiver;

  public PublicUtils(Context context) {
    this.context = context;
  }

  private void registerDownloadReceiver() {
    this.receiver = new PublicUtils$NotificationBroadcastReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.action.redownload");
    this.context.registerReceiver(this.receiver, filter);
  }

  /** 拼接请求地址及公共参数 */
  public String buildRequestUrl(String path) {
    String activityParam;
        try {
         activityParam = StrUtil.getActivityParam((Activity)this.context);
        } catch (Exception e) {
            e.printStackTrace();
           activityParam = "";
        }
    String url = PackageConstant.getBaseUrl() + path +
            "?" +
            this.context.getString(2131165377,StrUtil.getContextParam(this.context),this.context.getString(2131165322),
                    this.context.getString(2131165406),StrUtil.getCommonParam(),System.currentTimeMillis()+"",
                    activityParam,AppUtils.getVersionCode(this.context),StrUtil.sign("YOUR_SIGN_KEY"));
    return url;
  }

  public void requestUpgrade(int type) {
    if (type == 2) {
      ((BaseActivity) this.context).setUIPopProgessBarVisible(View.VISIBLE);
    }
    CustomRequestParams params = new CustomRequestParams("appversion/upGrade");
    params.addBodyParameter("method", params.getEncodedValue());
    params.addBodyParameter("type", this.context.getString(2131165322));
    params.addBodyParameter("name", AppUtils.getVersionName(this.context) + "");
    sendRequest(params, new PublicUtils$1(this, type));
  }

  public void sendRequest(CustomRequestParams params, BaseActivity.CallBack callback) {
    if (!hasNetwork()) {
      callback.onNoNetwork();
    } else {
      HttpUtils httpUtils = new HttpUtils();
      HttpRequest.HttpMethod m=HttpRequest.HttpMethod.POST;
      String url=buildRequestUrl(params.getEncodedValue());
      httpUtils.send(m, url,params, new PublicUtils$5(this, callback));
    }
  }

  protected void showUpdateDialog(JSONObject data) {
    String name = data.optString("name", "");
    String info = data.optString("info", "");
    this.updateUrl = data.optString("update_url");
    if (data.optInt("is_constraint") == 1)
      this.isConstraint = true;
    else
      this.isConstraint = false;
    this.exitDialog = new CustomExitDialog(this.context, 2, this.isConstraint, name, info);
    this.exitDialog.setNegativeButton(new PublicUtils$2(this));
    this.exitDialog.setPositiveButton(this.downloadClickListener);
  }

  public boolean hasNetwork() {
    boolean b;
    if (AppUtils.isNetworkConnected(this.context)) {
      b = true;
    } else {
      MessageUtil.showMessage(this.context, 2131165372);
      b = false;
    }
    return b;
  }

  public View.OnClickListener downloadClickListener = new PublicUtils$3(this);

  protected void startDownload() {
    unregisterDownloadReceiver();
    registerDownloadReceiver();
    new HttpUtils()
            .download(Uri.parse(this.updateUrl).toString(),
                    Environment.getExternalStorageDirectory()
                            .getPath() + "/android/data/jinqianbao.apk",
                    new PublicUtils$4(this));
  }

  protected void unregisterDownloadReceiver() {
    if (this.receiver != null) {
      this.context.unregisterReceiver(this.receiver);
      this.receiver = null;
    }
  }
}
