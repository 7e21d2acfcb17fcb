/*
 * Asks the user whether to register, showing fee rates loaded from the server. On creation it
 * posts the system parameter name "TBMCC" with its MD5 sign, saves the returned mccNo, chargeFee,
 * DrawFee and cateId through SPUtils, and writes the two fees into tv_fee. "Yes" opens
 * QuickRegistSecondHalfActivity, while "No" and back close the screen.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.Context;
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
import com.android.volley.toolbox.StringRequest;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickRegistSecondActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_yes;
    private Button btn_no;
    private ImageView qrs_back;
    private TextView tv_fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_second);
        init();
        getTravelParams(QuickRegistSecondActivity.this);
    }

    private void init() {

        qrs_back = (ImageView) findViewById(R.id.qrs_back);
        btn_no = (Button) findViewById(R.id.btn_no);
        btn_yes = (Button) findViewById(R.id.btn_yes);
        tv_fee = (TextView) findViewById(R.id.tv_fee);

        qrs_back.setOnClickListener(this);
        btn_no.setOnClickListener(this);
        btn_yes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrs_back:
                finish();
                break;
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                // Goes to the next registration page through intent2Activity, the BaseActivity
                // helper.
                intent2Activity(QuickRegistSecondHalfActivity.class);
                break;
        }
    }

    public void getTravelParams(final Context context) {
        // The session id is put straight into the URL after "act;JSESSIONID=", and an empty string
        // is used if none is stored.
        final String url = "https://app.merchant-service.example/core/funcs/baio/sysparam/act/systemparamact/getsystemaram.act;JSESSIONID=" + SPUtils.get(context, "jsessionid", "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getString throw if a key is missing, which lands in the catch
                    // below and shows the fee-failure toast instead of the server message.
                    int rtState = jsonObject.getInt("rtState");
                    String rtMsrg = jsonObject.getString("rtMsrg");
                    if (rtState == 0) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("rtData");
                        String mccNo = jsonObject1.getString("mccNo");
                        // These four values are kept through SPUtils under these exact keys so
                        // that later screens can read them.
                        SPUtils.put(context, "mccNo", mccNo);
                        String chargeFee = jsonObject1.getString("chargeFee");
                        SPUtils.put(context, "chargeFee", chargeFee);
                        String drawFee = jsonObject1.getString("DrawFee");
                        SPUtils.put(context, "DrawFee", drawFee);
                        String cateId = jsonObject1.getString("cateId");
                        SPUtils.put(context, "cateId", cateId);
                        // The fee text reads chargeFee and DrawFee back from SPUtils under the
                        // keys just written, not from the local variables.
                        tv_fee.setText("仅限申请航空类MPOS，收单费率是" + SPUtils.get(QuickRegistSecondActivity.this, "chargeFee", "") + "，提款费率是" + SPUtils.get(QuickRegistSecondActivity.this, "DrawFee", "") + "。是否注册？");
                    } else {
                        ToastUtils.showToast(context, rtMsrg, Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(context, "费率信息获取失败，请稍后重试", Toast.LENGTH_LONG);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(context, "网络连接失败，请稍后重试", Toast.LENGTH_LONG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("paramname", "TBMCC");
                // The sign is the MD5 of the single parameter written as "paramname=TBMCC".
                String sign = Tools.getMD5("paramname=TBMCC");
                params.put("sign", sign);
                return params;
            }
        };
        mRequestQueue.add(stringRequest);

    }
}
