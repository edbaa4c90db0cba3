/*
 * Failed-session callback that also receives the request id and its loader.
 */
package com.fenbevia.jsq.request;

public interface OnFailSessionObserver2 {

    void onFailSession(String msg, int errCode, int requestId, MultiLoader<?> loader);
}
