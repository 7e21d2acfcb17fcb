/*
 * Third merchant-registration step, where the user enters a detailed address, a short name and a
 * main business, and reviews a composed business name. On creation it loads a progress dialog and
 * asks the server for earlier entries. Each resume reloads the region, category and business
 * choices kept in SPUtils, and text watchers rebuild the displayed name as city + short name +
 * main business. Submitting validates four fields, posts them with an MD5 sign and the session
 * cookie, and on success resets stored registration state and opens the success screens.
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
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.activity.lakala.AskForSuccessActivity;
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

public class MposBusInfoActivity extends BaseActivity {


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
    private CustomProgressDialog customProgressDialog;    //加载对话框
    /**
     * Set from the composed name when the user submits, or from the server's custName when earlier
     * data loads.
     */
    private String custname;
    private String mccno;
    /**
     * Region ids come from stored preferences on resume and can be replaced by the server's
     * values; they are sent as decimal strings.
     */
    private int provid;
    private int cityid;
    private int districtid;
    private String macaddress;
    private String mainbusiness;
    private String shortname;
    /**
     * Prefix of the composed business name; only ever replaced by a non-empty stored value.
     */
    private String cityName;
    /**
     * Kept as a string because it is passed as an intent extra to the main-business picker and
     * rebuilt from the server's cateId.
     */
    private String cateid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mposmesinfo);
        ButterKnife.bind(this);
        // Must run before getInfoBefore, which shows the dialog created here.
        initView();
        getInfoBefore();
        setListenter();
    }

    /**
     * Each watcher recomposes textBusName only when cityName and the other two name parts are all
     * non-empty, e.g. city "A", short name "B", main business "C" gives "ABC". Emptying the edited
     * field clears the name, which forces judgeInfo to reject submission.
     */
    private void setListenter() {
        editAddres.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The address text is not part of the name; an address change only triggers
                // recomposition from the other parts.
                String cityname = cityName;
                String busjianchengt = editBusjiancheng.getText().toString().trim();
                String editMain = editMainbus.getText().toString().trim();
                if (!TextUtils.isEmpty(cityname) && !TextUtils.isEmpty(busjianchengt) && !TextUtils.isEmpty(editMain))
                    textBusName.setText(cityname + busjianchengt + editMain);
                if (TextUtils.isEmpty(s)) {
                    textBusName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editBusjiancheng.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String cityname = cityName;
                String editinfo = editMainbus.getText().toString().trim();
                if (!TextUtils.isEmpty(cityname) && !TextUtils.isEmpty(editinfo)
                        && !TextUtils.isEmpty(s)) textBusName.setText(cityname + s + editinfo);
                if (TextUtils.isEmpty(s)) {
                    textBusName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editMainbus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String cityname = cityName;
                String editinfo = editBusjiancheng.getText().toString().trim();
                if (!TextUtils.isEmpty(cityname) && !TextUtils.isEmpty(editinfo)
                        && !TextUtils.isEmpty(s)) textBusName.setText(cityname + editinfo + s);
                if (TextUtils.isEmpty(s)) {
                    textBusName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getaddress();
        getmainbusiness();
    }

    private void getmainbusiness() {
        String mccno1 = (String) SPUtils.get(this, "mccno", "");
        String mccName = (String) SPUtils.get(this, "mccName", "");

        // Only a non-empty stored value replaces mccno, so a value loaded from the server survives
        // when the key is absent.
        if (!TextUtils.isEmpty(mccno1)) {
            mccno = mccno1;
        }

        if (!TextUtils.isEmpty(mccName)) {
            mainbusiness = mccName;
            // Setting this text fires the main-business watcher, which may rebuild textBusName.
            editMainbus.setText(mainbusiness);
        }
    }

    private void getaddress() {

        String area = (String) SPUtils.get(this, "area", "");
        String cityName1 = (String) SPUtils.get(this, "cityName", "");
        if (!TextUtils.isEmpty(area)) {
            editAddres.setText(area);
        }

        if (!TextUtils.isEmpty(cityName1)) cityName = cityName1;

        // Unlike the string keys, the ids are assigned unconditionally, so a missing key resets
        // them to 0 on every resume.
        provid = (int) SPUtils.get(this, "provid", 0);
        cityid = (int) SPUtils.get(this, "cityid", 0);
        districtid = (int) SPUtils.get(this, "districtid", 0);
    }

    private void initView() {
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        // A missing key yields 0, which becomes the string "0".
        int cateId = (int) SPUtils.get(this, "cateid", 0);
        cateid = "" + cateId;
    }


    @OnClick({R.id.iv_back, R.id.edit_addres, R.id.edit_mainbus, R.id.btn_commit, R.id.text_notice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.edit_addres:
                Intent intent = new Intent(this, ProvinceActivity.class);
                startActivity(intent);
                break;

            case R.id.edit_mainbus:
                Intent intent1 = new Intent(this, MainBusChooseActivity.class);
                intent1.putExtra("cateid", cateid);
                startActivity(intent1);
                break;

            case R.id.btn_commit:
                // Nothing is posted unless all four required values are present.
                boolean b = judgeInfo();
                if (b) commit();
                break;

            case R.id.text_notice:
                Intent intent3 = new Intent(this, RollPicClickActivity.class);
                intent3.putExtra("title", "隐私保护条款");
                intent3.putExtra("url", "http://www.mpos-host.example/app/useragreement/yinsitiak.html");
                startActivity(intent3);
                break;
        }
    }

    /**
     * Copies the current screen values into the fields that commit's getParams later sends, and
     * stops at the first empty one with the same prompt toast. mccno and the region ids are not
     * checked here.
     */
    private boolean judgeInfo() {
        custname = textBusName.getText().toString().trim();
        macaddress = editDetailaddress.getText().toString().trim();
        shortname = editBusjiancheng.getText().toString().trim();
        mainbusiness = editMainbus.getText().toString().trim();

        if (TextUtils.isEmpty(custname)) {
            ToastUtils.showToast(this, "请完善信息后再提交", Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(macaddress)) {
            ToastUtils.showToast(this, "请完善信息后再提交", Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(shortname)) {
            ToastUtils.showToast(this, "请完善信息后再提交", Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(mainbusiness)) {
            ToastUtils.showToast(this, "请完善信息后再提交", Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    //获取之前填写的信息
    private void getInfoBefore() {
        // Request goes out asynchronously, so the response may arrive after onResume has already
        // filled the fields from preferences, and setInfo then overwrites them.
        customProgressDialog.setMessage("正在加载，请稍后...");
        customProgressDialog.show();
        final String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        // The stored session id is sent as a cookie header; an empty stored value still produces
        // the header.
        map.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST, map, "https://app.mpos-host.example/core/funcs/crma/newmerchantinfo/getmposmerchantinfo.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                customProgressDialog.cancel();
                Log.d(TAG, "getInfoBefore: " + s);
                analyzeBeforeInfoJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(MposBusInfoActivity.this, "获取信息失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // A missing regid is sent as "0" in both the parameter and the sign.
                int regid = (int) SPUtils.get(MposBusInfoActivity.this, "regid", 0);
                Log.d(TAG, "getParams: " + regid);
                map.put("opertype", "add");
                map.put("regid", "" + regid);
                map.put("step", "3");
                Log.d("look", "签名是：" + "add" + regid + "3");
                // Sign is the MD5 of opertype, regid and step joined without separators, e.g.
                // regid 12 signs the text "add123".
                map.put("sign", Tools.getMD5("add" + regid + "3"));
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * Tools.judgeRtState runs for every state before the branches. State 0 fills the fields from
     * rtData, state 1 toasts the server message if present, and other states do nothing more here.
     */
    private void analyzeBeforeInfoJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            Tools.judgeRtState(rtState, MposBusInfoActivity.this, this);
            if (rtState == 0) {
                // getJSONObject throws when rtData is absent; the JSONException is caught below
                // and only logged.
                JSONObject rtData = jsonObject.getJSONObject("rtData");
                custname = rtData.optString("custName");
                mccno = rtData.optString("mccNo");

                String provId = rtData.optString("provId");
                // Integer.parseInt throws NumberFormatException on non-numeric text, which the
                // JSONException catch does not handle.
                if (!TextUtils.isEmpty(provId)) provid = Integer.parseInt(provId);

                String cityId = rtData.optString("cityId");
                if (!TextUtils.isEmpty(cityId)) cityid = Integer.parseInt(cityId);

                String districtId = rtData.optString("districtId");
                if (!TextUtils.isEmpty(districtId)) districtid = Integer.parseInt(districtId);

                macaddress = rtData.optString("macAddress");
                mainbusiness = rtData.optString("mainBusiness");
                shortname = rtData.optString("shortName");
                // optInt gives 0 for a missing or non-numeric cateId, so cateid becomes "0".
                cateid = "" + rtData.optInt("cateId");
                setInfo();
            } else if (rtState == 1) {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(MposBusInfoActivity.this, rtMsrg, Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only non-empty values overwrite the screen. textBusName is written last because the earlier
     * setText calls fire watchers that may compose their own name, and the server's custName must
     * win.
     */
    private void setInfo() {
        if (!TextUtils.isEmpty(macaddress)) {
            editDetailaddress.setText(macaddress);
        }
        if (!TextUtils.isEmpty(shortname)) {
            editBusjiancheng.setText(shortname);
        }
        if (!TextUtils.isEmpty(mainbusiness)) {
            editMainbus.setText(mainbusiness);
        }
        if (!TextUtils.isEmpty(custname)) {
            textBusName.setText(custname);
        }
    }

    private void commit() {
        // No setMessage here, so the dialog keeps whatever message it last showed.
        customProgressDialog.show();
        final String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST, map, "https://app.mpos-host.example/core/funcs/crma/newmerchantinfo/regmposnewmerchant.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "onResponse: " + s);
                customProgressDialog.dismiss();
                analyzeJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showToast(MposBusInfoActivity.this, "上传失败，请检查网络连接", Toast.LENGTH_SHORT);
                customProgressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Defaults to -1 here, while getInfoBefore defaults the same key to 0.
                int regId = (int) SPUtils.get(MposBusInfoActivity.this, "regid", -1);

                map.put("step", "3");
                map.put("opertype", "add");
                map.put("regid", "" + regId);
                map.put("custname", custname);
                map.put("mccno", mccno);
                map.put("provid", "" + provid);
                map.put("cityid", "" + cityid);
                map.put("districtid", "" + districtid);
                map.put("macaddress", macaddress);
                map.put("mainbusiness", mainbusiness);
                map.put("shortname", shortname);
                // Sign is the MD5 of the values concatenated in this fixed order with no
                // separators, e.g. regId 7, custname "AB", mccno "5812", ids 1, 2 and 3,
                // macaddress "M", mainbusiness "C" and shortname "S" sign "7AB5812123MCS". A null
                // string field is appended as "null".
                map.put("sign", Tools.getMD5(regId + custname + mccno + provid + cityid + districtid + macaddress + mainbusiness + shortname));
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * Shows the server message for every state. Only state 0 completes the registration step, and
     * a malformed body falls to the failure toast.
     */
    private void analyzeJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState, this, this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            ToastUtils.showToast(MposBusInfoActivity.this, rtMsrg, Toast.LENGTH_SHORT);
            if (rtState == 0) {
                // Success resets the stored step to 0, counts another completed registration in
                // mert, and removes iscommit, regid and isUpdate so the next registration does not
                // reuse them.
                Tools.setMaxStep(MposBusInfoActivity.this, 5);
                SPUtils.put(MposBusInfoActivity.this, "step", 0);
                int mert = (int) SPUtils.get(this, "mert", 0);
                SPUtils.put(this, "mert", mert + 1);
                SPUtils.remove(this, "iscommit");
                SPUtils.remove(this, "regid");
                SPUtils.remove(this, "isUpdate");

                //界面跳转
                Intent intent = new Intent(this, UserActivity.class);
                startActivity(intent);
                // Started after UserActivity so the success screen opens on top of it; this
                // activity is not finished here.
                Intent intent2 = new Intent(this, AskForSuccessActivity.class);
                startActivity(intent2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(MposBusInfoActivity.this, "上传失败，请稍后重试", Toast.LENGTH_SHORT);
        }
    }
}
