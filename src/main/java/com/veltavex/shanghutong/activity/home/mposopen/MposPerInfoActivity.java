/*
 * Collects a merchant's settlement account, branch, email, optional license number and two photos,
 * then submits them to the server. onCreate binds the views and registers a local broadcast
 * receiver. It then starts two parallel requests, one for real-name data and one for any
 * previously saved data, and both fill the same account and bank views. The card comes back
 * through onActivityResult and the branch through the receiver. Each photo goes through an example
 * screen, then the camera, then a background upload that reports to the main thread via the
 * handler. judgeInfo gates commitPerInfo, which signs the fields and opens the next screen on
 * success.
 */
package com.veltavex.shanghutong.activity.home.mposopen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.veltavex.shanghutong.activity.BankSearchActivity;
import com.veltavex.shanghutong.activity.my.mybankcard.MyBankCActivity;
import com.veltavex.shanghutong.activity.noncardpay.PhotoExampleActivity;
import com.veltavex.shanghutong.bean.BankSearchInfoListBean;
import com.veltavex.shanghutong.bean.MyBankCard;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.DeUtils;
import com.veltavex.shanghutong.utils.ImageDisplayer;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷行业务开通的个人信息
 */
public class MposPerInfoActivity extends BaseActivity {

    //刷行业务开通中的广播
    private static final String ACTION = "MposMertInfoActivityBroadCast";

    /**
     * These values double as request codes and, minus 4, as indexes into arrName, uploadPicName
     * and arrPic. 4 selects index 0 (license) and 5 selects index 1 (store front).
     */
    public static final int IMAGE1 = 4, IMAGE2 = 5;
    /**
     * onActivityResult compares this to the result code, not the request code, so the card screen
     * must finish with result 6 for the card to be applied.
     */
    public static int CHOOSE_BANK = 6;
    /**
     * 圖片名稱
     */
    private String[] arrName = {"营业执照", "门面照"};
    /**
     * Sent as the imagetype upload field and used as the camera file's base name. For example,
     * index 0 gives license.png.
     */
    private String[] uploadPicName = {"license", "cardstore"};
    private CustomProgressDialog customProgressDialog;
    /**
     * Set when the example screen returns result 2. onResume clears it and opens the camera, so
     * the camera starts only once this activity is in front again.
     */
    private boolean isTakePhoto = false;
    //显示图片的ImageView数组
    private ImageView[] arrPic;
    //存放要上传的图片
    private Map<Integer, File> map;
    //点击返回键
    @BindView(R.id.image_back)
    ImageView imageBack;
    //点击下一步
    @BindView(R.id.text_next)
    TextView textNext;
    //持卡人姓名
    @BindView(R.id.text_name)
    TextView textName;
    //持卡人身份证号
    @BindView(R.id.text_idcard)
    TextView textIdcard;
    //持卡人银行名称
    @BindView(R.id.edit_bank)
    EditText editBank;
    //持卡人支行信息
    @BindView(R.id.edit_zhibank)
    EditText editZhibank;
    //持卡人邮箱信息
    @BindView(R.id.edit_email)
    EditText editEmail;
    //营业执照注册号
    @BindView(R.id.edit_license)
    EditText editLicense;
    //营业执照
    @BindView(R.id.image_license)
    ImageView imageLicense;
    //门店照
    @BindView(R.id.image_facade)
    ImageView imageFacade;
    //营业执照注册信息的父窗口
    @BindView(R.id.mmi_lin_license)
    RelativeLayout mmiLinLicense;
    //营业执照添加按钮
    @BindView(R.id.image_addlicense)
    ImageView imageAddlicense;
    //营业执照添加按钮上的字
    @BindView(R.id.text_addlicense)
    TextView textAddlicense;
    //添加营业照片入口的Linearlayout
    @BindView(R.id.linear_add)
    LinearLayout linearAdd;
    //添加营业照片的父窗口
    @BindView(R.id.linear_addpicture)
    LinearLayout linearAddpicture;
    //点击添加营业处的窗口
    @BindView(R.id.linear_addmess)
    LinearLayout linearAddmess;
    /**
     * These fields hold what commitPerInfo sends. judgeInfo refills most of them from the views on
     * each submit, while bankno is never read from a view: it comes from the branch broadcast or
     * saved data.
     */
    private String idcard;
    private String bank;
    private String subbank;
    private String bankno;
    private String accountno;
    private String accountname;
    private String licensenumber;
    private String email;
    /**
     * Registered with LocalBroadcastManager in initView and unregistered in onDestroy, so the
     * receiver lives exactly as long as the activity.
     */
    private IntentFilter filter;
    private MposPerInfoReceiver myBroadCast;
    @BindView(R.id.edit_accountno)
    EditText editAccountno;
    //整个添加营业执照的Rela
    @BindView(R.id.rela_add)
    RelativeLayout relaAdd;
    /**
     * Stays 0 until a card is picked or a response carries bankId. Used to detect a bank change,
     * and sent in the submit and its sign.
     */
    private int bankid;
    private String path;
    /**
     * The request code (4 or 5) returned by the example screen, or -1 if its extra is missing.
     * onResume passes it to takePhoto.
     */
    private int picNumber;
    /**
     * Passed to branch search. It is built from real-name data or replaced by the card picked in
     * the card screen.
     */
    private MyBankCard myBankCard;
    private BankSearchInfoListBean bankSearchInfoListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, which puts the bound image views into arrPic.
        // The two requests that follow are asynchronous and may answer in either order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mposperinfo);
        ButterKnife.bind(this);

