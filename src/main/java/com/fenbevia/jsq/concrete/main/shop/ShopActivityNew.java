/*
 * Works like ShopActivity but can also put a caller-supplied title into the common header. The URL
 * extra falls back to the same fixed shop address when it is missing or empty.
 */
package com.fenbevia.jsq.concrete.main.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;

@InitTitle(getBackIcon = R.drawable.ico_close_nav)
public class ShopActivityNew extends LoadingActivity {

    private TextView tvTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.shop_layout);
        tvTitle = findViewById(R.id.common_header_title);
        String url = getIntent().getStringExtra("URL");
        String title = getIntent().getStringExtra("title");
        // This is only a null check: an absent title keeps whatever the header already shows,
        // while an empty string still clears it.
        if (title != null)
            tvTitle.setText(title);

        load(TextUtils.isEmpty(url) ? "https://shop.example/saas/retail/shop/index" : url);
    }

    private void load(String url) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets no title extra, so initView gets null and leaves the header text alone.
     */
    public static Intent newShopIntent(Context context, String url) {
        Intent intent = new Intent(context, com.fenbevia.jsq.concrete.main.shop.ShopActivityNew.class);
        intent.putExtra("URL", url);
        return intent;
    }

    /**
     * Both keys must match those read in initView. Passing a null title behaves like the
     * two-argument overload.
     */
    public static Intent newShopIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, com.fenbevia.jsq.concrete.main.shop.ShopActivityNew.class);
        intent.putExtra("URL", url);
        intent.putExtra("title", title);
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
