/*
 * Hosts the lock fragment in setting mode, placing it straight into the window's content area
 * instead of inflating a layout.
 */
package com.veltavex.shanghutong;

import android.os.Bundle;

import com.veltavex.shanghutong.fragment.LockFragment;

/**
 * 设置手势密码：手势界面的设置模式
 */
public class TestLock extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, LockFragment.newInstance(LockFragment.TYPE_SETTING))
                .commit();
    }
}
