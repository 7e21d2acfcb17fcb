/*
 * Shows the success screen after a merchant is added, and adds one to the merchant count stored
 * under the "mert" preference each time the screen is created. The back arrow only closes this
 * screen. The confirm button opens MyMerchantActivity and closes both NewMertActivity and this
 * screen, so going back does not return to the form.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.veltavex.shanghutong.ActivityManager;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.my.mymerchant.MyMerchantActivity;
import com.veltavex.shanghutong.utils.SPUtils;

public class AddMertSuccess extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private Button btn_ok;
    //商户数
    private int mert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_success);
        init();

        addMert();
    }

    //商户数+1
    private void addMert() {
        // When nothing is stored, the fallback is 1, so the first save writes 2. The cast needs
        // the stored value to be an Integer.
        mert = (int) SPUtils.get(this, "mert", 1);
        mert++;
        SPUtils.put(this, "mert", mert);
    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        iv_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is built on every click but only used by the confirm button.
        Intent intent = new Intent(this, MyMerchantActivity.class);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ok:
                startActivity(intent);
                // Closes the form through the shared activity manager before this screen finishes,
                // so neither stays on the back stack.
                ActivityManager.getAppManager().finishActivity(NewMertActivity.class);
                finish();
                break;
        }
    }
}
