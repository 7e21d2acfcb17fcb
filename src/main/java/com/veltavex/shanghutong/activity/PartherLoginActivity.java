/*
 * Binds a partner account to the logged-in app user. In onCreate, ButterKnife connects the views
 * and routes clicks to onClick. The commit button validates the account and password, then posts
 * them with the stored session cookie. analyzeResult opens PartherShareActivity with the returned
 * url when rtState is 0. A text link opens an explanatory page in RollPicClickActivity, and the
 * back icon finishes the screen.
 */
package com.veltavex.shanghutong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class PartherLoginActivity extends BaseActivity {


    /**
     * Fields are not private because the view binder assigns them directly.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.tv_jump)
    TextView tvJump;
    /**
     * Filled by judgeInfo and read later by getParams, so judgeInfo must run before commit builds
     * its request.
     */
    private String username;
    private String password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parther);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.iv_back, R.id.btn_commit, R.id.tv_jump})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_commit:
                // Commits only when both fields are non-empty after trimming; otherwise a long
                // toast asks for complete input.
                if (judgeInfo()) commit();
                else ToastUtils.showToast(this, "请完善信息后再提交", Toast.LENGTH_LONG);
                break;
            case R.id.tv_jump:
                // The page to show is passed as "title" and "url" extras.
                Intent intent = new Intent(this, RollPicClickActivity.class);
                intent.putExtra("title", "如何成为合伙人");
                intent.putExtra("url", "http://www.payment-service.example/app/hhr/");
                startActivity(intent);
                break;
        }
    }

    /**
     * 判断登录信息是否完善
     */
    private boolean judgeInfo() {
        // Trimming means input made only of spaces counts as empty.
        username = etAccount.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) return false;
        return true;
    }

    private void commit() {
        // Empty string when no session is stored; the id is sent back as the JSESSIONID cookie.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, headers, "https://app.payment-service.example/core/funcs/moma/appuser/act/appuseract/bindAgentToAppUser.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: ------>" + response);
                analyzeResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: " + error.getMessage());
                ToastUtils.showToast(PartherLoginActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends the trimmed values that judgeInfo stored, read when Volley builds the
                // request body.
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };
        mRequestQueue.add(request);
    }

    private void analyzeResult(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int rtState = object.optInt("rtState");
            // The state goes to Tools.judgeRtState before any message is shown, and the rest of
            // this method still runs afterwards.
            Tools.judgeRtState(rtState, this, this);
            String rtMsrg = object.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)) ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            // Only state 0 moves on; any other state leaves the user here after the message toast.
            // On success this activity finishes, so Back from the share screen does not return to
            // the form.
            if (rtState == 0) {
                JSONObject rtData = object.optJSONObject("rtData");
                String url = rtData.optString("url");
                Intent intent = new Intent(this, PartherShareActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; the user sees no message.
            e.printStackTrace();
        }
    }
}
