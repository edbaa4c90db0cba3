/*
 * Base for JSON API calls. It builds the URL from the server path, the API version and the
 * subclass path. It parses a 200 body with parseBody, and otherwise turns the error body into a
 * Result with the code and message the body contains. Results with code 200 go to the output
 * listeners, with the raw text, from buildResult, and to the parse observers from dispatchResult.
 * Any other code makes dispatchResult throw FailSessionException, which BaseHttpRequest forwards
 * to the fail observers. CacheRequest reuses buildResult and dispatchResult for cached text.
 */
package com.fenbevia.jsq.request;

import android.text.TextUtils;

import com.fenbevia.jsq.app.Server;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.exception.FailSessionException;
import com.fenbevia.jsq.util.JSQUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonLoader<T> extends BaseHeadRequest<com.fenbevia.jsq.bean.Result<T>> implements OnFailSessionObserver {
    private final LinkedList<OnParseObserver<T>> parseObservers = new LinkedList<>();
    private final List<OnOutputListener<T>> outputListeners = new LinkedList<>();

    public void addOutputListener(OnOutputListener<T> outputListener) {
        if (outputListener != null) {
            outputListeners.add(outputListener);
        }
    }

    protected abstract String getApiPath();

    @Override
    protected String getUrl() {
        // The parts are concatenated directly, so any slashes must come from the parts themselves.
        return Server.getPath() + getApiVersion() + getApiPath();
    }

    public void registerParserObserver(OnParseObserver<T> parseObserver) {
        if (parseObserver != null) {
            parseObservers.add(parseObserver);
        }
    }

    public void removeOutputListener(OnOutputListener<T> outputListener) {
        if (outputListener != null) {
            outputListeners.remove(outputListener);
        }
    }

    public void unregisterParserObserver(OnParseObserver<T> parseObserver) {
        if (parseObserver != null) {
            parseObservers.remove(parseObserver);
        }
    }

    @Override
    protected com.fenbevia.jsq.bean.Result<T> buildResult(String data, int evenCode, CacheType cacheType) {
        com.fenbevia.jsq.bean.Result<T> result;
        String url = getEssentialUrl();
        try {
            if (evenCode == 200) {
                // An empty 200 body is replaced by the internal error text, so parseBody never
                // receives an empty string.
                result = new com.fenbevia.jsq.bean.Result<>(url, parseBody(TextUtils.isEmpty(data) ? JSQUtil.getInternalErrorInfo(200, "") : data), evenCode, "");
            } else {
                JSONObject jsonObject = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
                // A "code" field in the body overrides the HTTP status. A 500 with
                // {"code":401,"msg":"x"} yields code 401 and message "x"; without those fields,
                // the status and its text are used.
                evenCode = jsonObject.optInt("code", evenCode);
                String msg = jsonObject.optString("msg", String.valueOf(evenCode));
                onErrorResponse(data, evenCode);
                result = new com.fenbevia.jsq.bean.Result<>(url, null, evenCode, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = new com.fenbevia.jsq.bean.Result<>(url, null, -409700, "解析出错");
        } catch (RuntimeException e1) {
            e1.printStackTrace();
            result = new com.fenbevia.jsq.bean.Result<>(url, null, -1, e1.getMessage());
        }
        // Output listeners get the raw data and the cacheType only for code 200, for live and
        // cached data alike.
        if (result.getEvenCode() == 200) {
            for (OnOutputListener<T> listener : outputListeners) {
                listener.onOutput(data, result, cacheType);
            }
        }
        return result;
    }

    @Override
    protected void dispatchResult(com.fenbevia.jsq.bean.Result<T> result) throws FailSessionException {
        if (result.getEvenCode() != 200) {
            throw new FailSessionException(result.getEventMsg(), result.getEvenCode());
        }
        // Observers receive the parsed body; a non-200 result never reaches this loop.
        for (OnParseObserver<T> parseObserver : parseObservers) {
            if (parseObserver != null) {
                parseObserver.onParseSuccess(result.getBody());
            }
        }
    }

    @Override
    protected String getErrorInfo(int evenCode, String eventMsg) {
        return JSQUtil.getInternalErrorInfo(evenCode, eventMsg);
    }

    protected void onErrorResponse(String data, int evenCode) throws JSONException {
    }

    protected abstract T parseBody(String data) throws JSONException;

    public interface OnOutputListener<T> {
        void onOutput(String data, com.fenbevia.jsq.bean.Result<T> tResult, CacheType cacheType);
    }
}
