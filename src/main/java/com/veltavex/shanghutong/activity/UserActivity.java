package com.veltavex.shanghutong.activity;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;

/**
 * 主界面：标题栏和底部的标签栏
 */
public class UserActivity extends BaseActivity {

    public static UserActivity instence;

    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        instence = this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        RadioGroup rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tv_title.setText(((TextView) findViewById(checkedId)).getText());
            }
        });
        rg_tab.check(R.id.rb_home);
    }
}
