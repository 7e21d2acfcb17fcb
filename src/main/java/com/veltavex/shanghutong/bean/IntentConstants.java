package com.veltavex.shanghutong.bean;

import java.io.Serializable;

/**
 * 相册选图用到的数据
 */
public class IntentConstants {

    /**
     * 选中的一张图片：原图路径和缩略图路径
     */
    public static class ImageItem implements Serializable {
        public String sourcePath;
        public String thumbnailPath;

        public String getSourcePath() {
            return sourcePath;
        }
    }
}
