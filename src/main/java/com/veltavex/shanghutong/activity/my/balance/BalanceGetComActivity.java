/*
 * Shows the outcome of a withdrawal request. After binding its views, it fills the bank name and
 * amount from the launching intent's extras and blanks the time text. Both the back icon and the
 * complete text close the screen.
 */
package com.veltavex.shanghutong.activity.my.balance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;

public class BalanceGetComActivity extends BaseActivity {

    @BindView(R.id.abg_back)
    ImageView abgBack;
    @BindView(R.id.text_complete)
    TextView textComplete;
    @BindView(R.id.text_time)
    TextView textTime;

    @BindView(R.id.text_bankName)
    TextView textBankName;
    @BindView(R.id.text_money)
    TextView textMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balancegetcom);
        // Binding must come after setContentView so the views exist, and before initView, which
        // writes to the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The launcher must pass "bankName" and "applymoney" as String extras; a missing or
        // non-string value makes getString return null.
        String bankName = getIntent().getExtras().getString("bankName");
        String applymoney = getIntent().getExtras().getString("applymoney");
        textTime.setText("");
        textBankName.setText(bankName);
        textMoney.setText(applymoney);
    }

    @OnClick({R.id.abg_back, R.id.text_complete})
    public void onClick(View view) {
        // Both ids lead to finish, so either tap returns to the previous screen.
        switch (view.getId()) {
            case R.id.abg_back:
                finish();
                break;
            case R.id.text_complete:
                finish();
                break;
        }
    }
}
