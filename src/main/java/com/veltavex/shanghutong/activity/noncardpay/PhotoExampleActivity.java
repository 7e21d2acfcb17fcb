/*
 * Shows a sample photo, a title and instructions for one kind of document picture, chosen by the
 * int "number" extra. onCreate sets the layout, binds the views and fills them. Codes 0 to 5
 * select the front and back of an ID card, a bank card, a handheld photo, a business licence and a
 * shopfront, and 100 repeats the licence content. The back button closes the screen. The
 * take-photo button returns result code 2 with the incoming intent to the caller.
 */
package com.veltavex.shanghutong.activity.noncardpay;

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
 * 图片例子
 **/

public class PhotoExampleActivity extends BaseActivity {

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
        // Binding must follow setContentView so the ids resolve, and setPicExample must follow
        // binding because it writes to the bound fields.
        ButterKnife.bind(this);
        setPicExample();
    }

    private void setPicExample() {
        // A missing extra yields -1, which matches no case, so the views keep what the layout
        // gives them.
        int number = intent.getIntExtra("number", -1);
        switch (number) {
            case 0://身份证-正面
                apeIvPhoto.setImageResource(R.mipmap.sfzzm_example_bg);
                apeTitle.setText("如何正确拍摄身份证正面照？");
                apeDesc.setText("真实拍摄的身份证原件正面，无反光，无水印；\n身份证尽量充满图片，清晰可见。");
                break;
            case 1://身份证-反面
                apeIvPhoto.setImageResource(R.mipmap.sfzfm_example_bg);
                apeTitle.setText("如何正确拍摄身份证反面照？");
                apeDesc.setText("真实拍摄的身份证原件反面，无反光，无水印；\n身份证尽量充满图片，清晰可见，需要在有效期内。");
                break;
            case 2://结算卡
                apeIvPhoto.setImageResource(R.mipmap.jskzm_example_bg);
                apeTitle.setText("如何正确拍摄银行卡正面照？");
                apeDesc.setText("真实拍摄的银行卡正面，无反光，无水印；\n银行卡尽量充满图片，卡号和名字清晰可见。");
                break;
            case 3://手持照
                apeIvPhoto.setImageResource(R.mipmap.scsfzyhk_example_bg);
                apeTitle.setText("如何正确拍摄手持身份证和银行卡上半身照？");
                apeDesc.setText("请注意照片中的以下信息须真实有效，且清晰可见\n1. 手持证件人的五官\n2. 身份证上的所有信息\n");
                break;
            case 4://营业执照
                apeIvPhoto.setImageResource(R.mipmap.yingye_example_bg);
                apeTitle.setText("如何正确拍摄营业执照？");
                apeDesc.setText("真实拍摄的营业执照原件，无反光，无水印；\n原件尽量充满图片、营业执照名称、法人姓名\n和营业执照清晰可见。");
                break;
            case 5://门店
                apeIvPhoto.setImageResource(R.mipmap.zjdz_example_bg);
                apeTitle.setText("如何正确拍摄门面照？");
                apeDesc.setText("请拍摄机具使用店铺的门面照片\n要求地址或门牌号尽量清晰可见\n");
                break;
            // Code 100 produces exactly what code 4 does, so either value shows the licence
            // example.
            case 100://营业执照
                apeIvPhoto.setImageResource(R.mipmap.yingye_example_bg);
                apeTitle.setText("如何正确拍摄营业执照？");
                apeDesc.setText("真实拍摄的营业执照原件，无反光，无水印；\n原件尽量充满图片、营业执照名称、法人姓名\n和营业执照清晰可见。");
                break;
        }
    }

    /**
     * The photo view is bound to this handler too, but its id has no case below, so tapping the
     * sample photo does nothing.
     */
    @OnClick({R.id.ape_iv_back, R.id.ape_iv_takephoto, R.id.ape_iv_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ape_iv_back:
                finish();
                break;
            case R.id.ape_iv_takephoto:
                // Result code 2 tells the caller to go on to taking the photo; the intent that
                // started this screen is handed back unchanged as the result data.
                setResult(2, intent);
                finish();
                break;
        }
    }
}
