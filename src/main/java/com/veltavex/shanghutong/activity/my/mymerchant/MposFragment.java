/*
 * Shows the user's MPOS merchants as a list. On each resume it posts a request carrying the stored
 * session cookie, parses the JSON reply into MyMerchantInfo objects in listMpos, and tells
 * MposAdapter to redraw one row per entry. listMpos is shared by the parser, the adapter and the
 * item-click handler, so rows and clicks refer to the list as last parsed. getInfo relies on the
 * request queue, list and adapter that initView creates, and the fragment lifecycle runs
 * onCreateView before onResume.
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
 * 我得Mpos商户列表
 */
public class MposFragment extends Fragment{

   /**
    * Caches the inflated root so later onCreateView calls reuse it rather than inflating and
    * binding again.
    */
   View view;
    /**
     * 列表
     * 空数据提示
     */
    @BindView(R.id.listview_mpos)
    ListView listviewMpos;
    @BindView(R.id.text_kong)
    TextView textKong;

    /**
     * mpos商户适配器
     */
    private MposAdapter mposAdapter;
    /**
     * 请求队列
     */
    private RequestQueue mRequestQueue;
    /**
     * mpos商户集合
     */
    private List<MyMerchantInfo> listMpos;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding and initView happen only on the first call. Later calls return the
        // same view, so the queue, list and adapter are created once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mpos, container, false);
            ButterKnife.bind(this,view);
            initView();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes statuses after returning from the detail, failure or
        // progress screens that item clicks open.
        getInfo();
        Log.e("1111111111111111", "11111111111");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is null only if no view was ever created. Stopping it halts dispatch of
        // pending requests once the fragment is gone.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    /**
     * 页面初始化
     */
    private void initView() {

        mRequestQueue = Volley.newRequestQueue(getActivity());

        // The list must exist before the adapter is attached, because the ListView reads getCount,
        // which reads listMpos.size().
        listMpos = new ArrayList<>();
        mposAdapter = new MposAdapter();
        listviewMpos.setAdapter(mposAdapter);
        listviewMpos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // custStatus picks the action. 2 opens the merchant detail with the whole entry, 3
                // opens the registration-failed screen, 4 opens the progress screen, and 1 shows a
                // review-time toast. Any other status does nothing, and at most one branch
                // matches.
                if(listMpos.get(position).getCustStatus()==2){
                    Intent intent=new Intent(getActivity(),MerchantDetailActivity.class);
                    intent.putExtra("infoType","1");
                    // The cast fails at runtime unless MyMerchantInfo implements Serializable.
                    // infoType "1" travels with it.
                    intent.putExtra("info",(Serializable)listMpos.get(position));
                    startActivity(intent);
                }
                if(listMpos.get(position).getCustStatus()==3){
                    Intent intent=new Intent(getActivity(),MposRegistFailedActivity.class);
                    intent.putExtra("macType","8");
                    // custId is sent as a string, e.g. custId 57 becomes "57", together with
                    // macType "8".
                    intent.putExtra("custid",listMpos.get(position).getCustId()+"");
                    startActivity(intent);
                }

                if(listMpos.get(position).getCustStatus()==4){
                    Intent intent=new Intent(getActivity(), MposRegistProgressActivity.class);
                    startActivity(intent);
                }
                if(listMpos.get(position).getCustStatus()==1){
                    ToastUtils.showToast(getActivity(),"预计一个工作日内完成审核，如有疑问请拨打客服热线400-000-0000（09:00-21:30）",0);
                }


            }
        });
    }
    /**
     * 获取mpos商户列表
     */
    private void getInfo(){

        // The session id saved under "jsessionid" is sent in a Cookie entry, which ties the
        // request to the logged-in session.
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String,String> map=new HashMap<>();
        map.put("Cookie","JSESSIONID="+jsessionid);
        //--------------------------------获取mpos商户列表--------------------------
        MyStringRequest stringRequest=new MyStringRequest(Request.Method.POST,map,
                "https://api.example/core/funcs/moma/appuser/act/appuseract/getallmerchantlist.act;",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Mpos fragment",response);
                        // Volley delivers responses on the main thread by default, so analyzeJson
                        // can update views directly.
                        analyzeJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("222222222222",error.toString());
                // On failure only a toast appears; listMpos and the rows keep their last loaded
                // contents.
                ToastUtils.showToast(getActivity(),"网络请求失败，请稍后重试",0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form body holds mactype "8" and a sign produced by Tools.getMD5 from that
                // same "8" string, so the two values stay paired.
                Map<String,String> map= new HashMap<>();
                map.put("mactype",8+"");
                map.put("sign", Tools.getMD5(8+""));

                return map;
            }
        };
        // Uses a 500000 ms (500 s) timeout, 0 retries and a backoff multiplier of 1.0, so a slow
        // request waits a long time and is never resent.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(500000,0,1.0f));
        mRequestQueue.add(stringRequest);
    }

    /**
     * 解析mpos商户列表数据
     * @param response 返回的json串
     */
    private void analyzeJson(String response){
        try {
            JSONObject jsonObject=new JSONObject(response);
            // optInt and optString return 0 and "" for missing keys instead of throwing, so a
            // reply lacking rtState is handled as rtState 0.
            int rtState=jsonObject.optInt("rtState");
            String rtMsrg=jsonObject.optString("rtMsrg");
            // The list is touched and the adapter notified only when Tools.judgeRtState returns
            // true; otherwise the reply is ignored.
            if(Tools.judgeRtState(rtState,getActivity(),getActivity())){
                if(rtState==0){
                    JSONArray array=jsonObject.optJSONArray("rtData");
                    // Clearing first makes each load replace the previous one instead of appending
                    // to it, since getInfo runs on every resume.
                    listMpos.clear();
                    // An empty array shows the empty-data text and hides the list; a non-empty one
                    // does the reverse.
                    if(array.length()==0){
                        textKong.setVisibility(View.VISIBLE);
                        listviewMpos.setVisibility(View.GONE);
                    }else{
                        textKong.setVisibility(View.GONE);
                        listviewMpos.setVisibility(View.VISIBLE);
                    }
                    for(int i=0;i<array.length();i++){
                        // Each element is copied field by field into a new MyMerchantInfo. Absent
                        // string fields become "" and absent int fields 0, so custStatus 0 matches
                        // no click branch.
                        JSONObject object=array.getJSONObject(i);
                        MyMerchantInfo info=new MyMerchantInfo();
                        info.setDebitRateCharge(object.optString("debitRateCharge"));
                        info.setMacType(object.optInt("macType"));
                        info.setContact(object.optString("contact"));
                        info.setDebitPerLimitCharge(object.optString("debitPerLimitCharge"));
                        info.setCustStautsDesc(object.optString("custStautsDesc"));
                        info.setCustType(object.optString("custType"));
                        info.setCustId(object.optInt("custId"));
                        info.setCreditDayLimitCharge(object.optString("creditDayLimitCharge"));
                        info.setIdCard(object.optString("idCard"));
                        info.setSubbank(object.optString("subbank"));
                        info.setIsNew(object.optInt("isNew"));
                        info.setCreditMonthLimitCharge(object.optString("creditMonthLimitCharge"));
                        info.setCreditRateCharge(object.optString("creditRateCharge"));
                        info.setCreditMaxAmtCharge(object.optString("creditMaxAmtCharge"));
                        info.setAccountNo(object.optString("accountNo"));
                        info.setDebitMonthLimitCharge(object.optString("debitMonthLimitCharge"));
                        info.setDebitMaxAmtCharge(object.optString("debitMaxAmtCharge"));
                        info.setDebitDayLimitCharge(object.optString("debitDayLimitCharge"));
                        info.setAccountName(object.optString("accountName"));
                        info.setCreditPerLimitCharge(object.optString("creditPerLimitCharge"));
                        info.setEmail(object.optString("email"));
                        info.setDebitRateDraw(object.optString("debitRateDraw"));
                        info.setCreditRateDraw(object.optString("creditRateDraw"));
                        info.setMacTypeName(object.optString("macTypeName"));
                        info.setCustName(object.optString("custName"));
                        info.setMerchantNo(object.optString("merchantNo"));
                        info.setCustStatus(object.optInt("custStatus"));
                        info.setTelephone(object.optString("telephone"));
                        info.setBank(object.optString("bank"));
                        info.setBankId(object.optString("bankId"));
                        info.setMainBusiness(object.optString("mainBusiness"));
                        info.setMacAddress(object.optString("macAddress"));
                        info.setBankNo(object.optString("bankNo"));
                        info.setCateId(object.optInt("cateId"));
                        listMpos.add(info);
                    }

                }else{//请求失败
                    // Error replies show the server's rtMsrg and leave listMpos unchanged.
                    ToastUtils.showToast(getActivity(),rtMsrg,0);
                }
                // Runs for both success and error replies. After an error it redraws the same
                // rows, because the list was not cleared.
                mposAdapter.notifyDataSetChanged();

            }

        } catch (JSONException e) {
            // Malformed JSON is only logged; no message reaches the user.
            e.printStackTrace();
        }
    }

    /**
     * mpos商户列表适配器
     */
    private class MposAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // All adapter methods read the shared listMpos, so any change to it must be followed
            // by notifyDataSetChanged.
            return listMpos.size();
        }

        @Override
        public Object getItem(int position) {
            return listMpos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id; no stable server id is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // New rows are inflated once and their child views cached in a ViewHolder tag.
            // Recycled rows reuse that holder and skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_mpos, null);

                viewHolder = new ViewHolder();
                viewHolder.text_merchantName= (TextView) convertView.findViewById(R.id.text_merchantName);
                viewHolder.text_merchantNo= (TextView) convertView.findViewById(R.id.text_merchantNo);
                viewHolder.text_merchantPhone = (TextView) convertView.findViewById(R.id.text_merchantPhone);
                viewHolder.text_state = (TextView) convertView.findViewById(R.id.text_state);
                viewHolder.image_state = (ImageView) convertView.findViewById(R.id.image_state);
                viewHolder.rela_color=(RelativeLayout)convertView.findViewById(R.id.rela_color);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The background is reapplied on every bind, whatever state the recycled row was in.
            viewHolder.rela_color.setBackgroundResource(R.drawable.backgroundmerchant_infompos);
            viewHolder.text_merchantName.setText(listMpos.get(position).getCustName());
            viewHolder.text_merchantNo.setText("商户号："+listMpos.get(position).getMerchantNo());
            viewHolder.text_merchantPhone.setText("手机号：" + listMpos.get(position).getTelephone());

            // Status 2 shows the icon with empty text. Any other status shows the server's
            // description and hides the icon. Both branches set both views because a recycled row
            // still carries its previous state.
            if(listMpos.get(position).getCustStatus()!=2){
                viewHolder.text_state.setText(listMpos.get(position).getCustStautsDesc());
                viewHolder.image_state.setVisibility(View.GONE);
            }else {
                viewHolder.text_state.setText("");
                viewHolder.image_state.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
        /**
         * Holds the row's child views, so getView does not repeat findViewById on recycled rows.
         */
        class ViewHolder {
            TextView text_merchantName,//商户名称
                    text_merchantNo,//商户号
                    text_merchantPhone,//商户手机号
                    text_state//商户状态
                    ;
            RelativeLayout rela_color;
            ImageView image_state;
        }
    }
}
