/*
 * Shows the FAQ page from Urls.FAQ in a WebView under a fixed title, with a back icon that
 * finishes the screen.
 */
package com.veltavex.shanghutong.activity.pingan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.constants.Urls;

/**
 * 平安新一贷常见问题：网页
 */
public class FAQActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.tv_title)).setText("常见问题");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        // A WebViewClient keeps link taps inside this view; JavaScript stays at the WebView
        // default, which is off, unlike in RollPicClickActivity.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Urls.FAQ);
    }
}
