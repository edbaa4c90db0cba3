/*
 * Callback for a failed request session, given message and error code.
 */
package com.fenbevia.jsq.request;

public interface OnFailSessionObserver {

    void onFailSession(String msg, int errCode);
}
