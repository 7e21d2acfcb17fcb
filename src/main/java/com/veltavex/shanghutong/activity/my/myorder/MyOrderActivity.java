/*
 * Hosts the order screen, which swaps a receive fragment and a draw fragment in one frame. It also
 * loads the user's merchant list in the background for the search screen. onCreate must call init
 * before setTabSelection, because the fragment manager and currentView that init sets are read
 * there. The merchant request fills infoList and sets isComplete; the search button opens
 * OrderSearchActivity only once that flag is true, and retries the request if the previous one
 * failed. Search criteria come back through onActivityResult into a Bundle that getData exposes
 * through TransferData.
 */
package com.veltavex.shanghutong.activity.my.myorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.GLSH_Info;
import com.veltavex.shanghutong.bean.MerchantlistInfo;
import com.veltavex.shanghutong.fragment.DrawFragment;
import com.veltavex.shanghutong.fragment.ReveiveFragment;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 * <p>
 * 接收 默认类型： 查询回来的商户列表
 */
public class MyOrderActivity extends BaseActivity implements TransferData {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_in)
    Button btnIn;
    @BindView(R.id.btn_out)
    Button btnOut;
    /**
     * currentView holds RECEIVE or DRAW, the tab whose fragment is shown; init starts it at
     * RECEIVE.
     */
    private int currentView;
    public static final int RECEIVE = 1;
    public static final int DRAW = 2;
    private FragmentManager fm;
    private Fragment receive;
    private Fragment draw;
    private List<GLSH_Info> infoList;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.au_fra_group)
    FrameLayout auFraGroup;
    /**
     * isComplete becomes true only after rtData has been parsed. isLoadFailed is set by a network
     * error and lets the search button retry once per failure.
     */
    private boolean isComplete;
    private boolean isLoadFailed;
    /**
     * Holds the last search criteria returned by OrderSearchActivity; getData returns this same
     * instance.
     */
    private Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        init();
        setTabSelection(0);
        getMerchantList();

    }

    private void getMerchantList() {
        // The stored session id is sent as a JSESSIONID cookie, or an empty value if none was
        // saved.
        final String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        // The ver query parameter carries the app's version code from Tools.
        String url = "https://app.example/core/funcs/moma/appuser/act/appuseract/getmerchantlist.act;?ver=" + Tools.getVersionCode(MyOrderActivity.this);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, headers,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("receivieFragment", "onResponse: ------>" + response);
                analyzeJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("receivieFragment", "onErrorResponse: " + error.getMessage());
                isLoadFailed = true;
                // Only this error path sets isLoadFailed. A reply with rtState 1 leaves it false,
                // so the search button then shows the waiting toast without retrying.
                ToastUtils.showToast(MyOrderActivity.this, "加载失败，请点击查询重试", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //获取手机号
                String mobilephone = (String) SPUtils.get(MyOrderActivity.this, "mobilephone", "");

                Map<String, String> map = new HashMap<String, String>();

                map.put("username", mobilephone);
                map.put("oprtype", "cx");
                // sign is the MD5 of the text "username=" followed by the same phone number sent
                // as username.
                map.put("sign", Tools.getMD5("username=" + mobilephone));
                return map;
            }
        };
        // The request is only queued here and the reply arrives later on the listener, so until
        // then infoList stays empty and isComplete stays false.
        mRequestQueue.add(request);
    }

    private void analyzeJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int rtState = object.optInt("rtState");
            String rtMsrg = object.optString("rtMsrg");
            // Parsing continues only when Tools.judgeRtState returns true. After that, rtState 1
            // means the server refused and its rtMsrg text is shown, and any other value is
            // treated as success with rows in rtData.
            if (Tools.judgeRtState(rtState, this, this)) {
                if (rtState == 1) {
                    isComplete = false;
                    ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                } else {
                    JSONArray array = object.optJSONArray("rtData");
                    // Each row becomes one GLSH_Info appended to infoList. A missing string field
                    // becomes an empty string and a missing macType becomes 0, as optString and
                    // optInt return.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        GLSH_Info info = new GLSH_Info();
                        info.setCustId(obj.optString("custId"));
                        info.setCustName(obj.optString("custName"));
                        info.setMerchantNo(obj.optString("merchantNo"));
                        info.setMacAddress(obj.optString("macAddress"));
                        info.setContact(obj.optString("contact"));
                        info.setIdCard(obj.optString("idCard"));
                        info.setTelephone(obj.optString("telephone"));
                        info.setSubbank(obj.optString("subbank"));
                        info.setAccountNo(obj.optString("accountNo"));
                        info.setAccountName(obj.optString("accountName"));
                        info.setMacType(obj.optInt("macType"));
                        info.setMacTypeName(obj.optString("macTypeName"));
                        info.setCustType(obj.optString("custType"));
                        // macType is read twice: as an int for setMacType and as text for
                        // setLiuMacType.
                        info.setLiuMacType(obj.optString("macType"));
                        infoList.add(info);
                    }
                    isComplete = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every fragment already added, then shows the one for currentView, creating it and
     * adding it to au_fra_group on first use. Callers set currentView before calling this.
     */
    private void setTabSelection(int i) {
        FragmentTransaction tran = fm.beginTransaction();
        hideFragment(tran);
        if (currentView == RECEIVE) {
            if (receive == null) {
                receive = new ReveiveFragment();
                tran.add(R.id.au_fra_group, receive);
            } else {
                tran.show(receive);
            }
        } else if (currentView == DRAW) {
            if (draw == null) {
                draw = new DrawFragment();
                tran.add(R.id.au_fra_group, draw);
            } else {
                tran.show(draw);
            }
        }
        // commit schedules the transaction; it does not apply it immediately.
        tran.commit();
    }

    private void hideFragment(FragmentTransaction tran) {
        // Both fragments start null and are created lazily, so each is hidden only once it exists.
        if (receive != null)
            tran.hide(receive);
        if (draw != null)
            tran.hide(draw);
    }

    private void init() {
        fm = getSupportFragmentManager();
        infoList = new ArrayList<>();
        currentView = 1;
        bundle = new Bundle();
    }

    @OnClick({R.id.iv_back, R.id.btn_in, R.id.btn_out, R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Tapping the tab that is already active does nothing. Switching tabs moves the
            // selected background and coloured text to the tapped button and turns the other
            // button's text white.
            case R.id.btn_in:
                //点击收款
                if (currentView != RECEIVE) {
                    currentView = RECEIVE;
                    setTabSelection(0);
                    btnIn.setBackgroundResource(R.drawable.btn_title_left);
                    btnIn.setTextColor(getResources().getColor(R.color.user_bottom_text));
                    btnOut.setBackgroundResource(R.drawable.shape_btn_title_right);
                    btnOut.setTextColor(Color.WHITE);
                }
                break;
            case R.id.btn_out:
                //点击提款
                if (currentView != DRAW) {
                    currentView = DRAW;
                    setTabSelection(1);
                    btnOut.setBackgroundResource(R.drawable.btn_title_right);
                    btnOut.setTextColor(getResources().getColor(R.color.user_bottom_text));
                    btnIn.setBackgroundResource(R.drawable.shape_btn_title);
                    btnIn.setTextColor(Color.WHITE);
                }
                break;

            case R.id.iv_search://简单查询
                // infoList is sent only after a successful load, wrapped in a MerchantlistInfo
                // under "merchantList".
                if (isComplete) {
                    Intent intent = new Intent(MyOrderActivity.this, OrderSearchActivity.class);
                    MerchantlistInfo merchantlistInfo = new MerchantlistInfo();
                    merchantlistInfo.setInfoList(infoList);
                    intent.putExtra("merchantList", merchantlistInfo);
                    startActivityForResult(intent, 1);
                } else {
                    if (isLoadFailed) {
                        isLoadFailed = false;
                        // The flag is reset before the retry so another tap while that request is
                        // in flight does not queue a second one.
                        getMerchantList();
                    }
                    ToastUtils.showToast(MyOrderActivity.this, "正在记载中，请稍候...", Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, not the request code. Any RESULT_OK reply writes its
        // startTime, endTime and glsh_info extras into bundle, replacing the previous search.
        if (resultCode == RESULT_OK) {
            String startTime = data.getStringExtra("startTime");
            String endTime = data.getStringExtra("endTime");
            GLSH_Info info = (GLSH_Info) data.getSerializableExtra("glsh_info");

            bundle.putSerializable("glsh_info", info);
            bundle.putString("startTime", startTime);
            bundle.putString("endTime", endTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On exit, the username, custname, merchantno and custtype entries are removed from
        // SPUtils storage.
        SPUtils.remove(MyOrderActivity.this, "username");
        SPUtils.remove(MyOrderActivity.this, "custname");
        SPUtils.remove(MyOrderActivity.this, "merchantno");
        SPUtils.remove(MyOrderActivity.this, "custtype");
    }

    @Override
    public Bundle getData() {
        // Returns the shared bundle itself, which stays empty until a search returns RESULT_OK.
        return bundle;
    }
}
