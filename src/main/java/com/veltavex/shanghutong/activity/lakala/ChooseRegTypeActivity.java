/*
 * Lets the user pick a registration path (card reader, traditional terminal or card-free payment)
 * from three remotely loaded images. Before moving on, it checks the user's real-name verification
 * status on the server. Only a verified user goes on to a second request that loads any unfinished
 * registration progress into SPUtils before the chosen screen opens. The traditional option only
 * shows a popup. The options share a progress count for the image loads and the saved jsessionid
 * cookie.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.home.mposopen.MposRegistActivity;
import com.veltavex.shanghutong.activity.my.realnameaut.RealNameAutActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardMainActivity;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseRegTypeActivity extends BaseActivity {

    private ImageView back;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_mpos)
    ImageView ivMpos;
    @BindView(R.id.iv_nocard)
    ImageView ivNocard;
    @BindView(R.id.iv_tra)
    ImageView ivTra;
    private ProgressDialog progressDialog;
    private DisplayImageOptions options;
    /**
     * Counts image loads that have finished in any way; the waiting dialog closes once it reaches
     * 3, one per option image.
     */
    private int picLoadNum;
    /**
     * Passed to judgeVerifyStatu to choose the next screen; any value other than MPOS leads to the
     * card-free screen.
     */
    public static final int MPOS = 1;
    public static final int NONECARD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_register);
        // Views must be bound before init, because getImage hands ivMpos, ivTra and ivNocard to
        // the image loader.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Reset so that exactly three callbacks are needed to dismiss the dialog shown in
        // getImage.
        picLoadNum = 0;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        imageLoader.init(configuration);
        // Images are cached in memory, so a repeat display can be served without downloading
        // again.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        getImage();
    }

    private void getImage() {
        progressDialog.show();
        // One listener is shared by all three loads, so each end state (failed, complete or
        // cancelled) adds one to picLoadNum. A start adds nothing. For example, two successes and
        // one failure reach 3 and close the dialog.
        ImageLoadingListener listenner = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                picLoadNum++;
                JudgeLoad();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                picLoadNum++;
                JudgeLoad();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                picLoadNum++;
                JudgeLoad();
            }
        };

        imageLoader.displayImage("http://www.pay-vendor.example/app/home_activity/list_img_shoukuanbao.png", ivMpos, options,listenner);
        imageLoader.displayImage("http://www.pay-vendor.example/app/home_activity/list_img_tradition.png", ivTra, options,listenner);
        imageLoader.displayImage("http://www.pay-vendor.example/app/home_activity/list_img_shoudianqian.png", ivNocard, options,listenner);
    }
    /**
     * The check is for exactly 3, so a count that stalls below 3 leaves the dialog showing.
     */
    private void JudgeLoad() {
        if (picLoadNum ==3){
            progressDialog.dismiss();
        }
    }

    /**
     * Starts the status check for the chosen option; type is carried through to analyzeJson to
     * build the target intent.
     */
    private void judgeVerifyStatu(final int type) {
        //获取当前的识别码
        final CustomProgressDialog customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> params = new HashMap<>();
        //将识别码放入集合中
        params.put("Cookie", "JSESSIONID=" + jsessionid);
        // The app version code is appended as a ver query parameter.
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, params, "https://app.pay-vendor.example/core/funcs/moma/realnameinfo/act/realnameinfoact/checkRealNameStatus.act;?ver=" + Tools.getVersionCode(this), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("123", response);
                    // A JSON parse failure is reported with a retry toast instead of being passed
                    // up to the caller.
                    analyzeJson(response,type);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(ChooseRegTypeActivity.this, "加载失败,请稍后重试", Toast.LENGTH_SHORT);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.cancel();
                ToastUtils.showToast(ChooseRegTypeActivity.this, "加载失败,请检查网络设置", Toast.LENGTH_SHORT);
            }
        });
        mRequestQueue.add(stringRequest);
    }

    /**
     * 解析返回的Josn
     * 1、未开通实名认证
     * 2、3、审核中
     * 4、已开通
     * 5、认证失败
     *
     * @param s
     */
    private void analyzeJson(String s,int type) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        int rtState = jsonObject.optInt("rtState");
        String rtMsrg = jsonObject.optString("rtMsrg");
        // Tools.judgeRtState is given the state code first; the realNameAuditStatus switch below
        // runs whatever value it returns.
        Tools.judgeRtState(rtState, this, this);
        JSONObject rtData = jsonObject.optJSONObject("rtData");
        int realNameAuditStatus = rtData.optInt("realNameAuditStatus");
        // The audit status is saved so other screens can read it from SPUtils without asking the
        // server again.
        SPUtils.put(this, "realNameAuditStatus", realNameAuditStatus);
        SoftReference<ChooseRegTypeActivity> ref = new SoftReference<ChooseRegTypeActivity>(this);
        // Defaults to the card-free screen. For type MPOS it is replaced by the card-reader
        // registration screen, with regtype "8" both saved and attached as an extra.
        Intent intent = new Intent(ref.get(), NoneCardMainActivity.class);
        if (type == MPOS) {
            intent = new Intent(ref.get(), MposRegistActivity.class);
            SPUtils.put(this, "regtype", "8");
            intent.putExtra("regtype","8");//mpos
        }
        // Only status 4 continues to checkStatu. Statuses 1 and 5 offer a dialog leading to
        // RealNameAutActivity, 2 and 3 only show a toast, and any other value does nothing.
        switch (realNameAuditStatus) {
            case 1:
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle("尚未开通实名认证").setMessage("为确保用户资金安全，在发起或参与交易之前需要进行实名认证，是否现在去认证？").setNegativeButton("以后再说", null).setPositiveButton("说去就去", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ChooseRegTypeActivity.this, RealNameAutActivity.class);
                        startActivity(intent);
                    }
                }).create();
                dialog.show();
                break;
            case 2:
                ToastUtils.showToast(this, "您提交的实名认证信息正在审核中，请耐心等待！",0);
                break;
            case 3:
                ToastUtils.showToast(this, "您提交的实名认证信息正在审核中，请耐心等待！",0);
                break;
            case 4:
                checkStatu(intent);
                break;
            case 5:
                showVerifyIdentityDialog();
                break;
        }
    }

    /**
     * Second step for a verified user: asks the server whether a registration already exists, then
     * opens intent1 through analyzeIsReOverJson. The blocking dialog cannot be dismissed by
     * touching outside it, so the user waits for either callback, and both callbacks cancel it.
     */
    private void checkStatu(final Intent intent1) {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        final CustomProgressDialog dialog = CustomProgressDialog.createProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在加载,请稍后...");
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        // Only the Cookie header is sent; unlike judgeVerifyStatu, no version parameter is added.
        MyStringRequest request = new MyStringRequest(Request.Method.POST, map, "https://app.pay-vendor.example/core/funcs/moma/newmerchant/act/newmerchantact/checkregnewmerchant.act;", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.cancel();
                Log.d("123", "judgeIsregist: " + response);
                analyzeIsReOverJson(response,intent1);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("123", "onErrorResponse: " + error);
                dialog.cancel();
                ToastUtils.showToast(ChooseRegTypeActivity.this, "加载失败,请检查网络设置", Toast.LENGTH_SHORT);
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * 获取是否注册的json
     *
     * @param response
     */
    public void analyzeIsReOverJson(String response, Intent targetIntent) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            Tools.judgeRtState(rtState, this, this);
            // rtState 1 starts a fresh registration by resetting step and regid to 0 before
            // opening the screen.
            if (rtState == 1) {
                SPUtils.put(this, "step", 0);
                SPUtils.put(this, "regid", 0);
                startActivity(targetIntent);
            }
            // rtState 0 carries saved progress in rtData, which is stored before the screen opens
            // so the screen can resume from it. Any state other than 0 or 1 opens nothing.
            if (rtState == 0) {
                JSONObject rtData = jsonObject.optJSONObject("rtData");
                int regId = rtData.optInt("regId");
                int regType = rtData.optInt("macType");
                int step = rtData.optInt("step");
                int agentid = rtData.optInt("agentId");
                SPUtils.put(this, "step", step);
                SPUtils.put(this, "regid", regId);
                // macType is stored as a string, replacing the "8" written in analyzeJson for the
                // card-reader option. For example, a macType of 5 is saved as "5".
                SPUtils.put(this, "regtype", regType + "");
                SPUtils.put(this, "agentid", agentid);
                startActivity(targetIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "加载失败,请稍后重试", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 提示用户实名认证失败
     */
    private void showVerifyIdentityDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("实名认证").setMessage("您提交的实名认证信息认证失败，是否查看失败原因后重新提交申请。").setNegativeButton("以后再说", null).setPositiveButton("查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ChooseRegTypeActivity.this, RealNameAutActivity.class);
                startActivity(intent);
            }
        }).create();
        dialog.show();
    }

    /**
     * One handler serves all four bound views; the back image only finishes the activity.
     */
    @OnClick({R.id.iv_back, R.id.iv_mpos, R.id.iv_tra, R.id.iv_nocard})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_mpos:
                judgeVerifyStatu(MPOS);
                break;
            case R.id.iv_tra:
                popuDialog();
                break;
            case R.id.iv_nocard:
                judgeVerifyStatu(NONECARD);
                break;
        }
    }

    /**
     * Shows a full-screen popup over the current window; tapping anywhere on its root view or its
     * button dismisses it.
     */
    private void popuDialog() {
        View popuView = LayoutInflater.from(this).inflate(R.layout.ppw_trepos,null);
        final PopupWindow window = new PopupWindow(popuView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // Setting a background drawable lets the outside-touch and focus settings dismiss the
        // popup on touch and the back key.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAtLocation(popuView, Gravity.CENTER,0,0);
        popuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window.isShowing()){
                    window.dismiss();
                }
            }
        });
        Button btn_revise = (Button) popuView.findViewById(R.id.btn_revise);
        btn_revise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }
}
