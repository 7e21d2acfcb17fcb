/*
 * Shows the user's balance records as a list that grows one page at a time as the user pulls up
 * from the bottom. onCreate builds the views and fetches the first page. Each later pull-up calls
 * getInfo again for the next page. getInfo posts the session cookie, the stored phone number, a
 * page size of 10, the page number and an MD5 sign. analyze then parses the reply, appends its
 * records to mList, which the adapter shares, and switches between the list and the empty-state
 * hint.
 */
package com.veltavex.shanghutong.activity.my.balance;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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

public class BalanceDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView amb_back;
    private PullToRefreshListView ptrListView;
    private MyBalanceAdapter adapter;
    private List<MyBalanceBean> mList;
    /**
     * Number of the last page that loaded. It is 0 before any reply, and the next request always
     * asks for this value plus one.
     */
    private int pageindex = 0;
    private CustomProgressDialog customProgressDialog;
    private double balance;
    private TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balancedetail);
        initView();
        getInfo();
    }

    private void initView() {

        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        // Must exist before the adapter is built, because the adapter and analyze share this same
        // list instance.
        mList = new ArrayList<>();

        adapter = new MyBalanceAdapter(this, mList);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        amb_back = (ImageView) findViewById(R.id.amb_back);
        ptrListView = (PullToRefreshListView) findViewById(R.id.amb_PullToRefreshListView);
        ptrListView.setAdapter(adapter);

        initPtr();
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page. Records are appended, so the list grows with each pull
                // rather than being replaced.
                getInfo();
            }
        });


        amb_back.setOnClickListener(this);

    }

    /**
     * 配置上下拉刷新的样式
     */
    private void initPtr() {
        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The arguments (false, true) select only the end-of-list loading layout, which matches
        // the PULL_FROM_END mode set above.
        ILoadingLayout iHead = ptrListView.getLoadingLayoutProxy(false, true);
        iHead.setPullLabel("");
        iHead.setReleaseLabel("");
        iHead.setRefreshingLabel("正在加载...");
        //自动下拉刷新
        ptrListView.setRefreshing();
    }


    private void getInfo() {
        // Computed once and captured for both the response listener and getParams. With pageindex
        // 0 this requests page 1, then page 2 after that reply arrives.
        final int page = pageindex + 1;
        customProgressDialog.setMessage("正在加载，请稍后。。。");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(getApplicationContext(), "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, append,
                "https://app.pay-portal.example/core/funcs/fima/balancesheet/act/balancesheetact/getbalancelistbypage.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, "MyBalanceInfo: " + s);
                        // Advanced only when a reply arrives, and before analyze, so analyze's
                        // pageindex == 1 check refers to the page just received. A failed request
                        // leaves it unchanged, so the next pull retries the same page.
                        pageindex = page;
                        analyze(s);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ptrListView.onRefreshComplete();
                ToastUtils.showToast(BalanceDetailActivity.this, "加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String username = (String) SPUtils.get(BalanceDetailActivity.this, "mobilephone", "");
                map.put("username", username);
                map.put("pagesize", "10");
                map.put("pageindex", page + "");
                Log.d("123", "username=" + username + "&pagesize=" + 10 + "&pageindex=" + page);
                // The sign is the MD5 of the same three values as the form fields, in the fixed
                // order username, pagesize, pageindex, for example
                // "username=X&pagesize=10&pageindex=2".
                map.put("sign", Tools.getMD5("username=" + username + "&pagesize=" + 10 + "&pageindex=" + page));
                return map;
            }
        };

        mRequestQueue.add(stringRequest);
    }

    private void analyze(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // A nonzero state only shows the server's message. Parsing still continues below.
            if (rtState != 0) {
                ToastUtils.showToast(BalanceDetailActivity.this, rtMsrg, Toast.LENGTH_SHORT);
            }
            Tools.judgeRtState(rtState, this, BalanceDetailActivity.this);
            JSONObject rtData = jsonObject.optJSONObject("rtData");
              balance = rtData.optDouble("balance");
            JSONObject list = rtData.optJSONObject("list");
            int totalRecord = list.optInt("totalRecord");
            // A total of zero means there is no history at all. The hint replaces the list, the
            // spinners stop, and nothing is appended.
            if(totalRecord==0){
                customProgressDialog.cancel();
                tv_hint.setVisibility(View.VISIBLE);
                ptrListView.setVisibility(View.GONE);
                ptrListView.onRefreshComplete();
                return;
            }
            JSONArray pageData = list.optJSONArray("pageData");
            // Only the first page decides whether the list or the hint is shown. On later pages an
            // empty array just tells the user there is no more data.
            if(pageindex==1) {
                if (pageData.length() == 0) {
                    tv_hint.setVisibility(View.VISIBLE);
                    ptrListView.setVisibility(View.GONE);
                } else {
                    tv_hint.setVisibility(View.GONE);
                    ptrListView.setVisibility(View.VISIBLE);
                }
            }else{
                if (pageData.length() == 0) {
                    ToastUtils.showToast(this,"没有更多数据了",Toast.LENGTH_LONG);
                }
            }

            // Each entry becomes one bean appended after the existing rows. Missing fields fall
            // back to the org.json opt defaults: an empty string, 0, or NaN for amount.
            for (int i = 0; i < pageData.length(); i++) {
                JSONObject object = pageData.optJSONObject(i);
                MyBalanceBean myBalanceBean = new MyBalanceBean();
                String balanceid = object.optString("balanceid");
                int direction = object.optInt("direction");
                double amount = object.optDouble("amount");
                String createDate = object.optString("createDate");
                String remark = object.optString("remark");
                String billType = object.optString("billType");
                myBalanceBean.setCreateDate(createDate);
                myBalanceBean.setBalanceid(balanceid);
                myBalanceBean.setDirection(direction);
                myBalanceBean.setAmount(amount);
                myBalanceBean.setRemark(remark);
                myBalanceBean.setBillType(billType);
                mList.add(myBalanceBean);


            }
            customProgressDialog.cancel();
            // The adapter reads mList directly, so this refresh is what displays the rows just
            // appended.
            adapter.notifyDataSetChanged();
            ptrListView.onRefreshComplete();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amb_back:
                finish();
                break;
        }
    }
}
