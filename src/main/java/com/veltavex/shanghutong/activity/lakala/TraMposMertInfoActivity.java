/*
 * Third step of a merchant registration form. On creation it registers a local broadcast receiver,
 * loads any previously saved step-3 data and the bank list over POST requests, and fills the form
 * with the results. Picking a bank opens BankSearchActivity to choose a branch. The chosen branch
 * comes back through MposMertInfoBroadCast, which sets the branch field and bankno. "Next" reads
 * the fields, validates them and uploads them, clearing bankno first through judgeBankno when the
 * branch text no longer matches. Every request sends the session cookie and the regid stored in
 * SPUtils, and a response is handled as a success only when rtState is 0. A successful upload
 * records step 3 and opens TraMposPersonalInfoActivity, while the cancel link deletes the pending
 * registration.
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
import com.veltavex.shanghutong.adapter.lakala.AccountNatureAdapter;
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

/**
 * mpos 注册商户信息页
 */
public class TraMposMertInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Action the receiver is registered for in init. A branch result only reaches getInfo if its
     * broadcast carries exactly this action string.
     */
    private static final String ACTION = "MposMertInfoActivityBroadCast";
    private Button btn_next;
    private Button btn_before;
    private ImageView iv_back;
    private EditText et_corporation;//法人
    private EditText et_corpidcard;
    private EditText et_license_address;
    private EditText et_name;
    private EditText et_idcard;
    private EditText et_lincense;
    private EditText et_subbank;
    private EditText et_cropidcard_end;
    private EditText et_license_end;
    /**
     * Dropdown whose inner text field is made non-focusable in init, so its value comes from the
     * popup list or from saved data.
     */
    private DropEditText et_bank;
    private DropEditText et_account_nature;
    private EditText et_email;
    private EditText et_accountno;
    private TextView tv_choise;
    private String name;
    private String idcard;
    private String bank;
    /**
     * Branch code sent as bankno. It is filled from saved data or from a branch broadcast, and
     * judgeBankno may empty it just before upload.
     */
    private String bankno;
    private String subbank;
    private String accountno;
    private String lincense;//执照号
    private String email;
    /**
     * String form of the bank id. It is set from saved data or from a list pick, then sent and
     * included in the upload signature.
     */
    private String bankid;
    /**
     * Branch name as saved on the server. judgeBankno compares against it when no branch broadcast
     * has arrived.
     */
    private String subbankBefore;
    /**
     * Bank passed to BankSearchActivity. It is built from saved data in analyzeBeforeInfoJson or
     * taken from the picked list item.
     */
    private BankBean bankBean;
    private String regtype;
    /**
     * Hash of the seven saved fields, concatenated in the same order judgeIsUpdate uses. It stays
     * empty until saved data with an account name loads.
     */
    private String md5 = "";
    private List<BankBean> bankList;
    private BankAdapter bankAdapter;
    private CustomProgressDialog customProgressDialog;
    /**
     * Branch chosen in the search screen. It stays null until the first broadcast arrives, and
     * that null value makes judgeBankno fall back to subbankBefore.
     */
    private BankSearchInfoListBean bankSearchInfoListBean;
    private MposMertInfoBroadCast myBroadCast;
    private IntentFilter filter;
    private TextView tv_cancel_register;
    private String corporation;
    private String corpIdCard;
    private String licenceAddress;
    private String corpIdCardEnd;
    private String licenceEnd;
    private String accountNature;
    /**
     * Copied from rtData.ctrlParam.licenseNumber. A value of 1 makes judgeInfo check the license
     * field, and it stays 0 if saved info never loads.
     */
    private int haveLicense;
    /**
     * The two account-nature options. Popup positions index straight into this list, so its order
     * is the order the user sees.
     */
    private List<String> list;
    private AccountNatureAdapter natureAdapter;

    /**
     * init must run first because the loaders below use the views, bankList and the progress
     * dialog it creates. The two requests are asynchronous, so their responses may arrive in
     * either order.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        setContentView(R.layout.tpos_mert_info);
        init();
        receiveData();
        getInfoBefore();
        // Loading text for the bank dropdown. analyzeBankJson later sets the flag to an empty
        // string, or the error listener replaces it with a failure message.
        et_bank.setFlag("正在拼命加载中,请稍后点击");
        getBank();
    }

    private void receiveData() {
        // Falls back to an empty string when nothing is stored, and the next step then turns that
        // into "2".
        regtype = (String) SPUtils.get(TraMposMertInfoActivity.this, "regtype", "");
        // 未保存注册类型时默认为 "2"
        if (TextUtils.isEmpty(regtype)) {
            regtype = "2";
        }
    }


    /**
     * 获取银行信息
     */
    private void getBank() {
        // Sends only the session cookie, with no form parameters. The response is handed to
        // analyzeBankJson.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, header, "https://app.merchant-pay.example/core/funcs/baio/bank/act/bankact/getbanklist.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "onResponse: " + s);
                analyzeBankJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                et_bank.setFlag("加载银行信息失败，请检查网络设置");
                ToastUtils.showToast(TraMposMertInfoActivity.this, "加载银行信息失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        });
        mRequestQueue.add(myStringRequest);
    }

    private void analyzeBankJson(String json) {
        try {
            // The list is cleared first so a repeated load does not duplicate banks. bankAdapter
            // wraps this same list instance.
            bankList.clear();
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            // Parsing happens only when Tools.judgeRtState accepts the state. A missing rtData
            // array throws, is caught below, and leaves the list empty.
            if (Tools.judgeRtState(rtState, TraMposMertInfoActivity.this, TraMposMertInfoActivity.this)) {
                jsonObject.optString("rtMsrg");
                JSONArray jsonArray = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    BankBean bank = new BankBean();
                    bank.setBankId(object.optInt("bankId"));
                    bank.setBankName(object.optString("bankName"));
                    bankList.add(bank);
                }
                // Both adapters are attached only when at least one bank was parsed. If the list
                // is empty, the account-nature dropdown also gets no adapter and keeps the loading
                // flag.
                if (bankList.size() != 0) {
                    et_bank.setAdapter(bankAdapter);
                    et_bank.setFlag("");
                    et_account_nature.setAdapter(natureAdapter);
                    et_account_nature.setFlag("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取之前的信息
     */
    private void getInfoBefore() {
        // The dialog shown here is closed by analyzeBeforeInfoJson or by the error listener below.
        customProgressDialog.setMessage("正在加载,请稍后...");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, header, "https://app.merchant-pay.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("123", "getInfoBefore1: " + s);
                analyzeBeforeInfoJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(TraMposMertInfoActivity.this, "加载数据失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                // regid defaults to 0 here if the preference was never stored.
                int regid = (int) SPUtils.get(TraMposMertInfoActivity.this, "regid", 0);
                Log.d(TAG, "getParams: " + regid);
                param.put("opertype", "add");
                param.put("regid", "" + regid);
                param.put("step", "3");
                // The sign string repeats the three parameters in a fixed order, so with regid 57
                // it hashes "opertype=add&regid=57&step=3". Changing any parameter value needs the
                // same change inside this string.
                param.put("sign", Tools.getMD5("opertype=add" + "&regid=" + regid + "&step=3"));
                return param;
            }
        };
        mRequestQueue.add(myStringRequest);


    }

    private void analyzeBeforeInfoJson(String json) {
        try {
            // The dialog is cancelled before parsing, so it also closes when the JSON is
            // malformed.
            customProgressDialog.cancel();
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // The boolean result is not used here. Whether the form is filled depends only on
            // rtState being 0.
            Tools.judgeRtState(rtState, TraMposMertInfoActivity.this, TraMposMertInfoActivity.this);
            if (rtState == 0) {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(TraMposMertInfoActivity.this, rtMsrg, Toast.LENGTH_SHORT);
                }
                JSONObject rtData = jsonObject.getJSONObject("rtData");
                JSONObject ctrlParam = rtData.optJSONObject("ctrlParam");
                haveLicense = ctrlParam.optInt("licenseNumber");
                et_lincense.setHint("必填");

                String accountName = rtData.optString("accountName");
                // An empty account name is treated as "no saved data". The form then stays blank
                // and md5 stays empty.
                if ("".equals(accountName)) {
                    //如果是没有数据 取消正在加载
                    customProgressDialog.cancel();
                } else {
                    String idCard = rtData.optString("idCard");
                    String bank = rtData.optString("bank");
                    // Kept in a field, not a local, because judgeBankno compares the branch text
                    // against it at upload time.
                    subbankBefore = rtData.optString("subBank");
                    String accountNo = rtData.optString("accountNo");
                    String licenseNumber = rtData.optString("licenseNumber");
                    String email = rtData.optString("email");
                    bankid = rtData.optString("bankId");
                    bankno = rtData.optString("bankNo");
                    corporation = rtData.optString("corporation");
                    corpIdCard = rtData.optString("corpIdCard");
                    licenceAddress = rtData.optString("licenceAddress");
                    corpIdCardEnd = rtData.optString("corpIdCardEnd");
                    licenceEnd = rtData.optString("licenceEnd");
                    accountNature = rtData.optString("accountNature");

                    et_name.setText(accountName);
                    et_idcard.setText(idCard);
                    // Both dropdown values are written into their inner EditText, the same field
                    // that getEdTextInfo later reads back through getText.
                    et_bank.getmEditText().setText(bank);
                    et_subbank.setText(subbankBefore);
                    et_accountno.setText(accountNo);
                    et_lincense.setText(licenseNumber);
                    et_email.setText(email);
                    et_corporation.setText(corporation);
                    et_corpidcard.setText(corpIdCard);
                    et_license_address.setText(licenceAddress);
                    et_cropidcard_end.setText(corpIdCardEnd);
                    et_license_end.setText(licenceEnd);
                    et_account_nature.getmEditText().setText(accountNature);

                    customProgressDialog.cancel();
                    bankBean = new BankBean();
                    bankBean.setBankName(bank);
                    // Rebuilds the bank object from saved data so the branch chooser can be opened
                    // without picking the bank again.
                    bankBean.setBankId(Integer.parseInt(bankid));
                    // Field order must match judgeIsUpdate: name, id card, bank, branch, account
                    // number, license number, email.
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
        // The receiver is registered before any screen that sends the branch result can be
        // started, and it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadCast, filter);

        tv_cancel_register = (TextView) findViewById(R.id.cancel_register);
        // Created before BankAdapter at the end of init, which wraps this instance. The list must
        // be refilled in place, never reassigned.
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
        et_corporation = (EditText) findViewById(R.id.et_corporation);
        et_corpidcard = (EditText) findViewById(R.id.et_corpidcard);
        et_license_address = (EditText) findViewById(R.id.et_license_address);
        et_account_nature = (DropEditText) findViewById(R.id.et_account_nature);
        et_cropidcard_end = (EditText) findViewById(R.id.et_cropidcard_end);
        et_license_end = (EditText) findViewById(R.id.et_license_end);
        btn_next = (Button) findViewById(R.id.mmi_btn_next1);

        // With touch focus disabled, tapping these fields does not raise the keyboard. Their
        // values come only from popups, saved data or the branch broadcast.
        et_bank.getmEditText().setFocusableInTouchMode(false);
        et_account_nature.getmEditText().setFocusableInTouchMode(false);
        et_subbank.setFocusableInTouchMode(false);

        btn_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_choise.setOnClickListener(this);
        btn_before.setOnClickListener(this);
        tv_cancel_register.setOnClickListener(this);

        setListener();
        bankAdapter = new BankAdapter(this, bankList);
        list = new ArrayList<>();
        list.add("对私");
        list.add("对公");
        natureAdapter = new AccountNatureAdapter(TraMposMertInfoActivity.this, list);
    }

    private void setListener() {
        et_bank.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text, bankBean and bankid here keeps the three in step. The branch
                // search then starts at once with the picked bank.
                et_bank.getmEditText().setText(bankList.get(position).getBankName());
                bankBean = bankList.get(position);
                et_bank.getmPopup().dismiss();

                //获取id
                bankid = bankList.get(position).getBankId() + "";
                intent = new Intent(TraMposMertInfoActivity.this, BankSearchActivity.class);
                intent.putExtra("type", "add");
                intent.putExtra("bank", bankBean);
                startActivity(intent);
            }
        });
        et_account_nature.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list, so the option at position 1 writes the second string
                // into the field.
                et_account_nature.getmEditText().setText(list.get(position));
                et_account_nature.getmPopup().dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when a view holds focus, because getCurrentFocus
                // returns null otherwise.
                if (getCurrentFocus() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();

                break;
            case R.id.mmi_textview_choise:
                // The branch chooser needs a bank first. An empty bank text only shows a toast.
                String s = et_bank.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showToast(this, "请先选择开户银行", Toast.LENGTH_SHORT);
                } else {
                    intent = new Intent(TraMposMertInfoActivity.this, BankSearchActivity.class);
                    intent.putExtra("type", "add");
                    intent.putExtra("bank", bankBean);
                    startActivity(intent);
                }
                break;
            case R.id.mmi_btn_before:
                // Goes back to the previous step with the current regtype and closes this screen.
                Intent intent = new Intent(TraMposMertInfoActivity.this, ConsumerTypeActivity.class);
                intent.putExtra("regtype", regtype);
                startActivity(intent);
                finish();
                break;
            case R.id.mmi_btn_next1:
                // The fields must be copied into the string members before judgeInfo and
                // uploadInfo read them.
                getEdTextInfo();
                if (judgeInfo()) {
                    uploadInfo();
                }
                break;
            case R.id.cancel_register:
                showCancelDialog(TraMposMertInfoActivity.this, mRequestQueue);
                break;
        }
    }

    public void showCancelDialog(final Context context, final RequestQueue queue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The positive button runs cancel with the given queue. The negative button only dismisses
        // the dialog.
        builder.setMessage("您是否想删除当前未注册完成的商户信息？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
        // Reads the cookie through the application context, because context may be any Context
        // supplied by the caller.
        String jsessionid = (String) SPUtils.get(context.getApplicationContext(), "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, header, "https://app.merchant-pay.example/core/funcs/moma/newmerchant/act/newmerchantact/deletemerchant.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                customProgressDialog.cancel();
                analyseRevoke(s);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(TraMposMertInfoActivity.this, "删除信息失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                int regid = (int) SPUtils.get(TraMposMertInfoActivity.this, "regid", 0);
                // Only regid is sent, with no sign parameter, and it defaults to 0 when not
                // stored.
                map.put("regid", "" + regid);

                return map;
            }
        };
        queue.add(myStringRequest);
    }

    private void analyseRevoke(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // The server message is shown whatever the state. On success the two registration
            // flags are removed and UserActivity is opened without finishing this screen.
            ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            if (rtState == 0) {
                SPUtils.remove(this, "iscommit");
                SPUtils.remove(this, "isUpdate");
                Tools.judgeRtState(rtState, TraMposMertInfoActivity.this, TraMposMertInfoActivity.this);
                Intent intent = new Intent(TraMposMertInfoActivity.this, UserActivity.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getEdTextInfo() {
        name = et_name.getText().toString().trim();
        idcard = et_idcard.getText().toString().trim();
        accountno = et_accountno.getText().toString().trim();
        bank = et_bank.getText().toString().trim();
        subbank = et_subbank.getText().toString().trim();
        email = et_email.getText().toString().trim();
        // Unlike the other fields, the license number is not trimmed, so surrounding spaces are
        // uploaded and signed as typed.
        lincense = et_lincense.getText().toString();

        corporation = et_corporation.getText().toString().trim();
        corpIdCard = et_corpidcard.getText().toString().trim();
        licenceAddress = et_license_address.getText().toString().trim();
        corpIdCardEnd = et_cropidcard_end.getText().toString().trim();
        licenceEnd = et_license_end.getText().toString().trim();
        accountNature = et_account_nature.getText().toString().trim();
    }

    private boolean judgeIsUpdate() {
        // Returns true whenever any of the seven fields, hashed in the order used for md5, differs
        // from the loaded data.
        String newMd5 = Tools.getMD5(name + idcard + bank + subbank + accountno + lincense + email);
        if (md5.equals(newMd5)) {
            return false;
        } else {
            return true;
        }
    }

    private void uploadInfo() {
        customProgressDialog.setMessage("正在上传数据，请稍后...");
        customProgressDialog.show();
        // Posts every form field in one request. Its parameters are built lazily when Volley calls
        // getParams.
        final String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest sRequest = new MyStringRequest(Request.Method.POST, header, "https://app.merchant-pay.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "onResponse: " + s);
                analyzeJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(TraMposMertInfoActivity.this, "上传数据失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // regid defaults to -1 here, unlike the 0 used by the loading and delete requests.
                int regid = (int) SPUtils.get(TraMposMertInfoActivity.this, "regid", -1);
                map.put("step", "3");
                map.put("regid", "" + regid);
                map.put("accountname", name);
                map.put("idcard", idcard);
                map.put("bank", bank);
                // Runs while the request body is built, so bankno reflects the branch text read by
                // getEdTextInfo just before sending.
                judgeBankno();
                map.put("bankno", bankno);
                map.put("subbank", subbank);
                map.put("accountno", accountno);
                map.put("licensenumber", lincense);
                map.put("email", email);
                map.put("bankid", bankid);
                map.put("opertype", "add");
                map.put("corporation", corporation);
                map.put("corpidcard", corpIdCard);
                map.put("licenceaddress", licenceAddress);
                map.put("corpidcardend", corpIdCardEnd);
                map.put("licenceend", licenceEnd);
                map.put("accountnature", accountNature);
                Log.d("info", "bankno = " + bankno);
                // The signature covers opertype, step, regid, account name, id card, bank id,
                // bankno, bank, branch, account number, license number and email, in that order.
                // The corporate fields and account nature are sent but not signed.
                map.put("sign", Tools.getMD5("opertype=add&" + "step=3&regid=" + regid + "&accountname=" + name + "&idcard=" + idcard + "&bankid=" + bankid + "&bankno=" + bankno + "&bank=" + bank + "&subbank=" + subbank + "&accountno=" + accountno + "&licensenumber=" + lincense + "&email=" + email));
                return map;
            }
        };
        // A 500000 ms timeout with 0 retries and backoff 1.0 means a single attempt that can wait
        // up to 500 seconds.
        sRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));
        // The tag lets this upload be cancelled through the queue by tag.
        sRequest.setTag("111");
        mRequestQueue.add(sRequest);

    }

    /**
     * 支行名称与所选支行或之前保存的支行不一致时清空联行号
     */
    private void judgeBankno() {
        // Example: saved branch "X" with bankno "123" and no broadcast means subbank "X" equals
        // subbankBefore, so "123" is kept. If a broadcast chose branch "Y" but the field shows
        // something else, bankno is emptied.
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

    private void analyzeJson(String json) {
        try {
            // The upload dialog is cancelled first so it closes even when the response fails to
            // parse.
            customProgressDialog.cancel();
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState, TraMposMertInfoActivity.this, TraMposMertInfoActivity.this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            // The server message is shown only when non-empty. On success the max step is set to 3
            // and the next screen opens without finishing this one.
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(TraMposMertInfoActivity.this, rtMsrg, Toast.LENGTH_SHORT);
            }
            if (rtState == 0) {
                Tools.setMaxStep(TraMposMertInfoActivity.this, 3);
                Intent intent = new Intent(TraMposMertInfoActivity.this, TraMposPersonalInfoActivity.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean judgeInfo() {
        boolean flag = false;

        // 如果需要营业执照，判断是否为空，否则默认为非空
        boolean empty = false;
        // The license number gets its own check only when the server flag is 1; otherwise empty
        // stays false.
        if (haveLicense == 1) {
            empty = TextUtils.isEmpty(lincense);
        }
        //判断其他非空的输入框是否为空
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idcard) && !TextUtils.isEmpty(bank) && !TextUtils.isEmpty(subbank) && !TextUtils.isEmpty(accountno)
                && !empty && !TextUtils.isEmpty(corporation) && !TextUtils.isEmpty(lincense)) {
            //判断邮箱
            if (!StringUtils.isEmail(email)) {
                ToastUtils.showToast(this, "请输入正确的邮箱地址", Toast.LENGTH_LONG);
            } else {
                flag = true;
            }
        } else {
            ToastUtils.showToast(this, "请您完善信息后再进行下一步", Toast.LENGTH_LONG);
        }

        return flag;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    public class MposMertInfoBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so getInfo can update views
            // directly.
            getInfo(intent);
        }
    }


    private void getInfo(Intent intent) {
        // Reads the result under the extra key "BankSearchInfoListBean" and keeps it, so
        // judgeBankno compares against this branch from now on.
        bankSearchInfoListBean = (BankSearchInfoListBean) intent.getSerializableExtra("BankSearchInfoListBean");
        Log.i("info", "1111111111 = " + bankSearchInfoListBean.getBankNo());
        //将必要的信息显示在界面上
        et_subbank.setText(bankSearchInfoListBean.getSubBank());
        // Replaces any bankno loaded from saved data with the newly chosen branch's code.
        bankno = bankSearchInfoListBean.getBankNo();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration done in init, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadCast);
        super.onDestroy();
    }
}
