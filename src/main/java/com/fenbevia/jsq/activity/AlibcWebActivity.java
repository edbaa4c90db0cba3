/*
 * Opens a web page through the AliBaiChuanUtil helper instead of loading it directly, passing
 * along values carried in the launching intent. newIntent packs the URL, client type and the pId,
 * aId, taoKeAppKey and sellerId values under fixed extra keys, and loadWebUrl reads the same keys
 * back when the base class asks it to load a URL.
 */
package com.fenbevia.jsq.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenbevia.jsq.util.AliBaiChuanUtil;

import java.util.HashMap;
import java.util.Map;

public class AlibcWebActivity extends BaseWebActivity {

	/**
	 * Any argument may be null; getStringExtra in loadWebUrl then returns null for that key.
	 */
	public static Intent newIntent(Context context, String url, String clientType, String pId, String aId, String taoKeAppKey, String sellerId) {
		Intent intent = new Intent(context, AlibcWebActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("clientType", clientType);
		intent.putExtra("pId", pId);
		intent.putExtra("aId", aId);
		intent.putExtra("taoKeAppKey", taoKeAppKey);
		intent.putExtra("sellerId",sellerId);
		return intent;
	}

    @Override
    protected void loadWebUrl(WebView webView, String url, Map<String, String> headers) {
        AliBaiChuanUtil aliBaiChuanUtil = AliBaiChuanUtil.getInstance();
        Intent intent = getIntent();
        aliBaiChuanUtil.openByUrl(this, "", url, webView,
                aliBaiChuanUtil.getDefaultShowParams(intent.getStringExtra("clientType")),
                aliBaiChuanUtil.initAlibcTaokeParams(this, intent.getStringExtra("pId"), intent
				.getStringExtra("aId"), getIntent().getStringExtra("taoKeAppKey"), getIntent().getStringExtra("sellerId")),
                new HashMap<>());
    }

    /**
     * Delegates to the base handler; the annotation on this override marks it as callable from
     * page JavaScript.
     */
    @Override
    @JavascriptInterface
    public String appHandler(final String json) {
        return super.appHandler(json);
    }
}
