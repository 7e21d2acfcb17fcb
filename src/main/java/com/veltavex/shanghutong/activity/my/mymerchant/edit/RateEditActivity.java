/*
 * Lets the user edit four rate values of a merchant (sent as chargeFee, capValue, creditChargeFee
 * and creditDrawFee) and post them as a save or a submission. onCreate binds the views, initView
 * reads the MerchantInfoUpdate from the Intent and its identifiers, and showInfo fills the inputs
 * from it. After a confirmation dialog, judgeInfo captures the trimmed inputs, saveInfo posts them
 * together with two values copied unchanged from the original object, and saveAnalyzeJson closes
 * the screen only when Tools.judgeRtState accepts the reply.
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

public class RateEditActivity extends BaseActivity {


    @BindView(R.id.al_back1)
    ImageView alBack1;
    @BindView(R.id.text_Preservation)
    TextView textPreservation;
    @BindView(R.id.edit_debitCardrate)
    EditText editDebitCardrate;
    @BindView(R.id.edit_debitCardfeng)
    EditText editDebitCardfeng;
    @BindView(R.id.edit_creditCardrate)
    EditText editCreditCardrate;
    @BindView(R.id.edit_d0rate)
    EditText editD0rate;
    @BindView(R.id.btn_Commit)
    Button btnCommit;
    /**
     * Set once in initView from the launching Intent; showInfo and getParams both read it.
     */
    private MerchantInfoUpdate merchantInfoUpdate;
    private String custName;
    private String custId;//商铺编号
    private String changeId;
    /**
     * These four hold the trimmed input text taken by judgeInfo; getParams reads them when Volley
     * builds the body, so they must be set before the request is queued.
     */
    private String strDebitCardrate;
    private String strDebitCardfeng;
    private String strCreditCardrate;
    private String strD0rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rateedit);
        // Views are bound first because showInfo writes into the input fields.
        ButterKnife.bind(this);
        initView();
        //加载要修改的信息
        showInfo();
    }
    private void initView() {
        // Precondition: the Intent carries a MerchantInfoUpdate under "info"; without it the cast
        // yields null and the getter calls below throw NullPointerException.
        merchantInfoUpdate = (MerchantInfoUpdate) getIntent().getSerializableExtra("info");
        custId = merchantInfoUpdate.getCustId() + "" ;
        custName = merchantInfoUpdate.getCustName();
        changeId = merchantInfoUpdate.getChangeId();
    }

    private void showInfo() {
        // Inputs start from the current values, so an untouched field is sent back as it was.
        editDebitCardrate.setText(merchantInfoUpdate.getChargeFee()+"");
        editDebitCardfeng.setText(merchantInfoUpdate.getCapValue()+"");
        editCreditCardrate.setText(merchantInfoUpdate.getCreditChargeFee()+"");
        // editD0rate is filled from creditDrawFee and its text is sent back under the same
        // creditDrawFee key.
        editD0rate.setText(merchantInfoUpdate.getCreditDrawFee()+"");
    }

    @OnClick({R.id.al_back1, R.id.text_Preservation, R.id.btn_Commit})
    public void onClick(View view) {
        // The three clickable views share this handler, told apart by id; the back icon closes
        // without sending.
        switch (view.getId()) {
            case R.id.al_back1:
                finish();
                break;
            case R.id.text_Preservation:
                // Save and commit differ only in their dialog text and the billStatus passed on:
                // "1" for save, "2" for commit. Cancel sends nothing.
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
        // Values are read only after confirmation and are just trimmed, not parsed, before being
        // sent.
        strDebitCardrate = editDebitCardrate.getText().toString().trim();
        strDebitCardfeng = editDebitCardfeng.getText().toString().trim();
        strCreditCardrate = editCreditCardrate.getText().toString().trim();
        strD0rate = editD0rate.getText().toString().trim();
        saveInfo(billStatus);
    }

    /**
     * 保存
     *
     */
    private void saveInfo(final String billStatus) {
        // The stored session id travels as a JSESSIONID cookie in the request headers.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST,
                headers,
                "https://app.merchant-portal.example/core/funcs/crma/change/act/changeRate/savechangerate.act",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        saveAnalyzeJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("222222222222", error.toString());
                // On an error the user gets a toast and the screen stays open with the edits, so
                // the save can be retried.
                ToastUtils.showToast(RateEditActivity.this, "保存失败,请检查网络后重试", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("changeId", changeId);
                params.put("custId", custId);
                // Unlike the limit screen's request, custName is sent here too.
                params.put("custName", custName);
                params.put("chargeFee", strDebitCardrate);
                params.put("capValue", strDebitCardfeng);
                // drawFee and creditCapValue have no input on this screen, so their original
                // values from merchantInfoUpdate are sent back unchanged.
                params.put("drawFee", merchantInfoUpdate.getDrawFee()+"");
                params.put("creditChargeFee", strCreditCardrate);
                params.put("creditCapValue", merchantInfoUpdate.getCreditCapValue()+"");
                params.put("creditDrawFee", strD0rate);
                params.put("billStatus", billStatus);
                return params;
            }
        };
        // DefaultRetryPolicy(timeout ms, retries, backoff multiplier): a 500000 ms timeout with no
        // retries, so a failed post is reported once through the error listener.
        myStringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1));
        mRequestQueue.add(myStringRequest);
    }
    /**
     * 保存的json解析
     *
     */
    private void saveAnalyzeJson(String response) {
        try {
            JSONObject save = new JSONObject(response);
            // optInt and optString never throw on a missing key: a missing rtState reads as 0 and
            // a missing rtMsrg as empty text.
            int rtState = save.optInt("rtState");
            String rtMsrg = save.optString("rtMsrg");
            boolean isSucess = Tools.judgeRtState(rtState, this, this);
            if (isSucess) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                // The screen closes only when judgeRtState accepts the state; otherwise it stays
                // open.
                finish();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON only prints a stack trace, with no message to the
            // user.
            e.printStackTrace();
        }
    }
}
