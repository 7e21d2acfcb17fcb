/*
 * Groups the data used when picking photos. Its one nested type, ImageItem, is Serializable, so an
 * item can travel in an Intent.
 */
package com.veltavex.shanghutong.bean;

import java.io.Serializable;

/**
 * 相册选图用到的数据
 */
public class IntentConstants {

    /**
     * 选中的一张图片：原图路径和缩略图路径；已上传过的图片：其地址和待重新上传的本地副本
     */
    public static class ImageItem implements Serializable {
        /**
         * sourcePath and thumbnailPath are public and are read or written directly; only
         * sourcePath also has a getter.
         */
        public String sourcePath;
        public String thumbnailPath;
        /**
         * 从网络加载的图片地址
         */
        private String imageuri;
        /**
         * uploadPath and imageuri are set separately, and neither is worked out from the other
         * here.
         */
        private String uploadPath;

        public String getSourcePath() {
            return sourcePath;
        }

        public String getImageuri() {
            return imageuri;
        }

        public void setImageuri(String imageuri) {
            this.imageuri = imageuri;
        }

        public String getUploadPath() {
            return uploadPath;
        }

        public void setUploadPath(String uploadPath) {
            this.uploadPath = uploadPath;
        }
    }
}
