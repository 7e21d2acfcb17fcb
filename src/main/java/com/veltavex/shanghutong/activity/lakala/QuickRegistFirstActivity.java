/*
 * Offers two registration routes. Each choice stores a regtype preference, "1" or "2", then opens
 * MposRegistActivity or QuickRegistSecondActivity. The back arrow closes this screen, which
 * otherwise stays open under the chosen route.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.home.mposopen.MposRegistActivity;
import com.veltavex.shanghutong.myview.MyLayout;
import com.veltavex.shanghutong.utils.SPUtils;

public class QuickRegistFirstActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private MyLayout myLayout1;
    private MyLayout myLayout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_register_first);

        init();
    }



    private void init() {
        back = (ImageView) findViewById(R.id.aqrf_back);
        myLayout1 = (MyLayout) findViewById(R.id.aqr_ml1);
        myLayout2 = (MyLayout) findViewById(R.id.aqr_ml2);

        back.setOnClickListener(this);
        myLayout1.setOnClickListener(this);
        myLayout2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aqrf_back:
                finish();
                break;
            case R.id.aqr_ml1:
                Intent intent = new Intent(QuickRegistFirstActivity.this, MposRegistActivity.class);
                // regtype is stored as the string "1", not an int, before MposRegistActivity is
                // launched.
                SPUtils.put(QuickRegistFirstActivity.this,"regtype","1");
                startActivity(intent);
                break;
            case R.id.aqr_ml2:
                Intent intent1 = new Intent(QuickRegistFirstActivity.this, QuickRegistSecondActivity.class);
                // The second route writes "2" to the same key, so whichever route was chosen last
                // is the value that remains.
                SPUtils.put(QuickRegistFirstActivity.this,"regtype","2");
                startActivity(intent1);
                break;
        }
    }
}
