/*
 * Shows a full-screen withdrawal confirmation popup listing the account, transfer amount,
 * available balance, count and fee. newInstance wires the listeners before binding data, because
 * setListener is where the text views are looked up. Confirm dismisses the popup and then calls
 * submit; cancel only dismisses.
 */
package com.veltavex.shanghutong.manager.lakala;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavex.shanghutong.R;

public class ExtractPopu {
    private PopupWindow popupWindow;
    private CallBack callBack;
    private View view;
    private TextView tv_cancel,tv_confirm,tv_account,tv_transcount,tv_available,tv_fee,tv_nums;

    private ExtractPopu(Context context, final CallBack callBack) {
        this.view = LayoutInflater.from(context).inflate(R.layout.popu_extract_money, null);
        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.callBack=callBack;
    }

    /**
     * Arguments are forwarded to bindData in the same order: account, transcount, available, nums,
     * fee.
     */
    public static PopupWindow newInstance(Context context, final CallBack callBack,double account,double transcount,double available,int nums,double fee) {
        ExtractPopu popu = new ExtractPopu(context, callBack);
        popu.popupWindow.setAnimationStyle(R.style.JYLX_PopWindowAnimation);
        popu.setListener();
        popu.bindData(account,transcount,available,nums,fee);
        return popu.popupWindow;
    }

    private void bindData(double account, double transcount, double available, int nums, double fee) {
        // Doubles are shown by plain string concatenation. For example, transcount 100 becomes
        // "¥100.0" and 12.5 becomes "¥12.5", while account and nums get no currency sign.
        tv_account.setText(account+"");
        tv_transcount.setText("¥"+transcount);
        tv_available.setText("¥"+available);
        tv_nums.setText(nums+"");
        tv_fee.setText("¥"+fee);
    }


    private void setListener() {
        tv_cancel=view.findViewById(R.id.tv_cancel);
        tv_account=view.findViewById(R.id.tv_account);
        tv_transcount=view.findViewById(R.id.tv_transcount);
        tv_available=view.findViewById(R.id.tv_available);
        tv_nums=view.findViewById(R.id.tv_nums);
        tv_fee=view.findViewById(R.id.tv_fee);
        tv_confirm=view.findViewById(R.id.tv_confirm);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before submit runs, so the callback executes with the
                // popup already closed.
                popupWindow.dismiss();
                callBack.submit();
            }
        });
    }

    public interface CallBack {
        public void submit();
    }
}
