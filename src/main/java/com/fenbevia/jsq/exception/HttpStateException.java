/*
 * Unchecked exception that carries an integer response code along with the usual message and
 * cause. Every constructor requires the code, and getResponseCode returns it. Because it extends
 * RuntimeException, it can propagate without throws clauses.
 */
package com.fenbevia.jsq.exception;

/**
 * 网络请求状态出错异常
 */

public class HttpStateException extends RuntimeException {
    private int responseCode;

    /**
     * Leaves the message and cause null, so the only detail recorded is the code.
     */
    public HttpStateException(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public HttpStateException(String message, int responseCode) {
        super(message);
        this.responseCode = responseCode;
    }

    public HttpStateException(String message, Throwable cause, int responseCode) {
        super(message, cause);
        this.responseCode = responseCode;
    }

    public HttpStateException(Throwable cause, int responseCode) {
        super(cause);
        this.responseCode = responseCode;
    }
}
