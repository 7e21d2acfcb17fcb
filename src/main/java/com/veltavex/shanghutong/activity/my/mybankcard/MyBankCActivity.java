/*
 * Shows the user's bank cards fetched from the server, and either opens a card's detail screen or
 * returns the chosen card to the caller, depending on the "type" extra. onResume calls
 * getBankInfo, whose response goes to analyzeInfoJson, which refills the shared list and refreshes
 * BankCAdapter so it redraws each row. Tapping the add image first asks the server for the
 * real-name audit status in judgeVerifyStatu. analyzeJson then stores that status and either opens
 * the add-card screen or shows a prompt. Views must be bound in onCreate before initView runs,
 * since initView uses listView.
 */
package com.veltavex.shanghutong.activity.my.mybankcard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.home.mposopen.MposPerInfoActivity;
import com.veltavex.shanghutong.activity.my.realnameaut.RealNameAutActivity;
import com.veltavex.shanghutong.bean.MyBankCard;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.CheckUtils;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCActivity extends BaseActivity {

    /**
     * Set to the current activity in initView and not cleared anywhere in this class.
     */
    public static Activity instance;
    @BindView(R.id.al_back1)
    ImageView imBack;   //返回
    @BindView(R.id.listView_bankcard)
    ListView listView;   //银行卡列表
    @BindView(R.id.image_addbank)
    ImageView imageaddbank;  //添加银行卡
    @BindView(R.id.rela_kkry)
    RelativeLayout relakkry; //卡空空如也图

    private BankCAdapter bankCAdapter;
    private CustomProgressDialog customProgressDialog;
    /**
     * Backing data shared by BankCAdapter and the item-click handler; analyzeInfoJson clears and
     * refills it.
     */
    private List<MyBankCard> list;
    // 0：查看银行卡，1：选择银行卡并返回结果
    private String type = "0";

    /**
     * Card backgrounds cycled by row position in getView; with four entries, the index position%4
     * always stays in range.
     */
    private int[]  bankBackcolor=new int[]{R.drawable.background_mybank1
              ,R.drawable.background_mybank2,R.drawable.background_mybank3,R.drawable.background_mybank4};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybankc);
        // Binding must happen before initView, which calls methods on listView.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list each time the screen returns
        // to the foreground, such as after the add-card or card-detail screen closes.
        getBankInfo();
    }

    private void initView() {
        instance=this;
        // This field dialog is shown by getBankInfo and cancelled either in analyzeInfoJson or on
        // a network error.
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        list = new ArrayList<>();
        bankCAdapter = new BankCAdapter();
        listView.setAdapter(bankCAdapter);
        // getStringExtra returns null when the extra is absent; the click handler compares with
        // "1".equals, so a missing type falls into the view-details branch.
        type = getIntent().getStringExtra("type");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection mode: the tapped card goes back as the "bank" extra with result code
                // MposPerInfoActivity.CHOOSE_BANK, and the screen closes.
                if ("1".equals(type)) {   //类型一：选择银行卡，返回选中结果
                    Intent intent=new Intent();
                    // The cast to Serializable requires MyBankCard to implement it; otherwise
                    // tapping a row throws ClassCastException.
                    intent.putExtra("bank",(Serializable)list.get(position));
                    setResult(MposPerInfoActivity.CHOOSE_BANK,intent);
                    finish();

                } else {               //类型零：进入银行卡详情页面
                    // View mode: the card is passed to MyBankDeleActivity, and this screen stays
                    // open underneath it.
                    Intent inten = new Intent(MyBankCActivity.this, MyBankDeleActivity.class);
                    inten.putExtra("bank", (Serializable) list.get(position));
                    startActivity(inten);
                }
            }
        });

        // imageLoader is initialised here, before getView calls displayImage on it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    @OnClick({R.id.al_back1, R.id.image_addbank})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.al_back1:   //返回
                finish();
                break;

            case R.id.image_addbank:   //添加银行卡

                // Adding a card depends on the real-name status returned by the server rather than
                // opening the add screen directly.
                judgeVerifyStatu();
                break;
        }
    }

    //是否认证通过判断
    private void judgeVerifyStatu() {
        // This local dialog shadows the field, so the status check does not affect the
        // list-loading dialog.
        final CustomProgressDialog customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<String, String>();
        // The stored session id goes in a JSESSIONID cookie header, as in getBankInfo; when none
        // is stored, the preference default is used.
        append.put("Cookie", "JSESSIONID=" + jsessionid);

        // Tools.getVersionCode(this) is appended to the URL as the ver query parameter.
        MyStringRequest request = new MyStringRequest(Request.Method.POST,
                append, "https://app.merchant-service.example/core/funcs/moma/realnameinfo/act/realnameinfoact/checkRealNameStatus.act;?ver="
                + Tools.getVersionCode(this), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    Log.d("123", s);
                    // A JSONException from analyzeJson is caught here and becomes a load-failure
                    // toast; network errors reach onErrorResponse instead.
                    analyzeJson(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(MyBankCActivity.this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(MyBankCActivity.this, "加载失败,请检查网络设置", Toast.LENGTH_SHORT);
            }
        });
        mRequestQueue.add(request);

    }

    private void analyzeJson(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        int rtState = jsonObject.optInt("rtState");
        String rtMsrg = jsonObject.optString("rtMsrg");
        Tools.judgeRtState(rtState, this, this);
        JSONObject data = jsonObject.optJSONObject("rtData");
        int realNameAuditStatus = data.optInt("realNameAuditStatus");
        // The status is saved to preferences before branching, so it is stored even when no screen
        // is opened.
        SPUtils.put(this, "realNameAuditStatus", realNameAuditStatus);
        SoftReference<Activity> weakReference = new SoftReference<Activity>(this);
        // Built for every status but started only in case 4.
        Intent addBankIntent = new Intent(weakReference.get(), AddBankCActivity.class);
        // Example: status 4 opens AddBankCActivity; 1 offers to open the real-name screen; 2 and 3
        // show the same under-review toast; 5 shows the failure dialog; any other value does
        // nothing.
        switch (realNameAuditStatus) {
            case 1:

                // The negative button has a null listener, so choosing it just closes the dialog.
                AlertDialog alertDialog1 = new AlertDialog.Builder(this)
                        .setTitle("尚未开通实名认证")
                        .setMessage("为确保用户资金安全，在发起或参与交易之前需要进行实名认证，是否现在去认证？")
                        .setNegativeButton("以后再说", null)
                        .setPositiveButton("说去就去", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(MyBankCActivity.this, RealNameAutActivity.class);
                                startActivity(intent);
                            }
                        })
                        .create();
                alertDialog1.show();
                break;

            case 2:
                ToastUtils.showToast(this, "您提交的实名认证信息正在审核中，请耐心等待！", Toast.LENGTH_SHORT);

                break;
            case 3:
                ToastUtils.showToast(this, "您提交的实名认证信息正在审核中，请耐心等待！", Toast.LENGTH_SHORT);
                break;

            case 4:
                startActivity(addBankIntent);
                break;

            case 5:
                showVerifyIdentityDialog();
                break;
            default:
                break;
        }

    }

    private void showVerifyIdentityDialog() {
        // Both buttons close the dialog; only the positive one opens RealNameAutActivity to review
        // the result and resubmit.
        AlertDialog alertDialog3 = new AlertDialog.Builder(this)
                .setTitle("实名认证")
                .setMessage("您提交的实名认证信息认证失败，是否查看失败原因后重新提交申请。")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MyBankCActivity.this, RealNameAutActivity.class);
                        startActivity(intent);

                    }
                }).create();
        alertDialog3.show();
    }

    /**
     * 获取银行卡信息
     */
    private void getBankInfo() {

        customProgressDialog.setMessage("正在加载,请稍后。。。");
        // Shown before the request is queued, and cancelled by analyzeInfoJson or by the error
        // listener, whichever runs.
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<String, String>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST,
                append, "https://app.merchant-service.example/core/funcs/moma/realnameinfo/getbankcardinfolist.act", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "onResponse: " + s);
                analyzeInfoJson(s);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(MyBankCActivity.this, "数据加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();


                return map;
            }
        };
        mRequestQueue.add(request);

    }

    /**
     * 解析数据
     */
    private void analyzeInfoJson(String result) {
        try {
            // Clearing first means a failed parse or an error state leaves the list empty instead
            // of showing stale cards.
            list.clear();
            JSONObject jsonobject = new JSONObject(result);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            Tools.judgeRtState(rtState, this, this);
            // Only rtState 0 counts as success; any other value shows rtMsrg as a toast when it is
            // non-empty and leaves the list empty.
            if (rtState == 0) {
                // Unlike the opt methods, getJSONArray throws when listData is missing, and that
                // lands in the catch block.
                JSONArray jsonArray = jsonobject.getJSONArray("listData");
                if (jsonArray.length() == 0){   //如果返回的银行卡为零张，显示“卡空空如也”图
                    relakkry.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    relakkry.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    MyBankCard myBankCard = new MyBankCard();
                    myBankCard.setBankCardType(json.optString("bankCardType"));
                    myBankCard.setBankName(json.optString("bankName"));
                    // optInt and optString fall back to 0 and an empty string for missing keys, so
                    // a partial record still becomes a row.
                    myBankCard.setCardId(json.optInt("cardId"));
                    myBankCard.setCardNo(json.optString("cardNo"));
                    myBankCard.setBankId(json.optInt("bankId"));
                    myBankCard.setBankIcon(json.optString("bankIcon"));
                    list.add(myBankCard);
                }
                bankCAdapter.notifyDataSetChanged();

            } else {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(MyBankCActivity.this, rtMsrg, Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after the try block whether it finished or threw JSONException, so the adapter
        // reflects the cleared list and the dialog is dismissed.
        bankCAdapter.notifyDataSetChanged();
        customProgressDialog.cancel();
    }


    //银行卡列表适配器内置类
    private class BankCAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the shared list directly, so changes to its size appear only after
            // notifyDataSetChanged.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; the card's cardId is not used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHloder viewHloder = null;
            // A recycled row already holds its ViewHloder in the tag, so findViewById runs only
            // when a new row is inflated.
            if (convertView == null) {
                // Inflated with a null parent, so layout params from the row's root element are
                // not applied.
                convertView = LayoutInflater.from(MyBankCActivity.this).inflate(R.layout.listitem_mybankc, null);
                viewHloder = new ViewHloder();

                viewHloder.text_bankName = (TextView) convertView.findViewById(R.id.text_bankName);
                viewHloder.text_cardType = (TextView) convertView.findViewById(R.id.text_cardType);
                viewHloder.text_cardNo = (TextView) convertView.findViewById(R.id.text_cardNo);
                viewHloder.image_banklogo = (ImageView) convertView.findViewById(R.id.image_banklogo);
                viewHloder.rela_bankback = (RelativeLayout) convertView.findViewById(R.id.rela_bankback);
                convertView.setTag(viewHloder);
            } else {
                viewHloder = (ViewHloder) convertView.getTag();
            }

            viewHloder.text_bankName.setText(list.get(position).getBankName());
            viewHloder.text_cardType.setText(list.get(position).getBankCardType());
            viewHloder.text_cardNo.setText("" + CheckUtils.setHideBankCard(list.get(position).getCardNo()));
            // Example: rows 0 to 3 get the four backgrounds in order, and row 5 uses 5%4 = 1, the
            // second background.
            viewHloder.rela_bankback.setBackgroundResource(bankBackcolor[position%4]);  //银行卡背景
            //网络加载银行卡logo
            imageLoader.displayImage(list.get(position).getBankIcon(), viewHloder.image_banklogo);

            return convertView;
        }

        /**
         * Caches a row's child views so getView can reuse them.
         */
        private class ViewHloder {
            TextView text_bankName, text_cardType, text_cardNo;
            RelativeLayout rela_bankback;  //银行卡背景
            ImageView image_banklogo;
        }
    }
}
