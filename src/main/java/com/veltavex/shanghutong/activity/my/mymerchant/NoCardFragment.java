/*
 * Shows a list of merchant records fetched from a server, switches to an empty-state text when the
 * server returns none, and opens a detail screen for a tapped row. The root view is inflated and
 * set up once, while every resume posts a fresh request. The response is parsed into listNocard,
 * which the inner adapter reads directly, so the list only redraws after parsing is followed by
 * notifyDataSetChanged. The request queue created during setup is stopped when the fragment is
 * destroyed.
 */
package com.veltavex.shanghutong.activity.my.mymerchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.MyMerchantInfo;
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

public class NoCardFragment extends Fragment {
    @BindView(R.id.listview_nocard)
    ListView listviewNocard;
    @BindView(R.id.text_kong)
    TextView textKong;
    /**
     * Cached root view, kept across view recreation so that onCreateView inflates and binds only
     * on its first call and afterwards returns the same hierarchy.
     */
    View view;

    private NoCardAdapter noCardAdapter;
    /**
     * Backing list shared by the parser and the adapter: analyzeJson fills it, and getCount,
     * getItem, getView and the click handler all read it by position.
     */
    private List<MyMerchantInfo> listNocard;
    private RequestQueue mRequestQueue;
    private Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is reused, binding and initView run once per fragment instance.
        // initView must come after ButterKnife.bind because it calls listviewNocard, which is only
        // set by the binding.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_nocard, container, false);
            ButterKnife.bind(this, view);
            initView();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the detail screen fetches the list again.
        getInfo();
        Log.e("333333333", "333333333333333");
    }

    @Override
    public void onDestroy() {
        // mRequestQueue is only created in initView, so a fragment destroyed before its view was
        // ever created has no queue to stop.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    private void initView() {
        gson = new Gson();
        // The queue, list and adapter are all created here before any request is sent, so the
        // first response always has a list and an adapter to fill.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        listNocard = new ArrayList<>();
        noCardAdapter = new NoCardAdapter();
        listviewNocard.setAdapter(noCardAdapter);

        listviewNocard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
                intent.putExtra("infoType", "3");
                // The row position indexes listNocard directly, which matches what the adapter
                // shows because getItem reads the same list. The record goes to the detail screen
                // as a Serializable extra, together with an infoType of "3".
                intent.putExtra("info", (Serializable) listNocard.get(position));

                startActivity(intent);
            }
        });
    }

    private void getInfo() {
        // The session id stored under "jsessionid", defaulting to an empty string, is sent as a
        // JSESSIONID cookie header through the map passed to MyStringRequest.
        String jsessionID = (String) SPUtils.get(getActivity(), "jsessionid", "");
        final Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionID);
        String url = "https://app.shop-service.example/core/funcs/moma/appuser/act/appuseract/getallmerchantlist.act;";
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, map, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("nocard fragment ", response);
                analyzeJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("222222222222", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form body holds mactype "1" and a sign equal to Tools.getMD5 of that same
                // "1".
                Map<String, String> params = new HashMap<>();
                params.put("mactype", "1");
                params.put("sign", Tools.getMD5("1"));

                return params;
            }
        };
        // The Volley arguments are the timeout in ms, the maximum number of retries and the
        // backoff multiplier: one attempt with a 500000 ms timeout and no retries. A failure goes
        // straight to the error listener, which only logs it.
        myStringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));
        mRequestQueue.add(myStringRequest);


    }

    private void analyzeJson(String jsonData) {
        try {
            // Expected shape: an int rtState, a message under "rtMsrg" and a record array under
            // "rtData". Text that does not parse throws into the catch below, leaving the list and
            // the display unchanged. optInt yields 0 when rtState is absent, which is the same
            // value the success branch checks for.
            JSONObject jsonObject = new JSONObject(jsonData);
            int rtState = jsonObject.optInt("rtState");
            String rtMsg = jsonObject.optString("rtMsrg");
            // When Tools.judgeRtState returns false, nothing is updated, not even the adapter.
            if (Tools.judgeRtState(rtState, getActivity(), getActivity())) {
                if (rtState == 0) {
                    JSONArray jsonArray = jsonObject.optJSONArray("rtData");
                    // Clearing before refilling makes each reload replace the rows instead of
                    // appending to them. An empty array shows the empty-state text and hides the
                    // list, and a non-empty one does the reverse.
                    listNocard.clear();
                    if (jsonArray.length() == 0) {
                        textKong.setVisibility(View.VISIBLE);
                        listviewNocard.setVisibility(View.GONE);
                    } else {
                        textKong.setVisibility(View.GONE);
                        listviewNocard.setVisibility(View.VISIBLE);
                    }

                    // Each field is copied by key with optString or optInt, so a missing key gives
                    // "" or 0 instead of throwing.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        MyMerchantInfo myMerchantInfo = new MyMerchantInfo();
                        myMerchantInfo.setDebitRateCharge(jsonObject1.optString("debitRateCharge"));
                        myMerchantInfo.setMacType(jsonObject1.optInt("macType"));
                        myMerchantInfo.setContact(jsonObject1.optString("contact"));
                        myMerchantInfo.setDebitPerLimitCharge(jsonObject1.optString("debitPerLimitCharge"));
                        myMerchantInfo.setCustStautsDesc(jsonObject1.optString("custStautsDesc"));
                        myMerchantInfo.setCustType(jsonObject1.optString("custType"));
                        myMerchantInfo.setCustId(jsonObject1.optInt("custId"));
                        myMerchantInfo.setCreditDayLimitCharge(jsonObject1.optString("creditDayLimitCharge"));
                        myMerchantInfo.setIdCard(jsonObject1.optString("idCard"));
                        myMerchantInfo.setSubbank(jsonObject1.optString("subbank"));
                        myMerchantInfo.setIsNew(jsonObject1.optInt("isNew"));
                        myMerchantInfo.setCreditMonthLimitCharge(jsonObject1.optString("creditMonthLimitCharge"));
                        myMerchantInfo.setCreditRateCharge(jsonObject1.optString("creditRateCharge"));
                        myMerchantInfo.setCreditMaxAmtCharge(jsonObject1.optString("creditMaxAmtCharge"));
                        myMerchantInfo.setAccountNo(jsonObject1.optString("accountNo"));
                        myMerchantInfo.setDebitMonthLimitCharge(jsonObject1.optString("debitMonthLimitCharge"));
                        myMerchantInfo.setDebitMaxAmtCharge(jsonObject1.optString("debitMaxAmtCharge"));
                        myMerchantInfo.setDebitDayLimitCharge(jsonObject1.optString("debitDayLimitCharge"));
                        myMerchantInfo.setAccountName(jsonObject1.optString("accountName"));
                        myMerchantInfo.setCreditPerLimitCharge(jsonObject1.optString("creditPerLimitCharge"));
                        myMerchantInfo.setEmail(jsonObject1.optString("email"));
                        myMerchantInfo.setDebitRateDraw(jsonObject1.optString("debitRateDraw"));
                        myMerchantInfo.setCreditRateDraw(jsonObject1.optString("creditRateDraw"));
                        myMerchantInfo.setMacTypeName(jsonObject1.optString("macTypeName"));
                        myMerchantInfo.setCustName(jsonObject1.optString("custName"));
                        myMerchantInfo.setMerchantNo(jsonObject1.optString("merchantNo"));
                        myMerchantInfo.setCustStatus(jsonObject1.optInt("custStatus"));
                        myMerchantInfo.setTelephone(jsonObject1.optString("telephone"));
                        myMerchantInfo.setBank(jsonObject1.optString("bank"));
                        myMerchantInfo.setBankId(jsonObject1.optString("bankId"));
                        myMerchantInfo.setMainBusiness(jsonObject1.optString("mainBusiness"));
                        myMerchantInfo.setMacAddress(jsonObject1.optString("macAddress"));
                        myMerchantInfo.setBankNo(jsonObject1.optString("bankNo"));

                        listNocard.add(myMerchantInfo);
                    }
                } else {
                    // A non-zero state that passed the check shows rtMsg as a toast, and the
                    // previous rows stay in listNocard.
                    ToastUtils.showToast(getActivity(), rtMsg, 0);
                }
                // Runs after both branches, so the list redraws from whatever listNocard now
                // holds.
                noCardAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class NoCardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listNocard.size();
        }

        @Override
        public Object getItem(int position) {
            return listNocard.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each row view is inflated and its child views are looked up only once, with the
            // holder stored in the tag. A recycled convertView gets its holder back from the tag
            // instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_mpos, null);
                viewHolder = new ViewHolder();
                viewHolder.text_merchantName = (TextView) convertView.findViewById(R.id.text_merchantName);
                viewHolder.text_merchantNo = (TextView) convertView.findViewById(R.id.text_merchantNo);
                viewHolder.text_merchantPhone = (TextView) convertView.findViewById(R.id.text_merchantPhone);
                viewHolder.text_state = (TextView) convertView.findViewById(R.id.text_state);
                viewHolder.image_state = (ImageView) convertView.findViewById(R.id.image_state);
                viewHolder.rela_color = (RelativeLayout) convertView.findViewById(R.id.rela_color);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text_merchantName.setText(listNocard.get(position).getCustName());
            viewHolder.text_merchantNo.setText("商户号：" + listNocard.get(position).getMerchantNo());
            viewHolder.text_merchantPhone.setText("手机号：" + listNocard.get(position).getTelephone());
            // Every row gets the same background, whatever its status.
            viewHolder.rela_color.setBackgroundResource(R.drawable.backgroundmerchant_infonocard);
            // custStatus 2 shows the image with blank text, and any other value shows the status
            // description and hides the image. Both branches set both views because a recycled row
            // keeps its last state. For example, a status-2 row reused for status 1 would
            // otherwise keep the image visible.
            if (listNocard.get(position).getCustStatus() != 2) {
                viewHolder.text_state.setText(listNocard.get(position).getCustStautsDesc());
                viewHolder.image_state.setVisibility(View.GONE);
            } else {
                viewHolder.text_state.setText("");
                viewHolder.image_state.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Holds the looked-up child views of one row so that rebinding a recycled row skips
         * findViewById.
         */
        class ViewHolder {
            TextView text_merchantName;
            TextView text_merchantNo;
            TextView text_merchantPhone;
            TextView text_state;
            ImageView image_state;
            RelativeLayout rela_color;
        }

    }
}
