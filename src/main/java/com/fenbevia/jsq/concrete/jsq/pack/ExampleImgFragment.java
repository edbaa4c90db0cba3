/*
 * Shows one drawable, chosen by the caller, in a dialog that closes when the image is tapped.
 * newImgFragment puts the resource id in the arguments under "path", and onCreateView reads it
 * back.
 */
package com.fenbevia.jsq.concrete.jsq.pack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseDialogFragment;

public class ExampleImgFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Keeping the id in arguments rather than a field lets it survive fragment recreation.
     */
    public static ExampleImgFragment newImgFragment(@DrawableRes int resId) {
        ExampleImgFragment fragment = new ExampleImgFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("path", resId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the image dismiss the dialog.
        if (v.getId() != R.id.common_image_view) {
            return;
        }
        dismiss();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.example_img_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.common_image_view);
        imageView.setOnClickListener(this);
        Bundle bundle = getArguments();

        // Without arguments the id falls back to 0.
        int resId = bundle != null ? bundle.getInt("path", 0) : 0;
        imageView.setImageResource(resId);

        return view;
    }
}
