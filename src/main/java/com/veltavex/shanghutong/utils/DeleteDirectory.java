/*
 * Deletes a file or directory tree depth first, because File.delete removes only empty
 * directories. The result reflects only the top-level delete.
 */
package com.veltavex.shanghutong.utils;

import java.io.File;

/**
 * 删除文件夹及其中所有文件
 */
public class DeleteDirectory {

    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
