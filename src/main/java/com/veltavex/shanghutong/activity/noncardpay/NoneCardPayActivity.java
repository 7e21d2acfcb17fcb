/*
 * Screen where a merchant types an amount and requests a card-less collection. A text watcher
 * keeps the typed amount in inputMoney and echoes it to a total label; tapping the receipt button
 * checks the amount is at least 10, disables the button and starts a two-step network flow. judge
 * posts a fee check, anylizeCheck either asks the user to accept an activation fee through a
 * dialog or goes straight to submit, and submit posts amount, stored source, stored order code and
 * device code, after which analyze opens the returned url in RollPicClickActivity. Both requests
 * send the stored session id as a JSESSIONID cookie, and failure or refusal paths make the button
 * clickable again.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无卡收款页面
 */
public class NoneCardPayActivity extends BaseActivity {

    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.anp_et_money)
    EditText anpEtMoney;
    @BindView(R.id.anp_rl_type)
    RelativeLayout anpRlType;
    @BindView(R.id.tv_counts)
    TextView tvCounts;
    @BindView(R.id.anp_counts)
    TextView anpCounts;
    @BindView(R.id.anp_btn_receipt)
    Button anpBtnReceipt;
    @BindView(R.id.anp_tv_order)
    TextView anpTvOrder;
    @BindView(R.id.anp_tv_back)
    TextView anpTvBack;
    /**
     * Amount parsed from the input box; reset to 0 before every edit, so an empty or lone "."
     * entry leaves it at 0 and fails the minimum check.
     */
    private double inputMoney;
    /**
     * Category code read in onResume and sent as the mcc parameter.
     */
    private String order;
    /**
     * Read in getSource during onCreate and sent with the collection request; the value "B" also
     * changes the title.
     */
    private String source;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, not only in onCreate, so a code stored while another screen was in
        // front is shown on return; the default is "5311".
        order = (String) SPUtils.get(this, "order", "5311");
        // Codes other than the three listed leave the label's text as it was.
        switch (order) {
            case "5311":
                anpTvOrder.setText("百货公司");
                break;
            case "4511":
                anpTvOrder.setText("航空公司");
                break;
            case "4733":
                anpTvOrder.setText("大型景区售票");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonecard_pay);
        ButterKnife.bind(this);
        setListener();
        getSource();
    }

    /**
     * 为输入金额框设置监听器
     */
    private void setListener() {
        TextWatcher mTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clearing here means that when afterTextChanged does not parse, inputMoney holds
                // 0 rather than the previous amount.
                inputMoney = 0;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String result = anpEtMoney.getText().toString().trim();
                if (!(TextUtils.isEmpty(result))) {
                    // A lone "." cannot be parsed as a double, so it is skipped and the total
                    // label keeps its last text.
                    if (!".".equals(result)) {
                        inputMoney = Double.parseDouble(result);
                        // The double's own string form is shown, so "10" displays as "¥10.0" and
                        // "12.5" as "¥12.5".
                        anpCounts.setText("¥" + inputMoney);
                    }
                } else if ("".equals(result)) {
                    anpCounts.setText("¥0.00");
                }


            }
        };

        anpEtMoney.addTextChangedListener(mTextWatcher);

    }

    @OnClick({R.id.anp_tv_back, R.id.anp_rl_type, R.id.anp_btn_receipt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.anp_rl_type:
                Intent intent = new Intent(this, OrderTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.anp_tv_back:
                this.finish();
                break;
            case R.id.anp_btn_receipt:
                // The minimum is inclusive: 10 passes, 9.99 shows the toast. The button is made
                // unclickable before judge so further taps cannot start a second request while one
                // is pending.
                if (inputMoney >= 10) {
                    anpBtnReceipt.setClickable(false);
                    judge();
                } else {
                    ToastUtils.showToast(this, "请输入10元以上正确的收款金额", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private void judge() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, headerMap,
                "https://app.payhost.example/core/funcs/nocd/merchantinfo/checkCertFee.act;?ver=" + versionCode,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d(TAG, "result: " + s);
                        anylizeCheck(s);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure re-enables the button so the user can retry.
                        anpBtnReceipt.setClickable(true);
                        ToastUtils.showToast(NoneCardPayActivity.this, "加载失败，请检查网络设置，或稍后再试", Toast.LENGTH_SHORT);

                        if (!TextUtils.isEmpty(volleyError.getMessage())) {
                            Log.e(TAG, volleyError.getMessage());
                        }

                    }
                }
        );
        mRequestQueue.add(stringRequest);

    }

    private void anylizeCheck(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState, this, this);

            int rtData = jsonObject.optInt("rtData");
            String rtMsrg = jsonObject.optString("rtMsrg");

            // rtState 0 means the check succeeded; rtData 0 then leads to the fee dialog and any
            // other value submits directly, while a nonzero rtState re-enables the button and
            // shows the server message.
            if (rtState == 0) {
                if (rtData == 0) {
                    showVerifyIdentityDialog();
                } else {
                    submit();
                }
            } else {
                anpBtnReceipt.setClickable(true);
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_LONG);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showVerifyIdentityDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("友情提示")
                .setMessage("首次交易后，系统将自动扣除您5元开通费")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling ends the flow here, so the button has to be re-enabled.
                        anpBtnReceipt.setClickable(true);
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting continues with the same request used when no fee applies; the
                        // button stays disabled until analyze or the error listener handles the
                        // result.
                        submit();
                    }
                }).create();
        alertDialog.show();
    }


    // 提交收款请求
    private void submit() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Cookie", "JSESSIONID=" + jsessionid);//sessionid带到header中

        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, headerMap,
                "https://app.payhost.example/core/funcs/nocd/tradeorder/receiveAction.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "result: " + s);
                analyze(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                anpBtnReceipt.setClickable(true);
                ToastUtils.showToast(NoneCardPayActivity.this, "加载失败，请检查网络设置，或稍后再试", Toast.LENGTH_SHORT);

                if (!TextUtils.isEmpty(volleyError.getMessage())) {
                    Log.e(TAG, volleyError.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("source", source);
                // Concatenating the double gives e.g. "10.0" for an input of 10 and "12.5" for
                // 12.5.
                params.put("amount", inputMoney + "");
                params.put("mcc", order);
                // description is always sent empty.
                params.put("description", "");
                params.put("deviceCode", Tools.getUdid(NoneCardPayActivity.this));
                return params;
            }
        };

        mRequestQueue.add(stringRequest);

    }

    private void analyze(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState, this, this);

            String rtMsrg = jsonObject.optString("rtMsrg");
            // Server messages are shown only for failures and only when non-empty.
            if (rtState != 0) {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                }
            }
            if (rtState == 0) {
                // On success the button is re-enabled before navigating, so it is usable when the
                // user comes back.
                anpBtnReceipt.setClickable(true);
                JSONObject rtData = jsonObject.optJSONObject("rtData");
                String url = rtData.optString("url");

                Intent intent = new Intent(this, RollPicClickActivity.class);
                intent.putExtra("title", "收款");
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (rtState == 1) {
                anpBtnReceipt.setClickable(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getSource() {
        // The stored source selects the page title and travels with the collection request.
        source = (String) SPUtils.get(this, "source", "");
        // With no stored source the screen shows a toast and finishes; finish only schedules
        // closing, so the check below still runs.
        if (TextUtils.isEmpty(source)) {
            ToastUtils.showToast(this, "订单出错，请重新提交！", Toast.LENGTH_LONG);
            finish();
        }
        if (source.equals("B")) {
            tvTitle.setText("店主代付");
        }

    }
}
