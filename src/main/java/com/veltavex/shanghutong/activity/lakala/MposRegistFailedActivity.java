/*
 * Shows why a merchant registration was rejected and lets the user resubmit it. On creation the
 * screen reads macType and custid from the launching intent and stores custid in preferences. It
 * then posts custid with an MD5 sign to the audit-feedback endpoint, using the saved JSESSIONID as
 * a cookie. The JSON reply's rtData.content fills the reason text. The update button opens one of
 * two rejection-edit screens, chosen by macType, and every click closes this screen.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.home.mposopen.RejectNewMposRegistActivity;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MposRegistFailedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mrf_back;
    private TextView tv_reason;
    private Button btn_update;
    private String macType;
    private String custid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpos_regist_failed);

        init();
    }




    private void init() {
        mrf_back = (ImageView) findViewById(R.id.mrf_back);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        btn_update = (Button) findViewById(R.id.btn_update);

        mrf_back.setOnClickListener(this);
        btn_update.setOnClickListener(this);
        // Both extras arrive as strings; MyConsumerActivity sends macType as the decimal text of
        // an int, so a type of 8 arrives as "8".
        macType = getIntent().getStringExtra("macType");
        custid = getIntent().getStringExtra("custid");
        // custid is persisted under the key "custid" before the request is sent, so the value
        // outlives this screen.
        SPUtils.put(this, "custid", custid);
        getFailedReason();
    }


    private void getFailedReason() {
        // The saved session id is sent as a JSESSIONID cookie header; when none is stored the
        // default empty string is used.
        String jsessionid = (String) SPUtils.get(MposRegistFailedActivity.this, "jsessionid","");
        Map<String,String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID="+jsessionid);

        MyStringRequest stringRequest = new MyStringRequest(com.android.volley.Request.Method.POST, map,
                "https://app.backend.example/core/funcs/crma/auditback/act/merchantauditbackact/getmerchantauditback.act;?ver="+versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: "+response);
                        analyzeJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only transport failures reach this listener; a reply with a non-zero rtState
                // goes through analyzeJson instead.
                ToastUtils.showToast(MposRegistFailedActivity.this,"获取失败原因失败，请检查网络后重试",0);
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("custid", custid);
                // sign is Tools.getMD5 over the literal text "custid=" followed by the id, for
                // example "custid=1024" for id 1024, mirroring the custid parameter above it.
                map.put("sign", Tools.getMD5("custid="+custid));
                return map;
            }
        };
        mRequestQueue.add(stringRequest);
    }


    private void analyzeJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            // The reason is shown only when Tools.judgeRtState accepts the state and the state is
            // 0; any other reply leaves tv_reason unchanged.
            if (Tools.judgeRtState(rtState,MposRegistFailedActivity.this,MposRegistFailedActivity.this)){
                if (rtState==0){
                    // A non-empty server message is toasted before rtData is read.
                    String rtMsrg = jsonObject.optString("rtMsrg");
                    if (!TextUtils.isEmpty(rtMsrg))
                        ToastUtils.showToast(MposRegistFailedActivity.this,rtMsrg,0);

                    // getJSONObject throws JSONException when rtData is absent; the catch below
                    // only logs it, so the reason text stays blank.
                    JSONObject rtData = jsonObject.getJSONObject("rtData");
                    String content = rtData.optString("content");
                    tv_reason.setText(content);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mrf_back:
                finish();
                break;
            case R.id.btn_update:
                // A macType of "8" opens RejectNewMposRegistActivity; every other value, including
                // non-numeric text, opens RejectMposRegistActivity.
                if (macType.equals("8")){
                    //新商户
                    Intent i = new Intent(MposRegistFailedActivity.this,RejectNewMposRegistActivity.class);
                    startActivity(i);
                }else {
                    Intent intent = new Intent(MposRegistFailedActivity.this, RejectMposRegistActivity.class);
                    startActivity(intent);
                }
                break;
        }
        // finish runs after the switch for every clicked view, so choosing update replaces this
        // screen with the edit screen instead of stacking on top of it.
        finish();
    }
}
