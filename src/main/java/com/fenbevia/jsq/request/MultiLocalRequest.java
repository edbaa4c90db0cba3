/*
 * Turns a local load into events tagged with a request id. The instance registers itself as its
 * own OnLocalLoadListener with the base request, and each base callback is rebroadcast with the id
 * and this request to two lists. Full listeners receive preLoad, onLoading and onLoadFinish, while
 * simple listeners receive only onLoadFinish.
 */
package com.fenbevia.jsq.request;

import java.util.LinkedList;
import java.util.List;

public abstract class MultiLocalRequest<T> extends LocalRequest<T> implements LocalRequest.OnLocalLoadListener<T> {
    private int requestId;
    private List<OnMultiLocalLoadListener<? super T>> listeners;
    private List<OnMultiSimpleLoadListener<? super T>> simpleLoadListeners;

    public MultiLocalRequest(int id) {
        // The cast picks the full-listener constructor; a bare null would match both overloads and
        // not compile.
        this(id, (OnMultiLocalLoadListener<? super T>) null);
    }

    public MultiLocalRequest(int id, OnMultiSimpleLoadListener<? super T> loadListener) {
        this(id, (OnMultiLocalLoadListener<? super T>) null);
        addMultiLocalSimpleLoadListener(loadListener);
    }

    public MultiLocalRequest(int id, OnMultiLocalLoadListener<? super T> loadListener) {
        listeners = new LinkedList<>();
        simpleLoadListeners = new LinkedList<>();
        requestId = id;
        addOnLocalLoadListener(this);
        addMultiLocalLoadListener(loadListener);
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public void onLoadFinish(T param) {
        // Full listeners are told before simple ones; a listener placed in both lists gets
        // onLoadFinish twice.
        for (OnMultiLocalLoadListener<? super T> listener : listeners) {
            listener.onLoadFinish(param, requestId, this);
        }
        for (OnMultiSimpleLoadListener<? super T> listener : simpleLoadListeners) {
            listener.onLoadFinish(param, requestId, this);
        }
    }

    @Override
    public void onLoading(T param) {
        for (OnMultiLocalLoadListener<? super T> listener : listeners) {
            listener.onLoading(requestId, param, this);
        }
    }

    @Override
    public void preLoad() {
        for (OnMultiLocalLoadListener<? super T> listener : listeners) {
            listener.preLoad(requestId, this);
        }
    }

    /**
     * Null is ignored; the same listener added twice is notified twice, and remove drops only one
     * copy.
     */
    public void addMultiLocalLoadListener(OnMultiLocalLoadListener<? super T> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeMultiLocalLoadListener(OnMultiLocalLoadListener<? super T> listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void addMultiLocalSimpleLoadListener(OnMultiSimpleLoadListener<? super T> listener) {
        if (listener != null) {
            simpleLoadListeners.add(listener);
        }
    }

    public void removeMultiLocalSimpleLoadListener(OnMultiSimpleLoadListener<? super T> listener) {
        if (listener != null) {
            simpleLoadListeners.remove(listener);
        }
    }

    /**
     * Lets a caller that only needs the finished result skip preLoad and onLoading.
     */
    public interface OnMultiSimpleLoadListener<T> {
        void onLoadFinish(T param, int requestId, MultiLocalRequest request);
    }

    /**
     * A full listener extends the simple one, so it also handles onLoadFinish.
     */
    public interface OnMultiLocalLoadListener<T> extends OnMultiSimpleLoadListener<T> {
        void onLoading(int requestId, T param, MultiLocalRequest request);

        void preLoad(int requestId, MultiLocalRequest request);
    }
}
