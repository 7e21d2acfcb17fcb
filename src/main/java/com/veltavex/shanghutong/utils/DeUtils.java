/*
 * Reads a picture's size without decoding its pixels and picks a power-of-two sample size that
 * brings the long side to 1280 pixels or less. It then decodes at that size and writes a
 * quality-80 JPEG into shanghutong/cache on external storage. The copy keeps the source's file
 * name with its extension replaced by .jpg.
 */
package com.veltavex.shanghutong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：长边不超过1280像素，JPEG质量80，存到缓存目录
 */
public class DeUtils {

    private static final int MAX_SIDE = 1280;

    /**
     * 返回压缩后副本的路径；图片读不出时返回原路径
     */
    public static String getCacheUrl(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // A 4000×3000 photo gives 4000/2=2000, still too big, then 4000/4=1000. So sampleSize is 4
        // and the copy is about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            // A file that cannot be decoded is returned unchanged.
            return path;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "shanghutong/cache");
        dir.mkdirs();
        // Sources with the same file name in different folders map to one cache file, so a later
        // write replaces the earlier copy.
        File file = new File(dir, new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return file.getPath();
    }
}
