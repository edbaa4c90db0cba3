/*
 * Sends a GET request with optional ETag support. When the runtime class carries @CacheLoad, the
 * constructor creates a CacheWrapper. getHeaderParams then sends the stored ETag as If-None-Match,
 * executeRequest captures the response ETag, and onOutput saves it after a fresh code-200 output.
 * Subclasses add query parameters through getUrlParams, and toRequestObj serialises method, path,
 * version, id, ETag and parameters into a JSONObject.
 */
package com.fenbevia.jsq.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.bean.GetResponse;
import com.fenbevia.jsq.bean.HttpResponse;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.db.ClientDbHelper;
import com.fenbevia.jsq.util.http.HttpFetcher;
import com.fenbevia.jsq.util.http.RestfulHttpFetcher;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Get<T> extends MultiLoader<T> implements BaseJsonLoader.OnOutputListener<T> {

    private final CacheWrapper<?, ?> cacheWrapper;
    private String ETag;

    public Get(int id, OnFailSessionObserver2 failListener, OnLoadObserver2 loadListener, OnParseObserver2<? super T> parseListener) {
        super(id, failListener, loadListener, parseListener);
        // createCacheWrapper runs inside this constructor, before subclass fields are initialised,
        // so overrides must not depend on them.
        cacheWrapper = this.getClass().isAnnotationPresent(CacheLoad.class) ? createCacheWrapper() : null;
        addOutputListener(this);
    }

    @Override
    protected HttpResponse executeRequest() {
        GetResponse response = RestfulHttpFetcher.get(getUrl(), getHeaderParams(), getUrlParams());
        // The ETag is held in a field until onOutput decides whether to persist it.
        if (cacheWrapper != null) {
            ETag = response.getETag();
        }
        return response;
    }

    public void deleteOfflineData() {
        // Targets the database entries stored under this request's essential URL, that is, the URL
        // plus query parameters.
        ClientDbHelper.getInstance().deleteOfflineData(getEssentialUrl());
    }

    @Override
    protected List<NameValueParams> getHeaderParams() {
        List<NameValueParams> list = super.getHeaderParams();
        if (cacheWrapper != null) {
            String eTag = cacheWrapper.getETag();
            // Only a non-empty stored ETag turns the request into a conditional one.
            if (!TextUtils.isEmpty(eTag)) {
                list.add(new NameValueParams("If-None-Match", eTag));
            }
        }

        return list;
    }

    @Override
    public String getEssentialUrlForOverride() {
        // Includes getUrlParams, so the same path with different parameters yields separate cache
        // and ETag entries.
        return HttpFetcher.constructUrl(getUrl(), getUrlParams());
    }

    public JSONObject getHeaderObj() throws JSONException {
        return getJsonObj(new JsonDataSourceGetter() {
            @Override
            public List<NameValueParams> get() {
                return getHeaderParams();
            }
        });
    }

    public JSONObject getUrlObj() throws JSONException {
        return getJsonObj(new JsonDataSourceGetter() {
            @Override
            public List<NameValueParams> get() {
                return getUrlParams();
            }
        });
    }

    protected CacheWrapper<?, ?> createCacheWrapper() {
        return new CacheWrapper<>(this);
    }


    @NonNull
    protected List<NameValueParams> getUrlParams() {
        // Returns a new mutable list on every call so overrides can append to super's result.
        return new LinkedList<>();
    }


    @Override
    public void onOutput(String resultText, com.fenbevia.jsq.bean.Result<T> result, CacheType cacheType) {
        // Cached replays (LRU or DATABASE) and non-200 codes leave the stored ETag alone; a
        // response without an ETag stores "", which getHeaderParams then skips.
        if (cacheWrapper != null && cacheType == CacheType.NONE && result.getEvenCode() == 200) {
            cacheWrapper.updateETag(ETag == null ? "" : ETag);
        }
    }

    public JSONObject toRequestObj() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("method", "GET");

        object.put("url", getApiPath());
        object.put("version", getApiVersion());
        object.put("requestId", generateRequestId());

        if (cacheWrapper != null) {
            String eTag = cacheWrapper.getETag();
            // Present only for cache-annotated classes, and written as "" when nothing is stored.
            object.put("eTag", eTag == null ? "" : eTag);
        }

        object.put("param", getUrlObj());


        return object;
    }

    /**
     * A null getter or null list gives an empty object; duplicate names keep the last value,
     * because JSONObject.put overwrites.
     */
    private JSONObject getJsonObj(JsonDataSourceGetter getter) throws JSONException {
        JSONObject root = new JSONObject();
        if (getter == null) {
            return root;
        }
        List<NameValueParams> params = getter.get();
        if (params == null) {
            return root;
        }

        for (NameValueParams param : params) {
            root.put(param.getName(), param.getValue());
        }

        return root;
    }


    /**
     * Lets getHeaderObj and getUrlObj share one list-to-JSON conversion.
     */
    private interface JsonDataSourceGetter {
        List<NameValueParams> get();
    }

}
