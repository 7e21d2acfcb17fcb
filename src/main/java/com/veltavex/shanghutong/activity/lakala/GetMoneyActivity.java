/*
 * Builds a withdrawal screen: it loads today's card transactions from the server, lets the user
 * pick transactions and attach up to nine photos, and then posts the amount, the chosen bill ids,
 * a device code, an MD5 sign and the photo files as one multipart request. onCreate runs initData,
 * init, setListener and getInfo in that order, and getInfo's response fills the transaction list
 * that GetMoneyAdapter shows. The adapter reports the chosen bills back through howMoney. The
 * submit button runs getMoney on a worker thread, which talks to the UI only through the handler.
 * Images live in the static mDataList, and the typed amount is kept in SPUtils under "str", so
 * both outlive a restart of the activity.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.ImageBucketChooseActivity;
import com.veltavex.shanghutong.activity.ImageZoomActivity;
import com.veltavex.shanghutong.adapter.ImagePublishAdapter;
import com.veltavex.shanghutong.adapter.lakala.GetMoneyAdapter;
import com.veltavex.shanghutong.bean.IntentConstants;
import com.veltavex.shanghutong.bean.LSHBean;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.DeUtils;
import com.veltavex.shanghutong.utils.GetHeight;
import com.veltavex.shanghutong.utils.RequestPermissionsUtil;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class GetMoneyActivity extends BaseActivity implements View.OnClickListener, GetMoneyAdapter.CallBack{
    /**
     * The refresh view reloads the list; the phone view's text is used as the number to dial.
     */
    private TextView tv_tel, tv_refresh;//热线电话  刷新当前界面
    private ImageView back;//返回
    private LinearLayout linearLayout;//交易提示
    private EditText editText;//金额
    /**
     * getInfo fills username from the "username" preference, while getMoney overwrites it from
     * "mobilephone".
     */
    private String username, merchantno;//登录名
    private ListView lv;//显示正在交易金额的ListView
    private Button btn_search;//提现按钮
    /**
     * The same list object is handed to GetMoneyAdapter in init, so analyzeJson clears and refills
     * it in place instead of replacing it.
     */
    private List<LSHBean> list;//存放交易金额
    private String jsessionid;
    /**
     * Form parameters for the query in getInfo; the reused map is overwritten with the same three
     * keys on each request.
     */
    private Map<String, String> map;
    private GetMoneyAdapter adapter;
    private ScrollView sv;
    private CustomProgressDialog customProgressDialog;
    /**
     * Bill ids last reported by howMoney; getBillsid joins them for the withdrawal request.
     */
    private List<String> bilList;
    /**
     * Receives the int amount from howMoney; nothing in this class reads it again.
     */
    private double money;//体现的钱数
    /**
     * Static, so the attached images survive when this activity is finished and recreated, for
     * example after the album chooser; every exit path clears it by hand.
     */
    public static List<IntentConstants.ImageItem> mDataList = new ArrayList<>();

    private GridView mGridView;
    private ImagePublishAdapter mAdapter;

    /**
     * Set by takePhoto before the camera starts, and read back in onActivityResult to register the
     * new photo.
     */
    private String path = "";
    /**
     * Request code that startActivityForResult uses and onActivityResult matches on.
     */
    private final static int TAKE_PICTURE = 0;
    /**
     * Set only by analyzeJson; the submit button refuses to withdraw while it is false.
     */
    private boolean flag1 = false;//判断当前有无交易 有true 无false
    /**
     * Set by the refresh button so analyzeJson shows refresh toasts; cleared after a parse or on a
     * network error.
     */
    private boolean flag = false;//判断是否"刷新"
    /**
     * Passed to GetMoneyAdapter; this class only creates it.
     */
    private List<Integer> checkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, otherwise the window
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        setContentView(R.layout.activity_get_money);
        // init must come before setListener and getInfo, because both use the views, list, map and
        // adapters that init assigns.
        initData();
        init();
        setListener();
        getInfo();
    }

    private void setListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the image count is one past the last image and opens the
                // camera or album popup; any smaller position previews that image.
                if (position == getDataSize()) {
                    new PopupWindows(GetMoneyActivity.this, mGridView);
                } else {
                    Intent intent = new Intent(GetMoneyActivity.this, ImageZoomActivity.class);
                    intent.putExtra("image_list", (Serializable) mDataList);
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                }
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMoney performs a blocking HttpClient call, so it runs on a new thread rather
                // than the UI thread.
                if (flag1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getMoney();
                        }
                    }).start();
                } else {
                    ToastUtils.showToast(GetMoneyActivity.this, "您当天没有收单交易", Toast.LENGTH_SHORT);
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping anywhere on the row toggles the row's checkbox.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.ig_checkbox);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Images may have been added to the static list while the activity was away, so the grid
        // is refreshed and re-measured on every resume.
        mAdapter.notifyDataSetChanged();
        GetHeight.getGridViewHeight(mGridView);
    }

    private void initData() {
        // Appends images passed in the "image_list" extra to the static list instead of replacing
        // it.
        List list = (List) getIntent().getSerializableExtra("image_list");
        if (list != null) {
            mDataList.addAll(list);
        }
    }

    /**
     * Queries today's transactions: it sends the session id as a cookie header and posts username,
     * merchantno and a sign, then hands the response to analyzeJson.
     */
    private void getInfo() {
        jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        // This local map holds request headers and differs from the field map that getParams
        // returns as form data.
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(StringRequest.Method.POST, map,
                "https://app.example/core/funcs/tran/luciacharge/act/luciachargeact/querytodaytranscation.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        analyzeJson(json);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Resets the refresh mode so a later successful load does not show a
                        // refresh toast.
                        flag = false;
                        ToastUtils.showToast(GetMoneyActivity.this, "网络异常,请检查网络设置", Toast.LENGTH_SHORT);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                username = (String) SPUtils.get(GetMoneyActivity.this, "username", "");
                merchantno = (String) SPUtils.get(GetMoneyActivity.this, "merchantno", "");
                GetMoneyActivity.this.map.put("username", username);
                GetMoneyActivity.this.map.put("merchantno", merchantno);
                // The sign is the MD5 of "username=U&merchantno=M", built from the same preference
                // values that are sent.
                GetMoneyActivity.this.map.put("sign", Tools.getMD5("username=" + username + "&merchantno=" + merchantno));
                return GetMoneyActivity.this.map;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    /**
     * 解析向服务器请求到的数据
     *
     * @param json 后台返回的json数据
     */
    private void analyzeJson(String json) {
        // Clears first, so a failed or rejected response leaves an empty list and the
        // no-transaction hint.
        list.clear();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // Rows are parsed only when Tools.judgeRtState accepts the state; state 1 only shows
            // the server message.
            if (Tools.judgeRtState(rtState, this, this)) {
                if (rtState == 1) {
                    ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                } else {/*rtState==0是正常的数据*/
                    JSONArray array = (JSONArray) jsonObject.getJSONArray("rtData");
                    // While refreshing, an empty result shows "刷新完成" here and then also "刷新成功"
                    // below.
                    if (array.length() == 0 && flag) {
                        ToastUtils.showToast(GetMoneyActivity.this, "刷新完成", Toast.LENGTH_SHORT);
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) array.getJSONObject(i);
                        LSHBean lshBean = new LSHBean();
                        lshBean.setBillsId(jsonObject1.optString("billsId"));
                        lshBean.setCardNo(jsonObject1.optString("cardNo"));
                        lshBean.setCustFee(jsonObject1.optInt("custFee"));
                        lshBean.setMerchantNo(jsonObject1.optString("merchantNo"));
                        lshBean.setTranStatus(jsonObject1.optString("tranStatus"));
                        lshBean.setTransDate(jsonObject1.optString("transDate"));
                        lshBean.setTransMoney(jsonObject1.optDouble("transMoney"));
                        list.add(lshBean);
                    }
                }
            }
            // With at least one row, withdrawing is allowed, the hint is hidden, and the list and
            // grid are re-measured because they sit inside a ScrollView.
            if (list.size() != 0) {/*存放交易金额的集合不等于零 则此时有交易*/
                flag1 = true;
                SPUtils.put(this, "isGetViewFirst", true);
                linearLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                GetHeight.getListViewHeight(lv);
                GetHeight.getGridViewHeight(mGridView);
            } else {/*反之 则没有交易*/
                flag1 = false;
                linearLayout.setVisibility(View.VISIBLE);
            }
            if (flag) {
                ToastUtils.showToast(GetMoneyActivity.this, "刷新成功", Toast.LENGTH_SHORT);
            }
            flag = false;
        } catch (JSONException e) {
            // On malformed JSON only the stack trace is printed, so flag1 and flag keep their
            // previous values.
            e.printStackTrace();
        }
    }

    private void init() {
        mGridView = (GridView) findViewById(R.id.agm_gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImagePublishAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);
        // The grid sits inside the ScrollView, so GetHeight sizes it to its content.
        GetHeight.getGridViewHeight(mGridView);
        sv = (ScrollView) findViewById(R.id.agm_scrollview);
        // Starts the scroll view at the top.
        sv.scrollTo(0, 0);
        checkList = new ArrayList<>();
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setMessage("正在上传,请稍后...");
        bilList = new ArrayList<>();
        tv_tel = (TextView) findViewById(R.id.agm_telphone);//热线电话
        linearLayout = (LinearLayout) findViewById(R.id.agm_ts);
        editText = (EditText) findViewById(R.id.agm_ed);//体现金额
        lv = (ListView) findViewById(R.id.agm_lv);
        list = new ArrayList<>();
        btn_search = (Button) findViewById(R.id.agm_search);//点击提现
        jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        map = new HashMap<>();
        back = (ImageView) findViewById(R.id.agm_back);//返回
        tv_refresh = (TextView) findViewById(R.id.firstpage_refresh);//刷新按钮
        tv_refresh.setOnClickListener(this);
        tv_tel.setOnClickListener(this);
        back.setOnClickListener(this);
        adapter = new GetMoneyAdapter(this, list, this, checkList);
        lv.setAdapter(adapter);
        linearLayout.setVisibility(View.GONE);
        // Restores an amount saved by getEd before the activity was left for the camera or the
        // album.
        if (SPUtils.contains(this, "str")) {
            String e = (String) SPUtils.get(this, "str", "");
            if (e != "") {
                editText.setText(e);
            }
        }
    }

    /**
     * Null-safe image count, used to find the popup cell in the grid.
     */
    private int getDataSize() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agm_back:
                // Leaving by the back view clears the shared checked state, the saved amount and
                // the static images, so the next visit starts empty.
                Tools.checkList.clear();
                /*退出当前界面的时候删除sp中的数据*/
                if (SPUtils.contains(this, "str")) {
                    SPUtils.remove(this, "str");
                }
                mDataList.clear();
                this.finish();
                break;
            case R.id.firstpage_refresh:
                // Refresh clears the amount, images and selections, then sets flag before getInfo
                // so the response shows refresh toasts.
                editText.setText("");
                mDataList.clear();
                adapter.notifyDataSetChanged();
                GetHeight.getGridViewHeight(mGridView);
                flag = true;
                list.clear();
                Tools.checkList.clear();
                getInfo();
                break;
            case R.id.agm_telphone:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_tel.getText()));
                // Uses request code 1, which onRequestPermissionsResult maps to CALL_PHONE; the
                // call starts now only if requestPer returns true.
                boolean b = RequestPermissionsUtil.requestPer(this, Manifest.permission.CALL_PHONE, 1);
                if (b) {
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 and 2 match the codes passed to requestPer for the phone call and for the
        // camera.
        switch (requestCode) {
            case 1:
                RequestPermissionsUtil.onRequestPermissionsResult(this, Manifest.permission.CALL_PHONE, requestCode, permissions, grantResults);
                break;
            case 2:
                RequestPermissionsUtil.onRequestPermissionsResult(this, Manifest.permission.CAMERA, requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 提现
     */
    public void getMoney() {
        String tjbillsid = getBillsid();
        username = (String) SPUtils.get(GetMoneyActivity.this, "mobilephone", "");
        merchantno = (String) SPUtils.get(GetMoneyActivity.this, "merchantno", "");
        jsessionid = (String) SPUtils.get(GetMoneyActivity.this, "jsessionid", "");
        final String udid = Tools.getUdid(this);
        if (TextUtils.isEmpty(editText.getText().toString())) {
            sendMyInfoMessage(2, "请输入金额");
        } else {
            Double aDouble = 0.0;
            try {
                // Only a parse check; the amount sent is the raw text, not the parsed number.
                aDouble = Double.valueOf(Double.parseDouble(editText.getText().toString()));
            } catch (NumberFormatException e) {
                sendMyInfoMessage(2, "请输入正确的金额");
                return;
            }
            if (mDataList.size() == 0) {
                sendMyInfoMessage(2, "请添加图片");
            } else {
                // Message 0 makes the handler show the progress dialog on the UI thread.
                handler.sendEmptyMessage(0);
                HttpClient httpclient = new DefaultHttpClient();
                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                HttpPost httppost = new HttpPost("https://app.example/core/funcs/crma/drawapp/act/drawapplicationact/" +
                        "insertdrawapplication.act;?ver=" + versionCode);
                httppost.setHeader("enctype", "multipart/form-data");
                // Carries the stored session id so the server can tie the request to the login.
                httppost.setHeader("Cookie", "JSESSIONID=" + jsessionid);
                MultipartEntity mpEntity = new MultipartEntity();
                try {
                    // The appmoney part holds the text as typed, but the sign uses it formatted to
                    // two decimals, for example "12.5" is sent and "12.50" is signed.
                    String appmoney = editText.getText().toString();
                    mpEntity.addPart("username", new StringBody(username));
                    mpEntity.addPart("merchantno", new StringBody(merchantno));
                    mpEntity.addPart("appmoney", new StringBody(appmoney));
                    mpEntity.addPart("billsid", new StringBody(tjbillsid));
                    mpEntity.addPart("devicecode", new StringBody(udid));

                    DecimalFormat df = new DecimalFormat("#0.00");
                    appmoney=df.format(Double.parseDouble(appmoney));
                    Log.d("123", "sign====>username=" + username + "&merchantno=" + merchantno + "&appmoney=" + appmoney + "&remark=" + ""
                            + "&billsid=" + tjbillsid + "&devicecode=" + udid);

                    // The sign is the MD5 of the fields joined in a fixed order with an empty
                    // remark; the server presumably recomputes it, so reordering breaks it.
                    mpEntity.addPart("sign", new StringBody(Tools.getMD5("username=" + username + "&merchantno=" + merchantno + "&appmoney=" + appmoney + "&remark=" + ""
                            + "&billsid=" + tjbillsid + "&devicecode=" + udid)));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // Each image is attached as "excel0", "excel1", and so on, using the file path
                // that DeUtils.getCacheUrl returns for its source path.
                for (int i = 0; i < mDataList.size(); i++) {
                    File file = new File(mDataList.get(i).getSourcePath());
                    ContentBody cbFile = new FileBody(new File(DeUtils.getCacheUrl(mDataList.get(i).getSourcePath())));
                    mpEntity.addPart("excel" + i, cbFile);
                }
                httppost.setEntity(mpEntity);
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity resEntity = response.getEntity();
                    // Each outcome sends message 1 to close the dialog before any result is shown.
                    if (resEntity != null) {
                        handler.sendEmptyMessage(1);
                        String json = EntityUtils.toString(resEntity, "utf-8");
                        analyzeSuccessJson(json);
                    } else {
                        handler.sendEmptyMessage(1);
                        sendMyInfoMessage(2, "上传文件失败,请检查网络设置");
                    }
                    if (resEntity != null) {
                        // Consumes the entity so the connection can be released.
                        resEntity.consumeContent();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                    sendMyInfoMessage(2, "上传文件失败,请检查网络设置");
                } finally {
                    // Shuts down the per-request client in every outcome, since a new
                    // DefaultHttpClient is created on each call.
                    httpclient.getConnectionManager().shutdown();
                }
            }
        }
    }

    /**
     * Created with no Looper while the activity is constructed, so it runs on the main thread and
     * lets worker threads touch the dialog and toasts. what 0 shows the dialog, 1 cancels it, and
     * 2 toasts the String in obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                customProgressDialog.show();
            } else if (msg.what == 1) {
                customProgressDialog.cancel();
            } else if (msg.what == 2) {
                String info = (String) msg.obj;
                ToastUtils.showToast(GetMoneyActivity.this, info, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 发送提示信息到Handler关闭加载动画 给出提示
     * @param what 用于判断消息 0显示进度动画 1关闭进度动画 2发出提示信息
     * @param info 提示信息
     */
    public void sendMyInfoMessage(int what, String info) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = info;
        handler.sendMessage(message);
    }

    /**
     * 拼接选中的流水号
     * @return 拼接的流水号 提现时所用
     */
    private String getBillsid() {
        String tjbills = "";
        for (int i = 0; i < bilList.size(); i++) {
            if (i == bilList.size() - 1) {
                tjbills += bilList.get(i);
            } else {
                tjbills += bilList.get(i) + ",";
            }
        }
        return tjbills;
    }

    /**
     * 判断提现成功
     *
     * @param content json数据
     */
    private void analyzeSuccessJson(String content) {
        Message msg1 = handler.obtainMessage();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            sendMyInfoMessage(2, "提现失败,请稍后重试");
            return;
        }
        int rtState = jsonObject.optInt("rtState");
        // Its boolean result is ignored here; the branches below depend only on rtState.
        Tools.judgeRtState(rtState, this, this);
        String rtMsrg = jsonObject.optString("rtMsrg");
        String rtData = jsonObject.optString("rtData");
        msg1.obj = rtMsrg;
        msg1.what = 2;
        handler.sendMessage(msg1);
        if (rtState == 0) {
            Intent intent = new Intent(this, TJSuccessActivity.class);
            startActivity(intent);
            this.finish();
        } else if (rtState == 1) {
            this.finish();
        }
        /*删除sp中保存的金额*/
        if (SPUtils.contains(GetMoneyActivity.this, "str")) {
            SPUtils.remove(GetMoneyActivity.this, "str");
        }
        Tools.checkList.clear();
        mDataList.clear();
    }

    /**
     * 自定义接口回调
     *
     * @param money    体现的金额
     * @param billsId2 交易流水号
     */
    @Override
    public void howMoney(int money, List<String> billsId2) {
        this.money = money;
        bilList.clear();
        bilList.addAll(billsId2);
    }

    /**
     * 返回按钮监听 退出此界面
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Tools.checkList.clear();
        mDataList.clear();
        SPUtils.remove(GetMoneyActivity.this, "str");
        this.finish();
    }

    /**
     * 保存当前界面
     */
    public void getEd() {
        String trim = editText.getText().toString();
        SPUtils.put(this, "str", trim);
    }

    /**
     * Description 返回可用空间
     */
    private int getAvailableSize() {
        int availSize = 9 - mDataList.size();
        if (availSize < 0) {
            availSize = 0;
        }
        return availSize;
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        //      下面这句指定调用相机拍照后的照片存储的路径
        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // -1 is Activity.RESULT_OK; the photo is added only if it was taken, fewer than
                // nine images are held and takePhoto set a path.
                if (mDataList.size() < 9 && resultCode == -1 && !TextUtils.isEmpty(path)) {
                    IntentConstants.ImageItem tempImg = new IntentConstants.ImageItem();
                    tempImg.sourcePath = path;
                    mDataList.add(tempImg);
                    mAdapter.notifyDataSetChanged();
                    GetHeight.getGridViewHeight(mGridView);
                }
                break;
        }
    }

    /********* pop窗口显示类 **********/
    public class PopupWindows extends PopupWindow {
        public PopupWindows(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable and touchable outside, so a touch outside or the back key can dismiss it.
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Request code 2 maps to CAMERA in onRequestPermissionsResult; without an
                    // immediate grant the sheet just closes.
                    boolean b = RequestPermissionsUtil.requestPer(GetMoneyActivity.this, Manifest.permission.CAMERA, 2);
                    if (b) {
                        takePhoto();
                        getEd();
                    }
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Sets Tools.FLAG to 0, passes the free slot count to the chooser, saves the
                    // amount and finishes this screen; the images stay in the static mDataList.
                    Tools.FLAG = 0;
                    Intent intent = new Intent(GetMoneyActivity.this, ImageBucketChooseActivity.class);
                    intent.putExtra("can_add_image_size", getAvailableSize());
                    startActivity(intent);
                    dismiss();
                    getEd();
                    GetMoneyActivity.this.finish();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
