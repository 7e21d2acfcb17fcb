/*
 * Shows a paged list of receipt transactions for one linked merchant, fetched over HTTP with
 * Volley and parsed from JSON. The host activity supplies the date range and merchant through
 * TransferData. init, onResume and onHiddenChanged read them; onResume and onHiddenChanged then
 * reload page 1. With an empty bundle, init defaults to yesterday through today, and the
 * merchant-list response selects its first entry. Pull-down refresh replaces the list with page 1,
 * while load-more raises pageIndex and appends the next page. onAttach must supply the
 * TransferData host, and ButterKnife must bind the views, before init runs.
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
import com.veltavex.shanghutong.adapter.lakala.JYJUAdapter;
import com.veltavex.shanghutong.bean.GLSH_Info;
import com.veltavex.shanghutong.bean.JYJL_Bean;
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

/**
 * 收款流水--拉卡拉界面
 */

public class ReveiveFragment extends Fragment {

    /**
     * Sent as pageindex. Every refresh path resets it to 1, and each load-more request raises it
     * by one.
     */
    private int pageIndex=1;//当前页码
    /**
     * The same list object is handed to the adapter in init, so the parsers change it in place and
     * then call notifyDataSetChanged.
     */
    private List<JYJL_Bean> list;//数据源
    private JYJUAdapter adapter;//适配器
    /**
     * refresh and load set this to 10, but their request parameters send a fixed "10" rather than
     * reading this field.
     */
    private int pagesize;
    private RequestQueue mRequestQueue;
    /**
     * startTime and endTime come from the bundle or, by default in init, are formatted as
     * yyyy-MM-dd; refresh and load receive them as arguments.
     */
    private String startTime;
    private String endTime;
    /**
     * The selected merchant whose telephone, merchant number and customer type fill each
     * transaction request. getParams reads it when Volley builds the body, so it must be set
     * before refresh or load queues a request.
     */
    private GLSH_Info glsh_info;//关联商户信息

    @BindView(R.id.tv_merchant)
    TextView tvMerchant;//关联商户
    @BindView(R.id.tv_date)
    TextView tvDate;//日期
    @BindView(R.id.mlist)
    ListView mlistView;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;


    //关联商户数据
    private Bundle bundle;
    //接口
    private TransferData transferData=null;
    /**
     * Holds the merchants parsed by analyzeJson; only entry 0 is ever used here.
     */
    private List<GLSH_Info> infoList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view=inflater.inflate(R.layout.fragment_receive,container,false);
        // Binding here makes the view fields non-null before onViewCreated calls init, which sets
        // text on tvMerchant.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init creates the list, adapter and request queue that bindData and getMerchantList use,
        // so it must run first.
        init();
        bindData();      //ListView与adapter的绑定
        setListener();
        // The merchant list is fetched each time the view is created; its response triggers a
        // refresh only when the host bundle is empty.
        getMerchantList();
        Log.d("fragment","   onviewcreated");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when the fragment is shown or hidden through a fragment transaction. On show, it
        // re-reads the host's bundle and reloads page 1, as onResume does.
        super.onHiddenChanged(hidden);
        //Activity传递过来的参数
        if(!hidden){
            bundle=transferData.getData();
            // An empty bundle means the host passed no filter, so the current merchant, range and
            // rows stay as they are.
            if(bundle.size()!=0) {
                startTime = bundle.getString("startTime");
                endTime = bundle.getString("endTime");

                if (TextUtils.isEmpty(startTime)) {
                    // This only warns; the code goes on and sends the request with the empty start
                    // time.
                    ToastUtils.showToast(getActivity(), "时间不对",Toast.LENGTH_LONG);
                }
                // The entry is cast to GLSH_Info, and getCustName is called on it directly.
                glsh_info = (GLSH_Info) bundle.getSerializable("glsh_info");

                tvMerchant.setText(glsh_info.getCustName());
                tvDate.setVisibility(View.GONE);
                // Resetting before refresh matters because getParams reads pageIndex later, when
                // the queued request is sent.
                pageIndex=1;
                refresh(startTime,endTime);
            }
        }
        Log.d("fragment","   hiddenchange");


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("fragment","   resume");
        //Activity传递过来的参数
        Bundle bundle = transferData.getData();
        if(bundle.size()!=0) {
            startTime = bundle.getString("startTime");
            endTime = bundle.getString("endTime");

            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showToast(getActivity(), "时间不对",Toast.LENGTH_LONG);
            }
            glsh_info = (GLSH_Info) bundle.getSerializable("glsh_info");

