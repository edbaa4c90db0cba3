/*
 * Opens the shop screen for a URL passed in the launching intent, falling back to a fixed shop
 * home address when none is given.
 */
package com.fenbevia.jsq.concrete.main.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;

@InitTitle(getTitle = R.string.active_hint24, getBackIcon = R.drawable.ico_close_nav)
public class ShopActivity extends LoadingActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.shop_layout);
        String url = getIntent().getStringExtra("URL");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so either one
        // selects the default address.
        load(TextUtils.isEmpty(url) ? "https://shop.example/saas/retail/shop/index" : url);
    }

    private void load(String url) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The extra key "URL" must match the one read in initView. A null url is allowed and leads to
     * the default.
     */
    public static Intent newShopIntent(Context context, String url) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("URL", url);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
