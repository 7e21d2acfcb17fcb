/*
 * Re-collects a phone number and device serial number (or an invitation code when macType is "2")
 * for a registration. On create it builds the form with both inputs locked, then posts a signed
 * step-1 request with the session cookie to load the earlier submission. The reply fills the
 * fields, unlocks and outlines in red those the server flagged, and stores cateId, macType and
 * agentid. Pressing next checks that both fields are non-empty and posts them with macType. On
 * rtState 0 it opens RejectConsumerTypeActivity with cateId and macType.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.myview.ClearEditText;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RejectMposRegistActivity extends BaseActivity implements View.OnClickListener {
    private Button next;
    private TextView tv_cancel_register;
    /**
     * Device type as a string, first read from preferences in init and then replaced by the
     * history reply; it is sent as mactype, chooses the help page and is passed to the next
     * screen.
     */
    private String macType;
    private ClearEditText et_phone;
    private ClearEditText et_serial_number;
    private TextView tv_desc;
    private CustomProgressDialog customProgressDialog;
    /**
     * Category id taken from the history reply's errorItem; it stays 0 if that reply never
     * succeeds, and is forwarded unchanged to the next screen.
     */
    private int cateId;
    private TextView tv_weishop;
    /**
     * Dialog shown only while the earlier submission loads; uploads use customProgressDialog
     * instead.
     */
    private ProgressDialog pd;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_notice;
    private TextView tv_serial_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trampos_regist);
        // init must run before getHistoryInfo, because the request shows pd and its reply writes
        // into the edit fields, and both are created in init.
        init();
        getHistoryInfo();
    }

    private void getHistoryInfo() {
        // Shown before the request is queued and dismissed in both the success and the error
        // listener.
        pd.show();
        // The session id comes from preferences; with nothing stored the default "" gives a bare
        // "JSESSIONID=" cookie.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, headers, "https://app.merchant-service.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                Log.d(TAG, "getInfoBefore: " + response);
                analyzeHistory(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(RejectMposRegistActivity.this, "加载数据失败，请稍候再试", Toast.LENGTH_SHORT);
                Log.e(TAG, String.valueOf(error.getMessage()));
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String opertype = "update";
                String regid = (String) SPUtils.get(RejectMposRegistActivity.this, "custid", "");
                Log.d(TAG, "getParams:custid " + regid);
                String step = "1";
                map.put("opertype", opertype);
                map.put("regid", regid);
                map.put("step", step);
                map.put("sign", Tools.getMD5("opertype=" + opertype + "&regid=" + regid + "&step=" + step));
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * Shows rtMsrg only when judgeRtState returns true and the message is non-empty, and fills the
     * form only when rtState is 0. A JSON error is just printed, which leaves both fields empty
     * and locked.
     */
    private void analyzeHistory(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            if (Tools.judgeRtState(rtState, this, RejectMposRegistActivity.this) &&
                    !TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            }
            if (rtState == 0) {
                JSONObject object = jsonObject.getJSONObject("rtData");
                int agentId = object.optInt("agentId");
                // Replaces the value from preferences. optInt yields 0 when the key is missing,
                // which makes macType "0". The labels chosen in init are not redone here.
                macType = object.optInt("macType") + "";
                // Saved as a string under agentid in preferences.
                SPUtils.put(this, "agentid", agentId + "");
                String mobile = object.optString("mobile");
                String macserial = object.optString("macserial");
                JSONObject errorItem = object.optJSONObject("errorItem");
                int isMobile = errorItem.optInt("telephone");
                int isMacserial = errorItem.optInt("macSerial");
                cateId = errorItem.optInt("cateId");
                // A flag of 0 marks a field to correct: it becomes editable by touch and gets a
                // red outline. Any other value leaves it locked as init set it.
                if (isMobile == 0) {
                    //red
                    et_phone.setFocusableInTouchMode(true);
                    et_phone.setBackgroundResource(R.drawable.edit_bg_shape_red);
                }
                if (isMacserial == 0) {
                    //red
                    et_serial_number.setFocusableInTouchMode(true);
                    et_serial_number.setBackgroundResource(R.drawable.edit_bg_shape_red);
                }
                // Both values are written whatever the flags, so locked fields still show the
                // earlier data.
                et_phone.setText(mobile);
                et_serial_number.setText(macserial);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        customProgressDialog = CustomProgressDialog.createProgressDialog(RejectMposRegistActivity.this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        // The stored value is cast to int, and 8 is the default when nothing is stored, giving
        // "8".
        macType = (int) SPUtils.get(RejectMposRegistActivity.this, "macType", 8) + "";
        tv_cancel_register = (TextView) findViewById(R.id.cancel_register);
        tv_cancel_register.setVisibility(View.GONE);
        tv_serial_number = (TextView) findViewById(R.id.ar_tv_serial_number);
        et_serial_number = (ClearEditText) findViewById(R.id.et_serial_number);
        tv_title = (TextView) findViewById(R.id.tv_choose_merchant_type);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_weishop = (TextView) findViewById(R.id.tv_weishop);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        // Type "2" relabels the serial field as an invitation code and switches the title, notice
        // and help text. Other types keep the layout's text.
        if ("2".equals(macType)) {
            tv_serial_number.setText("邀请码");
            et_serial_number.setHint("请联系办机人员获取邀请码");
            tv_title.setText("传统POS注册");
            tv_notice.setText(R.string.traditional_notice);
            tv_desc.setText("如何获取邀请码?");
        }
        pd = new ProgressDialog(this);
        pd.setMessage("正在加载上一次填写的数据...");
        pd.setCanceledOnTouchOutside(false);
        next = (Button) findViewById(R.id.btn_next);
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        // Both inputs start locked, so the user can edit only the fields that analyzeHistory
        // unlocks.
        et_phone.setFocusableInTouchMode(false);
        et_serial_number.setFocusableInTouchMode(false);
        tv_desc.setOnClickListener(this);
        tv_weishop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_desc:
                Intent intent2 = new Intent(this, RollPicClickActivity.class);
                intent2.putExtra("title", "获取机具号码");
                // macType is never null here, since init sets it before any click can happen.
                if (macType.equals("2")) {
                    intent2.putExtra("url", "http://www.merchant-service.example/app/serialnumber/invitation.html");
                } else {
                    intent2.putExtra("url", "http://www.merchant-service.example/app/serialnumber/explain.html");
                }
                startActivity(intent2);
                break;
            case R.id.btn_next:
                // Values are trimmed, so input made only of spaces counts as empty and blocks the
                // upload.
                String afterMobile = et_phone.getText().toString().trim();
                String afterSerialNumber = et_serial_number.getText().toString().trim();
                if (TextUtils.isEmpty(afterMobile) || TextUtils.isEmpty(afterSerialNumber)) {
                    ToastUtils.showToast(this, "请完善信息后再进行下一步", Toast.LENGTH_SHORT);
                    return;
                }
                uploadInfo();
                break;
            case R.id.tv_weishop:
                //购买机具微店
                Intent intent = new Intent(this, RollPicClickActivity.class);
                intent.putExtra("title", "购买机具");
                intent.putExtra("url", "http://weidian.com/?userid=100000000");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * getParams reads the edit fields when Volley builds the body, so the values sent are those
     * present at that moment, not a snapshot taken at the click.
     */
    private void uploadInfo() {
        customProgressDialog.setMessage("正在上传信息，请稍后...");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, headers, "https://app.merchant-service.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "onResponse: " + s);
                customProgressDialog.cancel();
                analyzeRetureJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(RejectMposRegistActivity.this, "上传失败请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String opertype = "update";
                String regid = (String) SPUtils.get(RejectMposRegistActivity.this, "custid", "");
                String macserial = et_serial_number.getText().toString().trim();
                String mobile = et_phone.getText().toString().trim();
                String step = "1";
                map.put("step", step);
                map.put("opertype", opertype);
                map.put("regid", regid);
                map.put("mobile", mobile);
                map.put("macserial", macserial);
                map.put("mactype", macType);
                // The sign order here is opertype, step, regid, mobile, macserial, mactype, which
                // differs from the history request. With regid "123", mobile "13800000000", serial
                // "A1" and type "8", the hashed text is
                // "opertype=update&step=1&regid=123&mobile=13800000000&macserial=A1&mactype=8".
                map.put("sign", Tools.getMD5("opertype=" + opertype + "&step=" + step + "&regid=" + regid + "&mobile=" + mobile + "&macserial=" + macserial + "&mactype=" + macType));
                return map;
            }
        };
        mRequestQueue.add(request);

    }

    /**
     * Unlike analyzeHistory, rtMsrg is shown whenever it is non-empty, and the result of
     * judgeRtState is not used. Only rtState 0 moves on. This activity is not finished, so back
     * returns to the form.
     */
    private void analyzeRetureJson(String response) {
        try {
            // The dialog was already cancelled in onResponse; cancelling it again here leaves it
            // closed.
            customProgressDialog.cancel();
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState, this, RejectMposRegistActivity.this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            }
            if (rtState == 0) {
                Intent intent = new Intent(this, RejectConsumerTypeActivity.class);
                intent.putExtra("cateId", cateId);
                intent.putExtra("macType", macType);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not valid JSON counts as a failed upload and shows a toast, while
            // analyzeHistory only prints the error.
            ToastUtils.showToast(this, "上传失败，请稍候再试", Toast.LENGTH_SHORT);
        }
    }
}
