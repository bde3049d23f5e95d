/*
 * Gives Volley's ImageLoader an in-memory bitmap cache keyed by URL, evicting the least recently
 * used entries once the total size passes maxSize.
 */
package com.pelrivex.EnglishGrammar;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    // Size of an entry in kilobytes
    @Override
    protected int sizeOf(String key, Bitmap value) {
        // E.g. a 100×100 ARGB_8888 bitmap has 400 row bytes × 100 rows = 40000 bytes, counted as
        // 39. A bitmap under 1024 bytes counts as 0.
        return ((value.getRowBytes() * value.getHeight()) / 1024);
    }
}
