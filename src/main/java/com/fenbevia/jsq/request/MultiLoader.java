package com.fenbevia.jsq.request;

import com.fenbevia.jsq.bean.HttpResponse;
import com.fenbevia.jsq.bean.NameValueParams;

import java.util.LinkedList;
import java.util.List;

/**
 * A JSON request that carries a request id. Its fail, load and parse observers are each told the
 * id and this loader, so one screen can tell its requests apart. Subclasses send the request in
 * {@link #executeRequest()}.
 */
public abstract class MultiLoader<T> extends JsonLoader<T> implements OnParseObserver<T> {
    private final int requestId;
    private final List<OnFailSessionObserver2> failObservers2 = new LinkedList<>();
    private final List<OnParseObserver2<? super T>> parseObservers2 = new LinkedList<>();

    /**
     * Any observer may be null.
     */
    public MultiLoader(int requestId, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super T> parseObserver) {
        this.requestId = requestId;
        registerParserObserver(this);
        registerFailObserver(failObserver);
        registerLoadObserver2(loadObserver);
        registerParserObserver(parseObserver);
    }

    @Override
    protected final HttpResponse fetchHttpResponse() {
        return executeRequest();
    }

    /**
     * Sends the request (on the worker thread) and returns the raw response.
     */
    protected abstract HttpResponse executeRequest();

    /**
     * The headers of this request; a new mutable list on each call.
     */
    protected List<NameValueParams> getHeaderParams() {
        return buildHeaders();
    }

    public void registerFailObserver(OnFailSessionObserver2 failObserver) {
        if (failObserver != null) {
            failObservers2.add(failObserver);
        }
    }

    public void registerParserObserver(OnParseObserver2<? super T> parseObserver) {
        if (parseObserver != null) {
            parseObservers2.add(parseObserver);
        }
    }

    public void registerLoadObserver2(final OnLoadObserver2 loadObserver) {
        if (loadObserver == null) {
            return;
        }
        registerLoadObserver(new LoadObserver() {
            @Override
            public void onLoadFinishObserver() {
                loadObserver.onLoadFinishObserver(requestId, MultiLoader.this);
            }

            @Override
            public void onPreLoadObserver() {
                loadObserver.onPreLoadObserver(requestId);
            }
        });
    }

    @Override
    public void onFailSession(String message, int evenCode) {
        super.onFailSession(message, evenCode);
        for (OnFailSessionObserver2 observer : failObservers2) {
            observer.onFailSession(message, evenCode, requestId, this);
        }
    }

    @Override
    public void onParseSuccess(T data) {
        for (OnParseObserver2<? super T> observer : parseObservers2) {
            observer.onParseSuccess(data, requestId, this);
        }
    }
}
