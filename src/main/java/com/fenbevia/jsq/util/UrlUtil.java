/*
 * Makes an in-site path absolute by prefixing the server domain, and leaves full http or https
 * urls as they are.
 */
package com.fenbevia.jsq.util;

import android.text.TextUtils;

import com.fenbevia.jsq.app.Server;

/**
 * 网页地址
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * 站内路径（如 "/identity/my.html"）补全为服务器上的完整地址；已是完整地址的原样返回
     */
    public static String getCanonicalUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String lower = path.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return path;
        }
        // Server.SEPARATE is inserted between domain and path only when the path lacks a leading
        // one. For example, "a.html" becomes domain + SEPARATE + "a.html".
        return path.startsWith(Server.SEPARATE) ? Server.getDomain().concat(path)
                : Server.getDomain().concat(Server.SEPARATE).concat(path);
    }
}
