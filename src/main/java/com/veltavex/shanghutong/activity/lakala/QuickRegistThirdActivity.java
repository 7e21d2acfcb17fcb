/*
 * Third registration step: a form for account holder, ID card, bank, sub-bank, account number,
 * device MAC and email. onCreate always requests the bank list for the DropEditText. When
 * Tools.judgeIsSubmitted(this, 2) is true, it also loads earlier step-2 data and stores an MD5
 * fingerprint of it. A local broadcast with action ACTION delivers a chosen sub-bank, which sets
 * bankno. On next, the fields are read and validated. The upload is skipped when the fingerprint
 * is unchanged; otherwise uploadInfo posts step 2 and moves to QuickRegistForthActivity. SPUtils
 * supplies the shared regid, step and jsessionid.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.BankSearchActivity;
import com.veltavex.shanghutong.adapter.BankAdapter;
import com.veltavex.shanghutong.bean.BankBean;
import com.veltavex.shanghutong.bean.BankSearchInfoListBean;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.myview.DropEditText;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.StringUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickRegistThirdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private Button btn_next;
    private EditText et_name, et_idcard, et_accountno, et_subbank, et_macaddress, et_email;
    private DropEditText et_bank;
    private TextView tv_title;//标题
    private String accountno;
    private String subbank;
    /**
     * Sub-bank text from the earlier data; judgeBankno compares against it when no broadcast bean
     * has arrived.
     */
    private String subbankBefore;
    private String macaddress;
    private String email;
    private String name;
    private String idcard;
    private String bank;
    /**
     * Bank number sent with the upload. It comes from the earlier data or the broadcast, and
     * judgeBankno clears it when the sub-bank text no longer matches its source.
     */
    private String bankno;
    /**
     * Stays "" when no earlier data was loaded, which makes onClick always upload; otherwise it
     * holds the fingerprint of the loaded fields.
     */
    private String md5 = "";
    private List<BankBean> bankList;
    private CustomProgressDialog customProgressDialog;
    private BankAdapter bankAdapter;
    /**
     * Kept as a string. It is set from loaded data or a dropdown pick and is sent as bankid.
     */
    private String bankid;
    private LinearLayout linearLayout_license;
    private MposMertInfoBroadCast myBroadCast;//自定义广播
    /**
     * The only action the receiver's filter accepts.
     */
    private static final String ACTION = "MposMertInfoActivityBroadCast";
    private TextView tv_choise;
    /**
     * Currently chosen bank, passed to BankSearchActivity. It is set from loaded data or from a
     * dropdown pick.
     */
    private BankBean bankBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //布局占满屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        setContentView(R.layout.mpos_mert_info);
        init();
        if (Tools.judgeIsSubmitted(this, 2)) {
            getInfoBefore();
        }
        // This flag text is cleared only once a non-empty bank list arrives. On network error it
        // is replaced with a failure message.
        et_bank.setFlag("正在拼命加载中,请稍后点击");
        getBank();
    }

    /**
     * 得到银行列表
     */
    private void getBank() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        String urlBase = "https://app.regservice.example/core/funcs/baio/bank/act/bankact/getbanklist.act;" + jsessionid;
        // The constructor without a method argument issues a GET.
        StringRequest request = new StringRequest(urlBase, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "onResponse: " + s);
                analyzeBankJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                et_bank.setFlag("银行列表加载失败,请返回后重试");
                ToastUtils.showToast(QuickRegistThirdActivity.this, "银行列表加载失败", 0);
            }
        });
        mRequestQueue.add(request);
    }

    private void analyzeBankJson(String s) {
        try {
            // Clearing first keeps a repeated load from duplicating entries.
            bankList.clear();
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            if (Tools.judgeRtState(rtState, this, this)) {
                String rtMsrg = jsonObject.optString("rtMsrg");
                // getJSONArray throws when rtData is missing. The catch only prints it, so the
                // list stays empty and the loading flag stays in place.
                JSONArray rtData = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < rtData.length(); i++) {
                    JSONObject json = rtData.optJSONObject(i);
                    BankBean bankBean = new BankBean();
                    bankBean.setBankId(json.optInt("bankId"));
                    bankBean.setBankName(json.optString("bankName"));
                    bankList.add(bankBean);
                }
                // The adapter is attached only when there is at least one bank.
                if (bankList.size() != 0) {
                    et_bank.setAdapter(bankAdapter);
                    et_bank.setFlag("");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getInfoBefore() {
        // The same dialog serves both this load and uploadInfo; each response path cancels it.
        customProgressDialog.setMessage("正在加载上一次填写的数据...");
        customProgressDialog.show();

        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        String urlBase = "https://app.regservice.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;" + jsessionid;
        StringRequest request = new StringRequest(Request.Method.POST, urlBase, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "getInfoBefore: " + s);
                analyzeBeforeInfoJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(QuickRegistThirdActivity.this, "加载上一次填写的数据失败", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // When no regid is stored, this request sends 0, whereas uploadInfo sends -1.
                int regid = (int) SPUtils.get(QuickRegistThirdActivity.this, "regid", 0);
                Log.d(TAG, "getParams: " + regid);
                String opertype = "add";
                map.put("opertype", opertype);
                map.put("regid", "" + regid);

                map.put("step", "2");
                // Sign order: opertype, regid, step, matching the values put in the map.
                map.put("sign", Tools.getMD5("opertype=" + opertype + "&regid=" + regid + "&step=2"));
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    private void analyzeBeforeInfoJson(String s) {
        try {
            customProgressDialog.cancel();
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");

            // The return value is ignored here; only rtState 0 fills the form.
            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, 0);
                }
                JSONObject data = jsonObject.getJSONObject("rtData");
                String name = data.optString("accountName");
                String idcard = data.optString("idCard");
                String bank = data.optString("bank");
                subbankBefore = data.optString("subBank");
                String accountno = data.optString("accountNo");
                String macaddress = data.optString("macAddress");
                String liscenstate = data.optString("licenseNumber");
                String email = data.optString("email");
                bankid = data.optString("bankId");
                bankno = data.optString("bankNo");

                et_name.setText(name);
                et_idcard.setText(idcard);
                et_bank.getmEditText().setText(bank);
                et_subbank.setText(subbankBefore);
                et_accountno.setText(accountno);
                et_macaddress.setText(macaddress);
                et_email.setText(email);
                customProgressDialog.cancel();

                bankBean = new BankBean();
                bankBean.setBankName(bank);
                // The loaded bank and id build a BankBean, so the sub-bank search works without
                // picking from the dropdown again.
                bankBean.setBankId(Integer.parseInt(bankid));

                // Fields are concatenated without separators, in the same order judgeIsUpdate
                // uses. If the user changes nothing and the loaded values carry no surrounding
                // spaces, both hashes match and the upload is skipped.
                md5 = Tools.getMD5(name + idcard + bank + subbankBefore + accountno + macaddress + email);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_write_info);
        tv_title.setText("商户注册");

        //营业执照
        linearLayout_license = (LinearLayout) findViewById(R.id.mmi_lin_license);
        // The license row is hidden; uploadInfo always sends an empty licensenumber.
        linearLayout_license.setVisibility(View.GONE);
        //广播
        myBroadCast = new MposMertInfoBroadCast();
        filter = new IntentFilter();
        filter.addAction(ACTION);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadCast, filter);

        bankList = new ArrayList<>();
        tv_choise = (TextView) findViewById(R.id.mmi_textview_choise);
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_bank = (DropEditText) findViewById(R.id.et_bank);
        et_subbank = (EditText) findViewById(R.id.et_subbank);
        et_accountno = (EditText) findViewById(R.id.et_accountno);
        et_macaddress = (EditText) findViewById(R.id.et_macaddress);
        et_email = (EditText) findViewById(R.id.et_email);
        btn_next = (Button) findViewById(R.id.btn_next);

        // Neither field takes typed input. Bank comes from the dropdown or loaded data, and
        // sub-bank from the broadcast or loaded data.
        et_bank.getmEditText().setFocusableInTouchMode(false);
        et_subbank.setFocusableInTouchMode(false);
        btn_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_choise.setOnClickListener(this);

        setListener();

        // Built around bankList, which analyzeBankJson refills in place before attaching the
        // adapter.
        bankAdapter = new BankAdapter(this, bankList);


    }

    private void setListener() {
        et_bank.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A pick updates the shown text, bankBean and bankid together, then closes the
                // popup.
                et_bank.getmEditText().setText(bankList.get(position).getBankName());
                bankBean = bankList.get(position);
                et_bank.getmPopup().dismiss();
                bankid = bankList.get(position).getBankId() + "";
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                getEdTextInfo();
                if (judgeInfo()) {
                    // With no fingerprint the form is always uploaded. With one, it is uploaded
                    // only when judgeIsUpdate reports a change.
                    if (md5.equals("")) {
                        if (judgeInfo()) {
                            uploadInfo();
                        }
                    } else {
                        if (judgeIsUpdate()) {
                            uploadInfo();
                        } else {
                            // Unchanged data moves on without a request and without touching the
                            // stored step.
                            intent = new Intent(this, QuickRegistForthActivity.class);
                            startActivity(intent);
                        }
                    }
                }

                break;

            case R.id.mmi_textview_choise:
                // The sub-bank search needs a bank first, because bankBean is what the search
                // screen receives.
                String bank = et_bank.getText().toString();
                if (TextUtils.isEmpty(bank)) {
                    ToastUtils.showToast(this, "请先选择开户银行", 0);
                } else {
                    intent = new Intent(this, BankSearchActivity.class);
                    intent.putExtra("type", "add");
                    intent.putExtra("bank", bankBean);
                    startActivity(intent);
                }
                break;


        }
    }

    public void getEdTextInfo() {
        email = et_email.getText().toString().trim();
        // Unlike the other fields, the MAC address is not trimmed, so whitespace counts in
        // validation, the fingerprint and the upload.
        macaddress = et_macaddress.getText().toString();
        name = et_name.getText().toString().trim();
        idcard = et_idcard.getText().toString().trim();
        bank = et_bank.getText().toString().trim();
        subbank = et_subbank.getText().toString().trim();
        accountno = et_accountno.getText().toString().trim();
    }

    private boolean judgeIsUpdate() {
        //MD5(姓名+身份证+开户银行+支行名称+银行账号+机具MAC地址+邮箱)
        String md5_2 = Tools.getMD5(
                name + idcard + bank + subbank +
                        accountno + macaddress + email);
        // Returns true when any field differs from the loaded data.
        if (md5.equals(md5_2)) {
            return false;
        } else {
            return true;
        }
    }

    private void uploadInfo() {
        customProgressDialog.setMessage("正在上传数据，请稍后...");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        String urlBase = "https://app.regservice.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;" + jsessionid;

        StringRequest request = new StringRequest(Request.Method.POST, urlBase, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "onResponse: " + s);
                analyzeJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(QuickRegistThirdActivity.this, "上传数据失败，请稍后重试", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Defaults to -1 when no regid is stored.
                int regid = (int) SPUtils.get(QuickRegistThirdActivity.this, "regid", -1);
                map.put("step", "2");
                map.put("regid", "" + regid);
                map.put("accountname", name);
                map.put("idcard", idcard);
                map.put("bank", bank);

                // This runs when Volley builds the request body, so bankno is checked against the
                // current sub-bank text just before it is added.
                judgeBankno();
                map.put("bankno", bankno);
                map.put("subbank", subbank);
                map.put("accountno", accountno);
                map.put("macaddress", macaddress);
                //没有填写此项
                map.put("licensenumber", "");
                map.put("email", email);
                map.put("bankid", bankid);

                String opertype = "add";
                map.put("opertype", opertype);
                Log.d("info", "bankno = " + bankno);
                // The signed order differs from the map's insertion order. It is opertype, step,
                // regid, accountname, idcard, bankid, bankno, bank, subbank, accountno,
                // macaddress, an empty licensenumber, then email. Any change must keep this string
                // in step with the map.
                map.put("sign", Tools.getMD5("opertype=" + opertype + "&step=2&regid=" + regid
                        + "&accountname=" + name + "&idcard=" + idcard
                        + "&bankid=" + bankid + "&bankno=" + bankno + "&bank=" + bank + "&subbank=" + subbank + "&accountno=" + accountno
                        + "&macaddress=" + macaddress + "&licensenumber=" + "" + "&email=" + email));
                return map;
            }
        };
        // A 500-second timeout, zero retries and a backoff multiplier of 1.0, so a slow upload is
        // never resent.
        request.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, 0, 1.0F));
        // The tag lets the queue cancel this request with cancelAll("111").
        request.setTag("111");
        mRequestQueue.add(request);

    }

    /**
     * Keeps bankno only while the sub-bank text still equals the source that supplied the number:
     * the broadcast bean if one arrived, otherwise the loaded subbankBefore. For example, loaded
     * sub-bank "X" with number "12" is sent as "12" while the text is still "X", and becomes ""
     * once the text differs.
     */
    private void judgeBankno() {
        if (bankSearchInfoListBean != null) {
            if (!subbank.equals(bankSearchInfoListBean.getSubBank())) {
                bankno = "";
            }
        } else {
            if (!subbank.equals(subbankBefore)) {
                bankno = "";
            }
        }

    }

    private void analyzeJson(String s) {
        try {
            customProgressDialog.cancel();
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            // The return value is ignored; any non-empty rtMsrg is shown whatever the state.
            Tools.judgeRtState(rtState, this, this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, 0);
            }
            if (rtState == 0) {
                // Step is only raised to 2, never lowered, so a user who already reached a later
                // step keeps that progress.
                int step = (int) SPUtils.get(this, "step", 0);
                if (step < 2) {
                    SPUtils.put(this, "step", 2);
                }
                Intent intent = new Intent(this, QuickRegistForthActivity.class);
                startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private IntentFilter filter;

    /**
     * 判断是否填写正确
     *
     * @return
     */
    private boolean judgeInfo() {
        boolean result = true;
        // Email is not in the empty check; StringUtils.isEmail validates it instead.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard) || TextUtils.isEmpty(bank) || TextUtils.isEmpty(subbank)
                || TextUtils.isEmpty(accountno) ||
                TextUtils.isEmpty(macaddress)) {
            ToastUtils.showToast(this, "请您完善信息后再进行下一步", 1);
            result = false;
        } else if (!StringUtils.isEmail(email)) {
            ToastUtils.showToast(this, "请输入正确的邮箱地址", 1);
            result = false;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadCast);
        super.onDestroy();
    }

    private BankSearchInfoListBean bankSearchInfoListBean;

    private void getInfo(Intent intent) {
        // The bean is kept so judgeBankno can later compare the sub-bank text against it.
        bankSearchInfoListBean = (BankSearchInfoListBean) intent.getSerializableExtra("BankSearchInfoListBean");
        Log.i("info", "1111111111 = " + bankSearchInfoListBean.getBankNo());

        et_subbank.setText(bankSearchInfoListBean.getSubBank());
        bankno = bankSearchInfoListBean.getBankNo();

    }

    /**
     * @Description: 广播
     */
    public class MposMertInfoBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // LocalBroadcastManager delivers on the main thread, so getInfo can update views
            // directly.
            getInfo(intent);
        }

    }

}
