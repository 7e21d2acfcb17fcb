/*
 * Shows the result screen after a submission. It binds its views, closes any open
 * ImageBucketChooseActivity and fills in the account message, and shortly after creation it pops
 * up the LuckPopManager window over a dimmed background. The complete button finishes the screen.
 * Back closes the popup and restores full window opacity when the popup is showing, and leaves the
 * screen otherwise.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavex.shanghutong.ActivityManager;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.ImageBucketChooseActivity;
import com.veltavex.shanghutong.manager.LuckPopManager;

/**
 * 提交成功
 */
public class TJSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Null until showLuckPop runs; onBackPressed checks for that so Back works normally before the
     * popup exists.
     */
    private PopupWindow luckyPopu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_success);
        // Binding must follow setContentView so the ids resolve, and must come before init, which
        // writes to tvAccount.
        ButterKnife.bind(this);
        ActivityManager.getAppManager().finishActivity(ImageBucketChooseActivity.class);
        init();
        // showAtLocation needs llRoot attached to a window, which is not yet true during onCreate.
        // Waiting 500 ms off the main thread and then posting back to the UI thread gives the
        // layout time to attach. If the user has already left the screen, no popup is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                showLuckPop();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupted sleep only logs the stack trace, and the popup is then never
                    // shown.
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private void init() {
        tvAccount.setText("您的提款申请正在审核中，请随时关注到账通知。\n客服热线： 400-00-00000（09:00-21:30)");
    }

    @OnClick(R.id.tv_complete)
    public void onClick() {
        finish();
    }

    /**
     * 显示弹窗
     */
    public void showLuckPop() {
        // The callback ignores the date it receives, so the popup is used here only for display.
        luckyPopu = LuckPopManager.newInstance(this, new LuckPopManager.CallBack() {
            @Override
            public void getDate(String date) {

            }
        }, TJSuccessActivity.this);
        // Lowers the whole window's alpha to 0.7 to dim the screen behind the popup; onBackPressed
        // sets it back to 1 when it dismisses the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        ///设置显示的位置
        luckyPopu.showAtLocation(llRoot, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onBackPressed() {
        // With no popup yet, or a hidden one, Back behaves as usual; a showing popup consumes the
        // press instead of closing the screen.
        if (luckyPopu == null || !luckyPopu.isShowing()) {
            super.onBackPressed();
        } else {
            luckyPopu.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }
}
