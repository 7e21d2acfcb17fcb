/*
 * Collects a merchant number, ID card, account name and account number to bind a merchant, then
 * submits them. When the "mert" preference is 0, onCreate first fetches the merchants registered
 * to the saved phone number and pre-fills the merchant number with the first result. commit trims
 * the four fields and refuses to send if any is empty; otherwise it shows a progress dialog and
 * posts them with an MD5 sign and the session cookie. On success it opens AddMertSuccess and
 * closes BindMerchantActivity through ActivityManager.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.ActivityManager;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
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

public class NewMertActivity extends BaseActivity {

    private EditText et_merchantno;
    private EditText et_idcard;
    private EditText et_accountname;
    private EditText et_accountno;
    private Button btn_ok;
    /**
     * These four fields hold the trimmed inputs stored by commit; getParams reads them when Volley
     * builds the request body.
     */
    private String merchantno;
    private String idcard;
    private String accountname;
    private String accountno;
    /**
     * Shown while a submission is in flight and dismissed in both the success and the error
     * listener.
     */
    private ProgressDialog pd;

    /**
     * Holds the merchants from the last lookup; only the first entry is used.
     */
    private List<Merchant> mlist = new ArrayList<>();
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_merchant);

        init();

        // The default of -1 applies when nothing is stored, so the lookup runs only when 0 was
        // saved explicitly. The cast requires the stored value to be an Integer.
        int mert = (int) SPUtils.get(this,"mert",-1);
        if (mert == 0){
            getAboutMert();
        }
    }


    private void getAboutMert() {
        String username = (String) SPUtils.get(NewMertActivity.this,"mobilephone","");
        String jsessionid = (String) SPUtils.get(NewMertActivity.this, "jsessionid","");
        Map<String,String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID="+jsessionid);

        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, map,
                "https://app.backend.example/core/funcs/moma/appuser/act/appuseract/getmerchantlistbyphone.act;?ver="+versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("info", response);
                        analyJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Lookup failures are only logged; the merchant number field stays empty
                        // for manual entry.
                        Log.e(TAG, error.getMessage(), error);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobilephone", username);
                // sign is Tools.getMD5 over "mobilephone=" followed by the saved phone value.
                map.put("sign", Tools.getMD5("mobilephone="+username));
                return map;
            }
        };

        mRequestQueue.add(stringRequest);
    }

    private void analyJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt and getString throw JSONException when a key is missing. Because rtMsrg is
            // read before the branch, a reply without rtMsrg skips the pre-fill even when rtState
            // is 0.
            int rtState = jsonObject.getInt("rtState");
            // The result of this check is ignored; the code below runs whatever it returns.
            Tools.judgeRtState(rtState,this,this);
            String rtMsrg = jsonObject.getString("rtMsrg");
            if(rtState==0){
                JSONArray rtData = jsonObject.getJSONArray("rtData");
                // An empty array leaves mlist and the merchant number field unchanged.
                if(rtData.length()!=0){
                    mlist.clear();
                    for(int i=0;i<rtData.length();i++){
                        Merchant merchant = new Merchant();
                        JSONObject jsonObject1 = rtData.getJSONObject(i);
                        merchant.setCustname(jsonObject1.getString("custName"));
                        merchant.setMerchantno(jsonObject1.getString("merchantNo"));
                        mlist.add(merchant);
                    }
                    // When several merchants come back, only the one at index 0 is filled in; the
                    // user can still edit the field before submitting.
                    merchantno = mlist.get(0).getMerchantno();
                    et_merchantno.setText(merchantno);
                }
            }else{
                ToastUtils.showToast(this,rtMsrg,1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void init() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍候...");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_merchantno = (EditText) findViewById(R.id.et_merchantno);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_accountname = (EditText) findViewById(R.id.et_accountname);
        et_accountno = (EditText) findViewById(R.id.et_accountno);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        // Trimming makes input that is only spaces count as empty in judgeInfo.
        merchantno = et_merchantno.getText().toString().trim();
        idcard = et_idcard.getText().toString().trim();
        accountname = et_accountname.getText().toString().trim();
        accountno = et_accountno.getText().toString().trim();
        boolean complete = judgeInfo();
        if(!complete){
            ToastUtils.showToast(this,"请完善您的信息",1);
        }else {
            String jsessionid = (String) SPUtils.get(this, "jsessionid","");
            // The dialog is shown only after validation passes, so an incomplete form never opens
            // it.
            pd.show();
            Map<String,String> map = new HashMap<>();
            map.put("Cookie", "JSESSIONID="+jsessionid);

            MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, map,
                    "https://app.backend.example/core/funcs/crma/merchantinfo/act/merchantinfoact/addmerchant.act;?ver="+versionCode,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed before parsing, so it closes even when the
                            // reply cannot be parsed.
                            pd.dismiss();
                            Log.i("info", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int rtState = jsonObject.getInt("rtState");
                                Tools.judgeRtState(rtState,NewMertActivity.this,NewMertActivity.this);
                                String rtMsrg = jsonObject.getString("rtMsrg");
                                if(rtState==0){
                                    Intent intent = new Intent(NewMertActivity.this,AddMertSuccess.class);
                                    startActivity(intent);
                                    // Closes BindMerchantActivity through ActivityManager's
                                    // tracking; this screen itself is not finished and remains
                                    // below AddMertSuccess.
                                    ActivityManager.getAppManager().finishActivity(BindMerchantActivity.class);
                                }else{
                                    ToastUtils.showToast(NewMertActivity.this,rtMsrg,0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.e(TAG, error.getMessage(), error);
                }
            }){

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    String username = (String) SPUtils.get(NewMertActivity.this,"mobilephone","");
                    map.put("username", username);
                    map.put("merchantno", merchantno);
                    map.put("idcard", idcard);
                    map.put("accountname", accountname);
                    map.put("accountno", accountno);
                    Log.i("username = ", username);
                    Log.i("merchantno = ", merchantno);
                    // The signed text joins the five values in the fixed order username,
                    // merchantno, idcard, accountname, accountno, as in
                    // "username=U&merchantno=M&idcard=I&accountname=A&accountno=N"; changing the
                    // order or any value changes the hash.
                    map.put("sign",Tools.getMD5("username="+username+"&merchantno="+merchantno+"&idcard="+idcard+"&accountname="+accountname+"&accountno="+accountno));
                    return map;
                }
            };

            mRequestQueue.add(stringRequest);


        }
    }

    private boolean judgeInfo() {
        // TextUtils.isEmpty is true for null or "", so this returns true only when all four fields
        // contain text.
        if(TextUtils.isEmpty(merchantno)||TextUtils.isEmpty(idcard)||TextUtils.isEmpty(accountname)||TextUtils.isEmpty(accountno)){
            return false;
        }else{
            return true;
        }
    }


}
