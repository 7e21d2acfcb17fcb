/*
 * Lets the user pick a province or a city from a server list and hands the choice back to the
 * calling screen. The "type" extra chooses the mode: "province" loads all provinces, and "city"
 * loads the cities of the "provid" extra. Each load posts to the server with the saved session
 * cookie, turns the rtData array into Province or City beans, and only then attaches the matching
 * adapter. A row tap puts the picked bean in the result intent and finishes; the back image
 * finishes without setting a result.
 */
package com.veltavex.shanghutong.activity.home.mposopen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.BankSearchActivity;
import com.veltavex.shanghutong.bean.City;
import com.veltavex.shanghutong.bean.Province;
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

public class AreaChooseActivity extends BaseActivity {

    @BindView(R.id.area_back)
    ImageView areaBack;
    @BindView(R.id.listview_area)
    ListView listviewArea;

    /**
     * Mode read from the intent, either "province" or "city". It must be present because equals is
     * called on it; any other value loads no list, so no row can be tapped.
     */
    private String type;
    /**
     * Filled only by analyzeProJson; a row position indexes straight into it because the adapter
     * maps rows one to one.
     */
    private List<Province> pList;
    private ProvinceAdapter provinceAdapter;
    private List<City> cList;
    private CityAdapter cityAdapter;
    /**
     * Province whose cities are requested; it is sent as the "provid" form field and is unused in
     * province mode.
     */
    private int provid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_areachoose);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        // getInt yields 0 when the key is absent, but getExtras returns null when the intent has
        // no extras at all, so callers must pass at least one extra.
        provid = getIntent().getExtras().getInt("provid");
        pList = new ArrayList<>();
        cList = new ArrayList<>();

        provinceAdapter = new ProvinceAdapter();
        cityAdapter = new CityAdapter();

        // Only one request starts here; the adapter is attached later, once its list is filled.
        if (type.equals("province")) {
            getProvince();
        } else if (type.equals("city")) {
            getCity();
        }

        listviewArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type.equals("province")) {
                    Intent intent = new Intent();
                    // The result code, PROVINCE or CITY from BankSearchActivity, tells the caller
                    // which extra key ("province" or "city") to read.
                    intent.putExtra("province", pList.get(position));
                    setResult(BankSearchActivity.PROVINCE, intent);
                } else if (type.equals("city")) {
                    Intent intent = new Intent();
                    intent.putExtra("city", cList.get(position));
                    setResult(BankSearchActivity.CITY, intent);
                }
                // Runs in both modes, so a tap always closes the screen.
                finish();
            }
        });
    }

    private void getProvince() {
        // Saved session id, or an empty string when none is stored, sent back as the JSESSIONID
        // cookie so the server sees the logged-in session.
        String jsessionid = (String) SPUtils.get(AreaChooseActivity.this, "jsessionid", "");

        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);

        // getParams is not overridden here, so the POST carries no form fields; only the cookie
        // map and the URL go to MyStringRequest.
        MyStringRequest provinceRequest = new MyStringRequest(
                Request.Method.POST,
                map,
                "https://app.service-host.example/core/funcs/baio/province/act/provinceact/getprovincelist.act;",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: " + response);
                        analyzeProJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: " + error);
                // On failure the list stays empty and only a toast asking the user to check the
                // network is shown.
                Toast.makeText(AreaChooseActivity.this, "加载失败,请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        });
        mRequestQueue.add(provinceRequest);
    }

    private void analyzeProJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 when rtState is missing; rows are built only when Tools.judgeRtState
            // accepts the state.
            int rtState = jsonObject.optInt("rtState");
            if (Tools.judgeRtState(rtState, AreaChooseActivity.this, AreaChooseActivity.this)) {

                // getJSONArray throws if rtData is missing or is not an array, and the catch below
                // then leaves pList empty. A bad element partway through stops the loop, keeping
                // the earlier rows but attaching no adapter.
                JSONArray jsonArray = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject province = jsonArray.getJSONObject(i);
                    Province p = new Province();

                    // Missing fields fall back to 0 or an empty name instead of throwing.
                    p.setMajorIndex(province.optInt("majorIndex"));
                    p.setProvId(province.optInt("provId"));
                    p.setProvinceName(province.optString("provinceName"));

                    pList.add(p);
                }
                // Attaching the adapter after the loop lets the list draw with all rows at once,
                // so no notifyDataSetChanged call is needed.
                listviewArea.setAdapter(provinceAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getCity() {
        String jsessionid = (String) SPUtils.get(AreaChooseActivity.this, "jsessionid", "");

        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest provinceRequest = new MyStringRequest(
                Request.Method.POST,
                map,
                "https://app.service-host.example/core/funcs/baio/city/act/cityact/getcitylist.act;",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        analyzeCityJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AreaChooseActivity.this, "加载失败,请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("provid", provid + "");
                return map;
            }
        };
        mRequestQueue.add(provinceRequest);
    }

    private void analyzeCityJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");

            // Same acceptance check as the province path; a rejected state leaves cList empty and
            // the list without an adapter.
            if (Tools.judgeRtState(rtState, AreaChooseActivity.this, AreaChooseActivity.this)) {
                JSONArray cityArray = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < cityArray.length(); i++) {
                    JSONObject city = cityArray.getJSONObject(i);
                    City c = new City();

                    c.setCityId(city.optInt("cityId"));
                    c.setCityName(city.optString("cityName"));
                    c.setMajorIndex(city.optInt("majorIndex"));
                    c.setProvId(city.optInt("provId"));
                    c.setZipCode(city.optString("provId"));

                    cList.add(c);
                }
                // As in the province path, the adapter is set only after cList is complete.
                listviewArea.setAdapter(cityAdapter);
            }
        } catch (
                JSONException e)

        {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the back image through the view binder. Finishing without setResult leaves the
     * caller with the default canceled result.
     */
    @OnClick(R.id.area_back)
    public void onClick() {
        finish();
    }

    /**
     * Reads pList live, so it shows whatever analyzeProJson added; the item id is just the row
     * position.
     */
    class ProvinceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pList.size();
        }

        @Override
        public Object getItem(int position) {
            return pList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when the ListView has none to recycle, and caches its TextView
            // in a holder kept in the tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(AreaChooseActivity.this).inflate(R.layout.listitem_areachoose, null);
                viewHolder = new ViewHolder();
                viewHolder.textName = (TextView) convertView.findViewById(R.id.text_Name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textName.setText(pList.get(position).getProvinceName());
            return convertView;
        }

        class ViewHolder {
            TextView textName;
        }
    }

    /**
     * Same as ProvinceAdapter, but over cList, showing city names in the same row layout.
     */
    class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cList.size();
        }

        @Override
        public Object getItem(int position) {
            return cList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AreaChooseActivity.this).inflate(R.layout.listitem_areachoose, null);
                viewHolder = new ViewHolder();
                viewHolder.textName = (TextView) convertView.findViewById(R.id.text_Name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textName.setText(cList.get(position).getCityName());
            return convertView;
        }

        class ViewHolder {
            TextView textName;
        }
    }
}
