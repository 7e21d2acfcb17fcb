/*
 * Shows a merchant's referral earnings: total income, number of referred users and a paged list of
 * income entries, with pull-to-refresh and load-more. After the views are bound, onViewCreated
 * creates the list, the adapter and a Volley queue, attaches the adapter and listeners, and then
 * fetches page 1. refresh and loadMore post the same paged request with the session id as a
 * cookie. analyzeJson replaces the list while analyzeMoreJson appends to it, and pageIndex tracks
 * the last page requested. The queue is cancelled in onDestroyView, and taps on the header texts
 * open the share, referral or balance screens.
 */
package com.veltavex.shanghutong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.demievil.library.RefreshLayout;
import com.google.gson.Gson;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.my.balance.MyBalanceActivity;
import com.veltavex.shanghutong.activity.noncardpay.GeneralizeActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardShareActivity;
import com.veltavex.shanghutong.adapter.nonecardpay.ItemIncomeAdapter;
import com.veltavex.shanghutong.bean.Income;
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

public class IncomeFragment extends Fragment {
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_share1)
    TextView tvShare1;
    @BindView(R.id.tv_wallet)
    TextView tvWallet;
    @BindView(R.id.mlist)
    ListView mlistView;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    /**
     * The adapter is built over the same list instance that both parsers change in place, so they
     * only need notifyDataSetChanged and must never replace the list.
     */
    private ItemIncomeAdapter adapter;
    private List<Income.ListDataEntity> list;
    @BindView(R.id.iv_quantity)
    ImageView ivQuantity;
    private RequestQueue mRequestQueue;
    /**
     * Page number of the most recent load; refresh resets it to 1, onLoad raises it, and a failed
     * or empty load-more lowers it back.
     */
    private int pageIndex=1;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first, because bindData hands its adapter to the list view and refresh
        // adds to the queue it creates.
        init();    //初始化所有功能
        bindData();
        setListener();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the queue to null after stopping it means this cleanup runs once per queue
        // created in init.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    // Returning true matches every queued request, so callbacks of pending
                    // requests are not delivered after the views are gone.
                    return true;
                }
            });
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again after being hidden, page 1 is reloaded and
        // pageIndex is reset.
        if(!hidden){
            refresh();
        }
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // pageIndex is raised before the request is built because getParams reads it when
                // the body is sent; after page 1, for example, this asks for page 2.
                pageIndex++;
                loadMore();

            }
        });
    }

    private void loadMore(){
        // The session id stored in preferences goes out as the JSESSIONID cookie, the same way as
        // in refresh.
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID="+jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, headers,
                "https://app.merchant-app.example/core/funcs/fima/profit/getMerchantProfitByPage.act;?ver="+Tools.getVersionCode(getActivity()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("45", "onResponse: "+response);
                    analyzeMoreJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the increment from onLoad so that the next load-more asks for the same
                // page again; if page 3 fails, pageIndex returns to 2 and the next onLoad retries
                // page 3.
                pageIndex--;
                mRefreshLayout.setLoading(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Pages hold 10 entries, and pageindex takes the field's value at the time the
                // body is built.
                map.put("pagesize", "10");
                map.put("pageindex", pageIndex + "");//1 刷新，2 加载
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * On rtState 0 with entries, this updates the two totals and appends the entries. An empty
     * page, a non-zero rtState or bad JSON each stop the loading indicator and step pageIndex
     * back, so the same page is requested next time.
     */
    private void analyzeMoreJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            // The status goes to Tools.judgeRtState before any branch here, whatever its value.
            Tools.judgeRtState(rtState,getActivity(),getActivity());
            String rtMsrg = jsonObject.optString("rtMsrg");

            if (rtState == 0) {
                JSONArray listData = jsonObject.getJSONArray("listData");
                if (listData.length() == 0) {
                    ToastUtils.showToast(getActivity(), "没有更多的信息了", 0);
                    mRefreshLayout.setLoading(false);
                    pageIndex--;
                } else {
                    Gson gson = new Gson();
                    // Gson maps the whole response into Income; the JSONObject above is used only
                    // for the status and the empty-page check.
                    Income income = gson.fromJson(response, Income.class);
                    tvIncome.setText(income.getRtData().getAmount()+"");
                    tvPeople.setText(income.getRtData().getPerson()+"");
                    List<Income.ListDataEntity> temlist = income.getListData();
                    Log.d("45", "用户一：" + temlist.get(0).getAppUserName());
                    // Appending to the list the adapter reads and then notifying adds the new rows
                    // below the rows already shown.
                    list.addAll(temlist);
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.setLoading(false);
                }
            } else {
                mRefreshLayout.setLoading(false);
                pageIndex--;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mRefreshLayout.setLoading(false);
            pageIndex--;
        }
    }

    /**
     * Reloads from page 1. A failed request only stops the refresh indicator and keeps the data
     * already shown.
     */
    private void refresh(){
        pageIndex = 1;
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID="+jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, headers,
                "https://app.merchant-app.example/core/funcs/fima/profit/getMerchantProfitByPage.act;?ver="+Tools.getVersionCode(getActivity()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("456", "onResponse: "+response);
                    analyzeJson(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("pagesize", "10");
                // The page sent here is fixed at 1 and does not read the field.
                map.put("pageindex", "1" + "");//1 刷新，2 加载
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * Referred-user count from the latest refresh; onClick passes it to the referral screen, so it
     * stays 0 until a response with a non-zero count arrives.
     */
    private int people ;

    /**
     * Header values come from rtData, and any non-empty rtMsrg is shown as a toast. On rtState 0
     * the list is replaced, or, when it is empty, the list area is hidden and the hint text is
     * shown instead.
     */
    private void analyzeJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState,getActivity(),getActivity());
            String rtMsrg = jsonObject.optString("rtMsrg");
            JSONObject rtData = jsonObject.optJSONObject("rtData");
            // A count of 0 only changes the icon and leaves the people and income texts as they
            // were; any other count sets both texts from rtData.
            if(rtData.optInt("person")==0){
                ivQuantity.setImageResource(R.mipmap.earnings_icon_quantity_nor);
            }else{
                people = rtData.getInt("person");
                if(people!=0){
                    tvHint.setText("您推广的用户暂未产生任何交易");
                }
                tvPeople.setText(people+"");
                tvIncome.setText(rtData.getDouble("amount")+"");
            }


            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(getActivity(), rtMsrg, 0);
            }

            if (rtState == 0) {
                JSONArray listData = jsonObject.getJSONArray("listData");
                if (listData.length() == 0) {
                    llInfo.setVisibility(View.GONE);
                    tvHint.setVisibility(View.VISIBLE);
                    mRefreshLayout.setRefreshing(false);
                } else {
                    llInfo.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    Income income = gson.fromJson(response, Income.class);
                    people = income.getRtData().getPerson();
                    List<Income.ListDataEntity> temlist = income.getListData();
                    Log.d("456", "用户一：" + temlist.get(0).getAppUserName());
                    // clear followed by addAll keeps the same list instance the adapter reads, so
                    // the new page 1 appears without recreating the adapter.
                    list.clear();

                    list.addAll(temlist);
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void bindData() {
        mRefreshLayout.setChildView(mlistView);
        mRefreshLayout.setColorSchemeResources(R.color.user_bottom_text,
                R.color.google_green, R.color.light_green, R.color.red);
        // The adapter is empty at this point; rows appear when a response fills the shared list.
        mlistView.setAdapter(adapter);
    }

    /**
     * Creates the list and the adapter over that same list instance, plus the Volley queue that
     * every request in this class uses.
     */
    private void init() {
        list = new ArrayList<>();
        adapter = new ItemIncomeAdapter(getActivity(), list);
        mRequestQueue = Volley.newRequestQueue(getActivity());
    }

    /**
     * tv_share and tv_share1 open the same share page with identical extras, while tv_people
     * passes the latest people count.
     */
    @OnClick({R.id.tv_share, R.id.tv_people, R.id.tv_share1, R.id.tv_wallet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                Intent intent = new Intent(getActivity(), NoneCardShareActivity.class);
                intent.putExtra("title", "分享赚钱");
                intent.putExtra("type", 0);
                intent.putExtra("url", "http://www.merchant-app.example/app/ztgfx/index_android.html");
                startActivity(intent);
                break;
            case R.id.tv_people:
                Intent intent1 = new Intent(getActivity(), GeneralizeActivity.class);
                intent1.putExtra("people",people);
                startActivity(intent1);
                break;
            case R.id.tv_share1:
                Intent intent2 = new Intent(getActivity(), NoneCardShareActivity.class);
                intent2.putExtra("title", "分享赚钱");
                intent2.putExtra("type", 0);
                intent2.putExtra("url", "http://www.merchant-app.example/app/ztgfx/index_android.html");
                startActivity(intent2);
                break;
            case R.id.tv_wallet:
                Intent intent3 = new Intent(getActivity(),MyBalanceActivity.class);
                startActivity(intent3);
                break;
        }
    }
}
