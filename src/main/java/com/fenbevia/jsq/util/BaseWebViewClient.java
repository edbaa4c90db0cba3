/*
 * Decides for each navigation in a WebView whether the page loads in place or is handed to another
 * app. Both shouldOverrideUrlLoading overloads turn their argument into a Uri and pass it to
 * handleUrl, whose boolean goes straight back to the WebView.
 */
package com.fenbevia.jsq.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内的 http(s) 链接在本 WebView 中打开；其他协议（tel:、weixin:、alipays: 等）交给系统中能处理的应用
 */
public class BaseWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, Uri.parse(url));
    }

    private boolean handleUrl(WebView view, Uri uri) {
        String scheme = uri.getScheme();
        // Returning false lets the WebView load the link itself; a link with no scheme is treated
        // the same way as http.
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            LogUtil.e(e.getMessage());
        }
        // True even when no app accepted the link, so the WebView never tries to render an unknown
        // scheme and the tap only produces a log line.
        return true;
    }
}
