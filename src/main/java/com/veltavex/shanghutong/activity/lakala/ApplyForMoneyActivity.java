/*
 * Shows the account balance and a paged list of balance records, with buttons that lead to the
 * credit application and withdrawal screens. Every onResume sets pageindex to 0 and calls getInfo;
 * pulling up from the bottom calls getInfo again for the next page. getInfo posts a signed request
 * that carries the session cookie, and analyze parses the reply. analyze replaces the list when
 * pageindex is 0, appends to it otherwise, and then increments pageindex. getParams and analyze
 * share pageindex, so it must only change after a page has been applied.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

/**
 * 申请提款
 */
public class ApplyForMoneyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private PullToRefreshListView ptrView;
    private List<MyBalanceBean> mList;
    private MyBalanceAdapter adapter;
    /**
     * Counts the pages already loaded. 0 means the next reply replaces the list instead of being
     * appended.
     */
    private int pageindex = 0;
    private CustomProgressDialog customProgressDialog;
    private Button btn_apply;
    private TextView tv_balance;
    /**
     * Filled from rtData on each reply and shown as text. optDouble gives NaN when the key is
     * missing.
     */
    private Double balance;
    private Button btn_get_money;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_money);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here makes each return to the screen reload from the first page and replace
        // the list.
        pageindex = 0;
        getInfo();
    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.aafm_back);
        tv_balance = (TextView) findViewById(R.id.aafm_balance);
        ptrView = (PullToRefreshListView) findViewById(R.id.aafm_PullToRefreshListView);
        mList = new ArrayList<>();
        adapter = new MyBalanceAdapter(this, mList);
        initPtr();
        ptrView.setAdapter(adapter);
        btn_apply = (Button) findViewById(R.id.aafm_btn_apply);
        btn_get_money = (Button) findViewById(R.id.aafm_get_money);
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);

        iv_back.setOnClickListener(this);
        btn_apply.setOnClickListener(this);
        btn_get_money.setOnClickListener(this);
        // OnRefreshListener2 splits the two pull directions. Only pulling up loads more; pulling
        // down does nothing.
        ptrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //不刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getInfo();
            }
        });
    }

    private void getInfo() {
        customProgressDialog.setMessage("正在加载，请稍后。。。");
        customProgressDialog.show();

        // The stored session id is sent as the JSESSIONID cookie. An empty string is sent when
        // none is stored.
        String jsessionid = (String) SPUtils.get(getApplicationContext(), "jsessionid", "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, headers,
                "https://app.merchant-pay.example/core/funcs/fima/balancesheet/act/balancesheetact/getbalancelistbypage.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: " + response);
                        analyze(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // pageindex is left unchanged on failure, so the next pull asks for the same page
                // again.
                customProgressDialog.cancel();
                ToastUtils.showToast(ApplyForMoneyActivity.this, "加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // pageindex is read when Volley builds the body, and the server pages are 1-based.
                // With nothing loaded, pageindex=1 is sent; after two pages have loaded, 3 is
                // sent.
                int page = ApplyForMoneyActivity.this.pageindex + 1;
                Map<String, String> params = new HashMap<String, String>();
                String username = (String) SPUtils.get(ApplyForMoneyActivity.this, "mobilephone", "");
                String pagesize = "10";
                params.put("username", username);
                params.put("pagesize", pagesize);
                params.put("pageindex", page + "");
                Log.d("123", "username=" + username + "&pagesize=" + pagesize + "&pageindex=" + page);
                // The MD5 is taken over the same three values, in the order username, pagesize,
                // pageindex, for example "username=X&pagesize=10&pageindex=1". Any change to the
                // params must be made to this string as well.
                String sign = Tools.getMD5("username=" + username + "&pagesize=" + pagesize + "&pageindex=" + page);
                params.put("sign", sign);

                return params;
            }
        };
        mRequestQueue.add(request);
    }

    private void analyze(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // optInt gives 0 when the key is missing. A non-empty rtMsrg is shown whatever the
            // state is.
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            }
            // The state code is passed to Tools.judgeRtState before any of the data is read.
            Tools.judgeRtState(rtState, this, this);

            JSONObject rtData = jsonObject.optJSONObject("rtData");
            balance = rtData.optDouble("balance");
            JSONObject list = rtData.optJSONObject("list");
            int totalRecord = list.optInt("totalRecord");
            // If there are no records at all, the dialog is closed and the whole screen finishes
            // instead of showing an empty list.
            if (totalRecord == 0) {
                customProgressDialog.cancel();

                finish();
            } else {
                JSONArray pageData = list.optJSONArray("pageData");
                // The first page replaces older rows, so a resume does not duplicate records;
                // later pages append.
                if (pageindex == 0) {
                    mList.clear();
                }
                for (int i = 0; i < pageData.length(); i++) {
                    JSONObject object = pageData.optJSONObject(i);
                    MyBalanceBean myBalanceBean = new MyBalanceBean();
                    String balanceid = object.optString("balanceid");
                    int direction = object.optInt("direction");
                    double amount = object.optDouble("amount");
                    String createDate = object.optString("createDate");
                    String remark = object.optString("remark");

                    myBalanceBean.setCreateDate(createDate);
                    myBalanceBean.setBalanceid(balanceid);
                    myBalanceBean.setDirection(direction);
                    myBalanceBean.setAmount(amount);
                    myBalanceBean.setRemark(remark);
                    mList.add(myBalanceBean);
                }
                // Incremented only after the rows have been added, so the next pull-up requests
                // the following page.
                pageindex++;
                tv_balance.setText(balance + "");
                customProgressDialog.cancel();
                adapter.notifyDataSetChanged();
                // Ends the pull-up spinner. Without this call the list stays in its loading state.
                ptrView.onRefreshComplete();
            }
        } catch (JSONException e) {
            // On a parse error the dialog and the spinner are stopped, and the list and pageindex
            // are left as they were.
            e.printStackTrace();
            customProgressDialog.cancel();
            ptrView.onRefreshComplete();
        }
    }

    private void initPtr() {
        // PULL_FROM_END limits the gesture to the bottom of the list. The proxy with (false, true)
        // changes the labels of that end only.
        ptrView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        //设置刷新显示的标签
        ILoadingLayout iHead = ptrView.getLoadingLayoutProxy(false, true);
        iHead.setPullLabel("");
        iHead.setReleaseLabel("");
        iHead.setRefreshingLabel("正在加载...");
        // Puts the view into its refreshing state straight away.
        ptrView.setRefreshing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aafm_back:
                finish();
                break;
            case R.id.aafm_btn_apply:
                // Opens the credit application screen. This screen stays underneath, and its
                // onResume reloads the list on return.
                intent2Activity(CreditActivity.class);
                break;
            case R.id.aafm_get_money:
                intent2Activity(GetMoneyActivity.class);
                break;
        }
    }
}
