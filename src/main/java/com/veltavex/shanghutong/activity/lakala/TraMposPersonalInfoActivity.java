/*
 * Runs one step of a merchant registration flow in which the user supplies up to twelve document
 * photos, one per fixed slot index shared by the preview views, the add buttons, the display
 * names, the upload names and the request codes. On start it asks the server for earlier data,
 * which decides how many leading slots are required and pre-fills any slots that already have
 * images, and it also fetches an auth code for the slot-five verification screen. New photos come
 * back through onActivityResult and are stored in map under the preview view's id, so a slot
 * counts as filled exactly when map holds that id. The next button checks completeness and then
 * sends a multipart POST on a background thread, which posts its dialog and toast changes through
 * the handler to the main thread.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.ShowBingPicActivity;
import com.veltavex.shanghutong.activity.UserActivity;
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
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for every slot view and button itself, so onClick dispatches on the view id.
 */
public class TraMposPersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from preferences in receiveData and handed back to the previous screen when the user
     * goes back.
     */
    private String regtype;//商户类型
    /**
     * These are only read in init, where their current values are copied into imageUris.
     */
    private String picuri1, picuri2, picuri3, picuri4, picuri5, picuri6, picuri7, picuri8, picuri9, picuri10, picuri11, picuri12;
    /**
     * Index i of arrPic holds pic(i+1); its view id is the key used in map, so these views both
     * show a slot's image and identify the slot.
     */
    private MLImageView pic1, pic2, pic3, pic4, pic5, pic6, pic7, pic8, pic9, pic10, pic11, pic12;
    /**
     * Index i of add_pics holds add_pic(i+1), the button that starts capture for the same slot as
     * arrPic[i].
     */
    private ImageView add_pic1, add_pic2, add_pic3, add_pic4, add_pic5, add_pic6, add_pic7, add_pic8, add_pic9, add_pic10, add_pic11, add_pic12;
    private ImageView back;
    /**
     * Set by takePhoto and also saved under the "imagepath" preference, which onActivityResult
     * reads back instead of relying on this field.
     */
    private String path = "";
    private Button next, btn_before;
    private TextView tv_cancen_register;
    private CustomProgressDialog customProgressDialog;
    private ProgressDialog pd;
    /**
     * Keyed by arrPic[i].getId(); a value holds a source path for a freshly taken photo or an
     * image uri for a server-loaded one.
     */
    private Map<Integer, ImageItem> map;
    /**
     * The request codes run from 0 to 11 and equal the slot index, so onActivityResult can index
     * arrPic and arrName with the code directly; for example TAKE_PICTURE3 is 2 and selects pic3.
     */
    private final static int TAKE_PICTURE1 = 0x000000;//身份证正面
    private final static int TAKE_PICTURE2 = 0x000001;//身份证反面
    private final static int TAKE_PICTURE3 = 0x000002;//结算卡正面
    private final static int TAKE_PICTURE4 = 0x000003;//拉卡拉协议
    private final static int TAKE_PICTURE5 = 0x000004;//手持身份证
    private final static int TAKE_PICTURE6 = 0x000005;//营业执照
    private final static int TAKE_PICTURE7 = 0x000006;//店面照
    private final static int TAKE_PICTURE8 = 0x000007;//经营场所
    private final static int TAKE_PICTURE9 = 0x000008;//注册表
    private final static int TAKE_PICTURE10 = 0x000009;//非法人结算授权书
    private final static int TAKE_PICTURE11 = 0x00000A;//法人正面
    private final static int TAKE_PICTURE12 = 0x00000B;//法人反面

    /**
     * Set in analyzeBeforeInfoJson to 4 or 5 for a fresh registration and to 9 or 10 when earlier
     * uploads exist, depending on isOwn.
     */
    private int imageNum;
    private ImageView[] arrPic;
    private ImageView[] add_pics;
    /**
     * Static, so it is shared by every instance of this screen; onCreate resets it and each
     * successful server image load adds one.
     */
    private static int flag = 0;// 已加载完成的图片数
    /**
     * Static count of leading slots that judgeImage requires; it starts at 11 and the info
     * response changes it to 9 or 10, and until that response arrives a new instance sees the
     * value left by the previous one.
     */
    private static int total = 11;
    /**
     * Parallel to arrPic by index and used to name missing or failed slots in toasts.
     */
    private String[] arrName = {"身份证正面", "身份证反面", "结算卡正面", "拉卡拉收单协议", "手持身份证", "营业执照", "店面照", "经营场所", "注册登记表", "非法人结算授权书", "法人身份证正面", "法人身份证反面"};
    /**
     * Parallel to arrPic by index; the names of the slots being uploaded are joined into the
     * imagetype form field.
     */
    private String[] uploadPicName = {"cardfront", "cardback", "settlefront", "protocol", "handcard", "license", "storephoto", "place", "regtable", "nonlegal", "corpcardfront", "corpcardback"};

    /**
     * Becomes 1 only when the info response has a non-empty cardFront, and then judgeImage skips
     * the completeness check.
     */
    private int isUpdate = 0;//是否已有上传过的资料
    private ImageLoader imageLoader;
    /**
     * Static so it survives until onResume; set when the verification screen returns result code
     * 2, after which onResume opens the camera for slot five.
     */
    private static boolean isTakePhoto = false;
    /**
     * Written by both the auth code response and the info response; the value that arrives last
     * wins, and it is passed to the verification screen for slot five.
     */
    private String authCode;
    /**
     * Read from the ctrlParam object of the info response.
     */
    private int haveLicense;//是否有营业执照

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpersonal_info);
        // Must run first: getInfoBefore sets a message on customProgressDialog, and the response
        // handlers use arrPic, add_pics and map, all created in init.
        init();
        receiveData();
        // The counter is static, so an earlier instance could leave it non-zero; it is reset
        // before any image load can start.
        flag = 0;
        // Both requests are asynchronous, so their responses may arrive in either order after
        // onCreate returns.
        getInfoBefore();
        getHZAuthCode();
        setListener();
    }

    /**
     * Falls back to "2" when no type was stored or the stored value is empty.
     */
    private void receiveData() {
        regtype = (String) SPUtils.get(this, "regtype", "");
        if (TextUtils.isEmpty(regtype)) {
            regtype = "2";
        }
    }

    /**
     * Posts the stored session id as a cookie and the registration id with a signature, then keeps
     * the rtData of the reply as authCode; failures are only logged, so authCode may stay unset.
     */
    private void getHZAuthCode() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, append,
                "https://app.merchant.example/core/funcs/moma/newmerchant/act/newmerchantact/getchineseauthcode.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("123", "onResponse: " + s);
                        analyzeAuthCodeJson(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "onErrorResponse: " + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // When no registration id is stored, -1 is sent and signed.
                int regid = (int) SPUtils.get(TraMposPersonalInfoActivity.this, "regid", -1);
                map.put("regid", regid + "");
                map.put("opertype", "add");
                // The signature is the MD5 of the parameters in key order; with regid 57 the
                // hashed text is "opertype=add&regid=57".
                String sign = Tools.getMD5("opertype=add&regid=" + regid);
                map.put("sign", sign);
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    private void analyzeAuthCodeJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String rtMsrg = jsonObject.optString("rtMsrg");
            // optString yields an empty string when rtData is absent, and the state code is not
            // checked, so any parseable reply replaces authCode.
            authCode = jsonObject.optString("rtData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取信息
    private void getInfoBefore() {
        // The loader has to be initialised before getBeforeImage calls displayImage, which can
        // happen as soon as the response below arrives.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // Only the message is set here; the dialog itself is not shown for this request.
        customProgressDialog.setMessage("正在加载请稍候...");
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        // Asks for the data saved earlier for step 4 of this registration, using the same session
        // cookie as the other requests.
        MyStringRequest request = new MyStringRequest(Request.Method.POST, append,
                "https://app.merchant.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d(TAG, "getInfoBefore: " + s);
                        analyzeBeforeInfoJson(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showToast(TraMposPersonalInfoActivity.this, "加载失败，请检查网络设置，或稍后再试", Toast.LENGTH_SHORT);
                if (!TextUtils.isEmpty(volleyError.getMessage())) {
                    Log.e(TAG, volleyError.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // An unstored registration id is sent as 0 in this request.
                int regid = (int) SPUtils.get(TraMposPersonalInfoActivity.this, "regid", 0);
                map.put("opertype", "add");
                map.put("regid", regid + "");
                map.put("step", "4");
                // With regid 57 the hashed text is "opertype=add&regid=57&step=4", matching the
                // order of the form fields.
                String sign = Tools.getMD5("opertype=" + "add" + "&regid=" + regid + "&step=4");
                map.put("sign", sign);
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * Passes the state code to Tools.judgeRtState first and acts on the data only when the state
     * is 0; a missing rtData object throws JSONException, which is caught, so nothing is
     * pre-filled.
     */
    private void analyzeBeforeInfoJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                }
                // rtData has to be an object here; the other fields are read with opt calls and
                // default to empty strings or 0.
                JSONObject data = jsonObject.getJSONObject("rtData");
                JSONObject ctrlParam = data.optJSONObject("ctrlParam");
                haveLicense = ctrlParam.optInt("licenseNumber");

                String cardFront = data.optString("cardFront");//身份证正面
                // This starts a second auth code request; its reply arrives after this method
                // returns, so when it parses it replaces the authCode set a few lines below.
                getHZAuthCode();
                String cardBack = data.optString("cardBack");//身份证反面
                String handCard = data.optString("handCard");//手持身份证
                String cardStore = data.optString("cardStore");//结算卡照片
                String settleFront = data.optString("settleFront");//结算卡正面
                String settleBack = data.optString("settleBack");//结算卡反面
                String storePhoto = data.optString("storePhoto");//店面照片
                String place = data.optString("place");//经营场所照
                String nonlegal = data.optString("nonlegal");//非法人收单授权
                String corpcardfront = data.optString("corpcardfront");//法人正面
                String corpcardback = data.optString("corpcardback");//法人反面
                String license = data.optString("license");//营业执照
                authCode = data.optString("authCode");
                int isOwn = data.optInt("isOwn");//商户类型

                // Only the first ID card image decides whether the merchant counts as already
                // having uploads.
                if (!TextUtils.isEmpty(cardFront)) {
                    isUpdate = 1;
                }
                // With isOwn equal to 1, total is 9, so slots 0 to 8 are required and slot 9 shows
                // a placeholder; otherwise total is 10, so slots 0 to 9 are required and slots 10
                // and 11 stay optional.
                if (isOwn == 1) {
                    total = 9;
                    pic10.setImageResource(R.mipmap.sqs_photo_x_bg);
                    imageNum = 4;
                } else {
                    total = 10;
                    imageNum = 5;
                }
                // The earlier-upload case overrides imageNum set just above.
                if (isUpdate == 1) {
                    if (isOwn == 1) {
                        imageNum = 9;
                        pic10.setImageResource(R.mipmap.sqs_photo_x_bg);
                    } else {
                        imageNum = 10;
                    }
                }

                // Each non-empty URL is loaded into its slot; the slot index for each field is
                // fixed by the calls below.
                if (!"".equals(cardFront)) {
                    getBeforeImage(0, cardFront);
                }
                if (!"".equals(cardBack)) {
                    getBeforeImage(1, cardBack);
                }
                if (!"".equals(settleFront)) {
                    getBeforeImage(2, settleFront);
                }
                // cardStore fills slot 3, the slot the add button for TAKE_PICTURE4 also fills.
                if (!"".equals(cardStore)) {
                    getBeforeImage(3, cardStore);
                }
                if (!"".equals(handCard)) {
                    getBeforeImage(4, handCard);
                }
                // settleBack fills slot 8, the slot whose upload name is regtable.
                if (!"".equals(settleBack)) {
                    getBeforeImage(8, settleBack);
                }
                if (!"".equals(storePhoto)) {
                    getBeforeImage(6, storePhoto);
                }
                if (!"".equals(place)) {
                    getBeforeImage(7, place);
                }
                if (!"".equals(nonlegal)) {
                    getBeforeImage(9, nonlegal);
                }
                if (!"".equals(corpcardfront)) {
                    getBeforeImage(10, corpcardfront);
                }
                if (!"".equals(corpcardback)) {
                    getBeforeImage(11, corpcardback);
                }
                if (!"".equals(license)) {
                    getBeforeImage(5, license);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the server image in slot i with a stub while loading, caching in memory only; on
     * success the slot is recorded in map so it counts as filled.
     */
    private void getBeforeImage(final int i, final String url) {
        // Built on each call, so every slot gets the same stub and cache settings.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.image_loading).cacheInMemory(true).cacheOnDisk(false).build();
        imageLoader.displayImage(url, arrPic[i], options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Both the preview and the add button of the slot are disabled while loading, so
                // the slot cannot be opened or replaced mid-load.
                arrPic[i].setClickable(false);
                add_pics[i].setClickable(false);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the slot is left out of map, so judgeImage will list it as missing.
                arrPic[i].setClickable(true);
                add_pics[i].setClickable(true);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                // Only an image uri is set here, so upLoadImage, which sends slots with a
                // non-empty source path, sends just photos taken on this screen.
                ImageItem imageItem = new ImageItem();
                imageItem.setImageuri(imageUri);
                map.put(arrPic[i].getId(), imageItem);
                flag++;
                arrPic[i].setClickable(true);
                add_pics[i].setClickable(true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Routes all twelve preview views, all twelve add buttons and the navigation buttons to
     * onClick; the cancel link is wired in init.
     */
    private void setListener() {
        btn_before.setOnClickListener(this);
        add_pic1.setOnClickListener(this);
        add_pic2.setOnClickListener(this);
        add_pic3.setOnClickListener(this);
        add_pic4.setOnClickListener(this);
        add_pic5.setOnClickListener(this);
        add_pic6.setOnClickListener(this);
        add_pic7.setOnClickListener(this);
        add_pic8.setOnClickListener(this);
        add_pic9.setOnClickListener(this);
        add_pic10.setOnClickListener(this);
        add_pic11.setOnClickListener(this);
        add_pic12.setOnClickListener(this);
        pic1.setOnClickListener(this);
        pic2.setOnClickListener(this);
        pic3.setOnClickListener(this);
        pic4.setOnClickListener(this);
        pic5.setOnClickListener(this);
        pic6.setOnClickListener(this);
        pic7.setOnClickListener(this);
        pic8.setOnClickListener(this);
        pic9.setOnClickListener(this);
        pic10.setOnClickListener(this);
        pic11.setOnClickListener(this);
        pic12.setOnClickListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Creates the dialogs and map, looks up the views, then builds the slot arrays, which needs
     * the views found first.
     */
    private void init() {
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        pd = new ProgressDialog(this);
        pd.setMessage("请稍候...");
        map = new HashMap<>();

        next = (Button) findViewById(R.id.api_btn_next1);
        btn_before = (Button) findViewById(R.id.api_btn_before);
        back = (ImageView) findViewById(R.id.api_back);
        tv_cancen_register = (TextView) findViewById(R.id.cancel_register);
        tv_cancen_register.setOnClickListener(this);

        add_pic1 = (ImageView) findViewById(R.id.api_add1);
        add_pic2 = (ImageView) findViewById(R.id.api_add2);
        add_pic3 = (ImageView) findViewById(R.id.api_add3);
        add_pic4 = (ImageView) findViewById(R.id.api_add4);
        add_pic5 = (ImageView) findViewById(R.id.api_add5);
        add_pic6 = (ImageView) findViewById(R.id.api_add6);
        add_pic7 = (ImageView) findViewById(R.id.api_add7);
        add_pic8 = (ImageView) findViewById(R.id.api_add8);
        add_pic9 = (ImageView) findViewById(R.id.api_add9);
        add_pic10 = (ImageView) findViewById(R.id.api_add10);
        add_pic11 = (ImageView) findViewById(R.id.api_add11);
        add_pic12 = (ImageView) findViewById(R.id.api_add12);

        pic1 = (MLImageView) findViewById(R.id.api_imageview1);
        pic2 = (MLImageView) findViewById(R.id.api_imageview2);
        pic3 = (MLImageView) findViewById(R.id.api_imageview3);
        pic4 = (MLImageView) findViewById(R.id.api_imageview4);
        pic5 = (MLImageView) findViewById(R.id.api_imageview5);
        pic6 = (MLImageView) findViewById(R.id.api_imageview6);
        pic7 = (MLImageView) findViewById(R.id.api_imageview7);
        pic8 = (MLImageView) findViewById(R.id.api_imageview8);
        pic9 = (MLImageView) findViewById(R.id.api_imageview9);
        pic10 = (MLImageView) findViewById(R.id.api_imageview10);
        pic11 = (MLImageView) findViewById(R.id.api_imageview11);
        pic12 = (MLImageView) findViewById(R.id.api_imageview12);

        // The order in both arrays must match the request codes, arrName and uploadPicName,
        // because all of them are indexed by the same slot number.
        arrPic = new ImageView[]{pic1, pic2, pic3, pic4, pic5, pic6, pic7, pic8, pic9, pic10, pic11, pic12};
        add_pics = new ImageView[]{add_pic1, add_pic2, add_pic3, add_pic4, add_pic5, add_pic6, add_pic7, add_pic8, add_pic9,
                add_pic10, add_pic11, add_pic12};
        // Copies the current values of the picuri fields, which nothing in this class sets.
        imageUris = new String[]{picuri1, picuri2, picuri3, picuri4, picuri5, picuri6, picuri7, picuri8, picuri9, picuri10, picuri11, picuri12};
    }

    @Override
    public void onClick(View view) {
        // Preview clicks pass their own id to showBigPic because that id is the map key; add
        // clicks pass the request code equal to the slot index.
        switch (view.getId()) {
            case R.id.cancel_register:
                showCancelDialog(this, mRequestQueue);
                break;
            case R.id.api_back:
                finish();
                break;
            case R.id.api_imageview1:
                showBigPic(R.id.api_imageview1);
                break;
            case R.id.api_imageview2:
                showBigPic(R.id.api_imageview2);
                break;
            case R.id.api_imageview3:
                showBigPic(R.id.api_imageview3);
                break;
            case R.id.api_imageview4:
                showBigPic(R.id.api_imageview4);
                break;
            case R.id.api_imageview5:
                showBigPic(R.id.api_imageview5);
                break;
            case R.id.api_imageview6:
                showBigPic(R.id.api_imageview6);
                break;
            case R.id.api_imageview7:
                showBigPic(R.id.api_imageview7);
                break;
            case R.id.api_imageview8:
                showBigPic(R.id.api_imageview8);
                break;
            case R.id.api_imageview9:
                showBigPic(R.id.api_imageview9);
                break;
            case R.id.api_imageview10:
                showBigPic(R.id.api_imageview10);
                break;
            case R.id.api_imageview11:
                showBigPic(R.id.api_imageview11);
                break;
            case R.id.api_imageview12:
                showBigPic(R.id.api_imageview12);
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
            case R.id.api_add5:
                // Slot five goes through the verification screen instead of the camera; a result
                // of 2 from it leads onResume to call takePhoto for this slot.
                Intent intent = new Intent(this, VerificationDescActivity.class);
                intent.putExtra("authcode", authCode);
                startActivityForResult(intent, TAKE_PICTURE5);
                break;
            case R.id.api_add6:
                takePhoto(TAKE_PICTURE6);
                break;
            case R.id.api_add7:
                takePhoto(TAKE_PICTURE7);
                break;
            case R.id.api_btn_before:
                // Returns to the merchant info screen with the same merchant type and closes this
                // one.
                Intent intent1 = new Intent(this, TraMposMertInfoActivity.class);
                intent1.putExtra("regtype", regtype);
                startActivity(intent1);
                finish();
                break;
            case R.id.api_btn_next1:
                judgeImage();
                break;
            case R.id.api_add8:
                takePhoto(TAKE_PICTURE8);
                break;
            case R.id.api_add9:
                takePhoto(TAKE_PICTURE9);
                break;
            case R.id.api_add10:
                takePhoto(TAKE_PICTURE10);
                break;
            case R.id.api_add11:
                takePhoto(TAKE_PICTURE11);
                break;
            case R.id.api_add12:
                takePhoto(TAKE_PICTURE12);
                break;
        }
    }

    /**
     * Asks for confirmation and runs cancel only on the positive button.
     */
    public void showCancelDialog(final Context context, final RequestQueue mRequestQueue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您是否想删除当前未注册完成的商户信息？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel(context, mRequestQueue);
            }
        });
        // The negative button has an empty handler, so the dialog just closes.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Posts only the registration id, unsigned, to delete the unfinished registration, showing the
     * dialog until either outcome arrives.
     */
    private void cancel(final Context context, final RequestQueue mRequestQueue) {
        customProgressDialog.setMessage("正在删除当前未注册完成的商户信息，请稍候...");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(context.getApplicationContext(), "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, append,
                "https://app.merchant.example/core/funcs/moma/newmerchant/act/newmerchantact/deletemerchant.act;?ver=" + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The dialog is closed in both callbacks so it never stays up after the
                        // request ends.
                        customProgressDialog.cancel();
                        analyseRevoke(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(TraMposPersonalInfoActivity.this, "删除信息失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // An unstored registration id is sent as 0.
                int regid = (int) SPUtils.get(TraMposPersonalInfoActivity.this, "regid", 0);
                map.put("regid", regid + "");
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * Shows the server message and runs the state check, then opens the user screen whatever the
     * state code is; only a reply that fails to parse keeps the user here.
     */
    private void analyseRevoke(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            Tools.judgeRtState(rtState, this, this);
            // Starts the user screen without finishing this one.
            startActivity(new Intent(this, UserActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 判断图片是否拍照完整
    private void judgeImage() {
        // With earlier uploads the check is skipped: a non-empty map triggers an upload, which
        // sends only new photos, and an empty map goes straight to the commit screen.
        if (isUpdate == 1) {
            if (map.size() != 0) {
                customProgressDialog.setMessage("正在上传,请稍后...");
                // The message shows the dialog on the main thread, and the upload itself runs on a
                // new thread because Android forbids network I/O on the main thread.
                handler.sendEmptyMessage(0);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        upLoadImage();
                    }
                }).start();
            } else {
                Intent intent = new Intent(this, MposRegistCommitActivity.class);
                startActivity(intent);
            }
            return;
        }

        // Collects the names of the first total slots that have no entry in map, each followed by
        // a separator.
        String nopic = "";
        for (int i = 0; i < total; i++) {
            if (!map.containsKey(arrPic[i].getId())) {
                nopic += arrName[i] + "、";
            }
        }
        if (nopic.equals("")) {
            handler.sendEmptyMessage(0);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    upLoadImage();
                }
            }).start();
        } else {
            // Drops the trailing separator; with slots 1 and 6 missing, the two names end up
            // joined by one separator with none at the end.
            nopic = nopic.substring(0, nopic.length() - 1);
            ToastUtils.showToast(this, "请拍摄" + nopic + "照片后再上传", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reserves a file named after the current time in milliseconds and asks the camera app to
     * write the photo there, using the slot's request code so the result returns to the right
     * slot.
     */
    public void takePhoto(final int takePickture) {// 拍照的方法
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //用于保存调用相机拍照后所生成的文件
        File file = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        // A new file only needs its directory created; a name that already exists is deleted so
        // the camera writes a fresh image.
        if (!file.exists()) {
            File vFile = file.getParentFile();
            vFile.mkdirs();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }

        // The path is kept in preferences as well as in the field, and onActivityResult reads it
        // from preferences.
        path = file.getPath();
        SPUtils.put(getApplicationContext(), "imagepath", path.toString());
        //跳转到调用系统相机
        Uri imageUri = Uri.fromFile(file);
        // With EXTRA_OUTPUT set, the camera stores the full image at this file instead of
        // returning it in the result intent.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, takePickture);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    /**
     * Handles results from the camera and from the verification screen; any result code other than
     * OK or 2, such as a cancelled capture, leaves the slot unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //获取跳转相机后返回的数据
        Log.d("123", "jindaojieguoye");
        // On success the photo path is taken from preferences, where takePhoto stored it.
        if (resultCode == Activity.RESULT_OK) {
            Log.d("11111111111111     ", path);
            // The logged value above is the field before this reload.
            path = (String) SPUtils.get(getApplicationContext(), "imagepath", "");
            if (!TextUtils.isEmpty(path)) {
                ImageItem img = new ImageItem();
                img.sourcePath = path;

                // Parsing the decimal string of requestCode yields the same number, the slot index
                // from 0 to 11.
                Integer fla = Integer.parseInt(requestCode + "", 10);
                ImageDisplayer imageDisplayer = ImageDisplayer.getInstance(this);
                // The thumbnail path is never set on this item, so only the source path gives the
                // displayer an image.
                imageDisplayer.displayBmp(arrPic[fla], img.thumbnailPath, img.sourcePath);
                // Replaces any server-loaded entry for this slot, so the new photo will be
                // uploaded in its place.
                map.put(arrPic[fla].getId(), img);
            } else {
                // An empty stored path asks the user to retake the photo for the slot named by
                // requestCode.
                ToastUtils.showToast(this, "请重新拍摄" + arrName[requestCode] + "照片", Toast.LENGTH_SHORT);
            }
        } else if (resultCode == 2) {
            // Result code 2 comes from the verification screen; onResume then opens the camera for
            // slot five.
            isTakePhoto = true;
        }
    }

    /**
     * Runs on a background thread, so every dialog and toast change goes through the handler; it
     * sends each new photo plus the form fields in one multipart POST.
     */
    private void upLoadImage() {
        // Message 3 sets the upload text and message 0 shows the dialog, in that order on the main
        // thread.
        handler.sendEmptyMessage(3);
        handler.sendEmptyMessage(0);

        String uploadType = "";
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost httpPost = new HttpPost("https://app.merchant.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;?ver=" + versionCode);
        httpPost.setHeader("multipart", "form-data");
        httpPost.setHeader("Cookie", "JSESSIONID=" + jsessionid);
        MultipartEntity mpEntity = new MultipartEntity();
        //十二张图片中已选择的都上传
        for (int i = 1; i <= 12; i++) {
            // Slot i-1 is sent only when it has an entry with a non-empty source path, so
            // server-loaded images are skipped.
            ImageItem imageItem = map.get(arrPic[i - 1].getId());
            if (imageItem != null) {
                String path = map.get(arrPic[i - 1].getId()).getSourcePath();
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // The file sent is the one DeUtils.getCacheUrl returns for the stored path, not
                // necessarily that path itself.
                ContentBody mFile_movie = new FileBody(new File(DeUtils.getCacheUrl(path)));
                // Every image shares one part name, and imagetype lists the slot names in the same
                // order as the file parts; with new photos in slots 0 and 4 it becomes
                // "cardfront,handcard".
                uploadType += uploadPicName[i - 1] + ",";
                mpEntity.addPart("uploadbatchmerchant_image", mFile_movie);
            }
        }

        //参数
        try {
            int regid = (int) SPUtils.get(this, "regid", -1);
            // No new photos means nothing to send, so the dialog is closed and the commit screen
            // opens without a request.
            if (TextUtils.isEmpty(uploadType)) {
                handler.sendEmptyMessage(1);
                Intent intent = new Intent(this, MposRegistCommitActivity.class);
                startActivity(intent);
                return;
            }
            // Removes the trailing comma left by the loop above.
            uploadType = uploadType.substring(0, uploadType.length() - 1);
            Log.d("123", "upLoadImage: " + uploadType);
            // StringBody can throw UnsupportedEncodingException; when it is caught, the request
            // still goes out with whichever fields were added.
            mpEntity.addPart("imagetype", new StringBody(uploadType));
            mpEntity.addPart("step", new StringBody("4"));
            mpEntity.addPart("regid", new StringBody(regid + ""));
            mpEntity.addPart("opertype", new StringBody("add"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpPost.setEntity(mpEntity);
        HttpResponse resp;
        try {
            // Blocks this background thread until the reply arrives or an IOException is thrown.
            resp = httpclient.execute(httpPost);
            HttpEntity entity = resp.getEntity();
            // A reply without a body is treated like a network failure.
            if (entity != null) {
                handler.sendEmptyMessage(1);
                String json = EntityUtils.toString(entity, "UTF-8");
                analyze(json);
            } else {
                handler.sendEmptyMessage(1);
                sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
            }
        } catch (IOException e) {
            // Network failures close the dialog and show the same message as an empty reply.
            e.printStackTrace();
            handler.sendEmptyMessage(1);
            sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
        } finally {
            // Releases the connections of this one-off client on every path.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Runs on the upload thread; the message goes out through the handler, and only state 0
     * records progress and moves on to the commit screen.
     */
    private void analyze(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            // The state check runs before the message is shown, whatever the state.
            Tools.judgeRtState(rtState, this, this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            sendMyInfoMessage(2, rtMsrg);
            if (rtState == 0) {
                // Marks step 4 as the furthest reached and raises the saved step to at least 3,
                // leaving a higher saved step unchanged.
                Tools.setMaxStep(this, 4);
                int step = (int) SPUtils.get(this, "step", 0);
                if (step < 3) {
                    SPUtils.put(this, "step", 3);
                }
                String data = jsonObject.optString("rtData");
                // Saved as a preference; the isUpdate field of this instance is not changed.
                SPUtils.put(this, "isUpdate", 1);
                //成功
                Intent intent = new Intent(this, MposRegistCommitActivity.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets background code show a toast: the tag picks the handler branch and the text travels in
     * obj.
     */
    public void sendMyInfoMessage(int tag, String info) {
        Message msg = handler.obtainMessage();
        msg.what = tag;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    //放大图片
    public void showBigPic(int id) {
        // The id is a preview view id and so a map key; an empty slot prompts the user to tap the
        // plus, while a filled one passes both the source path and the image uri, only one of
        // which is set depending on where the image came from.
        if (map.get(id) == null) {
            ToastUtils.showToast(this, "请点击加号拍摄图片", 0);
        } else {
            Intent intent = new Intent(this, ShowBingPicActivity.class);
            intent.putExtra("path", map.get(id).getSourcePath());
            intent.putExtra("imageUri", map.get(id).getImageuri());
            startActivity(intent);
        }
    }

    @SuppressWarnings("unused")
    private String[] imageUris;

    /**
     * Created during construction of the activity on the main thread, so it is bound to the main
     * looper and its branches may touch dialogs and toasts: 0 shows the dialog, 1 closes it, 2
     * shows a toast and 3 sets the upload text.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            //0：显示对话框
            if (msg.what == 0) {
                // Shows whatever message was set last on the dialog.
                customProgressDialog.show();
            }
            //1：关闭对话框
            else if (msg.what == 1) {
                customProgressDialog.cancel();
            }
            //2：弹出提示显示信息
            else if (msg.what == 2) {
                // The text comes from sendMyInfoMessage.
                String str = (String) msg.obj;
                ToastUtils.showToast(TraMposPersonalInfoActivity.this, str, Toast.LENGTH_SHORT);
            } else if (msg.what == 3) {
                customProgressDialog.setMessage("正在上传图片，请稍后...");
            }
        };
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Picks up the request set by a result code of 2 from the verification screen and opens the
     * camera for slot five.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before takePhoto so the camera opens only once per request.
        if (isTakePhoto) {
            isTakePhoto = false;
            takePhoto(TAKE_PICTURE5);
        }
    }

    public class MyBroadCastRecriver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
