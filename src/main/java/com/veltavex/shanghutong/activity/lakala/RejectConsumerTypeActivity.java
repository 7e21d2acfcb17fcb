/*
 * Shows the merchant categories, or agent policies when macType is "2", for a resubmitted step-2
 * registration, marks the category chosen before and sends the choice again. The requests run in a
 * chain: getInfo fills cList and sorts it by majorIndex. Only then does getInfoBefore ask for the
 * earlier registration, whose cateId searchChoise looks up in the sorted list to set position and
 * highlight that row. Rows can be re-picked by tapping only when the "cateId" extra flag is 0. The
 * Next button then posts the fees and cateId of cList.get(position). On success analyzeJson
 * records max step 2 and opens the next screen, chosen by macType. position and beforeView are the
 * selection state shared by searchChoise, the item listener and uploadInfo.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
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

public class RejectConsumerTypeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin;
    private ListView lv;
    private ImageView iv_back;
    private TextView tv_cancel_register;
    private Button btn_next;
    private List<ConsumerTypeBean> cList;
    private CustomProgressDialog customProgressDialog;
    private ConsumerTypeAdapter adapter;
    /**
     * -1 means nothing is chosen yet, and Next refuses to upload in that case; otherwise it
     * indexes cList and is set by searchChoise or a row tap.
     */
    private int position = -1;
    /**
     * Row view currently highlighted, so the next tap can restore its default background.
     */
    private View beforeView;
    /**
     * Read from the "macType" extra: "2" switches the list to agent policies, and "8" picks
     * RejectMposMertInfoActivity after a successful upload.
     */
    private String macType;
    private int isCateIdRight;//判断cateId是否正确 1代表正确，0代表错误

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_type);

        init();

        // Must follow init, because getInfo reads macType and shows the dialog that init creates.
        getInfo();
    }

    private void getInfo() {
        String url = "";
        if (macType.equals("2")) {
            url = "https://app.merchant-portal.example/core/funcs/crma/agentpolicy/act/agentpolicyact/getagentpolicylist.act;?ver=" + versionCode;
        } else {
            url = "https://app.merchant-portal.example/core/funcs/crma/category/act/tradecategoryact/gettradecategorylist.act;?ver=" + versionCode;
        }
        // On success this dialog is not closed here; it stays up until analyzeBeforeInfoJson ends
        // the chained load.
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, headerMap, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                analyzeInfoJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.cancel();
                ToastUtils.showToast(RejectConsumerTypeActivity.this, "数据加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The agent id comes from preferences and is "" when none is stored.
                String agentId = (String) SPUtils.get(RejectConsumerTypeActivity.this, "agentid", "");
                map.put("agentid", agentId);
                return map;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    private void analyzeInfoJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            // The result of judgeRtState is ignored here, so parsing goes on whatever the state
            // is.
            Tools.judgeRtState(rtState, RejectConsumerTypeActivity.this, this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg))
                ToastUtils.showToast(RejectConsumerTypeActivity.this, rtMsrg, Toast.LENGTH_SHORT);
            JSONArray jsonArray = jsonObject.optJSONArray("rtData");
            // Missing numeric fields read as 0 through optInt, and as NaN through optDouble for
            // chargeFee and drawFee.
            for (int i = 0; i < jsonArray.length(); i++) {
                ConsumerTypeBean consumerTypeBean = new ConsumerTypeBean();
                JSONObject object = jsonArray.optJSONObject(i);
                int capValue = object.optInt("capValue");  //单笔提现限额
                int cateId = object.optInt("cateId"); //行业类别ID
                String cateName = object.optString("cateName");  //行业类别名称
                double chargeFee = object.optDouble("chargeFee"); //刷卡手续费率
                int custId = object.optInt("custId"); //机构编号
                double drawFee = object.optDouble("drawFee"); //单笔提现手续费
                int policyId = object.optInt("policyId");  //费率政策ID
                String iconPath = object.optString("iconPath");  //图标路径
                String remark = object.optString("remark");  //描述
                int majorIndex = object.optInt("majorIndex"); //排序序号
                String policy = object.optString("policy");  //费率描述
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
            // Sorting happens before notify and before getInfoBefore, so both the displayed rows
            // and the indexes searchChoise finds follow majorIndex order.
            sortInfo();
            adapter.notifyDataSetChanged();
            // Called after notify so the list it measures already holds the new rows.
            GetHeight.getListViewHeight(lv);
            // The second request is chained here because searchChoise needs cList to be filled
            // first.
            getInfoBefore();
        } catch (JSONException e) {
            e.printStackTrace();
            customProgressDialog.cancel();
            ToastUtils.showToast(RejectConsumerTypeActivity.this, "数据加载失败", Toast.LENGTH_SHORT);
        }
    }

    public void sortInfo() {
        Comparator<ConsumerTypeBean> itemComparator = new Comparator<ConsumerTypeBean>() {
            @Override
            public int compare(ConsumerTypeBean t1, ConsumerTypeBean t2) {
                // Ascending majorIndex: comparing 3 with 1 returns 1, so index 1 sorts first;
                // equal indexes return 0, and Collections.sort is stable, so ties keep the
                // server's order.
                return t1.getMajorIndex() > t2.getMajorIndex() ? 1 : (t1.getMajorIndex() < t2.getMajorIndex() ? -1 : 0);
            }
        };
        Collections.sort(cList, itemComparator);
    }

    private void getInfoBefore() {
        // Reuses the same dialog and only swaps its message.
        customProgressDialog.setMessage("正在加载上一次填写的数据...");
        customProgressDialog.show();

        String jsessionid = (String) SPUtils.get(RejectConsumerTypeActivity.this, "jsessionid", "");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, headerMap,
                "https://app.merchant-portal.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "getInfoBefore: " + response);
                        analyzeBeforeInfoJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialog.cancel();
                        ToastUtils.showToast(RejectConsumerTypeActivity.this, "获取数据失败，请检查网络设置", Toast.LENGTH_SHORT);
                        Log.e(TAG, "getInfoBefore: " + error.getMessage());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // regid is read from the "custid" preference, defaulting to "" here but to "-1" in
                // uploadInfo.
                String regid = (String) SPUtils.get(RejectConsumerTypeActivity.this, "custid", "");
                Log.d(TAG, "getParams: " + regid);
                map.put("opertype", "update");
                map.put("regid", regid);
                map.put("step", "2");
                // The signed string lists the fields in a fixed order; for regid "57" it is
                // "opertype=update&regid=57&step=2".
                map.put("sign", Tools.getMD5("opertype=update&regid=" + regid + "&step=2"));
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
                ToastUtils.showToast(RejectConsumerTypeActivity.this, rtMsrg, Toast.LENGTH_SHORT);
            }
            Tools.judgeRtState(rtState, this, this);
            JSONObject rtData = jsonObject.optJSONObject("rtData");
            // cateId of the earlier submission, which is 0 if the key is missing.
            int cateId = rtData.optInt("cateId");
            searchChoise(cateId);
            // Only here, on the success path, does the dialog close after both loads.
            customProgressDialog.cancel();
        } catch (JSONException e) {
            e.printStackTrace();
            customProgressDialog.cancel();
            ToastUtils.showToast(RejectConsumerTypeActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
        }
    }

    private void searchChoise(int cateId) {
        Log.d(TAG, "searchChoise: ");
        // Every row is checked, so if several share the cateId the last one wins; if none match,
        // position stays -1.
        for (int i = 0; i < cList.size(); i++) {
            if (cList.get(i).getCateId() == cateId) {
                this.position = i;
                lv.setSelection(i);
                // Takes the child view at index i and treats its first inner LinearLayout as the
                // part that carries the highlight.
                beforeView = lv.getChildAt(i);
                LinearLayout lin0 = (LinearLayout) ((LinearLayout) beforeView).getChildAt(0);
                // A category flagged as wrong gets the wrong-choice background; otherwise it gets
                // the pressed background.
                if (isCateIdRight == 0) {  //如果是不正确的 就轮询到该条数据 并做出相应的提示
                    lin0.setBackgroundResource(R.drawable.consumertype__wrong_shape);
                } else {
                    lin0.setBackgroundResource(R.drawable.consumertype__linearlayout_press_shape);
                }

            }
        }
    }

    private void setListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index becomes the row that uploadInfo will send.
                RejectConsumerTypeActivity.this.position = position;
                // Restores the previously highlighted row to the default background before marking
                // the new one.
                if (beforeView != null) {
                    ((LinearLayout) ((LinearLayout) beforeView).getChildAt(0))
                            .setBackgroundResource(R.drawable.my_balance_first_linearlayout_shape);
                }
                ((LinearLayout) ((LinearLayout) view).getChildAt(0))
                        .setBackgroundResource(R.drawable.consumertype__linearlayout_press_shape);
                beforeView = view;
            }
        });
    }

    private void init() {
        tv_cancel_register = (TextView) findViewById(R.id.cancel_register);
        tv_cancel_register.setVisibility(View.GONE);

        lin = (LinearLayout) findViewById(R.id.act_lin);
        lin.setVisibility(View.GONE);
        lv = (ListView) findViewById(R.id.act_listview);
        cList = new ArrayList<>();

        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);

        btn_next = (Button) findViewById(R.id.act_btn_next);
        btn_next.setVisibility(View.VISIBLE);
        iv_back = (ImageView) findViewById(R.id.act_back);

        adapter = new ConsumerTypeAdapter(RejectConsumerTypeActivity.this, cList, mRequestQueue);
        lv.setAdapter(adapter);

        Intent intent = getIntent();
        // The "cateId" extra carries the 1/0 correctness flag, not a category id, and a missing
        // extra defaults to 0, meaning wrong.
        isCateIdRight = intent.getIntExtra("cateId", 0);
        macType = intent.getStringExtra("macType");

        // 只有类别有误时才允许重新选择
        if (isCateIdRight == 0) {
            setListener();
        }

        btn_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_back:
                finish();
                break;
            case R.id.act_btn_before:
                Intent intent = new Intent(this, MposRegistActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.act_btn_next:
                // The upload is blocked with a toast until a row has been chosen.
                if (position == -1) {
                    ToastUtils.showToast(this, "请先选择商户类型，再点击下一步", Toast.LENGTH_SHORT);
                    return;
                }
                uploadInfo();
                break;

        }
    }

    private void uploadInfo() {
        customProgressDialog.setMessage("正在上传数据请稍后。。。");
        customProgressDialog.show();

        String jsessionid = (String) SPUtils.get(RejectConsumerTypeActivity.this, "jsessionid", "");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, headerMap,
                "https://app.merchant-portal.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed first, so a parse error below never leaves it
                        // showing.
                        customProgressDialog.cancel();
                        Log.d(TAG, "onResponse: " + response);
                        analyzeJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialog.cancel();
                        ToastUtils.showToast(RejectConsumerTypeActivity.this, "上传数据失败，请检查网络设置", Toast.LENGTH_SHORT);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Unlike getInfoBefore, a missing custid falls back to "-1".
                String regid = (String) SPUtils.get(RejectConsumerTypeActivity.this, "custid", "-1");
                map.put("opertype", "update");
                map.put("step", "2");
                map.put("regid", regid);
                // Values are turned into strings by concatenation, e.g. chargeFee 0.6 gives "0.6"
                // and capValue 20000 gives "20000".
                String chargefee = cList.get(position).getChargeFee() + "";
                String capvalue = cList.get(position).getCapValue() + "";
                String drawfee = cList.get(position).getDrawFee() + "";
                String cateid = cList.get(position).getCateId() + "";
                map.put("chargefee", chargefee);
                map.put("capvalue", capvalue);
                map.put("drawfee", drawfee);
                map.put("cateid", cateid);
                // The same strings are signed in the order opertype, step, regid, chargefee,
                // capvalue, drawfee, cateid, so changing any value or that order changes the
                // digest.
                map.put("sign", Tools.getMD5("opertype=update&step=2&regid=" + regid + "&chargefee=" + chargefee + "&capvalue=" + capvalue + "&drawfee=" + drawfee + "&cateid=" + cateid));
                return map;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    private void analyzeJson(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(RejectConsumerTypeActivity.this, rtMsrg, Toast.LENGTH_SHORT);
            }
            Tools.judgeRtState(rtState, this, this);
            // Only a zero state moves on: it records max step 2, then macType "8" opens
            // RejectMposMertInfoActivity, and any other value opens RejectTraMposMertInfoActivity
            // with macType under the lowercase "mactype" extra.
            if (rtState == 0) {
                Tools.setMaxStep(this, 2);
                if (macType.equals("8")) {
                    startActivity(new Intent(RejectConsumerTypeActivity.this, RejectMposMertInfoActivity.class));
                } else {
                    Intent intent = new Intent(RejectConsumerTypeActivity.this, RejectTraMposMertInfoActivity.class);
                    intent.putExtra("mactype", macType);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
