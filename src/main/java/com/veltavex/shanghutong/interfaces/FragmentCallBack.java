/*
 * Callback interface that passes a content string plus a boolean flag.
 */
package com.veltavex.shanghutong.interfaces;

public interface FragmentCallBack {
    void callbackContent(String content,boolean is);
}
