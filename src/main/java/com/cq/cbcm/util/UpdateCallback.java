/*
 * Handles the update-check reply for AppUpdater. Error code 0 passes the data object to
 * showUpdateDialog. For other codes, failures and a missing network, the progress bar is hidden
 * when checkType is 2. Messages appear only when checkType is 2, except in onFailure, which always
 * shows a toast.
 */
package com.cq.cbcm.util;

import android.view.View;

import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCallback implements BaseActivity.CallBack {

    final int checkType;
    final AppUpdater updater;

    UpdateCallback(AppUpdater updater, int checkType) {
        this.updater = updater;
        this.checkType = checkType;
    }

    @Override
    public void onFailure(String msg) {
        // The failure text is shown for background checks as well as for user-started ones.
        ToastUtils.showToast(updater.context, msg);
        if (checkType == 2) {
            ((BaseActivity) updater.context)
                    .setUIPopProgessBarVisible(View.GONE);
        }
    }

    @Override
    public void onNoNetwork() {
        if (checkType == 2) {
            ((BaseActivity) updater.context)
                    .setUIPopProgessBarVisible(View.GONE);
        }
    }

    @Override
    public void onSuccess(String result) {
        try {
            // A reply that fails JSON parsing is only logged, and the progress bar is still hidden
            // below.
            ApiResponse response = new ApiResponse(result);
            int errorCode = response.getErrCode();
            String errMsg = response.getErrMsg();
            switch (errorCode) {
                case 0:
                    JSONObject dataObject = response.getDataObject();
                    response.getErrCode();
                    updater.showUpdateDialog(dataObject);
                    break;
                default:
                    if (checkType == 2) {
                        ToastUtils.showToast(updater.context, errMsg);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A separate try block, so the progress bar is hidden even after a parse error and a
        // context that is not a BaseActivity throws nothing out.
        try {
            if (checkType == 2) {
                ((BaseActivity) updater.context)
                        .setUIPopProgessBarVisible(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
