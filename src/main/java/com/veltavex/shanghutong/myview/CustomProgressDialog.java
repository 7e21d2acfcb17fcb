package com.veltavex.shanghutong.myview;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.veltavex.shanghutong.R;

/**
 * 加载对话框：转圈和一行提示文字
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createProgressDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tv_loadingmsg)).setText(message);
    }
}
