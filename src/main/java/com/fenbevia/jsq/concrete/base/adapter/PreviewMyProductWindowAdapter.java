/*
 * Reuses MyProductWindowAdapter unchanged, except that resolveActivity casts the view's context to
 * PreviewMyProtuctWindowActivity. The annotation names product_recom_15 as the hint string for an
 * empty list.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.request.MyProductWindowReq;
import com.fenbevia.jsq.concrete.main.vip.product.PreviewMyProtuctWindowActivity;

@EmptyHintAnnotation(getHintStringRes = R.string.product_recom_15)
public class PreviewMyProductWindowAdapter extends MyProductWindowAdapter {
    @Override
    protected Activity resolveActivity(View view) {
        return (PreviewMyProtuctWindowActivity)view.getContext();
    }

    /**
     * Both constructors pass their arguments through to MyProductWindowAdapter unchanged.
     */
    public PreviewMyProductWindowAdapter(@NonNull Context context, boolean showAdd, boolean showSelector, MyProductWindowReq req) {
        super(context, showAdd, showSelector, req);
    }

    public PreviewMyProductWindowAdapter(@NonNull Context context, boolean showAdd, boolean showSelector, MyProductWindowReq req, boolean isOther) {
        super(context, showAdd, showSelector, req, isOther);
    }
}
