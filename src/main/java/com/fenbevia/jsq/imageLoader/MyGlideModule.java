/*
 * Configures Glide at startup, sizing its in-memory resource cache and its bitmap pool from the
 * app's maximum heap.
 */
package com.fenbevia.jsq.imageLoader;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public class MyGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Each pool gets its own sixth, so together they may hold a third of the heap; a 192 MB
        // heap gives 32 MB to each.
        int size = (int) Runtime.getRuntime().maxMemory() / 6;//设置图片缓存内存为1/6的可用内存
        long cacheSize = size;
        builder.setMemoryCache(new LruResourceCache(cacheSize));
        builder.setBitmapPool(new LruBitmapPool(cacheSize)); //设置bitmap池为1/6可用内存
    }
}
