package com.cq.cbcm.utils;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class PublicUtils$4 extends RequestCallBack<File> {
  final PublicUtils publicUtils;

  PublicUtils$4(PublicUtils publicUtils) {
    this.publicUtils = publicUtils;
  }

  @Override
  public void onFailure(HttpException error, String message) {
    this.publicUtils.remoteViews.setViewVisibility(2131624125, View.VISIBLE);
    this.publicUtils.remoteViews.setTextViewText(2131624125, "下载失败");
    this.publicUtils.remoteViews.setViewVisibility(2131624159, View.VISIBLE);
    this.publicUtils.remoteViews.setViewVisibility(2131624158, View.INVISIBLE);
    Intent intent = new Intent("android.action.redownload");
    intent.putExtra("redownload", 1);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(this.publicUtils.context, 0, intent, 134217728);
    this.publicUtils.remoteViews.setOnClickPendingIntent(2131624159, pendingIntent);
    this.publicUtils.notificationManager.notify(4, this.publicUtils.notification);
  }

  @Override
  public void onLoading(long total, long current, boolean isUploading) {
    this.publicUtils.remoteViews.setViewVisibility(2131624158, View.VISIBLE);
    this.publicUtils.remoteViews.setViewVisibility(2131624125, View.VISIBLE);
    this.publicUtils.remoteViews.setProgressBar(2131624158, (int) total, (int) current, false);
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
    intent.addFlags(268435456);
    intent.setAction("android.intent.action.VIEW");
    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/android/data/jinqianbao.apk"));
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    this.publicUtils.context.startActivity(intent);
    this.publicUtils.unregisterDownloadReceiver();
  }
}
