/*
 * Shows a white card at the bottom of the full-screen popup, with a bold one-line message built
 * from an image count and a button that closes the popup. BaseWindow's constructor calls addView
 * to create the views, and the count is set only after that returns.
 */
package com.fenbevia.jsq.widget.window;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.AppManager;

/**
 * 图片数量超出上限提示窗
 */
public class ImageOverFlowWindow extends BaseWindow implements View.OnClickListener{
    private TextView textView;

    public ImageOverFlowWindow(Context context) {
        // Uses 4 as the count when none is given.
        this(context, 4);
    }

    public ImageOverFlowWindow(Context context, int imageCount) {
        super(context);
        textView.setText(context.getString(R.string.text_window_tip_max_image_count, imageCount));
    }

    @Override
    public void addView(Context context, LinearLayout layout) {
        // One padding unit from AppManager; the margins and padding below are multiples of it,
        // e.g. 15 units at the sides and 20 above and below each child.
        int padding = AppManager.getInstance().getPadding(1);
        layout.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(15 * padding, 20 * padding, 15 * padding, 20 * padding);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(15 * padding, 20 * padding, 15 * padding, 20 * padding);
        LinearLayout layout2 = new LinearLayout(context);
        layout2.setGravity(Gravity.CENTER);
        layout2.setOrientation(LinearLayout.VERTICAL);
        layout2.setBackgroundColor(Color.WHITE);
        layout2.setPadding(10 * padding, 10 * padding, 10 * padding, 10 * padding);
        textView = new TextView(context);
        textView.setId(R.id.common_id);
        textView.getPaint().setFakeBoldText(true);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(0xFF000000);

        TextView btn = new TextView(context);
        btn.setGravity(Gravity.CENTER);
        // textSize is already 18 here because BaseWindow's field initializers run before its
        // constructor calls addView.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        btn.setBackgroundResource(R.drawable.btn_bg_style1);
        btn.setTextColor(0xFFFFFFFF);
        btn.setText(context.getString(R.string.text_login_help_btn_text));
        btn.setOnClickListener(this);

        layout2.addView(textView, params1);
        layout2.addView(btn, params2);
        layout.addView(layout2);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
