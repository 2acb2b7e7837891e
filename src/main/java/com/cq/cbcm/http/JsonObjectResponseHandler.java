/*
 * Parses a raw response body as a JSON object and reports one result to an ObjectCallback. A
 * non-zero errcode sends errmsg to onFailure. Otherwise, when parseData is set, the value under
 * dataKey becomes the result: the raw JSON value when dataClass is null, or a Gson conversion to
 * dataClass when it is not. JSON and reflection errors report the localized data_error string, and
 * HTTP failures forward the error's message.
 */
package com.cq.cbcm.http;

import android.content.Context;
import android.util.Log;

import com.cq.cbcm.R;
import com.cq.cbcm.util.AppUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectResponseHandler<T> extends AsyncHttpResponseHandler {
	ObjectCallback<T> callback;
	Context context;
	String dataKey;
	/**
	 * When false, only errcode is checked and onSuccess receives null.
	 */
	boolean parseData;
	Class dataClass;

	public JsonObjectResponseHandler(Context context, Class dataClass, ObjectCallback<T> callback, String dataKey, boolean parseData){
		this.callback = callback;
		this.dataClass = dataClass;
		this.context = context;
		this.dataKey = dataKey;
        this.parseData = parseData;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		T t = null;
		Gson gson = AppUtils.createGson();
		// new String(responseBody) decodes with the platform default charset, both here and for
		// parsing below.
		Log.i("response", new String(responseBody));
		try {
			JSONObject jsonObj = new JSONObject(new String(responseBody));
			// A missing or non-integer errcode throws JSONException, which is logged and goes to
			// onFailure.
			int errcode = jsonObj.getInt("errcode");
			if (errcode != 0) {
			    callback.onFailure(jsonObj.getString("errmsg"));
			    return;	
			}
			

			if (parseData) {
				if (dataClass == null) {
					// opt returns whatever value sits under dataKey, or null if the key is absent.
					// The cast is unchecked, so the type is only tested where the caller uses it.
					t = (T) jsonObj.opt(dataKey);
				} else {
					// fails early if the data class cannot be instantiated
					Class.forName(dataClass.getName()).newInstance();
					// optJSONObject gives null when the key is missing or its value is not an
					// object, so an array or a string here yields a null result rather than an
					// error.
					JSONObject dataValue = jsonObj.optJSONObject(dataKey);
					if (dataValue != null) {
						t = (T) gson.fromJson(dataValue.toString(), dataClass);
					} else {
						t = null;
					}
				}
			}
		} catch (JSONException e) {
			Log.i("response", e.toString());
			callback.onFailure(context.getString(R.string.data_error));
			return;
		} catch (ClassNotFoundException e) {
			Log.i("response", e.toString());
			e.printStackTrace();
			callback.onFailure(context.getString(R.string.data_error));
			return;
		} catch (InstantiationException e) {
			Log.i("response", e.toString());
			e.printStackTrace();
			callback.onFailure(context.getString(R.string.data_error));
			return;
		} catch (IllegalAccessException e) {
			Log.i("response", e.toString());
			e.printStackTrace();
			callback.onFailure(context.getString(R.string.data_error));
			return;
		}
		// Reached only with errcode 0; t is null when parseData is false or no data object was
		// found.
		callback.onSuccess(t);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		callback.onFailure(error.getMessage());
		Log.i("error", dataKey + "----onFailure----" + error);
	}

}
