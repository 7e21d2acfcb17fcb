/*
 * Runs the first step of an mpos registration. The user enters a phone number and a serial number
 * and submits them, and a successful submit moves on to MposPerInfoActivity. Progress between
 * launches is kept in SPUtils under keys such as regid, step and iscommit. onCreate uses a
 * non-zero regid to choose between resuming an unfinished registration and starting fresh.
 * Starting fresh prefills the phone from the real-name record, while resuming either reloads the
 * earlier entries or deletes them, as chosen in showCancelDialog. Every server call is a Volley
 * POST carrying the stored jsessionid as a cookie and answering with JSON holding rtState, rtMsrg
 * and rtData.
 */
package com.veltavex.shanghutong.activity.home.mposopen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.activity.UserActivity;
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

/**
 * mpos注册
 */

public class MposRegistActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_serial_number;
    private ClearEditText et_serial_number;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_weishop;
    private TextView tv_notice;

    private boolean canRevoke = false;

    private CustomProgressDialog customProgressDialog;
    private ClearEditText et_phone;
    private TextView btn_next;
    private String regtype;//注册类型
    private String regid;
    /**
     * The serial and phone values sent by commit. They are filled from the inputs in onClick and
     * from the server in analyzeBeforeInfoJson, and commit's getParams reads them when the request
     * is sent.
     */
    private String macserial;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mpos_regist);

        // init must run first, because both branches below show customProgressDialog, which init
        // creates.
        init();
        // This local shadows the regid field. analyse stores a non-zero regid after a successful
        // submit and analyseRevoke removes it, so a value here means an earlier registration was
        // left open.
        int regid= (int) SPUtils.get(this,"regid",0);
        if (regid!=0){
            //回到之前， 还没完成注册的流程了
            showCancelDialog(this,mRequestQueue);
        }else {
            getRealName();
        }
    }

    /**
     * Reloads the step-1 data of the open registration so the user can continue; the reply goes to
     * analyzeBeforeInfoJson, which writes it into the fields and the inputs.
     */
    private void getInfoBefore() {
        customProgressDialog.setMessage("正在加载，请稍后...");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        // The stored session id goes into the map handed to MyStringRequest as a JSESSIONID cookie
        // entry, the same way every request in this class does.
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        String url="https://app.shop-service.example/core/funcs/crma/newmerchantinfo/getmposmerchantinfo.act;?ver=" + versionCode;
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, map, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customProgressDialog.cancel();
                        Log.d(TAG, "getInfoBefore: " + response);
                        analyzeBeforeInfoJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.cancel();
                ToastUtils.showToast(MposRegistActivity.this, "获取信息失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Volley calls getParams when it builds the body, so regid is read from storage at
                // send time rather than when the request is created; a stored 42 becomes the text
                // "42".
                regid = (int) SPUtils.get(MposRegistActivity.this, "regid", 0) + "";
                Log.d(TAG, "getParams: " + regid);
                map.put("opertype", "add");
                map.put("regid", regid);
                map.put("step", "1");
                Log.d("look", "签名是：" + "add" + regid + 1);
                Log.d("look", "签名是：" + Tools.getMD5("add" + regid + 1));
                // The signature hashes the same values sent above, joined as text in the order
                // opertype, regid, step, so regid 42 gives the MD5 of "add421".
                map.put("sign", Tools.getMD5("add" + regid + 1));
                return map;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    private void analyzeBeforeInfoJson(String string) {
        try {

            JSONObject jsonObject = new JSONObject(string);

            // Unlike the getInt and getString calls in analyse, these opt readers do not throw
            // when a key is missing.
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");

            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
                // getJSONObject throws if rtData is missing or is not an object; the catch below
                // only logs it, so the inputs stay empty.
                JSONObject rtData = jsonObject.getJSONObject("rtData");
                mobile = rtData.optString("mobile");
                macserial = rtData.optString("macserial");
                // The inputs show the server's values, but onClick re-reads the inputs, so any
                // edit made before pressing next is what commit sends.
                et_phone.setText(mobile);
                et_serial_number.setText(macserial);
                canRevoke = true;
            } else if (rtState == 1 && !TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views, creates the progress dialog so it cannot be dismissed by touching outside,
     * and wires clicks for back, next and the two help links. It also sets the regid field to the
     * stored value as text.
     */
    private void init() {
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);

        btn_next = ((TextView) findViewById(R.id.btn_next));
        tv_title = ((TextView) findViewById(R.id.tv_choose_merchant_type));
        tv_serial_number = ((TextView) findViewById(R.id.ar_tv_serial_number));
        et_serial_number = ((ClearEditText) findViewById(R.id.et_serial_number));
        tv_desc = ((TextView) findViewById(R.id.tv_desc));
        tv_weishop=((TextView) findViewById(R.id.tv_weishop));
        tv_notice = ((TextView) findViewById(R.id.tv_notice));

        et_phone = (ClearEditText) findViewById(R.id.et_phone);

        tv_desc.setOnClickListener(this);
        tv_weishop.setOnClickListener(this);

        et_serial_number.setText("");

        ImageView iv_back = ((ImageView) findViewById(R.id.iv_back));
        iv_back.setOnClickListener(this);

        regid = (int) SPUtils.get(MposRegistActivity.this, "regid", 0)+"";

        et_serial_number.setText("");
        et_phone.setText("");

        btn_next.setOnClickListener(this);


    }

    /**
     * 提交界面
     */
    private void commit() {
        // No message is set here, so the dialog keeps whatever text the last loading call gave it.
        customProgressDialog.show();
        // regid is refreshed here and sent by getParams along with mobile and macserial, which
        // onClick has already checked are not empty.
        regid = (int) SPUtils.get(this, "regid", 0) + "";
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, map,
                "https://app.shop-service.example/core/funcs/crma/newmerchantinfo/regmposnewmerchant.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("info", "测试结果 = " + response);
                        customProgressDialog.dismiss();
                        analyse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.dismiss();
                Log.e(TAG, error.getMessage(), error);
                ToastUtils.showToast(MposRegistActivity.this, "提交失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("step", "1");
                map.put("opertype", "add");
                map.put("regid", regid);
                map.put("mobile", mobile);
                Log.d(TAG, "getParams: " + macserial);
                map.put("macserial", macserial);
                // Joins mobile, serial and the step number as text before hashing; for mobile
                // "123" and serial "AB" the hashed string is "123AB1".
                map.put("sign", Tools.getMD5(mobile + macserial + 1));
                return map;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * Handles the submit reply. Any non-empty rtMsrg is shown whatever the state. getInt and
     * getString throw when rtState or rtMsrg is absent, and the catch turns that into a failure
     * toast.
     */
    private void analyse(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            //解析rtState
            int rtState = jsonObject.getInt("rtState");
            String rtMsrg = jsonObject.getString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            }
            // The success branch runs only when Tools.judgeRtState returns true and rtState is
            // also 0.
            if (Tools.judgeRtState(rtState, this, this)) {
                JSONObject rtData = jsonObject.optJSONObject("rtData");
                if (rtState == 0) {
                    canRevoke = true;
                    Tools.setMaxStep(MposRegistActivity.this, 1);
                    SPUtils.put(MposRegistActivity.this, "step", 1);

                    // The server's regId and agentId are persisted for the later steps; a non-zero
                    // regId stored here makes the next onCreate on this screen show the resume
                    // dialog.
                    int regid = rtData.optInt("regId");
                    int agentid = rtData.optInt("agentId");

                    SPUtils.put(MposRegistActivity.this, "regid", regid);
                    SPUtils.put(MposRegistActivity.this, "agentid", agentid);
                    SPUtils.put(MposRegistActivity.this, "iscommit", true);


                    // This screen is not finished, so going back from the next step returns here.
                    Intent intent = new Intent(MposRegistActivity.this, MposPerInfoActivity.class);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "提交失败，请稍后重试", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 获取实名的数据
     */
    private void getRealName() {
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();
        final String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, map,
                "https://app.shop-service.example/core/funcs/moma/realnameinfo/act/realnameinfoact/getrealnameinfo.act;",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d(TAG, "onResponse: " + s);
                        realNameJson(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(MposRegistActivity.this, "数据加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    private void realNameJson(String result) {
        try {
            JSONObject jsonobject = new JSONObject(result);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            // Here the message toast appears only for rtState 1, and it is shown before
            // Tools.judgeRtState is called.
            if (rtState == 1 && !TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            }
            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
                // rtData is taken as a string and parsed again. getString throws when mobile is
                // absent, and the catch then leaves the phone input unchanged.
                String rtData = jsonobject.optString("rtData");
                JSONObject json = new JSONObject(rtData);
                et_phone.setText(json.getString("mobile"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed after the try so the dialog is closed even when parsing fails.
        customProgressDialog.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
            case R.id.tv_desc:
                // Both help links open RollPicClickActivity, passing a page title and a url as
                // extras.
                Intent intent = new Intent(this, RollPicClickActivity.class);
                intent.putExtra("title", "获取机具号码");
                intent.putExtra("url", "http://www.shop-service.example/app/serialnumber/explain.html");
                startActivity(intent);
                break;
            case R.id.btn_next:
                //联网提交数据  获取跳到下一个页面的必填信息，或者可选信息
                mobile = et_phone.getText().toString().trim();
                macserial = et_serial_number.getText().toString().trim();
                if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(macserial)) {
                    commit();
                } else {
                    ToastUtils.showToast(this, "请您先完善信息", Toast.LENGTH_LONG);
                }

                break;
            case R.id.tv_weishop:
                Intent intent1 = new Intent(this, RollPicClickActivity.class);
                intent1.putExtra("title", "购买机具");
                intent1.putExtra("url", "http://weidian.com/?userid=100000000");
                startActivity(intent1);
                break;
        }

    }

    /**
     * 如果之前刚刚注册过没有点击完成而直接点击了返回，
     * 那么下次进来会弹出对话框让你确定是否继续进行注册，
     * 否则会将已经注册的信息回退掉
     */
    public void showCancelDialog(final Context context, final RequestQueue queue) {
        // Asks whether to continue the open registration. Yes reloads its data through
        // getInfoBefore; no deletes it on the server through cancel, using the same context and
        // queue.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您之前有注册未完成，是否继续？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //获取信息
                //初始化数据
                getInfoBefore();

            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //撤销注册
                cancel(context, queue);
            }
        });
        builder.show();
    }

    private void cancel(final Context context, RequestQueue queue) {
        // Posts the stored regid to the delete endpoint through the queue passed in; as in the
        // other requests, getParams reads regid at send time. The session id is read through the
        // application context.
        customProgressDialog.setMessage("正在删除当前未注册完成的商户信息，请稍后。。。");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(context.getApplicationContext(), "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST,
                map,
                "https://app.shop-service.example/core/funcs/moma/newmerchant/act/newmerchantact/deletemerchant.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        customProgressDialog.cancel();
                        analyseRevoke(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(MposRegistActivity.this, "删除信息失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                int regid = (int) SPUtils.get(MposRegistActivity.this, "regid", 0);
                map.put("regid", regid + "");
                return map;
            }
        };
        queue.add(stringRequest);
    }

    private void analyseRevoke(String string) {
        try {
            // rtMsrg is toasted whatever rtState is. Only rtState 0 clears the local registration
            // state and returns to UserActivity.
            JSONObject jsonObject = new JSONObject(string);

            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            if (rtState == 0) {
                // Removing regid means the next onCreate reads the default 0 and takes the fresh
                // path through getRealName.
                SPUtils.remove(MposRegistActivity.this, "iscommit");
                SPUtils.remove(MposRegistActivity.this, "regid");
                SPUtils.remove(MposRegistActivity.this, "isUpdate");

                Tools.judgeRtState(rtState, this, this);
                //返回到首页
                Intent intent = new Intent(this, UserActivity.class);
                startActivity(intent);
                // Runs after iscommit was removed above, so the key ends up stored as false rather
                // than absent.
                SPUtils.put(MposRegistActivity.this, "iscommit", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
