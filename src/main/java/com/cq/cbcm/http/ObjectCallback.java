package com.cq.cbcm.http;

/**
 * Callback for a request that returns a single object; data may be null.
 */
public interface ObjectCallback<E> extends FailureCallback{
	public void onSuccess(E data);
}
