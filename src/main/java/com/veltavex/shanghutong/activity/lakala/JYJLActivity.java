/*
 * Shows a paged, pull-to-refresh list of transaction records for one of two query types, chosen by
 * the launching screen's "type" extra, which the branch comments tag as acquiring (收单) and
 * withdrawal (提款). onCreate reads the intent extras, builds the list view and both adapters, then
 * sends the first-page request for the chosen type. Every request posts the extras' user, merchant
 * and date range plus a page index to the same endpoint. The matching parser appends rows to that
 * type's list and updates the total label. The pageIndex field is shared: pull-down resets it to
 * 1, pull-up advances it, and the empty-page and failure paths step it back.
 */
package com.veltavex.shanghutong.activity.lakala;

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
import com.veltavex.shanghutong.adapter.lakala.JYJUAdapter;
import com.veltavex.shanghutong.adapter.lakala.JYJU_TK_Adapter;
import com.veltavex.shanghutong.bean.JYJL_Bean;
import com.veltavex.shanghutong.bean.JYJL_TK_Bean;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//交易记录页面
public class JYJLActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;   //下拉列表
    /**
     * pageIndex is the page the next paged request asks for. Pull-down sets it to 1, pull-up adds
     * 1 before sending, and an empty or failed reply takes 1 back but never goes below 1.
     */
    private int pageIndex = 1 , pagesize = 10;   //刷新页数控制标识
    private String type;     //上一页面传过来的操作类型
    /**
     * Set from the server's totalRecord on each non-empty page and shown in tv_all; pull-down
     * resets it to 0.
     */
    private int total;       //查询到的记录总数
    /**
     * Intent extras; the getParams overrides read username, merchantno, the dates and custtype
     * from it each time a request body is built.
     */
    private Bundle bundle;
    private TextView tv_all;
    private JYJUAdapter adapter;
    /**
     * Only one of the two adapters is attached, chosen by type, but both are built so pull-down
     * can clear and notify both without checking type.
     */
    private JYJU_TK_Adapter adapter2;
    /**
     * Rows for the acquiring query, appended page by page by analyzeJson.
     */
    private List<JYJL_Bean> list;
    /**
     * Rows for the withdrawal query, appended page by page by analyzeJsonGet.
     */
    private List<JYJL_TK_Bean> tkList;
    private Map<String , String> map;
    private ImageView back;
    /**
     * Session id read from SharedPreferences by the first-page requests and sent as the JSESSIONID
     * cookie.
     */
    private String jsessionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyjl);
        // Must run before init, which picks the adapter from type. A launch without extras fails
        // in getPostInfo, and one without a "type" string fails at init's first comparison.
        getPostInfo();      //得到上一页面的值
        init();             //初始化
        // A type matching neither value sends no request and leaves the list without an adapter.
        if (type.equals("\u6536\u5355")) {    //收单方法请求
            getInfo();
        }else if (type.equals("\u63d0\u6b3e")) {   //提款方法请求
            getTKInfo();
        }
    }

    //提款请求
    private void getTKInfo() {
        jsessionid = (String) SPUtils.get(JYJLActivity.this, "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        // POSTs to the same list endpoint as the other three requests; versionCode and
        // mRequestQueue come from BaseActivity.
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, header,
                "https://app.merchant-service.example/core/funcs/tran/luciadata/act/luciadataact/getluciadatalistbypage.act;?ver="
                + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "tkonResponse: " + response);
                analyzeJsonGet(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestFailed();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String username = bundle.getString("username");
                String merchantno = bundle.getString("merchantno");
                String begindate = bundle.getString("begindate");
                String enddate = bundle.getString("enddate");
                params.put("querytype", "tk");
                params.put("username", username);
                params.put("merchantno", merchantno);
                params.put("begindate", begindate);
                params.put("enddate", enddate);
                params.put("pageindex", "" + pageIndex);
                params.put("pagesize", "10");
                return params;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    //请求失败：回退页数并结束刷新
    private void onRequestFailed() {
        // Undoes the pull-up increment so the same page is requested again. Example: a pull-up
        // from page 2 moves to 3; if that request fails, pageIndex returns to 2, and the next
        // pull-up asks for 3 again. On a first-page load it stays at 1.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
        // Ends the header or footer refreshing state; without this call the list keeps showing the
        // loading indicator.
        pullToRefreshListView.onRefreshComplete();
        ToastUtils.showToast(JYJLActivity.this, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_SHORT);
    }

    private void getPostInfo() {
        bundle = getIntent().getExtras();
        type = bundle.getString("type");
    }

    private void init() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.aj_PullToRefreshListView);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page), which serListener
        // maps to its two callbacks.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新模式,可以下拉和上拉
        ILoadingLayout startLabels1 = pullToRefreshListView.getLoadingLayoutProxy(true, false);// 通过这个方法，可以为刷新时的每一种状态设置提示文本及提示图片。
        startLabels1.setPullLabel("");// 刚下拉时，显示的提示。
        startLabels1.setReleaseLabel("");// 开始释放刷新时显示的提示
        startLabels1.setRefreshingLabel("\u6b63\u5728\u52a0\u8f7d...");// 正在刷新时显示的提示

        ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);// 通过这个方法，可以为刷新时的每一种状态设置提示文本及提示图片。
        startLabels.setPullLabel("");// 刚上拉时，显示的提示。
        startLabels.setReleaseLabel("");// 开始释放刷新时显示的提示
        startLabels.setRefreshingLabel("\u6b63\u5728\u52a0\u8f7d...");// 正在刷新时显示的提示
        startLabels.setLoadingDrawable(null);
        // Starts in the refreshing state; the first request begun in onCreate ends it through
        // onRefreshComplete in the parser or in onRequestFailed.
        pullToRefreshListView.setRefreshing();
        serListener();
        tv_all = (TextView) findViewById(R.id.aj_all);
        tkList = new ArrayList<>();
        list = new ArrayList<>();
        back = (ImageView) findViewById(R.id.aj_back);
        map = new HashMap<>();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new JYJUAdapter(JYJLActivity.this, list);   //适配器，用来加载数据
        adapter2 = new JYJU_TK_Adapter(JYJLActivity.this, tkList);   //适配器，用来加载数据

        // The adapter must match type, because each parser notifies only its own adapter.
        if(type.equals("\u6536\u5355")){
        pullToRefreshListView.setAdapter(adapter);
        }else if (type.equals("\u63d0\u6b3e")) {
            pullToRefreshListView.setAdapter(adapter2);
        }

    }

    //下拉上拉刷新监听
    private void serListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A full reload clears both lists and notifies both adapters, so old rows
                // disappear before page 1 arrives.
                total = 0;
                pageIndex = 1;
                list.clear();
                tkList.clear();
                adapter.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                if (type.equals("\u6536\u5355")) {
                    getInfo();
                } else if (type.equals("\u63d0\u6b3e")) {
                    getTKInfo();
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request so getParams sends the next page number; an empty
                // page or a failure steps it back.
                pageIndex += 1;
                if (type.equals("\u6536\u5355")) {
                    getMoreSkInfo();
                } else if (type.equals("\u63d0\u6b3e")) {
                    getMoreTKInfo();
                }
            }
        });
    }

    //收单请求
    private void getInfo() {
        pagesize = 10;
        jsessionid = (String)SPUtils.get(JYJLActivity.this, "jsessionid", "");
        Map<String , String >   header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, header,
                "https://app.merchant-service.example/core/funcs/tran/luciadata/act/luciadataact/getluciadatalistbypage.act;?ver="
                + versionCode, new
                Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                analyzeJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestFailed();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String username1 = bundle.getString("username");
                String merchantno = bundle.getString("merchantno");
                String begindate = bundle.getString("begindate");
                String enddate = bundle.getString("enddate");
                String custtype = bundle.getString("custtype");
                params.put("querytype", "jy");
                params.put("username", username1);
                params.put("merchantno", merchantno);
                params.put("begindate", begindate);
                params.put("enddate", enddate);
                params.put("custtype", custtype);
                // Page 1 is fixed here; later acquiring pages go through getMoreSkInfo, which
                // sends pageIndex.
                params.put("pageindex", "" + 1);
                params.put("pagesize", "10");
                return params;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    //收单数据解析
    private void analyzeJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when totalRecord is absent or not a number. getJSONArray throws if
            // pageData is missing, and the catch turns that into the failure path.
            int totalRecord = jsonObject.optInt("totalRecord");
            JSONArray pageData = jsonObject.getJSONArray("pageData");
            // An empty page marks the end of data. The existing rows and total stay, and pageIndex
            // steps back, so a pull-up to page 4 that returns nothing leaves 3.
            if (pageData.length() == 0) {
                ToastUtils.showToast(JYJLActivity.this, "\u65e0\u66f4\u591a\u4ea4\u6613\u8bb0\u5f55", Toast.LENGTH_SHORT);
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                pullToRefreshListView.onRefreshComplete();
            } else {
                // Each element becomes one row, with absent fields falling back to an empty
                // string, 0 for custFee or NaN for transMoney. Rows are appended, so pages
                // accumulate below earlier ones.
                for (int i = 0; i < pageData.length(); i++) {
                    JYJL_Bean bean = new JYJL_Bean();
                    JSONObject jsonObject1 = pageData.getJSONObject(i);
                    String billsid = jsonObject1.optString("billsId");
                    bean.setBillsIdl(billsid);

                    String cardNo = jsonObject1.optString("cardNo");
                    bean.setCardNo(cardNo);

                    int custFee = jsonObject1.optInt("custFee");
                    bean.setCustFee(custFee);

                    String merchantNo = jsonObject1.optString("merchantNo");
                    bean.setMerchantNo(merchantNo);

                    String tranStatus = jsonObject1.optString("tranStatus");
                    bean.setTranStatus(tranStatus);

                    String transDate = jsonObject1.optString("transDate");
                    bean.setTransDate(transDate);

                    double transMoney = jsonObject1.optDouble("transMoney");
                    bean.setTransMoney(transMoney);

                    list.add(bean);
                }
                // The label shows the server's total, not list.size(). After two pages of 10 with
                // totalRecord 57 it reads 57.
                total = totalRecord;
                tv_all.setText("\u5171\u67e5\u8be2\u5230" + total + "\u6761\u8bb0\u5f55");
                adapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that fails to parse goes through onRequestFailed, so the page is stepped
            // back, the refresh ends and the failure toast is shown.
            onRequestFailed();
        }
    }

    //提款解析
    public void analyzeJsonGet(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int totalRecord = jsonObject.optInt("totalRecord");
            JSONArray pageData = jsonObject.getJSONArray("pageData");
            if (pageData.length() == 0) {
                ToastUtils.showToast(JYJLActivity.this, "\u65e0\u66f4\u591a\u4ea4\u6613\u8bb0\u5f55", Toast.LENGTH_SHORT);
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                pullToRefreshListView.onRefreshComplete();
            } else {
                for (int i = 0; i < pageData.length(); i++) {
                    JYJL_TK_Bean bean = new JYJL_TK_Bean();
                    JSONObject jsonObject1 = pageData.getJSONObject(i);
                    String accNo1 = jsonObject1.optString("accNo");
                    bean.setAccNo(accNo1);

                    String billCode = jsonObject1.optString("billsId");
                    bean.setBillsId(billCode);

                    String drawDate = jsonObject1.optString("drawDate");
                    bean.setDrawDate(drawDate);

                    // drawFee falls back to 0 and drawMoney (via optDouble) to NaN when absent.
                    int drawFee = jsonObject1.optInt("drawFee");
                    bean.setDrawFee(drawFee);

                    double drawMoney = jsonObject1.optDouble("drawMoney");
                    bean.setDrawMoney(drawMoney);

                    String merchantNo = jsonObject1.optString("merchantNo");
                    bean.setMerchantNo(merchantNo);

                    String tranStatus = jsonObject1.optString("tranStatus");
                    bean.setTranStatus(tranStatus);

                    tkList.add(bean);
                }
                total = totalRecord;
                tv_all.setText("\u5171\u67e5\u8be2\u5230" + total + "\u6761\u8bb0\u5f55");
                adapter2.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onRequestFailed();
        }
    }

    //更多提款数据然后解析
    private void getMoreTKInfo() {
        // Unlike getTKInfo, this takes the cookie value from the intent's jsessionid extra rather
        // than from SharedPreferences.
        String jsionId = bundle.getString("jsessionid");
        Map<String , String >   header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsionId);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, header,
                "https://app.merchant-service.example/core/funcs/tran/luciadata/act/luciadataact/getluciadatalistbypage.act;?ver="
                + versionCode, new
                Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                analyzeJsonGet(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestFailed();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String username1 = bundle.getString("username");
                String merchantno = bundle.getString("merchantno");
                String begindate = bundle.getString("begindate");
                String enddate = bundle.getString("enddate");
                String custtype = bundle.getString("custtype");
                params.put("querytype", "tk");
                params.put("username", username1);
                params.put("merchantno", merchantno);
                params.put("begindate", begindate);
                params.put("enddate", enddate);
                params.put("custtype", custtype);
                // Sends the pageIndex already advanced by onPullUpToRefresh.
                params.put("pageindex", "" + pageIndex);
                params.put("pagesize", "10");
                return params;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    //上拉加载更多收单
    public void getMoreSkInfo() {
        // As in getMoreTKInfo, the session id comes from the intent extras, not from
        // SharedPreferences.
        String jsionId = bundle.getString("jsessionid");
        Map<String , String >   header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsionId);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, header,
                "https://app.merchant-service.example/core/funcs/tran/luciadata/act/luciadataact/getluciadatalistbypage.act;?ver="
                + versionCode, new
                Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("123", "onResponse: " + response);
                // The next acquiring page is parsed by analyzeJson, which appends its rows to list
                // after the rows already shown.
                analyzeJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestFailed();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String username1 = bundle.getString("username");
                String merchantno = bundle.getString("merchantno");
                String begindate = bundle.getString("begindate");
                String enddate = bundle.getString("enddate");
                params.put("querytype", "jy");
                params.put("username", username1);
                params.put("merchantno", merchantno);
                params.put("begindate", begindate);
                params.put("enddate", enddate);
                params.put("pageindex", "" + pageIndex);
                params.put("pagesize", "10");
                return params;
            }
        };
        mRequestQueue.add(myStringRequest);
    }
}
