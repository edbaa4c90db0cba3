/*
 * Detail screen for one recommended product, opened by a URI or by newIntent. handleUri takes the
 * product id from the URI's "id" query parameter, and initView falls back to the "id" extra when
 * that left it empty, then requests the detail. onParseSuccess fills the views and stores the
 * Product as a tag on the image view, which share() reads back, so sharing does nothing until the
 * detail has loaded. Share results come back through the share-listener callbacks, and only a
 * successful share gives feedback.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.UrlSchemeActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.concrete.base.request.GetProductdetail;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.Locale;

@Deprecated
@InitTitle
public class ProductRecomDetailActivity extends UrlSchemeActivity implements View.OnClickListener, OnParseObserver2<Object>, UMShareListener {
    /**
     * Set from the URI or the intent extra; used both for the detail request and for the share
     * link.
     */
    private String productId;

    public static Intent newIntent(Context context, String id){
        Intent intent = new Intent(context,ProductRecomDetailActivity.class);
        intent.putExtra("id",id);
        return intent;
    }

    /**
     * Reads the Product that onParseSuccess tagged on the image; before the detail loads the tag
     * is null and nothing is shared.
     */
    private void share(int type){
        Product product = (Product) findViewById(R.id.image).getTag(R.id.common_data);
        if(product!=null){
            String title = product.getRecommendTitle();
            String desc = product.getRecommendReason();
            // The product id is formatted into the canonical share page path under the CHINA
            // locale, and the same URL also serves as the share image source.
            String targetUrl = String.format(Locale.CHINA,UrlUtil.getCanonicalUrl("/h5-activity-page/community/share.html?id=%s"),productId);
            UMImage image = new UMImage(this, targetUrl);
            shareContentWithListener(type,title,desc,targetUrl,image,this);

        }
    }

    @Override
    protected void handleUri(Uri uri) {
        productId = uri.getQueryParameter("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.product_recom_detail_activity_layout);
        findViewById(R.id.iv_share_weixin).setOnClickListener(this);
        findViewById(R.id.iv_share_time_lime).setOnClickListener(this);
        findViewById(R.id.iv_share_weibo).setOnClickListener(this);
        findViewById(R.id.common_next).setOnClickListener(this);
        // A URI id takes precedence; the extra is read only when handleUri left none.
        if(TextUtils.isEmpty(productId)){
            productId = getIntent().getStringExtra("id");
        }
        new GetProductdetail(productId,this).startRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_share_time_lime:
                share(8);
                break;
            case R.id.iv_share_weixin:
                share(16);
                break;
            case R.id.iv_share_weibo:
                share(1);
                break;
            case R.id.common_next:
                Product product = (Product)(findViewById(R.id.image).getTag(R.id.common_data));
                break;
        }
    }

    @Override
    public void onParseSuccess(Object o, int reqId, MultiLoader<?> multiLoader) {
        switch (reqId){
            case GetProductdetail.ID:
                Product product = (Product) o;
                // A null result leaves the views and the tag unset, so share stays inactive.
                if(product!=null){
                    ImageView imageView = findViewById(R.id.image);
                    // Tagged here so that share() can find the loaded product later.
                    imageView.setTag(R.id.common_data,product);
                    ImageUtil.getInstance().loadImage(product.getImg(), imageView);
                    ((TextView)findViewById(R.id.tv_title)).setText(product.getRecommendTitle());
                    ((TextView)findViewById(R.id.tv_price)).setText(product.getRecommendReason());
                    ((TextView)findViewById(R.id.tv_content)).setText(product.getDesc());
                    ((TextView)findViewById(R.id.tv_time)).setText(product.getRecommendDate());
                }
                break;
        }
    }


    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Only success shows a toast; onStart, onError and onCancel do nothing.
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
