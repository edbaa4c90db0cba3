/*
 * Bottom-aligned hint dialog that keeps the screen undimmed through its theme. Tapping outside,
 * the close button or the frame layout dismisses it, while clicks on the image reach onClick
 * without dismissing it.
 */
package com.fenbevia.jsq.concrete.main.vip.plan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.fenbevia.jsq.R;

public class EmptyPlanListHintDialog extends Dialog implements View.OnClickListener {

    public EmptyPlanListHintDialog(Context context) {
        super(context, R.style.Theme_DoNotDim);
        View root = LayoutInflater.from(context).inflate(R.layout.empty_plan_list_hint_layout, null);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        root.findViewById(R.id.common_close).setOnClickListener(this);
        root.findViewById(R.id.common_image_view).setOnClickListener(this);
        root.findViewById(R.id.common_frame_layout).setOnClickListener(this);
        Window window = getWindow();
        // If the dialog has no window, the click listeners are still set but the gravity and the
        // transparent background are not.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        // The transparent window background lets the layout's own shape show through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_close || id == R.id.common_frame_layout) {
            dismiss();
        }
    }
}
