/*
 * Base error callback, which ObjectCallback and PagedCallback extend with their success methods.
 */
package com.cq.cbcm.http;

public interface FailureCallback {
	void onFailure(String message);
}
