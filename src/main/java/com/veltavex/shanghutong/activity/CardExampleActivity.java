/*
 * Shows how to photograph the front of a bank card, with a title, a sample card image and tips,
 * plus a back button and a take-photo button.
 */
package com.veltavex.shanghutong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;

public class CardExampleActivity extends BaseActivity {

    @BindView(R.id.ape_iv_back)
    ImageView apeIvBack;
    @BindView(R.id.ape_title)
    TextView apeTitle;
    @BindView(R.id.ape_iv_photo)
    ImageView apeIvPhoto;
    @BindView(R.id.ape_desc)
    TextView apeDesc;
    @BindView(R.id.ape_iv_takephoto)
    ImageView apeIvTakephoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_example);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout. init must follow binding because the fields are null until then.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        apeTitle.setText("如何拍摄银行卡正面照？");
        apeIvPhoto.setImageResource(R.mipmap.xinyongka_bg);
        apeDesc.setText("真实拍摄该笔交易的银行卡正面；\n银行卡尽量充满图片，无反光，无水印，清晰可见");
    }

    @OnClick({R.id.ape_iv_back, R.id.ape_iv_takephoto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ape_iv_back:
                finish();
                break;
            case R.id.ape_iv_takephoto:
                // Take-photo returns result code 2 to the caller, while the back button finishes
                // without setting a result here.
                setResult(2, intent);
                finish();
                break;
        }
    }
}
