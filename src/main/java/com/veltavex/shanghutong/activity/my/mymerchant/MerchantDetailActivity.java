/*
 * Shows one merchant's details on three swipeable pages (profile, rates, limits) and lets the user
 * open an editor for the current page, start a customer-service chat, or unbind the merchant. The
 * merchant record and a type code come from the launching intent; type "3" hides editing and
 * unbinding and skips the change-status lookups. Every tab change, by tap or swipe, goes through
 * refreshDetail, which recolours the tabs, moves the pager, sets editType and, for other types,
 * posts a request. getAnalyzeJson turns that reply into the merchantInfoUpdate draft handed to the
 * editor. onResume repeats the lookup for the visible page and refreshes the unread-message badge.
 */
package com.veltavex.shanghutong.activity.my.mymerchant;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.my.mymerchant.edit.LimitEditActivity;
import com.veltavex.shanghutong.activity.my.mymerchant.edit.RateEditActivity;
import com.veltavex.shanghutong.adapter.MyPageAdapter;
import com.veltavex.shanghutong.bean.MerchantInfoUpdate;
import com.veltavex.shanghutong.bean.MyMerchantInfo;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.CheckUtils;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles the back arrow, the edit icon, the chat icon, the three tab labels and
 * the unbind button on the profile page.
 */
