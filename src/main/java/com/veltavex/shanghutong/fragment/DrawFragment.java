/*
 * Lists withdrawal records for one merchant, with pull-to-refresh and load-more paging. The host
 * activity must implement TransferData: onAttach stores it, and init, onResume and onHiddenChanged
 * read a Bundle from it for a date range and a selected GLSH_Info, with yesterday-to-today as the
 * default range when the Bundle is empty. On creation the fragment also fetches the user's
 * merchant list and, if no merchant is selected yet, picks the first one and loads its records.
 * refresh replaces the list with page one and load appends the next page; both POST through one
 * Volley queue with the session cookie and feed DrawAdapter through the shared list.
 */
package com.veltavex.shanghutong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.demievil.library.RefreshLayout;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.my.myorder.TransferData;
import com.veltavex.shanghutong.adapter.lakala.DrawAdapter;
import com.veltavex.shanghutong.bean.DrawInfo;
import com.veltavex.shanghutong.bean.GLSH_Info;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawFragment extends Fragment {

    @BindView(R.id.tv_merchant)
    TextView tvMerchant;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.mlist)
    ListView mlistView;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    /**
     * Created in init and stopped in onDestroyView; all three kinds of request are added to it.
     */
    private RequestQueue mRequestQueue;

    private DrawAdapter adapter;
    /**
     * The adapter's backing list. It is cleared and refilled in place and never replaced, so the
     * adapter sees each change after notifyDataSetChanged.
     */
    private List<DrawInfo> list;
    /**
     * Merchants parsed from each merchant-list response; entries are appended and never cleared.
     */
    private List<GLSH_Info> infoList;
    private String startTime;
    private String endTime;
    /**
     * The selected merchant. It supplies the telephone, merchant number and customer type to every
     * page request, and analyzeJson picks a default only while it is null.
     */
    private GLSH_Info glsh_info;
    private int pagesize;
    /**
     * The 1-based page number sent as pageindex. Every refresh path resets it to 1, and onLoad
     * increments it before each load.
     */
    private int pageIndex = 1;
    /**
     * Assigned in onAttach; init, onResume and onHiddenChanged read their Bundle from it.
     */
    private TransferData transferData = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receive, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: init creates the list, adapter and queue and sets the date range, and
        // bindData, setListener and getMerchantList all rely on those.
        init();
        bindData();
        setListener();
        getMerchantList();
        Log.d("fragment", "   onviewcreated");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the fragment comes back into view the shared Bundle is read again. A non-empty
            // Bundle replaces the merchant and dates and reloads page one; an empty one leaves the
            // current data as it is.
            Bundle bundle = transferData.getData();
            if (bundle.size() != 0) {
                startTime = bundle.getString("startTime");
                endTime = bundle.getString("endTime");
                if (TextUtils.isEmpty(startTime)) {
                    // This toast only warns; the code continues and still refreshes with this
                    // start date.
                    ToastUtils.showToast(getActivity(), "时间不对", Toast.LENGTH_LONG);
                }
                glsh_info = (GLSH_Info) bundle.getSerializable("glsh_info");
                tvMerchant.setText(glsh_info.getCustName());
                // The date label is hidden whenever the range comes from the Bundle; it gets text
                // only in analyzeJson's default selection.
                tvDate.setVisibility(View.GONE);
                pageIndex = 1;
                refresh(startTime, endTime);
            }
        }
        Log.d("fragment", "   hiddenchange");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("fragment", "   resume");
        // With a non-empty Bundle at creation, init only stores the selection and this call
        // performs the first page load. Because glsh_info is then set, analyzeJson does not start
        // a second load.
        Bundle bundle = transferData.getData();
        if (bundle.size() != 0) {
            startTime = bundle.getString("startTime");
            endTime = bundle.getString("endTime");
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showToast(getActivity(), "时间不对", Toast.LENGTH_LONG);
            }
            glsh_info = (GLSH_Info) bundle.getSerializable("glsh_info");
            tvMerchant.setText(glsh_info.getCustName());
            tvDate.setVisibility(View.GONE);
            pageIndex = 1;
            refresh(startTime, endTime);
        }

    }


    private void getMerchantList() {
        // The session id saved in preferences, defaulting to empty, is sent as the JSESSIONID
        // cookie.
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);

        // The app's version code is appended to the URL as the ver query parameter.
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, header,
                "https://app.payservice.example/core/funcs/moma/appuser/act/appuseract/getmerchantlist.act;?ver="
                + Tools.getVersionCode(getActivity()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("receivieFragment", "onResponse: ------>" + response);
                analyzeJson(response);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the merchant label and the list stay unchanged.
                Log.d("receivieFragment", "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form fields are username (the stored phone number), a fixed oprtype, and
                // sign, which is Tools.getMD5 over the exact string "username=" followed by that
                // phone number.
                String jsonTelephones = (String) SPUtils.get(getActivity(), "mobilephone", ""); //获取手机号
                String function = "cx";
                String contentTail = "username=" + jsonTelephones;
                String sign = Tools.getMD5(contentTail);
                Map<String, String> params = new HashMap<>();
                params.put("username", jsonTelephones);
                params.put("oprtype", function);
                params.put("sign", sign);
                return params;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    private void analyzeJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int rtState = object.optInt("rtState");
            String rtMsrg = object.optString("rtMsrg");

            // Tools.judgeRtState decides whether to go on. rtState 1 is then shown as a message,
            // and any other accepted state is parsed as a merchant array in rtData.
            if (Tools.judgeRtState(rtState, getActivity(), getActivity())) {
                if (rtState == 1) {
                    ToastUtils.showToast(getActivity(), rtMsrg, Toast.LENGTH_SHORT);
                } else {
                    // optJSONArray returns null when rtData is missing or is not an array; the
                    // loop below expects it to be present.
                    JSONArray array = object.optJSONArray("rtData");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // This local variable shadows the field only inside the loop body, so the
                        // null check after the loop reads the field.
                        GLSH_Info glsh_info = new GLSH_Info();
                        glsh_info.setCustId(obj.optString("custId"));
                        glsh_info.setCustName(obj.optString("custName"));
                        glsh_info.setMerchantNo(obj.optString("merchantNo"));
                        glsh_info.setMacAddress(obj.optString("macAddress"));
                        glsh_info.setContact(obj.optString("contact"));
                        glsh_info.setIdCard(obj.optString("idCard"));
                        glsh_info.setTelephone(obj.optString("telephone"));
                        glsh_info.setSubbank(obj.optString("subbank"));
                        glsh_info.setAccountNo(obj.optString("accountNo"));
                        glsh_info.setAccountName(obj.optString("accountName"));
                        glsh_info.setMacType(obj.optInt("macType"));
                        glsh_info.setMacTypeName(obj.optString("macTypeName"));
                        glsh_info.setCustType(obj.optString("custType"));

                        infoList.add(glsh_info);
                    }
                    // A default selection happens only when nothing came from the Bundle. For
                    // example, if three merchants arrive and glsh_info is still null, the first is
                    // shown, the date label gets its fixed text, and that merchant's records for
                    // the default yesterday-to-today range are loaded.
                    if (infoList.size() > 0 && glsh_info == null) {
                        tvMerchant.setText(infoList.get(0).getCustName());
                        tvDate.setText("今天");
                        glsh_info = infoList.get(0);
                        refresh(startTime, endTime);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads page one and replaces the list. Callers reset pageIndex to 1 first, because getParams
     * reads the field when the request is sent.
     */
    private void refresh(final String startTime, final String endTime) {

        pagesize = 10;
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");        //获取sessionId
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, header,
                "https://app.payservice.example/core/funcs/tran/luciadata/act/luciadataact/getluciadatalistbypage.act;?ver="
                + Tools.getVersionCode(getActivity()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("DrawFragment", "onResponse: " + response);
                analyzeReceiveJson(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops the spinner after a failed refresh; the list keeps its old rows.
                mRefreshLayout.setRefreshing(false);
                ToastUtils.showToast(getActivity(), "网络请求失败", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // glsh_info must be set by the time the request is sent, since every page request
                // reads its telephone, merchant number and customer type.
                String jsonTelephones = glsh_info.getTelephone();
                String jsonMerchantNumbers = glsh_info.getMerchantNo();
                String startDates = startTime;
                String endDates = endTime;
                String jsonCustType = glsh_info.getCustType();
                String querytype = "tk";
                params.put("querytype", querytype);
                params.put("username", jsonTelephones);
                params.put("merchantno", jsonMerchantNumbers);
                params.put("begindate", startDates);
                params.put("enddate", endDates);
                params.put("custtype", jsonCustType);
                params.put("pageindex", pageIndex + "");
                params.put("pagesize", "10");
                return params;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    private void analyzeReceiveJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int totalRecord = object.optInt("totalRecord");
            // getJSONArray throws JSONException when pageData is missing; the catch below then
            // stops the spinner and shows the parse-failure toast.
            JSONArray array = object.getJSONArray("pageData");
            // An empty page also clears the list, so a merchant or range with no records shows an
            // empty list and a notice instead of old rows.
            if (array.length() == 0) {
                list.clear();
                adapter.notifyDataSetChanged();
                ToastUtils.showToast(getActivity(), "无更多交易记录", Toast.LENGTH_SHORT);
                mRefreshLayout.setRefreshing(false);
            } else {
                // Clearing before adding makes a refresh replace rows rather than duplicate them,
                // while the adapter keeps the same list reference.
                list.clear();
                for (int i = 0; i < array.length(); i++) {
                    DrawInfo bean = new DrawInfo();
                    JSONObject obj = array.getJSONObject(i);
                    bean.setBillsId(obj.optString("billsId"));
                    bean.setAccNo(obj.optString("accNo"));
                    bean.setDrawFee(obj.optInt("drawFee"));
                    bean.setMerchantNo(obj.optString("merchantNo"));
                    bean.setTranStatus(obj.optString("tranStatus"));
                    bean.setDrawDate(obj.optString("drawDate"));
                    bean.setDrawMoney(obj.optDouble("drawMoney"));
                    bean.setTranStatusDesc(obj.optString("tranStatusDesc"));
                    list.add(bean);
                }
                adapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mRefreshLayout.setRefreshing(false);
            ToastUtils.showToast(getActivity(), "数据解析失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Requests page pageIndex, which onLoad has already incremented, and appends the returned
     * rows.
     */
    private void load(final String startTime, final String endTime) {
        pagesize = 10;
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");        //获取sessionId
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, header,
                "https://app.payservice.example/core/funcs/tran/luciadata/act/luciadataact/getluciadatalistbypage.act;?ver="
                + Tools.getVersionCode(getActivity()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("DrawFragment", "onResponse: " + response);
                analyzeMoreReceiveJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRefreshLayout.setLoading(false);
                // Undoes onLoad's increment so the next attempt asks for the same page. For
                // example, a failure on page 3 sets pageIndex back to 2, and the next load asks
                // for 3 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtils.showToast(getActivity(), "网络请求失败", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String jsonTelephones = glsh_info.getTelephone();
                String jsonMerchantNumbers = glsh_info.getMerchantNo();
                String jsonCustType = glsh_info.getCustType();
                String querytype = "tk";
                params.put("querytype", querytype);
                params.put("username", jsonTelephones);
                params.put("merchantno", jsonMerchantNumbers);
                params.put("begindate", startTime);
                params.put("enddate", endTime);
                params.put("custtype", jsonCustType);
                params.put("pageindex", pageIndex + "");
                params.put("pagesize", "10");
                return params;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    private void analyzeMoreReceiveJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int totalRecord = object.optInt("totalRecord");
            JSONArray array = object.getJSONArray("pageData");
            // An empty page ends loading and leaves pageIndex at the page just requested.
            if (array.length() == 0) {
                ToastUtils.showToast(getActivity(), "无更多交易记录", Toast.LENGTH_SHORT);
                mRefreshLayout.setLoading(false);
            } else {
                // Rows are appended without clearing, so earlier pages stay in the list.
                for (int i = 0; i < array.length(); i++) {
                    DrawInfo bean = new DrawInfo();
                    JSONObject obj = array.getJSONObject(i);
                    bean.setBillsId(obj.optString("billsId"));
                    bean.setAccNo(obj.optString("accNo"));
                    bean.setDrawFee(obj.optInt("drawFee"));
                    bean.setMerchantNo(obj.optString("merchantNo"));
                    bean.setTranStatus(obj.optString("tranStatus"));
                    bean.setDrawDate(obj.optString("drawDate"));
                    bean.setDrawMoney(obj.optDouble("drawMoney"));
                    bean.setTranStatusDesc(obj.optString("tranStatusDesc"));
                    list.add(bean);
                }
                adapter.notifyDataSetChanged();
                mRefreshLayout.setLoading(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        // Pull-to-refresh restarts at page one with the current range and merchant.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                refresh(startTime, endTime);
            }
        });
        // pageIndex is advanced before load runs, because load's request reads the field.
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                pageIndex++;
                load(startTime, endTime);
            }
        });
    }

    private void bindData() {
        // setChildView gives RefreshLayout the list it watches for loading more. The adapter set
        // below already exists because init runs first.
        mRefreshLayout.setChildView(mlistView);
        mRefreshLayout.setColorSchemeResources(R.color.user_bottom_text, R.color.google_green, R.color.light_green, R.color.red);
        mlistView.setAdapter(adapter);
    }

    private void init() {
        infoList = new ArrayList<>();
        list = new ArrayList<>();
        adapter = new DrawAdapter(getActivity(), list);
        mRequestQueue = Volley.newRequestQueue(getActivity());
        Bundle bundle = transferData.getData();
        if (bundle.size() != 0) {
            startTime = bundle.getString("startTime");
            endTime = bundle.getString("endTime");
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showToast(getActivity(), "时间不对", Toast.LENGTH_LONG);
            }
            glsh_info = (GLSH_Info) bundle.getSerializable("glsh_info");
            tvMerchant.setText(glsh_info.getCustName());
            tvDate.setVisibility(View.GONE);
        } else {
            long currentTime = System.currentTimeMillis();
            // The default range is yesterday to today. For example, at 2 p.m. on the 10th,
            // subtracting 86,400,000 ms lands on the 9th, so startTime is the 9th and endTime the
            // 10th, both formatted yyyy-MM-dd in the device time zone.
            long lastDay = currentTime - 24 * 60 * 60 * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(lastDay);
            startTime = sdf.format(date);
            date.setTime(currentTime);
            endTime = sdf.format(date);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRequestQueue != null) {
            // Stops the queue's dispatchers when the view goes away; if the view is recreated,
            // init builds a new queue.
            mRequestQueue.stop();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to implement TransferData, or attaching throws
        // ClassCastException.
        transferData = (TransferData) activity;
    }
}
