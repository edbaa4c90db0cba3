/*
 * LocalRequest for lists that also records how many items the last delivered list held, or 0 when
 * the result was null.
 */
package com.fenbevia.jsq.request;

import java.util.List;

/**
 * Subclasses override "fetchData" only.
 */
public abstract class LocalListRequest<T> extends LocalRequest<List<T>> {

    private int requestCount = 0;

    public int getRequestCount() {
        return requestCount;
    }

    @Override
    protected void deliverResult(List<T> result) {
        super.deliverResult(result);

        // Updated after listeners run, so inside onLoadFinish getRequestCount still returns the
        // previous count.
        requestCount = (result == null) ? 0 : result.size();
    }
}
