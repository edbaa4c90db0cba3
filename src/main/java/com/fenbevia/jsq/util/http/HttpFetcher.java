package com.fenbevia.jsq.util.http;

import android.text.TextUtils;

import com.fenbevia.jsq.bean.NameValueParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * URL building and connection opening shared by the fetchers.
 */
public final class HttpFetcher {

    private HttpFetcher() {
    }

    /**
     * Appends the params as a query string without encoding them, e.g. for cache keys and logs.
     */
    public static String constructUrl(String url, List<NameValueParams> params) {
        return constructUrl(url, params, false);
    }

    /**
     * Appends the params as "name=value" pairs joined by "&", after "?" or, when the url already
     * has a query, after "&". With encode, names and values are URL-encoded as UTF-8.
     */
    public static String constructUrl(String url, List<NameValueParams> params, boolean encode) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (NameValueParams param : params) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode ? encode(param.getName()) : param.getName());
            sb.append('=');
            sb.append(encode ? encode(param.getValue()) : param.getValue());
        }
        return sb.toString();
    }

    private static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Opens (without connecting) a connection to url; callers set the method and headers.
     */
    public static HttpURLConnection getHttpURLConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
