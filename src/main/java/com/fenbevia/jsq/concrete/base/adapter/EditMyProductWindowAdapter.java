/*
 * Reuses the product window list and the behaviour it inherits, shows the product_recom_15 string
 * when the list is empty, and binds taps to the edit screen.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.request.MyProductWindowReq;
import com.fenbevia.jsq.concrete.main.vip.product.EditMyProductWindowActivity;

/**
 * Desc:我的推荐编辑页
 */
@EmptyHintAnnotation(getHintStringRes = R.string.product_recom_15)
public class EditMyProductWindowAdapter extends MyProductWindowAdapter {

    public EditMyProductWindowAdapter(@NonNull Context context, boolean showAdd, boolean showSelector, MyProductWindowReq req) {
        super(context, showAdd, showSelector, req);
    }

    @Override
    protected Activity resolveActivity(View clickView) {
        // The cast requires every click view to sit inside an EditMyProductWindowActivity; any
        // other host throws ClassCastException.
        return (EditMyProductWindowActivity) clickView.getContext();
    }

}
