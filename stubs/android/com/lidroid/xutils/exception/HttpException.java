// Stands in for xUtils 2 (com.lidroid.xutils) HttpException: why a request failed.
package com.lidroid.xutils.exception;

/**
 * xUtils's HttpException also carries the status as an exception code, but here the status is only
 * in the message text.
 */
public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
