/*
 * Parses a server reply into an error code, a message and the data member's raw JSON text. It then
 * parses that text again, on request, as an object or an array.
 */
package com.cq.cbcm.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

	private int errorCode;
	private String errorMessage;
	private String dataJson;

	/**
	 * Throws JSONException unless json is an object. A missing errcode reads as 0, and a missing
	 * data member leaves dataJson empty.
	 */
	public ApiResponse(String json) throws JSONException {
		JSONObject response = new JSONObject(json);
		errorCode = response.optInt("errcode", 0);
		errorMessage = response.optString("errmsg", "");
		dataJson = response.optString("data", "");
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
		JSONObject dataObject = null;
		try {
			// The text is parsed again on every call; on failure the stack trace is printed and
			// null is returned.
			dataObject = new JSONObject(dataJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataObject;
	}

	public JSONArray getDataArray() {
		JSONArray dataArray = null;
		try {
			dataArray = new JSONArray(dataJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataArray;
	}
}
