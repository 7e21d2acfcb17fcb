/*
 * Resets a password by phone number in two network steps. A text watcher copies the trimmed phone
 * number into mobilephone and enables the send-code button. That button starts a 60-second
 * countdown and posts the number with an MD5 sign to request an auth code. The confirm button runs
 * judgeInfo, which both validates the input and stores it in fields. getParams then reads those
 * fields to post the number, code and new password, and the screen closes when the server returns
 * rtState 0.
 */
package com.veltavex.shanghutong.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.myview.TimeCount;
import com.veltavex.shanghutong.utils.StringUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.NormalPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_verification;
    private EditText et_phone;
    private EditText et_verification;
    private EditText et_new_password;
    private EditText et_notarize_new_password;
    private Button btn_yes;
    private ImageView iv_back;
    private ProgressDialog pd;
    /**
     * Starts empty, so a click before any typing fails the number checks; afterTextChanged is the
     * only place it is reassigned.
     */
    private String mobilephone="";
    /**
     * These three fields are filled by judgeInfo and read later by getParams when Volley builds
     * the reset request body.
     */
    private String verification;
    private String psd;
    private String npsd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        init();
    }

    private void init() {
        // One dialog serves the reset request; it is shown before sending and dismissed in both
        // the success and error listeners.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍候...");
        //获取验证码
        btn_verification = (Button) findViewById(R.id.btn_send_verification);
        btn_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取验证码
                boolean mobileNumber = Tools.isMobileNumber(mobilephone);
                if(!mobileNumber){
                    ToastUtils.showToast(ForgetPwdActivity.this, "请输入正确的号码", Toast.LENGTH_SHORT);
                }else{
                    // Countdown of 60000 ms total in 1000 ms steps, given the button and the
                    // number it was started for.
                    TimeCount time = new TimeCount(ForgetPwdActivity.this, 60000, 1000, btn_verification, mobilephone);
                    time.start();
                    //向服务器请求验证码
                    Map<String, String> map=new HashMap<String, String>();
                    //android客户端http请求
                    Tools.getUdid(ForgetPwdActivity.this);
                    map.put("mobilephone",mobilephone);
                    // The sign is the MD5 of the literal "mobilephone=" followed by the number,
                    // for example the hash of "mobilephone=13800000000".
                    map.put("sign", Tools.getMD5("mobilephone="+mobilephone));
                    NormalPostRequest sendrequest = new NormalPostRequest("https://app.payment.example//core/funcs/moma/appuser/act/appuseract/sendauthcode.act?ver="+versionCode,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    Log.i("info","haoma:    "+mobilephone);
                                    Log.i("info",response.toString());
                                    try {
                                        // Both branches show the server's rtMsrg, so the user sees
                                        // the server text whether or not rtState is 1.
                                        if (response.getInt("rtState")==1) {
                                            String mag = response.getString("rtMsrg");
                                            ToastUtils.showToast(ForgetPwdActivity.this, mag, Toast.LENGTH_SHORT);
                                        }else {
                                            //不成功
                                            String mag = response.getString("rtMsrg");
                                            ToastUtils.showToast(ForgetPwdActivity.this, mag, Toast.LENGTH_SHORT);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures of the code request are only logged; the user gets no
                            // toast, though the countdown has already started.
                            Log.e(TAG, error.getMessage(), error);
                        }
                    },map);
                    // Timeout of 500000 ms (500 seconds) with zero retries, so the backoff
                    // multiplier of 1.0 never takes effect.
                    sendrequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0,
                            1.0f));
                    mRequestQueue.add(sendrequest);
                }
            }
        });
        // setOnClickListener makes a view clickable, so this disabling call has to come after it;
        // the button stays disabled until the phone field has text.
        btn_verification.setClickable(false);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw field text decides whether the button is enabled, while mobilephone
                // below stores the trimmed text.
                if(!StringUtils.isEmpty(s.toString())){
                    //设置点击
                    btn_verification.setClickable(true);
                    btn_verification.setBackgroundResource(R.mipmap.register_btn_verify_nor);
                    btn_verification.setTextColor(getResources().getColor(R.color.bg_login_default));
                }else{
                    //设置不可点击
                    btn_verification.setClickable(false);
                    btn_verification.setBackgroundResource(R.mipmap.register_btn_verify_sel);
                    btn_verification.setTextColor(Color.GRAY);
                }
                // Updated on every edit, so both click handlers always read the current number.
                mobilephone = et_phone.getText().toString().trim();

            }
        });
        et_verification = (EditText) findViewById(R.id.et_verification);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_notarize_new_password = (EditText) findViewById(R.id.et_notarize_new_password);
        btn_yes = (Button) findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);



    }
    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false. The
     * order is: non-empty phone, valid mobile number, password of at least 6 characters, matching
     * confirmation, and a code of exactly 4 characters. For example, "abc123" twice with code
     * "12345" passes the password checks but fails the code-length check. As a side effect it
     * stores the trimmed inputs for getParams.
     */
    private boolean judgeInfo() {
        boolean isfull =false;
        verification = et_verification.getText().toString().trim();
        psd = et_new_password.getText().toString().trim();
        npsd = et_notarize_new_password.getText().toString().trim();

        if (TextUtils.isEmpty(mobilephone)) {
            ToastUtils.showToast(this, "请输入正确的手机号码", Toast.LENGTH_LONG);
        } else {
            boolean mobileNumber = Tools.isMobileNumber(mobilephone);
            if (mobileNumber) {
                // Length is measured after trimming, so "  12345 " counts as 5 and is rejected.
                if (psd.length()>= 6) {
                    if(psd.equals(npsd)){
                        if(StringUtils.isEmpty(verification)||verification.length()!=4){
                            ToastUtils.showToast(this, "请输入正确的验证码", Toast.LENGTH_SHORT);
                        }else{
                            isfull = true;
                        }
                    }else{
                        ToastUtils.showToast(this, "两次输入的密码不相同", Toast.LENGTH_SHORT);
                    }

                } else {
                    ToastUtils.showToast(this, "密码长度不得低于6位", Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            }
        }
        return isfull;
    }

    @Override
    public void onClick(View v) {
        // Only btn_yes is registered with this listener; the other buttons have their own
        // anonymous listeners.
        switch (v.getId()){
            case R.id.btn_yes:
                boolean isFull = judgeInfo();
                if (isFull){
                    pd.show();
                    // No retry policy is set here, so Volley's default timeout and retries apply,
                    // unlike the code request.
                    StringRequest updatePwdSR = new StringRequest(Request.Method.POST,"https://app.payment.example/core/funcs/moma/appuser/act/appuseract/getbackpassword.act?ver="+versionCode,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    pd.dismiss();
                                    Log.i("info",response);
                                    JSONObject resp = null;
                                    try {
                                        resp = new JSONObject(response);
                                        int state = resp.getInt("rtState");
                                        String msg = resp.getString("rtMsrg");
                                        // rtState 0 is the only outcome that closes the screen;
                                        // any other state just shows the message and leaves the
                                        // form for another attempt.
                                        if (state==0) {
                                            ToastUtils.showToast(ForgetPwdActivity.this, msg, Toast.LENGTH_LONG);
                                            finish();
                                        }else{
                                            ToastUtils.showToast(ForgetPwdActivity.this, msg, Toast.LENGTH_LONG);
                                        }
                                    } catch (JSONException e) {
                                        // A malformed body only prints a stack trace; the dialog
                                        // was already dismissed above.
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Log.e(TAG, error.getMessage(), error);
                            ToastUtils.showToast(ForgetPwdActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("mobilephone",mobilephone);
                            map.put("authcode",verification);
                            map.put("password",psd);
                            // The sign is the MD5 of "mobilephone=P&authcode=C&password=W", joined
                            // in exactly that order with the same values that are sent.
                            map.put("sign",Tools.getMD5("mobilephone="+mobilephone+"&" +
                                    "authcode="+verification+"&password="+psd));
                            return map;
                        }
                    };
                    mRequestQueue.add(updatePwdSR);
                }
                break;
        }
    }
}
