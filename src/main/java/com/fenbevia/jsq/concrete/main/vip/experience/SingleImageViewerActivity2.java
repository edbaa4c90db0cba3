/*
 * Shows one image full-screen with pinch zoom. One of the two getIntent factories creates the
 * intent, carrying the path, name, placeholder and, optionally, whether saving is allowed.
 * initView reads these extras and loads the image, falling back to the default placeholder when
 * needed. Tapping the photo closes the activity. A long press, unless it was turned off, queues
 * DownloadExpImageFragment with the same URL and name. onCreate clears the title and moves the
 * toolbar down by the status bar height.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseToolbarActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.AppUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @description 单独显示一张图片的页面
 */
@SuppressWarnings("ConstantConditions")
@InitTitle(getTitleBgColor = android.R.color.transparent, showBottomLine = false)
public class SingleImageViewerActivity2 extends BaseToolbarActivity implements PhotoViewAttacher.OnPhotoTapListener, View.OnLongClickListener {

    /**
     * These extra keys are shared by the factories and initView; the "isNeed" key is written and
     * read as a plain literal.
     */
    public static final String TAG_PATH = "path";
    public static final String TAG_NAME = "name";
    public static final String TAG_PLACEHOLDER = "placeHolder";
    private String url;
    private String name;

    /**
     * Passing false for isDownPic turns off the long press that offers to save the image.
     */
    public static Intent getIntent(Context context, String path, String name, int placeholder, boolean isDownPic) {
        Intent intent = new Intent(context, SingleImageViewerActivity2.class);
        intent.putExtra(TAG_PATH, path);
        intent.putExtra(TAG_NAME, name);
        intent.putExtra(TAG_PLACEHOLDER, placeholder);
        intent.putExtra("isNeed", isDownPic);
        return intent;
    }
    /**
     * This version leaves out "isNeed", so initView's default of true keeps the long press on.
     */
    public static Intent getIntent(Context context, String path, String name, int placeholder) {
        Intent intent = new Intent(context, SingleImageViewerActivity2.class);
        intent.putExtra(TAG_PATH, path);
        intent.putExtra(TAG_NAME, name);
        intent.putExtra(TAG_PLACEHOLDER, placeholder);
        return intent;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.single_image_view_layout);

        PhotoView pvImageView = (PhotoView) findViewById(R.id.common_image_view);
        pvImageView.setOnPhotoTapListener(this);
        // When the extra is missing, the default is true.
        if (getIntent().getBooleanExtra("isNeed", true)) {
            pvImageView.setOnLongClickListener(this);
        }

        url = getIntent().getStringExtra(TAG_PATH);
        name = getIntent().getStringExtra(TAG_NAME);
        // A missing placeholder extra uses the default drawable, and so does any negative value
        // passed in.
        int placeholder = getIntent().getIntExtra(TAG_PLACEHOLDER, R.drawable.place_holder);
        // A null path is replaced with an empty string before loading.
        ImageUtil.getInstance().loadImage(url == null ? "" : url, placeholder >= 0 ? placeholder : R.drawable.place_holder, pvImageView);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("");
        // The toolbar gets a top margin equal to the status bar height so that it sits below the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View toolbar = findViewById(R.id.appbar);
            // Without an appbar in the layout, the margin step is skipped.
            if (toolbar == null) {
                return;
            }
            // The cast requires the appbar's parent to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            params.setMargins(0, AppUtil.getStatusBarHeight(), 0, 0);
            toolbar.setLayoutParams(params);
        }
    }

    /**
     * A tap anywhere on the photo closes the viewer.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }

    @Override
    public boolean onLongClick(View v) {
        enqueueDialogFragment(DownloadExpImageFragment.newInstance(url, name));
        // Returning false leaves the long click unconsumed.
        return false;
    }

}
