/*
 * Lists the merchants bound to the logged-in user and sends a tap on an entry to the matching
 * payment screen. onCreate binds the views and runs initView before getInfo. initView reads the
 * stored phone number and session id and attaches the adapter, and the list request and its
 * response handler use those fields. analyzeJson fills listmerchant, the one list that the adapter
 * and the click handler both read, chooses between the list and the empty-state layout, and sorts
 * the entries. A "card" entry opens MposReceivablesActivity with the entry as the "mpos" extra,
 * and a "nocard" entry opens NoneCardMainActivity.
 */
package com.veltavex.shanghutong.activity.home.shoumoney;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.lakala.NewMertActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardMainActivity;
import com.veltavex.shanghutong.bean.GLSH_Info;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户选择
 */
public class ChooseMerchantActivity extends BaseActivity{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.listview_merchant)
    ListView listviewMerchant;
    @BindView(R.id.rela_kkry)
    RelativeLayout relaKkry;
    @BindView(R.id.text_Open)
    TextView textOpen;
    /**
     * userName holds the stored "mobilephone" value; it is sent as the username parameter and is
     * also the input to the sign.
     */
    private String userName, jsessionid;
    /**
     * Request body, created once in initView and refilled by getParams.
     */
    private Map<String, String> map;
    /**
     * Written only by analyzeJson and read by the adapter and the item click handler, so a row
     * position means the same entry in both.
     */
    private List<GLSH_Info> listmerchant;
    MerchantAdapter merchantAdapter;
    @BindView(R.id.text_merchantBinding)
    TextView textMerchantBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosemerchant);
        ButterKnife.bind(this);
        initView();
        getInfo();
    }

    private void initView() {
        // Both values come from SPUtils under these keys, with the given default when nothing is
        // stored.
        userName = (String) SPUtils.get(this, "mobilephone", "");
        jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        map = new HashMap<String, String>();
        listmerchant = new ArrayList<>();
        merchantAdapter = new MerchantAdapter();
        listviewMerchant.setAdapter(merchantAdapter);
        listviewMerchant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // custType comes from optString, which yields an empty string rather than null
                // when the key is absent, so equals is safe to call here; any type other than
                // "card" or "nocard" opens nothing.
                if (listmerchant.get(position).getCustType().equals("card")) {
                    Intent intent = new Intent(ChooseMerchantActivity.this, MposReceivablesActivity.class);
                    // The entry goes across as a Serializable extra under "mpos", which
                    // MposReceivablesActivity reads back in its initView.
                    intent.putExtra("mpos", (Serializable) listmerchant.get(position));
                    startActivity(intent);
                }
                if (listmerchant.get(position).getCustType().equals("nocard")) {
                    Intent intent = new Intent(ChooseMerchantActivity.this, NoneCardMainActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void getInfo() {
        Map<String, String> headers = new HashMap<String, String>();
        // The session id from login is sent as the JSESSIONID cookie so that the server ties the
        // request to that session.
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, headers,
                "https://app.merchant-service.example/core/funcs/moma/appuser/act/appuseract/getmerchantlist.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: ------>merchantlist" + response);
                        analyzeJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: " + error.getMessage());
                ToastUtils.showToast(ChooseMerchantActivity.this, "网络异常，请稍后重试", 0);
            }
        }) {
            // Volley calls getParams when it builds the POST body; it writes the same four keys
            // into the shared map each time, so a repeated call overwrites rather than adds.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                map.put("username", userName);
                map.put("oprtype", "cx");
                map.put("mactype", "8");
                // sign is Tools.getMD5 applied to "username=" followed by the phone number, for
                // example "username=13800000000".
                map.put("sign", Tools.getMD5("username=" + userName));
                return map;
            }
        };
        // The request runs asynchronously, and the result comes back through onResponse or
        // onErrorResponse.
        mRequestQueue.add(stringRequest);
    }

    /**
     * 解析
     *
     * @param response
     */
    private void analyzeJson(String response) {
        try {
            JSONObject rdata = new JSONObject(response);
            // optInt returns 0 when rtState is missing, so a reply without it is handled like a
            // success; the message is read from the "rtMsrg" key.
            int rtstate = rdata.optInt("rtState");
            String msg = rdata.optString("rtMsrg");
            // Nothing is shown unless Tools.judgeRtState accepts the state; after that, 0 fills
            // the list and any other value shows msg as a toast.
            if (Tools.judgeRtState(rtstate, this, this)) {
                if (rtstate == 0) {
                    JSONArray jsonArray = rdata.optJSONArray("rtData");
                    // An empty array shows the empty-state layout and the open text; otherwise the
                    // list and the binding text are shown, so the two pairs are never visible
                    // together.
                    if (jsonArray.length() == 0) {
                        relaKkry.setVisibility(View.VISIBLE);
                        listviewMerchant.setVisibility(View.GONE);
                        textMerchantBinding.setVisibility(View.GONE);
                        textOpen.setVisibility(View.VISIBLE);
                    } else {
                        relaKkry.setVisibility(View.GONE);
                        listviewMerchant.setVisibility(View.VISIBLE);
                        textMerchantBinding.setVisibility(View.VISIBLE);
                        textOpen.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject job = jsonArray.getJSONObject(i);
                        GLSH_Info glshInfo = new GLSH_Info();
                        glshInfo.setIsNew(job.optInt("isNew"));
                        glshInfo.setCustId(job.optString("custId"));
                        glshInfo.setCustName(job.optString("custName"));
                        glshInfo.setMerchantNo(job.optString("merchantNo"));
                        glshInfo.setMacAddress(job.optString("macAddress"));
                        glshInfo.setContact(job.optString("contact"));
                        glshInfo.setIdCard(job.optString("idCard"));
                        glshInfo.setTelephone(job.optString("telephone"));
                        glshInfo.setSubbank(job.optString("subbank"));
                        glshInfo.setAccountNo(job.optString("accountNo"));
                        glshInfo.setAccountName(job.optString("accountName"));
                        glshInfo.setMacType(job.optInt("macType"));
                        glshInfo.setMacTypeName(job.optString("macTypeName"));
                        // macType is read twice: as an int for setMacType, and as a string for
                        // setLiuMacType, which the sort and the adapter's row styling use.
                        glshInfo.setLiuMacType(job.optString("macType"));
                        glshInfo.setCustType(job.optString("custType"));
                        listmerchant.add(glshInfo);
                        // Sorting after each add keeps the list in descending order of the
                        // LiuMacType string, because the comparator compares rhs to lhs; for
                        // example, "b" then "a" stays "b","a", and "a" then "b" becomes "b","a".
                        // Collections.sort is stable, so entries with equal types keep the
                        // server's order.
                        Collections.sort(listmerchant, new Comparator<GLSH_Info>() {
                            @Override
                            public int compare(GLSH_Info lhs, GLSH_Info rhs) {
                                return rhs.getLiuMacType().compareTo(lhs.getLiuMacType());
                            }
                        });
                    }
                    // The adapter is refreshed once, after the loop, when the list is complete.
                    merchantAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(this, msg, 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_back, R.id.text_Open,R.id.text_merchantBinding})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.text_Open:
                // The open text hands off to Tools.judgeIsRegisteOver with this activity as the
                // context.
                Tools.judgeIsRegisteOver(ChooseMerchantActivity.this);
                break;
            case R.id.text_merchantBinding:
                Intent intent = new Intent(ChooseMerchantActivity.this,NewMertActivity.class);
                // type 0 is passed as an int extra to NewMertActivity.
                intent.putExtra("type",0);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reads listmerchant directly, so the list and getCount agree only after notifyDataSetChanged;
     * item ids are just the positions.
     */
    private class MerchantAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listmerchant.size();
        }

        @Override
        public Object getItem(int position) {
            return listmerchant.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A new row is inflated only when the list has none to recycle; its child views are
            // looked up once and kept in a ViewHolder set as the row's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChooseMerchantActivity.this).inflate(R.layout.listitem_choosemerchant, null);
                viewHolder = new ViewHolder();
                viewHolder.text_merchantType = (TextView) convertView.findViewById(R.id.text_merchantType);
                viewHolder.rela_merchant = (RelativeLayout) convertView.findViewById(R.id.rela_merchant);
                viewHolder.text_accountName = (TextView) convertView.findViewById(R.id.text_accountName);
                viewHolder.text_merchantNo = (TextView) convertView.findViewById(R.id.text_merchantNo);
                viewHolder.text_custName = (TextView) convertView.findViewById(R.id.text_custName);
                viewHolder.text_accountNo = (TextView) convertView.findViewById(R.id.text_accountNo);
                viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text_accountName.setText(listmerchant.get(position).getAccountName());
            viewHolder.text_merchantNo.setText("商户号:"+listmerchant.get(position).getMerchantNo());
            viewHolder.text_custName.setText(listmerchant.get(position).getCustName());
            viewHolder.text_accountNo.setText(listmerchant.get(position).getAccountNo());
            // Rows whose LiuMacType equals this label get the label text and the mpos background
            // and icon; every other row gets the no-card label, background and icon.
            if (listmerchant.get(position).getLiuMacType().equals("拉卡拉收款宝")) {
                viewHolder.text_merchantType.setText("拉卡拉收款宝");
                // For this type the label is visible only on the first row, and later rows use
                // INVISIBLE, so each row keeps the label's space and rows stay the same height.
                if (position == 0) {
                    viewHolder.text_merchantType.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.text_merchantType.setVisibility(View.INVISIBLE);
                }
                viewHolder.rela_merchant.setBackgroundResource(R.mipmap.receivables_list_bg_mpos);
                viewHolder.iv_logo.setBackgroundResource(R.mipmap.receivables_list_icon_mpos);
            } else {
                // Visibility is set again on every bind because a recycled row may still be
                // INVISIBLE from an earlier position.
                viewHolder.text_merchantType.setVisibility(View.VISIBLE);
                viewHolder.text_merchantType.setText("无卡支付商户");
                viewHolder.rela_merchant.setBackgroundResource(R.mipmap.receivables_list_bg_wuka);
                viewHolder.iv_logo.setBackgroundResource(R.mipmap.receivables_list_icon_wuka);
            }
            return convertView;
        }

        /**
         * Caches the child views of one inflated row, so getView does not repeat findViewById when
         * a row is reused.
         */
        class ViewHolder {
            RelativeLayout rela_merchant;
            TextView textName;
            TextView text_accountName;
            TextView text_accountNo;
            TextView text_merchantNo;
            TextView text_custName;
            ImageView iv_logo;
            TextView text_merchantType;
        }
    }
}
