/*
 * Share landing page for card-less earning: a button is added in code over the layout and
 * animated, a back image closes the page, and tapping the button replays the animation and opens a
 * one-key share sheet. The shared links carry an invite query value built from the stored user id
 * through AESUtil.encrypt.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.utils.AESUtil;
import com.veltavex.shanghutong.utils.SPUtils;

/**
 * 无卡赚钱的第1页面
 */
public class NoneCardShare1Activity extends BaseActivity implements View.OnClickListener {


    private PopupWindow popupWindow;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonecard_share1);

        RelativeLayout rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button sits 47% of the screen height from the top, centred horizontally; on a
        // 1920-pixel-tall display that is (int) 902.4 = 902 pixels.
        layoutParams.setMargins(0, (int) (height * 0.47), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        button = new Button(this);
        rl_root.addView(button, layoutParams);
        button.setOnClickListener(this);
        button.setBackgroundResource(R.mipmap.share_btn_make_money_nor);

        ImageView imageView = (ImageView) findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.button);
        button.setAnimation(anim);
    }

    @Override
    public void onClick(View view) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.button);
        // startAnimation is used here so the animation plays again on every tap.
        button.startAnimation(anim);
        showShare();

    }

    private void showShare() {
        Object userId = SPUtils.get(this, "userid", "");
        // The payload is "U," followed by the stored user id, e.g. "U,1024", which is passed to
        // AESUtil.encrypt with AESUtil.HMACKEY and appended as the invite value.
        String invite = "U" + "," + userId;
        String footer = "?invite=" + AESUtil.encrypt(invite, AESUtil.HMACKEY);
        Log.d("45", "footer " + footer);
        // ShareSDK is initialised before the OnekeyShare is built and shown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("安捷提额利器");
        // Title link, content link and site link all use the same page plus footer, so every share
        // target carries the invite parameter.
        oks.setTitleUrl("http://appweb.payhost.example/appweb/share/mobile/wkzftk" + footer);
        oks.setText("想提额就点，别说我不够意思。告别低额信用卡，NOW!");
        oks.setImageUrl("http://www.payhost.example/app/nonecard_share.png");
        oks.setUrl("http://appweb.payhost.example/appweb/share/mobile/wkzftk" + footer);
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://appweb.payhost.example/appweb/share/mobile/wkzftk" + footer);

        // 启动分享GUI
        oks.show(this);

    }
}
