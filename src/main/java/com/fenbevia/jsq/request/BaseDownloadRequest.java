/*
 * Base download request that fetches a URL through HttpFileFetcher.fetch2, acting as its own
 * progress listener, and turns the outcome into a Response whose body is always null. Registered
 * observers are told when prepare runs, and again from deliverResult with the URL, the code and a
 * success flag. Subclasses supply the URL and may reject status codes through checkResponseCode.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.bean.HttpResponse;
import com.fenbevia.jsq.bean.Response;
import com.fenbevia.jsq.exception.RuntimeCodeException;
import com.fenbevia.jsq.util.http.HttpFileFetcher;
import com.fenbevia.jsq.util.http.OnFileProgressListener;

import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseDownloadRequest extends Request<Response<Void>> implements OnFileProgressListener {

    /**
     * Null observers are ignored; duplicates are kept and are notified once per registration.
     */
    private List<OnDownLoadObserver> downLoadObservers = new LinkedList<>();

    @Override
    protected void prepare() {
        for (OnDownLoadObserver downLoadObserver : downLoadObservers) {
            downLoadObserver.onStartDownload(getUrl());
        }
    }

    protected abstract String getUrl();

    public void registerOnDownloadObserver(OnDownLoadObserver downLoadObserver) {
        if (downLoadObserver != null) {
            downLoadObservers.add(downLoadObserver);
        }
    }

    public void unregisterDownloadObserver(OnDownLoadObserver downLoadObserver) {
        if (downLoadObserver != null) {
            downLoadObservers.remove(downLoadObserver);
        }
    }

    @Override
    protected Response<Void> computeResult() {
        int evenCode;
        String eventMsg;
        // Codes: the HTTP status on success, the exception's own code for a RuntimeCodeException,
        // and -1 for any other RuntimeException. The message is empty only on success.
        try {
            HttpResponse httpResponse = fetchResponse(getUrl(), this);
            evenCode = httpResponse.getResponseCode();
            checkResponseCode(evenCode);
            eventMsg = "";
        } catch (RuntimeCodeException e) {
            eventMsg = e.getMessage();
            evenCode = e.getEvenCode();
            e.printStackTrace();
        } catch (RuntimeException e) {
            eventMsg = e.getMessage();
            evenCode = -1;
            e.printStackTrace();
        }
        return new Response<>(evenCode, eventMsg, null);
    }

    protected HttpResponse fetchResponse(String essentialUrl, OnFileProgressListener progressListener) {
        return HttpFileFetcher.fetch2(essentialUrl, progressListener);
    }

    @Override
    protected void deliverResult(Response<Void> result) {
        // Only exactly 200 counts as success, so a 206 partial response is reported as a failure.
        boolean downloadSuccess = result.getResponseCode() == HttpURLConnection.HTTP_OK;
        for (OnDownLoadObserver downLoadObserver : downLoadObservers) {
            downLoadObserver.OnDownLoadResult(getUrl(), result.getResponseCode(), downloadSuccess);
        }
    }

    /**
     * Does nothing by default; an override throws RuntimeCodeException to turn a status code into
     * an error code.
     */
    protected void checkResponseCode(int responseCode) throws RuntimeCodeException {
    }

    public interface OnDownLoadObserver {
        void onStartDownload(String essentialUrl);

        void OnDownLoadResult(String essentialUrl, int evenCode, boolean download);
    }
}
