/*
 * A single shared in-memory bitmap cache for Volley's ImageLoader, keyed by URL and bounded by
 * total bitmap bytes.
 */
package com.veltavex.shanghutong.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片加载的内存缓存：最多占用八分之一的可用内存，按最近使用淘汰
 */
public class ImageCache implements ImageLoader.ImageCache {

    private static ImageCache instance;

    /**
     * Size is counted in bytes through sizeOf. For example, a maxMemory of 67108864 bytes gives a
     * limit of 8388608 bytes, and the least recently used bitmaps are evicted beyond that.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * synchronized, so two threads cannot each create their own instance.
     */
    public static synchronized ImageCache newInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        // A miss returns null, which makes Volley fetch the image.
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