public class MerchantDetailActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.text_merchantName)
    TextView textMerchantName;
    @BindView(R.id.text_merchantNo)
    TextView textMerchantNo;
    @BindView(R.id.text_merchantPhone)
    TextView textMerchantPhone;
    private ImageView al_back1;
    private ImageView image_kf;
    private TextView text_bankName;
    private TextView text_ZhibankName;
    private TextView text_accountNo;
    private TextView text_email;
    private TextView text_mainBusiness;
    private TextView text_idcard;
    @BindView(R.id.text_Name)
    TextView textName;
    private TextView text_address;
    private TextView text_debitCardrate;
    private TextView text_creditCardrate;
    private TextView text_d0rate;
    private TextView text_debitCardfeng;

    private TextView text_debitdSingleLimit;
    private TextView text_debitdSingleDayLimit;
    private TextView text_debitdSingleMonthLimit;
    private TextView text_creditSingleLimit;
    private TextView text_creditSingleDayLimit;
    private TextView text_creditSingleMonthLimit;
    private Button btn_RemoveBinding;
    private ViewPager viewPager;
    private TextView text_limit;
    private TextView text_rate;
    private TextView text_merchant;
    private TextView text_UpdateState;
    /**
     * Pages in pager order: index 0 profile, 1 rates, 2 limits. onPageSelected and onResume map
     * indexes to tabs and endpoints by this order, so they must change together.
     */
    private List<View>vList;
    private HashMap<Integer,TextView> mapTextViews;
    /**
     * View id of the selected tab label; onClick compares against it so a tap on the tab already
     * shown starts no new lookup.
     */
    private int currentTabID;
    private ImageView image_edit;
    /**
     * Read from the intent extra "info" in initView; source of everything showInfo displays and of
     * the draft built when a lookup returns rtState 1.
     */
    private MyMerchantInfo myMerchantInfo;
    /**
     * String form of the merchant's customer id, sent as the request parameter in getInfo and
     * disConnection.
     */
    private String custId;
    /**
     * Draft handed to the chosen editor. It is replaced on every lookup answered with rtState 0 or
     * 1 and stays null until the first such answer.
     */
    private MerchantInfoUpdate merchantInfoUpdate;
    /**
     * "0", "1" or "2" for the profile, rate and limit page; set by refreshDetail and used by
     * onClick to choose the editor.
     */
    private String editType;
    private CustomProgressDialog customProgressDialog;
    private RelativeLayout rela_debitCardfeng;
    private RelativeLayout rela_d0rate;
    private RelativeLayout rela_color;
    @BindView(R.id.text_UnreadMessages)
    TextView textUnreadMessages;
    /**
     * Type code from the intent extra "infoType". "1", "2" and "3" each select a header
     * background, and "3" also turns off editing, unbinding and the change-status requests.
     */
    private String infoType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.bind, and bind runs before initView, because
        // showInfo, reached through initView, writes to the bound header fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchantdetail);
        ButterKnife.bind(this);
        initView();
    }

    @Override  
    protected void onResume() {

        super.onResume();  
        // For types other than "3", the visible page's index picks the endpoint to reload: 0 the
        // merchant change, 1 the rate change, 2 the quota change. Because onResume also runs on
        // returning from an editor, a change submitted there is reloaded. On first start this
        // comes after initView has already started the page-0 lookup.
        if(!infoType.equals("3")){
            int i = viewPager.getCurrentItem();
            if(i == 0){
                getInfo("https://app.merchantsvc.example/core/funcs/crma/change/act/changeMerchant/getlastchangemerchant.act");
            }else if(i == 1){
                getInfo("https://app.merchantsvc.example/core/funcs/crma/change/act/changeRate/getlastchangerate.act");
            }else if(i == 2){
                getInfo("https://app.merchantsvc.example/core/funcs/crma/change/act/changeQuota/getlastchangequota.act");
            }
        }
        // The unread count from the chat service decides the badge: an empty list hides it, and
        // three messages show "3". A failure is only logged and leaves the badge as it was.
        MQManager.getInstance(this).getUnreadMessages(new OnGetMessageListCallback() {
            @Override
            public void onSuccess(List<MQMessage> mqMessageList) {
                Log.e("未读消息数",mqMessageList.size()+"----"+mqMessageList.toString());
                if(mqMessageList.size() == 0){
                    textUnreadMessages.setVisibility(View.GONE);
                }else {
                    textUnreadMessages.setVisibility(View.VISIBLE);
                    textUnreadMessages.setText(mqMessageList.size()+"");
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e("未读消息数","回调失败");
            }
        });
    }

    private void initView() {

        // A single progress dialog is shared by every getInfo call. Touches outside it do not
        // close it, so it stays up until a reply or error cancels it.
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        //获取上级界面传递过来的参数
        infoType = getIntent().getStringExtra("infoType");
        // Both extras are read here, before addViewpager, because addViewpager branches on
        // infoType and showInfo reads myMerchantInfo.
        myMerchantInfo = (MyMerchantInfo) getIntent().getSerializableExtra("info");
        // Appending "" gives the id's text form, for example 1024 becomes "1024".
        custId = myMerchantInfo.getCustId()+"";
        rela_color = (RelativeLayout) findViewById(R.id.rela_color);
        text_merchant = (TextView) findViewById(R.id.text_merchant);
        text_rate = (TextView) findViewById(R.id.text_rate);
        text_limit = (TextView) findViewById(R.id.text_limit);
        image_edit = (ImageView) findViewById(R.id.image_edit);
        text_UpdateState = (TextView) findViewById(R.id.text_UpdateState);
        mapTextViews = new HashMap<>();
        mapTextViews.put(R.id.text_merchant,text_merchant);
        mapTextViews.put(R.id.text_rate,text_rate);
        mapTextViews.put(R.id.text_limit,text_limit);

        viewPager = (ViewPager) findViewById(R.id.viewpager_merchant);
        al_back1 = (ImageView) findViewById(R.id.al_back1);
        image_kf = (ImageView) findViewById(R.id.image_kf);

        vList = new ArrayList<>();
        // vList has to hold all three pages before the adapter is created from it.
        addViewpager();
        MyPageAdapter vAdapter = new MyPageAdapter(vList);
        viewPager.setAdapter(vAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        refreshDetail(R.id.text_merchant);
                        break;
                    case 1:
                        refreshDetail(R.id.text_rate);
                        break;
                    case 2:
                        refreshDetail(R.id.text_limit);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts on the profile tab, which sets editType to "0" and, unless the type is "3", loads
        // the latest merchant change.
        refreshDetail(R.id.text_merchant);
        al_back1.setOnClickListener(this);
        text_merchant.setOnClickListener(this);
        text_rate.setOnClickListener(this);
        text_limit.setOnClickListener(this);
        image_edit.setOnClickListener(this);
        image_kf.setOnClickListener(this);
        // Picks the header background by type. Any other value keeps the background from the
        // layout, and the edit icon is removed only for "3".
        if(infoType.equals("3")){
            image_edit.setVisibility(View.GONE);
            rela_color.setBackgroundResource(R.drawable.backgroundmerchant_infonocard);
        }else if(infoType.equals("2")){
            rela_color.setBackgroundResource(R.drawable.backgroundmerchant_infotradpos);
        }else if(infoType.equals("1")){
            rela_color.setBackgroundResource(R.drawable.backgroundmerchant_infompos);
        }
        // Registers the stored phone number as both the chat client's name and its tel. Both
        // callbacks are empty, so a failure here goes unnoticed.
        Map<String, String> info = new HashMap<>();
        info.put("name", SPUtils.get(this,"mobilephone","").toString());
        info.put("tel",SPUtils.get(this,"mobilephone","").toString());
        MQManager.getInstance(this).setClientInfo(info, new OnClientInfoCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }


    private void addViewpager() {
        // Each page is inflated with no parent, so the pager adapter attaches it when the page is
        // shown.
        View viewmerchant = LayoutInflater.from(this).inflate(R.layout.viewpager_merchant,null);
        text_bankName = (TextView) viewmerchant.findViewById(R.id.text_bankName);
        text_ZhibankName = (TextView) viewmerchant.findViewById(R.id.text_ZhibankName);
        text_accountNo = (TextView) viewmerchant.findViewById(R.id.text_accountNo);
        text_email = (TextView) viewmerchant.findViewById(R.id.text_email);
        text_mainBusiness = (TextView) viewmerchant.findViewById(R.id.text_mainBusiness);
        text_idcard = (TextView) viewmerchant.findViewById(R.id.text_idcard);
        text_address = (TextView) viewmerchant.findViewById(R.id.text_address);
        btn_RemoveBinding = (Button) viewmerchant.findViewById(R.id.btn_RemoveBinding);
        btn_RemoveBinding.setOnClickListener(this);
        LinearLayout line_merchant = (LinearLayout) viewmerchant.findViewById(R.id.line_merchant);
        LinearLayout line_nocard = (LinearLayout) viewmerchant.findViewById(R.id.line_nocard);

        View viewrate = LayoutInflater.from(this).inflate(R.layout.viewpager_rate,null);
        text_debitCardrate = (TextView) viewrate.findViewById(R.id.text_debitCardrate);
        text_debitCardfeng = (TextView) viewrate.findViewById(R.id.text_debitCardfeng);
        text_creditCardrate = (TextView) viewrate.findViewById(R.id.text_creditCardrate);
        text_d0rate = (TextView) viewrate.findViewById(R.id.text_d0rate);
        rela_debitCardfeng = (RelativeLayout) viewrate.findViewById(R.id.rela_debitCardfeng);
        rela_d0rate = (RelativeLayout) viewrate.findViewById(R.id.rela_d0rate);
        View viewlimit = LayoutInflater.from(this).inflate(R.layout.viewpager_limit,null);
        text_debitdSingleLimit = (TextView) viewlimit.findViewById(R.id.text_debitdSingleLimit);
        text_debitdSingleDayLimit = (TextView) viewlimit.findViewById(R.id.text_debitdSingleDayLimit);
        text_debitdSingleMonthLimit = (TextView) viewlimit.findViewById(R.id.text_debitdSingleMonthLimit);
        text_creditSingleLimit = (TextView) viewlimit.findViewById(R.id.text_creditSingleLimit);
        text_creditSingleDayLimit = (TextView) viewlimit.findViewById(R.id.text_creditSingleDayLimit);
        text_creditSingleMonthLimit = (TextView) viewlimit.findViewById(R.id.text_creditSingleMonthLimit);


        // The order of these adds fixes the page indexes used by onPageSelected, onResume and
        // refreshDetail.
        vList.add(viewmerchant);
        vList.add(viewrate);
        vList.add(viewlimit);

        // Type "3" swaps the profile section for the alternate one and hides the unbind button and
        // the debit-cap and draw-rate rows. Every other type shows them.
        if(infoType.equals("3")){
            line_merchant.setVisibility(View.GONE);
            line_nocard.setVisibility(View.VISIBLE);
            btn_RemoveBinding.setVisibility(View.GONE);
            rela_debitCardfeng.setVisibility(View.GONE);
            rela_d0rate.setVisibility(View.GONE);
        }else{
            line_merchant.setVisibility(View.VISIBLE);
            line_nocard.setVisibility(View.GONE);
            btn_RemoveBinding.setVisibility(View.VISIBLE);
            rela_debitCardfeng.setVisibility(View.VISIBLE);
            rela_d0rate.setVisibility(View.VISIBLE);
        }

        // Runs last because it writes into the views found above and the bound header fields.
        showInfo();
    }

    /**
     * Fills the header and all three pages from the intent's record only. The account and id card
     * numbers go through CheckUtils.setHideBankCard and setHideidCard before display. The D0 rate
     * row shows getCreditRateDraw.
     */
    private void showInfo() {
            textMerchantName.setText(myMerchantInfo.getCustName());
            textMerchantNo.setText("商户号： "+myMerchantInfo.getMerchantNo());
            textMerchantPhone.setText("手机号： "+myMerchantInfo.getTelephone());
            textName.setText(myMerchantInfo.getAccountName());
            text_bankName.setText(myMerchantInfo.getBank());
            text_ZhibankName.setText(myMerchantInfo.getSubbank());
            text_accountNo.setText(CheckUtils.setHideBankCard(myMerchantInfo.getAccountNo()));
            text_email.setText(myMerchantInfo.getEmail());
            text_mainBusiness.setText(myMerchantInfo.getMainBusiness());
            text_idcard.setText(CheckUtils.setHideidCard(myMerchantInfo.getIdCard()));
            text_address.setText(myMerchantInfo.getMacAddress());
            text_debitCardrate.setText(myMerchantInfo.getDebitRateCharge());
            text_debitCardfeng.setText(myMerchantInfo.getDebitMaxAmtCharge());
            text_creditCardrate.setText(myMerchantInfo.getCreditRateCharge());
            text_d0rate.setText(myMerchantInfo.getCreditRateDraw());
            text_debitdSingleLimit.setText(myMerchantInfo.getDebitPerLimitCharge());
            text_debitdSingleDayLimit.setText(myMerchantInfo.getDebitDayLimitCharge());
            text_debitdSingleMonthLimit.setText(myMerchantInfo.getDebitMonthLimitCharge());
            text_creditSingleLimit.setText(myMerchantInfo.getCreditPerLimitCharge());
            text_creditSingleDayLimit.setText(myMerchantInfo.getCreditDayLimitCharge());
            text_creditSingleMonthLimit.setText(myMerchantInfo.getCreditMonthLimitCharge());
    }

    /**
     * Central tab switch used at start, on taps and on swipes. It records the tab, recolours the
     * labels, starts the matching lookup unless the type is "3", scrolls the pager with animation
     * and sets editType for the edit icon. An unknown id changes only currentTabID and the
     * colours, and changeTabButton ignores it.
     */
    private void refreshDetail(int resId){
        currentTabID = resId;
        changeTabButton(resId);
        switch (resId){
            case R.id.text_merchant:
                if(!infoType.equals("3")){
                    getInfo("https://app.merchantsvc.example/core/funcs/crma/change/act/changeMerchant/getlastchangemerchant.act");
                }
                viewPager.setCurrentItem(0,true);
                editType = "0";
                break;
            case R.id.text_rate:
                if(!infoType.equals("3")){
                    getInfo("https://app.merchantsvc.example/core/funcs/crma/change/act/changeRate/getlastchangerate.act");
                }
                viewPager.setCurrentItem(1,true);
                editType = "1";
                break;
            case R.id.text_limit:
                if(!infoType.equals("3")){
                    getInfo("https://app.merchantsvc.example/core/funcs/crma/change/act/changeQuota/getlastchangequota.act");
                }
                viewPager.setCurrentItem(2,true);
                editType = "2";
                break;
            default:
                break;
        }
    }
    /**
     * Highlights the chosen label and greys the other two, so exactly one tab is coloured after
     * any known id; an unknown id leaves all colours unchanged.
     */
    private void changeTabButton(int resId) {
        switch (resId){
            case R.id.text_merchant:
                text_merchant.setTextColor(getResources().getColor(R.color.merchantdeatilcolor));
                text_rate.setTextColor(getResources().getColor(R.color.gray));
                text_limit.setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.text_rate:
                text_merchant.setTextColor(getResources().getColor(R.color.gray));
                text_rate.setTextColor(getResources().getColor(R.color.merchantdeatilcolor));
                text_limit.setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.text_limit:
                text_merchant.setTextColor(getResources().getColor(R.color.gray));
                text_rate.setTextColor(getResources().getColor(R.color.gray));
                text_limit.setTextColor(getResources().getColor(R.color.merchantdeatilcolor));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.al_back1:
                finish();
                break;
            case R.id.image_edit:
                // editType picks the editor: "0" profile, "1" rate, "2" limit. The editor receives
                // the same type and the current draft, which comes from the last lookup to answer.
                if(editType.equals("0")){
                    intent = new Intent(this,MerchantEditActivity.class);
                }else if(editType.equals("1")){
                    intent = new Intent(this,RateEditActivity.class);
                }else if(editType.equals("2")){
                    intent = new Intent(this,LimitEditActivity.class);
                }
                intent.putExtra("editType",editType);
                intent.putExtra("info",merchantInfoUpdate);
                startActivity(intent);
                break;
            case R.id.image_kf:
                conversationWrapper();
                break;
            case R.id.text_merchant:
                // Each tab case ignores a tap on the tab already selected, so tapping it
                // repeatedly posts no extra requests.
                if(currentTabID!=view.getId()){
                    refreshDetail(view.getId());
                }
                break;
            case R.id.text_rate:
                if(currentTabID!=view.getId()){
                    refreshDetail(view.getId());
                }
                break;
            case R.id.text_limit:
                if(currentTabID!=view.getId()){
                    refreshDetail(view.getId());
                }
                break;
            case R.id.btn_RemoveBinding:
                // Unbinding only happens through the positive button. The negative button has no
                // listener, so it just closes the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("是否解绑?")
                        .setTitle("提示")
                        .setPositiveButton("解绑", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                disConnection();
                            }
                        }).setNegativeButton("取消",null)
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * The chat screen is opened only once external-storage write permission is held. Otherwise
     * permission is requested, and the answer comes back through onRequestPermissionsResult under
     * the request code below.
     */
    private void conversationWrapper() {
        // 没有申请过权限，现在去申请
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE_PERMISSION);
        } else {
            conversation();
        }
    }

    // 1.进入会话页面
    private void conversation() {
        Intent intent = new MQIntentBuilder(this).build();
        startActivity(intent);
    }
    // 获取存储空间权限的请求码
    private static final int REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE_PERMISSION = 1;
    // 2.申请权限结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE_PERMISSION:
                // On a grant the wrapper is entered again, now passes the check and opens the
                // chat. A denial, or an empty result array when the request was interrupted, shows
                // the SDK's no-permission message instead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 申请权限成功，可以进入会话页面
                    conversationWrapper();
                } else {
                    MQUtils.show(this, R.string.mq_sdcard_no_permission);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the unbind request with the saved session id sent as the JSESSIONID cookie, and the
     * stored phone number sent as the username.
     */
    private void disConnection(){
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        String username = (String) SPUtils.get(this, "mobilephone","");
        Map<String,String>headers = new HashMap<>();
        headers.put("Cookie","JSESSIONID="+jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, headers,"https://app.merchantsvc.example/core/funcs/crma/merchantinfo/act/merchantinfoact/delmerchant.act;?ver="+versionCode,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ananlyzeJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The final argument 0 is passed as the toast's third parameter, as in every other
                // toast call in this activity.
                ToastUtils.showToast(MerchantDetailActivity.this,"网络异常，解绑失败",0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("username", username);
                map.put("custid",custId);
                // The signature is Tools.getMD5 over the two parameters joined in this exact order
                // and form. For username "abc" and custId "7" it hashes "username=abc&custid=7",
                // so any change to the keys or their order changes the signed text.
                map.put("sign",Tools.getMD5("username="+username+"&custid="+custId));
                return map;
            }
        };
        // The request runs asynchronously; Volley delivers the reply or error back on the main
        // thread, where ananlyzeJson or the error toast handles it.
        mRequestQueue.add(request);
    }

    /**
     * When Tools.judgeRtState accepts the state, the server message is shown and the screen
     * closes. Otherwise nothing happens here. A reply that is not valid JSON is only printed, so
     * the screen stays open with no message.
     */
    private void ananlyzeJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            if(Tools.judgeRtState(rtState,this,this)){
                String rtMsrg = jsonObject.optString("rtMsrg");
                String rtData = jsonObject.optString("rtData");
                ToastUtils.showToast(this,rtMsrg,0);
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog, then posts custId with its signature to the given endpoint. The
     * url is captured so the reply can be matched to its endpoint, and both the reply and error
     * paths cancel the dialog.
     */
    private void getInfo(final String url){
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String,String>headers = new HashMap<>();
        headers.put("Cookie","JSESSIONID="+jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST,headers,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("1111111111111",s);
                getAnalyzeJson(s,url);
                customProgressDialog.cancel();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("222222222222",volleyError.toString());
                // After a network error the edit icon is hidden, so no editor can be opened from a
                // page whose status failed to load.
                image_edit.setVisibility(View.GONE);
                customProgressDialog.cancel();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("custId", custId);
                // Here the signature is Tools.getMD5 over custId alone, for example "1024", unlike
                // the joined string used for unbinding.
                map.put("sign", Tools.getMD5(custId));
                return map;
            }
        };
        // Volley's policy arguments are timeout in milliseconds, retry count and backoff
        // multiplier: one attempt with a 500000 ms (500 s) timeout and no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1f));
        mRequestQueue.add(request);
    }

    /**
     * Takes two paths, first on rtState and then on which endpoint answered, and is reached only
     * when Tools.judgeRtState accepts the state. rtMsrg is read up front because the final branch
     * shows it.
     */
    private void getAnalyzeJson(String s,String url) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            if(Tools.judgeRtState(rtState,this,this)){
                // rtState 0 carries the latest change record as a JSON object in rtData. The draft
                // is rebuilt from it with the fields that endpoint returns, and its status text is
                // shown. A status of 已提交 or 审核中 hides the edit icon.
                if(rtState==0){
                    String rtData = jsonObject.optString("rtData");
                    JSONObject jsonObject1 = new JSONObject(rtData);
                    if("https://app.merchantsvc.example/core/funcs/crma/change/act/changeMerchant/getlastchangemerchant.act".equals(url)){
                        //getlastchangemerchant接口
                        merchantInfoUpdate = new MerchantInfoUpdate();
                        merchantInfoUpdate.setBillStatusDesc(jsonObject1.optString("billStatusDesc"));
                        merchantInfoUpdate.setChangeId(jsonObject1.optString("changeId"));
                        merchantInfoUpdate.setCreateDate(jsonObject1.optString("createDate"));
                        merchantInfoUpdate.setCustId(jsonObject1.optInt("custId"));
                        // The category id is not in this reply, so it is copied from the intent's
                        // record.
                        merchantInfoUpdate.setCateId(myMerchantInfo.getCateId());
                        merchantInfoUpdate.setCustName(jsonObject1.optString("custName"));
                        merchantInfoUpdate.setBank(jsonObject1.optString("bank"));
                        merchantInfoUpdate.setSubbank(jsonObject1.optString("subBank"));
                        merchantInfoUpdate.setAccountNo(jsonObject1.optString("settleAccount"));
                        merchantInfoUpdate.setEmail(jsonObject1.optString("email"));
                        merchantInfoUpdate.setMainBusiness(jsonObject1.optString("mainBusiness"));
                        merchantInfoUpdate.setBankid(jsonObject1.optString("bankId"));
                        merchantInfoUpdate.setBankno(jsonObject1.optString("bankNo"));
                        text_UpdateState.setText(jsonObject1.optString("billStatusDesc"));
                        // Only the merchant page also toggles the unbind button with the status.
                        // The rate and limit pages change just the edit icon.
                        if(jsonObject1.optString("billStatusDesc").equals("已提交") ||jsonObject1.optString("billStatusDesc").equals("审核中")){
                            image_edit.setVisibility(View.GONE);
                            btn_RemoveBinding.setVisibility(View.GONE);
                        }else{
                            image_edit.setVisibility(View.VISIBLE);
                            btn_RemoveBinding.setVisibility(View.VISIBLE);
                        }
                    }else if("https://app.merchantsvc.example/core/funcs/crma/change/act/changeRate/getlastchangerate.act".equals(url)){
                        //getlastchangerate接口
                        merchantInfoUpdate = new MerchantInfoUpdate();
                        merchantInfoUpdate.setBillStatusDesc(jsonObject1.optString("billStatusDesc"));
                        merchantInfoUpdate.setChangeId(jsonObject1.optString("changeId"));
                        merchantInfoUpdate.setCreateDate(jsonObject1.optString("createDate"));
                        merchantInfoUpdate.setCustId(jsonObject1.optInt("custId"));
                        merchantInfoUpdate.setCustName(jsonObject1.optString("custName"));
                        merchantInfoUpdate.setChargeFee(jsonObject1.optString("chargeFee"));
                        merchantInfoUpdate.setCapValue(jsonObject1.optString("capValue"));
                        merchantInfoUpdate.setDrawFee(jsonObject1.optString("drawFee"));
                        merchantInfoUpdate.setCreditChargeFee(jsonObject1.optString("creditChargeFee"));
                        merchantInfoUpdate.setCreditCapValue(jsonObject1.optString("creditCapValue"));
                        merchantInfoUpdate.setCreditDrawFee(jsonObject1.optString("creditDrawFee"));
                        text_UpdateState.setText(jsonObject1.optString("billStatusDesc"));
                        if(jsonObject1.optString("billStatusDesc").equals("已提交") ||jsonObject1.optString("billStatusDesc").equals("审核中")){
                            image_edit.setVisibility(View.GONE);
                        }else{
                            image_edit.setVisibility(View.VISIBLE);
                        }
                    }else if("https://app.merchantsvc.example/core/funcs/crma/change/act/changeQuota/getlastchangequota.act".equals(url)){
                        //getlastchangequota接口
                        merchantInfoUpdate = new MerchantInfoUpdate();
                        merchantInfoUpdate.setBillStatusDesc(jsonObject1.optString("billStatusDesc"));
                        merchantInfoUpdate.setChangeId(jsonObject1.optString("changeId"));
                        merchantInfoUpdate.setCreateDate(jsonObject1.optString("createDate"));
                        merchantInfoUpdate.setCustId(jsonObject1.optInt("custId"));
                        merchantInfoUpdate.setCustName(jsonObject1.optString("custName"));
                        merchantInfoUpdate.setPerLimit(jsonObject1.optString("perLimit"));
                        merchantInfoUpdate.setDayLimit(jsonObject1.optString("dayLimit"));
                        merchantInfoUpdate.setMonthLimit(jsonObject1.optString("monthLimit"));
                        merchantInfoUpdate.setCreditPerLimit(jsonObject1.optString("creditPerLimit"));
                        merchantInfoUpdate.setCreditDayLimit(jsonObject1.optString("creditDayLimit"));
                        merchantInfoUpdate.setCreditMonthLimit(jsonObject1.optString("creditMonthLimit"));
                        text_UpdateState.setText(jsonObject1.optString("billStatusDesc"));
                        if(jsonObject1.optString("billStatusDesc").equals("已提交")||jsonObject1.optString("billStatusDesc").equals("审核中")){
                            image_edit.setVisibility(View.GONE);
                        }else{
                            image_edit.setVisibility(View.VISIBLE);
                        }
                    }
                }else if(rtState == 1){
                    image_edit.setVisibility(View.VISIBLE);
                    text_UpdateState.setText("");

                    merchantInfoUpdate = new MerchantInfoUpdate();
                    merchantInfoUpdate.setCateId(myMerchantInfo.getCateId());
                    merchantInfoUpdate.setCustName(myMerchantInfo.getCustName());
                    merchantInfoUpdate.setCustId(myMerchantInfo.getCustId());
                    merchantInfoUpdate.setChangeId("0");
                    if("https://app.merchantsvc.example/core/funcs/crma/change/act/changeMerchant/getlastchangemerchant.act".equals(url)){
                        //getlastchangemerchant接口
                        merchantInfoUpdate.setBank(myMerchantInfo.getBank());
                        merchantInfoUpdate.setSubbank(myMerchantInfo.getSubbank());
                        merchantInfoUpdate.setAccountNo(myMerchantInfo.getAccountNo());
                        merchantInfoUpdate.setEmail(myMerchantInfo.getEmail());
                        merchantInfoUpdate.setMainBusiness(myMerchantInfo.getMainBusiness());
                        merchantInfoUpdate.setBankid(myMerchantInfo.getBankId());
                        merchantInfoUpdate.setBankno(myMerchantInfo.getBankNo());
                    }else if("https://app.merchantsvc.example/core/funcs/crma/change/act/changeRate/getlastchangerate.act".equals(url)){
                        //getlastchangerate接口
                        merchantInfoUpdate.setChargeFee(myMerchantInfo.getDebitRateCharge());
                        merchantInfoUpdate.setCapValue(myMerchantInfo.getDebitMaxAmtCharge());
                        // Unlike the display, which shows only the credit draw rate, the draft
                        // takes both the debit and credit draw rates from the record.
                        merchantInfoUpdate.setDrawFee(myMerchantInfo.getDebitRateDraw());
                        merchantInfoUpdate.setCreditChargeFee(myMerchantInfo.getCreditRateCharge());
                        merchantInfoUpdate.setCreditCapValue(myMerchantInfo.getCreditMaxAmtCharge());
                        merchantInfoUpdate.setCreditDrawFee(myMerchantInfo.getCreditRateDraw());
                    }else if("https://app.merchantsvc.example/core/funcs/crma/change/act/changeQuota/getlastchangequota.act".equals(url)){
                        //getlastchangequota接口
                        merchantInfoUpdate.setPerLimit(myMerchantInfo.getDebitPerLimitCharge());
                        merchantInfoUpdate.setDayLimit(myMerchantInfo.getDebitDayLimitCharge());
                        merchantInfoUpdate.setMonthLimit(myMerchantInfo.getDebitMonthLimitCharge());
                        merchantInfoUpdate.setCreditPerLimit(myMerchantInfo.getCreditPerLimitCharge());
                        merchantInfoUpdate.setCreditDayLimit(myMerchantInfo.getCreditDayLimitCharge());
                        merchantInfoUpdate.setCreditMonthLimit(myMerchantInfo.getCreditMonthLimitCharge());
                    }
                }else{
                    ToastUtils.showToast(this,rtMsrg,0);
                }

            }
        } catch (JSONException e) {
            // Covers both an unparsable reply and an rtData that is not a JSON object. The draft
            // and the status stay as they were.
            e.printStackTrace();
        }

    }
}
