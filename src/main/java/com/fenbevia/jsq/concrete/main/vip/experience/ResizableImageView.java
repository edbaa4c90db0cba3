/*
 * ImageView that takes the width offered by its parent and sets its height from the drawable's
 * aspect ratio, falling back to normal measuring when there is no drawable.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {
    public ResizableImageView(Context context) {
        super(context);
    }
    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The drawable needs positive intrinsic sizes. With width 1080 and a 400x300 drawable,
            // 1080*300/400 gives exactly 810; ceil rounds any fractional result up, so the height
            // never comes out short.
            int height = (int) Math.ceil((float) width *
                    (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
