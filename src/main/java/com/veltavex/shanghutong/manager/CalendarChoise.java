/*
 * Builds a popup at the bottom of the screen holding a DatePicker that allows no date later than
 * the time of construction. show(flag) records whether the start or end date is being picked and
 * opens the popup. Confirm formats the picked date and passes it, with that flag, to CallBack;
 * cancel only closes the popup. One instance can serve both fields, because flag is set again on
 * every show.
 */
package com.veltavex.shanghutong.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavex.shanghutong.R;

import java.util.Locale;

/**
 * 日期选择弹窗：从界面底部弹出，选好的日期（yyyy-MM-dd）连同是起始还是终止日期交给回调
 */
public class CalendarChoise {
    private PopupWindow popupWindow;
    private LinearLayout parent;
    private DatePicker datePicker;
    /**
     * flag lives on the instance, so the callback always gets the value from the latest show call.
     */
    private int flag;//0起始时间 1终止时间

    public CalendarChoise(Context context, LinearLayout parent, final CallBack callBack, int width, int height) {
        this.parent = parent;
        View view = LayoutInflater.from(context).inflate(R.layout.calendar_choise, null);
        datePicker = (DatePicker) view.findViewById(R.id.cc_datepicker);
        // The maximum is fixed once here, so a popup kept past midnight still stops at the earlier
        // day.
        datePicker.setMaxDate(System.currentTimeMillis());
        // The popup takes the full given width but only half the given height.
        popupWindow = new PopupWindow(view, width, height / 2);
        // setFocusable(true) lets the popup take touches and the back key, so it can be dismissed.
        popupWindow.setFocusable(true);
        TextView tv_cancel = (TextView) view.findViewById(R.id.cc_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.cc_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // DatePicker months start at zero, hence the plus one: month index 2 becomes 03.
                // Locale.US keeps the digits ASCII whatever the device locale is.
                String date = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                callBack.getData(date, flag);
            }
        });
    }

    /**
     * @param flag 0选择起始时间 1选择终止时间
     */
    public void show(int flag) {
        this.flag = flag;
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface CallBack {
        void getData(String date, int flag);
    }
}
