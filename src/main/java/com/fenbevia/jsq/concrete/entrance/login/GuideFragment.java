/*
 * Full-screen single-image page: newInstance stores the drawable id in the arguments bundle, and
 * getView builds an ImageView that fills its parent and center-crops that image.
 */
package com.fenbevia.jsq.concrete.entrance.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbevia.jsq.fragment.BaseFragment;

/**
 * 引导页：整屏显示一张图片
 */
public class GuideFragment extends BaseFragment {

    private static final String KEY_IMAGE = "image";

    public static GuideFragment newInstance(int imageResId) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_IMAGE, imageResId);
        // Arguments survive fragment recreation, unlike a constructor field, so the image comes
        // back too.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Requires creation through newInstance; with no arguments getArguments() returns null and
        // this throws.
        imageView.setImageResource(getArguments().getInt(KEY_IMAGE));
        return imageView;
    }
}
