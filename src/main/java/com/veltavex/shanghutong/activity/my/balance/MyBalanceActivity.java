/*
 * Shows the user's account balance and opens the balance-detail and withdrawal screens. Each
 * onResume sends a request to the user-info endpoint with the stored session id as a JSESSIONID
 * cookie. analyze parses the response, stores rtData.balance in the balance field and shows it.
 * onClick reads that field to decide whether withdrawal may open, so the check follows the latest
 * response that carried rtData.
 */
package com.veltavex.shanghutong.activity.my.balance;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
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

public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView text_detail;
    private TextView tv_balance;
    private RelativeLayout rela_tx;
    /**
     * Only analyze sets this, and it starts at 0.0, so withdrawal is refused until a response with
     * rtData arrives.
     */
    private double balance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the balance each time the screen becomes
        // visible again, for example after returning from withdrawal.
        getInfo();
    }

    private void init() {
        tv_balance = (TextView) findViewById(R.id.amb_balance);
        text_detail = (TextView) findViewById(R.id.text_detail);
        iv_back = (ImageView) findViewById(R.id.amb_back);
        rela_tx = (RelativeLayout) findViewById(R.id.rela_tx);
        rela_tx.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        text_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amb_back:
                finish();
                break;
            case R.id.text_detail:
                Intent intent = new Intent(this, BalanceDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.rela_tx:
                // The limit includes 1: a balance of 1.0 opens withdrawal, while 0.99 shows the
                // toast instead.
                if (balance >= 1) {
                    Intent inten = new Intent(this, BalanceGetActivity.class);
                    startActivity(inten);
                } else {
                    ToastUtils.showToast(this, "您的余额须满1元才能提现哦", 0);
                }
                break;
        }
    }

    /**
     * 获取信息
     */
    private void getInfo() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        //请求头中携带会话Cookie
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);

        // The app's version code is added as the ver query parameter, and the two listeners below
        // handle the response body or a request error.
        MyStringRequest request = new MyStringRequest(1, append, "https://app.shop.example/core/funcs/moma/appuser/act/appuseract/getappuserbasicinfo.act;?ver=" + Tools.getVersionCode(this), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("123", "onResponse: " + response);
                analyze(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error only a toast is shown, so the balance field and the displayed text keep
                // their earlier values.
                ToastUtils.showToast(MyBalanceActivity.this, "获取余额失败，请检查网络后重试", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }
        };
        mRequestQueue.add(request);
    }

    private void analyze(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The state code is passed to Tools.judgeRtState before the data is read, and this
            // method goes on reading rtData whatever that call decides.
            int rtState = jsonObject.optInt("rtState");
            jsonObject.optString("rtMsrg");
            Tools.judgeRtState(rtState,this,this);
            JSONObject rtData = jsonObject.optJSONObject("rtData");
            // A response without rtData leaves both the balance field and the shown text
            // unchanged.
            if (rtData == null) {
                return;
            }
            // optDouble gives NaN when the key is absent or not numeric; the text then reads "NaN"
            // and the balance >= 1 check fails.
            balance = rtData.optDouble("balance");
            rtData.optInt("bankTotal");
            // Concatenating with "" uses Double.toString, so 12.5 shows as "12.5" and 100 as
            // "100.0".
            tv_balance.setText(balance + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
