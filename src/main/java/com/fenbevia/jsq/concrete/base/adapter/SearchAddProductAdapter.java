/*
 * Reuses AddProductAdapter's product-adding list for the search screen. The annotation supplies
 * the empty-list hint string, and resolveActivity gives the base class the hosting activity taken
 * from a clicked view.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.request.TaobaoProductReq;
import com.fenbevia.jsq.concrete.main.vip.product.SearchAddProductActivity;

@EmptyHintAnnotation(getHintStringRes = R.string.product_recom_2)
public class SearchAddProductAdapter extends AddProductAdapter {

    public SearchAddProductAdapter(@NonNull Context context, TaobaoProductReq request) {
        super(context, request);

    }

    @Override
    protected Activity resolveActivity(View view) {
        // The cast throws ClassCastException when the view's context is not itself a
        // SearchAddProductActivity.
        return (SearchAddProductActivity) view.getContext();
    }
}
