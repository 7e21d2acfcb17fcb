/*
 * Loads the user's points history page by page into a pull-to-refresh list. onCreate calls init to
 * build the list, adapter and progress dialog, then getInfo posts a signed request for the next
 * page. analyze turns each returned record into a MyBalanceBean and appends it to mList, which the
 * adapter shares. The pageindex counter ties the two together: getInfo asks for pageindex + 1, and
 * analyze advances it only after a page is appended. Pulling up from the end of the list repeats
 * getInfo for the following page.
 */
package com.veltavex.shanghutong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.lakala.MyBalanceAdapter;
import com.veltavex.shanghutong.bean.MyBalanceBean;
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

/**
 * 描述:我的积分
 **/
public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {

    private CustomProgressDialog customProgressDialog;
    private ImageView iv_back;
    private PullToRefreshListView ptrListView;
    private MyBalanceAdapter adapter;
    /**
     * Shared with the adapter, which renders it; analyze only appends, so loaded pages accumulate
     * and nothing here clears the list.
     */
    private List<MyBalanceBean> mList;
    /**
     * Number of pages loaded so far, so the next request asks for pageindex + 1; starting at 0
     * means the first request is for page 1.
     */
    private int pageindex = 0;//请求的页数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        // init must run first, because getInfo uses the dialog and list view that init creates.
        init();
        getInfo();
    }

    private void getInfo() {
        customProgressDialog.setMessage("正在加载，请稍后。。。");
        customProgressDialog.show();
        // Session id stored under "jsessionid", sent back as the JSESSIONID cookie; an empty
        // string when none is stored.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, headers, "https://app.payment-service.example/core/funcs/fima/integralsheet/act/integralsheetact/getintegrallistbypage.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                analyze(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.cancel();
                ptrListView.onRefreshComplete();
                ToastUtils.showToast(MyIntegralActivity.this, "加载失败,请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Read when Volley builds the body, so it uses pageindex at send time: after two
                // successful loads pageindex is 2 and this asks for page 3.
                int page = MyIntegralActivity.this.pageindex + 1;
                Map<String, String> params = new HashMap<String, String>();
                String username = (String) SPUtils.get(MyIntegralActivity.this, "mobilephone", "");
                params.put("username", username);
                params.put("pagesize", "10");
                params.put("pageindex", page + "");
                Log.d("123", "username=" + username + "&pagesize=10&pageindex=" + page);
                // The sign is the MD5 of the same three fields, in the same order and format as
                // the values sent, so any change to a parameter must also change this string.
                params.put("sign", Tools.getMD5("username=" + username + "&pagesize=10&pageindex=" + page));
                return params;
            }
        };
        mRequestQueue.add(request);

    }

    private void analyze(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // rtMsrg is shown whenever it is non-empty, whatever the state, before the state is
            // handed to Tools.judgeRtState.
            int rtState = object.optInt("rtState");
            String rtMsrg = object.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)) ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            Tools.judgeRtState(rtState, this, this);

            JSONObject rtData = object.optJSONObject("listData");
            // A missing listData is treated as no records: the dialog and spinner stop and
            // pageindex stays unchanged.
            if (rtData == null) {
                customProgressDialog.cancel();
                ptrListView.onRefreshComplete();
                ToastUtils.showToast(this, "您还没有积分记录", Toast.LENGTH_SHORT);
                return;
            }

            JSONObject list = rtData.optJSONObject("list");
            int totalRecord = list.optInt("totalRecord");

            // A total of 0 ends the same way, so the next pull asks for the same page again.
            if (totalRecord == 0) {
                ToastUtils.showToast(this, "您还没有积分记录", Toast.LENGTH_SHORT);
                customProgressDialog.cancel();
                ptrListView.onRefreshComplete();
                return;
            }

            JSONArray pageData = list.optJSONArray("pageData");
            // Each pageData entry becomes one MyBalanceBean built from balanceid, direction,
            // amount, createDate and remark, appended in response order.
            for (int i = 0; i < pageData.length(); i++) {
                JSONObject jsonObject = pageData.optJSONObject(i);
                MyBalanceBean bean = new MyBalanceBean();
                String id = jsonObject.optString("balanceid");
                int direction = jsonObject.optInt("direction");
                double amount = jsonObject.optDouble("amount");
                String createDate = jsonObject.optString("createDate");
                String remark = jsonObject.optString("remark");
                bean.setCreateDate(createDate);
                bean.setBalanceid(id);
                bean.setDirection(direction);
                bean.setAmount(amount);
                bean.setRemark(remark);
                mList.add(bean);
            }
            // Advanced only after the whole page is appended, so a failed load is retried with the
            // same page number.
            pageindex++;
            customProgressDialog.cancel();
            adapter.notifyDataSetChanged();
            ptrListView.onRefreshComplete();
        } catch (JSONException e) {
            e.printStackTrace();
            customProgressDialog.cancel();
            ptrListView.onRefreshComplete();
            ToastUtils.showToast(this, "加载失败", Toast.LENGTH_SHORT);
        }

    }

    private void init() {

        mList = new ArrayList<>();
        adapter = new MyBalanceAdapter(this, mList);

        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);

        ptrListView = (PullToRefreshListView) findViewById(R.id.ami_PullToRefreshListView);
        initPtr();
        // Each pull from the end loads the next page by calling getInfo.
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getInfo();
            }
        });
        ptrListView.setAdapter(adapter);

        iv_back = (ImageView) findViewById(R.id.ami_back);
        iv_back.setOnClickListener(this);


    }

    private void initPtr() {
        // Only pulling up at the bottom starts a load; the labels stay blank until loading, when
        // the loading text appears.
        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ILoadingLayout endLabels = ptrListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("");//刚上拉时，显示的提示
        endLabels.setReleaseLabel("");//上拉到一定距离时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");//刷新时

        // Puts the list into its loading state at start, matching the first getInfo call from
        // onCreate; onRefreshComplete clears it.
        ptrListView.setRefreshing();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ami_back:
                finish();
                break;
        }
    }
}
