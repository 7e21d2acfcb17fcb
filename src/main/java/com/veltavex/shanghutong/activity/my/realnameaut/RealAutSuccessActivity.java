/*
 * Confirmation screen shown after identity details are submitted; both the back icon and the
 * complete button close it, returning to the screen beneath.
 */
package com.veltavex.shanghutong.activity.my.realnameaut;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;

/**
 * 实名认证提交成功，等待审核
 */
public class RealAutSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private Button btn_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realautsuccess);
        back = (ImageView) findViewById(R.id.iv_back);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        back.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids share one branch, so back and complete behave the same.
            case R.id.iv_back:
            case R.id.btn_complete:
                finish();
                break;
        }
    }
}
