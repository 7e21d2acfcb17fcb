package com.veltavex.shanghutong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩：把拍摄的照片缩小并压缩成JPEG，存到缓存目录
 */
public class DeUtils {

    /**
     * 压缩后图片长边的最大像素
     */
    private static final int MAX_SIDE = 1280;

    /**
     * @param path 原图路径
     * @return 压缩后的缓存图片路径（同一张原图总是同一个缓存文件）；写入失败时返回原图路径
     */
    public static String getCacheUrl(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File dir = new File(Environment.getExternalStorageDirectory(), "imagecache");
        dir.mkdirs();
        File cache = new File(dir, new File(path).getName().replace('.', '_') + ".jpg");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return cache.getPath();
    }
}
