/*
 * Shows MCC entries that match a keyword passed in the launching intent. onCreate binds an adapter
 * over mList and then posts the keyword along with the stored session cookie. analyzeJson turns
 * each rtData element into a MccSearchBean, appends it to mList and notifies the adapter. The
 * progress dialog shown before the request is cancelled on a network error, after parsing, or when
 * the response is not valid JSON.
 */
package com.veltavex.shanghutong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MccSearchAdapter;
import com.veltavex.shanghutong.bean.MccSearchBean;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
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

public class SearchMccInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ListView lv;
    private List<MccSearchBean> mList;
    private MccSearchAdapter mccSearchAdapter;
    private CustomProgressDialog customProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mcc_info);
        init();
        searchMcc();
    }

    private void init() {
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        iv_back = (ImageView) findViewById(R.id.asmi_back);
        lv = (ListView) findViewById(R.id.asmi_listview);
        mList = new ArrayList<>();
        // The adapter shares mList, so appending to it and then calling notifyDataSetChanged
        // refreshes the list.
        mccSearchAdapter = new MccSearchAdapter(this, mList);
        lv.setAdapter(mccSearchAdapter);
        iv_back.setOnClickListener(this);
    }

    private void searchMcc() {

        customProgressDialog.show();
        // The session id defaults to "" and is sent as a JSESSIONID cookie through
        // MyStringRequest's header map.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String,String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST,append,"https://app.service.example/core/funcs/crma/mccmanage/act/mccmanageact/getmccdescribe.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "11: " + s);
                analyzeJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(SearchMccInfoActivity.this,"加载失败,请检查网络设置",0);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                // The keyword is read from the intent extra when Volley builds the body.
                String keyword = getIntent().getStringExtra("keyword");
                Log.i("123",keyword);
                map.put("keyword",keyword);
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    private void analyzeJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // optInt yields 0 when rtState is missing, and optString yields "", so no toast is
            // shown when there is no message.
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, 0);
            }
            // rtState is handed to Tools.judgeRtState, and parsing continues afterwards whatever
            // the state.
            Tools.judgeRtState(rtState, this, this);
            JSONArray rtData = jsonObject.optJSONArray("rtData");
            // 出错的响应可能不带rtData
            for (int i = 0; rtData != null && i < rtData.length(); i++) {
                JSONObject object = rtData.optJSONObject(i);
                MccSearchBean bean = new MccSearchBean();
                // Missing numeric fields become 0, jzRate becomes NaN, and missing strings become
                // "".
                int appFlag = object.optInt("appFlag");
                int capValue = object.optInt("capValue");
                int cateId = object.optInt("cateId");
                int discount = object.optInt("discount");
                double jzRate = object.optDouble("jzRate");
                String mcc = object.optString("mcc");
                String mccDesc = object.optString("mccDesc");
                String mccName = object.optString("mccName");
                int sanNong = object.optInt("sanNong");
                String cateName = object.optString("cateName");

                bean.setAppFlag(appFlag);
                bean.setCapValue(capValue);
                bean.setCateId(cateId);
                bean.setDiscount(discount);
                bean.setJzRate(jzRate);

                bean.setMcc(mcc);
                bean.setMccDesc(mccDesc);
                bean.setMccName(mccName);
                bean.setSanNong(sanNong);
                bean.setCateName(cateName);
                // Results are appended without clearing, which matches searchMcc running once per
                // onCreate.
                mList.add(bean);
            }
            customProgressDialog.cancel();
            mccSearchAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            customProgressDialog.cancel();
            ToastUtils.showToast(this, "加载失败", 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon's id is handled.
        switch (v.getId()) {
            case R.id.asmi_back: {
                finish();
            }
            break;
        }
    }
}
