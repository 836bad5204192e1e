/*
 * Stand-in for OkGo's response (the OkGo HTTP library is not served): the saved body, or the
 * error that ended the request.
 */
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }
}
