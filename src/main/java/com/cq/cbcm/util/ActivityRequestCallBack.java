/*
 * Adapts an xUtils string request callback to a BaseActivity.CallBack. On failure it passes on
 * only the error message, and on success only the response body.
 */
package com.cq.cbcm.util;

import com.cq.cbcm.activity.BaseActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ActivityRequestCallBack extends RequestCallBack<String> {
    final AppUpdater updater;
    final BaseActivity.CallBack callBack;

    ActivityRequestCallBack(AppUpdater updater, BaseActivity.CallBack callBack) {
        this.updater = updater;
        this.callBack = callBack;
    }

    @Override
    public void onFailure(HttpException exception, String error) {
        callBack.onFailure(error);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // responseInfo.result holds the body already read as a string.
        callBack.onSuccess(responseInfo.result);
    }
}
