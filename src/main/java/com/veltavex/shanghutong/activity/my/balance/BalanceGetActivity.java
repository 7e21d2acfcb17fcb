/*
 * Lets the user request a withdrawal from their balance to a chosen bank card. onCreate binds the
 * views and loads the user's real name and ID number. onResume reloads the balance and clears the
 * amount field. Choosing the bank field opens MyBankCActivity, which sends back a MyBankCard with
 * result code 6. Commit first checks the input with judgeInfo, then posts name, ID number, bank,
 * account and amount with an MD5 sign. On success it opens BalanceGetComActivity. The fields
 * filled by these replies (balance, card details, name, ID number) are read later when the user
 * presses commit.
 */
package com.veltavex.shanghutong.activity.my.balance;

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
import com.veltavex.shanghutong.activity.my.mybankcard.MyBankCActivity;
import com.veltavex.shanghutong.bean.MyBankCard;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceGetActivity extends BaseActivity {


    @BindView(R.id.abg_back)
    ImageView abgBack;
    @BindView(R.id.edit_bankName)
    EditText editBankName;
    @BindView(R.id.edit_applyMoney)
    EditText editApplyMoney;
    @BindView(R.id.text_balance)
    TextView textBalance;
    @BindView(R.id.text_all)
    TextView textAll;
    @BindView(R.id.but_commit)
    Button butCommit;

    /**
     * Set by analyze from the user-info reply. It fills the amount when "all" is tapped and is the
     * upper limit that judgeInfo checks.
     */
    private double balance;
    private CustomProgressDialog customProgressDialog;
    private MyBankCard myBankCard;
    /**
     * cardNo and bank come from the picked card, and bankName is its display form. applymoney is
     * captured by judgeInfo and then read by the request parameters and the success screen.
     */
    private String cardNo, bank, applymoney,bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_get);
        ButterKnife.bind(this);
        init();
        getRealName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInfo();
        // Runs on every return to this screen, such as coming back from the card picker, so a
        // previously typed amount never carries over.
        editApplyMoney.setText("");
    }

    private void init() {
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setMessage("正在上传资料,请稍后");
        customProgressDialog.setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.abg_back, R.id.edit_bankName, R.id.text_all, R.id.but_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.abg_back:
                finish();
                break;
            case R.id.edit_bankName:
                Intent intent = new Intent(this,MyBankCActivity.class);
                intent.putExtra("type","1");
                // Request code 6, but onActivityResult checks only resultCode 6, so the picker
                // must finish with that result for the card to be applied.
                startActivityForResult(intent,6);
                break;
            case R.id.text_all:
                // Uses Double's string form of the balance, for example 12.5 gives "12.5" and 100
                // gives "100.0". judgeInfo can parse both.
                editApplyMoney.setText(balance + "");
                break;
            case R.id.but_commit:
                if (judgeInfo()) {
                    commit();
                }
                break;
        }
    }

    /**
     *检查信息
     * @return
     */
    private boolean judgeInfo() {
        // Stored in the field so commit and analyzeJson send and show exactly the text that was
        // validated.
        applymoney = editApplyMoney.getText().toString().trim();
        double douapplymoney;
        if(TextUtils.isEmpty(applymoney)){
            douapplymoney = 0;
        }else{
            try {
                douapplymoney = Double.parseDouble(applymoney);
            } catch (NumberFormatException e) {
                ToastUtils.showToast(this,"请输入提现金额",Toast.LENGTH_SHORT);
                return false;
            }
        }
        // The checks run in order: card chosen, amount present, amount within balance. The first
        // failure shows its own toast and stops.
        if(TextUtils.isEmpty(cardNo)){
            ToastUtils.showToast(this,"请选择银行",Toast.LENGTH_SHORT);
            return false;
        }

        if(TextUtils.isEmpty(applymoney)){
            ToastUtils.showToast(this,"请输入提现金额",Toast.LENGTH_SHORT);
            return false;
        }

        // Only an amount strictly above the balance is refused. With a balance of 50, "50" passes
        // and "50.01" is rejected.
        if(balance<douapplymoney){
            ToastUtils.showToast(this,"输入金额超过您的当前金额",Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==6){
            myBankCard = (MyBankCard) data.getSerializableExtra("bank");
            cardNo = myBankCard.getCardNo();
            bank = myBankCard.getBankName();
            // Appends the last four digits of the card number. For a number ending in 1234 this
            // shows the bank name followed by "(1234)". Card numbers shorter than four characters
            // would make substring throw.
            bankName = myBankCard.getBankName()+"("+cardNo.substring(cardNo.length()-4,cardNo.length())+")";
            editBankName.setText(bankName);
        }

    }

    private void commit() {
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, append,
                "https://app.pay-portal.example/core/funcs/fima/applycash/act/applycashact/insertapplycash.act;", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                customProgressDialog.dismiss();
                analyzeJson(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(BalanceGetActivity.this, "上传失败，请检查网络连接", Toast.LENGTH_SHORT);
                customProgressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("name", realname);
                map.put("idcard", idcard);
                map.put("bankname", bank);
                map.put("accountno", cardNo);
                map.put("applymoney", applymoney);
                // The sign is the MD5 of the same five values as the form fields, in the fixed
                // order name, idcard, bankname, accountno, applymoney. realname and idcard come
                // from the earlier getRealName reply.
                map.put("sign",Tools.getMD5("name="+realname+"&idcard="+idcard+"&bankname="
                        +bank+"&accountno="+cardNo+"&applymoney="+applymoney));
                return map;
            }
        };
        mRequestQueue.add(stringRequest);

    }

    private void analyzeJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState,this,BalanceGetActivity.this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            // State 0 means the withdrawal was accepted. The completion screen receives the
            // display bank name and the amount text exactly as the user entered it.
            if(rtState==0) {
                Intent intent = new Intent(this,BalanceGetComActivity.class);
                intent.putExtra("bankName",bankName);
                intent.putExtra("applymoney",applymoney);
                startActivity(intent);
            }else{
                ToastUtils.showToast(this,rtMsrg,Toast.LENGTH_SHORT);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Filled by realNameJson only when that reply has state 0. They are sent and signed by commit.
     */
    private String idcard;
    private String realname;

    /**
     * 获取实名信息
     */
    private void getRealName() {
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        final MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, append,
                "https://app.pay-portal.example/core/funcs/moma/realnameinfo/act/realnameinfoact/getrealnameinfo.act;", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "onResponse: " + s);
                realNameJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
               customProgressDialog.cancel();
                ToastUtils.showToast(BalanceGetActivity.this, "数据加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No body fields are sent; the request relies only on the session cookie in the
                // header.
                Map<String, String> map = new HashMap<>();

                return map;
            }
        };
        mRequestQueue.add(stringRequest);
    }


    private void realNameJson(String result) {
        try {
            JSONObject jsonobject = new JSONObject(result);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            // Any non-empty server message is shown, even when the state is 0.
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            }
            Tools.judgeRtState(rtState, this, BalanceGetActivity.this);

            if (rtState == 0) {
                // rtData is read as a string and parsed again. getString throws JSONException if
                // idcard or realname is absent, and that exception is caught below.
                String rtData = jsonobject.optString("rtData");
                JSONObject json = new JSONObject(rtData);
                idcard = json.getString("idcard");
                realname = json.getString("realname");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed outside the try, so the loading dialog closes whether or not parsing succeeds.
        customProgressDialog.cancel();
    }


    /**
     * Runs without a progress dialog. It only refreshes the balance shown and the limit used by
     * judgeInfo.
     */
    private void getInfo() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, append,
                "https://app.pay-portal.example/core/funcs/moma/appuser/act/appuseract/getappuserbasicinfo.act;?ver=" + Tools.getVersionCode(this),
                new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("123", "onResponse: " + s);
                analyze(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showToast(BalanceGetActivity.this, "数据加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Adds no fields of its own and returns whatever MyStringRequest supplies.
                return super.getParams();
            }
        };

        mRequestQueue.add(stringRequest);
    }

    private void analyze(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            Tools.judgeRtState(rtState, this, BalanceGetActivity.this);
            JSONObject rtData = jsonObject.optJSONObject("rtData");
            balance = rtData.optDouble("balance");

            int bankTotal = rtData.optInt("bankTotal");
            // Shows the freshly parsed balance, for example a balance of 12.5 displays as "我的余额
            // 12.5元".
            textBalance.setText("我的余额  " + balance + "元");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
