/*
 * Collects the settlement account details for step 3 of merchant registration: account name, ID
 * card, bank, branch, account number, license number and email. On creation it loads any
 * previously saved step-3 data and the bank list through POST requests that carry the stored
 * JSESSIONID as a cookie. Picking a bank opens the branch search, and a local broadcast carrying a
 * BankSearchInfoListBean fills the branch field and bank number. The next button captures and
 * validates the fields, then uploads them with an MD5 sign; on success it records step 3 and opens
 * the personal info screen. Cancel register deletes the unfinished registration after
 * confirmation.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.BankSearchActivity;
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.adapter.BankAdapter;
import com.veltavex.shanghutong.bean.BankBean;
import com.veltavex.shanghutong.bean.BankSearchInfoListBean;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.myview.DropEditText;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.StringUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MposMertInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_lincense, et_name, et_idcard, et_subbank, et_accountno, et_email;
    private ImageView iv_back;
    private DropEditText et_bank;
    private Button btn_before, btn_next;
    /**
     * Snapshot of the form taken by getEdTextInfo; judgeInfo, judgeBankno and the upload
     * parameters all read these fields rather than the views.
     */
    private String name, idcard, bank, subbank, accountno, email, lincense;
    private IntentFilter filter;
    private MposMertInfoBroadCast myBroadCast;
    private static final String ACTION = "MposMertInfoActivityBroadCast";
    private TextView tv_choise, tv_cancel_register;
    private List<BankBean> bankList;
    private BankAdapter bankAdapter;
    /**
     * bankid comes from the saved data or the bank chosen in the dropdown; bankno comes from the
     * saved data or the branch broadcast, and judgeBankno may blank it before upload.
     */
    private String bankid, bankno;
    private CustomProgressDialog customProgressDialog;
    private BankBean bankBean;
    /**
     * Hash of the saved fields, set in analyzeBeforeInfoJson and joined in the same order that
     * judgeIsUpdate uses, so the two hashes can be compared.
     */
    private String md5 = "";
    private BankSearchInfoListBean bankSearchInfoListBean;
    /**
     * Branch name loaded from the server; judgeBankno compares against it when no branch was
     * picked in this session.
     */
    private String subbankBefore;
    /**
     * Set to 1 when the server's ctrlParam marks the license number as required; any other value
     * makes it optional in judgeInfo.
     */
    private int haveLicense;

    private String regtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        this.setContentView(R.layout.mpos_mert_info);
        // init must run first because it creates the progress dialog, bank list, adapter and views
        // that the requests below and their callbacks use.
        init();
        receiveData();
        getInfoBefore();
        // This flag text stays until analyzeBankJson clears it on a non-empty list, or until the
        // error callback replaces it with a failure message.
        et_bank.setFlag("正在拼命加载中,请稍后点击");
        getBank();
    }

    private void receiveData() {
        // Falls back to "2" when no regtype is stored; the value is only handed back to
        // ConsumerTypeActivity by the previous button.
        regtype = (String) SPUtils.get(this, "regtype", "");
        if (TextUtils.isEmpty(regtype)) {
            regtype = "2";
        }
    }

    // 获取银行列表
    private void getBank() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        // The session is passed as a cookie header built from the stored JSESSIONID; each request
        // in this class builds the same header.
        append.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST, append,
                "https://app.service.example/core/funcs/baio/bank/act/bankact/getbanklist.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: " + response);
                        analyzeBankJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                et_bank.setFlag("加载银行列表失败，请检查网络设置");
                ToastUtils.showToast(MposMertInfoActivity.this, "加载银行列表失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        });
        mRequestQueue.add(request);
    }

    private void analyzeBankJson(String response) {
        try {
            // Clearing first keeps a repeated load from duplicating entries in the list the
            // adapter shows.
            bankList.clear();
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            // rtData is parsed only when Tools.judgeRtState accepts the state; if the rtData array
            // is absent, JSONException is thrown and only logged, so the flag text is left as it
            // was.
            if (Tools.judgeRtState(rtState, this, this)) {
                String rtMsrg = jsonObject.optString("rtMsrg");
                JSONArray jsonArray = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    BankBean bankBean = new BankBean();
                    bankBean.setBankId(object.optInt("bankId"));
                    bankBean.setBankName(object.optString("bankName"));
                    bankList.add(bankBean);
                }
                // The adapter is attached only when at least one bank arrived, so an empty list
                // keeps the loading flag in place.
                if (bankList.size() != 0) {
                    et_bank.setAdapter(bankAdapter);
                    et_bank.setFlag("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取服务器上的数据
    private void getInfoBefore() {
        customProgressDialog.setMessage("正在加载,请稍后...");
        customProgressDialog.show();

        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST, append,
                "https://app.service.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "getInfoBefore12333: " + response);
                        analyzeBeforeInfoJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(MposMertInfoActivity.this, "加载数据失败，请检查网络设置", Toast.LENGTH_SHORT);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // regid defaults to 0 when none is stored.
                int regid = (int) SPUtils.get(MposMertInfoActivity.this, "regid", 0);
                Log.d(TAG, "getParams: " + regid);
                map.put("opertype", "add");
                map.put("regid", regid + "");
                map.put("step", "3");
                // The sign is the MD5 of a fixed parameter string; for regid 57 it hashes
                // "opertype=add&regid=57&step=3".
                map.put("sign", Tools.getMD5("opertype=add&regid=" + regid
                        + "&step=" + 3));
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    private void analyzeBeforeInfoJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // The result of judgeRtState is ignored here; only rtState 0 fills the form.
            Tools.judgeRtState(rtState, this, this);
            // Any non-zero state just closes the dialog; for state 0 the dialog is closed inside
            // both branches below.
            if (rtState != 0) {
                customProgressDialog.cancel();
            }
            if (rtState == 0) {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                }
                JSONObject object = jsonObject.getJSONObject("rtData");
                JSONObject ctrlParam = object.optJSONObject("ctrlParam");
                haveLicense = ctrlParam.optInt("licenseNumber");
                if (haveLicense == 1) {
                    et_lincense.setHint("必填");
                } else {
                    et_lincense.setHint("选填");
                }
                String accountName = object.optString("accountName");
                // An empty accountName means there is no saved step-3 data, so the form stays
                // blank apart from the license hint.
                if ("".equals(accountName)) {
                    customProgressDialog.cancel();
                } else {
                    String idCard = object.optString("idCard");
                    String bank = object.optString("bank");
                    subbankBefore = object.optString("subBank");
                    String accountNo = object.optString("accountNo");
                    String licenseNumber = object.optString("licenseNumber");
                    String email = object.optString("email");
                    bankid = object.optString("bankId");
                    bankno = object.optString("bankNo");

                    et_name.setText(accountName);
                    et_idcard.setText(idCard);
                    et_bank.getmEditText().setText(bank);
                    et_subbank.setText(subbankBefore);
                    et_accountno.setText(accountNo);
                    et_lincense.setText(licenseNumber);
                    et_email.setText(email);
                    customProgressDialog.cancel();
                    bankBean = new BankBean();
                    bankBean.setBankName(bank);
                    // bankBean is rebuilt from the saved data so the branch chooser works without
                    // picking a bank again; bankid has to be numeric text for parseInt here.
                    bankBean.setBankId(Integer.parseInt(bankid));

                    // The concatenation order (name, ID, bank, branch, account, license, email)
                    // matches the one in judgeIsUpdate.
                    md5 = Tools.getMD5(accountName + idCard + bank + subbankBefore + accountNo + licenseNumber + email);

                    customProgressDialog.cancel();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        myBroadCast = new MposMertInfoBroadCast();
        filter = new IntentFilter();
        filter.addAction(ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadCast, filter);
        tv_cancel_register = (TextView) findViewById(R.id.cancel_register);
        bankList = new ArrayList<>();
        tv_choise = (TextView) findViewById(R.id.mmi_textview_choise);
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        btn_before = (Button) findViewById(R.id.mmi_btn_before);
        et_lincense = (EditText) findViewById(R.id.et_lincense);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_bank = (DropEditText) findViewById(R.id.et_bank);
        et_subbank = (EditText) findViewById(R.id.et_subbank);
        et_accountno = (EditText) findViewById(R.id.et_accountno);
        et_email = (EditText) findViewById(R.id.et_email);
        btn_next = (Button) findViewById(R.id.mmi_btn_next1);
        // The bank and branch fields cannot be focused by touch, so the user fills them through
        // the dropdown and the branch search instead of typing.
        et_bank.getmEditText().setFocusableInTouchMode(false);
        et_subbank.setFocusableInTouchMode(false);
        btn_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_choise.setOnClickListener(this);
        btn_before.setOnClickListener(this);
        tv_cancel_register.setOnClickListener(this);
        setListener();
        // The adapter wraps the same bankList instance, so when analyzeBankJson refills that list,
        // the adapter shows the new entries.
        bankAdapter = new BankAdapter(this, bankList);
    }

    private void setListener() {
        // 为开户银行下拉列表设置点击监听器
        et_bank.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a bank records its name, bean and id, closes the popup, and then opens
                // the branch search for that bank right away.
                et_bank.getmEditText().setText(bankList.get(position).getBankName());
                bankBean = bankList.get(position);
                et_bank.getmPopup().dismiss();
                bankid = bankList.get(position).getBankId() + "";
                intent = new Intent(MposMertInfoActivity.this, BankSearchActivity.class);
                intent.putExtra("type", "add");
                intent.putExtra("bank", bankBean);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when some view holds focus, because the window token
                // is taken from that view.
                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
            case R.id.cancel_register:
                showCancelDialog(this, mRequestQueue);
                break;
            case R.id.mmi_textview_choise:
                // The branch search needs a bank: an empty bank field only shows a toast;
                // otherwise the bankBean from the dropdown or the saved data is passed along.
                String str = et_bank.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.showToast(this, "请先选择开户银行", Toast.LENGTH_SHORT);
                } else {
                    intent = new Intent(this, BankSearchActivity.class);
                    intent.putExtra("type", "add");
                    intent.putExtra("bank", bankBean);
                    startActivity(intent);
                }
                break;
            case R.id.mmi_btn_before:
                // Going back starts the type screen again with regtype and finishes this one,
                // instead of returning through the back stack.
                Intent intent = new Intent(this, ConsumerTypeActivity.class);
                intent.putExtra("regtype", regtype);
                startActivity(intent);
                finish();
                break;
            case R.id.mmi_btn_next1:
                // getEdTextInfo must run before judgeInfo, which checks the captured fields;
                // uploadInfo reads the same fields when it builds its parameters.
                getEdTextInfo();
                if (judgeInfo()) {
                    uploadInfo();
                }
                break;
            default:
                break;
        }
    }

    // 显示取消注册的dialog
    public void showCancelDialog(final Context context, final RequestQueue queue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您是否想删除当前未注册完成的商户信息？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the confirm button sends the delete request; the negative button just
                // dismisses the dialog.
                cancel(context, queue);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    private void cancel(final Context context, RequestQueue queue) {
        customProgressDialog.setMessage("正在删除当前未注册完成的商户信息，请稍后。。。");
        customProgressDialog.show();
        // The session is read through the application context of the given context.
        String jsessionid = (String) SPUtils.get(context.getApplicationContext(), "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, append,
                "https://app.service.example/core/funcs/moma/newmerchant/act/newmerchantact/deletemerchant.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        customProgressDialog.cancel();
                        analyseRevoke(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        customProgressDialog.cancel();
                        ToastUtils.showToast(MposMertInfoActivity.this, "删除信息失败，请检查网络设置", Toast.LENGTH_SHORT);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                int regid = (int) SPUtils.get(MposMertInfoActivity.this, "regid", 0);
                // The delete request posts only regid, defaulting to 0, and carries no sign.
                map.put("regid", regid + "");
                return map;
            }
        };
        queue.add(request);
    }

    private void analyseRevoke(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // The server message is shown as a toast whatever the state; on state 0 the iscommit
            // and isUpdate flags are removed and the user screen opens.
            ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            if (rtState == 0) {
                SPUtils.remove(this, "iscommit");
                SPUtils.remove(this, "isUpdate");
                Tools.judgeRtState(rtState, this, this);
                startActivity(new Intent(this, UserActivity.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取 editText 中的信息
    public void getEdTextInfo() {
        email = et_email.getText().toString().trim();
        lincense = et_lincense.getText().toString();
        name = et_name.getText().toString().trim();
        idcard = et_idcard.getText().toString().trim();
        bank = et_bank.getText().toString().trim();
        subbank = et_subbank.getText().toString().trim();
        accountno = et_accountno.getText().toString().trim();
    }

    // 判断用户输入的信息是否跟服务器上保存的信息有所差异
    private boolean judgeIsUpdate() {
        // Returns true when the hash of the current fields differs from md5, the hash of the data
        // loaded from the server.
        String md5_2 = Tools.getMD5(name + idcard + bank + subbank + accountno + lincense + email);
        if (!md5.equals(md5_2)) {
            return true;
        } else {
            return false;
        }
    }

    // 上传信息
    private void uploadInfo() {
        customProgressDialog.setMessage("正在上传数据，请稍后...");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST, append,
                "https://app.service.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: " + response);
                        analyzeJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(MposMertInfoActivity.this, "上传数据失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Unlike the other requests, a missing regid here defaults to -1.
                int regid = (int) SPUtils.get(MposMertInfoActivity.this, "regid", -1);
                map.put("step", "3");
                map.put("regid", regid + "");
                map.put("accountname", name);
                map.put("idcard", idcard);
                map.put("bank", bank);
                // judgeBankno runs before bankno is put and signed, so the map and the sign carry
                // the same value.
                judgeBankno();
                map.put("bankno", bankno);
                map.put("subbank", subbank);
                map.put("accountno", accountno);
                map.put("licensenumber", lincense);
                map.put("email", email);
                map.put("bankid", bankid);
                map.put("opertype", "add");
                Log.d("info", "bankno = " + bankno);
                // The signed order is fixed and differs from the map's insertion order: opertype,
                // step, regid, accountname, idcard, bankid, bankno, bank, subbank, accountno,
                // licensenumber, email.
                map.put("sign", Tools.getMD5("opertype=add&" +
                        "step=3&" +
                        "regid=" + regid + "&" +
                        "accountname=" + name + "&" +
                        "idcard=" + idcard + "&" +
                        "bankid=" + bankid + "&" +
                        "bankno=" + bankno + "&" +
                        "bank=" + bank + "&" +
                        "subbank=" + subbank + "&" +
                        "accountno=" + accountno + "&" +
                        "licensenumber=" + lincense + "&" +
                        "email=" + email));
                return map;
            }
        };

        // 延长超时时间且不重试
        request.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                1.0f));

        // With a 500000 ms timeout and 0 retries, the backoff multiplier of 1.0 never takes
        // effect; the tag lets RequestQueue.cancelAll find this upload.
        request.setTag("111");
        mRequestQueue.add(request);
    }

    // 支行名称与之前选择或保存的不一致时，清空联行号
    private void judgeBankno() {
        // Example: after picking branch A from the search, the bean holds A; if the field now
        // reads B, bankno is blanked. With no search this session, the loaded branch is compared
        // instead.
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

    private void analyzeJson(String response) {
        try {
            // The dialog is closed before parsing, so a malformed reply does not leave it showing.
            customProgressDialog.cancel();

            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState, this, this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            }
            if (rtState == 0) {
                // On success step 3 is recorded as reached and the personal info screen opens;
                // this screen is not finished.
                Tools.setMaxStep(this, 3);
                Intent intent = new Intent(this, MposPersonalInfoActivity.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 判断用户输入的信息是否为空，邮箱是否正确
    private boolean judgeInfo() {
        boolean isInfoCorrent = false;
        boolean license = false;
        // The license is required only when haveLicense is 1; for example, with 0 an empty license
        // still passes.
        if (haveLicense == 1) {
            license = TextUtils.isEmpty(lincense);
        }
        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(idcard)
                || TextUtils.isEmpty(bank)
                || TextUtils.isEmpty(subbank)
                || TextUtils.isEmpty(accountno)
                || license) {
            ToastUtils.showToast(this, "请您完善信息后再进行下一步", Toast.LENGTH_LONG);
        } else if (!StringUtils.isEmail(email)) {
            ToastUtils.showToast(this, "请输入正确的邮箱地址", Toast.LENGTH_LONG);
        } else {
            isInfoCorrent = true;
        }
        return isInfoCorrent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void getInfo(Intent intent) {
        // Fills the branch field and bankno from the broadcast's BankSearchInfoListBean extra; the
        // stored bean later drives judgeBankno.
        bankSearchInfoListBean = (BankSearchInfoListBean) intent.getSerializableExtra("BankSearchInfoListBean");
        Log.i("info", "1111111111 = " + bankSearchInfoListBean.getBankNo());
        et_subbank.setText(bankSearchInfoListBean.getSubBank());
        bankno = bankSearchInfoListBean.getBankNo();
    }

    @Override
    protected void onDestroy() {
        // This unregisters the receiver that init registered with LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadCast);
        super.onDestroy();
    }

    /**
     * Receives the local broadcast registered for ACTION and passes its intent to getInfo.
     */
    public class MposMertInfoBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getInfo(intent);
        }
    }
}
