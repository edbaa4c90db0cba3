// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which can't be had here.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/** Opening a trade page needs the trade service, which can't be reached here: each open reports onFailure. */
public class AlibcTrade {
    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView,
                                     WebViewClient webViewClient, WebChromeClient webChromeClient,
                                     String bizCode, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                     Map<String, String> trackParams, AlibcTradeCallback callback) {
        fail(callback);
    }

    public static void openByUrl(Activity activity, String ttid, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        fail(callback);
    }

    private static void fail(final AlibcTradeCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure(AlibcTradeSDK.CODE_UNREACHABLE, AlibcTradeSDK.MSG_UNREACHABLE));
    }
}
