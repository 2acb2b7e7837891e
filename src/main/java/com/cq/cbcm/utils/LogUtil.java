/*
 * Logs an error, substituting the text "null" for a null message.
 */
package com.cq.cbcm.utils;

import android.util.Log;

/** 日志工具类 */
public final class LogUtil {
	 /** 记录错误信息 */
	public static void logError(String tag, String message) {
		if (message == null) {
			message = "null";
		}
		Log.e(tag, message);
	}
}
