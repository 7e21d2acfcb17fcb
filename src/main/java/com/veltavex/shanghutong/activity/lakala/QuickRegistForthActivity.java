/*
 * Collects six photos for a merchant registration review step and sends them to the server in one
 * multipart POST, then opens MposRegistCommitActivity when the server accepts them. On creation it
 * either restores the images submitted before (when Tools.judgeIsSubmitted reports step 3 as done,
 * which also sets isUpdate) or fetches an authCode for the hand-held ID flow. Each capture uses a
 * request code from 0 to 5 that is also the index into arrPic, arrName and uploadPicName, and
 * onActivityResult stores the result in map under the ImageView id. "Next" checks the photos and
 * runs upLoadImage on a background thread, which reports back to the main thread through handler
 * messages 0, 1 and 2.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.ShowBingPicActivity;
import com.veltavex.shanghutong.bean.IntentConstants.ImageItem;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.myview.MLImageView;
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
 * 资料审核的图片上传页面
 */
public class QuickRegistForthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * File path of the latest camera request, set by takePhoto before the camera starts;
     * onActivityResult reads it for whichever request code comes back.
     */
    private String path = "";
    /**
     * Each request code is also the index of its slot in arrPic, arrName and uploadPicName, so the
     * values 0 to 5 must stay in this order.
     */
    private static final int TAKE_PICTURE1 = 0;
    private static final int TAKE_PICTURE2 = 1;
    private static final int TAKE_PICTURE3 = 2;
    private static final int TAKE_PICTURE4 = 3;
    private static final int TAKE_PICTURE5 = 4;
    private static final int TAKE_PICTURE6 = 5;
    private ImageView add_pic1, add_pic2, add_pic3, add_pic4, add_pic5, add_pic6, back;
    private MLImageView pic1, pic2, pic3, pic4, pic5, pic6;
    private Button next;
    /**
     * Order fixes the slot mapping: arrPic[i] shows the photo for request code i, named arrName[i]
     * and uploaded with label uploadPicName[i].
     */
    private ImageView[] arrPic;
    /**
     * Keyed by the ImageView id, not by slot index, and filled only by photos taken in this
     * session; images restored from the server never enter it.
     */
    private Map<Integer, ImageItem> map;
    private CustomProgressDialog customProgressDialog;
    private String[] arrName = {"身份证正面", "身份证反面", "结算卡正面", "结算卡反面反面", "手持身份证", "装机地址"};//照片名称，用于弹出重新拍摄的提示，以防漏拍
    /**
     * Labels that upLoadImage joins with commas into the "imagetype" part, in the same order as
     * the image parts, so position i must match arrPic[i].
     */
    private String[] uploadPicName = {"cardfront", "cardback", "settlefront", "settleback","handcard", "creditfront"};
    /**
     * True when step 3 was already submitted; then "Next" uploads only the newly taken photos and
     * skips upload entirely if there are none.
     */
    private boolean isUpdate = false;//是否是信息更新
    private String authCode;
    private View lin_last;
    /**
     * Static, so it is shared by all instances; set when the hand-held ID flow returns result code
     * 2 and consumed in onResume to open the camera for slot 4.
     */
    private static boolean isTakePhoto = false;//是否需要重新拍摄手持身份证照片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        setContentView(R.layout.activity_personal_info);
        init();
        setListener();
        // The progress counter is static and shared, so it is reset to 0 before the six restore
        // loads start counting toward total.
        if (Tools.judgeIsSubmitted(QuickRegistForthActivity.this, 3)) {
            //显示上次提交的信息
            flag = 0;
            isUpdate = true;
            getInfoBefore();
        } else {
            getHZAuthCode();//获取authcode
        }
    }

    /**
     * 获取authcode
     */
    private void getHZAuthCode() {
        // The stored session id travels as a JSESSIONID cookie; an empty string is sent if none
        // was saved.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest stringRequest = new MyStringRequest(
                Request.Method.POST, headers,
                "https://app.merchant-service.example/core/funcs/moma/newmerchant/act/newmerchantact/getchineseauthcode.act;",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                analyzeAuthCodeJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: " + error);
                ToastUtils.showToast(QuickRegistForthActivity.this, "获取验证码失败,请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // regid defaults to -1 here, and the sign is the MD5 of the same values written as
                // "opertype=add&regid=<regid>".
                int regid = (int) SPUtils.get(QuickRegistForthActivity.this, "regid", -1);
                params.put("regid", regid + "");
                params.put("opertype", "add");
                String sign = Tools.getMD5("opertype=add&regid=" + regid);
                params.put("sign", sign);
                return params;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * Stores rtData as authCode without looking at rtState; if the response is not valid JSON,
     * authCode keeps its earlier value, which is null if nothing set it.
     */
    private void analyzeAuthCodeJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String rtMsrg = jsonObject.optString("rtMsrg");
            authCode = jsonObject.optString("rtData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示之前提交的数据
     */
    private void getInfoBefore() {
        // The image loader is set up only on this restore path, and getBeforeImage depends on it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(QuickRegistForthActivity.this));
        customProgressDialog.setMessage("正在恢复上一次提交的数据...");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest stringRequest = new MyStringRequest(
                Request.Method.POST, headers,
                "https://app.merchant-service.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "getInfoBefore: " + response);
                analyzeBeforeInfoJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.cancel();
                ToastUtils.showToast(QuickRegistForthActivity.this, "恢复数据失败,请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // regid defaults to 0 here, not -1 as in getHZAuthCode; the sign covers opertype,
                // regid and step, in that order.
                int regid = (int) SPUtils.get(QuickRegistForthActivity.this, "regid", 0);
                params.put("opertype", "add");
                params.put("regid", regid + "");
                params.put("step", "3");
                String md5 = Tools.getMD5("opertype=add&regid=" + regid + "&step=3");
                params.put("sign", md5);
                return params;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * 解析获取审核前的数据
     *
     * @param response
     */
    private void analyzeBeforeInfoJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            Tools.judgeRtState(rtState, QuickRegistForthActivity.this, this);
            // Images are restored only on state 0; for any other state the progress dialog stays
            // until Tools.judgeRtState or the user acts.
            if (rtState == 0) {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(QuickRegistForthActivity.this, rtMsrg, Toast.LENGTH_SHORT);
                }
                JSONObject rtData = jsonObject.getJSONObject("rtData");
                String cardFront = rtData.optString("cardFront");//身份证正面
                String cardBack = rtData.optString("cardBack");//身份证反面

                String handCard = rtData.optString("handCard");//手持身份证照片
                String settleFront = rtData.optString("settleFront");//结算卡正面
                String settleBack = rtData.optString("settleBack");//结算卡反面
                String creditFront = rtData.optString("creditFront");//信用卡正面

                // The authCode saved with the earlier submission stands in for the one
                // getHZAuthCode would fetch, because that request is not made on this path.
                authCode = rtData.optString("authCode");

                // The first argument is the slot index in arrPic, so the settlement card goes to 2
                // and 3 and the hand-held photo to 4, the same slots their request codes use.
                getBeforeImage(0, cardFront);
                getBeforeImage(1, cardBack);

                getBeforeImage(2, settleFront);
                getBeforeImage(3, settleBack);

                getBeforeImage(4, handCard);
                getBeforeImage(5, creditFront);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载之前提交的图片
     *
     * @param pos 图片所在视图位置
     * @param url 图片网址
     */
    private void getBeforeImage(int pos, String url) {
        // Each load that ends, whether it succeeds or fails, adds one to flag, and the dialog
        // closes when flag reaches total; for example, five successes and one failure give 6 and
        // cancel it.
        imageLoader.displayImage(url, arrPic[pos], new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ++flag;
                if (flag == total) {
                    customProgressDialog.cancel();
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                ++flag;
                if (flag == total) {
                    customProgressDialog.cancel();
                }

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Static counters shared by every instance; total is the number of images restored in
     * analyzeBeforeInfoJson.
     */
    private static int flag = 0;
    private static int total = 6;

    /**
     * 初始化相关控件
     */
    private void init() {
        // The layout's last row is hidden on this screen.
        lin_last = findViewById(R.id.api_last_linearlayout);
        lin_last.setVisibility(View.GONE);
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        // The dialog cannot be dismissed by touching outside it, so it stays until the handler or
        // the restore callbacks cancel it.
        customProgressDialog.setCanceledOnTouchOutside(false);
        map = new HashMap<>();
        next = (Button) findViewById(R.id.api_next);
        back = (ImageView) findViewById(R.id.api_back);
        add_pic1 = (ImageView) findViewById(R.id.api_add1);
        add_pic2 = (ImageView) findViewById(R.id.api_add2);
        add_pic3 = (ImageView) findViewById(R.id.api_add3);
        add_pic4 = (ImageView) findViewById(R.id.api_add4);
        add_pic5 = (ImageView) findViewById(R.id.api_add5);
        add_pic6 = (ImageView) findViewById(R.id.api_add6);
        pic1 = (MLImageView) findViewById(R.id.api_imageview1);
        pic2 = (MLImageView) findViewById(R.id.api_imageview2);
        pic3 = (MLImageView) findViewById(R.id.api_imageview3);
        pic4 = (MLImageView) findViewById(R.id.api_imageview4);
        pic5 = (MLImageView) findViewById(R.id.api_imageview5);
        pic6 = (MLImageView) findViewById(R.id.api_imageview6);

        // Built after the views are found; this order defines the index-to-slot mapping used
        // throughout the class.
        arrPic = new ImageView[]{pic1, pic2, pic3, pic4, pic5, pic6};
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.api_back://返回
                finish();
                break;
            case R.id.api_add1://拍摄身份证正面.
                takePhoto(TAKE_PICTURE1);
                break;
            case R.id.api_add2://拍摄身份证反面
                takePhoto(TAKE_PICTURE2);
                break;
            case R.id.api_add3://拍摄结算卡正面
                takePhoto(TAKE_PICTURE3);
                break;
            case R.id.api_add4://拍摄结算卡反面
                takePhoto(TAKE_PICTURE4);
                break;
            case R.id.api_add5://拍摄手持身份证照片
                // The hand-held photo is not taken directly: VerificationDescActivity receives the
                // authCode and runs under request code 4. When it returns result code 2, onResume
                // opens the camera for slot 4.
                Intent intent = new Intent(this, VerificationDescActivity.class);
                intent.putExtra("authcode", authCode);
                startActivityForResult(intent, TAKE_PICTURE5);
                break;
            case R.id.api_add6://本次拍摄装机地址的照片
                takePhoto(TAKE_PICTURE6);
                break;
            case R.id.api_next://下一步
                judgeImage();
                break;
            case R.id.api_imageview1://显示身份证正面图片
            case R.id.api_imageview2://显示身份证反面图片
            case R.id.api_imageview3://显示结算卡正面图片
            case R.id.api_imageview4://显示结算卡反面图片
            case R.id.api_imageview5://显示手持身份证照片
            case R.id.api_imageview6://显示装机地址的照片
                // All six preview views share one handler, which looks the photo up by the clicked
                // view id.
                showBigPic(v.getId());
                break;
            default:
                break;
        }
    }

    /**
     * 检查照片是否都已上传，如果未上传，提示重新上传
     */
    private void judgeImage() {
        // In update mode any non-empty set of new photos is uploaded, so slots left blank keep
        // their earlier server images.
        if (isUpdate) {
            //信息更新
            if (map.size() != 0) { //当有新照片时,提交服务器
                customProgressDialog.setMessage("正在上传,请稍后...");
                // Message 0 shows the dialog through the handler on the main thread before the
                // upload starts.
                handler.sendEmptyMessage(0);
                // The upload uses a blocking HttpClient call, and Android does not allow network
                // access on the main thread, so it runs on a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upLoadImage();
                    }
                }).start();
            } else {    //所有照片都没有新的更新,直接开启下个页面
                Intent intent = new Intent(QuickRegistForthActivity.this, MposRegistCommitActivity.class);
                startActivity(intent);
            }
        } else {
            //第一次提交审核
            String errorTxt = "";
            // A first submission needs all six photos, checked by view id. If slots 1 and 4 are
            // missing, errorTxt becomes "身份证反面、手持身份证、".
            for (int i = 0; i < arrPic.length; i++) {
                if (!map.containsKey(arrPic[i].getId())) {
                    //缺少第i个图片
                    errorTxt += arrName[i] + "、";
                }
            }

            if (errorTxt.equals("")) {
                //所有照片都齐全
                handler.sendEmptyMessage(0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upLoadImage();
                    }
                }).start();

            } else {
                //缺照片
                errorTxt = errorTxt.substring(0, errorTxt.length() - 1);
                ToastUtils.showToast(this, "请拍摄" + errorTxt + "照片后再上传", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 设置点击监听
     */
    private void setListener() {
        add_pic1.setOnClickListener(this);
        add_pic2.setOnClickListener(this);
        add_pic3.setOnClickListener(this);
        add_pic4.setOnClickListener(this);
        add_pic5.setOnClickListener(this);
        add_pic6.setOnClickListener(this);
        pic1.setOnClickListener(this);
        pic2.setOnClickListener(this);
        pic3.setOnClickListener(this);
        pic4.setOnClickListener(this);
        pic5.setOnClickListener(this);
        pic6.setOnClickListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * 调用相机拍摄照片
     *
     * @param requestCode 拍摄照片的标识
     *                    requestCode: 0: 拍摄身份证正面照片
     *                    1: 拍摄身份证反面照片
     *                    2: 拍摄结算卡正面
     *                    3: 拍摄结算卡反面
     *                    4: 拍摄手持身份证照片
     *                    5: 拍摄装机地址的照片
     */
    public void takePhoto(int requestCode) {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name comes from the current time in milliseconds, under "myimage" in external
        // storage, so each capture normally gets its own file.
        File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        // Creates the folder on first use; if a file with the same name already exists, it is
        // deleted so the camera writes a fresh one.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile(); //新建文件存储路径
            vDirPath.mkdirs();
        } else if (vFile.exists()) {
            vFile.delete();
        }
        // Stored before the camera starts because the camera app writes to EXTRA_OUTPUT and
        // returns no path in its result intent.
        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, requestCode);
    }

    /**
     * @param id 展示图片的imageview的Id
     */
    public void showBigPic(int id) {
        // Only photos taken in this session are in map, so tapping a slot that shows a restored
        // image also gives this prompt.
        if (map.get(id) == null) {
            ToastUtils.showToast(this, "请点击加号拍摄图片", Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(this, ShowBingPicActivity.class);
            intent.putExtra("path", map.get(id).getSourcePath());
            startActivity(intent);
        }
    }

    /**
     * @param requestCode 本次照片的标签
     * @param resultCode  返回码
     * @param data        传回的intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK.
        if (resultCode == -1) {
            if ((!TextUtils.isEmpty(path))) {
                ImageItem item = new ImageItem();
                item.sourcePath = path;
                // Parsing the decimal string of requestCode gives back the same int, so pos is the
                // request code and therefore the slot index.
                int pos = Integer.parseInt(requestCode + "", 10);
                ImageDisplayer.getInstance(this).displayBmp(arrPic[pos], item.thumbnailPath, item.sourcePath);
                // Putting under the same view id replaces the earlier photo for that slot.
                map.put(arrPic[pos].getId(), item);
            } else {
                ToastUtils.showToast(this, "请重新拍摄" + arrName[requestCode] + "照片", Toast.LENGTH_SHORT);
            }
        } else if (resultCode == 2) { //返回码为2时,在onResume中重新拍摄手持身份证照片
            isTakePhoto = true;
        }
    }

    /**
     * 上传图片到服务器
     */
    private void upLoadImage() {
        // Sends message 0 again so the dialog shows on the main thread with the new text while
        // this thread works.
        customProgressDialog.setMessage("正在上传图片，请稍后...");
        handler.sendEmptyMessage(0);
        HttpClient httpClient;
        HttpEntity httpEntity = null;
        String imageAddStr = "";
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        // The session id is appended straight to the URL after "act;", unlike the Volley requests,
        // which send it as a cookie.
        HttpPost httpPost = new HttpPost("https://app.merchant-service.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;" + jsessionid);
        httpPost.setHeader("multipart", "form-data");

        MultipartEntity multipartEntity = new MultipartEntity();
        // Runs from 1 to arrPic.length and uses i - 1 as the slot. Every photo goes under the same
        // part name, and its label is added in step, so labels and files line up by position. With
        // only slots 0 and 4 taken, imageAddStr is "cardfront,handcard,".
        for (int i = 1; i <= arrPic.length; i++) {
            int key = arrPic[i - 1].getId();
            ImageItem item = map.get(key);
            if (null != item) {
                String path = map.get(key).getSourcePath();
                // The file sent is the one at the path that DeUtils.getCacheUrl returns for the
                // stored source path.
                path = DeUtils.getCacheUrl(path);
                FileBody bin = new FileBody(new File(path));

                imageAddStr += uploadPicName[i - 1] + ",";
                multipartEntity.addPart("uploadbatchmerchant_image", bin);
            }
        }
        try {
            int regid = (int) SPUtils.get(QuickRegistForthActivity.this, "regid", -1);
            // Callers start this method only with at least one photo in map, so imageAddStr is
            // never empty here and the trailing comma can be cut; an empty string would make
            // substring throw.
            imageAddStr = imageAddStr.substring(0, imageAddStr.length() - 1);//截取字符串,去除尾部的“,”
            Log.d("123", "upLoadImage: " + imageAddStr);
            multipartEntity.addPart("imagetype", new StringBody(imageAddStr));//图片标签
            multipartEntity.addPart("step", new StringBody("3"));
            multipartEntity.addPart("regid", new StringBody(regid + ""));
            multipartEntity.addPart("opertype", new StringBody("add"));//第一次上传信息标签

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpPost.setEntity(multipartEntity);
        HttpResponse httpResponse;
        try {
            // An IOException leaves httpEntity null, which leads to the failure branch below.
            httpResponse = httpClient.execute(httpPost);
            httpEntity = httpResponse.getEntity();//得到返回的实体
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both branches close the dialog with message 1 before anything else is reported.
        if (httpEntity != null) {
            handler.sendEmptyMessage(1);
            try {
                String imgJson = EntityUtils.toString(httpEntity, "UTF-8");
                analyze(imgJson);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            handler.sendEmptyMessage(1);
            sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
        }
        // Releases the client's connections whether the upload succeeded or not.
        httpClient.getConnectionManager().shutdown();
    }

    /**
     * @param json 网络请求返回的json字符串
     *             解析服务器返回的json字符串
     */
    private void analyze(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState, QuickRegistForthActivity.this, this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            // The server message is shown for every state, including success.
            sendMyInfoMessage(2, rtMsrg);
            if (rtState == 0) {
                // 此处保存当前状态的流程位置, 用以判断返回
                int step = (int) SPUtils.get(this, "step", 0);
                if (step < 3) {
                    SPUtils.put(this, "step", 3);
                }
                //图片上传成功后进入提交页面
                String rtData = jsonObject.optString("rtData");
                Intent intent = new Intent(QuickRegistForthActivity.this, MposRegistCommitActivity.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用消息机制显示进度条
     *
     * @param what 0：显示进度条提示正在上传
     *             1：关闭进度条
     *             2：显示服务器提示信息
     * @param Info 服务器提示的信息
     */
    public void sendMyInfoMessage(int what, String Info) {
        // Takes a pooled message; what picks the action (0 show dialog, 1 close it, 2 toast obj)
        // and obj carries the text.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = Info;
        handler.sendMessage(msg);
    }

    /**
     * Created while the activity is built on the main thread, so it handles messages there, and
     * the dialog and toast calls from the upload thread run on the UI thread.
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
                String str = (String) msg.obj;
                ToastUtils.showToast(QuickRegistForthActivity.this, str, Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (isTakePhoto) {
            // The flag is cleared first so the camera opens only once per return with code 2.
            isTakePhoto = false;
            // Request code 4 is the hand-held ID slot, so the photo lands in arrPic[4].
            takePhoto(4);
        }
    }
}
