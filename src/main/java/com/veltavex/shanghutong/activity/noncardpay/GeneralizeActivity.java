/*
 * Shows a paged list of Generalize entries with pull-to-refresh and load-more, plus a person count
 * from the "people" extra and a share button. refresh always requests page 1 and replaces the
 * list; loadMore requests pageIndex and appends to it. pageIndex is shared state. onLoad raises it
 * before loading, and a network error, an empty page or a non-zero rtState lowers it again. A
 * successful refresh resets it to 1. Both requests send the stored JSESSIONID cookie and use Gson
 * to turn the reply into Generalize.RtDataEntity items in the list the adapter shows.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.demievil.library.RefreshLayout;
import com.google.gson.Gson;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.nonecardpay.ItemGeneralizeAdapter;
import com.veltavex.shanghutong.bean.Generalize;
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

public class GeneralizeActivity extends BaseActivity {

    @BindView(R.id.ag_iv_back)
    ImageView agIvBack;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.mlist)
    ListView mlistView;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    private ItemGeneralizeAdapter<Generalize.RtDataEntity> adapter;
    private List<Generalize.RtDataEntity> list;
    /**
     * The last page number requested. It starts at 1, the page that refresh loads.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generalize);
        ButterKnife.bind(this);
        // init must create the list and adapter before bindData hands the adapter to the ListView.
        // refresh runs last to fetch the first page.
        init();
        bindData();
        setListener();
        refresh();
    }

    private void setListener() {
        //刷新的监听
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });
        //加载更多的监听
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // The page is raised before the request is built, so load-more asks for the next
                // page; after a refresh, for example, it goes from 1 to 2.
                pageIndex++;
                loadMore();
            }
        });
    }

    //加载更多
    private void loadMore() {
        String jsession_id = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsession_id);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, headers, "https://app.payments.example/core/funcs/moma/appuser/act/appuseract/getExpandAppUserByPage.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("45", "onResponse: " + response);
                analyzeMoreJson(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The increment is undone so the next load-more retries the same page; for
                // example, 2 goes back to 1.
                pageIndex--;
                mRefreshLayout.setLoading(false);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Pages hold 10 entries, the same size refresh asks for.
                params.put("pagesize", "10");
                params.put("pageindex", pageIndex + "");
                return params;
            }
        };
        mRequestQueue.add(request);
    }

    //加载更多解析
    private void analyzeMoreJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int rtState = object.optInt("rtState");
            // The return value is ignored here; the branch below tests rtState == 0 directly.
            Tools.judgeRtState(rtState, this, this);
            object.optString("rtMsrg");
            if (rtState == 0) {
                JSONArray array = object.getJSONArray("rtData");
                // An empty page means there is nothing more. The loading indicator stops, and
                // pageIndex drops back so another pull asks for the same page.
                if (array.length() == 0) {
                    ToastUtils.showToast(this, "没有更多的信息了", Toast.LENGTH_SHORT);
                    mRefreshLayout.setLoading(false);
                    pageIndex--;
                } else {
                    Gson gson = new Gson();
                    // The whole reply is parsed again with Gson; the JSONArray above is used only
                    // to test for emptiness.
                    Generalize generalize = gson.fromJson(response, Generalize.class);
                    List<Generalize.RtDataEntity> temlist = generalize.getRtData();
                    // New entries are appended to the list the adapter already holds, and
                    // notifyDataSetChanged redraws it.
                    list.addAll(temlist);
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.setLoading(false);
                }
            } else {
                // A non-zero rtState is treated like an empty page: loading stops and the page
                // number is reverted.
                mRefreshLayout.setLoading(false);
                pageIndex--;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //刷新
    private void refresh() {
        String jsession_id = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsession_id);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, headers, "https://app.payments.example/core/funcs/moma/appuser/act/appuseract/getExpandAppUserByPage.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("45", "onResponse: " + response);
                analyzeJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRefreshLayout.setRefreshing(false);
                ToastUtils.showToast(GeneralizeActivity.this, "网络请求失败", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("pagesize", "10");
                // Refresh always asks for page 1, whatever pageIndex currently holds.
                params.put("pageindex", 1 + "");
                return params;
            }
        };
        mRequestQueue.add(request);
    }

    //刷新解析
    private void analyzeJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int rtState = object.optInt("rtState");
            Tools.judgeRtState(rtState, this, this);
            String rtMsrg = object.optString("rtMsrg");
            if (rtState == 0) {
                JSONArray array = object.getJSONArray("rtData");
                // With no entries, the list area is hidden and tvHint is shown in its place.
                if(array.length() == 0){
                    mRefreshLayout.setVisibility(View.GONE);
                    tvHint.setVisibility(View.VISIBLE);
                    mRefreshLayout.setRefreshing(false);
                }else{
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    Generalize generalize = gson.fromJson(response, Generalize.class);
                    List<Generalize.RtDataEntity> temlist = generalize.getRtData();
                    // The list is cleared before addAll, so a refresh replaces the list instead of
                    // extending it. pageIndex goes back to 1 to match.
                    list.clear();
                    list.addAll(temlist);
                    pageIndex = 1;
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                }

            } else {
                // A non-zero rtState shows the server's rtMsrg text and stops the refresh spinner.
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                mRefreshLayout.setRefreshing(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindData() {
        // Registers mlistView as the refresh layout's child view and sets four spinner colours
        // before the adapter is attached.
        mRefreshLayout.setChildView(mlistView);
        mRefreshLayout.setColorSchemeResources(R.color.user_bottom_text,
                R.color.google_green, R.color.light_green, R.color.red);
        mlistView.setAdapter(adapter);
    }

    private void init() {
        list = new ArrayList<>();
        adapter = new ItemGeneralizeAdapter<Generalize.RtDataEntity>(this, list);
        // The count defaults to 0 when the "people" extra is missing; for example, 12 is shown as
        // "12人".
        int intExtra = getIntent().getIntExtra("people", 0);
        tvPerson.setText(intExtra + "人");
    }

    @OnClick({R.id.ag_iv_back, R.id.tv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ag_iv_back:
                finish();
                break;
            case R.id.tv_share:
                // Opens the share screen with a title, type 0 and a page URL as extras.
                Intent intent=new Intent(this, NoneCardShareActivity.class);
                intent.putExtra("title","分享赚钱");
                intent.putExtra("type",0);
                intent.putExtra("url","http://www.payments.example/app/ztgfx/index_android.html");
                startActivity(intent);
                break;
        }
        // This runs after either case, so starting the share screen also closes this activity.
        finish();
    }
}
