package com.veltavex.shanghutong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * 显示本地图片：有缩略图用缩略图，否则按缩小的比例读原图
 */
public class ImageDisplayer {

    private static final int THUMB_SIZE = 240;
    private static ImageDisplayer instance;

    private ImageDisplayer() {
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer();
        }
        return instance;
    }

    public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
        String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= THUMB_SIZE && options.outHeight / (sampleSize * 2) >= THUMB_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        imageView.setImageBitmap(bitmap);
    }
}
