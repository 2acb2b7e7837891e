/*
 * Handles the broadcast sent by the redownload button. For action "android.action.redownload" with
 * extra redownload 1, it hides the button and status text and starts the download again through
 * AppUpdater. Any other extra value, which defaults to 0, is ignored.
 */
package com.cq.cbcm.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cq.cbcm.R;

class RedownloadReceiver extends BroadcastReceiver {
    final AppUpdater updater;

    RedownloadReceiver(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.action.redownload")) {
            switch (intent.getIntExtra("redownload", 0)) {
                case 1:
                    updater.notificationView.setViewVisibility(R.id.btn_redownload, View.GONE);
                    updater.notificationView.setViewVisibility(R.id.tv_content, View.GONE);
                    updater.startDownload();
                    break;
            }
        }
    }
}
