/*
 * Shows bank branches matching a BankSearchBean received from the search screen, ten per page, in
 * a pull-to-refresh list. Pulling down resets to page 1, clears the list and calls getSearchBank;
 * pulling up advances pageindex and calls getMoreSearchBank. Both post the same form parameters
 * with the session cookie. analyzejson appends each returned row to bList, which backs the
 * adapter, and then ends the refresh animation. Tapping a row sends the chosen branch as a local
 * broadcast whose action depends on the "type" extra, then closes both the search screen and this
 * one.
 */
package com.veltavex.shanghutong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltavex.shanghutong.ActivityManager;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.BankSearchInfoListAdapter;
import com.veltavex.shanghutong.bean.BankSearchBean;
import com.veltavex.shanghutong.bean.BankSearchInfoListBean;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankSearchResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private PullToRefreshListView pullToRefreshListView;
    private List<BankSearchInfoListBean> bList;
    /**
     * One-based page number sent with each request. It is reset to 1 on pull-down, raised on
     * pull-up, and lowered again when a pull-up request fails.
     */
    private int pageindex = 1;
    private BankSearchBean bankSearchBean;
    private BankSearchInfoListAdapter adapter;
    private String type;
    private TextView bsr_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_search_result);
        // getinfo must run first because the request parameters and item clicks read
        // bankSearchBean and type. init must run before getSearchBank because the response
        // callbacks use bList, adapter and the list view.
        getinfo();
        init();
        getSearchBank();
    }

    private void getSearchBank() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<String, String>();
        // The stored session id is sent as a JSESSIONID cookie so the server can associate the
        // request with the logged-in session.
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myRequest = new MyStringRequest(MyStringRequest.Method.POST, headers, "https://app.payservice.example/core/funcs/baio/bankinfo/act/bankinfoact/getbankinfolistbypage.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                analyzejson(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pullToRefreshListView.onRefreshComplete();
                Toast.makeText(BankSearchResultActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Parameters are built when the request is sent, so they reflect pageindex and the
            // bean at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> chartParams = new HashMap<String, String>();

                chartParams.put("pageindex", pageindex + "");
                chartParams.put("pagesize", "10");
                chartParams.put("bankid", bankSearchBean.getBankId() + "");
                chartParams.put("provid", bankSearchBean.getProvinceId() + "");
                chartParams.put("cityid", bankSearchBean.getCityId() + "");
                chartParams.put("keyword", bankSearchBean.getKeyWord());
                return chartParams;
            }
        };
        mRequestQueue.add(myRequest);
    }

    private void getMoreSearchBank() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myRequest = new MyStringRequest(MyStringRequest.Method.POST, headers, "https://app.payservice.example/core/funcs/baio/bankinfo/act/bankinfoact/getbankinfolistbypage.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                analyzejson(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the increment made in onPullUpToRefresh, so the next pull-up asks for the
                // same page again; for example, a failed request for page 3 leaves pageindex at 2.
                pageindex--;
                pullToRefreshListView.onRefreshComplete();
                Toast.makeText(BankSearchResultActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> chartParams = new HashMap<String, String>();

                chartParams.put("pageindex", pageindex + "");
                chartParams.put("pagesize", "10");
                chartParams.put("bankid", bankSearchBean.getBankId() + "");
                chartParams.put("provid", bankSearchBean.getProvinceId() + "");
                chartParams.put("cityid", bankSearchBean.getCityId() + "");
                chartParams.put("keyword", bankSearchBean.getKeyWord());
                return chartParams;
            }
        };
        mRequestQueue.add(myRequest);
    }

    /**
     * Parses one page of results. The body is read only when Tools.judgeRtState accepts rtState,
     * and a totalRecord of zero shows the empty-result text instead of touching the list.
     */
    private void analyzejson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            int rtState = jsonObject.optInt("rtState");
            if (Tools.judgeRtState(rtState, this, this)) {
                int totalRecord = jsonObject.optInt("totalRecord");
                if (totalRecord == 0) {
                    bsr_tv.setVisibility(View.VISIBLE);
                } else {
                    // getJSONArray throws if listData is missing, which lands in the catch below.
                    // Missing string fields inside each row become empty strings through
                    // optString.
                    JSONArray jsonArray = jsonObject.getJSONArray("listData");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        BankSearchInfoListBean bankSearchInfoListBean = new BankSearchInfoListBean();
                        bankSearchInfoListBean.setAddress(jsonObject1.optString("address"));
                        bankSearchInfoListBean.setBankId(jsonObject1.optInt("bankId"));
                        bankSearchInfoListBean.setBankNo(jsonObject1.optString("bankNo"));
                        bankSearchInfoListBean.setCityId(jsonObject1.optString("cityId"));
                        bankSearchInfoListBean.setProvId(jsonObject1.optString("provId"));
                        bankSearchInfoListBean.setSettleNo(jsonObject1.optString("settleNo"));
                        bankSearchInfoListBean.setSubBank(jsonObject1.optString("subBank"));
                        bankSearchInfoListBean.setTelephone(jsonObject1.optString("telephone"));
                        bankSearchInfoListBean.setBankName(jsonObject1.optString("bankName"));
                        bankSearchInfoListBean.setProvName(jsonObject1.optString("provName"));
                        bankSearchInfoListBean.setCityName(jsonObject1.optString("cityName"));
                        // Rows are appended rather than replacing earlier ones, so later pages
                        // extend the list. A fresh search relies on onPullDownToRefresh having
                        // cleared bList first.
                        bList.add(bankSearchInfoListBean);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on success, on JSON failure and on a rejected rtState alike, so the list does
            // not stay in its loading state after a response arrives.
            pullToRefreshListView.onRefreshComplete();
        }
    }

    private void init() {
        bList = new ArrayList<>();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.absr_PullToRefreshListView);
        // BOTH enables pull-down at the top to refresh and pull-up at the bottom to load the next
        // page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout load = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        load.setPullLabel("");
        load.setReleaseLabel("");
        load.setRefreshingLabel("正在加载...");
        ILoadingLayout loadFoot = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        loadFoot.setPullLabel("");
        loadFoot.setReleaseLabel("");
        loadFoot.setRefreshingLabel("正在加载...");
        loadFoot.setLoadingDrawable(null);
        // Puts the list into its refreshing state so the loading indicator shows while the first
        // request from onCreate runs.
        pullToRefreshListView.setRefreshing();
        this.setListener();
        // The adapter is built over bList, which analyzejson fills before calling
        // notifyDataSetChanged.
        adapter = new BankSearchInfoListAdapter(this, bList);
        pullToRefreshListView.setAdapter(adapter);
        back = (ImageView) findViewById(R.id.absr_back);
        back.setOnClickListener(this);
        bsr_tv = (TextView) findViewById(R.id.bsr_tv);
    }

    private void getinfo() {
        bankSearchBean = (BankSearchBean) getIntent().getSerializableExtra("bankSearchBean");
        type = getIntent().getStringExtra("type");
    }

    private void setListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request means a refresh replaces the list rather than
                // repeating page 1 after the old rows.
                pageindex = 1;
                bList.clear();
                getSearchBank();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageindex++;
                getMoreSearchBank();
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // "add" and "update" pick different broadcast actions, so different receivers get
                // the chosen branch. Any other value sends an intent with no action.
                if (type.equals("add")){
                    intent.setAction("MposMertInfoActivityBroadCast");
                }else if (type.equals("update")){
                    intent.setAction("RejectMposMertInfoActivityBroadCast");
                }

                Log.i("info", "按下的条目数" + position);
                // List positions run one ahead of bList indices here, so tapping position 1 sends
                // bList.get(0).
                intent.putExtra("BankSearchInfoListBean", (Serializable) bList.get(position - 1));
                LocalBroadcastManager.getInstance(BankSearchResultActivity.this).sendBroadcast(intent);
                // Closing BankSearchActivity as well as this screen returns the user to whichever
                // screen opened the search.
                ActivityManager.getAppManager().finishActivity(BankSearchActivity.class);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.absr_back:
                finish();
                break;
        }
    }
}
