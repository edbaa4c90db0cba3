/*
 * Decides when a paged loader starts its offline request: before the first page loads, or after a
 * failure on any later page. Outputs are passed on only when the event code is 200 and the body is
 * non-null.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.bean.Result;

import java.util.List;

public class PageCacheWrapper<T, P extends PageLoader<T>> extends CacheWrapper<List<T>, P> {
    public PageCacheWrapper(P loader) {
        super(loader);
    }

    @Override
    public void onFailSession(String msg, int errCode) {
        super.onFailSession(msg, errCode);
        if (loader.getPage() > 0) {
            startOfflineRequest();
        }
    }

    @Override
    public void onOutput(String url, Result<List<T>> result, CacheType type) {
        if (result.getEvenCode() != 200 || result.getBody() == null) {
            return;
        }
        super.onOutput(url, result, type);
    }

    @Override
    public void onPreLoadObserver() {
        if (loader.getPage() == 0) {
            startOfflineRequest();
        }
    }
}
