/*
 * Lazily created singleton that loads image URLs into ImageViews through Glide, either plainly,
 * with one placeholder drawable, or with caller-supplied RequestOptions.
 */
package com.fenbevia.jsq.imageLoader;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载，交给 Glide
 */
public final class ImageUtil {

    private static ImageUtil instance;

    private ImageUtil() {
    }

    /**
     * Synchronized so two threads calling at the same moment get the same instance.
     */
    public static synchronized ImageUtil getInstance() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        // Glide.with(imageView) ties the load to the lifecycle of whatever hosts the view.
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * 加载中与加载失败时都显示 placeholder
     */
    public void loadImage(String url, @DrawableRes int placeholder, ImageView imageView) {
        // The same drawable serves as placeholder and error image, then the options overload does
        // the load.
        loadImage(url, imageView, new RequestOptions().placeholder(placeholder).error(placeholder));
    }

    public void loadImage(String url, ImageView imageView, RequestOptions options) {
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }
}
