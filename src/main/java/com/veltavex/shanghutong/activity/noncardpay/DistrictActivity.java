/*
 * Shows the districts of the city carried in the incoming Area and saves the one the user taps.
 * onCreate binds views, reads the Area, sets up an empty list and adapter, then posts a
 * district-list request. The response parser appends one District per rtData entry to mList and
 * refreshes the adapter. Tapping a row writes the yeep code, a "province city district" label, the
 * city name and the three ids through SPUtils, sets the district on the Area, and closes the
 * screen.
 */
package com.veltavex.shanghutong.activity.noncardpay;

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
import com.veltavex.shanghutong.adapter.lakala.DistrictAdapter;
import com.veltavex.shanghutong.bean.Area;
import com.veltavex.shanghutong.bean.District;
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

public class DistrictActivity extends BaseActivity {


    @BindView(R.id.and_back)
    ImageView andBack;
    @BindView(R.id.and_listview)
    ListView andListview;
    /**
     * Set from the "area" extra; the click handler and the request parameters both dereference it
     * without a null check, so the starting intent must carry it.
     */
    private Area area;
    private List<District> mList;
    private DistrictAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonecard_district);
        ButterKnife.bind(this);
        // The order matters. getParams reads area's city id, so receiveData must run first. The
        // parser appends to mList, so init must run before any response arrives.
        receiveData();
        init();
        getDistrict();
    }

    private void receiveData() {
        area = (Area) intent.getSerializableExtra("area");
    }

    private void init() {
        // This is the adapter's backing list. The parser adds to it, and item clicks index into it
        // by position, so it must stay the same list object.
        mList = new ArrayList<>();
        adapter = new DistrictAdapter(this, mList, R.layout.item_none_bank);
        andListview.setAdapter(adapter);
        andListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                District district = mList.get(position);
                SPUtils.put(DistrictActivity.this,"yeepCode",district.getYeepCode());
                Log.d("321", "areacode" + district.getYeepCode());
                // Example: province "A", city "B" and district "C" are stored as "A B C".
                SPUtils.put(DistrictActivity.this,"area", area.getProvince().getProvinceName()+" "
                        + area.getCity().getCityName() +" "+ district.getDistrict());
                SPUtils.put(DistrictActivity.this,"cityName",area.getCity().getCityName());
                // This must happen before the districtid line, which reads the id back through
                // area.getDistrict().
                area.setDistrict(district);
                SPUtils.put(DistrictActivity.this,"provid",area.getProvince().getProvId());
                SPUtils.put(DistrictActivity.this,"cityid",area.getCity().getCityId());
                SPUtils.put(DistrictActivity.this,"districtid",area.getDistrict().getDistrictId());
                finish();
            }
        });
    }

    @OnClick(R.id.and_back)
    public void onClick() {
        finish();
    }

    //区县列表
    public void getDistrict() {
        // The stored session id is sent as the JSESSIONID cookie, so the request carries the saved
        // session.
        String jsession_id = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "JSESSIONID=" + jsession_id);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, headers, "https://app.payments.example/core/funcs/baio/district/act/districtact/getdistrictlist.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "区县列表: " + response);
                analyzeDistrictJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast appears; the list stays empty and nothing retries.
                ToastUtils.showToast(DistrictActivity.this, "获取区县失败，请稍后重试", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Posted form fields: the received city's id, turned into a string, and a fixed
                // type of "1".
                params.put("cityid",area.getCity().getCityId()+"");
                params.put("type" ,"1");
                return params;
            }
        };
        mRequestQueue.add(request);
    }

    private void analyzeDistrictJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int state = object.optInt("rtState");
            // Entries are read only when Tools.judgeRtState accepts rtState; otherwise nothing is
            // added. A missing rtState reads as 0.
            if (Tools.judgeRtState(state, this, this)) {
                JSONArray array = object.getJSONArray("rtData");
                for (int i = 0; i < array.length(); i++) {
                    // Missing keys fall back to 0 or the empty string through the opt getters
                    // rather than failing.
                    JSONObject obj = array.getJSONObject(i);
                    District district = new District();
                    district.setCityId(obj.optInt("cityId"));
                    district.setDistrict(obj.optString("district"));
                    district.setDistrictId(obj.optInt("districtId"));
                    district.setKalaCode(obj.optString("kalaCode"));
                    district.setMajorIndex(obj.optInt("majorIndex"));
                    district.setYeepCode(obj.optString("yeepCode"));
                    // Each entry is appended to whatever mList already holds.
                    mList.add(district);
                }

                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
