/*
 * Clickable span base that draws link text without an underline and, if given a color resource id,
 * in that color; subclasses supply onClick.
 */
package com.fenbevia.jsq.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.app.AppManager;

public abstract class NoUnderlineClickSpan extends ClickableSpan {

    private int color = -1;


    public NoUnderlineClickSpan() {
    }

    public NoUnderlineClickSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // The default -1 keeps the link color set by super.
        if (color > -1){
            ds.setColor(ContextCompat.getColor(AppManager.getInstance(), color));
        }
    }
}
