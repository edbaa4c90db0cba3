/*
 * Shows one web page in a WebView under the toolbar, with the address passed as the "URL" extra
 * that getWebIntent builds. initView reads that extra and closes the screen when it is empty.
 * Otherwise it sets up the WebView and hands the address to loadUrl, which subclasses can override
 * to add headers. The page's own title replaces the toolbar text through ProgressChromeClient.
 * Back presses walk the page history before leaving, and the WebView is paused and resumed
 * together with the activity.
 */
package com.fenbevia.jsq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.util.BaseWebViewClient;

@InitTitle
public class CommonWebActivity extends BaseToolbarActivity {
    protected WebView webView;

    /**
     * The extra key written here must match the one initView reads.
     */
    public static Intent getWebIntent(Context content, String url) {
        Intent intent = new Intent(content, CommonWebActivity.class);
        intent.putExtra("URL", url);
        return intent;
    }

    /**
     * 加载网页
     * 子类可以在这里为自己的页面加上Header
     */
    protected void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        String url = getIntent().getStringExtra("URL");
        // A null or empty address ends the screen with a toast instead of loading a blank page.
        if (TextUtils.isEmpty(url)) {
            showShortToast("url为空");
            finish();
            return;
        }
        setContentView(R.layout.common_web_layout2);
        webView = findViewById(R.id.common_web_view_id);
        webView.setWebViewClient(new BaseWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Mixed content mode exists only from API 21, so older versions keep the WebView's default
        // handling of mixed content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        loadUrl(webView, url);
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history first; the activity closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    protected class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are ignored, so the toolbar keeps its previous text.
            if (TextUtils.isEmpty(title)) return;
            setTitleText(title);
        }
    }
}
