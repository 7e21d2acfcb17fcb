/*
 * Displays the stored credit value as text and closes on the back icon.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.utils.SPUtils;

/**
 * 我的信用：登录时服务器给出的信用值
 */
public class CreditActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_credit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        iv_back = (ImageView) findViewById(R.id.ac_back);
        tv_credit = (TextView) findViewById(R.id.ac_credit);
        // Concatenating with an empty string turns whatever type is stored into text; 0 is given
        // as the default.
        tv_credit.setText(SPUtils.get(this, "credit", 0) + "");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
