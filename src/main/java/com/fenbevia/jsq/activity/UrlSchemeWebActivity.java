/*
 * Web page screen whose address comes from the launch URI's path query parameter, converted by
 * UrlUtil.getCanonicalUrl and returned by getUrl.
 */
package com.fenbevia.jsq.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.fenbevia.jsq.util.UrlUtil;

public class UrlSchemeWebActivity extends BaseWebActivity {

    private String url;

    protected void resolveUrl(Uri uri) {
        String path = uri.getQueryParameter("path");
        url = UrlUtil.getCanonicalUrl(path);
    }

    @JavascriptInterface
    @Override
    public String appHandler(String msg) {
        return super.appHandler(msg);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Uri uri = getIntent().getData();
        if (uri != null) {
            resolveUrl(uri);
        }

        // resolveUrl runs first, so url is already set if the base onCreate calls getUrl. Without
        // a data URI it stays null.
        super.onCreate(savedInstanceState);
    }

}
