/*
 * Shows a QR code built from the link passed in the intent's "url" extra, and lets the user share
 * that link to WeChat friends, WeChat Moments, Weibo or QQ through ShareSDK, or copy it to the
 * clipboard. A "more" button opens a full-screen popup with three actions: save the QR image to
 * the gallery behind the storage permission, open the dialer on a service number, or unbind the
 * agent account after the password is entered in a dialog. The password is stored in a field, then
 * read by the Volley request's getParams when the request body is built, and analyzeJson turns the
 * server's JSON reply into a toast and possibly closes the screen. onCreate must read the link
 * before init encodes it.
 */
package com.veltavex.shanghutong.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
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
import com.veltavex.shanghutong.utils.RequestPermissionsUtil;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合伙人分享界面
 */

public class PartherShareActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are nulled again when the
     * generated binder unbinds.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.share_image)
    ImageView shareImage;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.ll_rule)
    LinearLayout llRule;
    @BindView(R.id.ll_weichat)
    LinearLayout llWeichat;
    @BindView(R.id.ll_moment)
    LinearLayout llMoment;
    @BindView(R.id.ll_blog)
    LinearLayout llBlog;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_copy)
    LinearLayout llCopy;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.llyt_root)
    LinearLayout llytRoot;
    /**
     * Serves as the QR content, the link in every share and the copied text; it stays null if the
     * starting intent has no "url" extra.
     */
    private String shareUrl;
    /**
     * A new PopupWindow is assigned on each tap of iv_more, and the popup's listeners dismiss
     * whichever one is current.
     */
    private PopupWindow popupWindow;
    /**
     * Set only when the unbind dialog is confirmed with non-empty text, and read later when Volley
     * builds the request body in getParams.
     */
    private String passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parther_share);
        // Binding must come before init, because init writes the QR bitmap into shareImage.
        ButterKnife.bind(this);
        // receiveData uses the intent field from BaseActivity and has to run before init, which
        // encodes shareUrl.
        receiveData();
        init();
    }

    private void init() {
        // ShareSDK is initialized here so that the getPlatform calls in the share branches of
        // onClick find it ready.
        ShareSDK.initSDK(this);
        // saveImage later reads this same bitmap back out of the view, so the QR code exists only
        // in shareImage and is not stored anywhere else.
        shareImage.setImageBitmap(Tools.createQRImage(shareUrl));
    }

    private void receiveData() {
        shareUrl = intent.getStringExtra("url");
    }

    /**
     * A single handler serves all eight clickable views; the generated binder calls it after
     * debouncing and picks the branch by view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_more, R.id.tv_rule, R.id.ll_weichat, R.id.ll_moment, R.id.ll_blog, R.id.ll_qq, R.id.ll_copy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_rule:
                Intent ruleIntent = new Intent(this, RollPicClickActivity.class);
                ruleIntent.putExtra("title", "合伙人规则");
                ruleIntent.putExtra("url", "http://www.sharepay.example/app/hhrgz/");
                startActivity(ruleIntent);
                break;
            case R.id.ll_weichat:
                Wechat.ShareParams wsp = new Wechat.ShareParams();
                wsp.setShareType(Platform.SHARE_WEBPAGE);//非常重要：一定要设置分享属性
                wsp.setTitle("易付通赚钱宝典");  //分享标题
                wsp.setText("N次方的赚钱法，好友支付你收钱！你，不来赚赚吗？");   //分享文本
                wsp.setImageUrl("http://www.sharepay.example/app/app_share.png");
                // shareUrl is passed as the site link, the page link and the title link alike.
                wsp.setSiteUrl(shareUrl);
                wsp.setUrl(shareUrl);
                wsp.setTitleUrl(shareUrl);
                Platform weichat = ShareSDK.getPlatform(Wechat.NAME);
                // Only errors are logged, while completion and cancel are left empty, so this
                // screen gives the user no feedback on how a share ended.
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
                msp.setTitle("易付通赚钱宝典");  //分享标题
                msp.setText("N次方的赚钱法，好友支付你收钱！你，不来赚赚吗？");   //分享文本
                msp.setImageUrl("http://www.sharepay.example/app/app_share.png");
                msp.setSiteUrl(shareUrl);
                msp.setUrl(shareUrl);
                msp.setTitleUrl(shareUrl);
                Platform moment = ShareSDK.getPlatform(WechatMoments.NAME);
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
                // Weibo sets no title and no share type; instead the link is appended to the end
                // of the text, so the post carries the link as plain text.
                SinaWeibo.ShareParams wbsp = new SinaWeibo.ShareParams();
                wbsp.setText("易付通赚钱宝典:N次方的赚钱法，好友支付你收钱！你，不来赚赚吗？"+shareUrl);  //分享文本
                wbsp.setImageUrl("http://www.sharepay.example/app/app_share.png");
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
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
                // QQ sets no share type, unlike the two WeChat branches, and passes shareUrl as
                // its link fields.
                QQ.ShareParams sp = new QQ.ShareParams();
                sp.setTitle("易付通赚钱宝典");  //分享标题
                sp.setText("N次方的赚钱法，好友支付你收钱！你，不来赚赚吗？");   //分享文本
                sp.setImageUrl("http://www.sharepay.example/app/app_share.png");
                sp.setSiteUrl(shareUrl);
                sp.setUrl(shareUrl);
                sp.setTitleUrl(shareUrl);
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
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
            case R.id.iv_more:
                // The popup is inflated again on every tap, covers the whole screen, and is shown
                // from the bottom with llytRoot as its anchor.
                View popView = LayoutInflater.from(this).inflate(R.layout.popu_parther, null);
                popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                setListener(popView);
                popupWindow.showAtLocation(llytRoot, Gravity.BOTTOM, 0, 0);

                break;
            case R.id.ll_copy:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Tapping again overwrites the clipboard with the same shareUrl, and the final
                // argument 1 is passed to ToastUtils as the toast duration.
                cm.setText(shareUrl);
                ToastUtils.showToast(this, "分享链接已复制，可以发给朋友们啦", 1);
                break;
        }

    }

    /**
     * Wires the four actions of the popup view that was just inflated; each tap refers to the
     * popupWindow field as it stands at that moment.
     */
    private void setListener(View popView) {
        TextView tvSaveImage = (TextView) popView.findViewById(R.id.tv_save_image);
        TextView tvService = (TextView) popView.findViewById(R.id.tv_service);
        TextView tvRelieve = (TextView) popView.findViewById(R.id.tv_relieve);
        TextView tvCancel = (TextView) popView.findViewById(R.id.tv_cancel);
        tvSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image is saved now when requestPer reports true, otherwise once the
                // permission is granted. In every case the popup closes on this tap.
                final boolean granted = RequestPermissionsUtil.requestPer(PartherShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                if (granted) {
                    saveImage();
                }
                popupWindow.dismiss();
            }
        });
        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed here.
                Uri uri = Uri.parse("tel:4000000000");
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
            }
        });
        tvRelieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the dialog opens, so the dialog appears over the plain
                // screen rather than over the popup.
                popupWindow.dismiss();
                final EditText inputServer = new EditText(PartherShareActivity.this);
                // Combining text class with password variation masks the typed characters.
                inputServer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                AlertDialog.Builder builder = new AlertDialog.Builder(PartherShareActivity.this);
                builder.setTitle("提示").setMessage("请输入代理商账户的密码").setView(inputServer)
                        .setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming means input that is only spaces counts as empty and gets the
                        // toast instead of a request.
                        passWord = inputServer.getText().toString().trim();
                        if (!TextUtils.isEmpty(passWord)) {
                            relieve();
                        } else {
                            ToastUtils.showToast(PartherShareActivity.this, "请输入密码后再试！", 1);
                        }
                    }
                });
                builder.show();

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // RequestPermissionsUtil gets the result first; the save is then decided by this
        // activity's own check.
        RequestPermissionsUtil.onRequestPermissionsResult(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode, permissions, grantResults);
        // Code 1 matches the request code passed to requestPer in the save listener, and only the
        // first result is checked because a single permission was requested.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        }
    }

    private void relieve() {
        // If no session is stored, the default "" yields a header of just "JSESSIONID=", and the
        // server decides how to treat that.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        // The POST carries the session cookie as a header and versionCode in the query string, and
        // its body comes from getParams below.
        MyStringRequest request = new MyStringRequest(Request.Method.POST, append,
                "https://app.sharepay.example/core/funcs/moma/appuser/act/appuseract/unbindAgentToAppUser.act?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: ------>" + response);
                 // Volley delivers this callback on the main thread, so analyzeJson can show
                 // toasts and call finish directly.
                 analyzeJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are logged, and a toast tells the user the unbind did not
                // happen.
                Log.d(TAG, "onErrorResponse: " + volleyError.getMessage());
                ToastUtils.showToast(PartherShareActivity.this, "网络异常，解除绑定失败", 1);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String s = (String) SPUtils.get(PartherShareActivity.this, "mobilephone", "");
                Map<String, String> map = new HashMap<>();
                map.put("password", passWord);
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * Interprets the server reply: rtState and rtMsrg are read with defaults, so a missing key
     * gives 0 or "" rather than an error.
     */
    private void analyzeJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg =jsonObject.optString("rtMsrg");
            // Nothing is shown unless Tools.judgeRtState returns true. Then
            // {"rtState":1,"rtMsrg":"m"} shows "m" and keeps the screen open, while any other
            // state, for example 2, shows the message and closes the activity.
            if (Tools.judgeRtState(rtState,this,this)){
                if (rtState==1){
                    ToastUtils.showToast(this,rtMsrg,Toast.LENGTH_SHORT);
                }else {
                    ToastUtils.showToast(this,rtMsrg,Toast.LENGTH_SHORT);
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called right away when the permission is already held, or from onRequestPermissionsResult
     * once it is granted.
     */
    public void saveImage() {
        File appDir = new File("/sdcard/Pictures");
        // The result of mkdirs is not checked; the image itself is written through MediaStore, not
        // into this directory.
        appDir.mkdirs();
        // The cast holds because init filled shareImage with setImageBitmap, which wraps the
        // bitmap in a BitmapDrawable.
        BitmapDrawable bd = (BitmapDrawable) shareImage.getDrawable();
        Bitmap bmp = bd.getBitmap();
        // insertImage returns the new image's content URI as a string, or null when the insert
        // fails, which the next check handles.
        String uri = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "二维码", "");
        if (uri == null) {
            ToastUtils.showToast(this, "图片保存失败", Toast.LENGTH_SHORT);
            return;
        }
        // The content URI is turned into a file path so that a media scan broadcast for that file
        // can be sent before the success toast.
        String path = Tools.getFilePathByContentResolver(this, Uri.parse(uri));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        sendBroadcast(intent);
        ToastUtils.showToast(this, "图片保存成功", Toast.LENGTH_SHORT);

    }

}
