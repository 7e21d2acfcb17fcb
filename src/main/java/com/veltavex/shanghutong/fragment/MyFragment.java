/*
 * Builds the account screen: it fetches the user's basic info (balance, bank card count, avatar,
 * nickname) and real-name audit status from the server and fills the views with them, and it
 * routes taps on the rows to other activities. Each request sends the stored session id as a
 * cookie and goes through the single mRequestQueue. That queue is created in init and stopped in
 * onDestroy, so init must run before any request method. Both fetches run when the view is created
 * (info only), on resume, and when the fragment is shown again after being hidden. The partner row
 * first asks the server whether the user is an agent and then picks a destination from the reply.
 */
package com.veltavex.shanghutong.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.AboutUsActivity;
import com.veltavex.shanghutong.activity.CustomServiceActivity;
import com.veltavex.shanghutong.activity.PartherLoginActivity;
import com.veltavex.shanghutong.activity.PartherShareActivity;
import com.veltavex.shanghutong.activity.my.MyMessActivity;
import com.veltavex.shanghutong.activity.my.balance.MyBalanceActivity;
import com.veltavex.shanghutong.activity.my.mybankcard.MyBankCActivity;
import com.veltavex.shanghutong.activity.my.mymerchant.MyMerchantActivity;
import com.veltavex.shanghutong.activity.my.myorder.MyOrderActivity;
import com.veltavex.shanghutong.activity.my.realnameaut.RealNameAutActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardShareActivity;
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
 * One instance serves as the click listener for every clickable row and the avatar; onClick tells
 * them apart by view id.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private LinearLayout lin_integral, lin_balance, lin_my, lin_jy, lin_kf, lin_tg, lin_gy, ll_parther;
    /**
     * Created lazily in init and stopped and cleared in onDestroy; getInfo, judgeVerifyStatu and
     * isParther all add requests to it.
     */
    private RequestQueue mRequestQueue;
    private TextView tv_balance, tv_credit, tv_user_number;
    private ImageView image_header;
    private ImageLoader imageLoader;
    private RelativeLayout rela_realName;
    private ImageView iv_verify_icon;
    private ProgressDialog pd;
    /**
     * Set from the latest info response; org.json optDouble yields NaN when the key is absent, and
     * that would be shown as "NaN".
     */
    private double balance;
    /**
     * Re-read from preferences on every click, defaulting to 1 when nothing is stored.
     */
    private int mert;
    /**
     * Avatar URL from the latest info response, handed to displayImage.
     */
    private String userAvatar;
    /**
     * Avatar path kept in preferences under "userAvatar"; displayImage reads it and prefers it
     * over the server value.
     */
    private String path;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before getInfo, which adds to mRequestQueue; the response callback also uses
        // the views and imageLoader that init sets.
        init(view);
        getInfo();
    }

    @Override
    public void onResume() {
        // On first display both onViewCreated and onResume call getInfo, so two info requests go
        // out; each response writes the same views, so the later one wins.
        super.onResume();
        // 页面信息
        getInfo();
        // 判断实名认证状态
        judgeVerifyStatu();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not trigger onResume, so the data is refreshed here when
        // the fragment becomes visible again.
        if (!hidden) {
            // 设置数据
            getInfo();
            judgeVerifyStatu();
        }
    }

    /**
     * 获取用户基本信息
     */
    private void getInfo() {
        // The session id saved in preferences is sent as the JSESSIONID cookie so the server can
        // tie the request to the logged-in session.
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        // The app's version code is appended to the URL as the ver query parameter.
        MyStringRequest request = new MyStringRequest(Request.Method.POST,
                append,
                "https://app.payservice.example/core/funcs/moma/appuser/act/appuseract/getappuserbasicinfo.act;?ver=" + Tools.getVersionCode(getActivity()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("123", "onResponse: " + s);
                        analyze(s);
                    }
                },
                new Response.ErrorListener() {
                    // Failures are ignored here, so the views keep whatever they showed before.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Defers to MyStringRequest's parameters unchanged, so no extra body fields are
                // added here.
                return super.getParams();
            }
        };
        // 添加请求
        mRequestQueue.add(request);

    }

    /** 解析 */
    private void analyze(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // optInt gives 0 when rtState is missing.
            int rtState = jsonObject.optInt("rtState");
            String msrg = jsonObject.optString("rtMsrg");
            // The state goes to Tools.judgeRtState before any data is read; parsing continues here
            // whatever that call does.
            Tools.judgeRtState(rtState, getActivity(),getActivity());
            JSONObject rtData = jsonObject.optJSONObject("rtData");
            balance = rtData.optDouble("balance");
            int bankTotal = rtData.optInt("bankTotal");
            // tv_credit shows the bank card count; for example, bankTotal 3 is displayed as "3".
            tv_credit.setText("" + bankTotal);
            // String concatenation uses Double.toString, so a balance of 100 shows as "100.0" and
            // 12.5 as "12.5".
            tv_balance.setText("" + balance);
            userAvatar = rtData.optString("userAvatar");
            displayImage(userAvatar);
            // If the nickname is empty or missing, the phone number saved in preferences is shown
            // instead.
            if (TextUtils.isEmpty(rtData.optString("nickName"))) {
                tv_user_number.setText("" + SPUtils.get(getActivity(), "mobilephone", ""));
            } else {
                tv_user_number.setText(rtData.optString("nickName"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void setInfo() {
        //会员等级
        String grade = (String) SPUtils.get(getActivity(), "grade", "");
        //账号 手机号
        if (SPUtils.contains(getActivity(), "mobilephone")) {
            tv_user_number.setText("账号： " + SPUtils.get(getActivity(), "mobilephone", ""));
        }

    }

    /**
     * 初始化控件
     */
    private void init(View view) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        //积分
        lin_integral = (LinearLayout) view.findViewById(R.id.fm_integral);
        //余额
        lin_balance = (LinearLayout) view.findViewById(R.id.fm_lin_balance);
        //余额额度
        tv_balance = (TextView) view.findViewById(R.id.fm_balance_textview);
        //银行卡数量
        tv_credit = (TextView) view.findViewById(R.id.fm_credit_textview);
        //账号
        tv_user_number = (TextView) view.findViewById(R.id.fm_user_number);
        //我的
        lin_my = (LinearLayout) view.findViewById(R.id.fm_linearlayout_my);
        //交易
        lin_jy = (LinearLayout) view.findViewById(R.id.fm_linearlayout_jy);
        //客服
        lin_kf = (LinearLayout) view.findViewById(R.id.fm_linearlayout_kf);
        //推广
        lin_tg = (LinearLayout) view.findViewById(R.id.fm_linearlayout_tg);
        //关于我们
        lin_gy = (LinearLayout) view.findViewById(R.id.fm_linearlayout_gy);
        //合作伙伴
        ll_parther = (LinearLayout) view.findViewById(R.id.ll_parther);
        //头像
        image_header = (ImageView) view.findViewById(R.id.image_header);
        //实名认证
        rela_realName = (RelativeLayout) view.findViewById(R.id.rela_realName);
        //实名认证状态icon
        iv_verify_icon = (ImageView) view.findViewById(R.id.iv_verify_icon);
        //设置监听
        lin_integral.setOnClickListener(this);
        lin_balance.setOnClickListener(this);
        lin_my.setOnClickListener(this);
        lin_jy.setOnClickListener(this);
        lin_kf.setOnClickListener(this);
        lin_tg.setOnClickListener(this);
        lin_gy.setOnClickListener(this);
        ll_parther.setOnClickListener(this);
        image_header.setOnClickListener(this);
        rela_realName.setOnClickListener(this);
        //设置会员等级
        setGradeImage();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));


    }

    //设置头像
    private void displayImage(String userAvatar) {
        // Resolution order: a non-empty stored path wins, and when it equals the server URL the
        // two branches load the same image. With no stored path, the server URL is used; if that
        // is also empty, the built-in head-portrait placeholder is set.
        path = (String) SPUtils.get(getActivity(), "userAvatar", "");
        if (!TextUtils.isEmpty(path)) {
            if (path.equals(userAvatar)) {
                imageLoader.displayImage(userAvatar, image_header);
            } else {
                imageLoader.displayImage(path, image_header);
            }

        } else {
            if (TextUtils.isEmpty(userAvatar)) {
                image_header.setImageResource(R.mipmap.earnings_icon_headportrait);
            } else {
                imageLoader.displayImage(userAvatar, image_header);
            }
        }

    }

    /**
     * Status 1 and 5 show the real-name row and 2 and 3 hide it. Status 4 only shows the verify
     * icon and leaves the row's visibility as it was. Any other value changes nothing.
     */
    private void setIcon(int realNameAuditStatus) {
        switch (realNameAuditStatus) {
            case 1:
                rela_realName.setVisibility(View.VISIBLE);
                break;
            case 2:
                rela_realName.setVisibility(View.GONE);
                break;
            case 3:
                rela_realName.setVisibility(View.GONE);
                break;
            case 4:
                iv_verify_icon.setVisibility(View.VISIBLE);
                break;
            case 5:
                rela_realName.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 判断审核状态
     */
    private void judgeVerifyStatu() {
        // Only the error listener cancels this dialog; the success path leaves it untouched.
        final CustomProgressDialog customProgressDialog = CustomProgressDialog.createProgressDialog(getActivity());
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");

        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST,
                append,
                "https://app.payservice.example/core/funcs/moma/realnameinfo/act/realnameinfoact/checkRealNameStatus.act;?ver=" + Tools.getVersionCode(getActivity()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.d("123judgeVerifyStatu", s);
                            // A malformed reply throws JSONException, which is caught and printed,
                            // so the icon and the stored status stay unchanged.
                            analyzeJson(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        customProgressDialog.cancel();
                        ToastUtils.showToast(getActivity(), "加载失败,请检查网络设置", Toast.LENGTH_SHORT);
                    }
                });
        // 添加请求
        mRequestQueue.add(request);
    }

    private void analyzeJson(String s) throws JSONException {
        JSONObject jsonO = new JSONObject(s);
        int rtState = jsonO.optInt("rtState");
        String rtMessage = jsonO.optString("rtMsrg");
        Tools.judgeRtState(rtState, getActivity(),getActivity());
        JSONObject rtData = jsonO.optJSONObject("rtData");
        int realNameAuditStatus = rtData.optInt("realNameAuditStatus");
        // The status is saved to preferences under "realNameAuditStatus" before the view is
        // updated.
        SPUtils.put(getActivity(), "realNameAuditStatus", realNameAuditStatus);
        setIcon(realNameAuditStatus);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            // stop halts Volley's dispatcher threads. Clearing the field lets init's null check
            // build a fresh queue if it runs again.
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    private void setGradeImage() {

    }

    @Override
    public void onClick(View v) {
        mert = (int) SPUtils.get(getActivity(), "mert", 1);
        // Each case starts one screen or request per tap; ids not listed here fall to the default
        // case and do nothing.
        switch (v.getId()) {
            //头像
            case R.id.image_header:
                //配置头像
                startActivity(new Intent(getActivity(), MyMessActivity.class));
                break;
            case R.id.rela_realName:
                //实名认证
                startActivity(new Intent(getActivity(), RealNameAutActivity.class));
                break;
            case R.id.fm_lin_balance:
                Intent intentbalance = new Intent(getActivity(), MyBalanceActivity.class);
                startActivity(intentbalance);
                break;
            case R.id.fm_integral:
                // Opens the bank card screen with string extra type "2", not the integer 2.
                Intent intent = new Intent(getActivity(), MyBankCActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.fm_linearlayout_my:
                Tools.startactivity(getActivity(), null, MyMerchantActivity.class);
                break;
            case R.id.fm_linearlayout_jy:
                // Tools.judgeIsGoNext receives the target class and the key "ssdz" and decides
                // whether to open the order screen.
                Tools.judgeIsGoNext(getActivity(), MyOrderActivity.class, "ssdz");
                break;
            case R.id.fm_linearlayout_tg:
                // The share screen gets its title, an integer type of 0 and the page URL to load
                // as extras.
                Intent intentg = new Intent(getActivity(), NoneCardShareActivity.class);
                intentg.putExtra("title", "分享赚钱");
                intentg.putExtra("type", 0);
                intentg.putExtra("url", "http://www.payservice.example/app/ztgfx/index_android.html");
                startActivity(intentg);
                break;
            case R.id.ll_parther:
                //合作伙伴
                isParther();
                break;
            case R.id.fm_linearlayout_kf:
                Intent intent2service = new Intent(getActivity(), CustomServiceActivity.class);
                startActivity(intent2service);

                break;
            case R.id.fm_linearlayout_gy:
                Intent intent3 = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }

    }

    //判断是否是合作伙伴
    private void isParther() {

        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        // A new dialog is created on each tap; both the success and error listeners dismiss it.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("请稍候...");
        pd.show();
        Map<String, String> params = new HashMap<>();
        params.put("Cookie", "JSESSIONID=" + jsessionid);
        // Unlike the other two requests, this URL carries no ver parameter.
        MyStringRequest checkagent = new MyStringRequest(
                Request.Method.POST,
                params,
                "https://app.payservice.example/core/funcs/moma/appuser/act/appuseract/checkAppUserIsAgent.act;",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        Log.i("myfragment", "checkagent  " + response);
                        analycheckJson(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // The fragment's tag is used as the log tag, and the VolleyError is attached for
                // the stack trace.
                Log.e(getTag(), error.getMessage(), error);

            }
        });
        mRequestQueue.add(checkagent);
    }

    /**
     * 根据合作伙伴状态跳转
     */
    private void analycheckJson(String response) {
        try {

            JSONObject jsonhezuo = new JSONObject(response);
            // getInt and getString throw when the key is absent, unlike the opt calls used
            // elsewhere; the catch below then skips both the toast and the navigation.
            int rtState = jsonhezuo.getInt("rtState");
            Tools.judgeRtState(rtState, getActivity(),getActivity());
            String rtMsrg = jsonhezuo.getString("rtMsrg");
            // Any non-empty server message is toasted, whether or not the state is 0.
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(getActivity(), rtMsrg, Toast.LENGTH_LONG);
            }
            // Navigation happens only for state 0. A non-zero custId opens the partner share page
            // with the returned url. A custId of 0, which is also what a missing key gives, opens
            // the partner login page.
            if (rtState == 0) {
                JSONObject rtData = jsonhezuo.optJSONObject("rtData");
                int custId = rtData.optInt("custId");
                if (custId != 0) {
                    String url = rtData.optString("url");
                    Intent intentpartherlogin = new Intent(getActivity(), PartherShareActivity.class);
                    intentpartherlogin.putExtra("url", url);
                    startActivity(intentpartherlogin);
                } else {
                    Intent intentpartherlogin = new Intent(getActivity(), PartherLoginActivity.class);
                    startActivity(intentpartherlogin);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
