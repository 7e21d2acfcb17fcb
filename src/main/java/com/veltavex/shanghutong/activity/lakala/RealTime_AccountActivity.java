/*
 * Fetches the merchants linked to the logged-in user and lists them, one GLSH_Info per entry of
 * the server's rtData array. onCreate runs init before getInfo because the response path fills
 * infoList, refreshes the adapter and toggles tv_hint and lv, all of which init creates. infoList
 * is the same list object handed to RealTime_Account_Adapter, so analyzeJson only appends to it
 * and onResponse then notifies the adapter. Tapping a row stores that merchant's number under the
 * "merchantno" preference and opens GetMoneyActivity. The add button opens NewMertActivity with
 * the "type" extra set to TYPE_NOMERTINFO.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.lakala.RealTime_Account_Adapter;
import com.veltavex.shanghutong.bean.GLSH_Info;
import com.veltavex.shanghutong.utils.SPUtils;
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

public class RealTime_AccountActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView tv_add;
    private String userName;
    private ListView lv;
    private RealTime_Account_Adapter adapter;
    /**
     * Shared with the adapter built in init; within this class only analyzeJson adds to it, and
     * nothing here clears it.
     */
    private List<GLSH_Info> infoList;
    /**
     * Request parameter map kept as a field; each getParams call overwrites the same three keys
     * and returns this instance.
     */
    private Map<String, String> map;
    private String jsessionid;
    /**
     * Sent as the "type" extra when the add button opens NewMertActivity.
     */
    public static final int TYPE_NOMERTINFO = 0;
    private TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time__account);

        init();

        // Must follow init, since the request reads jsessionid and userName and its callback uses
        // adapter, infoList and the views.
        getInfo();
    }

    private void init() {
        // Both values come from SPUtils with an empty-string default, so a missing entry yields ""
        // rather than null.
        userName = (String) SPUtils.get(this, "mobilephone", "");
        jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        tv_add = (TextView) findViewById(R.id.arta_add_consumer);
        tv_hint = (TextView) findViewById(R.id.tv_hint);

        infoList = new ArrayList<>();
        map = new HashMap<>();
        lv = (ListView) findViewById(R.id.artas_listview);
        back = (ImageView) findViewById(R.id.arta_back);

        adapter = new RealTime_Account_Adapter(this, infoList);

        back.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        // The click position indexes infoList directly, which matches the rows because the adapter
        // was built on the same list.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), GetMoneyActivity.class);
                // The merchant number goes through SPUtils under "merchantno", not as an Intent
                // extra.
                SPUtils.put(RealTime_AccountActivity.this, "merchantno", infoList.get(position).getMerchantNo());
                startActivity(intent);
            }
        });

        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arta_back:
                finish();
                break;
            case R.id.arta_add_consumer:
                Intent intent = new Intent(this, NewMertActivity.class);
                intent.putExtra("type", TYPE_NOMERTINFO);
                startActivity(intent);
                break;
        }
    }

    private void getInfo() {
        Map<String, String> headerMap = new HashMap<>();
        // The stored session id is sent as a JSESSIONID cookie so the request carries the login
        // session.
        headerMap.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, headerMap, "https://app.merchant-portal.example/core/funcs/moma/appuser/act/appuseract/getmerchantlist.act;?ver=" + versionCode, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: ------>12121" + response);
                analyzeJson(response);
                // The notify must come after analyzeJson, because parsing only appends to the list
                // the adapter already holds.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: " + error.getMessage());
                ToastUtils.showToast(RealTime_AccountActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                map.put("username", userName);
                map.put("oprtype", "jy");
                // The signature covers only the username: for a user "u" the digest is of the
                // string "username=u", and oprtype is not part of it.
                map.put("sign", Tools.getMD5("username=" + userName));
                return map;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    private void analyzeJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when the key is missing, and 0 is the success value tested below.
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // Nothing below runs unless Tools.judgeRtState returns true for this state.
            if (Tools.judgeRtState(rtState, RealTime_AccountActivity.this, this)) {
                // A non-zero state with a non-empty message is shown as a toast, and no rows are
                // added.
                if (rtState != 0 && !TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(RealTime_AccountActivity.this, rtMsrg, Toast.LENGTH_SHORT);
                }
                if (rtState == 0) {
                    JSONArray jsonArray = jsonObject.optJSONArray("rtData");
                    // An empty array shows the tv_hint text in place of the list; otherwise the
                    // list is shown and the hint hidden.
                    if (jsonArray.length() == 0) {
                        tv_hint.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    } else {
                        tv_hint.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                    }
                    // Missing string fields become "" and missing numeric fields become 0 through
                    // the opt getters.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        GLSH_Info glsh_info = new GLSH_Info();
                        glsh_info.setIsNew(object.optInt("isNew"));
                        glsh_info.setCustId(object.optString("custId"));
                        glsh_info.setCustName(object.optString("custName"));
                        glsh_info.setMerchantNo(object.optString("merchantNo"));
                        glsh_info.setMacAddress(object.optString("macAddress"));
                        glsh_info.setContact(object.optString("contact"));
                        glsh_info.setIdCard(object.optString("idCard"));
                        glsh_info.setTelephone(object.optString("telephone"));
                        glsh_info.setSubbank(object.optString("subbank"));
                        glsh_info.setAccountNo(object.optString("accountNo"));
                        glsh_info.setAccountName(object.optString("accountName"));
                        glsh_info.setMacType(object.optInt("macType"));
                        glsh_info.setMacTypeName(object.optString("macTypeName"));
                        infoList.add(glsh_info);
                    }
                }

                Log.d(TAG, "analyzeJson: " + infoList.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
