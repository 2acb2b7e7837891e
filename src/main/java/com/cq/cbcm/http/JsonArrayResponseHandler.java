/*
 * Turns a JSON response into a typed list for a PagedCallback. When the HTTP call succeeds and
 * errcode is 0, Gson parses each element of the array under dataKey into dataClass, and the list
 * goes to onSuccess with pageIndex and pageSize. A non-zero errcode sends errmsg to onFailure
 * instead. Each HTTP failure overload forwards the throwable's message and then calls
 * onRequestFinished.
 */
package com.cq.cbcm.http;

import android.content.Context;
import android.util.Log;

import com.cq.cbcm.util.AppUtils;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonArrayResponseHandler<T> extends JsonHttpResponseHandler {
	PagedCallback<ArrayList<T>> callback;
	Context context;
	String dataKey;
	Class dataClass;
	/**
	 * Never assigned in this class, so it stays 0 and every onSuccess reports page 0.
	 */
	int pageIndex;
	int pageSize;

	public JsonArrayResponseHandler(Context context, Class dataClass,PagedCallback<ArrayList<T>> callback, String dataKey,int pageSize) {
		this.callback = callback;
		this.dataClass = dataClass;
		this.context = context;
		this.pageSize = pageSize;
		this.dataKey = dataKey;
	}

	/**
	 * Empty hook that each failure overload runs last; subclasses can override it. The success
	 * path does not call it.
	 */
	public void onRequestFinished() {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		callback.onFailure(throwable.getMessage());
		onRequestFinished();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		callback.onFailure(throwable.getMessage());
		onRequestFinished();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		callback.onFailure(throwable.getMessage());
		onRequestFinished();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		ArrayList<T> list = new ArrayList<T>();
		Gson gson = AppUtils.createGson();
		Log.i("response", response.toString());
		try {
			// Makes a class without a usable no-arg constructor fail before any parsing.
			Class.forName(dataClass.getName()).newInstance();
			int errcode = response.getInt("errcode");
			if (errcode == 0) {
				JSONArray data = response.getJSONArray(dataKey);
				for (int i = 0; i < data.length(); i++) {
					// A bad element reports onFailure but the loop keeps going. With 3 elements
					// and 1 unparsable, the callback gets one failure and then onSuccess with a
					// list of 2.
					try {
						T item = (T) gson.fromJson(data.getJSONObject(i).toString(), dataClass);
						if (item != null)
							list.add(item);
					} catch (Exception e) {
						callback.onFailure(e.toString());
					}
				}
				callback.onSuccess(list, pageIndex, pageSize);
			}else{
				callback.onFailure(response.getString("errmsg"));
			}
		} catch (Exception e) {
			callback.onFailure(e.toString());
		}
	}

}
