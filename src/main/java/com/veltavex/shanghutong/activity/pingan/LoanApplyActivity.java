/*
 * Collects a loan application and posts it as one multipart request. The required fields are name,
 * ID number, phone and area; the optional ones are address, company, job and email; up to two
 * camera photos can be added. The loan mode label comes from the stored billsType number. The area
 * comes from the "area" preference, which LoanAreaActivity writes and onResume reads back.
 * Submitting runs submit on a new thread, which reaches the UI only through the handler; analyze
 * then parses the reply and, on success, opens the success screen with a LoanDeal.
 */
package com.veltavex.shanghutong.activity.pingan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.ShowBingPicActivity;
import com.veltavex.shanghutong.bean.IntentConstants;
import com.veltavex.shanghutong.bean.LoanDeal;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.myview.ExbandableLayout;
import com.veltavex.shanghutong.myview.MLImageView;
import com.veltavex.shanghutong.utils.DeUtils;
import com.veltavex.shanghutong.utils.ImageDisplayer;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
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
import org.json.JSONException;
import org.json.JSONObject;

public class LoanApplyActivity extends BaseActivity implements View.OnClickListener{

    private EditText alaemail;
    private EditText alajob;
    private EditText alacompany;
    private EditText alaaddress;
    private RelativeLayout alarloptional;
    private ImageView alaicon;
    private RelativeLayout alarlarea;
    private EditText alaphonenumber;
    private EditText alaidcard;
    private EditText alaname;
    private TextView apitext1;
    private ImageView alaadd1;
    private MLImageView alaimageview1;
    private TextView alatext2;
    private ImageView alaadd2;
    private MLImageView alaimageview2;
    private Button alasubmit;
    private RelativeLayout toprel;
    private TextView firstpagetvtitle;
    private ImageView alaback;
    private TextView alatvarea;
    private String area;
    private String billsType;
    private String realName;
    private String idCard;
    private String mobile;
    private String address;
    private String company;
    private String job;
    private String email;
    /**
     * Keyed by the id of a thumbnail view in arrPic. An entry exists only after a photo for that
     * slot has come back, so its size is the number of slots that hold a photo.
     */
    private Map<Integer,IntentConstants.ImageItem> map;
    private CustomProgressDialog customProgressDialog;
    /**
     * Target file of the latest camera request. onActivityResult reads the path back from
     * preferences instead, and those survive if the activity is recreated while the camera is
     * open.
     */
    private String path = "";
    /**
     * Request codes also serve as indexes into arrPic, arrName and uploadPicName, so they must
     * stay 0 and 1 in slot order.
     */
    private static final int TAKE_PICTURE1 = 0;
    private static final int TAKE_PICTURE2 = 1;
    private static boolean isTakePhoto=false;
    /**
     * Display name for each slot, in arrPic order, used in the prompt to retake a photo.
     */
    private String[] arrName = new String[]{"身份证正面","房产证照片"};
    private String[] uploadPicName = new String[]{"idCardImage","houseImage"}; //上传图片名（这个是跟后台对接的）
    /**
     * Filled in init as thumbnail 1 then thumbnail 2; this order fixes which request code, name
     * and upload label belong to each slot.
     */
    private ImageView[] arrPic;
    private ExbandableLayout expandlayout;
    private LinearLayout expandvalue;
    /**
     * Created on the main thread, so messages sent from the submit thread are handled here: 0
     * shows the progress dialog, 1 dismisses it, and 2 toasts the String in obj.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                customProgressDialog.show();

            } else if (msg.what == 1) {
                customProgressDialog.cancel();

            } else if (msg.what == 2) {
                String info = (String) msg.obj;
                ToastUtils.showToast(LoanApplyActivity.this,info,Toast.LENGTH_SHORT);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_apply);
        // init must run before setListener, because setListener needs the views that init looks
        // up.
        init();
        setListener();

    }

    private void setListener() {
        alaimageview1.setOnClickListener(this);
        alaimageview2.setOnClickListener(this);
        alasubmit.setOnClickListener(this);
        alaadd1.setOnClickListener(this);
        alaadd2.setOnClickListener(this);
        alaback.setOnClickListener(this);
        alarlarea.setOnClickListener(this);

    }

    private void init() {
        map = new HashMap<Integer, IntentConstants.ImageItem>();
        alasubmit= (Button) findViewById(R.id.ala_submit);
        alatext2= (TextView) findViewById(R.id.ala_text2);
        alaadd2= (ImageView) findViewById(R.id.ala_add2);
        alaimageview2= (MLImageView) findViewById(R.id.ala_imageview2);
        apitext1= (TextView) findViewById(R.id.api_text1);
        alaadd1= (ImageView) findViewById(R.id.ala_add1);
        alaimageview1= (MLImageView) findViewById(R.id.ala_imageview1);
        alaemail = (EditText) findViewById(R.id.ala_email);
        alajob = (EditText) findViewById(R.id.ala_job);
        alacompany = (EditText) findViewById(R.id.ala_company);
        alaaddress = (EditText) findViewById(R.id.ala_address);
        alarloptional = (RelativeLayout) findViewById(R.id.ala_rl_optional);
        alaicon = (ImageView) findViewById(R.id.ala_icon);
        alarlarea = (RelativeLayout) findViewById(R.id.ala_rl_area);
        alaphonenumber = (EditText) findViewById(R.id.ala_phonenumber);
        alaidcard = (EditText) findViewById(R.id.ala_idcard);
        alaname = (EditText) findViewById(R.id.ala_name);
        toprel = (RelativeLayout) findViewById(R.id.top_rel);
        firstpagetvtitle = (TextView) findViewById(R.id.firstpage_tvtitle);
        alaback = (ImageView) findViewById(R.id.ala_back);
        alatvarea = (TextView) findViewById(R.id.ala_tv_area);
        arrPic = new ImageView[]{alaimageview1,alaimageview2}; //抽象化图片为数组
        customProgressDialog=CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setMessage("请稍候...");
        // Maps the stored mode number 1 to 4 to the label sent as billsType. Any other value,
        // including the default -1 when nothing is stored, leaves billsType unset and only shows a
        // toast.
        int bills = (int) SPUtils.get(this, "billsType", -1);
        switch (bills) {
            case 1:
                billsType="房贷模式";
                break;
            case 2:
                billsType="车贷模式";
                break;
            case 3:
                billsType="寿险保单模式";
                break;
            case 4:
                billsType="公积金模式";
                break;
            default:
                ToastUtils.showToast(this, "出现异常状况，请返回重新申请",1);
        }


    }

    @Override
    protected void onResume() {
        // The area is read here rather than in onCreate so that it picks up the value
        // LoanAreaActivity saved before finishing. With nothing saved, it falls back to 上海.
        super.onResume();
        //取到所选地址
        area = (String) SPUtils.get(this, "area", "上海");
        Log.i("123", "取到"+area);
        if(alatvarea!=null){
            alatvarea.setText(area);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ala_back:
                finish();
                break;
            case R.id.ala_rl_area:
                intent2Activity(LoanAreaActivity.class);
                break;
            // Both thumbnails share one case; showBigPic uses the clicked view's id as the key
            // into map.
            case R.id.ala_imageview1:
            case R.id.ala_imageview2:
                showBigPic(v.getId());
                break;
            // The request code passed in decides which slot the camera result fills.
            case R.id.ala_add1:
                takePhoto(TAKE_PICTURE1);
                break;
            case R.id.ala_add2:
                takePhoto(TAKE_PICTURE2);
                break;
            case R.id.ala_submit:
                judgeImage();
                break;
        }
    }


    /**
     * 提交
     */
    private void judgeImage() {

        // Values are trimmed, so a field that holds only spaces counts as empty in the check
        // below.
        realName = alaname.getText().toString().trim();
        idCard = alaidcard.getText().toString().trim();
        mobile = alaphonenumber.getText().toString().trim();

        //可选填项
        address = alaaddress.getText().toString().trim();
        company=alacompany.getText().toString().trim();
        job=alajob.getText().toString().trim();
        email=alaemail.getText().toString().trim();
        // Only the four required values are checked; the optional fields and the photos may be
        // blank. The upload runs on a new thread because HttpClient.execute blocks, and Android
        // does not allow network calls on the main thread.
        if (TextUtils.isEmpty(realName)||TextUtils.isEmpty(idCard)||
                TextUtils.isEmpty(mobile)||TextUtils.isEmpty(area)) {
            ToastUtils.showToast(this, "请完整信息后再试", 1);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    submit();
                }
            }).start();
        }

    }

    private void submit() {
        // Message 0 shows the progress dialog on the UI thread. The response paths and the
        // IOException path below each send 1 to close it.
        handler.sendEmptyMessage(0);
        String imageTypes = "";
        // The stored session id is sent as the JSESSIONID cookie; it is an empty string when none
        // is saved.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        HttpClient httpClient = new DefaultHttpClient();
        // 设置请求参数
        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost httpPost;
        httpPost = new HttpPost("https://app.payments.example/core/funcs/vabs/pingan/act/pinganact/insertpinganloan.act"+";?ver="+versionCode);
        httpPost.setHeader("multipart", "form-data");
        httpPost.setHeader("Cookie", "JSESSIONID=" + jsessionid);
        MultipartEntity multipartEntity = new MultipartEntity();
        // The loop counts from 1, so i-1 indexes arrPic and uploadPicName together. Each slot that
        // holds a photo adds a file part under the shared name uploadbatchmerchant_image and
        // appends its label. For example, only slot 2 gives "houseImage,", and both slots give
        // "idCardImage,houseImage,".
        for (int i = 1; i <= arrPic.length; i++) {
            IntentConstants.ImageItem item= map.get(arrPic[i-1].getId());
            if (item!=null){
                String path = map.get(arrPic[i-1].getId()).getSourcePath(); //先取到该路径
                // The file uploaded is the one that DeUtils.getCacheUrl returns for the photo's
                // source path.
                ContentBody contentBody = new FileBody(new File(DeUtils.getCacheUrl(path)));
                imageTypes += uploadPicName[i - 1] + ",";
                Log.i("123",imageTypes);
                multipartEntity.addPart("uploadbatchmerchant_image", contentBody);
            }

        }
        try {
            int regid = (int) SPUtils.get(this, "regid", -1);
            Log.d("123", "upLoadImage: " + imageTypes);
            // Fields that may hold Chinese text are encoded as UTF-8; idCard and mobile use
            // StringBody's default charset.
            multipartEntity.addPart("billsType", new StringBody(billsType, Charset.forName("utf-8")));
            multipartEntity.addPart("realName", new StringBody(realName, Charset.forName("utf-8")));
            multipartEntity.addPart("idCard", new StringBody(idCard));
            multipartEntity.addPart("mobile", new StringBody(mobile));
            multipartEntity.addPart("area", new StringBody(area, Charset.forName("utf-8")));
            // When map holds a photo, imageTypes ends with a comma that substring drops, so
            // "idCardImage,houseImage," becomes "idCardImage,houseImage". With no photos, the part
            // is sent empty.
            if (map.size() != 0) {
                imageTypes = imageTypes.substring(0, imageTypes.length() - 1); //去掉最后一个逗号
                multipartEntity.addPart("imagetype", new StringBody(imageTypes));

            }else {
                multipartEntity.addPart("imagetype", new StringBody(""));
            }
            // Each optional field is sent as an empty part when blank, so the request carries
            // every field name whether or not it was filled in.
            if (!TextUtils.isEmpty(address)){
                multipartEntity.addPart("address", new StringBody(address, Charset.forName("utf-8")));

            }else {
                multipartEntity.addPart("address", new StringBody(""));
            }
            if (!TextUtils.isEmpty(company)){
                multipartEntity.addPart("company", new StringBody(company, Charset.forName("utf-8")));

            }else {
                multipartEntity.addPart("company", new StringBody(""));
            }
            if (!TextUtils.isEmpty(job)){
                multipartEntity.addPart("job", new StringBody(job, Charset.forName("utf-8")));

            }else {
                multipartEntity.addPart("job", new StringBody(""));
            }
            if (!TextUtils.isEmpty(email)){
                multipartEntity.addPart("email", new StringBody(email, Charset.forName("utf-8")));

            }else {
                multipartEntity.addPart("email", new StringBody(""));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpPost.setEntity(multipartEntity);

        try {
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            // A response with no body gets the same toast as a network failure.
            if (entity != null) {
                handler.sendEmptyMessage(1);
                String json = EntityUtils.toString(entity, "UTF-8");
                // analyze still runs on this worker thread, so it reports through
                // sendMyInfoMessage rather than touching views directly.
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
            // A new client is built for each submit, so its connection manager is shut down in
            // finally whatever the outcome.
            httpClient.getConnectionManager().shutdown();
        }
    }

    private void analyze(String json) {
        Log.i("123", json);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // optInt gives 0 for a missing or non-numeric rtState, which is the same value the
            // success branch below checks for.
            int rtState = Integer.parseInt(jsonObject.optInt("rtState")+"");
            Tools.judgeRtState(rtState,LoanApplyActivity.this,LoanApplyActivity.this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            // The server's message is toasted whatever the state.
            sendMyInfoMessage(2, rtMsrg);
            // On state 0, the entered values, the returned rtData as the bill id, status 2 and the
            // current time go into a LoanDeal. It is passed to LoanSuccessActivity under the key
            // loanUser.
            if (rtState==0){
                String rtData = jsonObject.optString("rtData"); //获取到系统订单号
                LoanDeal loanDeal = new LoanDeal();
                loanDeal.setRealName(realName);
                loanDeal.setIdCard(idCard);
                loanDeal.setMobile(mobile);
                loanDeal.setArea(area);
                loanDeal.setBillsType(billsType);
                loanDeal.setBillStatus(2);
                loanDeal.setBillsId(rtData);
                loanDeal.setCreateDate(Tools.formatDateTime(new Date()));
                //跳转到成功页面，将信息传递进去
                Intent intent = new Intent(this, LoanSuccessActivity.class);
                intent.putExtra("loanUser", loanDeal);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable JSON gives a general failure toast and no navigation.
            sendMyInfoMessage(2, "提交失败,请稍后重试");
        }
    }



    //发送提示信息
    public void sendMyInfoMessage(int what, String info) {
        // obtainMessage returns a pooled Message already addressed to handler; its what value
        // picks the branch in handleMessage.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = info;
        handler.sendMessage(message);
    }

    //拍摄照片
    public void takePhoto(int requestCode) {
        // Each request gets a new file under myimage on external storage, named by the current
        // time in milliseconds, so a retake writes a fresh file.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File vFile = new File(Environment.getExternalStorageDirectory()
                + "/myimage/", String.valueOf(System.currentTimeMillis())
                + ".jpg");
        // If the file is absent, its folder is created so the camera can write into it; if a file
        // with that name exists, it is deleted first.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        path = vFile.getPath();
        // The path is also saved in preferences, and that saved copy is the one onActivityResult
        // reads.
        SPUtils.put(getApplicationContext(), "imagepath", path.toString());
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The request code comes back in onActivityResult and selects the slot.
        startActivityForResult(openCameraIntent, requestCode);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("123","jindaojieguoye");
        // -1 is Activity.RESULT_OK, meaning the camera reported success.
        if (resultCode == -1) {
            Log.d("11111111111111     ", path);
            path = (String) SPUtils.get(getApplicationContext(), "imagepath", "");
            if (!TextUtils.isEmpty(path)) {
                IntentConstants.ImageItem vImageItem = new IntentConstants.ImageItem();
                vImageItem.sourcePath = path;
                // requestCode goes through a string and back without change, so i is 0 or 1 and
                // indexes arrPic.
                int i = Integer.parseInt("" + requestCode, 10);

                ImageDisplayer.getInstance(this).displayBmp(arrPic[i], vImageItem.thumbnailPath, vImageItem.sourcePath);
                // Storing under the view id replaces any earlier photo for that slot, so a retake
                // leaves one entry per slot.
                map.put(arrPic[i].getId(), vImageItem);
            } else {
                ToastUtils.showToast(this, "请重新拍摄" + arrName[requestCode] + "照片", Toast.LENGTH_SHORT);
            }
        } else if (resultCode == 2) {
            isTakePhoto = true;
        }
    }
    /**
     * id is a thumbnail view id, the same key onActivityResult stores under, so a slot with no
     * photo shows a prompt to take one first.
     */
    public void showBigPic(int id){
        if(map.get(id)==null){
            ToastUtils.showToast(this,"请点击加号拍摄图片",Toast.LENGTH_SHORT);
        }else {
            Intent intent = new Intent(this, ShowBingPicActivity.class);
            intent.putExtra("path",map.get(id).getSourcePath());
            startActivity(intent);
        }
    }
}
