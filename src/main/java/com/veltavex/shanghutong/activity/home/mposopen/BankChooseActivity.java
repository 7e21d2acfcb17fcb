/*
 * Lets the user pick a bank from a server list and returns it to the caller. onCreate binds the
 * views, and initView attaches an adapter over the empty bankList, sets the tap handler and
 * initializes the image loader. getBank then posts a request with the session cookie, the app
 * version and type=1. analyzeBankJson refills bankList from rtData and notifies the adapter, whose
 * rows show each bank's name and icon. A row tap returns the bank under "bank" with the
 * CHOOSE_BANK result code, and the back image just finishes.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.BankBean;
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

public class BankChooseActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.listView_bankcard)
    ListView listViewBankcard;
    /**
     * Shared by the adapter and the tap handler; a row position indexes straight into it.
     */
    private List<BankBean> bankList;
    private BankAdapter bankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankchoose);
        ButterKnife.bind(this);
        // getBank runs after initView so that bankList and the adapter exist before any response
        // is parsed.
        initView();
        getBank();
    }

    private void initView() {
        bankList = new ArrayList<>();
        bankAdapter = new BankAdapter();
        // Attached while the list is still empty; analyzeBankJson fills it later and calls
        // notifyDataSetChanged.
        listViewBankcard.setAdapter(bankAdapter);
        listViewBankcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("bank", bankList.get(position));
                // The caller reads the chosen BankBean from the "bank" extra when the result code
                // is MposPerInfoActivity.CHOOSE_BANK.
                setResult(MposPerInfoActivity.CHOOSE_BANK, intent);
                finish();
            }
        });

        // The image loader must be initialized before any row calls displayImage; rows exist only
        // after the bank response, which arrives after this point.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    private void getBank() {
        final String jsessionid = (String) SPUtils.get(BankChooseActivity.this, "jsessionid", "");

        // Logs the address with the version appended; the request below goes to the https form of
        // it.
        Log.d("321", "url = :http://app.service-host.example/core/funcs/baio/bank/act/bankact/getbanklist.act;"
                + "?ver=" + versionCode);
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest bankRequest = new MyStringRequest(
                Request.Method.POST,
                map,
                "https://app.service-host.example/core/funcs/baio/bank/act/bankact/getbanklist.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: "+response);
                        analyzeBankJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posts type=1 as the only form field.
                Map<String, String> map = new HashMap<>();
                map.put("type", "1");
                return map;
            }
        };
        mRequestQueue.add(bankRequest);
    }

    private void analyzeBankJson(String response) {
        try {
            // Cleared first so that a repeated response replaces the rows instead of appending
            // duplicates.
            bankList.clear();

            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");

            if (Tools.judgeRtState(rtState, BankChooseActivity.this, BankChooseActivity.this)) {
                jsonObject.optString("rtMsrg");

                // A missing rtData throws here, and the catch leaves bankList empty.
                JSONArray jsonArray = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    BankBean b = new BankBean();
                    // Missing fields default to 0 or an empty string.
                    b.setBankId(jsonObject1.optInt("bankId"));
                    b.setBankName(jsonObject1.optString("bankName"));
                    b.setBankIcon(jsonObject1.optString("bankIcon"));
                    bankList.add(b);
                }
                // Needed because the adapter was attached before the data arrived.
                bankAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads bankList live; each row shows the bank name and its icon.
     */
    private class BankAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return bankList.size();
        }

        @Override
        public Object getItem(int position) {
            return bankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a new row only when none is recycled; the holder caches both child views in
            // the row's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(BankChooseActivity.this).inflate(R.layout.listitem_bankchoose, null);
                viewHolder = new ViewHolder();
                viewHolder.image_logo = (ImageView) convertView.findViewById(R.id.image_banklogo);
                viewHolder.text_bank = (TextView) convertView.findViewById(R.id.text_bankName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text_bank.setText(bankList.get(position).getBankName());
            // The icon is requested by URL on every bind, so a recycled row gets the new bank's
            // logo.
            imageLoader.displayImage(bankList.get(position).getBankIcon(), viewHolder.image_logo);
            return convertView;
        }

        class ViewHolder {
            ImageView image_logo;
            TextView text_bank;
        }
    }
}
