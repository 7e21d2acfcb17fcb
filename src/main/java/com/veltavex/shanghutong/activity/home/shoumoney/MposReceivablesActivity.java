/*
 * Takes an amount for the merchant chosen on the previous screen, creates an order on the server
 * and passes the returned voucher to the LakalaPayment SDK. initView reads the merchant from the
 * "mpos" extra and copies the amount input into a preview text. Tapping complete shows a progress
 * dialog and posts the order. analyzeBeforeInfoJson then starts the SDK on rtState 0 or shows the
 * server message, and cancels the dialog on every path. The SDK reports through listener: success
 * closes the screen, failure and timeout show a toast, and interruption is only logged.
 */
package com.veltavex.shanghutong.activity.home.shoumoney;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lakala.cashier.ui.core.BusinessCode;
import com.lakala.cashier.ui.core.BusinessListener;
import com.lakala.cashier.ui.core.LakalaPayment;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.GLSH_Info;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mPos收款
 */
public class MposReceivablesActivity extends BaseActivity{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.edit_amount)
    EditText editAmount;
    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.text_Merchantname)
    TextView textMerchantname;
    @BindView(R.id.anp_counts)
    TextView anpCounts;
    /**
     * Set once in initView; getParams later reads custId, merchantNo and telephone from it.
     */
    private GLSH_Info glshInfo;

    LakalaPayment lakalaPayment;
    private CustomProgressDialog customProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mposreceivables);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        lakalaPayment = LakalaPayment.getInstance();
        // Touching outside does not close the dialog, so it stays up until a response, error or
        // parse failure cancels it.
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        // A GLSH_Info must be in the "mpos" extra; without it glshInfo is null and the next line
        // throws.
        glshInfo = (GLSH_Info) getIntent().getSerializableExtra("mpos");
        textMerchantname.setText(glshInfo.getCustName());
        editAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the input's trimmed text instead of s; typing "12.5" shows "¥12.5   元".
                anpCounts.setText("¥" + editAmount.getText().toString().trim() + "   元");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick({R.id.iv_back, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_complete:
                getInfoBefore();
                break;
        }
    }

    /**
     * 获取信息
     */
    private void getInfoBefore() {
        // The dialog is shown before the request is queued; each response path below cancels it.
        customProgressDialog.setMessage("正在加载请稍后...");
        customProgressDialog.show();
        String JSESSIONID = (String) SPUtils.get(MposReceivablesActivity.this, "jsessionid", "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "JSESSIONID=" + JSESSIONID);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, headers,
                "https://app.merchant-service.example/core/funcs/tran/lakalaorder/addlakalatradeorder.act",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "getInfoBefore: " + response);
                        analyzeBeforeInfoJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, String.valueOf(error.getMessage()));
                customProgressDialog.cancel();
                ToastUtils.showToast(MposReceivablesActivity.this, "网络请求失败，请稍后重试", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A new map is built on every call; amount is the trimmed text as typed, for
                // example " 12.50 " is sent as "12.50".
                Map<String, String> map = new HashMap<>();
                map.put("custId", glshInfo.getCustId());
                map.put("merchantNo", glshInfo.getMerchantNo());
                map.put("phoneNumber", glshInfo.getTelephone());
                map.put("productName", "示例商户");
                map.put("productDesc", "拉卡拉收款Android");
                map.put("amount", editAmount.getText().toString().trim());
                // deviceCode is whatever Tools.getUdid returns for this activity.
                map.put("deviceCode", Tools.getUdid(MposReceivablesActivity.this));
                Log.e("1111111111111111", map.toString());
                return map;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * 获取信息后的信息解析
     *
     * @param response
     */
    private void analyzeBeforeInfoJson(String response) {
        try {
            JSONObject rdata = new JSONObject(response);
            // optInt yields 0 when rtState is absent, which takes the success branch.
            int rtstate = rdata.optInt("rtState");
            String msg = rdata.optString("rtMsrg");
            if (rtstate == 0) {
                // getString throws JSONException when rtData is missing, which leads to the catch
                // branch, where the dialog is cancelled and a parse-failure toast is shown.
                String rtData = rdata.getString("rtData");
                Log.e("1111111111111111",rtData);
                startSdk(rtData);
            } else {
                ToastUtils.showToast(MposReceivablesActivity.this, msg, 0);
            }
            // The dialog is cancelled only after startSdk returns, on both the success and the
            // message branch.
            customProgressDialog.cancel();
        } catch (JSONException e) {
            e.printStackTrace();
            customProgressDialog.cancel();
            ToastUtils.showToast(MposReceivablesActivity.this, "数据解析失败，请稍后重试", 0);
        }
    }

    /**
     * voucherInfo is the rtData string exactly as the server returned it; results arrive through
     * listener.
     */
    private void startSdk(String voucherInfo) {
        lakalaPayment.startPayment(MposReceivablesActivity.this, listener, voucherInfo);
    }

    /**
     * Set when the activity is constructed, so it is non-null before startSdk can run.
     */
    BusinessListener listener = new BusinessListener() {
        @Override
        public void onBusinessSucceed(BusinessCode businessCode, String param) {
            Log.e("111111111111111", "onBusiness" + param);
            // A successful payment closes this screen.
            finish();
        }

        @Override
        public void onBusinessFailed(BusinessCode businessCode, String param,
                                     String errMsg) {
            ToastUtils.showToast(MposReceivablesActivity.this, "on Failed" + param + "\n" + errMsg, 0);
            Log.e("111111111111111", "on Failed" + param + "\n" + errMsg);
        }

        @Override
        public void onBusinessTimeout(BusinessCode businessCode) {
            ToastUtils.showToast(MposReceivablesActivity.this, "Timeout" + businessCode, 0);
            Log.e("111111111111111", "Timeout" + businessCode);
        }

        @Override
        public void onInterrupted(BusinessCode businessCode, int code, String error) {
            // An interruption is only logged; the screen stays open with the same amount, so
            // complete can be tapped again.
            Log.e("111111111111111", "onInterrupted" + error);
        }

    };
}
