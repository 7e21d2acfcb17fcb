/*
 * Lets the user pick one of four loan areas and passes the choice back through preferences. A row
 * click sets the short area name, updates the chosen-area label, saves the name under "area" and
 * finishes. LoanApplyActivity reads that key in onResume. The back button finishes without saving.
 */
package com.veltavex.shanghutong.activity.pingan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.utils.SPUtils;

public class LoanAreaActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlarea4;
    private RelativeLayout rlarea3;
    private RelativeLayout rlarea2;
    private RelativeLayout rlarea1;
    private TextView areatvchooseed;
    private ImageView areaback;
    private String area ="上海市";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_area);
        init();

    }

    private void init() {
        rlarea4 = (RelativeLayout) findViewById(R.id.rl_area4);
        rlarea3 = (RelativeLayout) findViewById(R.id.rl_area3);
        rlarea2 = (RelativeLayout) findViewById(R.id.rl_area2);
        rlarea1 = (RelativeLayout) findViewById(R.id.rl_area1);
        areatvchooseed = (TextView) findViewById(R.id.area_tv_chooseed);
        areaback = (ImageView) findViewById(R.id.area_back);
        // All five views share this class's onClick, which branches on the view id.
        areaback.setOnClickListener(this);
        rlarea1.setOnClickListener(this);
        rlarea2.setOnClickListener(this);
        rlarea3.setOnClickListener(this);
        rlarea4.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_back:
                finish();
                // return rather than break, so going back skips the save and leaves any earlier
                // choice in place.
                return;
            case R.id.rl_area1:
                // The saved value is the short name while the label shows the full one; for
                // example, row 2 saves 江苏 and displays 江苏省.
                area="上海";
                areatvchooseed.setText("上海市");
                break;
            case R.id.rl_area2:
                area="江苏";
                areatvchooseed.setText("江苏省");
                break;
            case R.id.rl_area3:
                area="浙江";
                areatvchooseed.setText("浙江省");
                break;
            case R.id.rl_area4:
                area="广东";
                areatvchooseed.setText("广东省");
                break;
        }
        Log.i("123", "保存"+area);
        // Saved under the key that LoanApplyActivity reads in onResume, so the new area appears
        // there once this screen finishes.
        SPUtils.put(this,"area",area);
        finish();
    }
}
