/*
 * Builds a full-width popup of content height holding four radio buttons, and applies its
 * animation style before returning it. As in the guide popup, the window, view and callback sit in
 * static fields. The private constructor fills them, and the static setListener then reads them.
 * Each newInstance call replaces whatever the previous call stored.
 */
package com.veltavex.shanghutong.manager.lakala;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.veltavex.shanghutong.R;

public class TuiGuangPop {
    private static PopupWindow popupWindow;
    private static CallBack callBack;
    private static View view;

    private TuiGuangPop(Context context, final CallBack callBack) {
        // Although written with this, these assignments set the shared static fields, not
        // per-instance copies.
        this.view = LayoutInflater.from(context).inflate(R.layout.popwindow_tuiguang, null);
        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.callBack=callBack;
    }

    public static PopupWindow newInstance(Context context, final CallBack callBack) {
        // The new object is discarded; from here on, popupWindow and view refer to this call's
        // window.
        new TuiGuangPop(context, callBack);
        popupWindow.setAnimationStyle(R.style.tuiguang_PopWindowAnimation);
        setListener();
        return popupWindow;
    }

    private static void setListener() {
        // The buttons are looked up from the static view, so this method only works after the
        // constructor has run.
        RadioButton rb_ALI= (RadioButton) view.findViewById(R.id.pt_radiobutton1);
        RadioButton rb_yl= (RadioButton) view.findViewById(R.id.pt_radiobutton2);
        RadioButton rb_wx= (RadioButton) view.findViewById(R.id.pt_radiobutton3);
        RadioButton rb_mixed= (RadioButton) view.findViewById(R.id.pt_radiobutton4);


        rb_ALI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rb_yl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rb_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rb_mixed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Callback type stored in the static field by the constructor.
     */
    public interface CallBack {
        public void getData(String data);
    }
}
