/*
 * Shows banks fetched from the server and returns the user's pick to the caller. onCreate binds
 * the views, builds an empty list and adapter in init, then posts the request in getBank. The
 * response is parsed into BankBean items in the shared mlist and the adapter is refreshed. Tapping
 * a row saves the bank name and id with SPUtils, returns them with result code 9 and finishes.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.nonecardpay.NoneCardBankAdapter;
import com.veltavex.shanghutong.bean.BankBean;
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

public class BankActivity extends BaseActivity {
    @BindView(R.id.ab_back)
    ImageView abBack;
    @BindView(R.id.ab_listview)
    ListView abListview;

    private NoneCardBankAdapter adapter;
    /**
     * Shared with the adapter and filled in place, never replaced, so notifyDataSetChanged is
     * enough to show new entries.
     */
    private List<BankBean> mlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        ButterKnife.bind(this);
        // init must run before getBank so mlist and the adapter exist when the response is parsed.
        init();
        getBank();
    }

    private void init() {
        mlist = new ArrayList<>();
        adapter = new NoneCardBankAdapter(this, mlist);
        abListview.setAdapter(adapter);
        abListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //将name和bankId保存起来
                SPUtils.put(BankActivity.this, "nonecardbank", mlist.get(position).getBankName());
                // The id is saved as a string by appending "", while the extra below carries it as
                // an int; for bankId 5 the saved value is "5".
                SPUtils.put(BankActivity.this,"realNameBankCode",mlist.get(position).getBankId() + "");
                Log.d("123", "save" + mlist.get(position).getRealNameBankCode());
                intent.putExtra("bankName", mlist.get(position).getBankName());
                intent.putExtra("bankId", mlist.get(position).getBankId());

                // A caller checks for result code 9 in onActivityResult to read bankName and
                // bankId.
                setResult(9, intent);
                finish();
            }
        });
    }

    private void getBank() {
        // The session id saved earlier under "jsessionid" is sent as a JSESSIONID cookie on the
        // request.
        String jsessionid = (String) SPUtils.get(BankActivity.this, "jsessionid", "");
        Log.d("321", "url = :http://app.example/core/funcs/baio/bank/act/bankact/getbanklist.act;"
                + "?ver=" + versionCode);
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        // versionCode and mRequestQueue are not declared here and come from the base activity; the
        // version is appended as the ver query parameter.
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, headers,
                "https://app.example/core/funcs/baio/bank/act/bankact/getbanklist.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: " + response);
                        analyzeBankJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a toast; the list stays as it was.
                ToastUtils.showToast(BankActivity.this, "获取银行失败，请稍后重试", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The POST body carries the single form field type=1.
                params.put("type", "1");
                return params;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    private void analyzeBankJson(String json) {
        try {
            // Clearing first makes a repeated response replace the entries rather than append to
            // them.
            mlist.clear();
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            // Tools.judgeRtState decides from rtState whether the reply is usable; when it returns
            // false nothing is parsed.
            if (Tools.judgeRtState(rtState, this, BankActivity.this)) {
                jsonObject.optString("rtMsrg");
                // getJSONArray throws when rtData is missing or not an array, which lands in the
                // catch below.
                JSONArray jsonArray = jsonObject.getJSONArray("rtData");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    BankBean bean = new BankBean();
                    // Missing keys fall back to 0 from optInt and an empty string from optString
                    // rather than failing.
                    bean.setBankId(object.optInt("bankId"));
                    bean.setBankName(object.optString("rnBankName"));
                    bean.setRealNameBankCode(object.optString("realNameBankCode"));
                    mlist.add(bean);
                }
                if (mlist.size() == 0) {
                    return;
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the adapter is not refreshed.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ab_back)
    public void onClick() {
        finish();
    }
}
