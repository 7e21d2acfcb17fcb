/*
 * Shows a merchant's previously submitted settlement details (account holder, ID number, bank,
 * branch, account number, licence number, email) so the fields a reviewer rejected can be
 * corrected. On start it requests the saved data and the list of banks in parallel. The returned
 * per-field flags decide which inputs are unlocked and outlined in red, and the saved values of
 * those fields are kept in wrongMap. On "next", the current inputs are gathered into allMap and
 * validated; Tools.judgeIsChange then decides between uploading a signed update and moving
 * straight on to RejectPersonInfoActivity. A local broadcast from the branch search screen fills
 * in the branch name and its bank number.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.BankSearchActivity;
import com.veltavex.shanghutong.adapter.BankAdapter;
import com.veltavex.shanghutong.bean.BankBean;
import com.veltavex.shanghutong.bean.BankSearchInfoListBean;
import com.veltavex.shanghutong.bean.ParentReMpMertInfoBean;
import com.veltavex.shanghutong.bean.RejectMposMertInfoBean;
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

public class RejectMposMertInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private EditText et_name;
    private EditText et_idcard;
    private DropEditText et_bank;
    private EditText et_subbank;
    private EditText et_accountno;
    private EditText et_email;
    private Button btn_next;
    private LinearLayout lin;
    private String name;
    private String idcard;
    private String bank;
    private String subbank;
    private String accountno;
    private String email;
    private String lincense;
    private EditText et_lincense;
    /**
     * Bank number of the chosen branch. It is loaded from saved data, replaced by a broadcast, and
     * cleared by judgeBankno when the branch text no longer matches its source.
     */
    private String bankno;
    /**
     * Bank id kept as a string for the request. It is "" when the saved data has none and is
     * replaced when a bank is picked from the drop-down.
     */
    private String bankid;
    private String province;
    private String city;
    private String macType;
    private TextView tv_choise;
    private List<BankBean> bankList;
    private String md5 = "";
    private CustomProgressDialog customProgressDialog;
    private  RejectMposMertInfoBean rejectMposMertInfoBean;
    private ParentReMpMertInfoBean parentReMpMertInfoBean;
    private TextView tv_cancel_register;
    /**
     * Rejected inputs mapped to the values they held when loaded. Only fields whose error flag is
     * 0 are added.
     */
    private Map<View, String> wrongMap;
    private IntentFilter filter;
    private RejectMposMertInfoBroadCast myBroadCast;
    private static final String ACTION = "RejectMposMertInfoActivityBroadCast";
    private BankBean bankBean;
    /**
     * Branch name as loaded from the server. judgeBankno uses it to spot an edit when no branch
     * came back from the search screen.
     */
    private String subbankBefore;
    /**
     * Flag from ctrlParam.licenseNumber. When it is 1, judgeInfo requires a licence number; any
     * other value makes the licence optional.
     */
    private int haveLicense;
    /**
     * Every input mapped to its current trimmed text, rebuilt by getEdTextInfo on each press of
     * "next".
     */
    private Map<View, String> allMap;
    private int position;
    private BankAdapter bankAdapter;
    private LinearLayout lin_lincense;
    /**
     * Last branch received by broadcast, or null if none has arrived. While set, it replaces
     * subbankBefore as the reference in judgeBankno.
     */
    private BankSearchInfoListBean bankSearchInfoListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        setContentView(R.layout.mpos_mert_info);
        // init must run first, because both requests below use the progress dialog, the views and
        // bankList that it creates.
        init();
        // The two requests run in parallel, so the bank list may arrive before or after the saved
        // data.
        getInfoBefore();
        //设置拼命加载
        et_bank.setFlag("正在拼命加载中,请稍后点击");
        // Until the list loads, the drop-down carries this "loading, tap later" flag. It is
        // cleared only on a non-empty result and replaced with a failure text on network error.
        getBank();
    }

   //获取开户所有有的银行
    private void getBank() {
        // The session id saved at login goes out as a JSESSIONID cookie. If none is stored, an
        // empty cookie value is sent.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, headers,
                "https://app.payhost.example/core/funcs/baio/bank/act/bankact/getbanklist.act;?ver=" + versionCode,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                analyzeBankJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                et_bank.setFlag("银行列表加载失败,请返回后重试");
                ToastUtils.showToast(RejectMposMertInfoActivity.this, "银行列表加载失败", 0);
            }
        });
        mRequestQueue.add(stringRequest);

    }

    /**
     * Rebuilds bankList in place. The adapter created in init holds this same list, so refilling
     * it is enough, and the adapter is attached only once at least one bank exists.
     */
    private void analyzeBankJson(String response) {
        try {
            bankList.clear();
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            boolean b = Tools.judgeRtState(rtState, this, this);
            if (b) {
                JSONArray rtData = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < rtData.length(); i++) {
                    JSONObject o = rtData.optJSONObject(i);
                    BankBean bankBean = new BankBean();
                    int bankId = o.optInt("bankId");
                    String bankName = o.optString("bankName");
                    bankBean.setBankId(bankId);
                    bankBean.setBankName(bankName);
                    bankList.add(bankBean);
                }
                // With an empty rtData array the adapter is not set and the loading flag stays, so
                // the drop-down keeps refusing to open.
                if (bankList.size() != 0) {
                    et_bank.setAdapter(bankAdapter);
                    et_bank.setFlag("");

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取上一次填写的信息
    private void getInfoBefore() {

        // The dialog is closed by setReadWrite on success, or by the error and failure branches,
        // so every path through analyzeBeforeInfoJson must cancel it.
        customProgressDialog.setMessage("正在加载上一次填写的数据...");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, headers,
                "https://app.payhost.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;?ver="
                + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("123", "getInfoBefore: " + response);
                analyzeBeforeInfoJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String custid = (String) SPUtils.get(RejectMposMertInfoActivity.this, "custid", "");
                Log.d("123", "getParams: ============>" + custid);
                String str = "opertype=update" + "&regid=" + custid + "&step=2";
                String md5Result = Tools.getMD5(str);
                Log.d("123", "getParams: ============>" + md5Result);
                map.put("opertype", "update");
                map.put("regid", custid);
                map.put("step", "3");
                // The sign is the MD5 of the parameters in a fixed order, for example custid "42"
                // gives "opertype=update&regid=42&step=3". The map values must match this string,
                // or the signature will not correspond to the request.
                String sign = "opertype=update" + "&regid=" + custid + "&step=" + 3;
                String md5 = Tools.getMD5(sign);
                map.put("sign", md5);
                return map;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * Only rtState 0 is handled as success. It fills the beans, writes the values into the inputs
     * and then applies the rejection flags, in that order, because setReadWrite reads both beans.
     */
    private void analyzeBeforeInfoJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            boolean b = Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, 0);
                }
                parentReMpMertInfoBean = new ParentReMpMertInfoBean();
                rejectMposMertInfoBean = new RejectMposMertInfoBean();
                JSONObject rtData = jsonObject.getJSONObject("rtData");

                String accountName = rtData.optString("accountName");
                String idCard = rtData.optString("idCard");
                String bank = rtData.optString("bank");
                subbankBefore = rtData.optString("subBank");
                String accountNo = rtData.optString("accountNo");
                String licenseNumber = rtData.optString("licenseNumber");
                String email = rtData.optString("email");
                String content = rtData.optString("content");
                bankno = rtData.optString("bankNo");
                bankid = rtData.optString("bankId");
                JSONObject ctrlParam = rtData.optJSONObject("ctrlParam");
                // ctrlParam.licenseNumber is a requirement switch, separate from the licenseNumber
                // value read above.
                haveLicense = ctrlParam.optInt("licenseNumber");
                if (haveLicense == 1) {
                    et_lincense.setHint("必填");
                } else {
                    et_lincense.setHint("选填");
                }
                parentReMpMertInfoBean.setAccountName(accountName);
                parentReMpMertInfoBean.setIdCard(idCard);
                parentReMpMertInfoBean.setBank(bank);
                parentReMpMertInfoBean.setSubBank(subbankBefore);
                parentReMpMertInfoBean.setLicenseNumber(licenseNumber);
                parentReMpMertInfoBean.setEmail(email);
                parentReMpMertInfoBean.setContent(content);
                parentReMpMertInfoBean.setAccountNo(accountNo);
                //设置银行
                bankBean = new BankBean();
                // Builds the bank passed to the branch search screen. An empty bankId string skips
                // parseInt and leaves the bean's id unset.
                bankBean.setBankName(bank);
                if (!bankid.equals("")) {
                    bankBean.setBankId(Integer.parseInt(bankid));
                }

                // Values are written before the flags are read, so every field shows its saved
                // content whether or not it becomes editable.
                setInfo();
                //解析errorItem
                JSONObject errorItem = rtData.getJSONObject("errorItem");
                //一次全部解析
                rejectMposMertInfoBean.setCustName(errorItem.optInt("custName"));
                // With org.json, optInt returns 0 for a missing key, and setReadWrite treats 0 as
                // "rejected". A flag the server leaves out therefore unlocks that field.
                rejectMposMertInfoBean.setTelephone(errorItem.optInt("telephone"));
                rejectMposMertInfoBean.setAccountName(errorItem.optInt("accountName"));
                rejectMposMertInfoBean.setMacSerial(errorItem.optInt("macSerial"));
                rejectMposMertInfoBean.setIdCard(errorItem.optInt("idCard"));
                rejectMposMertInfoBean.setBank(errorItem.optInt("bank"));
                rejectMposMertInfoBean.setSubBank(errorItem.optInt("subBank"));
                rejectMposMertInfoBean.setAccountNo(errorItem.optInt("accountNo"));
                rejectMposMertInfoBean.setMacAddress(errorItem.optInt("macAddress"));
                rejectMposMertInfoBean.setLicenseNumber(errorItem.optInt("licenseNumber"));
                rejectMposMertInfoBean.setCardFrontPath(errorItem.optInt("cardFrontPath"));
                rejectMposMertInfoBean.setCardBackPath(errorItem.optInt("cardBackPath"));
                rejectMposMertInfoBean.setHandCardPath(errorItem.optInt("handCardPath"));
                rejectMposMertInfoBean.setCardStorePath(errorItem.optInt("cardStorePath"));
                rejectMposMertInfoBean.setSettleFrontPath(errorItem.optInt("settleFrontPath"));
                rejectMposMertInfoBean.setStorePhotoPath(errorItem.optInt("storePhotoPath"));
                rejectMposMertInfoBean.setSettleBackPath(errorItem.optInt("settleBackPath"));
                rejectMposMertInfoBean.setCreditFrontPath(errorItem.optInt("creditFrontPath"));
                rejectMposMertInfoBean.setLicensePath(errorItem.optInt("licensePath"));
                rejectMposMertInfoBean.setEmail(errorItem.optInt("email"));
                rejectMposMertInfoBean.setMccNo(errorItem.optInt("mccNo"));
                rejectMposMertInfoBean.setCateId(errorItem.optInt("cateId"));
                rejectMposMertInfoBean.setProvId(errorItem.optInt("provId"));
                rejectMposMertInfoBean.setCityId(errorItem.optInt("cityId"));
                rejectMposMertInfoBean.setDistrictId(errorItem.optInt("districtId"));
                rejectMposMertInfoBean.setShortName(errorItem.optInt("shortName"));
                rejectMposMertInfoBean.setMainBusiness(errorItem.optInt("mainBusiness"));

                // The flag bean is kept on its own as well, because it is passed unchanged to
                // RejectPersonInfoActivity.
                parentReMpMertInfoBean.setRejectMposMertInfoBean(rejectMposMertInfoBean);


                setReadWrite();
            } else {
                customProgressDialog.cancel();
            }
        } catch (JSONException e) {
            customProgressDialog.cancel();
            e.printStackTrace();
        }
    }

    //将被驳回的项设为可编辑并标红
    private void setReadWrite() {
        // A flag of 0 marks a rejected field. Each such field becomes editable, gets the red
        // background and records its loaded value in wrongMap, so judgeIsChange can compare it
        // later. Fields with any other flag stay locked from setUnTouchAble.
        if (rejectMposMertInfoBean.getAccountName() == 0) {
            et_name.setFocusableInTouchMode(true);
            et_name.setBackgroundResource(R.drawable.edit_bg_shape_red);
            wrongMap.put(et_name, parentReMpMertInfoBean.getAccountName());
        }
        if (rejectMposMertInfoBean.getIdCard() == 0) {
            et_idcard.setFocusableInTouchMode(true);
            et_idcard.setBackgroundResource(R.drawable.edit_bg_shape_red);
            wrongMap.put(et_idcard, parentReMpMertInfoBean.getIdCard());
        }
        if (rejectMposMertInfoBean.getBank() == 0) {
            et_bank.getmDropImage().setClickable(true);
            // The bank input is reached through the drop-down's inner EditText and image, so
            // unlocking means making the arrow clickable rather than the text focusable.
            et_bank.getmEditText().setBackground(getResources().getDrawable(R.drawable.edit_bg_shape_red));
            wrongMap.put(et_bank, parentReMpMertInfoBean.getBank());
        }
        if (rejectMposMertInfoBean.getSubBank() == 0) {
            // The branch field itself stays unfocusable. Only the "choose" link is enabled, so a
            // rejected branch is changed through the search screen.
            tv_choise.setClickable(true);
            tv_choise.setTextColor(getResources().getColor(R.color.user_bottom_text));
            et_subbank.setBackgroundResource(R.drawable.edit_bg_shape_red);
            wrongMap.put(et_subbank, parentReMpMertInfoBean.getSubBank());
        }
        if (rejectMposMertInfoBean.getAccountNo() == 0) {
            et_accountno.setFocusableInTouchMode(true);
            et_accountno.setBackgroundResource(R.drawable.edit_bg_shape_red);
            wrongMap.put(et_accountno, parentReMpMertInfoBean.getAccountNo());
        }
        if (rejectMposMertInfoBean.getLicenseNumber() == 0) {
            et_lincense.setFocusableInTouchMode(true);
            et_lincense.setBackgroundResource(R.drawable.edit_bg_shape_red);
            wrongMap.put(et_lincense, parentReMpMertInfoBean.getLicenseNumber());
        }
        if (rejectMposMertInfoBean.getEmail() == 0) {
            et_email.setFocusableInTouchMode(true);
            et_email.setBackgroundResource(R.drawable.edit_bg_shape_red);
            wrongMap.put(et_email, parentReMpMertInfoBean.getEmail());
        }
        customProgressDialog.cancel();
    }

    /**
     * Fills every input from parentReMpMertInfoBean, which must already be built. Missing server
     * fields come through as "" from optString.
     */
    private void setInfo() {

        //设置值
        et_name.setText(parentReMpMertInfoBean.getAccountName());
        et_idcard.setText(parentReMpMertInfoBean.getIdCard());
        et_bank.getmEditText().setText(parentReMpMertInfoBean.getBank());
        et_subbank.setText(parentReMpMertInfoBean.getSubBank());
        et_accountno.setText(parentReMpMertInfoBean.getAccountNo());
        et_lincense.setText(parentReMpMertInfoBean.getLicenseNumber());
        et_email.setText(parentReMpMertInfoBean.getEmail());
    }

    /**
     * Registers the broadcast receiver, creates the shared list, maps and dialog, binds the views,
     * and finally locks all inputs. Locking comes last so that only setReadWrite can reopen
     * fields.
     */
    private void init() {
        tv_cancel_register = (TextView) findViewById(R.id.cancel_register);
        tv_cancel_register.setVisibility(View.GONE);
        lin = ((LinearLayout) findViewById(R.id.mmi_lin));
        // The cancel link and the mmi_lin section are hidden because this layout is shared with
        // another screen and this flow does not use them.
        lin.setVisibility(View.GONE);
        myBroadCast = new RejectMposMertInfoBroadCast();
        filter = new IntentFilter();
        filter.addAction(ACTION);
        // Registered here and unregistered in onDestroy, so branch results are received for the
        // whole life of the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadCast, filter);
        bankList = new ArrayList<>();
        tv_choise = (TextView) findViewById(R.id.mmi_textview_choise);
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        wrongMap = new HashMap<>();
        allMap = new HashMap<>();
        et_lincense = (EditText) findViewById(R.id.et_lincense);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_bank = (DropEditText) findViewById(R.id.et_bank);
        et_subbank = (EditText) findViewById(R.id.et_subbank);
        et_accountno = (EditText) findViewById(R.id.et_accountno);
        et_email = (EditText) findViewById(R.id.et_email);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setVisibility(View.VISIBLE);
        macType = (String) SPUtils.get(this, "mactype", "");
        // For machine type "2" the licence row is hidden. uploadInfo also sends an empty licence
        // number for this type.
        if ("2".equals(macType)) {
            lin_lincense = (LinearLayout) findViewById(R.id.mmi_lin_license);
            lin_lincense.setVisibility(View.GONE);
        }
        btn_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_choise.setOnClickListener(this);
        setListener();
        bankAdapter = new BankAdapter(this, bankList);
        setUnTouchAble();
    }

    /**
     * Picking a bank updates bankBean and bankid and then opens the branch search at once, because
     * a new bank makes the old branch invalid.
     */
    private void setListener() {
        et_bank.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_bank.getmEditText().setText(bankList.get(position).getBankName());
                bankBean = bankList.get(position);
                et_bank.getmPopup().dismiss();
                // The id is converted to a string to match how bankid is loaded and sent.
                bankid = bankList.get(position).getBankId() + "";
                intent = new Intent(
                        RejectMposMertInfoActivity.this, BankSearchActivity.class);
                intent.putExtra("type", "update");
                intent.putExtra("bank", bankBean);
                startActivity(intent);
            }
        });
    }

    //设置编辑框为不可编辑
    private void setUnTouchAble() {
        // Every input starts read-only. The drop-down arrow and the branch link are disabled, and
        // the link is greyed out.
        et_lincense.setFocusableInTouchMode(false);
        et_name.setFocusableInTouchMode(false);
        et_idcard.setFocusableInTouchMode(false);
        et_bank.getmEditText().setFocusableInTouchMode(false);
        et_bank.getmDropImage().setClickable(false);
        et_subbank.setFocusableInTouchMode(false);
        et_accountno.setFocusableInTouchMode(false);
        et_email.setFocusableInTouchMode(false);
        tv_choise.setClickable(false);
        tv_choise.setTextColor(Color.GRAY);
    }

    @Override
    public void onClick(View v) {
        // On "next", inputs are read first so that judgeInfo and judgeIsChange both see the
        // current values.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                getEdTextInfo();
                boolean b = judgeInfo();
                if (b) {
                    //判断是否有改动
                    boolean change = Tools.judgeIsChange(allMap, wrongMap, this);
                    // If judgeIsChange reports an edit, the data is uploaded and navigation waits
                    // for the response. Otherwise the next screen opens directly with the same
                    // flag bean.
                    if (change) {
                        //上传信息
                        uploadInfo();
                    } else {
                        //直接跳转到下一页
                        Intent intent = new Intent(this, RejectPersonInfoActivity.class);
                        intent.putExtra("erroritem", rejectMposMertInfoBean);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.mmi_textview_choise:
                //选择支行
                String s = et_bank.getText().toString();
                // The branch search needs a bank. This checks the drop-down text, while bankBean
                // may still be the one built from saved data.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showToast(RejectMposMertInfoActivity.this, "请先选择开户银行", 0);
                } else {
                    Intent intent = new Intent(
                            RejectMposMertInfoActivity.this, BankSearchActivity.class);
                    intent.putExtra("type", "update");
                    intent.putExtra("bank", bankBean);

                    startActivity(intent);
                }
                break;
        }
    }

    //上传信息
    private void uploadInfo() {
        // Posts the whole form for step 3. The dialog is closed in analyzeJson or in the error
        // listener.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        customProgressDialog.setMessage("正在上传信息，请稍后...");
        customProgressDialog.show();
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, headers,
                "https://app.payhost.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;?ver="
                + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                analyzeJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.cancel();
                ToastUtils.showToast(RejectMposMertInfoActivity.this, "网络连接失败，请稍后重试", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String custid = (String) SPUtils.get(RejectMposMertInfoActivity.this, "custid", "");
                // These parameters are built when Volley prepares the body, so they use the field
                // values set by getEdTextInfo when "next" was pressed.
                map.put("step", "3");
                map.put("regid", custid);
                map.put("accountname", name);
                map.put("idcard", idcard);
                map.put("bank", bank);
                // Must run before bankno is put in the map, because it may clear bankno first.
                judgeBankno();
                map.put("bankno", bankno);
                map.put("subbank", subbank);
                map.put("accountno", accountno);
                // Reassigns the field, so for type "2" the map and the sign below both get an
                // empty licence number.
                if ("2".equals(macType)) {
                    lincense = "";
                }
                map.put("licensenumber", lincense);
                // The second put replaces this empty value, so bankid carries the current id.
                map.put("bankid", "");
                map.put("bankid", bankid);
                map.put("email", email);
                map.put("opertype", "update");
                // The sign order differs from the map order. Only this string's order affects the
                // MD5, so any new parameter must be added here in the same form.
                String sign = "opertype=update" + "&step=" + 3 + "&regid=" + custid +
                        "&accountname=" +
                        name + "&idcard=" + idcard +
                        "&bankid=" + bankid +
                        "&bankno=" + bankno + "&bank=" +
                        bank + "&subbank=" +
                        subbank + "&accountno=" +
                        accountno + "&licensenumber=" +
                        lincense + "&email=" + email;
                String md5 = Tools.getMD5(sign);
                map.put("sign", md5);
                return map;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    //支行改动后清空联行号
    private void judgeBankno() {
        // Clears the bank number when the branch text differs from its source: the branch from the
        // last broadcast if one came, otherwise the loaded branch. Example: loaded "A", typed "B",
        // no broadcast, so bankno becomes "".
        if (bankSearchInfoListBean!=null){
            if (!subbank.equals(bankSearchInfoListBean.getSubBank())){
                bankno = "";
            }
        }else {
            if (!subbank.equals(subbankBefore)) {
                bankno = "";
            }
        }
    }

    private void analyzeJson(String response) {
        try {
            // The dialog is closed before parsing, so it also closes when the body is not valid
            // JSON.
            customProgressDialog.cancel();
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            boolean b = Tools.judgeRtState(rtState, this, this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            // Success moves on to the next screen. Any rtMsrg is shown in both cases, so a server
            // error text reaches the user.
            if (rtState == 0) {
                Intent intent = new Intent(this, RejectPersonInfoActivity.class);
                intent.putExtra("erroritem", rejectMposMertInfoBean);
                startActivity(intent);
            }
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every input into its field and into allMap under the same view keys used by wrongMap,
     * so the two maps can be compared entry by entry.
     */
    public void getEdTextInfo() {

        email = et_email.getText().toString().trim();
        // The licence number is the only value taken without trim, so surrounding spaces count
        // toward "filled".
        lincense = et_lincense.getText().toString();
        name = et_name.getText().toString().trim();
        idcard = et_idcard.getText().toString().trim();
        bank = et_bank.getText().toString().trim();
        subbank = et_subbank.getText().toString().trim();
        accountno = et_accountno.getText().toString().trim();
        allMap.put(et_email, email);
        allMap.put(et_lincense, lincense);
        allMap.put(et_name, name);
        allMap.put(et_idcard, idcard);
        allMap.put(et_bank, bank);
        allMap.put(et_subbank, subbank);
        allMap.put(et_accountno, accountno);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //判断信息是否填完整
    private boolean judgeInfo() {
        // Returns true only when the checks for the machine type pass. The licence is required
        // only when haveLicense is 1.
        boolean b = false;
        boolean licensenumber = false;
        if (haveLicense == 1) {

            licensenumber = TextUtils.isEmpty(lincense);
        }
        // Types "1" and "2" both require every field plus a valid email; a licence is required
        // only under haveLicense.
        if ("1".equals(macType)) {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard) || TextUtils.isEmpty(bank) ||
                    TextUtils.isEmpty(subbank) || TextUtils.isEmpty(accountno) ||
                    licensenumber || TextUtils.isEmpty(email)) {
                ToastUtils.showToast(this, "请您完善信息后再进行下一步", 1);
            } else if (!StringUtils.isEmail(email)) {
                ToastUtils.showToast(this, "请输入正确的邮箱地址", 1);
            } else {
                b = true;
            }
        } else if ("2".equals(macType)) {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard) || TextUtils.isEmpty(bank) ||
                    TextUtils.isEmpty(subbank) || TextUtils.isEmpty(accountno) ||
                    licensenumber || TextUtils.isEmpty(email)) {
                ToastUtils.showToast(this, "请您完善信息后再进行下一步", 1);
            } else if (!StringUtils.isEmail(email)) {
                ToastUtils.showToast(this, "请输入正确的邮箱地址", 1);
            } else {
                b = true;
            }
        } else if (!StringUtils.isEmail(email)) {
            ToastUtils.showToast(this, "请输入正确的邮箱地址", 1);
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Receives the branch picked on the search screen through the local ACTION broadcast
     * registered in init.
     */
    public class RejectMposMertInfoBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getInfo(intent);
        }
    }

    private void getInfo(Intent intent) {
        // Keeps the bean so that judgeBankno compares later edits against this branch and not the
        // loaded one.
        bankSearchInfoListBean = (BankSearchInfoListBean) intent.getSerializableExtra("BankSearchInfoListBean");
        Log.i("info", "1111111111 = " + bankSearchInfoListBean.getBankNo());
        et_subbank.setText(bankSearchInfoListBean.getSubBank());
        // A branch chosen from search brings its own bank number, replacing the loaded or cleared
        // value.
        bankno = bankSearchInfoListBean.getBankNo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadCast);
    }
}
