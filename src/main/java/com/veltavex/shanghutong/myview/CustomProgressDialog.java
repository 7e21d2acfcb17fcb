/*
 * A Dialog made only through the factory, which sets the custom_progress_dialog layout and stops
 * taps outside from closing it. setMessage updates the text view in that layout from any thread.
 */
package com.veltavex.shanghutong.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
        // setMessage's findViewById depends on the content view set here. The constructor is
        // private, so every instance comes from this factory.
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** The upload threads call it too: their text is set on the main thread, which owns the dialog's views. */
    public void setMessage(final String message) {
        final TextView text = (TextView) findViewById(R.id.tv_loadingmsg);
        // On the main thread the text is set at once. From any other thread the change is posted
        // to a main-looper Handler, so the call returns before the text changes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            text.setText(message);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    text.setText(message);
                }
            });
        }
    }
}
