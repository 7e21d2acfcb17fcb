/*
 * Shows the merchant list for the signed-in user and reloads it from the server each time the
 * fragment resumes. onCreateView inflates and binds once, and initView creates the request queue,
 * the list and its adapter. onResume calls getInfo, which posts a request carrying the stored
 * session cookie. Its response goes to analyzeJson, which refills listtradpos, switches between
 * the list and the empty text, and notifies TradposAdapter. The list is shared by the parser, the
 * adapter and the row click listener, which opens a screen chosen by the item's custStatus.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.lakala.MposRegistFailedActivity;
import com.veltavex.shanghutong.activity.lakala.MposRegistProgressActivity;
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

/**
 * Tradpos商户Fragment
 */
public class TradposFragment extends Fragment {
    private Gson gson;
    private RequestQueue mRequestQueue;
    @BindView(R.id.listview_tradpos)
    ListView listviewTradpos;
    /**
     * Cached root view, so later onCreateView calls return the same view instead of inflating and
     * binding again.
     */
    View view;

    private TradposAdapter tradposAdapter;
    private List<MyMerchantInfo> listtradpos;

    @BindView(R.id.text_kong)
    TextView textKong;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds and runs initView; later calls skip all three.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tradmpos, container, false);
            ButterKnife.bind(this, view);
            initView();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list refreshes after returning from the screens opened by a
        // row click.
        getInfo();
        Log.e("2222222222222222", "222222222222222");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so requests still queued are not sent after the fragment
        // is destroyed.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    private void initView() {
        gson = new Gson();
        // The queue is created here, so getInfo depends on initView having run first, which
        // onCreateView before onResume ensures.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        listtradpos = new ArrayList<>();
        tradposAdapter = new TradposAdapter();
        listviewTradpos.setAdapter(tradposAdapter);

        listviewTradpos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each status is tested separately. 2 opens the detail screen with infoType "2"
                // and the item itself, so MyMerchantInfo must be Serializable for this cast. 3
                // opens the failure screen with macType and custId as strings; for example,
                // macType 2 and custId 15 become "2" and "15". 4 opens the progress screen, and 1
                // shows a toast saying registration is awaiting review. Any other value, including
                // the 0 that a missing custStatus parses to, does nothing.
                if (listtradpos.get(position).getCustStatus() == 2) {
                    Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
                    intent.putExtra("infoType", "2");
                    intent.putExtra("info", (Serializable) listtradpos.get(position));
                    startActivity(intent);
                }
                if (listtradpos.get(position).getCustStatus() == 3) {
                    Intent intent = new Intent(getActivity(), MposRegistFailedActivity.class);
                    intent.putExtra("macType", listtradpos.get(position).getMacType() + "");
                    intent.putExtra("custid",listtradpos.get(position).getCustId() + "");
                    startActivity(intent);
                }
                // MPOS审核中界面
                if (listtradpos.get(position).getCustStatus() == 4) {
                    Intent intent = new Intent(getActivity(), MposRegistProgressActivity.class);
                    startActivity(intent);
                }
                if (listtradpos.get(position).getCustStatus() == 1) {
                    ToastUtils.showToast(getActivity(), "您提交的商户注册信息还未审核，请耐心等待。如有疑问请拔打客服热线400-00-00000", 0);
                }
            }
        });
    }

    private void getInfo() {
        // Session id saved by SPUtils, defaulting to an empty string, so the Cookie header is sent
        // either way.
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");

        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        // Method 1 is Volley's POST, and the response is delivered on the main thread.
        MyStringRequest myStringRequest = new MyStringRequest(1, headers, "https://app.example/core/funcs/moma/appuser/act/appuseract/getallmerchantlist.act;", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("tradpos fragment", response);
                analyzeJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //服务器宕机，网络连接数据读取错误等情况，用这个过滤
                Log.e("222222222222", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mactype", "2");
                params.put("sign", Tools.getMD5("1"));
                return params;
            }
        };
        // Timeout of 500000 ms, no retries, and a backoff multiplier of 1.0.
        myStringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0, 1.0f));
        mRequestQueue.add(myStringRequest);

    }

    private void analyzeJson(String response) {
        JSONObject jsonProv;
        try {
            jsonProv = new JSONObject(response);
            //状态码
            int code = jsonProv.optInt("rtState");
            //错误消息
            String msg = jsonProv.optString("rtMsrg");

            // If Tools.judgeRtState returns false, nothing is updated, not even the adapter.
            if (Tools.judgeRtState(code, getActivity(), getActivity())) {
                // Only code 0 is parsed as data. Any other code that passes the check shows rtMsrg
                // as a toast.
                if (code == 0) {
                    //返回值Json数组
                    JSONArray arrayData = jsonProv.optJSONArray("rtData");
                    // The list is cleared before refilling, so repeated resumes do not duplicate
                    // rows.
                    listtradpos.clear();
                    // An empty rtData shows textKong and hides the list. Any other array reverses
                    // both.
                    if (arrayData.length()==0){
                        textKong.setVisibility(View.VISIBLE);
                        listviewTradpos.setVisibility(View.GONE);
                    }else {
                        textKong.setVisibility(View.GONE);
                        listviewTradpos.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < arrayData.length(); ++i) {
                        // An element that is not an object throws JSONException, which stops
                        // parsing at the catch below.
                        JSONObject objectData = arrayData.getJSONObject(i);
                        MyMerchantInfo infoclassify = new MyMerchantInfo();

                        // Missing keys become "" through optString and 0 through optInt, so every
                        // field gets a value.
                        infoclassify.setDebitRateCharge(objectData.optString("debitRateCharge"));
                        infoclassify.setMacType(objectData.optInt("macType"));
                        infoclassify.setContact(objectData.optString("contact"));
                        infoclassify.setDebitPerLimitCharge(objectData.optString("debitPerLimitCharge"));
                        infoclassify.setCustStautsDesc(objectData.optString("custStautsDesc"));
                        infoclassify.setCustType(objectData.optString("custType"));
                        infoclassify.setCustId(objectData.optInt("custId"));
                        infoclassify.setCreditDayLimitCharge(objectData.optString("creditDayLimitCharge"));
                        infoclassify.setIdCard(objectData.optString("idCard"));
                        infoclassify.setSubbank(objectData.optString("subbank"));
                        infoclassify.setIsNew(objectData.optInt("isNew"));
                        infoclassify.setCreditMonthLimitCharge(objectData.optString("creditMonthLimitCharge"));
                        infoclassify.setCreditRateCharge(objectData.optString("creditRateCharge"));
                        infoclassify.setCreditMaxAmtCharge(objectData.optString("creditMaxAmtCharge"));
                        infoclassify.setAccountNo(objectData.optString("accountNo"));
                        infoclassify.setDebitMonthLimitCharge(objectData.optString("debitMonthLimitCharge"));
                        infoclassify.setDebitMaxAmtCharge(objectData.optString("debitMaxAmtCharge"));
                        infoclassify.setDebitDayLimitCharge(objectData.optString("debitDayLimitCharge"));
                        infoclassify.setAccountName(objectData.optString("accountName"));
                        infoclassify.setCreditPerLimitCharge(objectData.optString("creditPerLimitCharge"));
                        infoclassify.setEmail(objectData.optString("email"));
                        infoclassify.setDebitRateDraw(objectData.optString("debitRateDraw"));
                        infoclassify.setCreditRateDraw(objectData.optString("creditRateDraw"));
                        infoclassify.setMacTypeName(objectData.optString("macTypeName"));
                        infoclassify.setCustName(objectData.optString("custName"));
                        infoclassify.setMerchantNo(objectData.optString("merchantNo"));
                        infoclassify.setCustStatus(objectData.optInt("custStatus"));
                        infoclassify.setTelephone(objectData.optString("telephone"));
                        infoclassify.setBank(objectData.optString("bank"));
                        infoclassify.setBankId(objectData.optString("bankId"));
                        infoclassify.setMainBusiness(objectData.optString("mainBusiness"));
                        infoclassify.setMacAddress(objectData.optString("macAddress"));
                        infoclassify.setBankNo(objectData.optString("bankNo"));
                        listtradpos.add(infoclassify);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), msg, 0);
                }
                // Runs after both a successful refill and an error toast.
                tradposAdapter.notifyDataSetChanged();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class TradposAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Count and items read listtradpos directly, so the list must only change on the main
            // thread, followed by notifyDataSetChanged.
            return listtradpos.size();
        }

        @Override
        public Object getItem(int position) {
            return listtradpos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows get a ViewHolder stored as the view's tag, and recycled rows reuse it to
            // skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_mpos, null);
                holder = new ViewHolder();

                holder.text_merchantName = (TextView) convertView.findViewById(R.id.text_merchantName);
                holder.text_merchantNo = (TextView) convertView.findViewById(R.id.text_merchantNo);
                holder.text_merchantPhone = (TextView) convertView.findViewById(R.id.text_merchantPhone);
                holder.text_state = (TextView) convertView.findViewById(R.id.text_state);
                holder.image_state = (ImageView) convertView.findViewById(R.id.image_state);
                holder.rela_color = (RelativeLayout) convertView.findViewById(R.id.rela_color);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every row gets the same background and a hidden phone field.
            holder.rela_color.setBackgroundResource(R.drawable.backgroundmerchant_infotradpos);
            holder.text_merchantName.setText(listtradpos.get(position).getCustName());
            holder.text_merchantNo.setText("商户号：" + listtradpos.get(position).getMerchantNo());
            holder.text_merchantPhone.setVisibility(View.INVISIBLE);
            // Status 2 shows the image and blank text. Other statuses show the description and
            // hide the image. Both branches set both views because a recycled row may keep state
            // from a different item.
            if (listtradpos.get(position).getCustStatus() != 2) {
                holder.text_state.setText(listtradpos.get(position).getCustStautsDesc());
                holder.image_state.setVisibility(View.GONE);
            }else {
                holder.text_state.setText("");
                holder.image_state.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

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
