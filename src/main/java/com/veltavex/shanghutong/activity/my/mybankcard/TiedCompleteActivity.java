/*
 * Final screen of adding a bank card: both the back arrow and the complete text close this screen
 * together with the add-card screen.
 */
package com.veltavex.shanghutong.activity.my.mybankcard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;

public class TiedCompleteActivity extends BaseActivity {

    @BindView(R.id.al_back1)
    ImageView alBack1;
    @BindView(R.id.text_complete)
    TextView textComplete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiedcomplete);
        ButterKnife.bind(this);

    }
    @OnClick({R.id.al_back1, R.id.text_complete})
    public void onClick(View view) {
        // Both branches do the same thing. AddBankCActivity.instance must still be non-null here,
        // and it is finished first so that closing this screen does not return the user to the
        // add-card form.
        switch (view.getId()) {
            case R.id.text_complete:
                AddBankCActivity.instance.finish();
                finish();
                break;
            case R.id.al_back1:
                AddBankCActivity.instance.finish();
                finish();
                break;
            default:
                break;
        }
    }
}
