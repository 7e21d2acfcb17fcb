/*
 * Screen that opens a game page and a draw page, and shares one invite link through four platforms
 * or a QR code screen. onCreate binds the views and runs init, which starts the sharing SDK and
 * builds the invite query from the stored user id encrypted with AES. Every share case and the QR
 * screen append that string, so init must run before any click. The game entry posts to the server
 * with the session cookie, parses the JSON reply and opens RollPicClickActivity with the returned
 * URL, while the draw entry builds a signed URL locally and opens the same activity.
 */
package com.veltavex.shanghutong.activity.home.disportenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.activity.noncardpay.QRCodeActivity;
import com.veltavex.shanghutong.utils.AESUtil;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DisportCenterActivity extends BaseActivity {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.rela_safe)
    RelativeLayout relaSafe;
    @BindView(R.id.rela_yiyuan)
    RelativeLayout relaYiyuan;
    //分享地址的邀请参数
    private String invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disportcenter);
        // bind must come after setContentView, or the required views cannot be found and binding
        // fails.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        //初始化分享工具
        ShareSDK.initSDK(this);
        // The plaintext is "U," plus the stored user id, so id 42 gives "U,42". It is encrypted
        // with AESUtil.HMACKEY and prefixed with "invite=" so it can go straight after the "?" of
        // each share URL.
        String u = "U," +SPUtils.get(this, "userid","");
        invite = "invite="+AESUtil.encrypt(u, AESUtil.HMACKEY);
        Log.d("45","footer " + invite);
    }

    /**
     * These eight ids are the ones the generated binder wires; a new button needs its id here and
     * a case in the switch.
     */
    @OnClick({ R.id.image_back,R.id.rela_safe,R.id.rela_yiyuan, R.id.ll_qq,
            R.id.ll_weichat, R.id.ll_moment, R.id.ll_blog, R.id.ll_qrcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;

            case R.id.rela_safe:
                goToGame();
                break;
            case R.id.rela_yiyuan:
                Intent intent4 = new Intent(this, RollPicClickActivity.class);
                intent4.putExtra("title", "一元夺宝");
                // SPUtils.get returns Object, so the cast assumes both values were stored as
                // strings; absent keys give "".
                String s1 = (String) SPUtils.get(this, "userid", "");
                String s2 = (String) SPUtils.get(this, "mobilephone", "");
                // The MD5 covers unionid, storeid, caseid (user id) and username (phone), then a
                // fixed suffix. For user id 42 and phone 100 it hashes
                // "unionid=8011&storeid=&caseid=42&username=100" plus the suffix, and the URL
                // below must carry the same values in that form.
                String sign =Tools.getMD5("unionid=8011&storeid=&caseid="+s1+"&username="+s2+"SIGN_KEY_PLACEHOLDER");
                intent4.putExtra("url","http://draw.example/app/index.php?i=5&c=entry&unionid=8011&storeid=&caseid="+s1+"&username="+s2+"&mobile="+s2+"&sign="+sign+"&do=index&m=weliam_indiana");
                startActivity(intent4);
                break;

            case R.id.ll_weichat:
                /** 这个对象用户装载要分享的信息 */
                Wechat.ShareParams wechatFriendSp = new Wechat.ShareParams();
                // 设置分享的显示类型，分享图文，设置成Platform.SHARE_IMAGE即可分享图片
                wechatFriendSp.setShareType(Platform.SHARE_WEBPAGE);
                // 设置要分享的内容的标题
                wechatFriendSp.setTitle("免费iphone 7, 游戏来换！");
                // 设置要分享的内容
                wechatFriendSp.setText("量子卫星都上天了，游戏兑换了个iphone 7，根本不算什么~");
                // 设置缩略图的url
                wechatFriendSp.setImageUrl("http://www.sharehub.example/app/share_yule.png");
                // The same invite link goes into setSiteUrl, setUrl and setTitleUrl, so every link
                // field the platform may read gets it.
                wechatFriendSp.setSiteUrl("http://appweb.sharehub.example/appweb/share/mobile/yulezhongxin?" + invite);
                // 要分享的链接
                wechatFriendSp.setUrl("http://appweb.sharehub.example/appweb/share/mobile/yulezhongxin?" + invite);
                //titleUrl是标题的网络链接
                wechatFriendSp.setTitleUrl("http://appweb.sharehub.example/appweb/share/mobile/yulezhongxin?" + invite);
// 设置分享事件回调
// 初始化Platform,传入微信平台的标识
                Platform wechatFriendPlatform = ShareSDK.getPlatform(Wechat.NAME);
// 注册分享回调
                wechatFriendPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // String.valueOf turns a null message into the text "null", so Log.d never
                        // receives a null string.
                        Log.d(TAG, String.valueOf(throwable.getMessage()));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
// 执行图文分享
                wechatFriendPlatform.share(wechatFriendSp);
                break;
            // Identical to the Wechat case except that it targets WechatMoments.
            case R.id.ll_moment:
                /** 这个对象用户装载要分享的信息 */
                final WechatMoments.ShareParams wechatMomentsSp = new WechatMoments.ShareParams();
                // 分享类型，既然是分享链接，那么只要这个Platform.SHARE_WEBPAGE就可以了
                wechatMomentsSp.setShareType(Platform.SHARE_WEBPAGE);
                // 设置分享的标题
                wechatMomentsSp.setTitle("免费iphone 7, 游戏来换！");
                // 设置分享的文本
                wechatMomentsSp.setText("量子卫星都上天了，游戏兑换了个iphone 7，根本不算什么~");
                // 设置缩略图的url
                wechatMomentsSp.setImageUrl("http://www.sharehub.example/app/share_yule.png");
                wechatMomentsSp.setSiteUrl("http://appweb.sharehub.example/appweb/share/mobile/yulezhongxin?" + invite);
                // 要分享的链接
                wechatMomentsSp.setUrl("http://appweb.sharehub.example/appweb/share/mobile/yulezhongxin?" + invite);
                //titleUrl是标题的网络链接
                wechatMomentsSp.setTitleUrl("http://appweb.sharehub.example/appweb/share/mobile/yulezhongxin?" + invite);
// 设置分享事件回调
// 初始化Platform,传入微信朋友圈平台的标识
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
// 注册分享回调
                wechatMoments.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d(TAG, String.valueOf(throwable.getMessage()));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                wechatMoments.share(wechatMomentsSp);
                break;
            case R.id.ll_blog:
                // No link fields are set here, so the title, description and invite link are
                // joined into the single text.
                SinaWeibo.ShareParams weiboSP = new SinaWeibo.ShareParams();
                //分享文本
                weiboSP.setText("免费iphone 7, 游戏来换！:量子卫星都上天了，游戏兑换了个iphone 7，根本不算什么~"
                        + "http://appweb.sharehub.example/appweb/share/mobile/yulezhongxin?" + invite);
                //设置缩略图的url
                weiboSP.setImageUrl("http://www.sharehub.example/app/share_yule.png");
                Platform sinaWeiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                //注册回调
                sinaWeiboPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d(TAG, String.valueOf(throwable.getMessage()));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                //分享复文本消息
                sinaWeiboPlatform.share(weiboSP);
                break;
            case R.id.ll_qq:
                // The QQ case sets the same fields as the Wechat cases, but no share type.
                QQ.ShareParams qqSp = new QQ.ShareParams();
                // 设置分享的标题
                qqSp.setTitle("免费iphone 7, 游戏来换！");
                // 设置分享的内容
                qqSp.setText("量子卫星都上天了，游戏兑换了个iphone 7，根本不算什么~");
                // 设置缩略图的url
                qqSp.setImageUrl("http://www.sharehub.example/app/share_yule.png");
                // 设置QQ空间跳转URL
                qqSp.setSiteUrl("http://appweb.sharehub.example/appweb/share/mobile/yulezhongxin?" + invite);
                // 要分享的链接
                qqSp.setUrl("http://appweb.sharehub.example/appweb/share/mobile/yulezhongxin?" + invite);
                //titleUrl是标题的网络链接
                qqSp.setTitleUrl("http://appweb.sharehub.example/appweb/share/mobile/yulezhongxin?" + invite);
// 回调，得到分享结果
                Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                qqPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d(TAG, String.valueOf(throwable.getMessage()));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
// 执行图文分享
                qqPlatform.share(qqSp);
                break;
            case R.id.ll_qrcode:
                // The QR screen receives the same invite URL as the share cases, not a separate
                // link.
                Intent intent3 = new Intent(this, QRCodeActivity.class);
                intent3.putExtra("url", "http://appweb.sharehub.example/appweb/share/mobile/yulezhongxin?" + invite);
                startActivity(intent3);
                break;
        }
    }

    private void goToGame() {
        // The session id stored at login is sent as the JSESSIONID cookie. When none is stored,
        // the cookie value is empty.
        final String sessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + sessionid);

        // The app's version code is appended as the ver query parameter; the body is a form post.
        MyStringRequest gameRequest = new MyStringRequest(Request.Method.POST, headers, "https://app.sharehub.example/funcs/" +
                "vabs/pingangame/getpingangameurl.act;?ver="+Tools.getVersionCode(this), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("123", "onResponse: "+response);
                // Volley delivers responses on the main thread, so analyzeGameJson may start an
                // activity directly.
                analyzeGameJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, whether network or HTTP, ends in this one generic toast, and
                // no screen opens.
                ToastUtils.showToast(DisportCenterActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("platform", "ANDROID");
                return params;
            }
        };
        mRequestQueue.add(gameRequest);
    }

    private void analyzeGameJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optInt yields 0 when rtState is missing or not a number, so such a reply takes the
            // success path.
            int rtState = json.optInt("rtState");
            String rtMsrg = json.optString("rtMsrg");
            if (rtState == 0) {
                // optString gives "" when rtData is missing, and that empty string is passed on as
                // the url.
                String url = json.optString("rtData");
                Intent intent2 = new Intent(this, RollPicClickActivity.class);
                intent2.putExtra("title", "平安游戏");
                intent2.putExtra("url", url);
                startActivity(intent2);
            } else if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
