package com.cq.cbcm.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class PublicUtils$NotificationBroadcastReceiver extends BroadcastReceiver {
  final PublicUtils publicUtils;

  PublicUtils$NotificationBroadcastReceiver(PublicUtils publicUtils) {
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
