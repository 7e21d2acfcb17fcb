/*
 * Shows the merchant's personal and settlement details for correction after the server has
 * returned them as rejected, and lets the user fix only the items the server flags. onCreate binds
 * the views and locks every editable control, then sends two Volley POSTs: one fills the name and
 * ID number, the other refills earlier answers, and markItem unlocks and outlines in red the items
 * flagged in errorItem. Photo capture goes PhotoExampleActivity, then onResume, then the camera,
 * then onActivityResult. A background thread uploads the picture and reports back through the
 * Handler's message codes 0 to 3. A branch bank picked in BankSearchActivity arrives as a local
 * broadcast on ACTION. The "next" button validates the fields, posts them with an MD5 sign, and on
 * success opens RejectMposBusInfoActivity.
 */
package com.veltavex.shanghutong.activity.home.mposopen;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：被驳回或审核不通过的信息
 */

public class RejectMposPerInfoActivity extends BaseActivity{

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_next)
    TextView textNext;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_idcard)
    TextView textIdcard;
    @BindView(R.id.edit_bank)
    EditText editBank;
    @BindView(R.id.edit_zhibank)
    EditText editZhibank;
    @BindView(R.id.edit_email)
    EditText editEmail;
    @BindView(R.id.edit_license)
    EditText editLicense;
    @BindView(R.id.image_license)
    ImageView imageLicense;
    @BindView(R.id.image_facade)
    ImageView imageFacade;
    @BindView(R.id.mmi_lin_license)
    RelativeLayout mmiLinLicense;
    @BindView(R.id.image_addlicense)
    ImageView imageAddlicense;
    @BindView(R.id.text_addlicense)
    TextView textAddlicense;
    @BindView(R.id.rela_add)
    RelativeLayout relaAdd;
    @BindView(R.id.linear_addpicture)
    LinearLayout linearAddpicture;
    @BindView(R.id.linear_addmess)
    LinearLayout linearAddmess;
    @BindView(R.id.linear_add)
    LinearLayout linearAdd;
    @BindView(R.id.edit_accountno)
    EditText editAccountno;
    @BindView(R.id.rlyt_accountno)
    RelativeLayout rlytAccountno;
    @BindView(R.id.rlyt_subbank)
    RelativeLayout rlytSubbank;
    /**
     * Last branch result received through MposPerInfoReceiver; getInfo copies its branch name and
     * number onto the screen and into bankno.
     */
    private BankSearchInfoListBean bankSearchInfoListBean;
    private CustomProgressDialog customProgressDialog;
    private MposPerInfoReceiver myBroadCast;
    private IntentFilter filter;

    /**
     * IMAGE1 and IMAGE2 serve both as request codes and, minus 4, as indexes into arrPic, arrName
     * and uploadPicName: IMAGE2 = 5 gives index 1, which is imageFacade, "门面照" and "cardstore".
     */
    public static final int IMAGE1 = 4;//营业执照
    public static final int IMAGE2 = 5;//门面照
    /**
     * Used as the request code for MyBankCActivity, while onActivityResult compares it against
     * resultCode.
     */
    public static int CHOOSE_BANK = 0x06;//选择银行
    private MyBankCard myBankCard;
    private String[] arrName = {"营业执照","门面照"};
    /**
     * Must equal the action that senders of the branch result use, or MposPerInfoReceiver never
     * fires.
     */
    private static final String ACTION= "MposMertInfoActivityBroadCast";
    /**
     * Photo slot (4 or 5) returned by PhotoExampleActivity; onResume passes it to takePhoto.
     */
    private int picNumber;

    private String accountname;     //持卡人
    private String idcard;          //证件号
    private String bank;            //结算银行
    /**
     * Server code of the settlement bank, loaded by setInfo or taken from the chosen card; a
     * change of value clears the branch.
     */
    private int bankid;             //结算银行代码
    private String subbank;         //支行
    /**
     * Branch number from earlier answers or from the broadcast; it is reset to "" when a card from
     * another bank is chosen.
     */
    private String bankno;          //支行号码
    private String accountno;       //银行卡号
    private String email;       //邮箱

    private String licensenumber;   //营业执照编号
    private ImageView[] arrPic;
    /**
     * Keyed by the ImageView id of the picture slot, mapped to the cached file of the last photo
     * taken for it.
     */
    private Map<Integer, File> map;
    private String[] uploadPicName = new String[]{"license", "cardstore"};
    /**
     * Set when PhotoExampleActivity returns, so that onResume opens the camera once.
     */
    private boolean isTakePhoto = false;
    /**
     * Path of the camera output file; it is also saved under "imagepath" in SPUtils.
     */
    private String path;


    /**
     * Created on the main thread with no explicit Looper, so handleMessage runs there. The upload
     * thread uses it for UI work: 0 shows the dialog, 1 cancels it, 2 toasts the String in obj,
     * and 3 passes "code" and "json" from the data Bundle to analyzeUploadPhoto.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                customProgressDialog.show();
            }else if (msg.what == 1){
                customProgressDialog.cancel();
            }else if (msg.what == 2){
                String info = (String) msg.obj;
                ToastUtils.showToast(RejectMposPerInfoActivity.this,info,0);
            }else if (msg.what == 3){
                Bundle bundle = msg.getData();
                int code = bundle.getInt("code");
                String json = bundle.getString("json");
                analyzeUploadPhoto(code, json);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mposperinfo);
        // Binding must precede initView, which reads the bound fields and needs to undo the
        // clickability that setOnClickListener turns on.
        ButterKnife.bind(this);
        initView();
        // Both requests share customProgressDialog, so whichever reply comes first cancels it.
        getRealName();//获取实名信息
        getInfoBefore();//获取之前填写的信息
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before takePhoto because onResume runs again when the camera
        // returns, and leaving it set would start the camera again.
        if (isTakePhoto){
            isTakePhoto = false;
            takePhoto(picNumber);
        }
    }

    /**
     * Locks every correctable control so that only markItem, acting on the server's error flags,
     * can open one up; the receiver registered here is unregistered in onDestroy.
     */
    private void initView() {
        myBankCard = new MyBankCard();
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        myBroadCast = new MposPerInfoReceiver();
        filter = new IntentFilter();
        filter.addAction(ACTION);
        // 注册广播
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadCast, filter);
        // The array order must match the IMAGE1 and IMAGE2 offsets, with license at 0 and facade
        // at 1.
        arrPic = new ImageView[]{imageLicense,imageFacade};
        map = new HashMap<>();
        // These calls must come after ButterKnife.bind, because setOnClickListener had made these
        // views clickable again.
        rlytAccountno.setClickable(false);
        rlytSubbank.setClickable(false);
        editEmail.setFocusableInTouchMode(false);
        editLicense.setFocusableInTouchMode(false);
        imageLicense.setClickable(false);
        imageFacade.setClickable(false);
    }

    @OnClick({R.id.image_back,R.id.text_next, R.id.rlyt_accountno, R.id.edit_bank, R.id.rlyt_subbank
            , R.id.image_license, R.id.image_facade, R.id.image_addlicense, R.id.text_addlicense, R.id.linear_addmess})
    public void onClick(View view) {
        // edit_bank and image_addlicense are bound to this handler but have no case, so their
        // clicks do nothing.
        switch (view.getId()){
            case R.id.image_back:
                finish();
                break;
            case R.id.text_next:
                // Fields are submitted only when judgeInfo finds every required one filled; it
                // also copies the texts that commitPerInfo sends.
                if (judgeInfo()) {
                    commitPerInfo();//提交信息
                }
                break;
            case R.id.rlyt_accountno:
                Intent intent = new Intent(this,MyBankCActivity.class);
                intent.putExtra("type", "1");
                // The chosen card comes back in onActivityResult under the "bank" extra.
                startActivityForResult(intent,CHOOSE_BANK);
                break;
            case R.id.rlyt_subbank:
                // A branch can only be searched once an account number is shown. If no card was
                // chosen in this session, myBankCard is first filled from the bank and bankid
                // fields so the search knows the bank.
                if (!TextUtils.isEmpty(editAccountno.getText().toString().trim())){
                    Intent subbankIntent = new Intent(this, BankSearchActivity.class);
                    subbankIntent.putExtra("type","add");
                    if (TextUtils.isEmpty(myBankCard.getBankName())){
                        myBankCard.setBankName(bank);
                        myBankCard.setBankId(bankid);
                    }
                    subbankIntent.putExtra("bank",myBankCard);
                    // Started without a result; the branch picked in the search screen arrives
                    // through the local broadcast instead.
                    startActivity(subbankIntent);
                } else{
                    ToastUtils.showToast(this,"请选择结算账号",0);
                }

                break;
            case R.id.text_addlicense:
                relaAdd.setVisibility(View.GONE);
                mmiLinLicense.setVisibility(View.VISIBLE);
                break;
            // onActivityResult treats result code 2 with a "number" extra as the cue to open the
            // camera for that slot.
            case R.id.image_license:
                Intent intent1 = new Intent(this, PhotoExampleActivity.class);
                intent1.putExtra("number", IMAGE1);
                startActivityForResult(intent1, IMAGE1);
                break;
            case R.id.image_facade:
                Intent intent2 = new Intent(this, PhotoExampleActivity.class);
                intent2.putExtra("number", IMAGE2);
                startActivityForResult(intent2, IMAGE2);
                break;
            case R.id.linear_addmess:
                linearAdd.setVisibility(View.GONE);
                linearAddpicture.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Copies every trimmed text into the fields that getParams sends and checks them in a fixed
     * order, stopping at the first empty one. licensenumber is copied but not required, so it may
     * be sent empty.
     */
    private boolean judgeInfo() {
        boolean isJudge = false;
        accountname = textName.getText().toString().trim();
        idcard = textIdcard.getText().toString().trim();
        accountno = editAccountno.getText().toString().trim();
        bank = editBank.getText().toString().trim();
        subbank = editZhibank.getText().toString().trim();
        email = editEmail.getText().toString().trim();
        licensenumber = editLicense.getText().toString().trim();
        if (TextUtils.isEmpty(accountname)){
            ToastUtils.showToast(this,"请完善信息后再提交",0);
        }else if (TextUtils.isEmpty(idcard)){
            ToastUtils.showToast(this,"请完善信息后再提交",0);
        } else if (TextUtils.isEmpty(accountno)){
            ToastUtils.showToast(this,"请完善信息后再提交",0);
        } else if (TextUtils.isEmpty(bank)){
            ToastUtils.showToast(this,"请完善信息后再提交",0);
        }else if (TextUtils.isEmpty(subbank)){
            ToastUtils.showToast(this,"请完善信息后再提交",0);
        }else if (TextUtils.isEmpty(email)){
            ToastUtils.showToast(this,"请完善信息后再提交",0);
        } else{
            isJudge = true;
        }
        return isJudge;
    }

    //拍照或选择图片返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The card picker is detected by resultCode. If the new card's bank id differs from bankid
        // (say 3 before and 7 now), the branch text and bankno are cleared because they belong to
        // the old bank, and bankid becomes 7.
        if (resultCode == CHOOSE_BANK){
            myBankCard = (MyBankCard) data.getSerializableExtra("bank");
            editBank.setText(myBankCard.getBankName());
            editAccountno.setText(""+myBankCard.getCardNo());
            if (myBankCard.getBankId() != bankid){
                editZhibank.setText("");
                bankno = "";
            }
            bankid = myBankCard.getBankId();
        }
        // Result code 2 comes from the photo example screen; -1 is Activity.RESULT_OK from the
        // camera, with requestCode still 4 or 5 as passed to takePhoto.
        if (resultCode == 2) {
            isTakePhoto = true;
            picNumber = data.getIntExtra("number",-1);
            Log.d("123", "picNumber = " + picNumber);
        } else if (resultCode == -1) {
            //取得拍照的图片路径
            path = (String) SPUtils.get(getApplicationContext(),"imagepath","");
            if (!TextUtils.isEmpty(path)) {
                Log.e("card path",path);
                // requestCode - 4 chooses the slot: 4 gives imageLicense, 5 gives imageFacade.
                ImageDisplayer.getInstance(this).displayBmp(arrPic[requestCode - 4], null, path);
                map.put(arrPic[requestCode - 4].getId(), new File(DeUtils.getCacheUrl(path)));
                // The blocking HttpClient call runs off the main thread; upLoadPhoto reports back
                // only through the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upLoadPhoto(requestCode,path);
                    }
                }).start();
            } else {
                // An empty stored path means no photo file is known, so the user is asked to
                // retake the named picture.
                Toast.makeText(this,"请重新拍摄" + arrName[requestCode - 4] + "照片",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on the worker thread started in onActivityResult and sends a multipart POST with the
     * session cookie. On any response body it cancels the dialog and hands the body to the main
     * thread as message 3. With no body, or on IOException, it cancels the dialog and shows a
     * network error through message 2.
     */
    private void upLoadPhoto(int code,String path) {
        customProgressDialog.setMessage("正在上传图片，请稍后...");
        handler.sendEmptyMessage(0);
        String logText = "";
        String jsessionid = (String) SPUtils.get(this,"jsessionid","");
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        HttpPost httpPost = new HttpPost("https://app.payservice.example/core/funcs/crma/newmerchantinfo/uploanewmerchantphoto.act" + "?ver="+ versionCode);
        httpPost.setHeader("multipart","form-data");
        httpPost.setHeader("Cookie","JSESSIONID=" + jsessionid);
        MultipartEntity multipartEntity = new MultipartEntity();
        try {
            Log.d("123", "upLoadPhoto: " + logText);
            multipartEntity.addPart("opertype",new StringBody("add"));
            // code - 4 picks the server image type, "license" for 4 and "cardstore" for 5.
            multipartEntity.addPart("imagetype",new StringBody(uploadPicName[code - 4]));
            String regid = (String) SPUtils.get(this,"custid","");
            multipartEntity.addPart("regid",new StringBody(regid));
            // The file part uses the cached copy given by DeUtils.getCacheUrl for the photo path,
            // the same file stored in map.
            multipartEntity.addPart("idCardBackPhoto",new FileBody(new File(DeUtils.getCacheUrl(path))));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpPost.setEntity(multipartEntity);
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null){
                handler.sendEmptyMessage(1);
                String uploadResult = EntityUtils.toString(entity, "UTF-8");
                Log.d(TAG, "uploadResult: " + uploadResult);
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("code",code);
                bundle.putString("json",uploadResult);
                msg.setData(bundle);
                msg.what = 3;
                handler.sendMessage(msg);
            } else{
                handler.sendEmptyMessage(1);
                sendMyInfoMessage(2,"上传图片失败,请检查网络设置");
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
            sendMyInfoMessage(2,"上传图片失败,请检查网络设置");
        } finally {
            // The connection manager is shut down in every outcome, since each call builds a new
            // client.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Runs on the main thread through message 3. A message is shown only when rtState is 1, other
     * states go to Tools.judgeRtState, and the dialog is cancelled even if the body is not valid
     * JSON.
     */
    private void analyzeUploadPhoto(int code,String result) {
        try {
            JSONObject jsonobject = new JSONObject(result);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            Tools.judgeRtState(rtState,this,this);
            if (rtState == 1){
                if (!TextUtils.isEmpty(rtMsrg))
                    ToastUtils.showToast(this,rtMsrg,0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        customProgressDialog.cancel();
    }

    /**
     * Any what value can be posted, but only 2 makes handleMessage show s as a toast.
     */
    public void sendMyInfoMessage(int i,String s) {
        Message message = handler.obtainMessage();
        message.what = i;
        message.obj = s;
        handler.sendMessage(message);
    }

    /**
     * Registered only with LocalBroadcastManager, so it receives the ACTION broadcast from inside
     * this app alone.
     */
    public class MposPerInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getInfo(intent);//获取银行信息
        }
    }

    private void getInfo(Intent intent) {
        // Expects a serialized BankSearchInfoListBean under this key; its branch name fills
        // editZhibank and its number becomes bankno, which commitPerInfo sends.
        bankSearchInfoListBean= (BankSearchInfoListBean) intent.getSerializableExtra("BankSearchInfoListBean");
        //获取广播回来的银行信息
        Log.i("info","1111111111 = " + bankSearchInfoListBean.getBankNo());
        editZhibank.setText(bankSearchInfoListBean.getSubBank());
        bankno = bankSearchInfoListBean.getBankNo();
    }

    @Override
    protected void onDestroy() {
        //注销广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadCast);
        super.onDestroy();
    }

    /*调用照相机*/
    public void takePhoto(int requestCode) {
        //初始化意图
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output file is named from the slot, so request code 4 writes "license.png" in the
        // external storage root. An existing file is deleted so the camera writes a fresh one; if
        // there is none, the parent directory is created.
        File vFile = new File(Environment.getExternalStorageDirectory(), uploadPicName[requestCode - 4] + ".png");
        //如果没有创建该文件路径
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        //取得照片路径
        path = vFile.getPath();
        // The path must be stored before the camera starts, because onActivityResult reads it back
        // from here on RESULT_OK.
        SPUtils.put(getApplicationContext(),"imagepath",path.toString());
        //指定图片的输出地址
        Uri vUri = Uri.fromFile(vFile);
        //设置输出地址
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, vUri);
        //启动意图
        startActivityForResult(openCameraIntent,requestCode);
    }

    //提交信息
    private void commitPerInfo() {
        // Sends the answers copied by judgeInfo with the session cookie header; Volley calls
        // getParams to build the POST body.
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this,"jsessionid","");
        Map<String, String> params1 = new HashMap<>();
        params1.put("Cookie","JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, params1,
                "https://app.payservice.example/core/funcs/crma/newmerchantinfo/regmposnewmerchant.act" + ";", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "onResponse: " + s);
                analyzeInfoJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(RejectMposPerInfoActivity.this,"数据加载失败，请检查网络设置",0);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String regid = (String) SPUtils.get(RejectMposPerInfoActivity.this,"custid","");
                params.put("step","2");
                params.put("opertype","update");
                params.put("regid",regid);
                params.put("accountname",accountname);
                params.put("idcard",idcard);
                params.put("bank",bank);
                // bankid is sent as text and is taken as it stands, even when a different card was
                // chosen.
                params.put("bankid",bankid+"");
                params.put("subbank",subbank);
                params.put("bankno",bankno);
                params.put("accountno",accountno);
                params.put("licensenumber",licensenumber);
                params.put("email",email);
                // The sign is an MD5 of the values joined in this exact order, which is not the
                // order of the parameters. With bankid 7, "7" sits between idcard and bank;
                // licensenumber is sent but is not part of the sign.
                params.put("sign", Tools.getMD5(accountname + idcard + bankid + bank + bankno + subbank + accountno + email));
                return params;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    //解析提交信息的json数据
    private void analyzeInfoJson(String s) {
        // Any server message is shown first. When rtState is 0, the business-info step opens while
        // this screen stays on the back stack, and the dialog is cancelled whether or not parsing
        // succeeds.
        try {
            JSONObject jsonobject = new JSONObject(s);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)){
                ToastUtils.showToast(this,rtMsrg,0);
            }
            Tools.judgeRtState(rtState,this,this);
            if (rtState == 0){
                startActivity(new Intent(RejectMposPerInfoActivity.this, RejectMposBusInfoActivity.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        customProgressDialog.cancel();
    }

    //获取实名认证信息
    private void getRealName() {
        // Sends an empty body and relies only on the session cookie to identify the user.
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this,"jsessionid","");
        Map<String, String> params1 = new HashMap<>();
        params1.put("Cookie","JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, params1,
                "https://app.payservice.example/core/funcs/moma/realnameinfo/act/realnameinfoact/getrealnameinfo.act" + ";", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "onResponse: " + s);
                realNameJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(RejectMposPerInfoActivity.this,"数据加载失败，请检查网络设置",0);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    //解析实名认证json数据
    private void realNameJson(String s) {
        // rtData is read as a string and parsed again as JSON. If idcard or realname is missing,
        // getString throws and the catch leaves both fields unchanged, but the dialog is still
        // cancelled.
        try {
            JSONObject jsonobject = new JSONObject(s);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)){
                ToastUtils.showToast(this,rtMsrg,0);
            }
            Tools.judgeRtState(rtState,this,this);
            if (rtState == 0){
                String rtData = jsonobject.optString("rtData");
                JSONObject json = new JSONObject(rtData);
                textIdcard.setText(json.getString("idcard"));//证件号
                textName.setText(json.getString("realname"));//真实姓名
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        customProgressDialog.cancel();
    }

    //获取之前填写的信息
    private void getInfoBefore(){
        // Initializes the shared imageLoader with a default configuration; this has to happen
        // before setInfo calls displayImage.
        customProgressDialog.setMessage("正在加载，请稍后...");
        customProgressDialog.show();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        String jsessionid = (String) SPUtils.get(this,"jsessionid","");
        Map<String, String> params1 = new HashMap<>();
        params1.put("Cookie","JSESSIONID=" + jsessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, params1,
                "https://app.payservice.example/core/funcs/crma/newmerchantinfo/getmposmerchantinfo.act" + ";?ver="+versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                customProgressDialog.cancel();
                Log.e(TAG, "getRejectInfoBefore2: " + s );
                analyzeBeforeInfoJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(RejectMposPerInfoActivity.this,"获取信息失败，请检查网络设置",0);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String regid = (String) SPUtils.get(RejectMposPerInfoActivity.this,"custid","");
                Log.d(TAG, "getParams: " + regid);
                params.put("opertype","update");
                params.put("regid",regid);
                params.put("step","2");
                // The sign is an MD5 of "add" + regid + "2", so regid "123" signs "add1232", even
                // though opertype is sent as "update".
                params.put("sign", Tools.getMD5("add"+regid + "2"));
                return params;
            }
        };
        mRequestQueue.add(myStringRequest);
    }

    //解析之前填写的信息
    private void analyzeBeforeInfoJson(String s) {
        // cateId is saved to SPUtils whenever rtState is 0. The form is filled and unlocked only
        // if accountNo is non-empty; a missing rtData or errorItem throws and is caught here.
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            Tools.judgeRtState(rtState,this,this);
            if (rtState == 0){
                JSONObject object = jsonObject.getJSONObject("rtData");
                SPUtils.put(this, "cateid", object.optInt("cateId"));
                if (!TextUtils.isEmpty(object.optString("accountNo"))){
                    //为null则说明商户没有提交过信息
                    setInfo(object);
                    // markItem runs after setInfo so that its unlocks and red outlines apply to
                    // the fields setInfo has just filled; if errorItem is missing, setInfo's
                    // changes remain.
                    markItem(object);
                }
            }else if (rtState == 1) {
                if (!TextUtils.isEmpty(rtMsrg))
                    ToastUtils.showToast(this, rtMsrg, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置驳回或审核不通过的条目显示为编辑框
     */
    private void markItem(JSONObject object) throws JSONException {
        // A flag of 0 unlocks its item. Because optInt returns 0 for an absent key, any missing
        // key unlocks too: errorItem {"email":1} keeps email locked and unlocks the other five.
        JSONObject errorItem = object.getJSONObject("errorItem");
        int accountNo = errorItem.optInt("accountNo");
        int subBank = errorItem.optInt("subBank");
        int email = errorItem.optInt("email");
        int licenseNumber = errorItem.optInt("licenseNumber");
        int licensePath = errorItem.optInt("licensePath");
        int cardStorePath = errorItem.optInt("cardStorePath");

        if (accountNo == 0){
            rlytAccountno.setClickable(true);
            editAccountno.setBackgroundResource(R.drawable.edit_bg_shape_red);
        }
        if (subBank == 0){
            rlytSubbank.setClickable(true);
            editZhibank.setBackgroundResource(R.drawable.edit_bg_shape_red);
        }
        if (email == 0){
            editEmail.setFocusableInTouchMode(true);
            editEmail.setBackgroundResource(R.drawable.edit_bg_shape_red);
        }
        if (licenseNumber == 0){
            editLicense.setFocusableInTouchMode(true);
            editLicense.setBackgroundResource(R.drawable.edit_bg_shape_red);
        }
        if (licensePath == 0){
            imageLicense.setClickable(true);
            imageLicense.setBackgroundResource(R.drawable.edit_bg_shape_red);
        }
        if (cardStorePath == 0){
            imageFacade.setClickable(true);
            imageFacade.setBackgroundResource(R.drawable.edit_bg_shape_red);
        }
    }

    //如果之前提交成功即设置信息
    private void setInfo(JSONObject object) {
        // optString returns "" for absent keys, so missing values blank their fields rather than
        // failing.
        editAccountno.setText(object.optString("accountNo"));
        editBank.setText(object.optString("bank"));
        editZhibank.setText(object.optString("subBank"));
        editEmail.setText(object.optString("email"));
        // The license section is revealed only when a license number was saved earlier.
        if (!TextUtils.isEmpty(object.optString("licenseNumber"))){
            relaAdd.setVisibility(View.GONE);
            mmiLinLicense.setVisibility(View.VISIBLE);
            editLicense.setText(object.optString("licenseNumber"));
        }
        // The photo section opens if either picture URL exists; a slot without a URL is made
        // clickable so it can be added.
        if (!TextUtils.isEmpty(object.optString("license")) || !TextUtils.isEmpty(object.optString("cardstore"))){
            linearAdd.setVisibility(View.GONE);
            linearAddpicture.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(object.optString("license"))){
                imageLoader.displayImage(object.optString("license"), imageLicense);
            } else{
                imageLicense.setClickable(true);
            }
            if (!TextUtils.isEmpty(object.optString("cardstore"))){
                imageLoader.displayImage(object.optString("cardstore"), imageFacade);
            } else {
                imageFacade.setClickable(true);
            }
        }
        // Set again outside the check above, so the number is in place even while the license
        // section is hidden.
        editLicense.setText(object.optString("licenseNumber"));
        if (!TextUtils.isEmpty(object.optString("bankId"))){
            // Integer.parseInt throws NumberFormatException on non-numeric text, and the
            // JSONException handler in the caller does not catch it.
            bankid = Integer.parseInt(object.optString("bankId"));
        }
        bankno = object.optString("bankNo");

    }

}
