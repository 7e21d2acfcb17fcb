/*
 * Home screen for the no-card payment business. On every resume it asks the server whether the
 * merchant has opened the service, shows or hides the open button accordingly, and records the
 * answer in isOpen. Three action buttons store a code in btnStatu and then request the user's
 * real-name verification status; analyzeJson combines that status with btnStatu and isOpen to pick
 * the next screen or dialog. The share items append an invite query, built once in init from the
 * encrypted user id, to the share link sent to QQ, WeChat, Moments, Weibo or the QR code screen.
 * Both requests send the stored session id as a JSESSIONID cookie through mRequestQueue.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.activity.my.realnameaut.RealNameAutActivity;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.AESUtil;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无卡首页
 */

public class NoneCardMainActivity extends BaseActivity
{
    /**
     * These values match the codes onClick writes into btnStatu, though onClick and analyzeJson
     * use the literals 1, 2 and 3 directly.
     */
    public final int NONECARD = 1;
    public final int MYSELF = 2;
    public final int OPEN = 3;

    /**
     * Filled in by ButterKnife.bind in onCreate; analyze shows it only while the server reports
     * the service as not opened.
     */
    @BindView(R.id.anm_tv_open)
    TextView anmTvOpen;
    private PopupWindow popupWindow;
    /**
     * 是否开通过无卡业务
     */
    private boolean isOpen;

