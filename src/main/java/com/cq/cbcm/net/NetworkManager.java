/*
 * Offers one static method per server endpoint. Each method posts the given params to its path
 * through NetworkUtils and wraps the callback in a handler that parses the response's "data"
 * object into a model class.
 */
package com.cq.cbcm.net;

import android.content.Context;

import com.cq.cbcm.model.MsgNoReadCount;
import com.cq.cbcm.model.ShareLimit;
import com.loopj.android.http.RequestParams;

/**
 * @desc: 网络请求管理类
 */
public class NetworkManager {

    /**
     * onSuccess receives a MsgNoReadCount, or null when "data" is absent or not an object.
     */
    public static void requestMsgNoReadCount(Context context, RequestParams params, final CallBack.CommonCallback callback) {
        NetworkUtils.sendRequest(
                "user/getMsgNoReadCount",
                params,
                new WrappedAsyncHttpResponseHandler(context, MsgNoReadCount.class, callback, "data", true),
                callback,
                context);
    }

    /**
     * The result arrives as a ShareLimit, or null when "data" is not an object.
     */
    public static void requestMsgInfo(Context context, RequestParams params, final CallBack.CommonCallback callback) {
        NetworkUtils.sendRequest(
                "user/getMsgInfo",
                params,
                new WrappedAsyncHttpResponseHandler(context, ShareLimit.class, callback, "data", true),
                callback,
                context);
    }
}
