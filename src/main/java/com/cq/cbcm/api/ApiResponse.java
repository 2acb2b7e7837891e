package com.cq.cbcm.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

	private int errorCode;
	private String errorMessage;
	private String dataJson;

	public ApiResponse(String json) throws JSONException {
		JSONObject jobj = new JSONObject(json);
		errorCode = jobj.optInt("errcode", 0);
		errorMessage = jobj.optString("errmsg", "");
		dataJson = jobj.optString("data", "");
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getErrCode() {
		return errorCode;
	}

	public String getErrMsg() {
		return errorMessage;
	}

	public int getCode() {
		return errorCode;
	}

	public JSONObject getData() {
		return getDataObject();
	}

	public JSONObject getDataObject() {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(dataJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj;
	}

	public JSONArray getDataArray() {
		JSONArray jobj = null;
		try {
			jobj = new JSONArray(dataJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj;
	}
}
