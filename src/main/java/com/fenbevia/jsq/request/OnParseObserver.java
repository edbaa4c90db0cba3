/*
 * Receives the parsed result of a request once parsing succeeds.
 */
package com.fenbevia.jsq.request;

public interface OnParseObserver<T> {

    void onParseSuccess(T data);
}
