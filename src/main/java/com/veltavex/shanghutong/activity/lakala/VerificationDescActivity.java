/*
 * Shows an auth code passed in by the caller and offers two ways out. Back just finishes, while
 * the camera button finishes with result code 2, so the launching activity can tell the two apart.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;

/*************验证说明**********/
public class VerificationDescActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_authcode;
    private Button btn_camera;
    private String authcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_desc);
        receive();
        init();
    }

    private void receive() {

        // Reads the extra from the inherited intent field; if no authcode was passed, the text
        // view is set to null and shows nothing.
        authcode = (String) intent.getSerializableExtra("authcode");

    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_camera = (Button) findViewById(R.id.btn_camera);

        tv_authcode = (TextView) findViewById(R.id.tv_authcode);
        tv_authcode.setText(authcode);

        btn_camera.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_camera:
                // Setting the result before finish delivers code 2 to the caller, while the back
                // path leaves the default canceled result.
                setResult(2);
                finish();
                break;
        }
    }
}
