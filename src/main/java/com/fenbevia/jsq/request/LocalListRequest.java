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
    protected void notifyFinish(List<T> result) {
        super.notifyFinish(result);

        // The count is updated after listeners were notified, so during notification they still
        // see the previous count.
        requestCount = (result == null) ? 0 : result.size();
    }
}