            tvMerchant.setText(glsh_info.getCustName());
            tvDate.setVisibility(View.GONE);
            pageIndex=1;
            refresh(startTime,endTime);
        }
    }

    /**
     * 获取关联商户表
     */

    private void getMerchantList() {
        // Reads the session id stored through SPUtils, or an empty string when there is none, and
        // sends it as a JSESSIONID cookie.
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map headers = new HashMap();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        // The app's version code is appended as the ver query parameter.
        MyStringRequest getRequest = new MyStringRequest(Request.Method.POST, headers, "https://app.paygateway.example/core/funcs/moma/appuser/act/appuseract/getmerchantlist.act;?ver=" + Tools.getVersionCode(getActivity()),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Log.d("receivieFragment", "onResponse: ------>" + s);
                        analyzeJson(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("receivieFragment", "onErrorResponse: " + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String username= (String) SPUtils.get(getActivity(),"mobilephone","");
                Map map = new HashMap();
                map.put("username", username);
                map.put("oprtype","cx");
                // sign is the MD5, via Tools.getMD5, of the text "username=" followed by the phone
                // number.
                map.put("sign", Tools.getMD5("username="+username));
                return map;
            }
        };
        mRequestQueue.add(getRequest);
    }
    /**
     * 解析数据
     */
    private void analyzeJson(String s) {
        try {
            JSONObject jsonObject=new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // Tools.judgeRtState decides whether the response is processed at all. Among accepted
            // states, 1 shows the server message, and any other state is parsed as an array of
            // merchants.
            if (Tools.judgeRtState(rtState,getActivity(),getActivity())) {
                if (rtState==1) {
                    ToastUtils.showToast(getActivity(), rtMsrg,Toast.LENGTH_SHORT);
                } else {
                    JSONArray jsonArray = jsonObject.optJSONArray("rtData");
                    // Each element becomes one GLSH_Info appended to infoList; absent keys fall
                    // back to opt defaults (empty string, 0 for macType).
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        GLSH_Info info = new GLSH_Info();
                        info.setCustId(jsonObject1.optString("custId"));
                        info.setCustName(jsonObject1.optString("custName"));
                        info.setMerchantNo(jsonObject1.optString("merchantNo"));
                        info.setMacAddress(jsonObject1.optString("macAddress"));
                        info.setContact(jsonObject1.optString("contact"));
                        info.setIdCard(jsonObject1.optString("idCard"));
                        info.setTelephone(jsonObject1.optString("telephone"));
                        info.setSubbank(jsonObject1.optString("subbank"));
                        info.setAccountNo(jsonObject1.optString("accountNo"));
                        info.setAccountName(jsonObject1.optString("accountName"));
                        info.setMacType(jsonObject1.optInt("macType"));
                        info.setMacTypeName(jsonObject1.optString("macTypeName"));
                        info.setCustType(jsonObject1.optString("custType"));
                        infoList.add(info);
                    }
                    // Only an empty host bundle lets the list choose the merchant. For example,
                    // with two merchants returned and no parameters, entry 0 is shown, the date
                    // label reads today, and a refresh uses init's yesterday-to-today range.
                    if (infoList.size() > 0 && transferData.getData().size() == 0) {
                        tvMerchant.setText(infoList.get(0).getCustName());
                        tvDate.setText("今天");
                        glsh_info = infoList.get(0);
                        refresh(startTime,endTime);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下拉刷新
     */
    private void refresh(String startTime,String endTime) {
        pagesize=10;//加载条数
        String jsessionid= (String) SPUtils.get(getActivity(),"jsessionid","");
        Map headers=new HashMap();
        headers.put("Cookie","JSESSIONID="+jsessionid);
        MyStringRequest stringRequest=new MyStringRequest(Request.Method.POST, headers, "https://app.paygateway.example/core/funcs/tran/luciadata/act/luciadataact/getluciadatalistbypage.act;?ver=" + Tools.getVersionCode(getActivity()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("ReceiveFragment", "onResponse: " + s);
                        analyzeReceiveJson(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure only the spinner stops; the list keeps whatever rows it already had.
                mRefreshLayout.setRefreshing(false);//停止刷新
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map map=new HashMap();
                String telephone=glsh_info.getTelephone();
                String merchantno=glsh_info.getMerchantNo();
                String begindate=startTime;
                String enddate=endTime;
                String custtype=glsh_info.getCustType();
                map.put("querytype","jy");
                map.put("username",telephone);
                map.put("merchantno",merchantno);
                map.put("begindate",begindate);
                map.put("enddate",enddate);
                map.put("custtype",custtype);
                map.put("pageindex",pageIndex+"");
                map.put("pagesize","10");
                return map;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * 下拉刷新数据解析
     */
    private void analyzeReceiveJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int totalRecord = jsonObject.optInt("totalRecord");// 总纪录数
            // getJSONArray throws when pageData is missing, which lands in the catch below: the
            // spinner stops and an error toast is shown.
            JSONArray jsonArray = jsonObject.getJSONArray("pageData");
            // An empty first page still clears the list, so rows from an earlier merchant or range
            // don't stay on screen.
            if (jsonArray.length()==0) {
                list.clear();
                adapter.notifyDataSetChanged();
                ToastUtils.showToast(getActivity(), "无更多交易记录",Toast.LENGTH_SHORT);
                mRefreshLayout.setRefreshing(false);//停止刷新
            } else {
                // Refresh replaces rather than appends: old rows are cleared before page 1 is
                // added.
                list.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JYJL_Bean bean = new JYJL_Bean();
                    JSONObject j = jsonArray.getJSONObject(i);
                    bean.setBillsIdl(j.optString("billsId"));//订单号
                    bean.setCardNo(j.optString("cardNo"));
                    // custFee is read as an int and transMoney as a double; missing keys give 0
                    // and NaN.
                    bean.setCustFee(j.optInt("custFee"));//手续费用
                    bean.setMerchantNo(j.optString("merchantNo"));//商户号
                    bean.setTranStatus(j.optString("tranStatusDesc"));
                    bean.setTransDate(j.optString("transDate"));//订单日期
                    bean.setTransMoney(j.optDouble("transMoney"));//交易金额
                    list.add(bean);
                }
                adapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);//停止刷新
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mRefreshLayout.setRefreshing(false);//停止刷新
            ToastUtils.showToast(getActivity(), "数据异常",Toast.LENGTH_SHORT);
        }
    }

    /**
     * 加载更多
     */
    private void load(String startTime,String endTime) {
        pagesize=10;//加载条数
        String jsessionid= (String) SPUtils.get(getActivity(),"jsessionid","");
        Map headers=new HashMap();
        headers.put("Cookie","JSESSIONID="+jsessionid);
        MyStringRequest stringRequest=new MyStringRequest(Request.Method.POST, headers, "https://app.paygateway.example/core/funcs/tran/luciadata/act/luciadataact/getluciadatalistbypage.act;?ver=" + Tools.getVersionCode(getActivity()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("ReceiveFragment", "onResponse: " + s);
                        analyzeMoreReceiveJson(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Undoes the increment made in onLoad, so the next load-more asks for the same
                // page. For example, a failed request for page 3 drops pageIndex back to 2, and
                // the next onLoad requests page 3 again.
                pageIndex--;
                mRefreshLayout.setLoading(false);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map map=new HashMap();
                String telephone=glsh_info.getTelephone();
                String merchantno=glsh_info.getMerchantNo();
                String begindate=startTime;
                String enddate=endTime;
                String custtype=glsh_info.getCustType();
                map.put("querytype","jy");
                map.put("username",telephone);
                map.put("merchantno",merchantno);
                map.put("begindate",begindate);
                map.put("enddate",enddate);
                map.put("custtype",custtype);
                map.put("pageindex",pageIndex+"");
                map.put("pagesize","10");
                return map;
            }
        };
        mRequestQueue.add(stringRequest);
    }
    /**
     * 加载更多数据解析
     */
    private void analyzeMoreReceiveJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int totalRecord = jsonObject.optInt("totalRecord");// 总纪录数
            JSONArray jsonArray = jsonObject.getJSONArray("pageData");
            // Nothing is appended here, and pageIndex keeps its raised value.
            if (jsonArray.length() == 0) {
                ToastUtils.showToast(getActivity(), "无更多交易记录",Toast.LENGTH_SHORT);
                mRefreshLayout.setLoading(false);
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JYJL_Bean bean = new JYJL_Bean();
                    JSONObject j = jsonArray.getJSONObject(i);
                    bean.setBillsIdl(j.optString("billsId"));//订单号
                    bean.setCardNo(j.optString("cardNo"));
                    bean.setCustFee(j.optInt("custFee"));//手续费用
                    bean.setMerchantNo(j.optString("merchantNo"));//商户号
                    bean.setTranStatus(j.optString("tranStatusDesc"));
                    bean.setTransDate(j.optString("transDate"));//订单日期
                    bean.setTransMoney(j.optDouble("transMoney"));//交易金额
                    // Appends after the earlier pages, so after two full pages of 10 the list
                    // holds 20 rows.
                    list.add(bean);
                }
                adapter.notifyDataSetChanged();
                mRefreshLayout.setLoading(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        //刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts from page 1 with the current range.
                pageIndex=1;
                refresh(startTime,endTime);
            }
        });
        //加载更多
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Raised before load so that getParams sends the next page number.
                pageIndex++;
                load(startTime,endTime);

            }
        });

    }

    /**
     * listView与adapter的绑定
     */
    private void bindData() {
        // Hands the list view to RefreshLayout as the child it tracks for pull and load gestures.
        mRefreshLayout.setChildView(mlistView);
        mRefreshLayout.setColorSchemeResources(R.color.user_bottom_text, R.color.google_green, R.color.light_green, R.color.red);
        // The adapter was built in init over the same list the parsers fill.
        mlistView.setAdapter(adapter);
    }

    /**
     * 初始化view,数据源,entify
     */
    private void init() {
        // Fresh lists are created on each view creation, so merchants and rows from a previous
        // view are dropped.
        infoList=new ArrayList<>();
        list=new ArrayList<>();
        adapter=new JYJUAdapter(getActivity(),list);
        // One queue per view, stopped in onDestroyView.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        //Activity传递过来的参数
        Bundle bundle=transferData.getData();
        if(bundle.size()!=0) {
            startTime = bundle.getString("startTime");
            endTime = bundle.getString("endTime");

            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showToast(getActivity(), "时间不对",Toast.LENGTH_LONG);
            }
            glsh_info = (GLSH_Info) bundle.getSerializable("glsh_info");

            tvMerchant.setText(glsh_info.getCustName());
            tvDate.setVisibility(View.GONE);
        }
        else {
            //获取当前系统日期，获取昨天日期
            long current=System.currentTimeMillis();
            // 24*60*60*1000 is 86,400,000 ms, one day, so startTime is yesterday's date and
            // endTime today's, both in the default time zone.
            long start_currnet=current-24*60*60*1000;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(start_currnet);
            startTime     = formatter.format(date);
            // The same Date object is reused, moved to the current time for the end date.
            date.setTime(current);
            endTime=formatter.format(date);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatch threads once the view is gone, so no further queued requests
        // are sent from this view.
        mRequestQueue.stop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host doesn't implement TransferData; every
        // parameter read in this fragment goes through this reference.
        transferData=(TransferData)activity;
    }

}
