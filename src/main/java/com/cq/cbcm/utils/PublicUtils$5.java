package com.cq.cbcm.utils;

import com.cq.cbcm.activity.BaseActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PublicUtils$5 extends RequestCallBack<String> {
  final PublicUtils publicUtils;
  final BaseActivity.CallBack callback;

  PublicUtils$5(PublicUtils publicUtils, BaseActivity.CallBack callback) {
    this.publicUtils = publicUtils;
    this.callback = callback;
  }

  @Override
  public void onFailure(HttpException error, String message) {
    this.callback.onFailure(message);
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    this.callback.onSuccess((String) responseInfo.result);
  }
}
