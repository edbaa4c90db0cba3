/*
 * Shows one image full screen in a zoomable PhotoView and closes it when the image is tapped.
 * Callers build the launch intent with the static getIntent(context, path, placeHolder). initView
 * reads both extras back and passes them to ImageUtil. onCreate clears the title and moves the app
 * bar below the status bar.
 */
package com.fenbevia.jsq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.AppUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@InitTitle(showBottomLine = false, getTitleBgColor = android.R.color.transparent)
public class SingleImageViewerActivity extends BaseToolbarActivity implements PhotoViewAttacher.OnPhotoTapListener {

    public static final String TAG_PATH = "path";
    public static final String TAG_PLACEHOLDER = "placeHolder";

    /**
     * Static builder for the launch intent. It is separate from the instance getIntent() used in
     * initView, which reads these same two keys.
     */
    public static Intent getIntent(Context context, String path, int placeHolder) {
        Intent intent = new Intent(context, SingleImageViewerActivity.class);
        intent.putExtra(TAG_PATH, path);
        intent.putExtra(TAG_PLACEHOLDER, placeHolder);
        return intent;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.single_image_view_layout);
        PhotoView photoView = (PhotoView) findViewById(R.id.common_image_view);
        photoView.setOnPhotoTapListener(this);

        String url = getIntent().getStringExtra(TAG_PATH);
        // A missing placeholder extra falls back to R.drawable.place_holder, and the next line
        // does the same for a negative one such as -1. A null path is passed on as an empty
        // string.
        int placeHolder = getIntent().getIntExtra(TAG_PLACEHOLDER, R.drawable.place_holder);
        ImageUtil.getInstance().loadImage(url == null ? "" : url, placeHolder >= 0 ? placeHolder : R.drawable.place_holder, photoView);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View view = findViewById(R.id.appbar);
            if (view == null)
                return;
            // The cast requires the app bar's layout params to be FrameLayout params. The top
            // margin equals the status bar height, so the bar sits just below it.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, AppUtil.getStatusBarHeight(), 0, 0);
            view.setLayoutParams(params);
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Any tap on the photo closes the viewer.
        finish();
    }
}
