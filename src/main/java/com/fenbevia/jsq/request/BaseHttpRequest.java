/*
 * Base for HTTP requests that return a Response wrapping a result built by the subclass.
 * computeResult fetches through fetchHttpResponse; on any RuntimeException it substitutes a
 * synthetic HttpResponse that carries the error code and the getErrorInfo text, so buildResult
 * runs on every path. deliverResult tells the load observers that loading finished, then calls
 * dispatchResult; a FailSessionException thrown there is passed to every fail observer. The
 * essential URL is computed lazily and cleared at each startRequest.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.bean.HttpResponse;
import com.fenbevia.jsq.bean.Response;
import com.fenbevia.jsq.exception.FailSessionException;
import com.fenbevia.jsq.exception.RuntimeCodeException;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseHttpRequest<T> extends Request<Response<T>> {
    /**
     * Lazily cached result of getEssentialUrlForOverride; null means it has not been computed yet.
     */
    private String essentialUrl;

    /**
     * Both observer lists reject null but keep duplicates, and remove drops only the first match.
     */
    protected final List<LoadObserver> loadObservers = new LinkedList<>();
    protected final List<OnFailSessionObserver> failObservers = new LinkedList<>();

    @Override
    protected void prepare() {
        for (LoadObserver loadObserver : loadObservers) {
            loadObserver.onPreLoadObserver();
        }
    }

    protected abstract String getUrl();

    public final String getEssentialUrl() {
        String url = this.essentialUrl;
        if (url == null) {
            url = getEssentialUrlForOverride();
            this.essentialUrl = url;
        }
        return url;
    }

    protected String getEssentialUrlForOverride() {
        return getUrl();
    }

    public void registerFailObserver(OnFailSessionObserver failObserver) {
        if (failObserver != null) {
            failObservers.add(failObserver);
        }
    }

    public void registerLoadObserver(LoadObserver loadObserver) {
        if (loadObserver != null) {
            loadObservers.add(loadObserver);
        }
    }

    public final void resetEssentialUrl() {
        this.essentialUrl = null;
    }

    @Override
    public void startRequest() {
        // Clearing the URL first makes a restarted request recompute it, which picks up any
        // changed parameters.
        resetEssentialUrl();
        super.startRequest();
    }

    public void unRegisterFailObserver(OnFailSessionObserver failObserver) {
        if (failObserver != null) {
            failObservers.remove(failObserver);
        }
    }

    public void unRegisterLoadObserver(LoadObserver loadObserver) {
        if (loadObserver != null) {
            loadObservers.remove(loadObserver);
        }
    }

    @Override
    protected Response<T> computeResult() {
        HttpResponse httpResponse;
        String eventMsg;
        try {
            httpResponse = fetchHttpResponse();
            eventMsg = "";
        } catch (RuntimeCodeException e) {
            eventMsg = e.getMessage();
            // A RuntimeCodeException keeps its own code; other runtime exceptions map to -1 below.
            httpResponse = new HttpResponse(getEssentialUrl(), getErrorInfo(e.getEvenCode(), eventMsg), e.getEvenCode());
            e.printStackTrace();
        } catch (RuntimeException e) {
            eventMsg = e.getMessage();
            httpResponse = new HttpResponse(getEssentialUrl(), getErrorInfo(-1, eventMsg), -1);
            e.printStackTrace();
        }
        // Live responses are always built with CacheType.NONE; CacheRequest calls buildResult with
        // the stored type instead.
        return new Response<>(httpResponse.getResponseCode(), eventMsg, buildResult(httpResponse.getData(), httpResponse.getResponseCode(), CacheType.NONE));
    }

    protected abstract T buildResult(String data, int evenCode, CacheType cacheType);

    protected String getErrorInfo(int evenCode, String eventMsg) {
        // The default error body is empty; BaseJsonLoader overrides this method.
        return "";
    }

    protected abstract HttpResponse fetchHttpResponse();

    @Override
    protected void deliverResult(Response<T> result) {
        // Finish callbacks fire before dispatch, so they run even when dispatch throws.
        for (LoadObserver loadObserver : loadObservers) {
            loadObserver.onLoadFinishObserver();
        }
        try {
            dispatchResult(result.getResult());
        } catch (FailSessionException e) {
            for (OnFailSessionObserver failSessionObserver : failObservers) {
                failSessionObserver.onFailSession(e.getMessage(), e.getFailCode());
            }
        }
    }

    protected abstract void dispatchResult(T result) throws FailSessionException;

    public interface LoadObserver {
        void onLoadFinishObserver();

        void onPreLoadObserver();
    }
}
