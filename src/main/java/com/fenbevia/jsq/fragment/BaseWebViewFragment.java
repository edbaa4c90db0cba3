/*
 * Loads one web page in a WebView, with the URL passed as the "URL" argument. getView inflates the
 * layout and finds the web view and progress bar. onViewCreated then reads the URL and installs a
 * web view client. It also lets JSQUtil set up the web view and return extra headers, and loads
 * the page with them through loadPage. Subclasses can change the layout and how the page is
 * loaded.
 */
package com.fenbevia.jsq.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.util.BaseWebViewClient;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.LogUtil;

import java.util.Map;

public class BaseWebViewFragment extends JsInteractFragment {
    public static final String TAG = "shop";

    /**
     * This static helper is separate from Fragment's own no-argument getArguments; it stores the
     * URL under "URL". onViewCreated reads the value back, with an empty string as the default.
     */
    public static Bundle getArguments(String url){
        Bundle bundle = new Bundle(1);
        bundle.putString("URL", url);
        return bundle;
    }

    public static BaseWebViewFragment newInstance(String url){
        BaseWebViewFragment instance = new BaseWebViewFragment();
        instance.setArguments(getArguments(url));
        return instance;
    }

    private String url;
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected WebView getWebView(){
        return this.webView;
    }

    @Override
    @JavascriptInterface
    public void appHandler(String json) {
        super.appHandler(json);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(),null);
        webView = (WebView)view.findViewById(R.id.common_web_view_id);
        progressBar=(ProgressBar)view.findViewById(R.id.common_progress_bar_id);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments or a missing key give an empty URL, which is still passed to loadPage.
        url = getArguments()!=null? getArguments().getString("URL","") :"";
        webView.setWebViewClient(new BaseWebViewClient2());
        Map<String, String> extraHeader = JSQUtil.initJsqWebViewAndFetchHeader(webView, this);
        LogUtil.d(String.format("url : %s", url));
        loadPage(webView, url, extraHeader);
    }

    protected void loadPage(WebView webView, String url, Map<String, String> extraHeader){
         webView.loadUrl(url, extraHeader);
    }

    /**
     * A replacement layout must contain common_web_view_id and common_progress_bar_id, because
     * getView looks them up by these ids.
     */
    @LayoutRes
    protected int getLayoutId(){
        return R.layout.only_web_view_layout;
    }

    /**
     * Both callbacks are empty and do not call super, so BaseWebViewClient's handling of page
     * start and finish does not run.
     */
    private class BaseWebViewClient2 extends BaseWebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @SuppressLint("AddJavascriptInterface")
        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }
}
