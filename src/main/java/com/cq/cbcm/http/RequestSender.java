/*
 * Both methods POST through one shared AsyncHttpClient to baseUrl plus a relative path, but only
 * when AppUtils reports a network connection. Otherwise they show a toast, and the handler is
 * never invoked, so the callback receives neither success nor failure.
 */
package com.cq.cbcm.http;

import android.content.Context;

import com.cq.cbcm.ApiUrls;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class RequestSender {

	public static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Static final, so it is read once at class initialization and later changes to the API URL
	 * are not picked up.
	 */
	public static final String baseUrl = ApiUrls.getApiUrl();
	
	public static void sendJsonObjectRequest(String relativeUrl, RequestParams param, AsyncHttpResponseHandler jsonObjHandler, ObjectCallback callback, Context context){
		if (AppUtils.isNetworkConnected(context)) {
			client.post(baseUrl + relativeUrl, param, jsonObjHandler);
		} else {
			ToastUtils.showToast(context, "出错了！请检查网络");
		}
	}
	
	public static void sendJsonArrayRequest(String relativeUrl, RequestParams param, JsonHttpResponseHandler jsonArrayHandler, PagedCallback callback, Context context){
		if (AppUtils.isNetworkConnected(context)) {
			client.post(baseUrl + relativeUrl, param, jsonArrayHandler);
		} else {
			ToastUtils.showToast(context, "出错了！请检查网络");
		}
	}

	
}
