/*
 * Signs a user in with phone number and password. init pre-fills the form from SPUtils
 * preferences; doLogin posts the credentials with Volley; analyseJson stores the returned profile
 * and session, opens UserActivity and registers the user id as a JPush alias. The alias goes
 * through mHandler, which calls JPush, and mAliasCallback re-queues it on the same handler after a
 * timeout. onCreate also asks for phone-state and SMS permissions (request code 1) and storage
 * permission (code 2). onRequestPermissionsResult re-runs the matching request method after each
 * grant, so the next missing permission is asked for in turn.
 */
package com.veltavex.shanghutong.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.veltavex.shanghutong.ActivityManager;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.User;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;

import im.fir.sdk.FIR;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

//登录页面
public class LoginActivity extends BaseActivity {
    private EditText et_phone,et_password;
    private CheckBox cb_login;

    /**
     * Filled by doLogin and read later by getParams and analyseJson, so they always hold the
     * values sent with the most recent request.
     */
    private String mobilephone;
    private String psd;//用户名密码

    private Button btn_login;
    private TextView tv_regist;

    /**
     * Unmasked phone number loaded from preferences; doLogin sends it in place of the masked text
     * shown in et_phone.
     */
    private String realusername;//真实的用户名

    private ProgressDialog pd;

    /**
     * Message code that routes both the first alias request and the delayed retry into
     * mHandler.handleMessage.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);//设置主页面
        init();
        // Each method asks only for a permission that is not yet granted; answers come back in
        // onRequestPermissionsResult under request code 1 or 2.
        requestPer();
        requesReadWriter();
    }


    //初始化
    private void init() {

        pd=new ProgressDialog(this);
        pd.setMessage("登录中...");

        findViewById(R.id.tv_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginActivity.this,ForgetPwdActivity.class);
                startActivity(intent);
            }
        });
        tv_regist=(TextView) findViewById(R.id.tv_regist);//注册按钮
        tv_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginActivity.this,RegistActivity.class);
                startActivity(intent);
            }
        });

        et_phone=(EditText) findViewById(R.id.et_phone);//手机号码
        if (SPUtils.contains(LoginActivity.this, "mobilephone")) {
            realusername = SPUtils.get(LoginActivity.this, "mobilephone", "").toString();
            // Shows the first 3 and the characters from index 7 on, with four stars between, e.g.
            // 12345678901 becomes 123****8901; substring(7) requires the saved value to have at
            // least 7 characters.
            et_phone.setText(realusername.substring(0,3) + "****" + realusername.substring(7));

        }

        et_password=(EditText) findViewById(R.id.et_password);//登录密码
        cb_login=(CheckBox)findViewById(R.id.cb_login);//记住密码
        // The false default makes the cast work when the key has never been saved; only a true
        // value pre-fills the password and ticks the box.
        boolean rb = (boolean)SPUtils.get(this, "rememberPsd", false);//若密码为记住状态，则设置密码默认显示
        if(rb) {
            et_password.setText((String)SPUtils.get(this, "password", ""));
            cb_login.setChecked(true);
        }
        else
            cb_login.setChecked(false);

        btn_login=(Button) findViewById(R.id.btn_login);//登录按钮
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击登录
                doLogin();
            }
        });
    }

    //点击登录
    private void doLogin() {
        //获取真正的用户名密码，进行非空验证，若通过验证，进行请求
        mobilephone=et_phone.getText().toString().trim();

        // Any '*' in the field is taken to mean the masked number was left untouched, so the full
        // saved number is sent instead; a star typed by the user triggers this too.
        if(mobilephone.contains("*") )
            mobilephone=realusername;
        psd=et_password.getText().toString().trim();
        if(TextUtils.isEmpty(mobilephone))
            ToastUtils.showToast(LoginActivity.this, "请输入手机号码", 1);
        else if(TextUtils.isEmpty(psd))
            ToastUtils.showToast(LoginActivity.this , "请输入密码" , 1);
        else{
            pd.show();
            // Volley delivers both listeners on the main thread, so the progress dialog and toasts
            // can be handled directly inside them; both paths dismiss the dialog.
            StringRequest loginRq=new StringRequest(Request.Method.POST, "https://app.example/logincheck?ver=" + versionCode, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pd.dismiss();
                    analyseJson(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    ToastUtils.showToast(LoginActivity.this , "网络连接失败，请检查网络设置" , 0);
                    Log.e(TAG , error.getMessage(), error);
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it builds the POST body, so it reads mobilephone and
                    // psd as they are at send time. The version name stays "" if the package
                    // lookup fails. sign is Tools.getMD5 of the string
                    // "j_username=<phone>&j_password=<password>".
                    Map<String , String> map=new HashMap <String , String>();
                    String pkName = getPackageName();
                    String versionName = "";
                    try{
                    versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;

                    }catch (PackageManager.NameNotFoundException e){
                        e.printStackTrace();
                    }

                    map.put("j_username", mobilephone);
                    map.put("j_password", psd);
                    map.put("version", versionName);
                    map.put("sign", Tools.getMD5("j_username=" + mobilephone + "&j_password=" + psd));

                    return map;
                }
            };
            mRequestQueue.add(loginRq);
        }
    }

    /**
     * rtState 0 means success; any other value shows rtMsrg as a toast. getInt and getString throw
     * JSONException when a key is missing. That exception is only printed, so a reply lacking
     * rtState, rtMsrg or a required rtData field leaves the user on this screen with no message.
     */
    private void analyseJson(String response) {//解析JSON
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            int rtState = object.getInt("rtState");//返回状态
            object.getString("rtMsrg");
            if(rtState==0){//登录成功
                JSONObject jsonObject=object.getJSONObject("rtData");

                String username = jsonObject.getString("username");//用户名
                int userid = jsonObject.getInt("userid");//userid
                SPUtils.put(this, "userid", userid+"");

                int mert = jsonObject.getInt("mert");//商户号
                SPUtils.put(this, "mert", mert);//将商户号存入SPUtils中
                String jsessionid = jsonObject.getString("jsessionid");//sessionid
                jsonObject.getString("publickey");

                // The opt calls default to 0 or "" when a key is absent, so these optional fields
                // never abort the login.
                int step = jsonObject.optInt("step");
                int regid = jsonObject.optInt("regId");
                String grade = jsonObject.optString("grade");//等级
                String gradeDesc = jsonObject.optString("gradeDesc");//等级
                int credit = jsonObject.optInt("credit");
                int balance = jsonObject.optInt("balance");//余额
                int isPopup = jsonObject.optInt("isPopup");//广告弹窗
                int realNameAuditStatus=jsonObject.optInt("realNameAuditStatus");//是否完成了实名认证
                SPUtils.put(this, "step", step);
                SPUtils.put(this, "regid", regid);
                // The phone number and password are saved on every successful login. The checkbox
                // only sets rememberPsd, which init reads to decide whether to pre-fill the
                // password.
                SPUtils.put(LoginActivity.this, "mobilephone", mobilephone);
                SPUtils.put(LoginActivity.this, "password", psd);//存入用户名密码
                SPUtils.put(LoginActivity.this, "jsessionid", jsessionid);//存入sessionid
                SPUtils.put(LoginActivity.this, "grade", grade);//等级
                SPUtils.put(LoginActivity.this, "gradeDesc", gradeDesc);//等级
                SPUtils.put(LoginActivity.this, "credit", credit);
                SPUtils.put(LoginActivity.this, "balance", balance);//余额
                SPUtils.put(LoginActivity.this, "isPopup", isPopup);//广告弹窗
                SPUtils.put(LoginActivity.this, "realNameAuditStatus", realNameAuditStatus);//实名认证结果
                SPUtils.put(LoginActivity.this, "userAvatar", jsonObject.optString("userAvatar"));//头像

                boolean rememberPassword = cb_login.isChecked();//记住当前密码
                if (rememberPassword)
                    SPUtils.put(this, "rememberPsd", true);
                else
                    SPUtils.put(this, "rememberPsd", false);

                // The User bean carries the session id, username and merchant number to
                // UserActivity as the "user" extra.
                Intent intent = new Intent(LoginActivity.this, UserActivity.class);//进入用户界面
                User user = new User();
                user.setJsessionid(jsessionid);
                user.setUsername(username);
                user.setMert(mert);
                intent.putExtra("user", user);//在新的activity中获取user
                startActivity(intent);

                //设置别名
                setAlias(userid);
                // Finishing removes the login screen from the back stack once UserActivity has
                // started.
                finish();
            }else{
                String failed = object.getString("rtMsrg");//显示服务器返回的失败信息
                ToastUtils.showToast(LoginActivity.this, failed, 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置别名
    private void setAlias(int userid) {
        // The alias is the decimal form of the user id, e.g. 1024 becomes "1024".
        String alias = userid+"";

        if(TextUtils.isEmpty(alias)) {
            ToastUtils.showToast(LoginActivity.this, "别名为空", 1);
            return ;
        }
        // The alias must pass Tools.isValidTagAndAlias. It is then posted to mHandler rather than
        // calling JPush directly, so the first attempt and the retries share one path.
        if (!Tools.isValidTagAndAlias(alias)) {
            ToastUtils.showToast(LoginActivity.this, "别名不合法", 1);
            return;
        }

        // 调用JPush API设置Alias
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Code 0 resets the "setalias" preference to 0. Code 6002 (timeout) re-posts the same alias
     * after 1000 * 60 = 60000 ms. Any other code is only logged and not retried.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("123", logs);
                    //消除标志位
                    SPUtils.put(LoginActivity.this, "setalias", 0);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("123", logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("123", logs);
            }
        }

    };

    /**
     * Created during construction on the main thread, so messages are handled on the main looper;
     * any code other than MSG_SET_ALIAS is only logged.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
                    break;
            }
        }
    };

    //点击返回键...退出app
    @Override
    public void onBackPressed() {
        // Back exits the whole app through ActivityManager instead of returning to an earlier
        // screen.
        ActivityManager.getAppManager().AppExit(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 serves both the phone-state and the SMS request. On a grant, requestPer runs
        // again and either asks for the next permission or reads the number. On a denial, the FIR
        // value falls back to the saved mobilephone or the literal "null".
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPer();
                } else {
                    Log.e("333333333333333", "没有获取到权限");
                    FIR.addCustomizeValue("phonenumber", (String) SPUtils.get(LoginActivity.this, "mobilephone", "null"));

                }
                Log.e("333333333333333", "3333333333333");
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requesReadWriter();
                } else {
                    Log.e("333333333333333", "没有获取到读写权限");
                }
            default:
                break;
        }
    }

    private void requestPer() {
        // Asks for one permission per call: phone state first, then SMS. The line number is read
        // only when both are granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            Log.e("222222222", "请求  READ_PHONE_STATE 权限");
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 1);
            Log.e("333333333311111111", "请求  READ_SMS  权限");
        } else {
            // getLine1Number can return an empty value; in that case the saved login number, or
            // "null" if none, is reported to FIR instead.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String phonenumber = tm.getLine1Number();
            if (!TextUtils.isEmpty(phonenumber)) {
                FIR.addCustomizeValue("phonenumber", phonenumber);
            } else {
                phonenumber = (String) SPUtils.get(LoginActivity.this, "mobilephone", "null");
                FIR.addCustomizeValue("phonenumber", phonenumber);
            }
            Log.e("444444444444", "4444444444" + phonenumber);
        }
    }

    private void requesReadWriter() {
        // Uses request code 2. When the permission is already granted, this only logs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            Log.e("222222222", "请求  WRITE_EXTERNAL_STORAGE 权限");
        } else {
            Log.e("222222222", "请求  WRITE_EXTERNAL_STORAGE 权限  成功");

        }
    }

}
