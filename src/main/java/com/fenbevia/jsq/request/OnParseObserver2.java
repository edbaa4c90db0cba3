/*
 * Receives parsed data with the request id and producing loader.
 */
package com.fenbevia.jsq.request;

public interface OnParseObserver2<T> {

    void onParseSuccess(T data, int requestId, MultiLoader<?> loader);
}
