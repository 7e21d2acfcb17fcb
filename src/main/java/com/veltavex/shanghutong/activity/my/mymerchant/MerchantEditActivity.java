/*
 * Screen for editing a merchant's settlement card, bank, branch, email and main business, which it
 * then sends to the server. initView fills the fields from the MerchantInfoUpdate extra "info" and
 * registers a local broadcast receiver that delivers the chosen branch. A picked card comes back
 * through onActivityResult, and the main business is read from SPUtils when the screen resumes.
 * Save and submit both validate the visible values with judgeInfo, copy them into fields and post
 * them with saveInfo; the two differ only in billStatus "1" or "2".
 */
package com.veltavex.shanghutong.activity.my.mymerchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.BankSearchActivity;
import com.veltavex.shanghutong.activity.home.mposopen.MainBusChooseActivity;
import com.veltavex.shanghutong.activity.my.mybankcard.MyBankCActivity;
import com.veltavex.shanghutong.bean.BankSearchInfoListBean;
import com.veltavex.shanghutong.bean.MerchantInfoUpdate;
import com.veltavex.shanghutong.bean.MyBankCard;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantEditActivity extends BaseActivity {
    @BindView(R.id.al_back1)
    ImageView alBack1;
    @BindView(R.id.text_Preservation)
    TextView textPreservation;
    @BindView(R.id.text_bankName)
    TextView textBankName;
    @BindView(R.id.text_ZhibankName)
    TextView textZhibankName;
    @BindView(R.id.text_accountNo)
    TextView textAccountNo;
    @BindView(R.id.text_email)
    EditText textEmail;
    @BindView(R.id.text_mainBusiness)
    TextView textMainBusiness;
    @BindView(R.id.btn_Commit)
    Button btnCommit;
    /**
     * Read from the "info" extra and never reassigned; it supplies cateid, custId, custName and
     * changeId, which go into the request unchanged.
     */
    private MerchantInfoUpdate merchantInfoUpdate;
    private int cateid;
    private String custId;
    private String custName;
    private String changeId;
    private BankSearchInfoListBean bankSearchInfoListBean;
    private MyBankCard myBankCard;
    /**
     * accountno through mainbusiness are refilled from the views by judgeInfo just before each
     * request, so getParams sends the values that passed validation.
     */
    private String accountno;
    private String bankName;
    private String subbank;
    private String email;
    private String mainbusiness;
    /**
     * bankid and bankno start from the intent data; bankno is cleared when a card from a different
     * bank is picked and replaced when a branch is received.
     */
    private String bankid;
    private String bankno;
    private String mccno;
    private MposPerInfoReceiver myBroadCast;
    private IntentFilter filter;
    /**
     * Only local broadcasts with this action reach MposPerInfoReceiver and getInfo.
     */
    private static final String ACTION = "MposMertInfoActivityBroadCast";
    /**
     * Set when the main-business picker is opened so that the next onResume reloads the choice; it
     * is reset before reading, so later resumes skip the reload.
     */
    private boolean isGetMainBuss = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchantedit);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isGetMainBuss) {
            isGetMainBuss = false;
            getmainbusiness();
        }
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so branch broadcasts are handled for the
        // whole life of the activity, even while another screen is in front.
        myBroadCast = new MposPerInfoReceiver();
        filter = new IntentFilter();
        /* 动态注册广播 */
        filter.addAction(ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadCast, filter);

        // The activity needs the "info" extra; the reads below use it directly.
        merchantInfoUpdate = (MerchantInfoUpdate) getIntent().getSerializableExtra("info");
        cateid = merchantInfoUpdate.getCateId();
        // Appending "" turns the customer id into the string the request map needs.
        custId = merchantInfoUpdate.getCustId() + "";
        custName = merchantInfoUpdate.getCustName();
        changeId = merchantInfoUpdate.getChangeId();
        textAccountNo.setText(merchantInfoUpdate.getAccountNo());
        textBankName.setText(merchantInfoUpdate.getBank());
        textZhibankName.setText(merchantInfoUpdate.getSubbank());
        textEmail.setText(merchantInfoUpdate.getEmail());
        textMainBusiness.setText(merchantInfoUpdate.getMainBusiness());
        bankid = merchantInfoUpdate.getBankid();
        bankno = merchantInfoUpdate.getBankno();
    }


    private void getmainbusiness() {
        // Both values default to empty, and an empty value leaves the current field and label as
        // they are, so only a stored choice replaces the earlier one.
        String mccno = (String) SPUtils.get(MerchantEditActivity.this, "mccno", "");
        String mainbusiness = (String) SPUtils.get(MerchantEditActivity.this, "mccName", "");
        if (!TextUtils.isEmpty(mccno))
            this.mccno = mccno;
        if (!TextUtils.isEmpty(mainbusiness)) {
            this.mainbusiness = mainbusiness;
            textMainBusiness.setText(mainbusiness);
        }
    }


    @OnClick({R.id.al_back1, R.id.text_Preservation, R.id.text_bankName, R.id.text_ZhibankName,
            R.id.text_accountNo, R.id.text_mainBusiness, R.id.btn_Commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.al_back1:
                finish();
                break;
            case R.id.text_Preservation://保存
                // judgeInfo runs before the dialog is shown and copies the view text into the
                // fields that getParams later reads.
                if (judgeInfo()) {
                    new AlertDialog.Builder(this).setMessage("是否保存?").setTitle("提示")
                            .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Save sends billStatus "1" and submit sends "2"; the request
                                    // is otherwise the same.
                                    saveInfo("1");
                                }
                            }).setNegativeButton("取消", null).show();
                }
                break;
            case R.id.btn_Commit://提交
                if (judgeInfo()) {
                    new AlertDialog.Builder(this).setMessage("是否提交?").setTitle("提示")
                            .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    saveInfo("2");
                                }
                            }).setNegativeButton("取消", null).show();
                }
                break;
            case R.id.text_accountNo:
                Intent intent = new Intent(MerchantEditActivity.this, MyBankCActivity.class);
                intent.putExtra("type", "1");
                // The picked card is handled in onActivityResult, which matches on result code 6.
                startActivityForResult(intent, 6);
                break;
            case R.id.text_ZhibankName:
                // Branch search needs a card picked on this screen; the card data loaded from
                // "info" does not set myBankCard, so the user must choose a card first.
                if (myBankCard != null) {
                    Intent intent1 = new Intent(MerchantEditActivity.this, BankSearchActivity.class);
                    intent1.putExtra("type", "add");
                    intent1.putExtra("bank", myBankCard);
                    // Started without waiting for a result; the chosen branch arrives through
                    // MposPerInfoReceiver and getInfo.
                    startActivity(intent1);
                } else {
                    ToastUtils.showToast(this, "请选择结算账号", 0);
                }
                break;
            case R.id.text_mainBusiness://主营业务
                Intent intent2 = new Intent(MerchantEditActivity.this, MainBusChooseActivity.class);
                intent2.putExtra("cateid", cateid + "");
                startActivity(intent2);
                // The flag is set after the picker is started, so the onResume that follows the
                // return reloads the stored choice.
                isGetMainBuss = true;
                break;
        }
    }


    /**
     * Checks account, bank, branch, email and main business in that order and shows a toast for
     * the first empty one; trim makes text of only spaces count as empty. For example, with
     * account and bank filled and branch blank, it shows the branch message and returns false
     * without checking email.
     */
    private boolean judgeInfo() {
        accountno = textAccountNo.getText().toString().trim();
        bankName = textBankName.getText().toString().trim();
        subbank = textZhibankName.getText().toString().trim();
        email = textEmail.getText().toString().trim();
        mainbusiness = textMainBusiness.getText().toString().trim();
        if (TextUtils.isEmpty(accountno)) {
            ToastUtils.showToast(MerchantEditActivity.this, "请选择结算卡号", 0);
            return false;
        }
        if (TextUtils.isEmpty(bankName)) {
            ToastUtils.showToast(MerchantEditActivity.this, "请选择开户银行", 0);
            return false;
        }
        if (TextUtils.isEmpty(subbank)) {
            ToastUtils.showToast(MerchantEditActivity.this, "请选择开户支行", 0);
            return false;
        }
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(MerchantEditActivity.this, "请填写电子邮箱", 0);
            return false;
        }
        if (TextUtils.isEmpty(mainbusiness)) {
            ToastUtils.showToast(MerchantEditActivity.this, "请选择主营业务", 0);
            return false;
        }
        return true;
    }


    /**
     * 商户信息修改
     */
    private void saveInfo(final String billStatus) {
        // The stored session id is sent as the JSESSIONID cookie with the request.
        String jsessionid = (String) SPUtils.get(MerchantEditActivity.this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        final MyStringRequest request1 = new MyStringRequest(Request.Method.POST, headers, "https://app.payserver.example/core/funcs/crma/change/act/changeMerchant/savechangemerchant.act", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                saveAnalyzeJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("222222222222", volleyError.toString());
                ToastUtils.showToast(MerchantEditActivity.this, "网络异常，请稍后重试", 0);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map1 = new HashMap<>();
                map1.put("changeId", MerchantEditActivity.this.changeId);
                map1.put("custId", MerchantEditActivity.this.custId);
                map1.put("custName", MerchantEditActivity.this.custName);
                map1.put("bankId", MerchantEditActivity.this.bankid);
                map1.put("bank", MerchantEditActivity.this.bankName);
                map1.put("bankNo", MerchantEditActivity.this.bankno);
                map1.put("subBank", MerchantEditActivity.this.subbank);
                map1.put("email", MerchantEditActivity.this.email);
                map1.put("settleAccount", MerchantEditActivity.this.accountno);
                map1.put("billStatus", billStatus);
                map1.put("mainBusiness", MerchantEditActivity.this.mainbusiness);
                return map1;
            }
        };
        // 超时时间500000毫秒，不重试
        request1.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                1.0f));
        // mRequestQueue comes from BaseActivity; Volley delivers the listeners on the main thread,
        // where saveAnalyzeJson can show toasts and finish.
        mRequestQueue.add(request1);
    }

    private void saveAnalyzeJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // optInt returns 0 when rtState is missing, and judgeRtState then decides on that 0.
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // The server message is shown and the screen closed only when judgeRtState accepts the
            // state; otherwise the screen stays open. A body that is not JSON is only printed as a
            // stack trace.
            if (Tools.judgeRtState(rtState, MerchantEditActivity.this, MerchantEditActivity.this)) {
                    ToastUtils.showToast(MerchantEditActivity.this, rtMsrg, 0);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the card's bank and number. If the card's bank id differs from bankid, the old
        // branch text and bankno are cleared because they belong to the other bank; for example,
        // bankid "3" and a card with bank id 5 clears the branch, while bank id 3 keeps it.
        if (resultCode == 6) {
            myBankCard = (MyBankCard) data.getSerializableExtra("bank");
            textBankName.setText(myBankCard.getBankName());
            textAccountNo.setText(myBankCard.getCardNo() + "");
            String newBankId = myBankCard.getBankId() + "";
            if (!TextUtils.equals(newBankId, bankid)) {
                textZhibankName.setText("");
                bankno = "";
            }
            bankid = newBankId;
        }
    }


    /**
     * 获取开户支行信息
     */
    private void getInfo(Intent intent) {
        // The branch comes in the broadcast extra "BankSearchInfoListBean"; its bank number
        // replaces whatever bankno held before.
        bankSearchInfoListBean = (BankSearchInfoListBean) intent.getSerializableExtra("BankSearchInfoListBean");
        Log.i("info", "1111111111 = " + bankSearchInfoListBean.getBankNo());
        textZhibankName.setText(bankSearchInfoListBean.getSubBank());
        bankno = bankSearchInfoListBean.getBankNo();
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so getInfo is no longer called once the activity is
        // torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadCast);
        super.onDestroy();
    }

    /**
     * 广播接收器
     */
    public class MposPerInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getInfo(intent);
        }
    }
}
