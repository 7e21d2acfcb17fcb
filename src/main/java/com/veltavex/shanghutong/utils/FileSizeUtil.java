/*
 * Sums file lengths recursively and divides the total by 1024 to the power sizeType minus one. The
 * result is rounded half up to two decimals.
 */
package com.veltavex.shanghutong.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件或文件夹的大小
 */
public class FileSizeUtil {

    /**
     * 文件或文件夹（含子文件夹）的大小，sizeType：1 B，2 KB，3 MB，4 GB；保留两位小数
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = getSize(new File(filePath));
        // 1,572,864 bytes with sizeType 3 is divided by 1024², giving 1.50.
        return new BigDecimal(size).divide(BigDecimal.valueOf(1024).pow(sizeType - 1), 2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}
