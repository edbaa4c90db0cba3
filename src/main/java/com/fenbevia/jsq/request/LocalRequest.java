/*
 * Computes a result locally through fetchData and notifies two listener lists. prepare calls
 * preLoad on each full listener, and computeResult passes the fetched value to their onLoading.
 * deliverResult calls onLoadFinish on full listeners first and then on simple ones.
 */
package com.fenbevia.jsq.request;

import java.util.LinkedList;
import java.util.List;

public abstract class LocalRequest<T> extends Request<T> {

    private List<OnLocalLoadListener<T>> listeners;
    private List<OnSimpleLoadListener<T>> simpleListeners;

    /**
     * Simple listeners receive only the final result, with no preLoad or onLoading calls.
     */
    public interface OnSimpleLoadListener<T> {
        void onLoadFinish(T result);
    }

    public interface OnLocalLoadListener<T> extends OnSimpleLoadListener<T> {

        void onLoading(T result);

        void preLoad();
    }

    public LocalRequest() {
        listeners = new LinkedList<>();
        simpleListeners = new LinkedList<>();
    }

    @Override
    protected T computeResult() {
        final T result = fetchData();

        for (OnLocalLoadListener<T> listener : listeners) {
            listener.onLoading(result);
        }

        return result;
    }

    public void addOnLocalLoadListener(OnLocalLoadListener<T> listener) {
        // Null is ignored, but the same listener added twice is notified twice; remove drops only
        // one occurrence.
        if (null != listener) {
            listeners.add(listener);
        }
    }

    public void addOnSimpleLoadListener(OnSimpleLoadListener<T> listener) {
        if (null != listener) {
            simpleListeners.add(listener);
        }
    }

    @Override
    protected void prepare() {
        for (OnLocalLoadListener<T> listener : listeners) {
            listener.preLoad();
        }
    }

    public void removeOnLocalLoadListener(OnLocalLoadListener<T> listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    public void removeOnSimpleLoadListener(OnSimpleLoadListener<T> listener) {
        if (null != listener) {
            simpleListeners.remove(listener);
        }
    }

    @Override
    protected void deliverResult(T result) {
        for (OnLocalLoadListener<T> listener : listeners) {
            listener.onLoadFinish(result);
        }

        for (OnSimpleLoadListener<T> listener : simpleListeners) {
            listener.onLoadFinish(result);
        }
    }

    protected abstract T fetchData();
}
