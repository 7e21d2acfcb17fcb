/*
 * Opens the customer-service chat screen built by the SDK's intent builder and then closes itself.
 */
package com.veltavex.shanghutong.activity;

import android.os.Bundle;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.veltavex.shanghutong.BaseActivity;

/**
 * 客服：进入美洽的客服会话
 */
public class CustomServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new MQIntentBuilder(this).build());
        // Finishing right away keeps this screen out of the back stack, so Back from the chat
        // returns to the previous screen.
        finish();
    }
}
