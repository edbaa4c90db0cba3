/*
 * Connects a WebView page to this fragment. The page calls appHandler with a JSON string that
 * names a method and its params, and the fragment runs its public method of that name, provided
 * that method takes one JSONObject and carries @JsInterface. Subclasses supply the WebView, and
 * onCallback runs script back in the page.
 */
package com.fenbevia.jsq.fragment;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.annotation.JsInterface;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.util.UrlUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsInteractFragment extends BaseFragment {

    /**
     * Builds {"method": method, "params": {...}} with one entry per name-value pair; null or no
     * pairs give an empty params object.
     */
    private JSONObject getH5HandlerObj(String method, NameValueParams... params) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("method", method);
            JSONObject objParams = new JSONObject();
            if (params != null && params.length > 0) {
                for (NameValueParams param : params) {
                    objParams.put(param.getName(), param.getValue());
                }
            }
            obj.put("params", objParams);
        } catch (JSONException excp) {
            excp.printStackTrace();
        }

        return obj;
    }

    @JavascriptInterface
    public void appHandler(String json) {
        try {
            Class<? extends JsInteractFragment> cls = getClass();
            // Expects input such as
            // {"method":"callNewNativePageForUrl","params":{"urlStr":"..."}}; a missing params
            // object becomes an empty one.
            JSONObject root = new JSONObject(json);
            String funcName = root.optString("method", "");
            JSONObject argsObj = root.optJSONObject("params");
            if (argsObj == null) {
                argsObj = new JSONObject();
            }
            // getMethod finds public methods only, inherited ones included; an unknown name throws
            // NoSuchMethodException, which is caught and printed like every other failure here.
            Method method = cls.getMethod(funcName, JSONObject.class);
            if (method.isAnnotationPresent(JsInterface.class)) {
                method.invoke(this, argsObj);
            }
        } catch (JSONException | NoSuchMethodException | InvocationTargetException | IllegalAccessException | RuntimeException excp) {
            excp.printStackTrace();
        }
    }

    @JsInterface
    public void callNewNativePageForUrl(JSONObject params) {
        if (getActivity() == null) {
            return;
        }
        // A missing urlStr becomes an empty string before it reaches UrlUtil.getCanonicalUrl.
        String urlStr = params.optString("urlStr", "");
        startActivity(BaseWebActivity.getWebIntent(getActivity(), UrlUtil.getCanonicalUrl(urlStr)));
    }

    public void onCallback(String callbackScript) {
        // The "javascript:" prefix makes loadUrl run the script in the current page.
        getWebView().loadUrl(String.format(Locale.CHINA, "javascript:%1$s", callbackScript));
    }

    private void onCallBack(JSONObject obj) {
        // Puts the JSON text inside single quotes as the argument to the page's h5Handler
        // function.
        onCallback(String.format(Locale.CHINA, "h5Handler('%1$s')", obj.toString()));
    }

    protected abstract WebView getWebView();
}
