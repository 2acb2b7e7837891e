package com.cq.cbcm.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.RemoteViews;

class PublicUtils$3
  implements View.OnClickListener
{
  final PublicUtils publicUtils;

  PublicUtils$3(PublicUtils publicUtils)
  {
    this.publicUtils = publicUtils;
  }

  @Override
  public void onClick(View view)
  {
    if (this.publicUtils.exitDialog != null)
      this.publicUtils.exitDialog.dismiss();
    this.publicUtils.notificationManager = ((NotificationManager)this.publicUtils.context.getSystemService("notification"));
    this.publicUtils.notification = new Notification();
    this.publicUtils.notification.icon = 2130837661;
    this.publicUtils.notification.tickerText = "开始下载";
    this.publicUtils.remoteViews = new RemoteViews(this.publicUtils.context.getPackageName(), 2130968619);
    this.publicUtils.remoteViews.setTextViewText(2131624124, "jinqianbao.apk");
    this.publicUtils.remoteViews.setTextViewText(2131624125, "0%");
    this.publicUtils.remoteViews.setProgressBar(2131624158, 100, 0, false);
    this.publicUtils.notification.contentView = this.publicUtils.remoteViews;
    this.publicUtils.startDownload();
  }
}
