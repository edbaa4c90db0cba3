/*
 * Adds product entries through the shared AddProductAdapter behaviour, with the product_recom_2
 * string named by its empty-hint annotation; it changes only how the owning activity is found from
 * a view.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.request.TaobaoProductReq;
import com.fenbevia.jsq.concrete.main.vip.product.LinkAddProductActivity;

@EmptyHintAnnotation(getHintStringRes = R.string.product_recom_2)
public class LinkAddProductAdapter extends AddProductAdapter {

    public LinkAddProductAdapter(@NonNull Context context, TaobaoProductReq request) {
        super(context, request);
    }

    @Override
    protected Activity resolveActivity(View view) {
        // The cast throws unless the view was inflated under a LinkAddProductActivity.
        return (LinkAddProductActivity) view.getContext();
    }
}