        initView();

        getRealName();

        getInfoBefore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera launch is deferred to onResume rather than done in onActivityResult, so it
        // starts after this activity has resumed.
        if (isTakePhoto) {
            isTakePhoto = false;
            takePhoto(picNumber);
        }
    }

    private void initView() {
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        // The dialog cannot be dismissed by touching outside it; only responses and errors cancel
        // it.
        customProgressDialog.setCanceledOnTouchOutside(false);
        myBroadCast = new MposPerInfoReceiver();
        filter = new IntentFilter();
        filter.addAction(ACTION);

        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadCast, filter);

        // Index order must match the request-code offsets: 4 - 4 = 0 is the license view, and 5 -
        // 4 = 1 is the store-front view.
        arrPic = new ImageView[]{imageLicense, imageFacade};
        map = new HashMap<>();
    }

    /**
     * Handles the nine views wired by the view binder. The license entries and the photo entry
     * only swap a placeholder for a hidden form section.
     */
    @OnClick({R.id.image_back, R.id.text_next, R.id.image_addlicense, R.id.image_license, R.id.image_facade, R.id.text_addlicense, R.id.linear_addmess, R.id.edit_accountno, R.id.edit_zhibank})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回上一个界面
            case R.id.image_back:
                finish();
                break;
            //跳转到下一个界面
            case R.id.text_next:
                // Nothing is sent unless all six required fields are filled.
                if (judgeInfo()) {
                    commitPerInfo();
                }
                break;
            //选择银行
            case R.id.edit_accountno:
                Intent intent = new Intent(this, MyBankCActivity.class);
                // The card screen is opened with type 1, and its choice is applied in
                // onActivityResult.
                intent.putExtra("type", "1");
                startActivityForResult(intent, CHOOSE_BANK);
                break;
            //选择支行
            case R.id.edit_zhibank:
                // A branch can only be searched after an account is chosen, because myBankCard
                // must describe the bank. The branch comes back through the local broadcast, not
                // onActivityResult.
                if (!TextUtils.isEmpty(editAccountno.getText().toString().trim())) {
                    Intent intent1 = new Intent(this, BankSearchActivity.class);
                    intent1.putExtra("type", "add");
                    intent1.putExtra("bank", myBankCard);
                    startActivity(intent1);
                } else {
                    ToastUtils.showToast(this, "请选择结算账号", 0);
                }
                break;
            //显示营业执照注册信息
            case R.id.image_addlicense:
                // Hides the add-license placeholder and reveals the license number and photo
                // section. The text entry below does the same.
                relaAdd.setVisibility(View.GONE);
                mmiLinLicense.setVisibility(View.VISIBLE);
                break;
            case R.id.text_addlicense:
                relaAdd.setVisibility(View.GONE);
                mmiLinLicense.setVisibility(View.VISIBLE);
                break;
            //调到示例界面对照拍照
            case R.id.image_license:
                // Opens the example screen first. Its result 2 with number 4 leads, via onResume,
                // to the camera.
                intent = new Intent(this, PhotoExampleActivity.class);
                intent.putExtra("number", IMAGE1);
                startActivityForResult(intent, IMAGE1);
                break;
            //调到示例界面对照拍照
            case R.id.image_facade:
                intent = new Intent(this, PhotoExampleActivity.class);
                intent.putExtra("number", IMAGE2);
                startActivityForResult(intent, IMAGE2);
                break;

            case R.id.linear_addmess:
                linearAdd.setVisibility(View.GONE);
                linearAddpicture.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 判断用户输入的信息是否正确
     *
     * @return
     */
    private boolean judgeInfo() {
        // Copies every view into the fields first, so commitPerInfo sends exactly what was
        // checked. The checks stop at the first empty value among name, ID, account, bank, branch
        // and email, while licensenumber may stay empty.
        accountname = textName.getText().toString().trim();
        idcard = textIdcard.getText().toString().trim();
        accountno = editAccountno.getText().toString().trim();
        bank = editBank.getText().toString().trim();
        subbank = editZhibank.getText().toString().trim();
        email = editEmail.getText().toString().trim();
        licensenumber = editLicense.getText().toString().trim();

        if (TextUtils.isEmpty(accountname)) {
            ToastUtils.showToast(this, "请完善信息后再提交", 0);
        } else if (TextUtils.isEmpty(idcard)) {
            ToastUtils.showToast(this, "请完善信息后再提交", 0);
        } else if (TextUtils.isEmpty(accountno)) {
            ToastUtils.showToast(this, "请完善信息后再提交", 0);
        } else if (TextUtils.isEmpty(bank)) {
            ToastUtils.showToast(this, "请完善信息后再提交", 0);
        } else if (TextUtils.isEmpty(subbank)) {
            ToastUtils.showToast(this, "请完善信息后再提交", 0);
        } else if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(this, "请完善信息后再提交", 0);
        } else {
            return true;
        }
        // Reached only when one of the required checks failed and its toast was shown.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three independent outcomes are keyed on resultCode: 6 for a picked card, 2 for the
        // example screen and RESULT_OK for the camera. Only the camera path uses requestCode.
        super.onActivityResult(requestCode, resultCode, data);
        //接收银行卡类型的回调
        if (resultCode == CHOOSE_BANK) {
            myBankCard = (MyBankCard) data.getSerializableExtra("bank");
            editBank.setText(myBankCard.getBankName());
            editAccountno.setText("" + myBankCard.getCardNo());
            // A branch belongs to one bank. For example, if bankid was 3 and the new card has
            // bankId 5, the branch text and bankno are cleared so a branch from bank 3 is not
            // submitted.
            if (myBankCard.getBankId() != bankid) {
                editZhibank.setText("");
                bankno = "";
            }
            bankid = myBankCard.getBankId();
        }
        if (resultCode == 2) {
            isTakePhoto = true;
            picNumber = data.getIntExtra("number", -1);
            Log.d("123", "picNumber = " + picNumber);
        } else if (resultCode == Activity.RESULT_OK) {
            // The path is read from preferences written by takePhoto rather than from the field.
            path = (String) SPUtils.get(getApplicationContext(), "imagepath", "");

            if (!TextUtils.isEmpty(path)) {
                Log.e("card path", path);
                // requestCode here is the camera request from takePhoto. For example, 5 shows the
                // photo in arrPic[1], the store-front view, and records its cached file under that
                // view's id.
                ImageDisplayer.getInstance(this).displayBmp(arrPic[requestCode - 4], null, path);
                map.put(arrPic[requestCode - 4].getId(), new File(DeUtils.getCacheUrl(path)));

                // The upload blocks on network I/O, so it runs on a new thread and reaches the UI
                // only through handler messages.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {

                                upLoadPhoto(requestCode, path);
                            }
                        }
                ).start();
            } else {
                // An empty saved path means no photo file is known, so the user is asked to retake
                // the named photo.
                Toast.makeText(this, "请重新拍摄" + arrName[requestCode - 4] + "照片", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Runs on the worker thread and blocks until the server answers or the request fails. Each
     * outcome is reported to the main thread through handler messages 0 to 3.
     */
    private void upLoadPhoto(int code, String path) {
        customProgressDialog.setMessage("正在上传图片，请稍后...");
        // Message 0 shows the dialog on the main thread, since this thread must not touch views.
        handler.sendEmptyMessage(0);
        String uploadLog = "";
        //将图片上传到服务器
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");

        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        String url = "https://app.merchant-service.example/core/funcs/crma/newmerchantinfo/uploanewmerchantphoto.act?ver=" + versionCode;
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("multipart", "form-data");
        // The session id saved in preferences authenticates the upload. If none is saved, the
        // cookie value is empty.
        httpPost.setHeader("Cookie", "JSESSIONID=" + jsessionid);

        MultipartEntity mpEntity = new MultipartEntity();
        try {
            Log.d("123", "upLoadPhoto: " + uploadLog);

            mpEntity.addPart("opertype", new StringBody("add"));
            // The type field follows the request code: code 4 sends license and code 5 sends
            // cardstore.
            mpEntity.addPart("imagetype", new StringBody(uploadPicName[code - 4]));
            // regid comes from preferences as an Integer and defaults to 0 when absent.
            String regid = "" + (int) SPUtils.get(this, "regid", 0);
            mpEntity.addPart("regid", new StringBody(regid));
            // The file sent is the DeUtils cache copy of the path, the same file recorded in map.
            mpEntity.addPart("idCardBackPhoto", new FileBody(new File(DeUtils.getCacheUrl(path))));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpPost.setEntity(mpEntity);

        try {
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity he = response.getEntity();
            // With a response body, the dialog is closed and the code plus the raw text go to the
            // main thread as message 3. Without one, a toast is sent instead.
            if (he != null) {
                handler.sendEmptyMessage(1);
                String uploadResult = EntityUtils.toString(he, "UTF-8");
                Log.d(TAG, "uploadResult: " + uploadResult);
                Message message = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("code", code);
                bundle.putString("json", uploadResult);
                message.setData(bundle);
                message.what = 3;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(1);
                sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
            sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
        } finally {
            // Runs on every path, so the client's connections are released after each upload.
            httpClient.getConnectionManager().shutdown();
        }

    }

    /**
     * Called on the main thread from handler message 3. A missing rtState reads as 0 through
     * optInt, and the dialog is cancelled even when parsing fails.
     */
    private void analyzeUploadPhoto(int code, String result) {
        try {
            JSONObject jsonobject = new JSONObject(result);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            // judgeRtState sees every state before the local checks, and only state 1 shows the
            // server's message here.
            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
            } else if (rtState == 1) {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        customProgressDialog.cancel();
    }

    /**
     * Lets worker-thread code show a toast: with what set to 2, the handler shows info on the main
     * thread.
     */
    public void sendMyInfoMessage(int what, String info) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = info;
        handler.sendMessage(message);
    }

    /**
     * Created during field initialisation on the main thread, so its messages run there. 0 shows
     * the dialog, 1 cancels it, 2 toasts msg.obj, and 3 parses an upload result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {//正在加载
                customProgressDialog.show();
            } else if (msg.what == 1) {//加载完成
                customProgressDialog.cancel();
            } else if (msg.what == 2) {
                String info = (String) msg.obj;
                ToastUtils.showToast(MposPerInfoActivity.this, info, Toast.LENGTH_SHORT);
            } else if (msg.what == 3) {
                Bundle bundle = msg.getData();
                int code = bundle.getInt("code");
                String json = bundle.getString("json");
                analyzeUploadPhoto(code, json);
            }
        }
    };

    /**
     * Fills the branch from the broadcast's BankSearchInfoListBean extra. The branch name goes
     * into the view, and bankno is kept for the submit and its sign.
     */
    private void getInfo(Intent intent) {
        bankSearchInfoListBean = (BankSearchInfoListBean) intent.getSerializableExtra("BankSearchInfoListBean");
        Log.i("info", "1111111111 = " + bankSearchInfoListBean.getBankNo());
        editZhibank.setText(bankSearchInfoListBean.getSubBank());
        bankno = bankSearchInfoListBean.getBankNo();
    }

    /**
     * Registered for ACTION only. Every broadcast it receives is treated as a chosen branch.
     */
    public class MposPerInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getInfo(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy ensures no branch broadcast reaches a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadCast);
        super.onDestroy();
    }

    /**
     * requestCode is 4 or 5 and picks the file name. For example, 4 writes license.png in external
     * storage, and the camera result returns to onActivityResult with that same code.
     */
    public void takePhoto(int requestCode) {

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 文件保存的路径和文件
        File vFile = new File(Environment.getExternalStorageDirectory(), uploadPicName[requestCode - 4] + ".png");
        // A missing file gets its directory created; an existing one is deleted so the camera
        // writes a new file at the same path.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }

        path = vFile.getPath();
        // The path is also saved to preferences, where onActivityResult reads it when the camera
        // returns.
        SPUtils.put(getApplicationContext(), "imagepath", path.toString());
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

        startActivityForResult(openCameraIntent, requestCode);

    }

    /**
     * 提交用户信息
     */
    private void commitPerInfo() {
        // Sends the values judgeInfo stored. The dialog stays up until analyzeInfoJson or the
        // error listener cancels it.
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();

        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");

        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST, header, "https://app.merchant-service.example/core/funcs/crma/newmerchantinfo/regmposnewmerchant.act;", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                analyzeInfoJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.cancel();
                ToastUtils.showToast(MposPerInfoActivity.this, "数据加载失败，请检查网络设置", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mapRequest = new HashMap<>();
                // regid defaults to 0 when preferences have none and is sent as text.
                String regid = "" + (Integer) SPUtils.get(MposPerInfoActivity.this, "regid", 0);

                mapRequest.put("step", "2");
                mapRequest.put("opertype", "add");
                mapRequest.put("regid", regid);
                mapRequest.put("accountname", accountname);
                mapRequest.put("idcard", idcard);
                mapRequest.put("bank", bank);
                mapRequest.put("bankid", "" + bankid);
                mapRequest.put("subbank", subbank);
                mapRequest.put("bankno", bankno);
                mapRequest.put("accountno", accountno);
                mapRequest.put("licensenumber", licensenumber);
                mapRequest.put("email", email);
                // The sign covers only these eight values, concatenated in this order. For
                // example, name A, ID 1, bankid 3, bank B, bankno 9, branch S, account 62 and
                // email e give MD5 of A13B9S62e.
                String sign = Tools.getMD5(accountname + idcard + bankid + bank + bankno + subbank + accountno + email);
                mapRequest.put("sign", sign);
                return mapRequest;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * 解析提交数据后返回的数据
     *
     * @param response
     */
    private void analyzeInfoJson(String response) {
        try {
            // Any server message is shown whatever the state. Only state 0 opens
            // MposBusInfoActivity, and this screen stays in the back stack.
            JSONObject jsonobject = new JSONObject(response);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, 0);
            }
            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
                startActivity(new Intent(this, MposBusInfoActivity.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after success, failure and bad JSON alike, so the dialog always closes once a
        // response arrives.
        customProgressDialog.cancel();
    }

    /**
     * 获取真实姓名和身份证号
     */
    private void getRealName() {
        // Sends no form fields; the server identifies the user from the session cookie alone.
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();

        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");

        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST, header, "https://app.merchant-service.example/core/funcs/moma/realnameinfo/act/realnameinfoact/getrealnameinfo.act;", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                realNameJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.cancel();
                ToastUtils.showToast(MposPerInfoActivity.this, "数据加载失败，请检查网络设置", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mapRequest = new HashMap<>();
                return mapRequest;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * 解析返回的实名信息
     *
     * @param response
     */
    private void realNameJson(String response) {
        try {
            // Fills the name and ID views and, when they are still empty, the account and bank
            // views from the real-name record.
            JSONObject jsonobject = new JSONObject(response);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, 0);
            }
            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {

                String rtData = jsonobject.optString("rtData");
                JSONObject jsonObject = new JSONObject(rtData);
                // getString throws if idcard or realname is missing. The rest of this block is
                // then skipped, but the dialog is still cancelled.
                textIdcard.setText(jsonObject.getString("idcard"));
                textName.setText(jsonObject.getString("realname"));

                bank = jsonObject.optString("bankName");
                if (!TextUtils.isEmpty(jsonObject.optString("bankId"))) {
                    bankid = Integer.parseInt(jsonObject.optString("bankId"));
                }
                accountno = jsonObject.optString("bankaccount");
                // Only an empty account view is filled, so a card already shown by saved data or
                // the card screen is kept.
                if (TextUtils.isEmpty(editAccountno.getText().toString().trim())) {
                    editAccountno.setText(accountno);
                    editBank.setText(bank);
                }

                // Built without a card number. It gives branch search the bank id and name before
                // any card is picked.
                myBankCard = new MyBankCard();
                myBankCard.setBankId(bankid);
                myBankCard.setBankName(bank);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        customProgressDialog.cancel();
    }

    /**
     * 查看是否已经上传过信息，如果有上传过信息，else里面的从接口调取的信息覆盖掉readname
     * 的信息
     */
    private void getInfoBefore() {

        // Shows the shared dialog. Either this response or the real-name response may close it
        // first.
        customProgressDialog.setMessage("正在加载，请稍后...");
        customProgressDialog.show();
        // The image loader is set up before the request so that analyzeBeforeInfoJson can display
        // saved photo URLs.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        String jsessionid = (String) SPUtils.get(
                this, "jsessionid", "");

        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(
                Request.Method.POST,
                header,
                "https://app.merchant-service.example/core/funcs/crma/newmerchantinfo/getmposmerchantinfo.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(
                            String response) {

                        customProgressDialog.cancel();
                        Log.e(TAG, "getInfoBefore: " + response);
                        analyzeBeforeInfoJson(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(
                            VolleyError error) {
                        customProgressDialog.cancel();
                        ToastUtils.showToast(
                                MposPerInfoActivity.this,
                                "获取信息失败，请检查网络设置",
                                0);
                    }
                }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                Map<String, String> mapRequest = new HashMap<>();
                int regid = (int) SPUtils.get(MposPerInfoActivity.this, "regid", 0);
                Log.d(TAG, "getParams: " + regid);
                mapRequest.put("opertype", "add");
                mapRequest.put("regid", "" + regid);
                mapRequest.put("step", "2");

                // The sign is MD5 of add, regid and 2 joined. For example, regid 17 signs add172.
                String sign = Tools.getMD5("add" + regid + "2");
                mapRequest.put("sign", sign);
                return mapRequest;
            }
        };
        mRequestQueue.add(request);

    }

    /**
     * 解析获取的信息
     *
     * @param response
     */
    private void analyzeBeforeInfoJson(String response) {
        try {
            // Runs after the dialog is closed by the listener. Any saved data replaces the
            // real-name values already shown.
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");

            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
                JSONObject rtData = jsonObject.getJSONObject("rtData");
                // cateId is stored in preferences, or 0 when absent, for use by later screens.
                SPUtils.put(this, "cateid", rtData.optInt("cateId"));

                // With no saved account, the views fall back to accountno and bank from
                // realNameJson. If that response has not arrived yet, they get whatever those
                // fields hold now.
                if (TextUtils.isEmpty(rtData.optString("accountNo"))) {
                    editAccountno.setText(accountno);
                    editBank.setText(bank);
                } else {
                    editAccountno.setText(rtData.optString("accountNo"));
                    editBank.setText(rtData.optString("bank"));
                    editZhibank.setText(rtData.optString("subBank"));
                    editEmail.setText(rtData.optString("email"));
                    // Saved license data reveals the hidden license section, the same change that
                    // tapping add-license makes.
                    if (!TextUtils.isEmpty(rtData.optString("licenseNumber"))) {
                        relaAdd.setVisibility(View.GONE);
                        mmiLinLicense.setVisibility(View.VISIBLE);
                        editLicense.setText(rtData.optString("licenseNumber"));
                    }
                    // Either saved photo reveals the photo area, and each present URL is loaded
                    // into its own view.
                    if (!TextUtils.isEmpty(rtData.optString("license")) || !TextUtils.isEmpty(rtData.optString("cardstore"))) {
                        linearAdd.setVisibility(View.GONE);
                        linearAddpicture.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(rtData.optString("license"))) {
                            imageLoader.displayImage(rtData.optString("license"), imageLicense);
                        }
                        if (!TextUtils.isEmpty(rtData.optString("cardstore"))) {
                            imageLoader.displayImage(rtData.optString("cardstore"), imageFacade);
                        }
                    }
                    if (!TextUtils.isEmpty(rtData.optString("bankId"))) {
                        bankid = Integer.parseInt(rtData.optString("bankId"));
                    }
                    // Restoring bankno keeps the saved branch submittable without searching again.
                    bankno = rtData.optString("bankNo");
                }
            } else if (rtState == 1) {
                // As elsewhere, only state 1 shows the server's message here.
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
