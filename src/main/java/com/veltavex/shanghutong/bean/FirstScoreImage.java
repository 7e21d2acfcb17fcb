/*
 * A plain holder of three strings that is not Serializable and extends nothing, unlike most beans
 * here. Every field has a getter and a setter and is null until set.
 */
package com.veltavex.shanghutong.bean;

/**
 * 首页轮播的一张图片：图片地址，点击打开的网页及其标题
 */
public class FirstScoreImage {

    private String attachPath;
    private String url;
    private String title;

    public String getAttachPath() {
        return attachPath;
    }

    public void setAttachPath(String attachPath) {
        this.attachPath = attachPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
