/*
 * Dialog fragment that shows one image file in a center-cropped ImageView filling the view, and
 * frees the decoded bitmap when destroyed.
 */
package com.fenbevia.jsq.concrete.main.common.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseDialogFragment;

import java.lang.ref.WeakReference;

public class TestImgFragment extends BaseDialogFragment {
    private WeakReference<Bitmap> bitmap;

    /**
     * The path is stored under the "path" argument key that onCreateView reads.
     */
    public static TestImgFragment newImgFragment(final String path) {
        TestImgFragment testImgActivity = new TestImgFragment();
        Bundle args = new Bundle(1);
        args.putString("path", path);
        testImgActivity.setArguments(args);
        return testImgActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setId(R.id.common_image_view_id);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A file that cannot be decoded leaves the reference empty, and the launcher icon is shown
        // instead.
        bitmap = new WeakReference<>(BitmapFactory.decodeFile(getArguments().getString("path")));
        if(bitmap.get() != null) {
            imageView.setImageBitmap(bitmap.get());
        } else {
            imageView.setImageResource(R.mipmap.ic_launcher);
        }
        return frameLayout;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap only while the weak reference still holds it and it has not already
        // been recycled.
        if(bitmap.get() != null && !bitmap.get().isRecycled()) {
            bitmap.get().recycle();
        }
    }
}
