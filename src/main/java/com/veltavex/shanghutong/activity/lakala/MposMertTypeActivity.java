/*
 * Shows the merchant type layout and nothing else; it sets no listeners and reads no data.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.os.Bundle;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;

public class MposMertTypeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mpos_mert_type);

    }

}
