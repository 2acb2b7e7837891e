package com.cq.cbcm.http;

/**
 * Callback for a list request; page and count are passed through from the handler.
 */
public interface PagedCallback<E> extends FailureCallback{
	public void onSuccess(E data, int page, int count);
}
