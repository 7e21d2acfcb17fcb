/*
 * Two bitmap helpers. comp re-encodes a bitmap as JPEG at falling quality until it fits in about
 * 100KB, then decodes the result into a new Bitmap. saveMyBitmap writes a bitmap as PNG in the
 * external storage root.
 */
package com.veltavex.shanghutong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩和保存
 */
public class PicturesOperation {

    /**
     * 压缩图片：JPEG质量逐步降低，直到不超过100KB
     */
    public static Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 per pass and stops at 10 even if the data is still larger. The test
        // uses whole KB, so anything under 101×1024 bytes ends the loop.
        while (baos.size() / 1024 > 100 && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        // The decoded Bitmap has the same pixel dimensions as the input, so its memory size is
        // unchanged. Only the JPEG loss of the chosen quality differs.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 把图片存为SD卡根目录下的 name.png
     */
    public static void saveMyBitmap(String name, Bitmap bitmap) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
