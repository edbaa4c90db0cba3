/*
 * Three callbacks that ImageFetcherTask runs before its background work, during it, and after it.
 */
package com.fenbevia.jsq.image;

public interface AsyncTaskAction<T> {

    void preAction();

    T doInBackground();

    void postAction(T resultFromDoBackground);
}
