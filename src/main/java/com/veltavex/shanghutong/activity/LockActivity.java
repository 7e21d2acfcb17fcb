/*
 * Reads the stored gesture password under the key "lockPwd", with an empty default. If none is
 * stored, it opens TestLock; otherwise it shows a LockFragment in check mode.
 */
package com.veltavex.shanghutong.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.TestLock;
import com.veltavex.shanghutong.fragment.LockFragment;
import com.veltavex.shanghutong.utils.SPUtils;

public class LockActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lockPwd = ((String) SPUtils.get(this, "lockPwd", ""));
        if (TextUtils.isEmpty(lockPwd)) {
            // 如果手势密码为空
            intent2Activity(TestLock.class);
        } else {
            // Placing the fragment into android.R.id.content fills the window without calling
            // setContentView.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, LockFragment.newInstance(LockFragment.TYPE_CHECK))
                    .commit();
        }
    }


}
