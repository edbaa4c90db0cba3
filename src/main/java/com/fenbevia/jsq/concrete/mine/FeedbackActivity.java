/*
 * Opens the feedback web page and signs the user in by POSTing their profile as a form. onCreate
 * writes the page address into the intent before the base class starts, and loadUrl replaces a
 * plain GET with postUrl.
 */
package com.fenbevia.jsq.concrete.mine;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.fenbevia.jsq.activity.CommonWebActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.util.LogUtil;

@InitTitle
public class FeedbackActivity extends CommonWebActivity {

    @Override
    protected void loadUrl(WebView webView, String url) {
        UserInfoCfg cfg = new UserInfoCfg(webView.getContext(), getAppManager().getUid());
        // Each value is percent-encoded, so characters such as & or = in a nickname can't break
        // the form fields. The user id serves as openid.
        String userInfo = "nickname=" + Uri.encode(cfg.getName()) + "&avatar=" + Uri.encode(cfg.getAvatar()) + "&openid=" + Uri.encode(getAppManager().getUid());
        LogUtil.d("user_info_", userInfo);
        webView.postUrl("https://support.qq.com/product/YOUR_PRODUCT_ID", userInfo.getBytes());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra must be set before super.onCreate, which is where the base activity reads its
        // URL.
        getIntent().putExtra("URL", "https://support.qq.com/product/YOUR_PRODUCT_ID");
        super.onCreate(savedInstanceState);
    }
}
