/*
 * Main screen with a tab bar; the checked button picks the content fragment and supplies the title
 * text. Each tab's fragment is created on first selection and tagged with the button id. Later
 * switches find it by that tag, hiding the current fragment and showing the chosen one without
 * recreating it. The setting and message buttons open their screens, and the unread dot is
 * refreshed on every resume.
 */
package com.veltavex.shanghutong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.home.message.MessageActivity;
import com.veltavex.shanghutong.activity.my.setting.SettingActivity;
import com.veltavex.shanghutong.fragment.CaiFuFragment;
import com.veltavex.shanghutong.fragment.IncomeFragment;
import com.veltavex.shanghutong.fragment.MainFragment;
import com.veltavex.shanghutong.fragment.MyFragment;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.Tools;

/**
 * 主界面：标题栏（设置、消息）、底部的标签栏和各标签的页面；切换标签时隐藏当前页面、显示所选页面
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in each onCreate, so it points at the most recently created instance for code that
     * reaches this screen statically.
     */
    public static UserActivity instence;

    private TextView tv_title;
    private TextView tv_message_dot;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        instence = this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message_dot = (TextView) findViewById(R.id.tv_message_dot);
        findViewById(R.id.tv_setting).setOnClickListener(this);
        findViewById(R.id.tv_message).setOnClickListener(this);
        RadioGroup rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The title copies the checked button's label, so renaming a tab in the layout
                // also renames the title.
                tv_title.setText(((TextView) findViewById(checkedId)).getText());
                showFragment(checkedId);
            }
        });
        // Checking the home tab fires the listener, which shows the first fragment; no fragment is
        // added anywhere else.
        rg_tab.check(R.id.rb_home);
        // 开启了自动更新时检查新版本
        Tools.askUserApdate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 进入过消息中心后不再显示未读标记
        tv_message_dot.setVisibility("2".equals(SPUtils.get(this, "isMessageShow", "")) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 每个标签的页面只创建一次，之后隐藏、显示
     */
    private void showFragment(int checkedId) {
        // The button id as a string becomes the fragment tag, so each tab has its own tag.
        String tag = String.valueOf(checkedId);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            // Hiding instead of removing keeps each fragment's state while another tab is shown.
            transaction.hide(currentFragment);
        }
        if (fragment == null) {
            fragment = newFragment(checkedId);
            transaction.add(R.id.fl_content, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // 立即执行：RadioGroup.check()会连续两次通知选中，第二次须能找到刚加入的页面
        transaction.commitNow();
        // Remembered so the next switch knows which fragment to hide.
        currentFragment = fragment;
    }

    private Fragment newFragment(int checkedId) {
        switch (checkedId) {
            case R.id.rb_home:
                return new MainFragment();
            case R.id.rb_wealth:
                return new CaiFuFragment();
            case R.id.rb_income:
                return new IncomeFragment();
            default:
                // Any id other than the three listed, including the remaining tab, gets
                // MyFragment.
                return new MyFragment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.tv_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
        }
    }
}
