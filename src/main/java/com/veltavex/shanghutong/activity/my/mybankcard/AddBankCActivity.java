/*
 * Collects a new bank card's holder name, card number, bank, phone and two photos, then submits
 * them with the user's ID-card number as one multipart upload. onCreate binds the views and sends
 * a Volley request that fills in the real name and stores idCard. Choosing a bank and taking
 * photos both come back through onActivityResult, which sets bankBean and fills the map of photo
 * files keyed by form-field name. Each photo takes a camera-permission check, an example screen
 * that returns result code 2, and then the camera, launched from onResume with its output path
 * kept in path. judgeBankType validates everything and runs upLoadImage on a worker thread, which
 * reports back through the handler.
 */
package com.veltavex.shanghutong.activity.my.mybankcard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.activity.home.mposopen.BankChooseActivity;
import com.veltavex.shanghutong.activity.home.mposopen.MposPerInfoActivity;
import com.veltavex.shanghutong.bean.BankBean;
import com.veltavex.shanghutong.myview.ClearEditText;
import com.veltavex.shanghutong.myview.ContentWithSpaceEditText;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.CheckUtils;
import com.veltavex.shanghutong.utils.DeUtils;
import com.veltavex.shanghutong.utils.ImageDisplayer;
import com.veltavex.shanghutong.utils.RequestPermissionsUtil;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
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
import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCActivity extends BaseActivity {

    /**
     * IdBankCard and IdCardBankHand are used both as request codes and as indexes into arrPic,
     * arrName and arr, so they must stay 0 and 1.
     */
    public static final int IdBankCard = 0;
    public static final int IdCardBankHand = 1;
    @BindView(R.id.al_back1)
    ImageView imBack;
    @BindView(R.id.btn_nextStep)
    Button btnNextStep;
    @BindView(R.id.edit_name)
    ClearEditText editName;
    @BindView(R.id.edit_bankNo)
    ContentWithSpaceEditText editBankNo;
    @BindView(R.id.edit_bankName)
    EditText editBankName;
    @BindView(R.id.edit_phone)
    ContentWithSpaceEditText editPhone;
    @BindView(R.id.cb_login)
    CheckBox cbLogin;
    @BindView(R.id.text_supportBank)
    TextView textSupportBank;
    @BindView(R.id.image_bankZheng)
    ImageView image_bankZheng;
    @BindView(R.id.image_handIdcardBank)
    ImageView image_handIdcardBank;
    /**
     * Static reference to the most recently created instance, assigned in initView.
     */
    public static Activity instance;
    private String accountName;
    private String cardNo;
    private String mobile;
    private String idCard;
    private BankBean bankBean;
    /**
     * Set when the example screen returns. onResume consumes it to open the camera for picNumber.
     */
    private boolean isTakePhoto = false;
    private int picNumber;
    /**
     * Path of the file the camera was told to write. It is set in takePhoto and read in
     * onActivityResult when the camera returns RESULT_OK.
     */
    private String path;
    /**
     * Photo files keyed by the names in arr. Retaking a photo replaces its entry, so size 2 means
     * both photos are present.
     */
    private Map<String, File> map;
    private ImageView[] arrPic;
    private String[] arrName = {"银行卡正面", "手持身份证及银行卡"};
    private String type;
    /**
     * Form-field names for the two photos, in the same order as arrPic and arrName. upLoadImage
     * joins them into the imageType part.
     */
    private String[] arr = {"bankCardPhoto", "personPhoto"};
    private CustomProgressDialog customProgressDialog;
    /**
     * Created on the thread that constructs the activity, so the worker thread in upLoadImage uses
     * it to reach the UI. what 0 shows the dialog, 1 cancels it, and 2 shows msg.obj as a toast.
     * Any other value is ignored.
     */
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
                ToastUtils.showToast(AddBankCActivity.this, info, Toast.LENGTH_SHORT);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbackc);
        // Binding must come before initView, because initView copies the bound image views into
        // arrPic.
        ButterKnife.bind(this);
        initView();
        // This request fills idCard. Until it succeeds, judgeBankType refuses to submit.
        getRealName();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before takePhoto runs, so returning from the camera itself does not
        // reopen it.
        if (isTakePhoto) {
            isTakePhoto = false;
            takePhoto(picNumber);
        }
    }

    private void initView() {
        instance = this;
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        map = new HashMap<>();
        // Index 0 is the card-front view and index 1 is the hand-held view, matching the request
        // codes used for the photos.
        arrPic = new ImageView[]{image_bankZheng, image_handIdcardBank};
    }

    @OnClick({R.id.al_back1, R.id.btn_nextStep, R.id.cb_login, R.id.text_supportBank,
            R.id.image_bankZheng, R.id.image_handIdcardBank, R.id.edit_bankName})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.al_back1:
                finish();
                break;
            case R.id.edit_bankName:
                //选择银行
                startActivityForResult(new Intent(this, BankChooseActivity.class), MposPerInfoActivity.CHOOSE_BANK);
                break;
            case R.id.image_bankZheng:
                //银行卡正面照
                if (RequestPermissionsUtil.requestPer(this, Manifest.permission.CAMERA, 1)) {
                    Intent intent = new Intent(this, AddBankPhotoExampleActivity.class);
                    // The example screen is expected to return this "number" extra with result
                    // code 2, which onActivityResult uses to choose which photo to take.
                    intent.putExtra("number", IdBankCard);
                    startActivityForResult(intent, IdBankCard);
                }

                break;
            case R.id.image_handIdcardBank:
                if (RequestPermissionsUtil.requestPer(this, Manifest.permission.CAMERA, 1)) {
                    Intent intent = new Intent(this, AddBankPhotoExampleActivity.class);
                    intent.putExtra("number", IdCardBankHand);
                    startActivityForResult(intent, IdCardBankHand);
                }
                break;
            case R.id.text_supportBank:

                //隐私条款
                Intent intent = new Intent(this, RollPicClickActivity.class);
                intent.putExtra("title", "隐私保护条款");
                intent.putExtra("url", "http://www.merchant-app.example/app/useragreement/yinsitiak.html");
                startActivity(intent);
                break;
            case R.id.btn_nextStep:

                // All validation and the upload start from judgeBankType.
                judgeBankType();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The same request code, 1, is used for both photo views, so this result cannot tell which
        // photo prompted the permission request.
        RequestPermissionsUtil.onRequestPermissionsResult(this, Manifest.permission.CAMERA, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A bank choice is recognised only by its result code. This block does not stop the photo
        // checks below from also running.
        if (resultCode == MposPerInfoActivity.CHOOSE_BANK) {
            bankBean = (BankBean) data.getSerializableExtra("bank");
            editBankName.setText(bankBean.getBankName());

        }
        if (resultCode == 2) {
            isTakePhoto = true;
            // A missing extra gives -1. takePhoto would then use -1 as the camera's request code.
            picNumber = data.getIntExtra("number", -1);
            Log.d("123", "picNumber = " + picNumber);

        } else if (resultCode == RESULT_OK) {

            if (!TextUtils.isEmpty(path)) {
                ImageDisplayer.getInstance(this).displayBmp(arrPic[requestCode], null, path);
                // The stored file comes from the path derived by DeUtils.getCacheUrl, not the raw
                // camera file, so that is what gets uploaded.
                map.put(arr[requestCode], new File((DeUtils.getCacheUrl(path))));
            } else {
                // arrName[requestCode] puts the name of the missing photo into the prompt.
                Toast.makeText(this, "请重新拍摄" + arrName[requestCode] + "照片", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void judgeBankType() {
        // replace removes every space, not only the outer ones. A card number typed as "6222 0200
        // 1234" becomes "622202001234", the form sent to the server and used in the sign.
        accountName = editName.getText().toString().trim().replace(" ", "");
        cardNo = editBankNo.getText().toString().trim().replace(" ", "");
        mobile = editPhone.getText().toString().trim().replace(" ", "");
        String bankName = editBankName.getText().toString().trim().replace(" ", "");
        // Checks run in a fixed order, and only the first failure shows a toast. The order is
        // holder, card number, bank, phone, both photos, the privacy box and the loaded ID card.
        if (TextUtils.isEmpty(accountName)) {
            ToastUtils.showToast(AddBankCActivity.this, "持卡人不能为空", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(cardNo)) {
            ToastUtils.showToast(AddBankCActivity.this, "银行卡号错误", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(bankName)) {
            ToastUtils.showToast(AddBankCActivity.this, "请选择开户行", Toast.LENGTH_SHORT);

        } else if (!CheckUtils.isMobile(mobile)) {
            ToastUtils.showToast(AddBankCActivity.this, "手机号错误", Toast.LENGTH_SHORT);
        } else if (map.size() != 2) {
            ToastUtils.showToast(AddBankCActivity.this, "请完成拍摄照片", Toast.LENGTH_SHORT);

        } else if (!cbLogin.isChecked()) {
            ToastUtils.showToast(AddBankCActivity.this, "请勾选并接受隐私保护条款", Toast.LENGTH_SHORT);
        } else if (idCard == null) {
            ToastUtils.showToast(AddBankCActivity.this, "身份证信息加载失败,请重新进入", Toast.LENGTH_SHORT);
        } else {
            customProgressDialog.setMessage("正在上传,请稍后...");
            // The dialog is shown through the handler, and the upload runs on a new thread because
            // HttpClient.execute blocks.
            handler.sendEmptyMessage(0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    upLoadImage();
                }
            }).start();
        }
    }

    //添加银行卡
    private void addBankInfo() {


        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();
        // The session id saved under "jsessionid" is sent as a cookie. An empty default still
        // sends the header.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST,
                headers, "https://app.merchant-app.example/core/funcs/moma/realnameinfo/addbankcardinfo.act",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d(TAG, "onResponse: " + s);
                        analyzeInfoJson(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(AddBankCActivity.this, "数据加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The parameters are sent form-encoded and match the text fields of the multipart
                // upload.
                Map<String, String> map = new HashMap<>();
                // [accountName,cardNo,bankId,bankName,mobile,idCard,sign]  //sign   签名
                map.put("accountName", accountName);
                map.put("cardNo", cardNo);
                map.put("bankId", bankBean.getBankId() + "");
                map.put("bankName", bankBean.getBankName());
                map.put("mobile", mobile);
                map.put("idCard", idCard);
                // The sign is the MD5 of cardNo, bank name, mobile and idCard joined in that
                // order. upLoadImage builds the same value.
                map.put("sign", Tools.getMD5(cardNo + bankBean.getBankName() + mobile + idCard));
                return map;

            }
        };
        // Volley delivers both listeners on the main thread, so they can touch the dialog and
        // views directly.
        mRequestQueue.add(myStringRequest);

    }

    //解析加载添加银行卡的信息
    private void analyzeInfoJson(String result) {
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(result);
            // optInt returns 0 when rtState is absent, so such a response takes the success
            // branch.
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            Tools.judgeRtState(rtState, AddBankCActivity.this, this);
            if (rtState == 0) {
                Intent intent = new Intent(AddBankCActivity.this, TiedCompleteActivity.class);
                startActivity(intent);

            } else {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(AddBankCActivity.this, rtMsrg, Toast.LENGTH_SHORT);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is cancelled after every outcome, including a parse failure.
        customProgressDialog.cancel();

    }

    //加载真实姓名和身份证号
    private void getRealName() {
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST,
                headers, "https://app.merchant-app.example/core/funcs/moma/realnameinfo/act/realnameinfoact/getrealnameinfo.act;",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d(TAG, "onResponse: " + s);
                        realNameJson(s);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(AddBankCActivity.this, "数据加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            // No body parameters are sent. The server identifies the user only by the session
            // cookie.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                return map;
            }
        };
        mRequestQueue.add(myStringRequest);

    }

    //解析加载真实姓名和身份证号的信息
    private void realNameJson(String result) {
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(result);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            Tools.judgeRtState(rtState, AddBankCActivity.this, this);
            if (rtState == 0) {
                // rtData is read as a string and parsed again. This works whether the server sends
                // it as a nested object or as a JSON-encoded string.
                String rtData = jsonobject.optString("rtData");
                JSONObject json = new JSONObject(rtData);
                // getString throws when "idcard" or "realname" is missing. The catch below then
                // reports a parse failure, and idCard may stay null.
                idCard = json.getString("idcard");
                editName.setText(json.getString("realname"));


            } else {
                ToastUtils.showToast(AddBankCActivity.this, rtMsrg, Toast.LENGTH_SHORT);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(AddBankCActivity.this, "数据解析失败", Toast.LENGTH_SHORT);
        }
        // The dialog is cancelled on every path, including the error toast.
        customProgressDialog.cancel();

    }

    //调用相机拍照，不会上传，用来打开相机
    public void takePhoto(int requestCode) {
        //创建一个启动拍照应用的意图，记住不是启动拍照功能，而是启动拍照应用
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 创建文件对象用来存放照片
        File vFile = new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()) + ".png");
        // 如果文件不存在，创建父目录
        if (!vFile.exists()) {
            // 获取父目录
            File vDirPath = vFile.getParentFile();
            // The file name is the current time in milliseconds, so it is normally new and only
            // its parent directory has to exist.
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                // A file that already has this name is deleted so the camera writes a fresh image.
                vFile.delete();
            }
        }
        // path is stored before the camera starts because the camera writes to this file instead
        // of returning the image. onActivityResult reads it later.
        path = vFile.getPath();
        // 照片的共享URI
        Uri cameraUri = Uri.fromFile(vFile);
        // 指定拍照所得的照片的存放路径
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // 启动意图，第二个参数为动作ID，用于区分结果是由那个Intent返回的
        startActivityForResult(openCameraIntent, requestCode);
    }

    // 上传银行卡正面照、手持身份证及银行卡照片和银行卡信息
    private void upLoadImage() {
        // This runs on the worker thread, so the dialog is shown and cancelled only through
        // handler messages.
        customProgressDialog.setMessage("正在上传信息，请稍后...");
        handler.sendEmptyMessage(0);
        String imageType = "";
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        // A new client is made for each upload, and its connections are shut down in the finally
        // block whatever the result.
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost httppost = new HttpPost("https://app.merchant-app.example/core/funcs/moma/realnameinfo/addbankcardinfo.act");
        //设置请求头
        httppost.setHeader("multipart", "form-data");
        httppost.setHeader("Cookie", "JSESSIONID=" + jsessionid);
        MultipartEntity entity = new MultipartEntity();
        // map.get cannot return null here, because judgeBankType only starts the upload when both
        // keys in arr are present. Both files use one part name, and their order matches
        // imageType.
        for (int i = 0; i <= 1; i++) {
            ContentBody cbFile = new FileBody(map.get(arr[i]));
            // After the loop imageType is "bankCardPhoto,personPhoto,". The substring below
            // removes the trailing comma.
            imageType += arr[i] + ",";

            entity.addPart("uploadbatchmerchant_image", cbFile);
        }
        try {
            imageType = imageType.substring(0, imageType.length() - 1);
            Log.d("123", "upLoadImage: " + imageType);
            entity.addPart("imageType", new StringBody(imageType, Charset.forName("UTF-8")));
            entity.addPart("accountName", new StringBody(accountName, Charset.forName("UTF-8")));
            entity.addPart("cardNo", new StringBody(cardNo, Charset.forName("UTF-8")));
            entity.addPart("bankId", new StringBody(bankBean.getBankId() + "", Charset.forName("UTF-8")));
            entity.addPart("bankName", new StringBody(bankBean.getBankName(), Charset.forName("UTF-8")));
            entity.addPart("mobile", new StringBody(mobile, Charset.forName("UTF-8")));
            entity.addPart("idCard", new StringBody(idCard, Charset.forName("UTF-8")));
            // Same sign formula as addBankInfo: MD5 of cardNo, bank name, mobile and idCard.
            entity.addPart("sign", new StringBody(Tools.getMD5(cardNo + bankBean.getBankName()
                    + mobile + idCard), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httppost.setEntity(entity);
        try {
            // A response with no entity and an IOException both end with the same network-error
            // toast.
            HttpEntity response = httpclient.execute(httppost).getEntity();
            if (response != null) {
                // The dialog is cancelled before parsing, so it is closed before analyze shows any
                // toast or screen.
                handler.sendEmptyMessage(1);
                String json = EntityUtils.toString(response, "UTF-8");
                analyze(json);
            } else {
                handler.sendEmptyMessage(1);
                sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
            sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    //解析上传图片返回的数据
    private void analyze(String json) {
        try {
            Log.e("111111111111", json);
            JSONObject jsonObject = new JSONObject(json);
            // A missing rtState reads as 0 and is treated as success.
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState, this, this);
            String rtMsrg = jsonObject.optString("rtMsrg");

            if (rtState == 0) {
                jsonObject.optString("rtData");
                //成功

                Intent intent = new Intent(this, TiedCompleteActivity.class);
                startActivity(intent);
            } else {
                // On failure the server's rtMsrg goes to the handler, because analyze runs on the
                // worker thread.
                sendMyInfoMessage(2, rtMsrg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
        }

    }

    //通过handler发送消息
    public void sendMyInfoMessage(int what, String info) {
        // obtainMessage reuses a pooled Message bound to this handler. With what set to 2,
        // handleMessage shows info as a toast on the handler's thread.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = info;
        handler.sendMessage(message);
    }


}
