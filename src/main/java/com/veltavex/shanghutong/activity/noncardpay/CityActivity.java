/*
 * Lists the cities of a province chosen on an earlier screen and passes the chosen city on to
 * DistrictActivity. onCreate reads a Province from the "province" extra, sets up the shared list
 * and adapter, then posts a request carrying the province id. Parsed City items are appended to
 * mlist and the adapter is refreshed. Tapping one wraps the province and city in an Area, starts
 * DistrictActivity with it under "area" and closes this screen.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.content.Intent;
import android.os.Bundle;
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
import com.veltavex.shanghutong.adapter.CityAdapter;
import com.veltavex.shanghutong.bean.Area;
import com.veltavex.shanghutong.bean.City;
import com.veltavex.shanghutong.bean.Province;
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

public class CityActivity extends BaseActivity {
    @BindView(R.id.anc_back)
    ImageView ancBack;
    @BindView(R.id.anc_listview)
    ListView ancListview;

    private CityAdapter adapter;
    private List<City> mlist;
    private Province province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonecard_city);
        ButterKnife.bind(this);
        // Order matters: receiveData sets province, which getParams reads, and init creates mlist
        // before any response can be parsed.
        receiveData();
        init();
        getCity();
    }

    private void receiveData() {
        // The caller must put a Province under the key "province"; the value is cast to Province
        // here.
        province = (Province) intent.getSerializableExtra("province");
    }

    private void getCity() {
        String jsessionid = (String) SPUtils.get(CityActivity.this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        // The stored session id goes out as a JSESSIONID cookie, as in the other requests of these
        // screens.
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, headers,
                "https://app.example/core/funcs/baio/city/act/cityact/getcitylist.act;",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        analyzeCityJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a toast; the list is left unchanged.
                ToastUtils.showToast(CityActivity.this, "获取城市失败，请稍后重试", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The province id becomes the form field provid, as a string built by appending
                // ""; id 31 is sent as "31".
                params.put("provid", province.getProvId() + "");
                return params;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    private void analyzeCityJson(String json) {
        try {
            // mlist is not cleared here, so each parsed response appends to the cities already
            // listed.
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            // Tools.judgeRtState decides from rtState whether rtData is read at all.
            if (Tools.judgeRtState(rtState, this, CityActivity.this)) {
                JSONArray jsonArray = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for a non-object element, leaving the loop through the
                    // catch with the earlier cities added but the adapter not refreshed.
                    JSONObject jo = jsonArray.getJSONObject(i);
                    City city = new City();
                    // Absent fields become 0 or an empty string through optInt and optString.
                    city.setCityId(jo.optInt("cityId"));
                    city.setCityName(jo.optString("cityName"));
                    city.setMajorIndex(jo.optInt("majorIndex"));
                    city.setProvId(jo.optInt("provId"));
                    city.setZipCode(jo.optString("provId"));
                    mlist.add(city);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        mlist = new ArrayList<>();
        // The adapter holds this same list instance and the row layout item_none_bank, so
        // appending to mlist and calling notifyDataSetChanged is enough to refresh.
        adapter = new CityAdapter(this, mlist, R.layout.item_none_bank);
        ancListview.setAdapter(adapter);
        ancListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = mlist.get(position);
                Intent intent = new Intent(CityActivity.this, DistrictActivity.class);
                // Area carries both levels so the next screen gets province and city together; as
                // an intent extra it has to be Serializable or Parcelable.
                Area area = new Area();
                area.setProvince(province);
                area.setCity(city);
                intent.putExtra("area", area);
                startActivity(intent);
                // Finishing here removes the city list from the back stack, so going back from
                // DistrictActivity skips it.
                finish();
            }
        });
    }

    @OnClick(R.id.anc_back)
    public void onClick() {
        finish();
    }
}
