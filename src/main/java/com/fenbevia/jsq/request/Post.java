/*
 * POST request whose body comes from buildBody and is cached in paramBody for one request, so the
 * override key and the sent body agree without building twice. startRequest clears the cache, so
 * every new request rebuilds the body.
 */
package com.fenbevia.jsq.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.bean.HttpResponse;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.http.RestfulHttpFetcher;

import java.util.List;

import org.json.JSONException;

public abstract class Post<T> extends MultiLoader<T> {
    private String paramBody;

    public Post(int requestId, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super T> parseObserver) {
        super(requestId, failObserver, loadObserver, parseObserver);
    }

    @Override
    protected HttpResponse executeRequest() {
        try {
            String url = getUrl();
            List<NameValueParams> params = getHeaderParams();
            // Reuses the body built by getEssentialUrlForOverride if that ran first.
            String body = paramBody == null ? (paramBody = buildBody()) : paramBody;
            return RestfulHttpFetcher.textPost(url, params, body);
        } catch (JSONException e) {
            // JSON failures become runtime exceptions that keep the cause.
            throw new RuntimeException("解析错误", e);
        }
    }

    @Override
    public String getEssentialUrlForOverride() {
        if (paramBody == null) {
            try {
                paramBody = buildBody();
            } catch (JSONException | RuntimeException e) {
                LogUtil.e("getEssentialUrlForOverride---\n" + e.getMessage());
                // On failure the key falls back to the URL alone, and that empty body stays cached
                // until startRequest clears it.
                paramBody = "";
            }
        }
        return getUrl().concat(paramBody);
    }

    @Override
    public void startRequest() {
        paramBody = null;
        super.startRequest();
    }

    @NonNull
    protected String buildBody() throws JSONException {
        return "";
    }
}
