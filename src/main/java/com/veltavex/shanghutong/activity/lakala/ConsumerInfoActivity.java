/*
 * Shows the details of one associated merchant passed in through the intent. It lets the user open
 * the cash-out screen or remove the association with the server. Removal signs the username and
 * customer id with an MD5 hash. A success response decrements the stored merchant count and closes
 * the screen.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.GLSH_Info;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_address;
    private TextView tv_fz_people;
    private TextView tv_cf_number;
    private TextView tv_phone_number;
    private TextView tv_bank;
    private TextView tv_card_number;
    private TextView tv_getmoney_people;
    private ImageView back;
    private TextView tv_getmoney;
    private GLSH_Info glsh_info;
    private Button btn_notConnection;
    private TextView tv_email;
    /**
     * Local copy of the "mert" count kept in SPUtils; it is only read and written in delateMert.
     */
    private int mert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_info);
        // The bean must be read before setInfo uses it, and init must find the views first, so
        // these three calls keep this order.
        getGLSH_Info();
        init();
        setInfo();
    }

    private void setInfo() {
        // Only merchants of type "card" get the cash-out text and the unlink button made visible;
        // for other types their visibility is left as the layout sets it.
        if (glsh_info.getCustType().equals("card")){
           tv_getmoney.setVisibility(View.VISIBLE);
            btn_notConnection.setVisibility(View.VISIBLE);
        }
        tv_name.setText(glsh_info.getCustName());
        tv_number.setText(glsh_info.getMerchantNo());
        tv_address.setText(glsh_info.getMacAddress());
        tv_fz_people.setText(glsh_info.getAccountName());
        tv_cf_number.setText(glsh_info.getIdCard());
        tv_phone_number.setText(glsh_info.getTelephone());
        tv_bank.setText(glsh_info.getSubbank());
        tv_card_number.setText(glsh_info.getAccountNo());
        // The payee text shows the account name, the same value as the fz_people field above.
        tv_getmoney_people.setText(glsh_info.getAccountName());

    }

    private void init() {
        btn_notConnection = (Button) findViewById(R.id.aci_consumer_not_connection);
        tv_getmoney = (TextView) findViewById(R.id.aci_realtime_getmoney);
        back = (ImageView) findViewById(R.id.aci_back);
        tv_name = (TextView) findViewById(R.id.aci_name);
        tv_number = (TextView) findViewById(R.id.aci_number);
        tv_address = (TextView) findViewById(R.id.aci_address);
        tv_fz_people = (TextView) findViewById(R.id.aci_fz_people);
        tv_cf_number = (TextView) findViewById(R.id.aci_sf_number);
        tv_phone_number = (TextView) findViewById(R.id.aci_phone_number);
        tv_bank = (TextView) findViewById(R.id.aci_get_money_bank);
        tv_card_number = (TextView) findViewById(R.id.aci_card_number);
        tv_getmoney_people = (TextView) findViewById(R.id.aci_getmoney_people);
        back.setOnClickListener(this);
        tv_getmoney.setOnClickListener(this);
        btn_notConnection.setOnClickListener(this);
    }

    /**
     * 获取上个页面传过来的Bean
     */
    private void getGLSH_Info() {
        // The bean arrives as a Serializable extra under the key "GLSH_Info"; setInfo and the
        // click handlers use it without a null check.
        glsh_info = (GLSH_Info) getIntent().getSerializableExtra("GLSH_Info");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aci_back:
                onBackPressed();
                break;
            case R.id.aci_realtime_getmoney:
                Intent intent = new Intent(this, GetMoneyActivity.class);
                // The merchant number is saved to SPUtils rather than attached to the intent, so
                // GetMoneyActivity is expected to read it from there.
                SPUtils.put(this, "merchantno", glsh_info.getMerchantNo());
                startActivity(intent);
                break;
            case R.id.aci_consumer_not_connection:
                // Unlinking happens only after the user confirms; the cancel button's handler is
                // empty and just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("是解除该与商户关联？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        disConnection();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();

                break;
        }
    }

    /**
     * Sends the removal request. The session cookie goes in the headers, the version code in the
     * query, and username, custid and sign go in the form body through getParams.
     */
    private void disConnection() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        String username = (String) SPUtils.get(this, "mobilephone", "");
        String custid = glsh_info.getCustId();
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, map, "https://app.pay-vendor.example/core/funcs/crma/merchantinfo/act/merchantinfoact/delmerchant.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ananlyzeJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows a toast; the screen stays open and the count is
                // unchanged.
                ToastUtils.showToast(ConsumerInfoActivity.this, "解除关联失败，请检查网络后重试", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("username", username);
                map.put("custid", custid);
                String s = "username=" + username + "&custid=" + custid;
                String md5 = Tools.getMD5(s);
                map.put("sign", md5);
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    private void ananlyzeJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            // Only a true result from judgeRtState leads to the server message toast, the count
            // decrement and the finish. A parse error is only printed.
            boolean judgeRtState = Tools.judgeRtState(rtState, this, this);
            if (judgeRtState) {
                String rtMsrg = jsonObject.optString("rtMsrg");
                String rtData = jsonObject.optString("rtData");
                ToastUtils.showToast(this,rtMsrg, Toast.LENGTH_SHORT);
                delateMert();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lowers the stored merchant count by one, never below zero: 3 becomes 2, and 0 stays 0. The
     * value is saved back either way.
     */
    private void delateMert() {
        mert =  (Integer) SPUtils.get(this, "mert", 0);
        if (mert!=0){
            mert--;
        }
        SPUtils.put(this,"mert",mert);
    }
}
