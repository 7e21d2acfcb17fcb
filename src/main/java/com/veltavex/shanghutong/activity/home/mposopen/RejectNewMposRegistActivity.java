/*
 * Shows a rejected new-terminal registration so the merchant can correct the phone number and
 * terminal serial number and send them again. On creation both input fields are locked, then
 * getInfoBefore posts the stored customer id with the session cookie and an MD5 sign, and
 * analyzeBeforeInfoJson fills the fields and unlocks, with a red outline, each item the server
 * marks as failed. Pressing next copies the trimmed fields into the mobile and macserial fields,
 * which commit's getParams reads when the request body is built, and a successful reply opens
 * RejectMposPerInfoActivity. The help and shop links open RollPicClickActivity with a title and a
 * URL.
 */
package com.veltavex.shanghutong.activity.home.mposopen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.myview.ClearEditText;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//新机具开通已驳回
public class RejectNewMposRegistActivity extends BaseActivity implements View.OnClickListener {

    private CustomProgressDialog customProgressDialog;
    private ClearEditText et_serial_number;
    private TextView tv_serial_number;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_weishop;
    private ClearEditText et_phone;
    private TextView btn_next;
    private TextView tv_notice;
    /**
     * Set in onClick just before commit and read later inside commit's getParams, so they must be
     * assigned before the request is queued.
     */
    private String macserial;
    private String mobile;
    /**
     * Customer id read from SPUtils under "custid", defaulting to an empty string when nothing is
     * stored.
     */
    private String regid;
    private String regtype;
    private boolean canRevoke = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpos_regist);
        // init must run first, because getInfoBefore shows customProgressDialog and its reply
        // writes into the views that init looks up.
        init();
        getInfoBefore();
    }

    private void init() {
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        // Touching outside the dialog cannot dismiss it, so the user waits for the request to
        // finish.
        customProgressDialog.setCanceledOnTouchOutside(false);
        btn_next = ((TextView) findViewById(R.id.btn_next));
        tv_title = ((TextView) findViewById(R.id.tv_choose_merchant_type));
        tv_serial_number = ((TextView) findViewById(R.id.ar_tv_serial_number));
        et_serial_number = ((ClearEditText) findViewById(R.id.et_serial_number));
        // The listener limits typed characters to digits and the letters s, h, b, y, c, z and d in
        // either case; any other key is ignored.
        et_serial_number.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'1', '2', '3', '4','5','6','7','8','9','0','s','h','b','y','S','H','B','Y','c','b','z','d','C','B','Z','D'};
            }

            @Override
            public int getInputType() {
                return 16;
            }
        });
        tv_desc = ((TextView) findViewById(R.id.tv_desc));
        tv_weishop = ((TextView) findViewById(R.id.tv_weishop));
        tv_notice = ((TextView) findViewById(R.id.tv_notice));
        et_phone = ((ClearEditText) findViewById(R.id.et_phone));
        tv_desc.setOnClickListener(this);
        tv_weishop.setOnClickListener(this);
        // Cleared here so the field stays empty until analyzeBeforeInfoJson fills it from the
        // server reply.
        et_serial_number.setText("");
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        regid = (String) SPUtils.get(this,"custid","");
        et_serial_number.setText("");
        et_phone.setText("");
        btn_next.setOnClickListener(this);
        // Both fields start locked against touch editing, and only an item the server marks as
        // failed is unlocked later.
        et_phone.setFocusableInTouchMode(false);
        et_serial_number.setFocusableInTouchMode(false);

    }

    private void getInfoBefore() {
        customProgressDialog.setMessage("正在加载，请稍后...");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        // The stored session id is sent as a cookie, and an empty stored value still sends the
        // header as "JSESSIONID=".
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, map, "https://app.mpos-service.example/core/funcs/crma/newmerchantinfo/getmposmerchantinfo.act;?ver="+versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                customProgressDialog.cancel();
                Log.d(TAG, "getRejectInfoBefore: " + s);
                analyzeBeforeInfoJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(RejectNewMposRegistActivity.this,"获取信息失败，请检查网络设置",Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // regid is read again here because Volley calls getParams when it builds the body,
                // not when the request is created.
                regid = (String) SPUtils.get(RejectNewMposRegistActivity.this,"custid","");
                Log.d(TAG, "getParams: " + regid);
                String opertype = "update";
                map.put("opertype",opertype);
                map.put("regid", regid);
                map.put("step","1");
                Log.d("look","签名是："+"add"+regid+"1");
                Log.d("look","签名是："+Tools.getMD5("add"+regid+"1"));
                // The sign is the MD5 of opertype, regid and "1" joined together; for example,
                // regid "42" signs the string "update421".
                map.put("sign", Tools.getMD5(opertype+regid+"1"));
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    private void analyzeBeforeInfoJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // The boolean result is not used here, and the code below branches on rtState itself.
            Tools.judgeRtState(rtState,RejectNewMposRegistActivity.this,RejectNewMposRegistActivity.this);
            if (rtState == 0){
                // getJSONObject throws when rtData is absent, and the catch below then leaves both
                // fields empty and locked.
                JSONObject object = jsonObject.getJSONObject("rtData");
                int agentId = object.optInt("agentId");
                SPUtils.put(RejectNewMposRegistActivity.this,"agentid",agentId+"");//代理商信息已获取
                String macserial = object.optString("mobile");
                String mobile = object.optString("macserial");
                JSONObject errorItem = object.optJSONObject("errorItem");
                int errorPhoneNumber = errorItem.optInt("telephone");
                int errorSerialNumber = errorItem.optInt("macSerial");
                String type = errorItem.optInt("cateId") + "";
                // A value of 0 marks a failed item, and optInt also returns 0 for a missing key,
                // so a missing key locks nothing and counts as failed.
                if (errorPhoneNumber == 0) {//0（值为标识该项不通过）
                    et_phone.setFocusableInTouchMode(true);
                    et_phone.setBackgroundResource(R.drawable.edit_bg_shape_red);
                }
                if (errorSerialNumber==0) {//0（值为标识该项不通过）
                    et_serial_number.setFocusableInTouchMode(true);
                    et_serial_number.setBackgroundResource(R.drawable.edit_bg_shape_red);
                }
                // The locals carry swapped names, so the phone field gets rtData's "mobile" value
                // and the serial field gets its "macserial" value.
                et_phone.setText(macserial);
                et_serial_number.setText(mobile);
                canRevoke = true;
            }  else if (rtState == 1){
                if (!TextUtils.isEmpty(rtMsrg)){
                    ToastUtils.showToast(RejectNewMposRegistActivity.this,rtMsrg, Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_desc:
                Intent descIntent = new Intent(this, RollPicClickActivity.class);
                descIntent.putExtra("title", "获取机具号码");
                // The literal comes first in the comparison, so a null regtype selects the explain
                // page and throws no exception.
                if ("2".equals(regtype)){
                    descIntent.putExtra("url", "http://www.mpos-service.example/app/serialnumber/invitation.html");
                }else {
                    descIntent.putExtra("url", "http://www.mpos-service.example/app/serialnumber/explain.html");
                }
                startActivity(descIntent);
                break;
            case R.id.btn_next:
                // Values are trimmed before the empty check, so input such as "  " counts as blank
                // and blocks the submission.
                mobile = et_phone.getText().toString().trim();//电话
                macserial = et_serial_number.getText().toString().trim();//机具号
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(macserial)){
                    ToastUtils.showToast(this,"请您先完善信息",Toast.LENGTH_LONG);
                    return;
                }
                // commit runs only when both values are non-empty, which keeps the sign below from
                // covering an empty field.
                commit();
                break;
            case R.id.tv_weishop:
                Intent shopIntent = new Intent(this, RollPicClickActivity.class);
                shopIntent.putExtra("title", "购买机具");
                shopIntent.putExtra("url", "http://weidian.com/?userid=YOUR_USER_ID");
                startActivity(shopIntent);
                break;
        }
    }


    //提交手机号和机具号
    private void commit() {
        // The dialog keeps the message set in getInfoBefore, because it is shown again without a
        // new message.
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, map, "https://app.mpos-service.example/core/funcs/crma/newmerchantinfo/regmposnewmerchant.act;?ver="+versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("info", "测试结果 = " + s);
                customProgressDialog.dismiss();
                analyse(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.dismiss();
                // A network failure only closes the dialog and logs the error, so the user stays
                // on this screen without a toast.
                Log.e(TAG, volleyError.getMessage(), volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("step", "1");
                String opertype = "update";
                map.put("opertype",opertype);
                map.put("regid", regid);
                map.put("mobile", mobile);
                Log.d(TAG, "getParams: " + macserial);
                map.put("macserial", macserial);
                // This sign covers mobile, macserial and "1"; for example, "13800000000" and
                // "SH01" give the MD5 of "13800000000SH011".
                map.put("sign", Tools.getMD5(mobile + macserial + "1"));
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    private void analyse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // getInt and getString throw when a key is missing, and the catch then skips both the
            // toast and the navigation.
            int rtState = jsonObject.getInt("rtState");
            String rtMsrg = jsonObject.getString("rtMsrg");
            // Any non-empty server message is shown whatever the state, including on success.
            if (!TextUtils.isEmpty(rtMsrg)){
                ToastUtils.showToast(this,rtMsrg,Toast.LENGTH_SHORT);
            }
            // The next screen opens only when judgeRtState returns true and rtState is 0.
            if(Tools.judgeRtState(rtState, this, this)){
                JSONObject rtData = jsonObject.optJSONObject("rtData");
                if (rtState == 0){
                    Intent intent = new Intent(this, RejectMposPerInfoActivity.class);
                    startActivity(intent);
                }

            }
        } catch (JSONException e) {
            // A malformed reply is only printed, and the activity stays open.
            e.printStackTrace();
        }
    }
}
