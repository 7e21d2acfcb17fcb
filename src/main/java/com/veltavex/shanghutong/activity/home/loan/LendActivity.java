/*
 * Shows a loan promotion screen. On creation it binds views, starts ShareSDK, builds an encrypted
 * invite query string from the stored user id and loads two banner images. Tapping a share row
 * sends the same promotional link, carrying that invite string, to WeChat, WeChat Moments, Sina
 * Weibo or QQ, or opens a QR code screen for it. One banner opens LoanMainActivity; the other
 * posts the saved session cookie to the server and, on a success reply, opens KaKaLoanActivity
 * with the returned URL. getInfo and analyzeJson query the user's merchant list, set
 * isOpenMerchant when a card-type entry exists, and then either ask the user to register or go on
 * to that same request.
 */
package com.veltavex.shanghutong.activity.home.loan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.home.mposopen.MposRegistActivity;
import com.veltavex.shanghutong.activity.noncardpay.QRCodeActivity;
import com.veltavex.shanghutong.activity.pingan.LoanMainActivity;
import com.veltavex.shanghutong.utils.AESUtil;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mRequestQueue, TAG and versionCode are not declared here and come from BaseActivity.
 */
public class LendActivity extends BaseActivity {

    @BindView(R.id.al_back1)
    ImageView alBack1;
    @BindView(R.id.iv_kakalond)
    ImageView ivKakalond;
    @BindView(R.id.iv_safeloan)
    ImageView ivSafeloan;
    /**
     * Set in init and reused by displayImage, so init must run before any image load.
     */
    private ImageLoader imageLoader;
    /**
     * Holds "invite=" followed by the ciphertext and is appended to every shared link and the QR
     * code URL; it is built once in init, so it reflects the user id saved at creation time.
     */
    private String invite;
    /**
     * Starts false and is only ever switched to true, in analyzeJson when a card entry is found.
     */
    private boolean isOpenMerchant = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lend);
        // Must follow setContentView, because every bound view is required and is looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Has to run before any ShareSDK.getPlatform call in onClick.
        ShareSDK.initSDK(this); //分享初始化
        // SPUtils.get returns the saved user id or the default; for example, user id 1001 gives
        // the plain text "U,1001".
        String info = "U," + SPUtils.get(this, "userid", "");
        // Encrypted with AESUtil.HMACKEY; the resulting text becomes the value of the invite
        // parameter.
        invite = "invite=" + AESUtil.encrypt(info, AESUtil.HMACKEY);
        Log.d("45", "footer " + invite);

        imageLoader = ImageLoader.getInstance();
        // 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        // 初始化ImageLoader
        imageLoader.init(config);
        // Must follow imageLoader.init, since Universal Image Loader refuses to display images
        // before it is initialised.
        displayImage();
    }

    private void displayImage() {
        // Loads both banners asynchronously into the bound ImageViews, which also serve as the two
        // loan buttons in onClick.
        imageLoader.displayImage("http://www.shop-service.example/app/generalize_activity/lan_list_img_kakadai.png", ivKakalond);
        imageLoader.displayImage("http://www.shop-service.example/app/generalize_activity/lan_list_img_pingan.png", ivSafeloan);
    }

    /**
     * Every listed view's click reaches this one method, which dispatches on the view id; ids not
     * handled below fall through to the empty default.
     */
    @OnClick({R.id.al_back1,R.id.ll_qq, R.id.ll_weichat, R.id.ll_moment, R.id.ll_blog,R.id.ll_qrcode, R.id.iv_kakalond, R.id.iv_safeloan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.al_back1:
                finish();
                break;
            case R.id.ll_weichat:
                // The WeChat, Moments and QQ cases set the same title, text, image and invite link
                // and differ only in the ShareParams type and the platform, so a wording change
                // must be made in each.
                Wechat.ShareParams wsp = new Wechat.ShareParams();
                wsp.setShareType(Platform.SHARE_WEBPAGE);//非常重要：一定要设置分享属性
                wsp.setTitle("极速下款，代还信用卡");  //分享的标题
                wsp.setText("小额“贷”还信用卡，银行渠道，放款迅速，快来点我吧");   //分享的文本
                wsp.setImageUrl("http://www.shop-service.example/app/share_daikuan.png");//网络图片rul
                wsp.setSiteUrl("http://appweb.shop-service.example/appweb/share/mobile/xinyongdai?" + invite);
                wsp.setUrl("http://appweb.shop-service.example/appweb/share/mobile/xinyongdai?" + invite);//网友点进链接后，可以看到分享的详情
                wsp.setTitleUrl("http://appweb.shop-service.example/appweb/share/mobile/xinyongdai?" + invite);  //标题的超链接
                final Platform weichat = ShareSDK.getPlatform(Wechat.NAME);
                // Only share errors are logged; success and cancel callbacks do nothing, so the
                // user gets no confirmation from this screen.
                weichat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d(TAG, "onError: " + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                weichat.share(wsp);
                break;
            case R.id.ll_moment:
                WechatMoments.ShareParams msp = new WechatMoments.ShareParams();
                msp.setShareType(Platform.SHARE_WEBPAGE);//非常重要：一定要设置分享属性
                msp.setTitle("极速下款，代还信用卡");  //分享的标题
                msp.setText("小额“贷”还信用卡，银行渠道，放款迅速，快来点我吧");   //分享的文本
                msp.setImageUrl("http://www.shop-service.example/app/share_daikuan.png");//网络图片rul
                msp.setSiteUrl("http://appweb.shop-service.example/appweb/share/mobile/xinyongdai?" + invite);
                msp.setUrl("http://appweb.shop-service.example/appweb/share/mobile/xinyongdai?" + invite);//网友点进链接后，可以看到分享的详情
                msp.setTitleUrl("http://appweb.shop-service.example/appweb/share/mobile/xinyongdai?" + invite);  //标题的超链接
                final Platform moment = ShareSDK.getPlatform(WechatMoments.NAME);
                moment.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d(TAG, "onError: " + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                moment.share(msp);
                break;
            case R.id.ll_blog:
                // Weibo gets no title or URL fields; the invite link is appended to the text
                // itself, so it appears in the post body.
                SinaWeibo.ShareParams wbsp = new SinaWeibo.ShareParams();
                wbsp.setText("极速下款，代还信用卡:小额“贷”还信用卡，银行渠道，放款迅速，快来点我吧！" + "http://appweb.shop-service.example/appweb/share/mobile/xinyongdai?" + invite);   //分享的文本
                wbsp.setImageUrl("http://www.shop-service.example/app/share_daikuan.png");//网络图片rul
                final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d(TAG, "onError: " + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                weibo.share(wbsp);
                break;
            case R.id.ll_qq:
                // Unlike the WeChat cases, no share type is set for QQ; only the title, text,
                // image and links are filled in.
                QQ.ShareParams sp = new QQ.ShareParams();
                sp.setTitle("极速下款，代还信用卡");  //分享的标题
                sp.setText("小额“贷”还信用卡，银行渠道，放款迅速，快来点我吧");   //分享的文本
                sp.setImageUrl("http://www.shop-service.example/app/share_daikuan.png");//网络图片rul
                sp.setSiteUrl("http://appweb.shop-service.example/appweb/share/mobile/xinyongdai?" + invite);
                sp.setUrl("http://appweb.shop-service.example/appweb/share/mobile/xinyongdai?" + invite);//网友点进链接后，可以看到分享的详情
                sp.setTitleUrl("http://appweb.shop-service.example/appweb/share/mobile/xinyongdai?" + invite);  //标题的超链接
                final Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d(TAG, "onError: " + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                qq.share(sp);
                break;
            case R.id.ll_qrcode:
                // QRCodeActivity receives the full invite link as its url extra.
                Intent intent = new Intent(this, QRCodeActivity.class);
                intent.putExtra("url","http://appweb.shop-service.example/appweb/share/mobile/xinyongdai?" + invite);
                startActivity(intent);
                break;
            case R.id.iv_kakalond://调整到卡卡贷界面
                // No screen opens here directly: goToGame first asks the server, and navigation
                // happens only in analyzeGameJson on a success reply.
                goToGame();
                break;
            case R.id.iv_safeloan:
                Intent intenl = new Intent(this, LoanMainActivity.class);
                startActivity(intenl);
                break;
            default:
                break;
        }
    }

    /**
     * 开通卡卡贷
     */
    private void goToGame() {
        // The stored session id is sent as a Cookie entry so the server can tie the request to the
        // logged-in user.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        // The cookie map is passed to MyStringRequest together with the URL and both callbacks,
        // while getParams supplies the form field platform=ANDROID.
        MyStringRequest request = new MyStringRequest(Request.Method.POST, append, "https://app.shop-service.example/core/funcs/vabs/kakaloan/addKakaLoan.act", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("123", "onResponse: " + response);
                analyzeGameJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout or an HTTP error status, shows this same
                // generic toast.
                ToastUtils.showToast(LendActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("platform", "ANDROID");
                return map;
            }
        };

        // The request runs asynchronously; the listeners above fire only once Volley delivers a
        // result.
        mRequestQueue.add(request);
    }

    private void analyzeGameJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when rtState is absent or not a number, so such a reply takes the
            // success path.
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            if (rtState == 0) {
                String url = jsonObject.optString("rtData");
                Intent intent = new Intent(LendActivity.this, KaKaLoanActivity.class);
                intent.putExtra("title","诺信营行信用贷");
                try {
                    // Rebuilds the string as UTF-8 and then removes every space, so a returned
                    // value such as "a b c" becomes "abc"; the activity starts only if this step
                    // does not throw.
                    String urlstr = new String(url.getBytes(),"utf-8");
                    Log.i("123", "nwewurl :" + urlstr.replace(" ", ""));
                    intent.putExtra("url", urlstr.replace(" ", ""));
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // On a failure state, the user sees a message only when the server supplied a
                // non-empty rtMsrg.
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(LendActivity.this, rtMsrg, Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed as a stack trace; nothing is shown to the user.
            e.printStackTrace();
        }
    }

    /**
     * Requests the user's merchant records. The sign field is the MD5 of "username=" followed by
     * the saved phone number, the same value sent as username; for example, phone 123 signs
     * "username=123".
     */
    private void getInfo() {
        final String userName = (String) SPUtils.get(this, "mobilephone", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + (String) SPUtils.get(this,"jsessionid",""));
        MyStringRequest request = new MyStringRequest(Request.Method.POST, append, "https://app.shop-service.example/core/funcs/moma/appuser/act/appuseract/getmerchantlist.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: ------>12121" + response);
                        analyzeJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("username", userName);
                map.put("oprtype", "cx");
                map.put("mactype", "8");
                map.put("sign", Tools.getMD5("username=" + userName));
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    private void analyzeJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // The reply is processed only when Tools.judgeRtState accepts the state for this
            // activity; otherwise the method does nothing more, not even the toast.
            if (Tools.judgeRtState(rtState, this, this)) {
                if (rtState == 0) {
                    JSONArray jsonArray = jsonObject.optJSONArray("rtData");
                    // A single entry whose custType is "card" is enough: entries of types other
                    // and card set the flag, while entries of type other alone leave it unchanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if(jsonArray.getJSONObject(i).optString("custType").equals("card")){
                            isOpenMerchant = true;
                        }
                    }
                    // Without a card entry, the dialog offers registration through
                    // MposRegistActivity or a plain dismissal; with one, the flow continues
                    // straight into the goToGame request.
                    if(!isOpenMerchant){
                        new AlertDialog.Builder(LendActivity.this)
                                .setMessage("申请开通收款宝业务后再来申请贷款")
                                .setTitle("提示")
                                .setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intenl = new Intent(LendActivity.this, MposRegistActivity.class);
                                        startActivity(intenl);
                                    }
                                })
                                .setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }else {
                        goToGame();
                    }
                }
                // Runs for every accepted state, including success, so the server message is
                // toasted alongside the dialog or the goToGame request.
                ToastUtils.showToast(LendActivity.this, rtMsrg, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
