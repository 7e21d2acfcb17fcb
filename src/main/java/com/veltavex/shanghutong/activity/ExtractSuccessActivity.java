/*
 * Shows the withdrawal-success screen with a fixed review and customer-hotline message, and closes
 * when the complete view is tapped.
 */
package com.veltavex.shanghutong.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;

/*
 * 提款申请页面-->提款成功-->申请提款
 */

public class ExtractSuccessActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_account)
            TextView tvAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_success);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and init writes to tvAccount, so it must come after binding.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvAccount.setText("您的提款申请正在审核中，请随时关注到账通知。\n" + "客服热线： 400-000-0000（09:00-21:30)");

    }

    @OnClick(R.id.tv_complete)
    public void onClick() {
        // Closing the activity returns to whatever screen started it.
        finish();
    }
}
