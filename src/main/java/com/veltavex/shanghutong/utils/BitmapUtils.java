/*
 * Writes a Bitmap as a full-quality JPEG named filename into a myimage folder on external storage,
 * and returns the target File.
 */
package com.veltavex.shanghutong.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

	public static File saveBitmap2file(Bitmap bmp, String filename) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", filename);// 新建文件
		// Directories are created only when the file is missing; an existing file of that name is
		// overwritten by the stream.
		if (!vFile.exists()) {// 判断文件是否存在
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		}
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(vFile);// 构造输出流
			bmp.compress(format, quality, stream);// 写出图片
			stream.flush();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Write errors are only printed, so the File is returned even when nothing was saved.
		return vFile;

	}
}
