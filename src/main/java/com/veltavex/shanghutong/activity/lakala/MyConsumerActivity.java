/*
 * Lists the merchants tied to the saved phone number and routes each one to a screen that matches
 * its review status. onResume and the pull-to-refresh listener both call getInfo, which posts the
 * username and an MD5 sign with the session cookie. analyzeJson turns rtData into GLSH_Info
 * objects in infoList, the list the adapter was built on, then notifies the adapter and stops the
 * refresh spinner. Tapping a row branches on custStatus, and the add link opens NewMertActivity.
 * init must run before setListener and getInfo, because both use the views and the list it
 * creates.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.demievil.library.RefreshLayout;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.lakala.MyConsumerAdapter;
import com.veltavex.shanghutong.bean.GLSH_Info;
import com.veltavex.shanghutong.bean.User;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyConsumerActivity extends BaseActivity implements View.OnClickListener {
    private User user;
    /**
     * Passed as the "type" extra when the add link opens NewMertActivity.
     */
    public static final int TYPE_NOMERTINFO = 0;

    private TextView tv_add_consumer;
    private ListView lv;
    private MyConsumerAdapter adapter;
    private ImageView iv_back;
    private RefreshLayout refreshLayout;

    /**
     * Handed to the adapter in init and afterwards only cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged picks up the new rows.
     */
    private List<GLSH_Info> infoList;

    /**
     * A request-body map shared by every getInfo call; each run of getParams overwrites its
     * username and sign keys.
     */
    private Map<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_consumer);

        init();
        getUser_2();

        setListener();
    }


    private void setListener() {
        // Tells RefreshLayout which list to watch; the spinner cycles through the four colour
        // resources below.
        refreshLayout.setChildView(lv);

        refreshLayout.setColorSchemeResources(R.color.user_bottom_text,
                R.color.google_green,
                R.color.light_green, R.color.red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInfo();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the list reloads after coming back from any
        // screen this one opened.
        getInfo();
    }


    private void getInfo() {
        String jsessionid = (String) SPUtils.get(MyConsumerActivity.this, "jsessionid", "");
        Map<String,String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID="+jsessionid);

        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, map,
                "https://app.backend.example/core/funcs/moma/appuser/act/appuseract/getallmerchantlist.act;?ver="+versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: ------>"+response);
                        // Emptied before parsing, so a reply that fails to parse shows an empty
                        // list rather than stale rows; analyzeJson clears the list again before
                        // refilling it.
                        infoList.clear();
                        analyzeJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stopping the spinner here lets the user retry by pulling again.
                refreshLayout.setRefreshing(false);
                ToastUtils.showToast(MyConsumerActivity.this, "网络连接失败，请稍后重试", 0);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String username = (String) SPUtils.get(MyConsumerActivity.this, "mobilephone", "");
                MyConsumerActivity.this.map.put("username", username);
                Log.d("123", "getParams: "+Tools.getMD5("username=" + username));
                // sign is Tools.getMD5 over "username=" followed by the saved mobilephone value,
                // the same text sent as the username parameter.
                MyConsumerActivity.this.map.put("sign", Tools.getMD5("username=" + username));
                return MyConsumerActivity.this.map;
            }
        };
        // 500 * 1000 ms gives a 500-second timeout. With zero retries a timeout goes straight to
        // the error listener, so the backoff multiplier of 1 never applies.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, 0, 1));
        mRequestQueue.add(stringRequest);
    }


    private void analyzeJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // The adapter and spinner are updated only when Tools.judgeRtState accepts the state.
            if (Tools.judgeRtState(rtState,this,this)){
                if (rtState==0){
                    JSONArray rtData = jsonObject.optJSONArray("rtData");
                    infoList.clear();
                    for (int i = 0; i < rtData.length(); i++) {

                        JSONObject jsonObject1 = rtData.getJSONObject(i);

                        GLSH_Info info = new GLSH_Info();

                        // The integer addition happens first, so 0 + id stays the number id and
                        // only then becomes text: custId 57 yields "57", and a missing custId
                        // yields "0".
                        String custId = 0 +jsonObject1.optInt("custId")+"";
                        info.setCustId(custId);
                        info.setCustName(jsonObject1.optString("custName"));
                        info.setMerchantNo(jsonObject1.optString("merchantNo"));
                        info.setMacAddress(jsonObject1.optString("macAddress"));
                        info.setContact(jsonObject1.optString("contact"));
                        info.setIdCard(jsonObject1.optString("idCard"));
                        info.setTelephone(jsonObject1.optString("telephone"));
                        info.setSubbank(jsonObject1.optString("subbank"));
                        info.setAccountNo(jsonObject1.optString("accountNo"));
                        info.setAccountName(jsonObject1.optString("accountName"));
                        // Kept as an int here; it is later passed to MposRegistFailedActivity as
                        // decimal text.
                        info.setMacType(jsonObject1.optInt("macType"));
                        info.setRegType(jsonObject1.optString("macTypeName"));
                        info.setCustStatus(jsonObject1.optInt("custStatus"));
                        info.setCustStautsDesc(jsonObject1.optString("custStautsDesc"));
                        info.setRegType(jsonObject1.optString("regType"));
                        info.setMacTypeName(jsonObject1.optString("macTypeName"));
                        info.setCustType(jsonObject1.optString("custType"));
                        info.setIsNew(jsonObject1.optInt("isNew"));
                        infoList.add(info);
                    }
                }else {
                    // An accepted but non-zero state only toasts the message, and the list,
                    // already cleared in onResponse, is shown empty.
                    ToastUtils.showToast(this,rtMsrg,0);
                }
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure still refreshes the adapter and stops the spinner, so the screen
            // does not stay in its loading state.
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * 获取传递过来的user对象
     */
    private void getUser_2() {
        user = (User) getIntent().getSerializableExtra("user");
    }

    private void init() {
        refreshLayout = (RefreshLayout) findViewById(R.id.amc_swipe_container);
        tv_add_consumer = (TextView) findViewById(R.id.firstpage_add_consumer);
        lv = (ListView) findViewById(R.id.amc_listview);
        infoList = new ArrayList<>();
        map = new HashMap<>();
        iv_back = (ImageView) findViewById(R.id.amc_back);
        adapter = new MyConsumerAdapter(this, infoList);
        iv_back.setOnClickListener(this);
        tv_add_consumer.setOnClickListener(this);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // custStatus 4 opens the progress screen, 2 (passed) opens the details, 3
                // (rejected) opens the failure screen, and 1 shows a pending-review toast; any
                // other value does nothing.
                int status = infoList.get(position).getCustStatus();
                if (status==4){
                    Intent intent = new Intent(MyConsumerActivity.this,MposRegistProgressActivity.class);
                    startActivity(intent);
                }else if (status==2){
                    //已通过
                    Intent intent = new Intent(getApplicationContext(), ConsumerInfoActivity.class);
                    // The cast selects the Serializable overload of putExtra; GLSH_Info must
                    // implement Serializable or this throws ClassCastException.
                    intent.putExtra("GLSH_Info", (Serializable) infoList.get(position));
                    startActivity(intent);
                }else if (status==3){
                    //被驳回
                    Log.d(TAG, "onItemClick: "+infoList.get(position).getCustId());
                    SPUtils.put(MyConsumerActivity.this, "custid", infoList.get(position).getCustId());
                    // Both values are also stored in preferences; macType is stored here as an int
                    // but is sent as a string extra below.
                    SPUtils.put(MyConsumerActivity.this, "macType", infoList.get(position).getMacType());

                    Intent intent = new Intent(getApplicationContext(), MposRegistFailedActivity.class);
                    // Adding "" turns the int into the text MposRegistFailedActivity reads with
                    // getStringExtra, so type 8 is sent as "8".
                    intent.putExtra("macType", infoList.get(position).getMacType() + "");
                    intent.putExtra("custid", infoList.get(position).getCustId());
                    startActivity(intent);

                }else if (status==1){
                    ToastUtils.showToast(getApplicationContext(),"您提交的商户注册信息还未审核，请耐心等待。如有疑问请拔打客服热线400-000-0000",0);
                }
            }
        });
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amc_back:
                finish();
                break;
            case R.id.firstpage_add_consumer:

                Intent intent = new Intent(this, NewMertActivity.class);
                intent.putExtra("type", TYPE_NOMERTINFO);
                startActivity(intent);

                break;
        }
    }
}
