/*
 * Shows an example photo with a title and description for one of two upload cases. The case is
 * picked by the "number" int extra read from intent. The back icon closes the screen. The
 * take-photo icon returns result code 2 with intent as data before closing, so the caller can tell
 * this choice apart.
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

/**
 * 银行卡上传照片示例
 */

public class AddBankPhotoExampleActivity extends BaseActivity {

    @BindView(R.id.ape_iv_back)
    ImageView apeIvBack;
    @BindView(R.id.ape_desc)
    TextView apeDesc;
    @BindView(R.id.ape_iv_photo)
    ImageView apeIvPhoto;
    @BindView(R.id.ape_iv_takephoto)
    ImageView apeIvTakephoto;
    @BindView(R.id.ape_title)
    TextView apeTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_example);
        // Views must be bound before setPicExample, which writes to them.
        ButterKnife.bind(this);
        setPicExample();
    }

    /**
     * 设置照片示例图
     */
    private void setPicExample() {
        // When "number" is absent the default -1 is used; any value other than 0 or 1 matches no
        // case and leaves the layout's own image and texts.
        int number = intent.getIntExtra("number",-1);
        switch (number) {
            // Case 0 shows the jskzm example image, and case 1 the scsfzyhk one, each with its own
            // title and description text.
            case 0:
                apeIvPhoto.setImageResource(R.mipmap.jskzm_example_bg);
                apeTitle.setText("\u5982\u4f55\u6b63\u786e\u62cd\u6444\u94f6\u884c\u5361\u6b63\u9762\u7167\uff1f");
                apeDesc.setText("\u771f\u5b9e\u62cd\u6444\u7684\u94f6\u884c\u5361\u539f\u4ef6\u6b63\u9762\uff0c\u65e0\u53cd\u5149\uff0c\u65e0\u6c34\u5370\uff1b\n\u94f6\u884c\u5361\u5c3d\u91cf\u5145\u6ee1\u56fe\u7247\uff0c\u6e05\u6670\u53ef\u89c1\u3002");
                break;
            case 1:
                apeIvPhoto.setImageResource(R.mipmap.scsfzyhk_example_bg);
                apeTitle.setText("\u5982\u4f55\u6b63\u786e\u62cd\u6444\u624b\u6301\u8eab\u4efd\u8bc1\u548c\u94f6\u884c\u5361\u4e0a\u534a\u8eab\u7167\uff1f");
                apeDesc.setText("\u8bf7\u6ce8\u610f\u7167\u7247\u4e2d\u7684\u4ee5\u4e0b\u4fe1\u606f\u987b\u771f\u5b9e\u6709\u6548\uff0c\u4e14\u6e05\u6670\u53ef\u89c1\n1. \u624b\u6301\u8bc1\u4ef6\u4eba\u7684\u4e94\u5b98\n2. \u8eab\u4efd\u8bc1\u53ca\u94f6\u884c\u5361\u4e0a\u7684\u6240\u6709\u4fe1\u606f\n");
                break;
        }
    }

    /**
     * The back id finishes without calling setResult, so the caller gets Android's default
     * cancelled result rather than 2.
     */
    @OnClick({R.id.ape_iv_back, R.id.ape_iv_takephoto,R.id.ape_iv_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ape_iv_back:
                finish();
                break;
            case R.id.ape_iv_takephoto:
                // The caller must check for result code 2 in onActivityResult; intent is handed
                // back as the result data.
                setResult(2, intent);
                finish();
                break;
        }
    }
}
