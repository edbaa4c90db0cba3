/*
 * Pairs a bitmap with its URL and a selection flag for the SelectURL interface; only the flag can
 * change after construction, and the bitmap is kept as the reference passed in.
 */
package com.fenbevia.jsq.concrete.base.bean;

import android.graphics.Bitmap;

import com.fenbevia.jsq.bean.SelectURL;

public class SelectImage2 implements SelectURL {

    private Bitmap bitmap;
    private boolean selected;
    private String url;

    public SelectImage2(Bitmap bitmap, boolean selected, String url) {
        this.bitmap = bitmap;
        this.selected = selected;
        this.url = url;
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
