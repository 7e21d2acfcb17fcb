/*
 * Shows the success screen for either identity verification or the no-card payment flow, chosen by
 * the "type" string extra. onCreate binds the views and then reads the extra: "verify" sets the
 * title, and "nonecard" opens NoneCardPayActivity at once. The complete button uses the same type
 * to open the user screen or the no-card main screen, then closes this one.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.UserActivity;

/**
 * 身份和无卡支付成功页面
 */
public class VerifySuccessActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String type;

    //身份验证和无卡支付类型标志
    //判断是身份验证还是无卡支付

    @BindView(R.id.avs_tv_complete)
    TextView avsTvComplete;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_success);
        // Binding must come before receiveData, because receiveData writes to tvTitle.
        ButterKnife.bind(this);
        receiveData();


    }



    /**
     * 接收数据
     */
    private void receiveData() {
        type = intent.getStringExtra("type");
        if (type.equals("verify")) {
            tvTitle.setText("身份验证");

        } else if ("nonecard".equals(type)) {
            intent2Activity(NoneCardPayActivity.class);
        }
    }


    /**
     * 点击完成按钮
     */

    @OnClick(R.id.avs_tv_complete)
    public void onClick() {
        if (type.equals("verify")) {
            intent2Activity(UserActivity.class);
        } else if ("nonecard".equals(type)) {
            intent2Activity(NoneCardMainActivity.class);
        }
        // finish runs for any type, including one that matches neither branch, so this screen
        // closes in every case.
        finish();
    }



}
