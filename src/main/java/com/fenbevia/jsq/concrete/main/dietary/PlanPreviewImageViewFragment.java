/*
 * Dialog that shows one image from a URL with a back button and a right-side "替换" text.
 * newFragment stores the URL and a status code as arguments; status 3 hides the right text, and
 * tapping it calls the listener set with setListener and then closes the dialog.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;

public class PlanPreviewImageViewFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    /**
     * Set through setListener; when it is null, a right-text tap only closes the dialog.
     */
    private PlanPreviewImageOnClickListener listener;

    public static PlanPreviewImageViewFragment newFragment(String imageUrl, int planDayStatus) {
        PlanPreviewImageViewFragment planPreviewImageViewFragment = new PlanPreviewImageViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", imageUrl);
        bundle.putInt("status", planDayStatus);
        planPreviewImageViewFragment.setArguments(bundle);
        return planPreviewImageViewFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                dismiss();
                break;
            // The listener is called before dismiss, so it runs while the dialog is still
            // attached.
            case R.id.common_header_right_text:
                if (listener != null) {
                    listener.onPreviewImageRightTvClick();
                }
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plan_preview_image_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.common_header_title).setVisibility(View.INVISIBLE);
        TextView rightTv = (TextView) view.findViewById(R.id.common_header_right_text);
        rightTv.setText("替换");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(this);
        view.findViewById(R.id.common_back).setOnClickListener(this);
        if (getArguments() != null) {
            // Status 3 leaves only the image and the back button visible; with no arguments, no
            // image is loaded and the right text stays visible.
            if (getArguments().getInt("status", 0) == 3) {
                rightTv.setVisibility(View.INVISIBLE);
            }
            ImageUtil.getInstance().loadImage(getArguments().getString("URL"), (ImageView) view.findViewById(R.id.image));
        }
    }

    public void setListener(PlanPreviewImageOnClickListener planPreviewImageOnClickListener) {
        listener = planPreviewImageOnClickListener;
    }

    public interface PlanPreviewImageOnClickListener {
        void onPreviewImageRightTvClick();
    }
}
