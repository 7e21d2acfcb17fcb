/*
 * Lets a logged-in user change their password: it reads three input fields, validates them
 * locally, then POSTs the old and new passwords with an MD5 signature and the stored session
 * cookie. judge gates the request, and the field text is first copied into member strings so that
 * getParams can read it when Volley builds the request body. On a zero rtState the reply clears
 * the fields, opens the login screen and finishes this screen and UserActivity; any other state
 * just shows the server's message.
 */
package com.veltavex.shanghutong.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.ActivityManager;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_original_pwd;
    private EditText et_new_pwd;
    private EditText et_notarize_pwd;
    private Button   btn_ok;
    private ImageView iv_back;
    /**
     * Trimmed field text captured on each OK tap; getParams reads these members, so they must be
     * set before the request is queued.
     */
    private String original_pwd ;
    private String new_pwd ;
    private String notarize_pwd ;

    /**
     * Shown while a request is in flight and dismissed in both the success and error listeners.
     */
    private ProgressDialog pd ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        init();
    }

    /**
     * Must run after setContentView, because findViewById looks up the views in that layout.
     */
    private void init(){
        pd = new ProgressDialog(this);
        pd.setMessage("请稍候...");
        et_original_pwd = (EditText) findViewById(R.id.et_original_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_notarize_pwd = (EditText) findViewById(R.id.et_notarize_pwd);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        btn_ok.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ok:
                // Trimming keeps surrounding spaces out of the length and match checks and out of
                // the sent values.
                original_pwd = et_original_pwd.getText().toString().trim();
                new_pwd = et_new_pwd.getText().toString().trim();
                notarize_pwd = et_notarize_pwd.getText().toString().trim();
                boolean isFull = judge();
                if (isFull){
                    pd.show();
                    // The session id saved in preferences is sent back as the JSESSIONID cookie,
                    // so the server sees the existing login.
                    final String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
                    Map<String,String> headerMap = new HashMap<>();
                    headerMap.put("Cookie", "JSESSIONID="+ jsessionid);
                    // The app's versionCode is appended as the ver query parameter.
                    MyStringRequest postRequest = new MyStringRequest(com.android.volley.Request.Method.POST,
                            headerMap,"https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/updatepassword.act;?ver="+versionCode , new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("info",response);
                            pd.dismiss();
                            analyJson(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP error the dialog is closed and the error is
                            // only logged, with no toast.
                            Log.e(TAG, error.getMessage(), error);
                            pd.dismiss();
                        }
                    })
                    {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<>();
                            String mobilephone = (String) SPUtils.get(UpdatePwdActivity.this, "mobilephone", "");
                            map.put("username",mobilephone);
                            map.put("oldpassword", original_pwd);
                            map.put("newpassword", new_pwd);
                            // The signature is the MD5 of the same three values joined as
                            // username=…&oldpassword=…&newpassword=… in that order, so changing a
                            // key name or the order changes the hash.
                            map.put("sign", Tools.getMD5("username="+mobilephone+"&oldpassword="+original_pwd+"&newpassword="+new_pwd));
                            return map;
                        }
                    };

                    mRequestQueue.add(postRequest);
                }

                break;
        }
    }

    /**
     * Expects JSON with rtState and rtMsrg, and passes rtState to Tools.judgeRtState before acting
     * on it. A missing key or malformed text throws JSONException, which is only printed, leaving
     * the screen as it was.
     */
    private void analyJson(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.getInt("rtState");
            Tools.judgeRtState(rtState,this,this);
            String rtMsrg = jsonObject.getString("rtMsrg");
            if (rtState==0){
                ToastUtils.showToast(this,rtMsrg,Toast.LENGTH_SHORT);
                et_original_pwd.setText("");
                et_new_pwd.setText("");
                et_notarize_pwd.setText("");
                // After a successful change the user is sent to log in again, and both this screen
                // and UserActivity are finished.
                intent2Activity(LoginActivity.class);
                finish();
                ActivityManager.getAppManager().finishActivity(UserActivity.class); // 销毁UserActivity
            }else{
                ToastUtils.showToast(this,rtMsrg,Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order and only the first failure shows a toast; it returns true only when
     * every check passes. Lengths 6 through 15 inclusive are accepted: "abcde" (5) fails, "abcdef"
     * (6) passes, and 16 characters fail.
     */
    private boolean judge(){
        boolean flag = false ;
        if (TextUtils.isEmpty(original_pwd)){
            ToastUtils.showToast(this,"原始密码不能为空",Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(new_pwd)){
            ToastUtils.showToast(this,"新密码不能为空",Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(notarize_pwd)){
            ToastUtils.showToast(this,"确认密码不能为空",Toast.LENGTH_SHORT);
        }else if(!new_pwd.equals(notarize_pwd)){
            ToastUtils.showToast(this,"两次输入的密码不一致",Toast.LENGTH_SHORT);
        }else if(new_pwd.length()<6||new_pwd.length()>15){
            ToastUtils.showToast(this,"密码的长度须大于6位小于15位",Toast.LENGTH_SHORT);
        }else{
            flag = true ;
        }
        return flag ;
    }

}
