/*
 * Notifies before a request loads and after its loader finishes.
 */
package com.fenbevia.jsq.request;

public interface OnLoadObserver2 {

    void onLoadFinishObserver(int requestId, MultiLoader<?> loader);

    void onPreLoadObserver(int requestId);
}
