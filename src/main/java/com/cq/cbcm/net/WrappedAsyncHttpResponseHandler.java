/*
 * Turns a raw HTTP response into calls on CallBack.CommonCallback. The body is parsed as JSON. A
 * nonzero "errcode" sends "errmsg" to onFailure. Otherwise the dataKey field is taken as-is when
 * dataClass is null, or converted by Gson into dataClass, and passed to onSuccess. JSON and
 * reflection exceptions, as well as transport failures, are reported through onFailure with a
 * message.
 */
package com.cq.cbcm.net;

import android.content.Context;
import android.util.Log;

import com.cq.cbcm.utils.AppUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 网络请求回调接口包装类
 */
public class WrappedAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    CallBack.CommonCallback callback;
    Class dataClass;
    Context context;
    String dataKey;
    /**
     * When this is false, onSuccess receives null whatever the body holds.
     */
    boolean parseData;//是否解析数据字段

    public WrappedAsyncHttpResponseHandler(Context context, Class dataClass, CallBack.CommonCallback callback, String dataKey, boolean parseData) {
        this.callback = callback;
        this.dataClass = dataClass;
        this.context = context;
        this.dataKey = dataKey;
        this.parseData = parseData;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Gson gson = AppUtils.getGson();
        JSONObject mainDataObject;
        Object data = null;
        Log.i("response", new String(responseBody));
        try {
            mainDataObject = new JSONObject(new String(responseBody));
            int errorCode = 0;
            String errorMsg = "";

            // getInt throws JSONException when "errcode" is missing or not numeric, and the catch
            // below then reports failure. For example, {"errcode":0,"data":{}} continues, and
            // {"errcode":3,"errmsg":"x"} calls onFailure("x").
            errorCode = mainDataObject.getInt("errcode");
            if (errorCode != 0) {
                errorMsg = mainDataObject.getString("errmsg");
                callback.onFailure(errorMsg);
                return;
            }
            if (parseData) {
                if (dataClass == null) {
                    // With no class given, the raw value is passed on: a JSONObject, a JSONArray,
                    // a wrapped primitive, or null when the key is absent.
                    data = mainDataObject.opt(dataKey);
                } else {
                    // This reflective call needs dataClass to have an accessible no-argument
                    // constructor. Otherwise InstantiationException or IllegalAccessException
                    // sends the error to onFailure.
                    data = Class.forName(dataClass.getName()).newInstance();
                    // optJSONObject returns null when the key is missing or holds a non-object,
                    // such as an array or a string, and onSuccess then receives null.
                    JSONObject dataObject = mainDataObject.optJSONObject(dataKey);
                    if (dataObject != null) {
                        data = gson.fromJson(dataObject.toString(), dataClass);
                        if (data == null)
                            data = null;
                    } else {
                        data = null;
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("response", e.toString());
            callback.onFailure(e.toString());
            return;
        } catch (ClassNotFoundException e) {
            Log.i("response", e.toString());
            e.printStackTrace();
            callback.onFailure(e.toString());
            return;
        } catch (InstantiationException e) {
            Log.i("response", e.toString());
            e.printStackTrace();
            callback.onFailure(e.toString());
            return;
        } catch (IllegalAccessException e) {
            Log.i("response", e.toString());
            e.printStackTrace();
            callback.onFailure(e.toString());
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Transport errors and non-2xx statuses arrive here. The callback gets only the
        // throwable's message, which can be null.
        callback.onFailure(error.getMessage());
        Log.i("error", dataKey + "----onFailure----" + error);
    }
}
