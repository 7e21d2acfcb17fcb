/*
 * Wraps Toast.makeText and show in one call, for any context and duration.
 */
package com.veltavex.shanghutong.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtils {

    public static void showToast(Context context, String msg, int duration) {
        // The Toast constant the caller passes as duration decides how long the message stays.
        Toast.makeText(context, msg, duration).show();
    }
}
