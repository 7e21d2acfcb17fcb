/*
 * Collects a phone number and a device serial number and posts them as the first registration
 * call, then hands off to the third registration screen. onCreate builds the views through init.
 * Tapping next reads both fields, requires the serial, and calls commit, which sends a Volley POST
 * whose response reaches analyse. On success analyse saves "step" = 1 and the server's regId in
 * SPUtils, opens QuickRegistThirdActivity and finishes this screen.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickRegistSecondHalfActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone, et_serial_number;
    private ImageView iv_back;
    private Button btn_next;
    private TextView tv_desc;
    /**
     * Trimmed field values, captured on each next tap before commit is called.
     */
    private String mobile;
    private String macserial;
    /**
     * Shown when commit starts and dismissed in both the success and error callbacks, so it never
     * stays up after a response.
     */
    private ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpos_regist);
        init();
    }

    private void init() {
        // Created once here; commit only calls show on it, so init must run before any click can
        // reach commit.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍后...");


        et_phone = (EditText) findViewById(R.id.et_phone);
        et_serial_number = (EditText) findViewById(R.id.et_serial_number);
        btn_next = (Button) findViewById(R.id.btn_next);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        tv_desc.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }


    private void commit(final String mobile, final String macserial) {
        pd.show();

        // The session id from SPUtils goes after a semicolon in the URL path rather than in a
        // header, so the server links this call to the stored session.
        String urlBase = "https://app.regservice.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act"
                + ";" + SPUtils.get(this, "jsessionid", "");
        StringRequest request = new StringRequest(Request.Method.POST, urlBase, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("info", "测试结果 = " + s);
                pd.dismiss();
                analyse(s);


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e(TAG, error.getMessage(), error);
                ToastUtils.showToast(QuickRegistSecondHalfActivity.this, "网络连接失败，请检查网络设置", 1);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Every value except mobile and macserial is fixed: opertype "add", regid "0" and
                // regtype "2".
                Map<String, String> map = new HashMap<String, String>();
                String opertype = "add";
                map.put("opertype", opertype);
                map.put("regid", "0");
                map.put("mobile", mobile);
                map.put("macserial", macserial);
                String regtype = "2";
                map.put("regtype", regtype);
                // The sign is the MD5 of the same five values joined in a fixed order. For
                // example, mobile "111" and serial "A1" hash
                // "opertype=add&regid=0&mobile=111&macserial=A1&regtype=2". Any change to a
                // parameter must also change this string.
                map.put("sign", Tools.getMD5("opertype=" + opertype + "&regid=0" +
                        "&mobile=" + mobile + "&macserial=" + macserial + "&regtype=" + regtype));
                return map;
            }
        };
        mRequestQueue.add(request);

    }

    private void analyse(String s) {
        try {
            JSONObject json = new JSONObject(s);
            // getInt throws JSONException when rtState is absent or not numeric; the catch below
            // turns that into a parse-failure toast.
            int rtState = json.getInt("rtState");
            // The rest runs only when Tools.judgeRtState returns true. Even then, only rtState 0
            // counts as success; any other state shows the server's rtMsrg.
            if (Tools.judgeRtState(rtState, this, this)) {
                String rtMsrg = json.getString("rtMsrg");
                JSONObject data = json.optJSONObject("rtData");
                if (rtState == 0) {
                    // Later steps read "regid" from SPUtils; the third screen uses it in both
                    // getInfoBefore and uploadInfo.
                    SPUtils.put(this, "step", 1);
                    SPUtils.put(this, "regid", data.optInt("regId"));
                    intent2Activity(QuickRegistThirdActivity.class);
                    // Finishing here removes this screen from the back stack, so back from the
                    // next step does not return to it.
                    finish();
                } else {
                    ToastUtils.showToast(this, rtMsrg, 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "数据解析失败，请稍后重试", 1);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_desc:
                Intent intent = new Intent(this, RollPicClickActivity.class);
                intent.putExtra("title", "获取机具号码");
                intent.putExtra("url", "http://www.regservice.example/app/serialnumber/explain.html");
                startActivity(intent);
                break;
            case R.id.btn_next:
                // Only the serial is required; an empty phone number is still sent.
                mobile = et_phone.getText().toString().trim();
                macserial = et_serial_number.getText().toString().trim();
                if (TextUtils.isEmpty(macserial)) {
                    ToastUtils.showToast(this, "请您先填写序列号", 1);
                } else {
                    commit(mobile, macserial);
                }
                break;
        }

    }
}
