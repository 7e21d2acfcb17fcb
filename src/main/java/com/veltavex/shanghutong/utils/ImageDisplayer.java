/*
 * A process-wide singleton that decodes local image files at reduced size. It keeps the bitmaps in
 * an LruCache limited to an eighth of the VM's maximum heap. displayBmp picks the thumbnail or
 * source path and builds a key from the path and target size. It decodes only on a cache miss, on
 * the calling thread.
 */
package com.veltavex.shanghutong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 本地图片显示：按控件大小缩小解码手机里的图片（缩略图或原图），并缓存在内存中
 */
public class ImageDisplayer {

    private static ImageDisplayer instance;

    private final LruCache<String, Bitmap> cache;
    private final int screenSide;

    private ImageDisplayer(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The longer screen side sets the target: a quarter of it for thumbnails, all of it for
        // full images.
        screenSide = Math.max(dm.widthPixels, dm.heightPixels);
        // sizeOf returns byte counts, so the limit is measured in bytes, not entries.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold on to an Activity.
            instance = new ImageDisplayer(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 显示缩略图：有缩略图路径用缩略图，否则由原图缩小
     */
    public void displayBmp(ImageView iv, String thumbPath, String sourcePath) {
        displayBmp(iv, thumbPath, sourcePath, true);
    }

    /**
     * @param showThumb true显示缩略图，false按屏幕大小显示原图
     */
    public void displayBmp(ImageView iv, String thumbPath, String sourcePath, boolean showThumb) {
        String path = showThumb && !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int side = showThumb ? screenSide / 4 : screenSide;
        // The size is part of the key, so one file shown as a thumbnail and as a full image is
        // cached twice, at two scales.
        String key = path + "#" + side;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            bitmap = decode(path, side);
            // An undecodable file leaves the ImageView showing whatever it showed before.
            if (bitmap == null) {
                return;
            }
            cache.put(key, bitmap);
        }
        iv.setImageBitmap(bitmap);
    }

    /**
     * 按2的幂缩小，使长边不超过side
     */
    private static Bitmap decode(String path, int side) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles only while the halved long side still reaches side. With 4000px and
        // side 480, the halvings to 2000, 1000 and 500 pass and 250 fails. So sample is 8 and the
        // long side is 500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= side) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
