/*
 * Runs the first step of a merchant registration for a card terminal. It loads any phone and
 * serial number already sent to the server, lets the user submit them, and lets the user revoke an
 * unfinished registration. State moves through fields (regtype, regid, mobile, macserial,
 * canRevoke) and through entries stored with SPUtils, chiefly "regid", "jsessionid" and
 * "iscommit". Each server call is a Volley POST that carries the session cookie, is queued on
 * mRequestQueue and hands its response to a matching parse method. A successful submit stores the
 * returned ids and opens ConsumerTypeActivity; a successful revoke clears the flags and opens
 * UserActivity.
 */
package com.veltavex.shanghutong.activity.home.mposopen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.activity.lakala.ConsumerTypeActivity;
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
 * Implements OnClickListener so that onClick can dispatch taps by view id; init registers this
 * activity as the listener on the clickable views.
 */
public class TradposRegistActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_desc,
            tv_weishop, tv_cancel_register,
            tv_notice;
    private ImageView iv_back;
    private ClearEditText et_phone, et_serial_number;
    private Button btn_next;
    private TextView tv_serial_number;


    /**
     * Terminal type, sent as mactype on submit and used to pick the help page; receiveData sets it
     * and falls back to "2" when nothing is stored.
     */
    private String regtype;


    /**
     * Registration id as text, taken from the stored int "regid" in init and read again at the
     * start of commit, so an id saved after init is the one sent.
     */
    private String regid;
    /**
     * Shown only while commit's request runs; customProgressDialog covers the load and revoke
     * requests instead.
     */
    private ProgressDialog pd;


    // 是否可以撤销申请
    private boolean canRevoke = false;
    private CustomProgressDialog customProgressDialog;
    /**
     * Filled either from the loaded server data or from the input fields when the next button is
     * tapped, then read by commit's getParams when Volley builds the body.
     */
    private String mobile;
    private String macserial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trampos_regist);
        init();
        receiveData();


        boolean iscommit = (boolean) SPUtils.get(TradposRegistActivity.this, "iscommit", false);
        if (iscommit) {
        }
        // Must follow init, because getInfoBefore shows customProgressDialog, which init creates.
        getInfoBefore();

    }

    /**
     * Reads the stored "regtype"; a missing or empty value becomes "2", and onClick's help link
     * and commit's mactype both rely on this.
     */
    private void receiveData() {
        regtype = (String) SPUtils.get(this, "regtype", "");
        if (TextUtils.isEmpty(regtype)) {
            // 默认是拉卡拉类型2
            regtype = "2";
        }
    }


    // 获取已提交过得信息
    private void getInfoBefore() {
        // 显示加载框

        customProgressDialog.setMessage("正在加载，请稍后...");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");

        // 这里是请求头
        Map<String, String> header = new HashMap<>();
        // The session id stored under "jsessionid" is sent as a cookie so the server can tie the
        // request to that session.
        header.put("Cookie", "JSESSIONID=" + jsessionid);

        // Asks the server for data already submitted for this registration; the dialog is
        // cancelled on both success and error, so it never stays open.
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, header,
                "https://app.merchant-service.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;?ver=" + versionCode,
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
                ToastUtils.showToast(TradposRegistActivity.this, "获取信息失败，请检查网络设置", 0);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // regid is read when Volley asks for the body and defaults to 0 when no
                // registration has been saved.
                int regid = (int) SPUtils.get(TradposRegistActivity.this, "regid", 0);

                Log.d(TAG, "getParams: " + regid);

                params.put("opertype", "add");
                params.put("regid", "" + regid);
                params.put("step", "1");
                // sign is Tools.getMD5 applied to the same three values joined in a fixed order;
                // regid 15, for example, gives "opertype=add&regid=15&step=1". Changing a param
                // without changing this string makes the two disagree.
                params.put("sign", Tools.getMD5("opertype=add" + "&regid=" + regid + "&step=1"));

                return params;
            }
        };

        mRequestQueue.add(stringRequest);
    }

    // 解析已提交过的信息
    private void analyzeBeforeInfoJson(String response) {

        try {
            JSONObject jsonResult = new JSONObject(response);
            int rtState = jsonResult.optInt("rtState");
            String rtMsrg = jsonResult.optString("rtMsrg");
            // The result of judgeRtState is ignored here, unlike in analyse, where it gates the
            // later steps.
            Tools.judgeRtState(rtState, this, this);

            // State 0 fills both fields and enables revoking, so the cancel link works before any
            // new submit; state 1 with a message only shows that message.
            if (rtState == 0) {
                // getJSONObject throws when rtData is absent; the catch below then leaves the
                // fields empty and canRevoke false.
                JSONObject jsonObject = jsonResult.getJSONObject("rtData");
                mobile = jsonObject.optString("mobile");
                macserial = jsonObject.optString("macserial");
                et_phone.setText(mobile);
                et_serial_number.setText(macserial);

                canRevoke = true;

            } else if (rtState == 1 && !TextUtils.isEmpty(rtMsrg)) {

                ToastUtils.showToast(this, rtMsrg, 0);
            }

        } catch (JSONException e) {
            // Malformed JSON is only logged, and the screen keeps its current field values.
            e.printStackTrace();
        }
    }

    /**
     * Creates both progress dialogs, binds views and listeners, and seeds regid; it has to run
     * before any request, because every request path shows one of these dialogs.
     */
    private void init() {

        // 加载数据提示框
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        // Touches outside the dialog do not close it, so it stays open until a response or an
        // error cancels it.
        customProgressDialog.setCanceledOnTouchOutside(false);

        pd = new ProgressDialog(this);
        pd.setMessage("请稍候...");

        tv_cancel_register = (TextView) findViewById(R.id.cancel_register);
        btn_next = (Button) findViewById(R.id.btn_next);
        tv_title = (TextView) findViewById(R.id.tv_choose_merchant_type);
        tv_serial_number = (TextView) findViewById(R.id.ar_tv_serial_number);
        et_serial_number = (ClearEditText) findViewById(R.id.et_serial_number);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        tv_weishop = (TextView) findViewById(R.id.tv_weishop);

        tv_notice = (TextView) findViewById(R.id.tv_notice);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);

        //设置监听
        tv_desc.setOnClickListener(this);
        tv_weishop.setOnClickListener(this);

        et_serial_number.setText("");

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        // The stored "regid" is an Integer turned into text, and 0 when absent; for example, 37
        // becomes "37".
        regid = ((Integer) SPUtils.get(this, "regid", 0)) + "";


        // Both fields start empty; getInfoBefore's response may fill them later.
        et_serial_number.setText("");
        et_phone.setText("");

        btn_next.setOnClickListener(this);

        //取消注册
        tv_cancel_register.setOnClickListener(this);

    }


    /**
     * 提交请求
     */
    private void commit() {

        // Submits the phone and serial number that onClick read, plus regtype and regid; pd blocks
        // the screen until the response or error dismisses it.
        pd.show();
        // Read again here because a load or an earlier submit may have stored a new id after init.
        regid = ((Integer) SPUtils.get(this, "regid", 0)) + "";

        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");

        // 这里是请求头
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);

        // 这里需要用到POST方法
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, header,
                "https://app.merchant-service.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("info", "测试结果 = " + response);

                        pd.dismiss();

                        analyse(response);


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e(TAG, error.getMessage(), error);
                ToastUtils.showToast(TradposRegistActivity.this, "提交失败，请检查网络设置", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("mactype", regtype);
                params.put("step", "1");
                String opertype = "add";
                params.put("opertype", opertype);
                params.put("regid", regid);
                params.put("mobile", mobile);
                Log.d(TAG, "getParams: " + macserial);
                params.put("macserial", macserial);


                // The sign string orders values differently from the params map. With regid "0",
                // mobile "138", serial "A1" and type "2", Tools.getMD5 receives
                // "opertype=add&step=1&regid=0&mobile=138&macserial=A1&mactype=2".
                params.put("sign", Tools.getMD5("opertype=" + opertype + "&step=1" + "&regid=" + regid + "&mobile=" + mobile + "&macserial=" + macserial + "&mactype=" + regtype));

                return params;
            }
        };

        // 添加到请求队列
        mRequestQueue.add(stringRequest);
    }


    // 解析json
    private void analyse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            // getInt and getString throw when rtState or rtMsrg is missing, which jumps to the
            // catch and skips every step below.
            int rtState = jsonObject.getInt("rtState");

            String rtMsrg = jsonObject.getString("rtMsrg");

            // Any non-empty server message is shown, whatever the state.
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, 0);
            }

            // The steps below run only when judgeRtState returns true, and then only for state 0.
            if (Tools.judgeRtState(rtState, this, this)) {
                JSONObject jsonRtData = jsonObject.optJSONObject("rtData");

                if (rtState == 0) {
                    // 设置可以撤销信息
                    canRevoke = true;

                    // A successful submit records step 1, stores the server's regId and agentId
                    // (optInt gives 0 for absent keys) and sets "iscommit" to true.
                    Tools.setMaxStep(this, 1);

                    SPUtils.put(this, "step", 1);
                    int regId = jsonRtData.optInt("regId");
                    int agentId = jsonRtData.optInt("agentId");
                    // Overwrites "regid", so the next commit, getInfoBefore or cancel sends the id
                    // returned here.
                    SPUtils.put(this, "regid", regId);
                    SPUtils.put(this, "agentid", agentId);
                    // iscommit 表示用户已提交过信息
                    SPUtils.put(this, "iscommit", true);

                    // 拉卡拉，跳转页面

                    Intent intent = new Intent(this, ConsumerTypeActivity.class);
                    // Passes regtype on so the next screen gets the same terminal type.
                    intent.putExtra("regtype", regtype);
                    startActivity(intent);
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
                // Hides the soft keyboard from the focused view, if there is one, before closing
                // the screen.
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(INPUT_METHOD_SERVICE);
                View focus = this.getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();

                break;
            case R.id.cancel_register:
                // 判断是否可以撤销注册
                if (this.canRevoke) {
                    // Revoking is offered only after a load or a submit has set canRevoke;
                    // otherwise a toast says there is nothing to cancel.
                    showCancelDialog(this, mRequestQueue);
                } else {
                    ToastUtils.showToast(this, "您还未提交过任何步骤，无需取消", 0);
                }

                break;
            case R.id.tv_desc:

                Intent intent = new Intent(this, RollPicClickActivity.class);
                intent.putExtra("title", "获取机具号码");
                // regtype "2" selects one help page and any other value selects the second;
                // receiveData ensures regtype is never null here.
                if (regtype.equals("2")) {
                    // 拉卡拉说明
                    intent.putExtra("url", "http://www.merchant-service.example/app/serialnumber/invitation.html");
                } else {
                    // 天下秀说明
                    intent.putExtra("url", "http://www.merchant-service.example/app/serialnumber/explain.html");
                }

                startActivity(intent);
                break;
            case R.id.btn_next:


                // Both values are trimmed; submission is blocked only when the serial number is
                // empty.
                mobile = et_phone.getText().toString().trim();

                // 获取机具号码
                macserial = et_serial_number.getText().toString().trim();

                if (TextUtils.isEmpty(macserial)) {
                    ToastUtils.showToast(this, "请您先完善信息", 1);
                    return;
                }
                commit();

                break;

            case R.id.tv_weishop:


                // Opens the purchase page in the same in-app viewer as the help link, with a fixed
                // title.
                Intent intentWeishop = new Intent(this, RollPicClickActivity.class);
                intentWeishop.putExtra("title", "购买机具");
                intentWeishop.putExtra("url", "http://weidian.com/?userid=000000000");
                startActivity(intentWeishop);


                break;

            default:
                break;
        }
    }

    /**
     * 点击取消注册弹窗
     *
     * @param context
     * @param mRequestQueue
     */
    public void showCancelDialog(final Context context, final RequestQueue mRequestQueue) {

        // Confirm starts cancel with the passed context and queue; the negative button does
        // nothing, so the dialog just closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage("您是否想删除当前未注册完成的商户信息？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // 提交撤销信息
                cancel(context, mRequestQueue);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    // 撤销注册申请
    private void cancel(Context context, RequestQueue mRequestQueue) {
        // 加载数据提示框
        customProgressDialog.setMessage("正在删除当前未注册完成的商户信息，请稍后。。。");
        // Shows the shared loading dialog, which both callbacks cancel.
        customProgressDialog.show();

        // The session id is read through the application context of the passed context.
        String jsessionid = (String) SPUtils.get(context.getApplicationContext(), "jsessionid", "");

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);


        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, headers,
                "https://app.merchant-service.example/core/funcs/moma/newmerchant/act/newmerchantact/deletemerchant.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // 取消加载进度对话框
                        customProgressDialog.cancel();
                        // 解析json
                        analyseRevoke(response);


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // 取消加载进度对话框
                customProgressDialog.cancel();

                ToastUtils.showToast(TradposRegistActivity.this, "删除信息失败，请检查网络设置", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only the stored regid is sent, with no sign parameter, and it is read when
                // Volley builds the body.
                int regid = (int) SPUtils.get(TradposRegistActivity.this, "regid", 0);

                params.put("regid", "" + regid);

                return params;
            }
        };

        mRequestQueue.add(stringRequest);

    }

    // 解析撤销申请的信息
    private void analyseRevoke(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            int rtState = jsonObject.optInt("rtState");

            String rtMsrg = jsonObject.optString("rtMsrg");

            // The server message is shown for every state.
            ToastUtils.showToast(this, rtMsrg, 0);

            // On success the flags are removed, judgeRtState runs with state 0 and UserActivity
            // opens. "iscommit" is then written back as false, so later reads get false whether or
            // not the key exists.
            if (rtState == 0) {
                // 清除数据
                SPUtils.remove(this, "iscommit");
                SPUtils.remove(this, "isUpdate");

                Tools.judgeRtState(rtState, this, this);

                startActivity(new Intent(this, UserActivity.class));

                SPUtils.put(this, "iscommit", false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
