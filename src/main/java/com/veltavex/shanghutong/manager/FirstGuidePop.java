/*
 * Builds a full-screen popup window from the guide layout that closes itself when its image is
 * tapped. All state lives in static fields that the private constructor fills. newInstance must
 * therefore construct before it calls setListener. Each call replaces the window and views held by
 * the previous call.
 */
package com.veltavex.shanghutong.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veltavex.shanghutong.R;

/**
 * 第一次进入应用程序 展示引导图
 */
public class FirstGuidePop {
    private static View view;
    private static PopupWindow popupWindow;
    private static ImageView iv;
    private static LinearLayout linearLayout;

    private FirstGuidePop(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_guide, null);
        iv = (ImageView) view.findViewById(R.id.pg_iv_guide);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static PopupWindow newInstance(Context context) {
        // The instance itself is thrown away; only its side effect of filling the static fields
        // matters here.
        new FirstGuidePop(context);
        setListener();
        return popupWindow;
    }

    private static void setListener() {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
