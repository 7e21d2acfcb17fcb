/*
 * Shows one bank card passed in the launching intent and lets the user unbind it from the account.
 * onCreate binds the views, and initView fills in the bank name, the card type, the last four
 * digits of the card number and the bank logo. Tapping the manage text opens a full-screen
 * confirmation popup. Its delete button sends a POST carrying the card id and the stored session
 * cookie, and analyzeJson reads the reply and closes the screen when the server reports state 0.
 * The progress dialog is shown before the request and cancelled in both the success and the error
 * callback.
 */
package com.veltavex.shanghutong.activity.my.mybankcard;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.MyBankCard;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankDeleActivity extends BaseActivity {
    @BindView(R.id.al_back1)
    ImageView alBack1;
    @BindView(R.id.text_manage)
    TextView textManage;
    @BindView(R.id.image_banklogo)
    ImageView imageBanklogo;
    @BindView(R.id.text_bankName)
    TextView textBankName;
    @BindView(R.id.text_bankType)
    TextView textBankType;
    @BindView(R.id.text_cardNo)
    TextView textCardNo;
    /**
     * Created once in initView and reused for every delete attempt.
     */
    private CustomProgressDialog customProgressDialog;
    /**
     * Card read from the intent; deleteBankCard later reads its id for the request, so initView
     * must have run first.
     */
    private MyBankCard myBankCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybankdele);
        // The content view must be set and bound before initView, which writes into the bound text
        // and image views.
        ButterKnife.bind(this);
        initView();
    }
    private void initView() {
        imageLoader = ImageLoader.getInstance();
        //进度条
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Precondition: the launching intent must carry a MyBankCard under the key "bank"; without
        // it the following lines fail on a null card.
        myBankCard = (MyBankCard) getIntent().getSerializableExtra("bank");
        textBankName.setText(myBankCard.getBankName());
        textBankType.setText(myBankCard.getBankCardType());
        // Shows only the last four characters: a card number ending in 6789 yields 6789 inside the
        // brackets. A number shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException.
        textCardNo.setText("尾号"+" （"+myBankCard.getCardNo().substring(myBankCard.getCardNo().length()-4,myBankCard.getCardNo().length())+" )");
        imageLoader.displayImage(myBankCard.getBankIcon(), imageBanklogo);
    }
    //删除银行卡
    private void deleteBankCard() {
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();
        // The stored session id is sent as a JSESSIONID cookie so the server can tie the request
        // to the logged-in session.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String,String>headers=new HashMap<>();
        headers.put("Cookie","JSESSIONID="+jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(com.android.volley.Request.Method.POST, headers,
                "https://app.payhost.example/core/funcs/moma/realnameinfo/unbindbankcardinfo.act",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("Mpos fragment", s);
                        // The dialog is cancelled before parsing so it closes even when the reply
                        // is not valid JSON.
                        customProgressDialog.cancel();
                        analyzeJson(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("222222222222", volleyError.toString());
                customProgressDialog.cancel();
                ToastUtils.showToast(MyBankDeleActivity.this, "删除失败，请检查网络后重试", Toast.LENGTH_SHORT);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Sent as a form field; appending an empty string turns the card id into text
                // whatever its type.
                map.put("cardid", myBankCard.getCardId()+"");
                return map;
            }
        };
        // A 500000 ms (500 s) timeout with 0 retries and multiplier 1.0 means a single attempt, so
        // Volley never resends the unbind POST on its own.
        myStringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));
        mRequestQueue.add(myStringRequest);
    }
    private void analyzeJson(String s) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(s);
            // optInt yields 0 when rtState is missing or not a number, so such a reply is handled
            // the same as the success code.
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // The toast and the close happen only when Tools.judgeRtState accepts the state;
            // otherwise nothing more is done here.
            if (Tools.judgeRtState(rtState, this, this)) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                // Only state 0 closes the screen; other accepted states show the server message
                // and leave the card displayed.
                if (rtState == 0) {
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that cannot be parsed is reported to the user as a failed delete.
            ToastUtils.showToast(this, "删除失败，请稍后重试", Toast.LENGTH_SHORT);
        }
    }
    /**
     * Back closes the screen without any request, and manage only opens the confirmation popup, so
     * nothing is deleted until the popup's delete button is pressed.
     */
    @OnClick({R.id.al_back1,R.id.text_manage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.al_back1:
                finish();
                break;
            case R.id.text_manage:
              deletePPW();
                break;
            default:
                break;
        }

    }
    private void deletePPW() {
        View view = LayoutInflater.from(this).inflate(R.layout.ppw_bankmanage, null);
        // The popup fills the whole window, so its root view works as a backdrop, and a tap on it
        // outside the two buttons dismisses the popup.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with the focusable and outside-touchable flags lets
        // outside touches and the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, then the request starts and its progress dialog
                // takes over while waiting.
                popupWindow.dismiss();
                deleteBankCard();
            }
        });
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
