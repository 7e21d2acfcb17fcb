/*
 * Lists provinces fetched from the server and, on a tap, opens CityActivity for the chosen one.
 * onCreate binds the views and then calls init, which creates the empty list, wraps it in a
 * ProvinceAdapter and installs the item-click handler. Next it calls getProvince, which posts a
 * request carrying the saved session cookie. The response goes to analyzeProJson, which appends
 * one Province per rtData entry to the shared mlist and notifies the adapter. Choosing a row
 * passes that Province to CityActivity and closes this screen.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.ProvinceAdapter;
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

/**
 * 选择省份
 **/

public class ProvinceActivity extends BaseActivity {

    @BindView(R.id.anp_back)
    ImageView anpBack;
    @BindView(R.id.anp_listview)
    ListView anpListview;
    /**
     * Shared by the adapter, the JSON parser and the click handler; list positions map one-to-one
     * onto these entries.
     */
    private List<Province> mlist;
    private ProvinceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonecard_province);
        ButterKnife.bind(this);

        init();
        // Must run after init, because the response handler adds to mlist and notifies the
        // adapter, which would be null before init.
        getProvince();
    }

    /**
     * 获取省份
     */
    private void getProvince() {
        // When no session is stored, the default "" still sends a header, just as "JSESSIONID="
        // with an empty value.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        final Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST, append, "https://app.merchant.example/core/funcs/baio/province/act/provinceact/getprovincelist.act;", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                analyzeProJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: " + error);
                Toast.makeText(ProvinceActivity.this, "获取省份失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        // Volley delivers both callbacks on the main thread, which lets them show toasts and
        // refresh the adapter directly.
        mRequestQueue.add(request);
    }

    /**
     * 解析省json
     */
    private void analyzeProJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing rtState reads as 0; Tools.judgeRtState decides whether to go on, and
            // rtData is read only when it returns true.
            int rtState = jsonObject.optInt("rtState");
            if (Tools.judgeRtState(rtState, this, this)) {
                // getJSONArray throws JSONException when rtData is absent or not an array, which
                // the catch below reports with a toast.
                JSONArray array = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Province province = new Province();
                    // Missing keys fall back to 0 for the ints and "" for the name rather than
                    // skipping the entry.
                    province.setMajorIndex(object.optInt("majorIndex"));
                    province.setProvId(object.optInt("provId"));
                    province.setProvinceName(object.optString("provinceName"));
                    mlist.add(province);
                }
                // A single notify after the loop refreshes the list once, however many entries
                // were added.
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "省份数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化
     **/

    private void init() {
        mlist = new ArrayList<>();

        adapter = new ProvinceAdapter(this, mlist, R.layout.item_bank);
        anpListview.setAdapter(adapter);

        anpListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Province province = mlist.get(position);
                Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
                // This putExtra overload requires Province to be Parcelable or Serializable so it
                // can travel in the intent.
                intent.putExtra("province", province);
                startActivity(intent);
                // Finishing here means pressing back on the city screen skips this list.
                finish();
            }
        });

    }

    @OnClick(R.id.anp_back)
    public void onClick() {
        finish();
    }
}
