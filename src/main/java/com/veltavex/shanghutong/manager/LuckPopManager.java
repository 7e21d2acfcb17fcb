/*
 * Runs a red-packet lottery popup. Tapping the open button swaps the background and starts a coin
 * spin. It also posts a request carrying the session cookie and a signed mobile number. A
 * successful reply is parsed, and after a two-second pause the popup shows either the amount won
 * or a no-win message, then reveals a link to the balance screen. A network or JSON failure stops
 * the spin and shows a retry message instead. The close icon dismisses the popup and returns the
 * host activity window to full opacity.
 */
package com.veltavex.shanghutong.manager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.my.balance.MyBalanceActivity;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖弹窗
 */
public class LuckPopManager {
    private PopupWindow popupWindow;
    private CallBack callBack;
    private View view;
    private TextView tv_see_balance;
    private ImageView iv_gold;
    private Context context;

    private Activity activity;
    private ObjectAnimator oa;
    /**
     * Shared by every instance; it is created lazily from the application context on the first
     * request and reused afterwards.
     */
    private static RequestQueue queue;

    private LuckPopManager(Context context,final CallBack callBack,Activity activity) {
        this.view = LayoutInflater.from(context).inflate(R.layout.lucky_money, null);
        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.callBack=callBack;
        this.activity=activity;
        this.context=context;
    }

    /**
     * Applies the animation style and wires the listeners before handing the window back; the
     * caller is responsible for showing it.
     */
    public static PopupWindow newInstance(Context context,final CallBack callBack,Activity activity) {
        LuckPopManager manager = new LuckPopManager(context, callBack,activity);
        manager.popupWindow.setAnimationStyle(R.style.LuckyPop);
        manager.setListener();
        return manager.popupWindow;
    }

    private void setListener() {
        // These two views are kept as fields because analyzeJson and showFailure touch them later,
        // outside this method.
        tv_see_balance = (TextView) view.findViewById(R.id.lm_textview_see_balance);
        iv_gold = (ImageView) view.findViewById(R.id.lm_imageview_gold);
        final ImageView iv_close = (ImageView) view.findViewById(R.id.lm_imageview_close);
        final ImageView iv_bg= (ImageView) view.findViewById(R.id.iv_bg);
        final Button btn_open= (Button) view.findViewById(R.id.btn_open);
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_bg.setBackgroundResource(R.mipmap.hongbao2_img);
                btn_open.setVisibility(View.GONE);
                iv_gold.setVisibility(View.VISIBLE);

                // Spins the coin around its vertical axis once per second. The repeat count of
                // Integer.MAX_VALUE keeps it looping until oa.cancel() runs in analyzeJson's UI
                // runnable or in showFailure. Both of those rely on oa having been assigned here
                // first.
                oa = ObjectAnimator.ofFloat(iv_gold,"rotationY",0,360);
                oa.setRepeatMode(ObjectAnimator.RESTART);
                oa.setRepeatCount(Integer.MAX_VALUE);
                oa.setDuration(1000);
                oa.start();
                // The request starts after the animation so the coin is already spinning while the
                // reply is awaited.
                getRedPacket();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing guard stops a second tap from dismissing again. Setting alpha to
                // 1.0 returns the activity window to full opacity.
                if (popupWindow.isShowing()){
                    popupWindow.dismiss();
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                }
            }
        });

        tv_see_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the balance screen through the stored context; the popup itself is left
                // open.
                context.startActivity(new Intent(context.getApplicationContext(), MyBalanceActivity.class));
            }
        });
    }

    /**
     * 开红包
     */
    private void getRedPacket() {

            // The session id saved under "jsessionid" (empty string by default) is sent as the
            // JSESSIONID cookie header.
            String jsessionid = (String) SPUtils.get(context.getApplicationContext(), "jsessionid", "");
            Map<String, String> append = new HashMap<String, String>();
            append.put("Cookie", "JSESSIONID=" + jsessionid);

            MyStringRequest request = new MyStringRequest(Request.Method.POST,
                    append,
                    "https://app.example/core/funcs/salp/redactivity/act/redactivityact/getredactivity.act;",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            analyzeJson(response);


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showFailure();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> map = new HashMap<>();
                    String monile = ((String) SPUtils.get(context, "mobilephone", ""));
                    map.put("mobile", monile);
                    map.put("sign", Tools.getMD5("mobile=" + monile));
                    return map;
                }
            };

            // Lazy creation means the first request builds the queue and every later one, from any
            // instance, reuses it.
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
            queue.add(request);

    }

    /**
     * 解析Json获得红包的金额
     */
    private void analyzeJson(final String response){

        final LinearLayout linearLayout= (LinearLayout) view.findViewById(R.id.lm_lin_money);
        final TextView tv= (TextView) view.findViewById(R.id.lm_texiview_money);
        final TextView tv_message= (TextView) view.findViewById(R.id.tv_message);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optDouble yields NaN when rtData is missing or not numeric. NaN is not equal to 0,
            // so that case takes the winning branch.
            final double rtData = jsonObject.optDouble("rtData");
            // The background thread sleeps 2000 ms so the spin stays visible after the reply
            // arrives. It then posts the view updates to the UI thread through runOnUiThread,
            // because views may only be changed there.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                oa.cancel();
                                iv_gold.setVisibility(View.GONE);
                                // Exactly 0 means no prize. Otherwise, a value such as 1.5 is
                                // shown as "1.5" in the amount view and also appears inside the
                                // congratulation message.
                                if (rtData==0){
                                    tv_message.setText("很遗憾,您没有中奖");
                                }else{
                                    tv.setText(rtData+"");
                                    linearLayout.setVisibility(View.VISIBLE);
                                    tv_message.setText("恭喜您获得"+rtData+"元红包，已存入您的余额!");
                                }
                                // The balance link is revealed in both outcomes, win or no-win.
                                tv_see_balance.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not valid JSON ends the same way as a network error.
            showFailure();
        }
    }

    /**
     * Shared failure path for both the Volley error listener and JSON parse errors. It stops the
     * spin, hides the coin and sets the retry message.
     */
    private void showFailure() {
        oa.cancel();
        iv_gold.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_message)).setText("获取红包失败,请稍后重试");
    }

    /**
     * Callback type accepted by newInstance and stored on the instance.
     */
    public interface CallBack {
        public void getDate(String data);
    }
}
