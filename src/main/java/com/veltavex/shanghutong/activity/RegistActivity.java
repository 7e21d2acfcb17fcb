/*
 * Runs account sign-up: the phone field's watcher enables the code button and keeps mobilephone
 * current, the code button starts a 60-second countdown and posts a signed request for a
 * verification code, and the register button validates the form and then posts the registration.
 * judgeRegistInfo fills the verification, psd and npsd fields that the registration request's
 * getParams reads later, so validation must run before that request is queued. When registration
 * succeeds, the phone number, password and user id are stored through SPUtils and the screen
 * closes.
 */
package com.veltavex.shanghutong.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.myview.TimeCount;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.StringUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.NormalPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {
    private ImageView iv_back;
    private EditText et_phone;
    private EditText et_verification;
    private EditText et_password;
    private EditText et_notarize_password;
    private Button btn_verification;
    private Button btn_regist;
    /**
     * Reassigned on every edit of the phone field and starts as "", so the code request and
     * validation see an empty number until the user types.
     */
    private String mobilephone = "";
    /**
     * verification, psd and npsd are assigned only in judgeRegistInfo, from the trimmed inputs.
     */
    private String verification;
    private String psd;
    private String npsd;
    private ProgressDialog pd;
    /**
     * Rebuilt on each code request and also signed into it; if the package lookup fails it keeps
     * its previous value, which is null before the first success.
     */
    private String config;
    private CheckBox cb_regist;
    private TextView tv_regist_protocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist);
        // init must run first because it looks up tv_regist_protocal, which setListerner uses.
        init();
        setListerner();
    }

    private void setListerner() {
        tv_regist_protocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in RollPicClickActivity, passing its title and URL as
                // extras.
                Intent intent = new Intent(RegistActivity.this, RollPicClickActivity.class);
                intent.putExtra("title", "注册协议");
                intent.putExtra("url", "http://www.service.example/app/useragreement/zhucexieyi.html");
                startActivity(intent);
            }
        });
    }

    private void init() {
        cb_regist = (CheckBox) findViewById(R.id.cb_regist);
        tv_regist_protocal = (TextView) findViewById(R.id.tv_regist_protocal);
        pd = new ProgressDialog(this);
        pd.setMessage("请稍候...");
        btn_verification = (Button) findViewById(R.id.btn_send_verification);
        btn_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证码按钮设置计时器
                TimeCount time = new TimeCount(RegistActivity.this, 60000, 1000, btn_verification, mobilephone);
                time.start();
                try {
                    config = "手机型号:" + Build.MODEL + ",SDK版本:" + Build.VERSION.SDK_INT + ",系统版本:" + Build.VERSION.RELEASE + ",软件版本:" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    config = config.trim();
                    Log.i("info", config);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Map<String, String> map = new HashMap<String, String>();
                String udid = Tools.getUdid(RegistActivity.this);
                map.put("mobilephone", mobilephone);
                map.put("udid", udid);
                map.put("type", "android");
                map.put("config", config);
                // The digest covers udid, phone, "android", config and a fixed suffix joined with
                // no separators in exactly this order, so any change to a parameter value or the
                // order changes the sign.
                map.put("sign", Tools.getMD5(udid + mobilephone + "android" + config + "SIGN_SALT_PLACEHOLDER"));
                // versionCode from BaseActivity is added as the ver query parameter; the map
                // becomes the POST body.
                NormalPostRequest sendrequest = new NormalPostRequest("https://app.service.example/core/funcs/moma/appuser/act/appuseract/getverifycode.act?ver=" + versionCode, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("info", "haoma:    " + mobilephone);
                        try {
                            int rtState = response.getInt("rtState");
                            // For this request rtState 1 means a message to show; any other value
                            // is treated as success carrying rtData.
                            if (rtState == 1) {
                                String rtMsrg = response.getString("rtMsrg");
                                ToastUtils.showToast(RegistActivity.this, rtMsrg, 0);
                            } else {
                                JSONObject rtData = response.getJSONObject("rtData");
                                // getString throws if authcode is absent, and the catch then skips
                                // saving the publickey.
                                rtData.getString("authcode");
                                String publickey = rtData.getString("publickey");
                                //保存键值对
                                SPUtils.put(RegistActivity.this, "publickey", publickey);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, error.getMessage(), error);
                    }
                }, map);
                // A 500000 ms timeout with 0 retries means the request is sent once and waits a
                // long time before failing.
                sendrequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                mRequestQueue.add(sendrequest);
            }
        });
        // This must follow setOnClickListener, which makes the view clickable again; the button
        // stays disabled until the phone field has text.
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

                // Enabling depends only on the field not being empty; the number format is checked
                // later, in judgeRegistInfo.
                boolean bool = StringUtils.isEmpty(s.toString());
                if (!bool) {
                    btn_verification.setClickable(true);
                    btn_verification.setBackgroundResource(R.mipmap.register_btn_verify_nor);
                    btn_verification.setTextColor(getResources().getColor(R.color.bg_login_default));
                } else {
                    btn_verification.setClickable(false);
                    btn_verification.setBackgroundResource(R.mipmap.register_btn_verify_sel);
                    btn_verification.setTextColor(getResources().getColor(R.color.gray));
                }
                // The stored number is trimmed, while the emptiness check above used the raw text.
                mobilephone = et_phone.getText().toString().trim();
            }
        });

        et_verification = (EditText) findViewById(R.id.et_verification);
        et_password = (EditText) findViewById(R.id.et_password);
        et_notarize_password = (EditText) findViewById(R.id.et_notarize_password);

        btn_regist = (Button) findViewById(R.id.btn_regist);
        btn_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides checking, judgeRegistInfo stores the inputs that getParams reads below.
                boolean isFull = judgeRegistInfo();
                if (isFull) {
                    // Both the success and the error listener dismiss this dialog.
                    pd.show();
                    //开启网络请求，注册用户
                    StringRequest registSR = new StringRequest(Request.Method.POST, "https://app.service.example/core/funcs/moma/appuser/act/appuseract/registeruser.act?ver=" + versionCode, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            pd.dismiss();
                            JSONObject object = null;
                            try {
                                object = new JSONObject(response);
                                int rtState = object.getInt("rtState");
                                // Here rtState 0 marks success, the opposite of the code request's
                                // check.
                                if (rtState == 0) {
                                    ToastUtils.showToast(RegistActivity.this, object.getString("rtMsrg"), 1);
                                    JSONObject jsonObject = object.getJSONObject("rtData");
                                    int userid = jsonObject.getInt("userid");
                                    // getString throws if jsessionid is absent, and the catch then
                                    // skips saving and finish.
                                    jsonObject.getString("jsessionid");
                                    //记录手机号，userid，密码
                                    SPUtils.put(RegistActivity.this, "mobilephone", mobilephone);
                                    // The password is stored as the trimmed entry.
                                    SPUtils.put(RegistActivity.this, "psd", psd);
                                    SPUtils.put(RegistActivity.this, "userid", userid);
                                    //注册成功后销毁
                                    finish();
                                } else {
                                    String rtMsrg = object.getString("rtMsrg");
                                    ToastUtils.showToast(RegistActivity.this, rtMsrg, 1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Log.e(TAG, error.getMessage(), error);
                            ToastUtils.showToast(RegistActivity.this, "网络错误，请稍后重试", 1);
                        }
                    }) {


                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<String, String>();
                            String udid = Tools.getUdid(RegistActivity.this);
                            map.put("mobilephone", mobilephone);
                            map.put("udid", udid);
                            map.put("authcode", verification);
                            map.put("pwd", psd);
                            // The sign is the MD5 of name=value pairs joined with & in the same
                            // order as the map entries above; unlike the code request, no suffix
                            // is appended.
                            map.put("sign", Tools.getMD5("mobilephone=" + mobilephone + "&udid=" + udid + "&authcode=" + verification + "&pwd=" + psd));
                            return map;
                        }
                    };
                    mRequestQueue.add(registSR);
                }
            }
        });
    }

    /**
     * 功能：判断输入的注册信息是否完整且合法
     *
     * @return 信息完整且合法时为true
     */
    private boolean judgeRegistInfo() {
        // Starts false and only the innermost branch sets it true, so each failed check shows one
        // toast and returns false.
        boolean bool = false;

        // The inputs are read before any check, so these fields are updated even when validation
        // fails.
        verification = et_verification.getText().toString().trim();
        psd = et_password.getText().toString().trim();
        npsd = et_notarize_password.getText().toString().trim();
        // Checks run in order: phone present, agreement ticked, phone format, password at least 6
        // characters, passwords equal, code exactly 4 characters. Example: a valid phone with
        // password "12345" stops at the length toast, even if the confirmation also differs.
        if (TextUtils.isEmpty(mobilephone)) {
            ToastUtils.showToast(RegistActivity.this, "请输入正确的手机号码", 1);
        } else if (!cb_regist.isChecked()) {
            ToastUtils.showToast(RegistActivity.this, "请先阅读并勾选注册协议后再提交！", 1);
        } else {
            boolean mobileNumber = Tools.isMobileNumber(mobilephone);
            if (mobileNumber) {
                if (psd.length() >= 6) {
                    if (psd.equals(npsd)) {
                        if (!StringUtils.isEmpty(verification) && verification.length() == 4) {
                            bool = true;
                        } else {
                            ToastUtils.showToast(RegistActivity.this, "请输入正确的验证码", 0);
                        }
                    } else {
                        ToastUtils.showToast(RegistActivity.this, "两次输入的密码不相同", 0);

                    }
                } else {
                    ToastUtils.showToast(RegistActivity.this, "密码长度不得低于6位", 0);
                }
            } else {
                ToastUtils.showToast(RegistActivity.this, "请输入正确的手机号码", 0);
            }

        }
        return bool;
    }
}
