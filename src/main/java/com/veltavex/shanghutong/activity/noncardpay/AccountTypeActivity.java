/*
 * Lets the user choose between a personal and a public account type. A tap on either row toggles
 * the two indicator images, saves the choice with SPUtils under "accounttype" (1 for person, 2 for
 * public) and closes the screen. The back image closes it without saving anything.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.utils.SPUtils;

public class AccountTypeActivity extends BaseActivity {

    @BindView(R.id.aat_back)
    ImageView aatBack;
    @BindView(R.id.aat_iv_person)
    ImageView aatIvPerson;
    @BindView(R.id.aat_rl_person)
    RelativeLayout aatRlPerson;
    @BindView(R.id.aat_iv_public)
    ImageView aatIvPublic;
    @BindView(R.id.aat_rl_public)
    RelativeLayout aatRlPublic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_type);
        // Binding must follow setContentView, because the views are looked up in the content that
        // call installs.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.aat_back, R.id.aat_rl_person, R.id.aat_rl_public})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aat_back:
                finish();
                break;
            case R.id.aat_rl_person:
                // The indicator change is barely seen, since finish follows in the same handler.
                aatIvPerson.setVisibility(View.VISIBLE);
                aatIvPublic.setVisibility(View.GONE);
                // Readers of "accounttype" get 1 for this row and 2 for the public row below.
                SPUtils.put(AccountTypeActivity.this, "accounttype", 1);
                finish();
                break;
            case R.id.aat_rl_public:
                aatIvPerson.setVisibility(View.GONE);
                aatIvPublic.setVisibility(View.VISIBLE);
                SPUtils.put(AccountTypeActivity.this, "accounttype", 2);
                finish();
                break;
        }
    }
}
