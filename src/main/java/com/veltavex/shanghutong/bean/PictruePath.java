/*
 * Serializable holder for an uploaded image's name, path and url, each with a getter and a setter,
 * so a list of them can travel in an Intent.
 */
package com.veltavex.shanghutong.bean;

import java.io.Serializable;

/**
 * 上传后的签购单图片：附件名称、附件路径（提款时交回服务器）和图片地址（显示用）
 */
public class PictruePath implements Serializable {

    private String attachName;
    /**
     * attachPath and urlPath are separate strings, and neither is worked out from the other here.
     */
    private String attachPath;
    private String urlPath;

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getAttachPath() {
        return attachPath;
    }

    public void setAttachPath(String attachPath) {
        this.attachPath = attachPath;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
