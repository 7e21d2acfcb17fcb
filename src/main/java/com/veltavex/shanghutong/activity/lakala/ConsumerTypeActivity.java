/*
 * Drives the merchant-type step of a merchant registration flow. On start it reads the stored
 * regtype, loads either an agent policy list ("2") or a trade category list, sorts it by
 * majorIndex and shows it. It then fetches the merchant's saved step-2 data so the saved category
 * can be pre-highlighted. Taps on rows keep one row highlighted and record its index in position,
 * and "next" posts that row's fees and category id. A cancel dialog can delete the unfinished
 * registration. Each request sends the stored JSESSIONID as a Cookie header, and the shared
 * progress dialog is shown before and cancelled after each call.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.activity.home.mposopen.MposRegistActivity;
import com.veltavex.shanghutong.adapter.lakala.ConsumerTypeAdapter;
import com.veltavex.shanghutong.bean.ConsumerTypeBean;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.GetHeight;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerTypeActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_before, btn_next;
    private ImageView iv_back;
    private TextView tv_cancel_register;
    /**
     * Built over the same cList instance, so appending to cList and calling notifyDataSetChanged
     * is how rows reach the screen.
     */
    private ConsumerTypeAdapter adapter;
    private ListView lv;
    private List<ConsumerTypeBean> cList;
    private CustomProgressDialog customProgressDialog;
    /**
     * Index into cList of the chosen row; -1 means nothing chosen yet, which blocks the "next"
     * button.
     */
    private int position = -1;
    /**
     * Row view that currently carries the pressed background, kept so the next selection can
     * restore its normal shape.
     */
    private View beforeView;
    private ScrollView act_scrollview;
    /**
     * Registration type from preferences: "8" leads to MposMertInfoActivity, any other value to
     * TraMposMertInfoActivity, and "2" also selects the agent policy list URL.
     */
    private String regtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_type);
        // init must run first because setListener and getInfo use lv, cList and the dialog it
        // creates; receiveData must precede getInfo, which branches on regtype.
        init();
        receiveData();
        setListener();
        getInfo();
    }

    private void receiveData() {
        regtype = (String) SPUtils.get(this, "regtype", "");
        // An empty or missing stored value falls back to "2", so the agent policy list is loaded
        // by default.
        if (TextUtils.isEmpty(regtype)) {
            regtype = "2";
        }
    }

    /**
     * Second load, chained from analyzeInfoJson after the list is filled, so searchChoise has
     * items to match against. The dialog shown here replaces the message of the one getInfo left
     * open.
     */
    private void getInfoBefore() {
        customProgressDialog.setMessage("正在加载请稍后...");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, map,
                "https://app.merchant.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;?ver="
                + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "getInfoBefore: "+response);
                analyzeBeforeInfoJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, String.valueOf(error.getMessage()));
                customProgressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Registration id from preferences, defaulting to 0 when none is stored.
                int regid = (int) SPUtils.get(ConsumerTypeActivity.this, "regid", 0);
                Log.d(TAG, "getParams: "+regid);
                map.put("opertype", "add");
                map.put("regid", regid+"");
                map.put("step", "2");
                // The signature is the MD5 of the same three parameters in the fixed order
                // opertype, regid, step, e.g. "opertype=add&regid=15&step=2" for regid 15.
                map.put("sign", Tools.getMD5("opertype=add" + "&regid=" + regid + "&step=" + "2"));
                return map;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    private void analyzeBeforeInfoJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, 0);
            }
            // Called on every response regardless of rtState, before rtData is read.
            Tools.judgeRtState(rtState, this, this);

                    JSONObject jsonObjects = jsonObject.optJSONObject("rtData");
                    // The saved category id of the merchant; optInt gives 0 when the field is
                    // absent.
                    int cateId = jsonObjects.optInt("cateId");
                    searchChoise(cateId);
                    customProgressDialog.cancel();
                // Scrolling is deferred through a Handler post inside scrollToBottom, so it runs
                // after the list's height change has been laid out.
                scrollToBottom(act_scrollview, lv);
            } catch(JSONException e){
                e.printStackTrace();
                customProgressDialog.cancel();
            }
        }

        /**
         * Compares every item's cateId with the saved one; on a match it records the index,
         * selects it in the list and paints that row's inner layout with the pressed shape. If
         * several items match, the last one wins; if none match, position stays -1 and nothing is
         * highlighted.
         */
        private void searchChoise ( int cateId){
        Log.d(TAG, "searchChoise: ");
            for (int i = 0; i <cList.size(); i++) {
                if (cList.get(i).getCateId() == cateId) {
                    position = i;
                    lv.setSelection(i);
                    // The matched row is remembered as beforeView so a later tap restores its
                    // normal background. Each row is cast as a LinearLayout whose first child is
                    // also a LinearLayout.
                    beforeView = lv.getChildAt(i);
                    LinearLayout l1 = (LinearLayout) beforeView;
                    LinearLayout l2 = (LinearLayout) l1.getChildAt(0);
                    l2.setBackgroundResource(R.drawable.consumertype__linearlayout_press_shape);
                }
            }
        }

        private void setListener () {
            // Single-choice highlighting done by hand: the previous row gets its normal shape
            // back, the tapped row gets the pressed shape, and both the index and the view are
            // stored. The lambda's position parameter shadows the field, hence the qualified
            // assignment.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ConsumerTypeActivity.this.position = position;
                    // Null only before the first selection, when there is no earlier highlight to
                    // undo.
                    if (beforeView != null) {
                        LinearLayout l1 = (LinearLayout) beforeView;
                        LinearLayout l2 = (LinearLayout) l1.getChildAt(0);
                        l2.setBackgroundResource(R.drawable.my_balance_first_linearlayout_shape);
                    }
                    LinearLayout linearLayout = (LinearLayout) view;
                    LinearLayout l3 = (LinearLayout) linearLayout.getChildAt(0);
                    l3.setBackgroundResource(R.drawable.consumertype__linearlayout_press_shape);
                    beforeView = view;
                }
            });
        }

        private void getInfo () {
            String url;
            Log.d(TAG + "kankan   ", regtype + "");
            // regtype "2" loads agent policies; every other value loads trade categories. Both
            // responses are parsed by analyzeInfoJson.
            if (regtype.equals("2")) {
                url = "https://app.merchant.example/core/funcs/crma/agentpolicy/act/agentpolicyact/getagentpolicylist.act;?ver="
                        + versionCode;
            } else {
                url = "https://app.merchant.example/core/funcs/crma/category/act/tradecategoryact/gettradecategorylist.act;?ver="
                        + versionCode;
            }
            // This dialog stays open through getInfoBefore on success; only the error path here
            // cancels it.
            customProgressDialog.setMessage("正在加载,请稍后。。。");
            customProgressDialog.show();
            String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
            Map<String, String> map = new HashMap<>();
            map.put("Cookie", "JSESSIONID=" + jsessionid);
            MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, map, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.d(TAG, "11111onResponse: " + s);
                    analyzeInfoJson(s);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    customProgressDialog.cancel();
                    ToastUtils.showToast(ConsumerTypeActivity.this, "数据加载失败，请检查网络设置", 0);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    // The stored agent id is an int defaulting to -1, sent as its string form,
                    // e.g. "-1" when none is saved.
                    String agentId = (int) SPUtils.get(ConsumerTypeActivity.this, "agentid", -1) + "";
                    map.put("agentid", agentId);
                    return map;
                }
            };
            mRequestQueue.add(myStringRequest);
        }

        /**
         * Converts each rtData entry into a ConsumerTypeBean, appending to cList, then sorts,
         * refreshes the adapter, sizes the list and chains getInfoBefore. Absent numeric fields
         * become 0 for optInt and NaN for optDouble, and absent strings become "".
         */
        private void analyzeInfoJson (String s){
            try {
                JSONObject jsonObject = new JSONObject(s);
                int rtState = jsonObject.optInt("rtState");
                Tools.judgeRtState(rtState,this,this);
                String rtMsrg = jsonObject.optString("rtMsrg");
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, 0);
                }
                JSONArray jsonArray = jsonObject.optJSONArray("rtData");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ConsumerTypeBean consumerTypeBean = new ConsumerTypeBean();
                    JSONObject object = jsonArray.optJSONObject(i);
                    int capValue = object.optInt("capValue");
                    int cateId = object.optInt("cateId");
                    String cateName = object.optString("cateName");
                    double chargeFee = object.optDouble("chargeFee");
                    int custId = object.optInt("custId");
                    double drawFee = object.optDouble("drawFee");
                    int policyId = object.optInt("policyId");
                    String iconPath = object.optString("iconPath");
                    String remark = object.optString("remark");
                    int majorIndex = object.optInt("majorIndex");
                    String policy = object.optString("policy");

                    consumerTypeBean.setCapValue(capValue);
                    consumerTypeBean.setCateId(cateId);
                    consumerTypeBean.setCateName(cateName);
                    consumerTypeBean.setChargeFee(chargeFee);
                    consumerTypeBean.setCustId(custId);
                    consumerTypeBean.setDrawFee(drawFee);
                    consumerTypeBean.setPolicyId(policyId);
                    consumerTypeBean.setIconPath(iconPath);
                    consumerTypeBean.setRemark(remark);
                    consumerTypeBean.setMajorIndex(majorIndex);
                    consumerTypeBean.setPolicy(policy);

                    cList.add(consumerTypeBean);
                }
                // Sorting must happen before notifyDataSetChanged so rows appear in majorIndex
                // order, and before getInfoBefore so searchChoise indexes match the displayed
                // order.
                sortInfo();
                adapter.notifyDataSetChanged();
                // Recomputes the ListView's height after its data grows, since the list sits
                // inside act_scrollview.
                GetHeight.getListViewHeight(lv);
                getInfoBefore();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 将ScrollView滚动到底部
         */
        public static void scrollToBottom (final View scroll, final View inner){
            // The Handler is bound to the calling thread's looper, so the Runnable runs later on
            // that thread, after pending layout work queued before it.
            Handler mHandler = new Handler();

            mHandler.post(new Runnable() {
                public void run() {
                    if (scroll == null || inner == null) {
                        return;
                    }

                    // Distance needed to show the bottom of the inner view, e.g. inner 1200px and
                    // scroll 800px gives 400; inner 500px gives -300, clamped to 0 so the view
                    // stays at the top.
                    int offset = inner.getMeasuredHeight() - scroll.getHeight();
                    if (offset < 0) {
                        offset = 0;
                    }

                    scroll.scrollTo(0, offset);
                }
            });
        }

        public void sortInfo () {
            // Ascending by majorIndex; e.g. indexes 3, 1, 2 become 1, 2, 3. Collections.sort is
            // stable, so items with equal majorIndex keep the server's order.
            Comparator<ConsumerTypeBean> itemComparator = new Comparator<ConsumerTypeBean>() {
                public int compare(ConsumerTypeBean consumer1, ConsumerTypeBean consumer2) {
                    // 按 majorIndex 升序排列
                    return consumer1.getMajorIndex() < consumer2.getMajorIndex() ? -1
                            : (consumer1.getMajorIndex() == consumer2.getMajorIndex() ? 0 : 1);
                }
            };
            Collections.sort(cList, itemComparator);
        }

        private void init () {
            act_scrollview = (ScrollView) findViewById(R.id.act_scrollview);
            tv_cancel_register = (TextView) findViewById(R.id.cancel_register);
            lv = (ListView) findViewById(R.id.act_listview);
            // Created empty before the adapter so both share one list.
            cList = new ArrayList<>();
            customProgressDialog = CustomProgressDialog.createProgressDialog(this);
            // Keeps outside taps from dismissing the loading dialog while a request is running.
            customProgressDialog.setCanceledOnTouchOutside(false);
            btn_before = (Button) findViewById(R.id.act_btn_before);
            btn_next = (Button) findViewById(R.id.act_btn_next1);
            iv_back = (ImageView) findViewById(R.id.act_back);
            adapter = new ConsumerTypeAdapter(this, cList, mRequestQueue);
            lv.setAdapter(adapter);

            btn_next.setOnClickListener(this);
            iv_back.setOnClickListener(this);
            btn_before.setOnClickListener(this);
            tv_cancel_register.setOnClickListener(this);
        }

        @Override
        public void onClick(View v){
            switch (v.getId()) {
                case R.id.act_back:
                    finish();
                    break;
                case R.id.cancel_register:
                    showCancelDialog(this, mRequestQueue);
                    break;
                // Returns to the previous registration screen by starting it afresh and closing
                // this one.
                case R.id.act_btn_before:
                    startActivity(new Intent(this, MposRegistActivity.class));
                    finish();
                    break;
                case R.id.act_btn_next1:
                    // Upload is only possible once a row has been chosen by tap or restored by
                    // searchChoise.
                    if (position == -1) {
                        ToastUtils.showToast(this, "请先选择商户类型，再点击下一步", 0);
                    } else {
                        uploadInfo();
                    }

                    break;
            }
        }

        /**
         * Confirmation before deleting the unfinished registration; only the positive button
         * triggers the delete request. The negative button's empty handler just lets the dialog
         * close.
         */
        public void showCancelDialog(final Context context, final RequestQueue requestQueue){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("您是否想删除当前未注册完成的商户信息？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancel(context, requestQueue);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }

        /**
         * Deletes the registration identified by the stored regid, defaulting to 0, using the
         * queue passed in rather than the field.
         */
        private void cancel(final Context context, RequestQueue requestQueue){
            customProgressDialog.setMessage("正在删除当前未注册完成的商户信息，请稍后。。。");
            customProgressDialog.show();
            // Reads the session through the application context, which shares the same preferences
            // as the activity context.
            String jsessionid = (String) SPUtils.get(context.getApplicationContext(), "jsessionid", "");
            Map<String, String> map = new HashMap<>();
            map.put("Cookie", "JSESSIONID=" + jsessionid);
            MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, map,
                    "https://app.merchant.example/core/funcs/moma/newmerchant/act/newmerchantact/deletemerchant.act;?ver="
                    + versionCode, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    customProgressDialog.cancel();
                    analyseRevoke(s);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    customProgressDialog.cancel();
                    ToastUtils.showToast(ConsumerTypeActivity.this, "删除信息失败，请检查网络设置", 0);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    int regid = (int) SPUtils.get(ConsumerTypeActivity.this, "regid", 0);
                    map.put("regid", regid + "");
                    return map;
                }
            };
            requestQueue.add(myStringRequest);
        }

        /**
         * The server message is toasted even when empty. Only rtState 0 clears the "iscommit" and
         * "isUpdate" flags and opens UserActivity; this activity is not finished here.
         */
        private void analyseRevoke (String s){
            try {
                JSONObject jsonObject = new JSONObject(s);
                int rtState = jsonObject.optInt("rtState");
                String rtMsrg = jsonObject.optString("rtMsrg");
                ToastUtils.showToast(this, rtMsrg, 0);
                if (rtState == 0) {
                    SPUtils.remove(this, "iscommit");
                    SPUtils.remove(this, "isUpdate");
                    Tools.judgeRtState(rtState,this,this);
                    startActivity(new Intent(this, UserActivity.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Posts the chosen row's fee and category values as step 2 of the registration, with an
         * MD5 signature over them.
         */
        private void uploadInfo () {
            customProgressDialog.setMessage("正在上传数据请稍后。。。");
            customProgressDialog.show();
            String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
            Map<String, String> map = new HashMap<>();
            map.put("Cookie", "JSESSIONID=" + jsessionid);
            MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, map,
                    "https://app.merchant.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;?ver="
                    + versionCode, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    customProgressDialog.cancel();
                    Log.d(TAG, "onResponse: " + s);
                    analyzeJson(s);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    customProgressDialog.cancel();
                    ToastUtils.showToast(ConsumerTypeActivity.this, "上传数据失败，请检查网络设置", 0);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    // getParams runs when the request body is built, so position and cList are
                    // read at that moment, not when uploadInfo is called.
                    String regid = (int) SPUtils.get(ConsumerTypeActivity.this, "regid", 0) + "";
                    map.put("opertype", "add");
                    map.put("step", "2");
                    map.put("regid", regid);
                    // Doubles and ints become strings by concatenation, e.g. a chargeFee of 5
                    // becomes "5.0" and 0.6 becomes "0.6"; the same strings go into both the map
                    // and the signature so the two agree.
                    String chargefee = cList.get(position).getChargeFee() + "";
                    String capvalue = cList.get(position).getCapValue() + "";
                    String drawfee = cList.get(position).getDrawFee() + "";
                    String cateid = cList.get(position).getCateId() + "";
                    map.put("chargefee", chargefee);
                    map.put("capvalue", capvalue);
                    map.put("drawfee", drawfee);
                    map.put("cateid", cateid);
                    // The signed string lists the parameters in the fixed order opertype, step,
                    // regid, chargefee, capvalue, drawfee, cateid, e.g.
                    // "opertype=add&step=2&regid=15&chargefee=0.6&capvalue=20&drawfee=2.0&cateid=7".
                    map.put("sign", Tools
                            .getMD5("opertype=add&step=2&regid=" + regid + "&chargefee=" + chargefee + "&capvalue=" + capvalue + "&drawfee=" + drawfee + "&cateid=" + cateid));
                    return map;
                }
            };
            mRequestQueue.add(myStringRequest);
        }

        /**
         * On rtState 0 it records step 2 as reached, stores the chosen cateid as a string in
         * preferences and moves on to the merchant info screen that matches regtype.
         */
        private void analyzeJson (String s){
            try {
                JSONObject jsonobject = new JSONObject(s);
                int rtState = jsonobject.optInt("rtState");
                String rtMsrg = jsonobject.optString("rtMsrg");
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, 0);
                }
                Tools.judgeRtState(rtState,this,this);
                if (rtState == 0) {
                    // Saves 2 as the furthest completed step through Tools.setMaxStep.
                    Tools.setMaxStep(this, 2);
                    SPUtils.put(this, "cateid", cList.get(position).getCateId() + "");
                    // Only regtype "8" goes to MposMertInfoActivity; every other type, including
                    // the default "2", opens TraMposMertInfoActivity and passes regtype along as
                    // an extra.
                    if (regtype.equals("8")) {
                        startActivity(new Intent(this, MposMertInfoActivity.class));
                    } else {
                        Intent intent = new Intent(this, TraMposMertInfoActivity.class);
                        intent.putExtra("regtype",regtype);
                        startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