    /**
     * Written by onClick just before judgeVerifyStatu and read later in analyzeJson when the
     * response arrives, so if two requests are pending, the last button pressed decides the route
     * for both.
     */
    private int btnStatu; //无卡:1     自有:2    立即开通:3
    /**
     * Query fragment appended to every share link; built once in init and reused by all share
     * cases in onClick.
     */
    private String invite;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonecard_main1);
        // Binding must run before init and before any response handler touches anmTvOpen.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, not just in onCreate, so returning from the opening flow refreshes
        // isOpen and the button.
        checkOpen();
    }

    private void init()
    {
        //初始化分享
         ShareSDK.initSDK(this);
        // The user id comes from the SPUtils preferences. For example, id 123 gives shareStr
        // "U,123", which is encrypted with AESUtil under AESUtil.HMACKEY and prefixed with
        // "invite=".
        Object userid = SPUtils.get(NoneCardMainActivity.this, "userid", "");

        String shareStr = "U," + userid;
        invite = "invite=" + AESUtil.encrypt(shareStr, AESUtil.HMACKEY);
        Log.d("45", "footer " + invite);
    }

    //检查是否开通无卡支付
    private void checkOpen()
    {
        // The saved session id goes in a Cookie header so the server can link the request to the
        // logged-in merchant.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<String,String>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST, append, "https://app.shoppay.example/core/funcs/nocd/merchantinfo/checkMerchantPayCompany.act;?ver="+ versionCode,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.d(TAG, "getInfoBefore: " + response);
                        // Volley delivers responses on the main thread, so analyze can change
                        // anmTvOpen directly.
                        analyze(response);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On a network failure isOpen keeps its previous value, which is false until a
                // successful check.
                ToastUtils.showToast(NoneCardMainActivity.this, "加载失败，请检查网络设置，或稍后再试", Toast.LENGTH_SHORT);
                if (!TextUtils.isEmpty(error.getMessage())) {
                    Log.e(TAG, error.getMessage());
                }
            }
        });

        mRequestQueue.add(request);
    }

    //解析json数据
    private void analyze(String response)
    {
        int rtState;
        String rtMsrg;

        try
        {
            JSONObject jsonObject = new JSONObject(response);

            // optInt returns 0 for a missing key, so a body without rtState follows the same path
            // as state 0.
            rtState = jsonObject.optInt("rtState");
            rtMsrg = jsonObject.optString("rtMsrg");

            // Every state is passed to Tools.judgeRtState first; only state 0 goes on to read
            // rtData here.
            Tools.judgeRtState(rtState, NoneCardMainActivity.this, NoneCardMainActivity.this);
            if (rtState == 0)
            {
                JSONObject rtData = jsonObject.optJSONObject("rtData");
                // isOpen 0 shows the open button and clears the flag, and 1 hides it and sets the
                // flag; any other value leaves both as they were.
                int isOpen = rtData.optInt("isOpen");
                if (isOpen == 0)
                {
                    anmTvOpen.setVisibility(View.VISIBLE);
                    this.isOpen = false;
                } else if (isOpen == 1)
                {
                    anmTvOpen.setVisibility(View.GONE);
                    this.isOpen = true;
                }
            }
        } catch (JSONException e)
        {
            // A malformed body is only logged, leaving the button and flag unchanged.
            e.printStackTrace();
        }
    }

    /**
     * These ids must match the ones the view binder attaches listeners to, or a click would reach
     * no case.
     */
    @OnClick({R.id.anm_back, R.id.anm_tv_open, R.id.anm_btn_self, R.id.anm_btn_nocard, R.id.ll_qq,
              R.id.ll_weichat, R.id.ll_moment, R.id.ll_blog, R.id.ll_qrcode, R.id.tv_rule})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.anm_back: //返回
                finish();
                break;

            case R.id.anm_tv_open://开通无卡支付
                // Code 3 (open), like 2 (self) and 1 (no-card) below, is only acted on once the
                // verification status comes back in analyzeJson.
                btnStatu = 3;
                judgeVerifyStatu();
                break;

            case R.id.anm_btn_self:
                btnStatu = 2;
                judgeVerifyStatu();
                break;

            case R.id.anm_btn_nocard:
                btnStatu = 1;
                judgeVerifyStatu();
                break;

            case R.id.ll_qq://QQ
                // QQ receives the same invite link as site URL, URL and title URL, together with a
                // fixed title, text and image.
                QQ.ShareParams qq= new QQ.ShareParams();
                qq.setTitle("乐卡通提额利器");
                qq.setText("想提额就点，别说我不够意思。告别低额信用卡，NOW！");
                qq.setImageUrl("http://www.shoppay.example/app/app_share.png");
                qq.setSiteUrl("http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);
                qq.setUrl("http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);

                qq.setTitleUrl("http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);

                Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                // The listener only logs errors; completion and cancel are ignored, so the user
                // gets no in-app confirmation.
                qqPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d(TAG,"onError: " + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                qqPlatform.share(qq);
                break;

            case R.id.ll_weichat://微信
                Wechat.ShareParams wechat= new Wechat.ShareParams();
                // SHARE_WEBPAGE makes WeChat send a link card pointing at the invite URL instead
                // of plain text.
                wechat.setShareType(Platform.SHARE_WEBPAGE);
                wechat.setTitle("乐卡通提额利器");
                wechat.setText("想提额就点，别说我不够意思。告别低额信用卡，NOW！");
                wechat.setImageUrl("http://www.shoppay.example/app/app_share.png");
                wechat.setSiteUrl("http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);
                wechat.setUrl("http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);

                wechat.setTitleUrl("http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);

                Platform weichatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                weichatPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d(TAG,"onError: " + throwable.getMessage());

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                weichatPlatform.share(wechat);
                break;

            // Moments uses the same webpage share as the WeChat case, only through the
            // WechatMoments platform.
            case R.id.ll_moment://朋友圈
                WechatMoments.ShareParams wechatMoments= new WechatMoments.ShareParams();
                wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
                wechatMoments.setTitle("乐卡通提额利器");
                wechatMoments.setText("想提额就点，别说我不够意思。告别低额信用卡，NOW！");
                wechatMoments.setImageUrl("http://www.shoppay.example/app/app_share.png");
                wechatMoments.setSiteUrl("http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);
                wechatMoments.setUrl("http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);

                wechatMoments.setTitleUrl("http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);

                Platform wechatMomentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMomentsPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d(TAG,"onError: " + throwable.getMessage());

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                wechatMomentsPlatform.share(wechatMoments);
                break;

            case R.id.ll_blog://微博
                SinaWeibo.ShareParams sinaWeibo= new SinaWeibo.ShareParams();
                // Weibo gets only text and an image, so the invite link is placed at the end of
                // the text itself.
                sinaWeibo.setText("乐卡通提额利器:想提额就点，别说我不够意思。告别低额信用卡，NOW！http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);
                sinaWeibo.setImageUrl("http://www.shoppay.example/app/app_share.png");
                Platform sinaWeiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                sinaWeiboPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d(TAG,"onError: " + throwable.getMessage());

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                sinaWeiboPlatform.share(sinaWeibo);
                break;

            case R.id.ll_qrcode://二维码
               // The QR screen gets the full invite link under the "url" extra.
               Intent intent=new Intent(NoneCardMainActivity.this,QRCodeActivity.class);
               intent.putExtra("url","http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);
               startActivity(intent);
                break;

            case R.id.tv_rule://分润规则
                // The rule page is opened through RollPicClickActivity with its address and title
                // passed as extras.
                Intent intent01 = new Intent(NoneCardMainActivity.this, RollPicClickActivity.class);
                intent01.putExtra("url","http://www.shoppay.example/app/redpacket/activity-rules.html");
                intent01.putExtra("title","分润规则");
                startActivity(intent01);
                 break;

            default:
                break;
        }
    }

    private void judgeVerifyStatu()
    {
        // Created before the request; the error listener cancels it.
        final CustomProgressDialog customProgressDialog = CustomProgressDialog.createProgressDialog(NoneCardMainActivity.this);

        String jsessionid = (String) SPUtils.get(NoneCardMainActivity.this, "jsessionid", "");
        Map<String, String> append = new HashMap<String, String>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        // Unlike checkOpen, the version here comes from Tools.getVersionCode.
        MyStringRequest request = new MyStringRequest(Request.Method.POST, append, "https://app.shoppay.example/core/funcs/moma/realnameinfo/act/realnameinfoact/checkRealNameStatus.act;?ver="+ Tools.getVersionCode(NoneCardMainActivity.this),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String s)
                    {
                        try
                        {
                            Log.d(TAG, s);
                            // analyzeJson throws JSONException for an unparsable body; it is
                            // caught and logged here, so nothing happens on screen.
                            analyzeJson(s);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                customProgressDialog.cancel();
                ToastUtils.showToast(NoneCardMainActivity.this, "加载失败,请检查网络设置", Toast.LENGTH_SHORT);
            }
        });

        mRequestQueue.add(request);
    }

    private void analyzeJson(String s) throws JSONException
    {
        int rtState;
        String rtMsrg;
        int realNameAuditStatus;

        JSONObject jsonObject = new JSONObject(s);

        rtState = jsonObject.optInt("rtState");
        rtMsrg = jsonObject.optString("rtMsrg");

        // Unlike analyze, this does not stop on a non-zero state: it reads rtData after calling
        // judgeRtState in every case.
        Tools.judgeRtState(rtState, NoneCardMainActivity.this, NoneCardMainActivity.this);

        JSONObject rtData = jsonObject.optJSONObject("rtData");
        realNameAuditStatus = rtData.optInt("realNameAuditStatus");
        // The audit status is stored in preferences under "realNameAuditStatus" so it can be read
        // later through SPUtils.
        SPUtils.put(NoneCardMainActivity.this, "realNameAuditStatus", realNameAuditStatus);

        SoftReference<NoneCardMainActivity> softReference = new SoftReference<NoneCardMainActivity>(NoneCardMainActivity.this);
        Intent intent = new Intent(softReference.get(), NoneCardMainActivity.class);

        // Status 1 offers verification, 2 and 3 show the same pending toast, 4 routes by btnStatu,
        // 5 offers to review a rejection, and any other value does nothing.
        switch (realNameAuditStatus)
        {
            case 1:// 1未进行实名认证
                AlertDialog alertDialog = new AlertDialog.Builder(NoneCardMainActivity.this).setTitle("尚未开通实名认证").setMessage("为确保用户资金安全，在发起或参与交易之前需要进行实名认证，是否现在去认证？").setNegativeButton("以后再说", null).setPositiveButton("同意", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(NoneCardMainActivity.this, RealNameAutActivity.class);
                        startActivity(intent);
                    }
                }).create();
                alertDialog.show();
                break;

            case 2:// 2待审核
                ToastUtils.showToast(NoneCardMainActivity.this, "您提交的实名认证信息正在审核中，请耐心等待！", Toast.LENGTH_SHORT);
                break;

            case 3:
                ToastUtils.showToast(NoneCardMainActivity.this, "您提交的实名认证信息正在审核中，请耐心等待！", Toast.LENGTH_SHORT);
                break;

            case 4:// 4已通过审核
                // Codes 1 and 2 differ only in the "source" value saved ("D" or "B"). For example,
                // code 2 with isOpen false saves "B", shows the not-opened toast and opens
                // NoneCardSecondActivity; with isOpen true it opens NoneCardPayActivity.
                if(btnStatu == 1)
                {
                    SPUtils.put(NoneCardMainActivity.this,"source","D");
                    if(isOpen)
                    {
                        intent2Activity(NoneCardPayActivity.class);
                    }else
                    {
                        ToastUtils.showToast(NoneCardMainActivity.this,"您尚未开通无卡支付业务，请先申请开通",Toast.LENGTH_SHORT);
                        intent2Activity(NoneCardSecondActivity.class);
                    }
                }else if(btnStatu == 2)
                {
                    SPUtils.put(NoneCardMainActivity.this,"source","B");
                    if (isOpen)
                    {
                        intent2Activity(NoneCardPayActivity.class);
                    }else
                    {
                        ToastUtils.showToast(NoneCardMainActivity.this,"您尚未开通无卡支付业务，请先申请开通",Toast.LENGTH_SHORT);
                        intent2Activity(NoneCardSecondActivity.class);
                    }
                }else if(btnStatu == 3)
                {
                    // The open button goes straight to the opening screen whatever isOpen is, and
                    // finishes this screen so Back does not return to it.
                    intent2Activity(NoneCardSecondActivity.class);
                    finish();
                }
                break;

            case 5:
                // Status 5 is the rejected case, handled by a dialog that leads to the
                // verification screen.
                showVerifyIdentityDialog();
                break;
        }
    }

    private void showVerifyIdentityDialog()
    {
        // The null negative listener just dismisses the dialog; only the positive button opens
        // RealNameAutActivity.
        AlertDialog alertDialog = new AlertDialog.Builder(NoneCardMainActivity.this).setTitle("实名认证").setMessage("您提交的实名认证未通过，是否查看失败原因后重新提交申请。").setNegativeButton("以后再说", null).setPositiveButton("查看", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent(NoneCardMainActivity.this, RealNameAutActivity.class);
                startActivity(intent);
            }
        }).create();
        alertDialog.show();
    }

    // 弹出分享窗口
    private void showShare() {
        // Builds its own local invite the same way init does, then shows the library's combined
        // share UI instead of sharing to one platform directly.
        Object userid = SPUtils.get(NoneCardMainActivity.this, "userid", "");

        String shareStr = "U," + userid;
        String invite = "invite=" + AESUtil.encrypt(shareStr, AESUtil.HMACKEY);
        Log.d("45", "footer " + invite);

        ShareSDK.initSDK(this);
        // OnekeyShare collects the title, text, image, links and site name set below and shows
        // them in one share dialog when show is called.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("乐卡通提额利器");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);
        // text是分享文本
        oks.setText("想提额就点，别说我不够意思。告别低额信用卡，NOW！");
        oks.setImageUrl("http://www.shoppay.example/app/app_share.png");
        oks.setUrl("http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://appweb.shoppay.example/appweb/share/mobile/wkzftk?" + invite);

        // 启动分享GUI
        oks.show(this);
    }

}
