/*
 * Lists the merchants linked to the logged-in phone number so that one can be picked for binding.
 * On each resume, the "mert" preference decides what happens: only 0 loads the list, and any other
 * value, including an unset one, closes the screen. getData posts a signed request; analyJson
 * fills mlist and sets the adapter, or opens NewMertActivity when the list comes back empty.
 * Tapping a row sends that merchant and TYPE_BINDMERT to NewMertActivity.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.BindMertAdapter;
import com.veltavex.shanghutong.bean.Merchant;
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

/**
 * 绑定已有商户列表
 */
public class BindMerchantActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Sent as the "type" extra when an existing merchant is picked from the list.
     */
    public static final int TYPE_BINDMERT = 1;
    private ListView lv;
    private ProgressDialog pd;
    /**
     * Row positions in the list map directly to indexes here. It is cleared before each refill so
     * onItemClick picks the merchant shown at that row.
     */
    private List<Merchant> mlist = new ArrayList<Merchant>();
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_merchant);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 is the fallback, so an unset count also closes the screen. Once AddMertSuccess has
        // saved 2, for example, the next resume finishes this screen.
        int mert = (int) SPUtils.get(this, "mert", -1);
        if (mert == 0) {
            // The request is asynchronous and Volley delivers the reply later on the main thread,
            // so init has already found lv before analyJson uses it.
            getData();

            init();
        } else {
            finish();
        }

    }

    private void getData() {
        final String username = (String) SPUtils.get(this, "mobilephone", "");
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        // A new dialog is created for each load and dismissed in both callbacks.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍候...");
        pd.show();
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, headers,
                "https://app.merchant-pay.example/core/funcs/moma/appuser/act/appuseract/getmerchantlistbyphone.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        Log.i("info", response);
                        analyJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // On error the failure is only logged. No message is shown and the list keeps its
                // previous contents.
                Log.e(TAG, error.getMessage(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobilephone", username);
                // The MD5 covers "mobilephone=<number>", matching the single parameter sent.
                String sign = Tools.getMD5("mobilephone=" + username);
                params.put("sign", sign);
                return params;
            }
        };
        mRequestQueue.add(request);
    }

    private void analyJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt and getString throw when a key is missing. That lands in the catch below,
            // which only prints the trace.
            int rtState = jsonObject.getInt("rtState");
            String rtMsrg = jsonObject.getString("rtMsrg");
            Tools.judgeRtState(rtState, this, this);

            // Only state 0 is parsed; any other state shows rtMsrg as a long toast.
            if (rtState == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("rtData");
                if (jsonArray.length() == 0) {
                    // When the phone has no merchants, this screen closes and the new-merchant
                    // form opens instead.
                    finish();
                    intent2Activity(NewMertActivity.class);

                } else {
                    mlist.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Merchant merchant = new Merchant();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String custname = jsonObject1.getString("custName");
                        String merchantno = jsonObject1.getString("merchantNo");
                        merchant.setCustname(custname);
                        merchant.setMerchantno(merchantno);
                        mlist.add(merchant);
                    }
                    // A new adapter is set on each reply, and the row listener is only attached
                    // once there is data.
                    BindMertAdapter bindMertAdapter = new BindMertAdapter(this, mlist);
                    lv.setAdapter(bindMertAdapter);
                    lv.setOnItemClickListener(this);
                }

            } else {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv = (ListView) findViewById(R.id.lv);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Merchant merchant = mlist.get(position);
        Intent intent = new Intent(this, NewMertActivity.class);
        // The Merchant is put into the intent as a whole object, which needs it to be Serializable
        // or Parcelable.
        intent.putExtra("merchant", merchant);
        intent.putExtra("type", TYPE_BINDMERT);
        // This screen is not finished. Returning to it runs onResume, which checks "mert" again.
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
