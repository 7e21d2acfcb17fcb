/*
 * Calls CustomProgressDialog's factory and presets the loading message. The dialog is returned
 * unshown, so the caller shows and dismisses it.
 */
package com.veltavex.shanghutong.utils;

import android.app.Dialog;
import android.content.Context;

import com.veltavex.shanghutong.myview.CustomProgressDialog;

/**
 * 对话框工具类
 */
public class DialogUtils {

    /**
     * 通用加载对话框
     */
    public static Dialog createLoading(Context context) {
        CustomProgressDialog dialog = CustomProgressDialog.createProgressDialog(context);
        dialog.setMessage("加载中...");
        return dialog;
    }
}
