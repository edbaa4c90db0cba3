/*
 * Builds a full-screen, focusable popup over a translucent dark background, animated with
 * R.style.AnimBottom. Its content is a vertical LinearLayout that the subclass fills in addView,
 * and showAtTop anchors the popup to an activity's decor view.
 */
package com.fenbevia.jsq.widget.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenbevia.jsq.R;

public abstract class BaseWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    public abstract void addView(Context context, LinearLayout layout);

    protected Context context;

    protected float textSize = 18;

    public BaseWindow(Context context) {
        super(context);
        this.context = context;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // This runs inside the superclass constructor, before subclass field initializers and
        // constructor bodies. Subclasses can rely only on fields already set at this point, such
        // as context and textSize.
        addView(context, layout);
        layout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
    }

    public void showAtTop(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }
}
