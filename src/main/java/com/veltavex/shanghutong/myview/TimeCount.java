/*
 * Drives a verification-code button through a countdown: while it runs, the button is greyed out,
 * unclickable and labelled with the seconds left, and when time runs out the label is restored.
 * The countdown begins only when the caller invokes start().
 */
package com.veltavex.shanghutong.myview;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.veltavex.shanghutong.R;

/**
 * Description：验证码倒计时类
 */

public class TimeCount extends CountDownTimer {

    private Button button;
    private Context context;
    private String mobilephone;


    public TimeCount(Context context, long millisInFuture, long countDownInterval, Button button, String mobilephone) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.mobilephone = mobilephone;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59800 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        button.setClickable(false);
        button.setBackgroundResource(R.mipmap.register_btn_verify_sel);
        button.setTextColor(context.getResources().getColor(R.color.gray));
    }

    @Override
    public void onFinish() {
        button.setText("免费获取验证码");
        // The button is re-enabled only if a phone number was given at construction; otherwise it
        // keeps its disabled look.
        if (!TextUtils.isEmpty(mobilephone)) {
            button.setClickable(true);
            button.setBackgroundResource(R.mipmap.register_btn_verify_nor);
            button.setTextColor(context.getResources().getColor(R.color.bg_login_default));
        }
    }
}
