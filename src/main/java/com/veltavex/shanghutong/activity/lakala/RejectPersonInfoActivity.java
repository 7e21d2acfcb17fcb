/*
 * Shows seven document photo slots, lets the user retake only the slots whose status in the
 * passed-in bean is 0, and uploads the new photos. On create it fetches the previously submitted
 * image addresses with a signed POST and loads them into the slots while a progress dialog waits
 * for the loads to report back, then colours and enables the retakeable slots. Photos come from
 * the system camera, written to the file named in path, and on return are stored in Imagemap keyed
 * by the slot view's id. Next uploads the stored photos as one multipart POST on a worker thread,
 * routing UI work back through handler, then opens the commit screen; with no new photos it opens
 * that screen at once. Slot 4 first goes through a verification screen that receives an auth code
 * fetched from the server.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.veltavex.shanghutong.bean.IntentConstants;
import com.veltavex.shanghutong.bean.RejectMposMertInfoBean;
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
 * Implements OnClickListener itself, so one onClick routes taps from back, next, the add buttons
 * and the preview images by view id.
 */
public class RejectPersonInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preview views in slot order; index i matches request code i, arrName[i] and
     * uploadPicName[i], so request codes index straight into it.
     */
    private MLImageView[] arrPic;
    /**
     * Holds only photos taken in this screen, keyed by the preview view's id rather than the slot
     * index; retaking a slot replaces its earlier entry. Server-loaded images are never put here.
     */
    private Map<Integer, IntentConstants.ImageItem> Imagemap;
    private ImageView back, add_pic1, add_pic2, add_pic3, add_pic8,
            add_pic4, add_pic5, add_pic6, add_pic7;
    private MLImageView pic1, pic2, pic3, pic4, pic5, pic6, pic7;
    /**
     * Request codes 0 to 6 double as slot indexes in onActivityResult and upLoadImage.
     */
    private static final int TAKE_PICTURE1 = 0;
    private static final int TAKE_PICTURE2 = 1;
    private static final int TAKE_PICTURE3 = 2;
    private static final int TAKE_PICTURE4 = 3;
    private static final int TAKE_PICTURE5 = 4;
    private static final int TAKE_PICTURE6 = 5;
    private static final int TAKE_PICTURE7 = 6;
    /**
     * File the camera was last told to write to; set by takePhoto and read in onActivityResult, so
     * only one capture can be pending at a time.
     */
    private String path = "";
    private LinearLayout lin, lin_cardstore;
    private View lin_last;
    private TextView tv_cancel_register;
    /**
     * Display labels per slot, used in the prompt to retake a photo.
     */
    private String[] arrName = {"身份证正面", "身份证反面", "结算卡正面", "手持身份证", "手持结算卡正面", "店面照", "营业执照"};
    /**
     * Names sent in the imagetype field, one per uploaded file, in slot order.
     */
    private String[] uploadPicName = {"cardfront", "cardback", "settlefront", "handcard", "creditfront", "storephoto", "license"};
    private CustomProgressDialog customProgressDialog;
    private Button next;
    private TextView textView1, textView2, textView3, textView4, textView5,
            textView6, textView7;
    /**
     * total is how many image-load callbacks must arrive before the restore dialog closes, and
     * flag counts them; both are static, so their values outlive a single instance of the
     * activity.
     */
    private static int total = 7;
    private static int flag = 0;
    private ImageLoader imageLoader;
    /**
     * regtype "2" hides the last rows and limits the upload to the first six slots.
     */
    private String regtype;
    /**
     * Filled by analyzeAuthCodeJson and handed to the verification screen; stays null until that
     * response arrives.
     */
    private String authCode;

    /**
     * Per-slot status from the launching intent; setBaColor reads it and it is passed on unchanged
     * to the commit screen.
     */
    private RejectMposMertInfoBean rejectMposMertInfoBean;
    private int haveLicense;
    private static int number = 0;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A window feature must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        setContentView(R.layout.activity_personal_info);
        // init must run first: getInfoBefore and its callbacks use the progress dialog, arrPic and
        // the bean that init sets up.
        init();
        getInfoBefore();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void getInfoBefore() {
        // The loader gets a default configuration here, before any displayImage call in
        // getBeforeImage.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        customProgressDialog.setMessage("正在恢复上一次提交的数据...");
        customProgressDialog.show();
        // The session id saved through SPUtils is sent as the JSESSIONID cookie.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headMap = new HashMap<>();
        headMap.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest mMyStringRequest = new MyStringRequest(Request.Method.POST, headMap,
                "https://app.payment-service.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act" + ";?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "getInfoBefore: " + response);
                        analyzeBeforeInfoJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network failure no image callbacks will arrive, so the restore dialog is
                // closed here.
                customProgressDialog.cancel();
                ToastUtils.showToast(RejectPersonInfoActivity.this, "加载数据失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // sign is the MD5 of the three fields joined in the fixed order opertype, regid,
                // step; for regid 1001 it hashes "opertype=update&regid=1001&step=4". The string
                // is built apart from the map, so a changed field must be changed in both.
                Map<String, String> map = new HashMap<>();
                String regId = (String) SPUtils.get(RejectPersonInfoActivity.this, "custid", "");
                map.put("opertype", "update");
                map.put("regid", regId);
                map.put("step", "4");
                //splice parameter
                String parameter = "";
                StringBuffer buffer = new StringBuffer();
                buffer.append("opertype=update").append("&").append("regid=").append(regId).append("&").append("step=4");
                parameter = buffer.toString();
                String sign = Tools.getMD5(parameter);
                map.put("sign", sign);
                return map;
            }
        };
        mRequestQueue.add(mMyStringRequest);
    }

    private void analyzeBeforeInfoJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // judgeRtState sees every state first; slots are filled only when the state is 0.
            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, 0);
                }
                // getJSONObject throws JSONException when rtData is absent; the catch below takes
                // it and nothing else runs.
                JSONObject rtData = jsonObject.getJSONObject("rtData");
                JSONObject ctrlParam = rtData.optJSONObject("ctrlParam");
                String cardFront = rtData.optString("cardFront");
                String cardBack = rtData.optString("cardBack");
                String settleFront = rtData.optString("settleFront");
                String handCard = rtData.optString("handCard");
                String creditFront = rtData.optString("creditFront");
                String storePhoto = rtData.optString("storePhoto");
                String license = rtData.optString("license");
                // Resets the callback counter before any new load starts.
                flag = 0;
                // A license value ending in "g" is loaded into slot 6 and counted; otherwise no
                // load starts and the expected count drops by one. With total at 7 on entry and
                // both optional images present, seven loads run and the dialog closes on the
                // seventh callback; with both absent total becomes 5, matching the five loads
                // below.
                if (license.endsWith("g")) {
                    total = 7;
                    getBeforeImage(6, license);
                } else {
                    total--;
                }
                if (storePhoto.endsWith("g")) {
                    total = 7;
                    getBeforeImage(5, storePhoto);
                } else {
                    total--;
                }
                // The first five slots are loaded whatever their values are.
                getBeforeImage(0, cardFront);
                getBeforeImage(1, cardBack);
                getBeforeImage(2, settleFront);
                getBeforeImage(3, handCard);
                getBeforeImage(4, creditFront);
                // Runs right after the loads are started, without waiting for them to finish.
                setBaColor();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setBaColor() {
        // For each slot whose bean getter returns 0, the label and preview border turn red and the
        // add button and preview get click listeners; every other slot gets the tjzp_no_btn image
        // and no listeners, so it can be neither retaken nor enlarged.
        if (rejectMposMertInfoBean.getCardFrontPath() == 0) {
            number++;
            textView1.setTextColor(Color.RED);
            add_pic1.setOnClickListener(this);
            arrPic[0].setBorderColor(Color.RED);
            arrPic[0].setOnClickListener(this);
        } else {
            add_pic1.setImageResource(R.mipmap.tjzp_no_btn);
        }
        if (rejectMposMertInfoBean.getCardBackPath() == 0) {
            number++;
            textView2.setTextColor(Color.RED);
            add_pic2.setOnClickListener(this);
            arrPic[1].setBorderColor(Color.RED);
            arrPic[1].setOnClickListener(this);
        } else {
            add_pic2.setImageResource(R.mipmap.tjzp_no_btn);
        }
        if (rejectMposMertInfoBean.getSettleFrontPath() == 0) {
            number++;
            textView3.setTextColor(Color.RED);
            add_pic3.setOnClickListener(this);
            arrPic[2].setBorderColor(Color.RED);
            arrPic[2].setOnClickListener(this);
        } else {
            add_pic3.setImageResource(R.mipmap.tjzp_no_btn);
        }
        if (rejectMposMertInfoBean.getHandCardPath() == 0) {
            number++;
            textView4.setTextColor(Color.RED);
            add_pic4.setOnClickListener(this);
            arrPic[3].setBorderColor(Color.RED);
            arrPic[3].setOnClickListener(this);
        } else {
            add_pic4.setImageResource(R.mipmap.tjzp_no_btn);
        }
        if (rejectMposMertInfoBean.getCreditFrontPath() == 0) {
            // Only slot 4 needs the auth code, so it is fetched only when that slot is retakeable.
            getHZAuthCode();
            number++;
            textView5.setTextColor(Color.RED);
            add_pic5.setOnClickListener(this);
            arrPic[4].setBorderColor(Color.RED);
            arrPic[4].setOnClickListener(this);
        } else {
            add_pic5.setImageResource(R.mipmap.tjzp_no_btn);
        }
        if (rejectMposMertInfoBean.getStorePhotoPath() == 0) {
            number++;
            textView6.setTextColor(Color.RED);
            add_pic6.setOnClickListener(this);
            arrPic[5].setBorderColor(Color.RED);
            arrPic[5].setOnClickListener(this);
        } else {
            add_pic6.setImageResource(R.mipmap.tjzp_no_btn);
        }
        if (rejectMposMertInfoBean.getLicensePath() == 0) {
            number++;
            textView7.setTextColor(Color.RED);
            add_pic7.setOnClickListener(this);
            arrPic[6].setBorderColor(Color.RED);
            arrPic[6].setOnClickListener(this);
        } else {
            add_pic7.setImageResource(R.mipmap.tjzp_no_btn);
        }
    }

    private void getHZAuthCode() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest mMyStringRequest = new MyStringRequest(Request.Method.POST, headParams,
                "https://app.payment-service.example/core/funcs/moma/newmerchant/act/newmerchantact/getchineseauthcode.act" + ";?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("123", "onResponse: " + s);
                        analyzeAuthCodeJson(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failure is only logged; authCode then stays unset and the verification screen
                // gets null.
                Log.d(TAG, "onErrorResponse: " + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String regId;
                regId = (String) SPUtils.get(RejectPersonInfoActivity.this, "custid", "");
                map.put("regid", regId);
                map.put("opertype", "update");
                //splice parameter
                StringBuffer buffer = new StringBuffer();
                // Signed like getInfoBefore but over only opertype and regid, e.g. MD5 of
                // "opertype=update&regid=1001".
                buffer.append("opertype=update").append("&").append("regid=").append(regId);
                String parameter = buffer.toString();
                String sign = Tools.getMD5(parameter);
                map.put("sign", sign);
                return map;
            }
        };
        mRequestQueue.add(mMyStringRequest);
    }

    private void analyzeAuthCodeJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String rtmsg = jsonObject.optString("rtMsrg");
            // rtData is stored as a plain string whatever rtState is.
            authCode = jsonObject.optString("rtData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取历史记录的图片
     */

    private void getBeforeImage(final int i, String uri) {
        // Both failure and success call canclePd, so every started load counts once toward total;
        // a cancelled load is not counted.
        imageLoader.displayImage(uri, arrPic[i], new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                canclePd();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                canclePd();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    private void canclePd() {
        // Closes the restore dialog when the number of finished loads equals total.
        flag++;
        if (flag == total) {
            customProgressDialog.cancel();
        }
    }

    private void init() {
        tv_cancel_register = (TextView) findViewById(R.id.cancel_register);
        tv_cancel_register.setVisibility(View.GONE);
        lin = (LinearLayout) findViewById(R.id.api_lin);
        lin.setVisibility(View.GONE);
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        // The dialog cannot be dismissed by tapping outside; it closes only through cancel calls.
        customProgressDialog.setCanceledOnTouchOutside(false);
        Imagemap = new HashMap<>();
        next = (Button) findViewById(R.id.api_next);
        next.setVisibility(View.VISIBLE);
        back = (ImageView) findViewById(R.id.api_back);
        add_pic1 = (ImageView) findViewById(R.id.api_add1);
        add_pic2 = (ImageView) findViewById(R.id.api_add2);
        add_pic3 = (ImageView) findViewById(R.id.api_add3);
        add_pic4 = (ImageView) findViewById(R.id.api_add4);
        add_pic5 = (ImageView) findViewById(R.id.api_add5);
        add_pic6 = (ImageView) findViewById(R.id.api_add6);
        add_pic7 = (ImageView) findViewById(R.id.api_add7);
        pic1 = (MLImageView) findViewById(R.id.api_imageview1);
        pic2 = (MLImageView) findViewById(R.id.api_imageview2);
        pic3 = (MLImageView) findViewById(R.id.api_imageview3);
        pic4 = (MLImageView) findViewById(R.id.api_imageview4);
        pic5 = (MLImageView) findViewById(R.id.api_imageview5);
        pic6 = (MLImageView) findViewById(R.id.api_imageview6);
        pic7 = (MLImageView) findViewById(R.id.api_imageview7);
        textView1 = (TextView) findViewById(R.id.api_text1);
        textView2 = (TextView) findViewById(R.id.api_text2);
        textView3 = (TextView) findViewById(R.id.api_text3);
        textView4 = (TextView) findViewById(R.id.api_text4);
        textView5 = (TextView) findViewById(R.id.api_text5);
        textView6 = (TextView) findViewById(R.id.api_text6);
        textView7 = (TextView) findViewById(R.id.api_text7);
        regtype = (String) SPUtils.get(this, "regtype", "");

        // For regtype 2 the store row is made INVISIBLE, keeping its space, and the last row is
        // removed from layout with GONE.
        if ("2".equals(regtype)) {
            lin_cardstore = (LinearLayout) findViewById(R.id.api_cardstore);
            lin_last = findViewById(R.id.api_last_linearlayout);
            lin_cardstore.setVisibility(View.INVISIBLE);
            lin_last.setVisibility(View.GONE);
        }

        next.setOnClickListener(this);
        back.setOnClickListener(this);
        // Built after the views are found; this order fixes the slot indexes used everywhere else.
        arrPic = new MLImageView[]{pic1, pic2, pic3, pic4, pic5, pic6, pic7};
        // Must be present in the launching intent under "erroritem": setBaColor calls its getters
        // directly.
        rejectMposMertInfoBean = (RejectMposMertInfoBean) getIntent().getSerializableExtra("erroritem");
    }

    /****
     * 拍照
     */
    public void takePhoto(int requestCode) {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture gets a new file named after the current millisecond in the myimage folder
        // of external storage.
        File vFile = new File(Environment.getExternalStorageDirectory()
                + "/myimage/", String.valueOf(System.currentTimeMillis())
                + ".jpg");
        // Creates the folder for a new file; a file already present under that name is deleted so
        // the camera writes a fresh one.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        // Stored before launching because onActivityResult reads the image from this path, not
        // from the returned Intent.
        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // requestCode is the slot index and comes back unchanged in onActivityResult.
        startActivityForResult(openCameraIntent, requestCode);
    }

    /**
     * Set when the verification screen returns result code 2; onResume then opens the camera for
     * slot 4.
     */
    private static boolean isTakePhoto = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the photo is taken from path; the data Intent is not read.
        if (resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(path)) {
                IntentConstants.ImageItem item = new IntentConstants.ImageItem();
                item.sourcePath = path;
                // requestCode is the slot index: TAKE_PICTURE3, which is 2, shows the photo in
                // pic3 and stores it under pic3's view id.
                int id = Integer.parseInt(requestCode + "");
                ImageDisplayer.getInstance(this).displayBmp(arrPic[id],
                        item.thumbnailPath, item.sourcePath);
                // Keyed by view id so showBigPic and upLoadImage can find the photo from its view.
                Imagemap.put(arrPic[id].getId(), item);
            } else {
                ToastUtils.showToast(this, "请重新拍摄" + arrName[requestCode]
                        + "照片", Toast.LENGTH_SHORT);

            }
        }else if (resultCode == 2){
            isTakePhoto = true;
        }
    }

    /****
     * 上传图片
     */
    private void upLoadImage() {
        // Runs on a worker thread, so the dialog is shown and closed through handler messages 0
        // and 1.
        customProgressDialog.setMessage("正在上传,请稍后...");
        handler.sendEmptyMessage(0);
        String savePath = "";
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        // A new client is made per upload; its connections are shut down in the finally block.
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                HttpVersion.HTTP_1_1);
        HttpPost httpPost = new HttpPost("https://app.payment-service.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act" + ";?ver=" + versionCode);
        httpPost.setHeader("multipart", "form-data");
        httpPost.setHeader("Cookie", "JSESSIONID=" + jsessionid);
        MultipartEntity multiPart = new MultipartEntity();
        // Slots checked: all seven, or only the first six for regtype 2.
        int index = 7;
        if ("2".equals(regtype)) {
            index = 6;
        }
        // Every file goes under the same part name, so imagetype lists their slots in the same
        // order as the parts. New photos in slots 0 and 3 give the cardfront file, then the
        // handcard file, and imagetype "cardfront,handcard".
        for (int i = 1; i <= index; i++) {
            IntentConstants.ImageItem s = Imagemap.get(arrPic[i - 1].getId());
            if (s != null) {
                // 有照片
                String imagePath = Imagemap.get(arrPic[i - 1].getId())
                        .getSourcePath();
                Log.d("123", "upLoadImage: " + imagePath);
                // The file sent is whatever DeUtils.getCacheUrl returns for the source path.
                FileBody fileBody = new FileBody(new File(DeUtils.getCacheUrl(imagePath)));
                savePath += uploadPicName[i - 1] + ",";
                multiPart.addPart("uploadbatchmerchant_image", fileBody);
            }
        }
        try {
            String regId = (String) SPUtils.get(this, "custid", "");
            // Cuts the trailing comma; at least one part must have been added in the loop, or the
            // end index is -1.
            savePath = savePath.substring(0, savePath.length() - 1);
            Log.i("123", "look:" + savePath);
            // StringBody may throw UnsupportedEncodingException, caught below; the request is
            // still sent after that.
            multiPart.addPart("imagetype", new StringBody(savePath));
            multiPart.addPart("step", new StringBody("4"));
            multiPart.addPart("regid", new StringBody(regId));
            multiPart.addPart("opertype", new StringBody("update"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpPost.setEntity(multiPart);
        try {
            // Blocking network call, which is why judgeImage starts this method on its own thread.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity resEntity = httpResponse.getEntity();
            // The dialog is closed before parsing in both branches.
            if (null != resEntity) {
                handler.sendEmptyMessage(1);
                String json = EntityUtils.toString(resEntity, "UTF-8");
                Log.d(TAG, "upLoadImage: " + json);
                analyze(json);
            } else {
                handler.sendEmptyMessage(1);
                sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
            }

        } catch (IOException e) {
            // Any I/O failure closes the dialog and sends the failure toast through handler.
            e.printStackTrace();
            handler.sendEmptyMessage(1);
            sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /****
     * 解析json
     */
    private void analyze(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            // The server message is toasted through handler for every rtState, success or not.
            Tools.judgeRtState(rtState, this, this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            sendMyInfoMessage(2, rtMsrg);
            // Only state 0 moves on to the commit screen, carrying the same bean.
            if (rtState == 0) {

                String rtData = jsonObject.optString("rtData");
                Intent intent = new Intent(this, RejectMposRegistCommitActivity.class);
                intent.putExtra("erroritem", rejectMposMertInfoBean);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread as a field, so its messages run on the main looper: what 0 shows
     * the dialog, 1 cancels it, 2 toasts the String in obj.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String info = (String) msg.obj;
                customProgressDialog.show();
            } else if (msg.what == 1) {
                customProgressDialog.cancel();
            } else if (msg.what == 2) {
                String rtmsg = (String) msg.obj;
                ToastUtils.showToast(RejectPersonInfoActivity.this, rtmsg, Toast.LENGTH_SHORT);
            }

        }

    };

    /**
     * 主线程中更新Ui
     *
     * @param what
     * @param info
     */
    public void sendMyInfoMessage(int what, String info) {
        // Callable from the worker thread; the work it asks for runs when handler receives the
        // message.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = info;
        handler.sendMessage(message);
    }

    /***
     * 显示大图
     */
    public void showBigPic(int id) {
        // id is a preview view id; only photos taken in this screen are in Imagemap, so a slot
        // showing a server-loaded image still gets the prompt to take one.
        if (Imagemap.get(id) == null) {
            ToastUtils.showToast(RejectPersonInfoActivity.this, "请点击加号拍摄图片", 0);
        } else {
            Intent intent = new Intent(this, ShowBingPicActivity.class);
            intent.putExtra("path", Imagemap.get(Integer.valueOf(id)).getSourcePath());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.api_back:
                finish();
                break;
            case R.id.api_imageview1:
            case R.id.api_imageview2:
            case R.id.api_imageview3:
            case R.id.api_imageview4:
            case R.id.api_imageview5:
            case R.id.api_imageview6:
            case R.id.api_imageview7:
                // Preview taps arrive only from slots that setBaColor enabled.
                showBigPic(v.getId());
                break;
            case R.id.api_add1:
                takePhoto(TAKE_PICTURE1);
                break;
            case R.id.api_add2:
                takePhoto(TAKE_PICTURE2);
                break;
            case R.id.api_add3:
                takePhoto(TAKE_PICTURE3);
                break;
            case R.id.api_add4:
                takePhoto(TAKE_PICTURE4);
                break;
            // Slot 4 opens the verification screen with authCode first; the camera follows through
            // result code 2 and onResume.
            case R.id.api_add5:
                Intent intent = new Intent(RejectPersonInfoActivity.this, VerificationDescActivity.class);
                intent.putExtra("authcode", authCode);
                startActivityForResult(intent, TAKE_PICTURE5);
                break;
            case R.id.api_add6:
                takePhoto(TAKE_PICTURE6);
                break;
            case R.id.api_add7:
                takePhoto(TAKE_PICTURE7);
                break;
            case R.id.api_next:
                judgeImage();
                break;
        }

    }

    private void judgeImage() {
        // With new photos the upload runs on a new thread because upLoadImage blocks on the
        // network; with none the user goes straight to the commit screen with the bean unchanged.
        if (Imagemap.size() != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    upLoadImage();
                }
            }).start();
        } else {
            Intent intent = new Intent(this, RejectMposRegistCommitActivity.class);
            intent.putExtra("erroritem", rejectMposMertInfoBean);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume when returning, so the flag set there is seen
        // here; it is cleared first so the camera opens only once.
        if (isTakePhoto){
            isTakePhoto = false;
            takePhoto(TAKE_PICTURE5);
        }
    }
}
