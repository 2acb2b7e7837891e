/*
 * Sends every API request as a POST to a fixed base address plus the endpoint path, through one
 * shared AsyncHttpClient.
 */
package com.cq.cbcm.net;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cq.cbcm.utils.AppUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * @desc: 网络工具类
 */
public class NetworkUtils {

    /**
     * One static client is shared by all requests.
     */
    public static AsyncHttpClient httpClient = new AsyncHttpClient();

    public static void sendRequest(String url, RequestParams params, AsyncHttpResponseHandler handler, CallBack.CommonCallback callback, Context context) {
        Log.i("result", "---url----" + "http://api.example/1/" + url);
        // With no network, no request is made and the user sees an error toast asking them to
        // check the network. The handler is not invoked in that case.
        if (AppUtils.isNetworkConnected(context)) {
            httpClient.post("http://api.example/1/" + url, params, handler);
        } else {
            Toast.makeText(context, "出错了！请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

}
