/*
 * Shows a full-screen chooser between two transaction types and reports the choice as a fixed
 * label through the callback. Picking an option dismisses the popup first and then passes "收单" or
 * "提款" to getData. Cancel only dismisses, so no callback fires.
 */
package com.veltavex.shanghutong.manager.lakala;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavex.shanghutong.R;

public class JYLXChoise {
    private PopupWindow popupWindow;
    private CallBack callBack;
    private View view;
    private TextView tv_cancel,tv_sd,tv_tk;

    private JYLXChoise(Context context, final CallBack callBack) {
        this.view = LayoutInflater.from(context).inflate(R.layout.jylx_pop, null);
        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.callBack=callBack;
    }

    /**
     * Applies the animation style and wires the buttons; the caller shows the returned window.
     */
    public static PopupWindow newInstance(Context context, final CallBack callBack) {
        JYLXChoise choise = new JYLXChoise(context, callBack);
        choise.popupWindow.setAnimationStyle(R.style.JYLX_PopWindowAnimation);
        choise.setListener();
        return choise.popupWindow;
    }

    private void setListener() {
        tv_cancel=view.findViewById(R.id.jp_cancel);
        tv_sd=view.findViewById(R.id.jp_sd);
        tv_tk=view.findViewById(R.id.jp_tk);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs under tag "123", closes the popup, and only then hands the label to the
                // callback.
                Log.d("123", "onClick: ");
                popupWindow.dismiss();
                callBack.getData("收单");
            }
        });
        tv_tk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("123", "onClick: ");
                popupWindow.dismiss();
                callBack.getData("提款");
            }
        });
    }

    /**
     * getData receives exactly one of the two labels set in setListener.
     */
    public interface CallBack {
        public void getData(String data);
    }
}
