/*
 * Hooks to start a first request, move on to the next one, and drop the current one.
 */
package com.fenbevia.jsq.listener;

public interface SingleRequestChain {
    void startFirstRequest();

    void onNextRequest();

    void onRemoveCurrentRequest();
}
