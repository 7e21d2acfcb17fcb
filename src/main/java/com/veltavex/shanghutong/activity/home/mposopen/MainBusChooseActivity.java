/*
 * Lists MCC entries fetched from the server for the category in the launching intent's "cateid"
 * extra, and saves the one the user taps. onCreate binds the views and reads the extra. It then
 * builds the empty list and adapter before queuing the POST request, because the response handler
 * appends to mList and refreshes that adapter. Tapping a row stores its mcc number and name in
 * shared preferences under "mccno" and "mccName" and closes the screen. The back button only
 * closes it.
 */
package com.veltavex.shanghutong.activity.home.mposopen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.lakala.MCCAdapter;
import com.veltavex.shanghutong.bean.MCC;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainBusChooseActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.listview)
    ListView listview;

    private List<MCC> mList;
    MCCAdapter mccAdapter;
    private String cateid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainbusiness);
        ButterKnife.bind(this);
        getData();
        init();
        getMcc();

    }

    private void getData() {
        // Read before getMcc queues the request, because getParams later sends this value as the
        // cateid form field.
        cateid = intent.getStringExtra("cateid") ;
    }

    private void init() {
        mList = new ArrayList<>();
        mccAdapter = new MCCAdapter(this, mList);
        listview.setAdapter(mccAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes mList directly because the adapter was constructed over this
                // same list instance.
                MCC mcc = mList.get(position);
                String mccNo = mcc.getMcc();
                String mccName = mcc.getMccName();

                SPUtils.put(MainBusChooseActivity.this,"mccno",mccNo);
                SPUtils.put(MainBusChooseActivity.this,"mccName",mccName);
                finish() ;

            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    private void getMcc() {
        // The stored session id is sent as a cookie. If none is stored, the default "" produces a
        // bare "JSESSIONID=" header.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String,String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        // versionCode is not declared in this class and is appended to the URL as the ver query
        // parameter.
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, map,
                "https://app.payhost.example/core/funcs/crma/mccmanage/act/mccmanageact/getmccmanagelist.act;?ver="
                + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                analyzeMccJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, so cateid is read at send
                // time rather than when this object is created.
                Map<String, String> map = new HashMap<String, String>();
                Log.d(TAG, cateid);
                map.put("cateid", cateid);
                return map;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    private void analyzeMccJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            // rtData is parsed only when Tools.judgeRtState accepts the code. optInt yields 0 if
            // rtState is absent.
            if (Tools.judgeRtState(rtState, this, this)) {
                // A missing rtData array, or an element that is not an object, throws a
                // JSONException that the catch below handles. Items added before the failure
                // remain in mList without a refresh.
                JSONArray rtData = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < rtData.length(); i++) {
                    JSONObject json = rtData.getJSONObject(i);
                    MCC temp = new MCC();
                    // Absent fields become 0 for cateId and an empty string for the text fields,
                    // because of the opt getters.
                    temp.setCateId(json.optInt("cateId"));
                    temp.setMcc(json.optString("mcc"));
                    temp.setMccDesc(json.optString("mccDesc"));
                    temp.setMccName(json.optString("mccName"));
                    mList.add(temp);
                }
                listview.setAdapter(mccAdapter);
                // Needed because items were appended to the list the adapter already holds, rather
                // than replacing the adapter's data.
                mccAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
