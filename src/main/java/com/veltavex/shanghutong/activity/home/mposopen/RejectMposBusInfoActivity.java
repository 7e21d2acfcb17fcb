/*
 * Loads a merchant's earlier business submission, shows it in a form, and unlocks only the fields
 * the server flags as wrong, then resubmits the corrected values. onCreate binds the views and
 * locks every editable field, and getInfoBefore fetches the old data. analyzeBeforeInfoJson fills
 * the fields and form through setInfo and marks flagged inputs red and editable. onResume re-reads
 * address, region ids and main business from SPUtils on every resume. Three TextWatchers rebuild
 * the shown business name from city name, short name and main business. The commit button runs
 * judgeInfo, then commit, whose handler analyzeJson records success in SPUtils and opens the next
 * screens.
 */
package com.veltavex.shanghutong.activity.home.mposopen;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.activity.lakala.AskForSuccessActivity;
import com.veltavex.shanghutong.activity.lakala.RejectMposRegistCommitActivity;
import com.veltavex.shanghutong.activity.noncardpay.ProvinceActivity;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RejectMposBusInfoActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.text_busName)
    TextView textBusName;
    @BindView(R.id.edit_addres)
    EditText editAddres;
    @BindView(R.id.edit_detailaddress)
    EditText editDetailaddress;
    @BindView(R.id.edit_busjiancheng)
    EditText editBusjiancheng;
    @BindView(R.id.edit_mainbus)
    EditText editMainbus;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.text_notice)
    TextView textNotice;
    @BindView(R.id.rlyt_address)
    RelativeLayout rlytAddress;
    @BindView(R.id.rlyt_mainbus)
    RelativeLayout rlytMainbus;
    /**
     * Values sent by commit; analyzeBeforeInfoJson fills them from the server and judgeInfo
     * overwrites them from the form just before submitting.
     */
    private String custname;
    /**
     * First part of the composed business name; it comes from the server response or from the
     * cityName preference.
     */
    private String cityName;
    private String mccno;
    private String macaddress;
    private String shortname;
    private String mainbusiness;
    private String cateid;
    /**
     * Region ids stay 0 until a preference or the server supplies them, and are sent as decimal
     * strings.
     */
    private int provid;
    private int cityid;
    private int districtid;
    private CustomProgressDialog customProgressDialog;
    /**
     * Province, city and district names joined by single spaces, shown in the address field by
     * setInfo.
     */
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mposmesinfo);
        // Binding must come before initView, which already changes the bound views.
        ButterKnife.bind(this);
        initView();
        // Needs the progress dialog created in initView.
        getInfoBefore();
        setListenter();
    }

    /**
     * The watchers keep textBusName equal to cityName + short name + main business whenever all
     * three are non-empty.
     */
    private void setListenter() {
        editAddres.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: city "A", short name "B", main business "C" gives "ABC". The address
                // text itself is not part of the name.
                String trim = cityName;
                String trim1 = editBusjiancheng.getText().toString().trim();
                String trim2 = editMainbus.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)&&!TextUtils.isEmpty(trim1)&&!TextUtils.isEmpty(trim2)) {
                    textBusName.setText(trim+trim1+trim2);
                }
                // Emptying the address blanks the name even though the other three parts are still
                // filled.
                if (TextUtils.isEmpty(charSequence)){
                    textBusName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editBusjiancheng.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String trim = cityName;
                String trim2 = editMainbus.getText().toString().trim();
                // The new short-name text is used directly as the middle part.
                if (!TextUtils.isEmpty(trim)&&!TextUtils.isEmpty(trim2)&&!TextUtils.isEmpty(charSequence)) {
                    textBusName.setText(trim+charSequence+trim2);
                }
                // Emptying the short name clears the composed name.
                if (TextUtils.isEmpty(charSequence)){
                    textBusName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editMainbus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String trim = cityName;
                String trim1 = editBusjiancheng.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)&&!TextUtils.isEmpty(trim1)&&!TextUtils.isEmpty(charSequence)) {
                    // The new main-business text is used directly as the last part.
                    textBusName.setText(trim+trim1+charSequence);
                }
                if (TextUtils.isEmpty(charSequence)){
                    textBusName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, so stored choices are
        // reapplied each time. Their setText calls fire the watchers.
        getaddress();
        getmainbusiness();
    }

    private void getmainbusiness() {
        // Only non-empty stored values replace the current ones, so with no saved choice the
        // server's mccno and text stay.
        String mccno = (String) SPUtils.get(this, "mccno", "");
        String mcc_name = (String) SPUtils.get(this, "mccName", "");
        if (!TextUtils.isEmpty(mccno)) {
            this.mccno = mccno;
        }
        if (!TextUtils.isEmpty(mcc_name)) {
            this.mainbusiness = mcc_name;
            // Setting the text fires the main-business watcher, which may recompose the business
            // name.
            editMainbus.setText(mcc_name);
        }
    }

    /**
     * 获取地址
     */
    private void getaddress() {
        String area = (String) SPUtils.get(this, "area", "");
        String cityname = (String) SPUtils.get(this, "cityName", "");
        if (!TextUtils.isEmpty(area)) {
            editAddres.setText(area);
        }
        if (!TextUtils.isEmpty(cityname)) {
            this.cityName = cityname;
        }
        // The current field value is the default, so a missing key leaves the id unchanged.
        provid = (int) SPUtils.get(RejectMposBusInfoActivity.this, "provid", provid);
        cityid = (int) SPUtils.get(RejectMposBusInfoActivity.this, "cityid", cityid);
        districtid = (int) SPUtils.get(RejectMposBusInfoActivity.this, "districtid", districtid);
    }

    private void initView() {
        // Both getInfoBefore and commit show this dialog, so it must exist before either runs.
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        // The stored int becomes a string, e.g. 12 gives "12" and a missing key gives "0".
        // analyzeBeforeInfoJson may replace it later.
        cateid = ((int) SPUtils.get(this, "cateid", 0)) + "";
        // Everything starts locked; analyzeBeforeInfoJson unlocks only the fields whose errorItem
        // flag is 0.
        rlytAddress.setClickable(false);
        editDetailaddress.setFocusableInTouchMode(false);
        editBusjiancheng.setFocusableInTouchMode(false);
        rlytMainbus.setClickable(false);
    }

    @OnClick({R.id.iv_back, R.id.rlyt_address, R.id.rlyt_mainbus, R.id.btn_commit, R.id.text_notice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlyt_address:
                Intent address = new Intent(this, ProvinceActivity.class);
                startActivity(address);
                break;
            case R.id.rlyt_mainbus:
                Intent mainbus = new Intent(this, MainBusChooseActivity.class);
                // The category id is passed as a string extra.
                mainbus.putExtra("cateid", cateid);
                startActivity(mainbus);
                break;
            case R.id.btn_commit:
                // Submission goes ahead only if all required fields are filled.
                boolean result = judgeInfo();
                if (result) {
                    commit();
                }
                break;
            case R.id.text_notice:
                Intent intent = new Intent(this, RollPicClickActivity.class);
                intent.putExtra("title", "注册协议");
                intent.putExtra("url", "http://www.payservice.example/app/useragreement/agreement.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * 是否完全填写信息
     */
    private boolean judgeInfo() {
        // Checks the name, detail address, short name and main business in that order. Any empty
        // one shows the same prompt and returns false. The trimmed values are stored into the
        // fields that commit sends; the address field is not checked.
        boolean result = false;
        custname = textBusName.getText().toString().trim();
        macaddress = editDetailaddress.getText().toString().trim();
        shortname = editBusjiancheng.getText().toString().trim();
        mainbusiness = editMainbus.getText().toString().trim();
        if (TextUtils.isEmpty(custname)) {
            ToastUtils.showToast(this, "请完善信息后再提交", 0);
        } else if (TextUtils.isEmpty(macaddress)) {
            ToastUtils.showToast(this, "请完善信息后再提交", 0);
        } else if (TextUtils.isEmpty(shortname)) {
            ToastUtils.showToast(this, "请完善信息后再提交", 0);
        } else if (TextUtils.isEmpty(mainbusiness)) {
            ToastUtils.showToast(this, "请完善信息后再提交", 0);
        } else {
            result = true;
        }
        return result;
    }

    private void getInfoBefore() {
        // The dialog is cancelled in both the success and error callbacks.
        customProgressDialog.setMessage("正在加载，请稍后...");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> header = new HashMap();
        // The session id from preferences is sent as a cookie.
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, header, "https://app.payservice.example/core/funcs/crma/newmerchantinfo/getmposmerchantinfo.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                customProgressDialog.cancel();
                Log.d(TAG, "getRejectInfoBefore3: " + s);
                analyzeBeforeInfoJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(RejectMposBusInfoActivity.this, "获取信息失败，请检查网络设置", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                String custid = (String) SPUtils.get(RejectMposBusInfoActivity.this, "custid", "");
                Log.d(TAG, "getParams: " + custid);
                params.put("opertype", "update");
                params.put("regid", custid);
                params.put("step", "3");
                Log.d("look", "签名是：" + "update" + custid + "3");
                // The signature covers the operation, the id and the step, e.g. custid "1001"
                // signs "update10013".
                params.put("sign", Tools.getMD5("update" + custid + "3"));
                return params;
            }
        };
        mRequestQueue.add(myStringRequest);

    }

    /**
     * Parses the earlier submission, fills the fields and form, then applies the per-field error
     * flags.
     */
    private void analyzeBeforeInfoJson(String string) {
        try {
            JSONObject object = new JSONObject(string);
            int state = object.optInt("rtState");
            String rtMsrg = object.optString("rtMsrg");
            // Called for every state before the branches below.
            Tools.judgeRtState(state, this, this);
            if (state == 0) {
                // A missing rtData throws and jumps to the catch, so nothing is shown or unlocked.
                JSONObject rtData = object.getJSONObject("rtData");
                custname = rtData.optString("custName");
                mccno = rtData.optString("mccNo");
                // optString returns an empty string for an absent key, so the id keeps its earlier
                // value.
                if (!TextUtils.isEmpty(rtData.optString("provId"))) {
                    provid =      Integer. parseInt( rtData.optString("provId"));
                }
                if (!TextUtils.isEmpty(rtData.optString("cityId"))) {
                    cityid =   Integer.parseInt(rtData.optString("cityId"));
                }
                if (!TextUtils.isEmpty(rtData.optString("districtId"))) {
                   districtid = Integer.parseInt( rtData.optString("districtId"));
                }
               macaddress = rtData.optString("macAddress");
                mainbusiness = rtData.optString("mainBusiness");
                shortname = rtData.optString("shortName");
                // optInt gives 0 when the key is absent, so cateid becomes "0".
                cateid = rtData.optInt("cateId") + "";
                // getString throws if provName, cityName or district is absent. That skips setInfo
                // and the unlocking, but the values assigned above stay.
                address = rtData.getString("provName") + " " + rtData.getString("cityName") + " " + rtData.getString("district");
                cityName = rtData.getString("cityName");
                // Fills the form before the flags are read, so the fields show data even if
                // errorItem is missing.
                setInfo();
                /**
                 * 判断是否错误信息
                 * */
                JSONObject errorItem = rtData.getJSONObject("errorItem");
                // optInt returns 0 for an absent flag, and 0 means wrong, so any missing flag
                // unlocks its field.
                int macAddres = errorItem.optInt("macAddress");
                int shortName = errorItem.optInt("shortName");
                int mainBusiness = errorItem.optInt("mainBusiness");
                int provId = errorItem.optInt("provId");
                int cityId = errorItem.optInt("cityId");
                int districtId = errorItem.optInt("districtId");
                /**
                 * 通过判断错误信息设置点击响应事件 和 背景
                 * */
                /*
                *
     "provId" : 0,  0代表错误，1代表完全正确
        "cityId" : 0,  0代表错误，1代表完全正确
        "districtId" : 0,  0代表错误，1代表完全正确


                * */
                if (provId == 0||cityId==0||districtId==0) {
                    // If any one of the three region flags is 0, the whole address row opens for
                    // re-picking.
                    rlytAddress.setClickable(true);
                    editAddres.setBackgroundResource(R.drawable.edit_bg_shape_red);
                }
                if (macAddres == 0) {
                    // Only flagged text fields become editable; the rest stay read-only from
                    // initView.
                    editDetailaddress.setFocusableInTouchMode(true);
                    editDetailaddress.setBackgroundResource(R.drawable.edit_bg_shape_red);
                }
                if (shortName == 0) {
                    editBusjiancheng.setFocusableInTouchMode(true);
                    editBusjiancheng.setBackgroundResource(R.drawable.edit_bg_shape_red);
                }
                if (mainBusiness == 0) {
                    rlytMainbus.setClickable(true);
                    editMainbus.setBackgroundResource(R.drawable.edit_bg_shape_red);
                }
            } else if (state == 1) {
                // An empty server message shows no toast.
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(RejectMposBusInfoActivity.this, rtMsrg, 0);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把信息信息展示在界面上
     */
    private void setInfo() {
        // Only non-empty values replace the text. Later setText calls fire the watchers: with
        // custName "X", city "A", short name "B" and main business "C", the name first shows "X"
        // and ends as "ABC".
        if (!TextUtils.isEmpty(custname)) {
            textBusName.setText(custname);
        }
        if (!TextUtils.isEmpty(address)) {
            editAddres.setText(address);
        }
        if (!TextUtils.isEmpty(macaddress)) {
            editDetailaddress.setText(macaddress);
        }
        if (!TextUtils.isEmpty(shortname)) {
            editBusjiancheng.setText(shortname);
        }
        if (!TextUtils.isEmpty(mainbusiness)) {
            editMainbus.setText(mainbusiness);
        }
    }

    private void commit() {
        // The dialog is dismissed in both callbacks.
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> header = new HashMap();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, header, "https://app.payservice.example/core/funcs/crma/newmerchantinfo/regmposnewmerchant.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "onResponse: " + s);
                customProgressDialog.dismiss();
                analyzeJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showToast(RejectMposBusInfoActivity.this, "上传失败，请检查网络连接", 0);
                customProgressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                // Volley calls this when it builds the request body, so the fields are read at
                // send time, after judgeInfo set them.
                String custid = (String) SPUtils.get(RejectMposBusInfoActivity.this, "custid", "");
                params.put("step", "3");
                params.put("opertype", "update");
                params.put("regid", custid);
                params.put("custname", custname);
                params.put("mccno", mccno);
                params.put("provid", provid + "");
                params.put("cityid", cityid + "");
                params.put("districtid", districtid + "");
                params.put("macaddress", macaddress);
                params.put("mainbusiness", mainbusiness);
                params.put("shortname", shortname);
                // The parts are joined with no separators and the ids as decimals, e.g. custid
                // "7", mccno "5411" and ids 1, 2, 3 give "7" + custname + "5411123" + the rest.
                params.put("sign", Tools.getMD5(custid + custname + mccno + provid + cityid + districtid + macaddress + mainbusiness + shortname));
                return params;
            }
        };

        mRequestQueue.add(myStringRequest);
    }

    private void analyzeJson(String string) {
        try {
            JSONObject object = new JSONObject(string);
            int state = object.optInt("rtState");
            Tools.judgeRtState(state, this, this);
            String rtMsrg = object.optString("rtMsrg");
            // The server message is shown for every parsed response, including failures and empty
            // messages.
            ToastUtils.showToast(RejectMposBusInfoActivity.this, rtMsrg, 0);
            if (state == 0) {///成功
                // On success the step preference goes back to 0.
                SPUtils.put(this, "step", 0);
                // Counter kept in preferences, e.g. 2 becomes 3.
                int mert = (int) SPUtils.get(RejectMposBusInfoActivity.this, "mert", 0);
                mert++;
                SPUtils.put(RejectMposBusInfoActivity.this, "mert", mert);
                // UserActivity is started first, so AskForSuccessActivity opens on top of it. This
                // activity is not finished here.
                Intent intent = new Intent(this, UserActivity.class);
                startActivity(intent);
                Intent intent1 = new Intent(this, AskForSuccessActivity.class);
                intent1.putExtra("type", RejectMposRegistCommitActivity.REJECT);
                startActivity(intent1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
