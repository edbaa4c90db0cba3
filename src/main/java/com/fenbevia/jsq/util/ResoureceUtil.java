/*
 * Builds Uris that point into the app's assets folder.
 */
package com.fenbevia.jsq.util;

import android.net.Uri;

/**
 * 资源地址
 */
public final class ResoureceUtil {

    private ResoureceUtil() {
    }

    /**
     * assets 下文件的 uri，如 file:///android_asset/animation_loading.gif
     */
    public static Uri getAssetUri(String name) {
        // name is a path relative to assets, and it is appended without encoding.
        return Uri.parse("file:///android_asset/" + name);
    }
}
