/*
 * Lets the user edit a merchant's six limit values (sent as perLimit, dayLimit, monthLimit,
 * creditPerLimit, creditDayLimit and creditMonthLimit) and send them to the server either as a
 * save or as a submission. onCreate binds the views, initView takes the MerchantInfoUpdate passed
 * in the Intent and pulls out its identifiers, and showInfo fills the inputs from it. After a
 * confirmation dialog, judgeInfo copies the trimmed inputs into fields, saveInfo posts them with
 * the session cookie, and saveAnalyzeJson reads the reply and closes the screen only when
 * Tools.judgeRtState accepts the returned state.
 */
package com.veltavex.shanghutong.activity.my.mymerchant.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.MerchantInfoUpdate;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitEditActivity extends BaseActivity {

    @BindView(R.id.al_back1)
    ImageView alBack1;
    @BindView(R.id.text_Preservation)
    TextView textPreservation;
    @BindView(R.id.edit_debitdSingleLimit)
    EditText editDebitdSingleLimit;
    @BindView(R.id.edit_debitdSingleDayLimit)
    EditText editDebitdSingleDayLimit;
    @BindView(R.id.edit_debitdSingleMonthLimit)
    EditText editDebitdSingleMonthLimit;
    @BindView(R.id.edit_creditSingleLimit)
    EditText editCreditSingleLimit;
    @BindView(R.id.edit_creditSingleDayLimit)
    EditText editCreditSingleDayLimit;
    @BindView(R.id.edit_creditSingleMonthLimit)
    EditText editCreditSingleMonthLimit;
    @BindView(R.id.btn_Commit)
    Button btnCommit;
    /**
     * Set once in initView from the launching Intent and read by showInfo to fill the inputs.
     */
    private MerchantInfoUpdate merchantInfoUpdate;
    private String custName;
    private String custId;//商铺编号
    /**
     * changeId and custId identify the record being changed and go with every save request.
     */
    private String changeId;
    /**
     * These six hold the trimmed input text taken by judgeInfo; getParams reads them when Volley
     * builds the request body, so they must be set before the request is queued.
     */
    private String strDebitdSingleLimit;
    private String strDebitdSingleDayLimit;
    private String strDebitdSingleMonthLimit;
    private String strCreditSingleLimit;
    private String strCreditSingleDayLimit;
    private String strCreditSingleMonthLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limitedit);
        // Views must be bound before showInfo runs, because showInfo writes straight into the
        // input fields.
        ButterKnife.bind(this);
        initView();
        showInfo();

    }

    private void initView() {
        // Precondition: the launching Intent carries a MerchantInfoUpdate under the key "info"; if
        // it is absent the cast yields null and the getter calls below throw NullPointerException.
        merchantInfoUpdate = (MerchantInfoUpdate) getIntent().getSerializableExtra("info");
        // String concatenation turns the id into text whatever its declared type, since request
        // parameters are strings.
        custId = merchantInfoUpdate.getCustId() + "" ;
        custName = merchantInfoUpdate.getCustName();
        changeId = merchantInfoUpdate.getChangeId();
    }

    private void showInfo() {
        // Each input starts with the current value, so a field the user leaves alone is sent back
        // as it was.
        editDebitdSingleLimit.setText(merchantInfoUpdate.getPerLimit()+"");
        editDebitdSingleDayLimit.setText(merchantInfoUpdate.getDayLimit()+"");
        editDebitdSingleMonthLimit.setText(merchantInfoUpdate.getMonthLimit()+"");
        editCreditSingleLimit.setText(merchantInfoUpdate.getCreditPerLimit()+"");
        editCreditSingleDayLimit.setText(merchantInfoUpdate.getCreditDayLimit()+"");
        editCreditSingleMonthLimit.setText(merchantInfoUpdate.getCreditMonthLimit()+"");
    }

    @OnClick({R.id.al_back1, R.id.text_Preservation, R.id.btn_Commit})
    public void onClick(View view) {
        // All three clickable views land here and are told apart by id; the back icon closes the
        // screen without sending anything.
        switch (view.getId()) {
            case R.id.al_back1:
                finish();
                break;
            case R.id.text_Preservation:
                // Save and commit differ only in their dialog text and in the billStatus passed
                // on: "1" for save, "2" for commit. Cancel just closes the dialog and nothing is
                // sent.
                new AlertDialog.Builder(this)
                        .setMessage("是否保存?")
                        .setTitle("提示")
                        .setPositiveButton("保存",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                judgeInfo("1");
                            }
                        }).setNegativeButton("取消",null)
                        .show();
                break;
            case R.id.btn_Commit:
                new AlertDialog.Builder(this)
                        .setMessage("是否提交?")
                        .setTitle("提示")
                        .setPositiveButton("提交",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                judgeInfo("2");
                            }
                        }).setNegativeButton("取消",null)
                        .show();
                break;
        }
    }
    /**
     * 读取输入的信息并保存
     */
    private void judgeInfo(String billStatus) {
        // Inputs are read only once the user confirms, and they are only trimmed, with no parsing
        // here, so the text goes to the server as typed.
        strDebitdSingleLimit = editDebitdSingleLimit.getText().toString().trim();
        strDebitdSingleDayLimit = editDebitdSingleDayLimit.getText().toString().trim();
        strDebitdSingleMonthLimit = editDebitdSingleMonthLimit.getText().toString().trim();
        strCreditSingleLimit = editCreditSingleLimit.getText().toString().trim();
        strCreditSingleDayLimit = editCreditSingleDayLimit.getText().toString().trim();
        strCreditSingleMonthLimit = editCreditSingleMonthLimit.getText().toString().trim();
        saveInfo(billStatus);
    }

    /**
     * 保存
     *
     */
    private void saveInfo(final String billStatus) {
        // The stored session id is sent as a JSESSIONID cookie in the request headers.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        // MyStringRequest takes the method, headers, URL and the two listeners; this anonymous
        // subclass adds the form fields through getParams.
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST,
                headers,
                "https://app.merchant-portal.example/core/funcs/crma/change/act/changeQuota/savechangequota.act",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw reply is logged, then parsed; parse errors are handled inside
                        // saveAnalyzeJson.
                        Log.e(TAG, response);
                        saveAnalyzeJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("222222222222", error.toString());
                // On a network or HTTP error the user sees a toast and the screen stays open with
                // the edits intact, so the save can be tried again.
                ToastUtils.showToast(LimitEditActivity.this, "保存失败,请稍后重试", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("changeId", changeId);
                params.put("custId", custId);
                params.put("perLimit", strDebitdSingleLimit);
                params.put("dayLimit", strDebitdSingleDayLimit);
                params.put("monthLimit", strDebitdSingleMonthLimit);
                params.put("creditPerLimit", strCreditSingleLimit);
                params.put("creditDayLimit", strCreditSingleDayLimit);
                params.put("creditMonthLimit", strCreditSingleMonthLimit);
                params.put("billStatus", billStatus);
                return params;
            }
        };
        // DefaultRetryPolicy takes an initial timeout in milliseconds, a retry count and a backoff
        // multiplier: here 500000 ms, no retries and a multiplier of 1, so a failed or timed-out
        // post reaches the error listener once.
        myStringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1));
        // mRequestQueue is inherited; add returns at once and the result arrives later through the
        // listeners above.
        mRequestQueue.add(myStringRequest);
    }
    /**
     * 保存的json解析
     *
     */
    private void saveAnalyzeJson(String response) {
        try {
            JSONObject save = new JSONObject(response);
            // optInt and optString do not throw on a missing key: a missing rtState reads as 0 and
            // a missing rtMsrg as empty text, and both still go through the check below.
            int rtState = save.optInt("rtState");
            String rtMsrg = save.optString("rtMsrg");
            // Tools.judgeRtState decides whether rtState means success; when it returns false
            // nothing more happens here and the screen stays open.
            boolean isSucess = Tools.judgeRtState(rtState, this, this);
            if (isSucess) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                // The server's message is shown and the screen closes only after an accepted save
                // or commit.
                finish();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON only prints a stack trace; the user gets no message
            // and the screen stays open.
            e.printStackTrace();
        }
    }
}
