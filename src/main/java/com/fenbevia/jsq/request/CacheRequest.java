/*
 * Serves a loader's cached response. It asks the listener for the stored text, keyed by the
 * loader's essential URL, and rebuilds a Result through the loader's buildResult as an HTTP 200.
 * It then dispatches that Result to the loader's parse observers.
 */
package com.fenbevia.jsq.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.annotation.NoInitCacheRequest;
import com.fenbevia.jsq.bean.CacheResult;
import com.fenbevia.jsq.exception.FailSessionException;
import com.fenbevia.jsq.util.LogUtil;

import java.net.HttpURLConnection;
import java.util.Locale;

public class CacheRequest<T> extends Request<com.fenbevia.jsq.bean.Result<T>> {
    private OnCacheResultListener onCacheResultListener;
    private BaseJsonLoader<T> loader;

    public CacheRequest(BaseJsonLoader<T> loader, OnCacheResultListener cacheResultListener) {
        this.loader = loader;
        this.onCacheResultListener = cacheResultListener;
    }

    @Override
    protected com.fenbevia.jsq.bean.Result<T> computeResult() {
        // Loaders annotated NoInitCacheRequest skip the cache lookup entirely and receive nothing.
        if (loader.getClass().isAnnotationPresent(NoInitCacheRequest.class))
            return null;

        String url = loader.getEssentialUrl();
        CacheResult cacheResult = null;
        if (onCacheResultListener != null) {
            cacheResult = onCacheResultListener.onFetCacheResult(url);
        }

        if (LogUtil.DEBUG) {
            LogUtil.i("http_cache", String.format(Locale.CHINA, "load http cache :\nurl : %1$s \nlocal data : %2$s", url, cacheResult == null ? "" : cacheResult.getData()));
        }
        if (cacheResult != null && !TextUtils.isEmpty(cacheResult.getData())) {
            // Building the result as a 200 also runs the loader's output listeners, tagged with
            // the cache's own type.
            return loader.buildResult(cacheResult.getData(), HttpURLConnection.HTTP_OK, cacheResult.getCacheType());
        }
        return null;
    }

    /**
     * Left empty, so the loader's load observers are not told about cache loads.
     */
    @Override
    protected void prepare() {
    }

    @Override
    protected void deliverResult(com.fenbevia.jsq.bean.Result<T> result) {
        if (result == null) {
            return;
        }
        try {
            // A failure here, such as a cached body that no longer parses and so carries code
            // -409700, is only printed; the fail observers are not notified.
            loader.dispatchResult(result);
        } catch (FailSessionException e) {
            e.printStackTrace();
        }
    }


    public interface OnCacheResultListener {
        @Nullable
        CacheResult onFetCacheResult(String essentialUrl);
    }
}
