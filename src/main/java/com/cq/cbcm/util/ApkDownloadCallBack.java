/*
 * Drives the progress notification for a file download. Each callback edits AppUpdater's shared
 * RemoteViews and re-posts the notification under the same id 4, so one entry updates in place. A
 * failure shows a redownload button whose broadcast RedownloadReceiver handles. Success opens the
 * installer for the file and unregisters the download receiver.
 */
package com.cq.cbcm.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.cq.cbcm.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ApkDownloadCallBack extends RequestCallBack<File> {
    final AppUpdater updater;

    ApkDownloadCallBack(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        updater.notificationView.setViewVisibility(R.id.tv_content, View.VISIBLE);
        updater.notificationView.setTextViewText(R.id.tv_content, "下载失败");
        updater.notificationView.setViewVisibility(R.id.btn_redownload, View.VISIBLE);
        updater.notificationView.setViewVisibility(R.id.progress, View.INVISIBLE);
        Intent intent = new Intent("android.action.redownload");
        intent.putExtra("redownload", 1);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent and refreshes its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(updater.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        updater.notificationView.setOnClickPendingIntent(R.id.btn_redownload, pendingIntent);
        updater.notificationManager.notify(4, updater.notification);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        updater.notificationView.setViewVisibility(R.id.progress, View.VISIBLE);
        updater.notificationView.setViewVisibility(R.id.tv_content, View.VISIBLE);
        // Both sizes are cast to int for the progress bar.
        updater.notificationView.setProgressBar(R.id.progress, (int) total, (int) current, false);
        // The percent is computed in double then truncated: 500,000 of 2,000,000 bytes gives 0.25
        // × 100 = "25%".
        updater.notificationView.setTextViewText(R.id.tv_content, (int) (current / (double) total * 100) + "%");
        updater.notificationManager.notify(4, updater.notification);
    }

    @Override
    public void onStart() {
        super.onStart();

        updater.notificationManager.notify(4, updater.notification);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        updater.notificationView.setViewVisibility(R.id.tv_content, View.VISIBLE);
        updater.notificationView.setTextViewText(R.id.tv_content, "下载完毕");
        updater.notificationView.setViewVisibility(R.id.progress, View.INVISIBLE);
        updater.notificationManager.notify(4, updater.notification);

        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the start work when updater.context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The path is rebuilt from external storage and updater.fileName rather than taken from
        // responseInfo. It is opened with the package-archive MIME type.
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/android/data/" + updater.fileName;
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        updater.context.startActivity(intent);
        updater.unregisterDownloadReceiver();
    }
}
