/*
 * Shows a web page named by the launching intent and lets the page's script open a ShareSDK
 * OnekeyShare sheet. onCreate reads the title, url and type extras, wires the views and WebView
 * clients, applies settings, then loads the url. The view clients drive one progress bar, and the
 * back key walks WebView history before leaving the screen. Page script calls share on the object
 * registered as "obj"; the type field then picks the registration invite share or the no-card
 * limit share, and both carry an encrypted invite code built from the stored user id.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.AESUtil;
import com.veltavex.shanghutong.utils.SPUtils;

/**
 *无卡金提分享
 */
public class NoneCardShareActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private CustomProgressDialog customProgressDialog;
    private String title;
    private TextView tv_title;
    private ImageView back;
    private int type;//type为0时分享注册邀请，不是0时分享无卡提额
    private String url;
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roll_pic_click);
        // getInfo must run before init, because init puts title into tv_title, and before
        // getWebInfo, which loads url; settings are applied before the load so the first page
        // already runs with JavaScript on.
        getInfo();
        init();
        setttings();
        getWebInfo();

    }

    private void getWebInfo(){
        webView.loadUrl(url);
    }

    /**
     * 得到传递过来的数据
     */
    private void getInfo(){
        Intent intent = getIntent();
        // Assumes the intent carries extras; with none, getExtras returns null and the getString
        // call below throws, while absent keys just leave title or url null.
        Bundle bundle = intent.getExtras();
        title = bundle.getString("title");
        url = bundle.getString("url");
        // A missing "type" key reads as 0, so a caller that sets only title and url gets the
        // registration invite share.
        type = bundle.getInt("type");

    }

    private void init(){
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setMessage("正在拼命加载中，请稍后...");
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.arpc_webview);
        tv_title = (TextView) findViewById(R.id.arpc_title);
        back = (ImageView) findViewById(R.id.arpc_back);
        back.setOnClickListener(this);
        tv_title.setText(title);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // Back presses step back through WebView history first; with no history, returning false
        // lets the key reach onBackPressed, which closes the screen. Only ACTION_DOWN is consumed.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  //表示按返回键
                        webView.goBack();   //后退
                        return true;    //已处理
                    }
                }
                return false;
            }
        });
        // Exposes this activity to page script as "obj"; on API 17 and later only methods marked
        // @JavascriptInterface, such as share, can be called through it.
        webView.addJavascriptInterface(this,"obj");
    }

    /**
     * The branch depends on the type field from the launching intent, not on the argument, so type
     * 0 opens the invite share and any other value the no-card share.
     */
    @JavascriptInterface
    public void share(int type) {
        if (this.type == 0){
            showShare();
        }else {
            showShareNoneCard();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.arpc_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void setttings(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setNeedInitialFocus(true); //当webview调用requestFocus时为webview设置节点
        webSettings.setBuiltInZoomControls(true); // 设置支持缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // File URLs can still load, but from Jelly Bean on their scripts cannot read other file
        // URLs or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

    }
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //http和https链接在当前的webview里跳转，其他链接交给外部应用打开
            boolean mIsConnectSuccess = url.startsWith("http:") || url.startsWith("https:");
            // Returning false lets the WebView load http and https links itself; any other scheme,
            // such as tel: or mailto:, is handed to the system below.
            if (mIsConnectSuccess) {
                return false;
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and the selector (which exists only from API 15) leaves
                // Android to resolve the intent by action, category and data alone.
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                // When no app handles the scheme the failure is only logged; true is returned
                // either way, so the WebView never tries to load a non-http link.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("45", "no activity for " + url);
                }
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // onPageStarted shows the bar, MyWebChromeClient fills it with progress from 0 to 100,
            // and onPageFinished hides it.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

    }
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
        }

    }
    private void showShare() {
        // The invite code is "U," plus the stored user id, or just "U," when none is stored,
        // encrypted with AESUtil.HMACKEY; for example id 1001 gives "U,1001", whose ciphertext
        // follows "?invite=".
        String info = "U," + SPUtils.get(this, "userid", "");
        String footer = "?invite="+AESUtil.encrypt(info,AESUtil.HMACKEY);
        Log.d("45","footer "+footer);
        // The SDK is initialised before the OnekeyShare is built, and the same footer goes on the
        // title, content and site links so every share target carries the invite code.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // title标题
        oks.disableSSOWhenAuthorize();
        oks.setTitle("示例商户平台");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://appweb.sample-host.example/appweb/register/mobile/register"+footer);
        // text是分享文本
        oks.setText("中国最好的综合小微商户服务APP，一款能赚钱的APP。");
        // imageUrl是图片的网络地址
        oks.setImageUrl("http://www.sample-host.example/app/app_icon.png");
        // url是分享链接
        oks.setUrl("http://appweb.sample-host.example/appweb/register/mobile/register"+footer);
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://appweb.sample-host.example/appweb/register/mobile/register"+footer);
        oks.show(this);
    }

    private void showShareNoneCard() {
        String info = "U," + SPUtils.get(this, "userid", "");
        // Builds the same invite footer as showShare; only the landing page, title, text and image
        // differ.
        String footer = "?invite="+AESUtil.encrypt(info,AESUtil.HMACKEY);
        Log.d("45","footer "+footer);
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // title标题
        oks.disableSSOWhenAuthorize();
        oks.setTitle("示例商户平台提额利器");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://appweb.sample-host.example/appweb/share/mobile/wkzftk"+footer);
        // text是分享文本
        oks.setText("想提额就点，别说我不够意思。告别低额信用卡，NOW!");
        // imageUrl是图片的网络地址
        oks.setImageUrl("http://www.sample-host.example/app/nonecard_share.png");
        // url是分享链接
        oks.setUrl("http://appweb.sample-host.example/appweb/share/mobile/wkzftk"+footer);
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://appweb.sample-host.example/appweb/share/mobile/wkzftk"+footer);
        oks.show(this);
    }
}
