/*
 * Collects real-name verification data (name, ID number, bank card number, phone, a bank picked in
 * another screen and four photos), prefills it from the server, and uploads it as a multipart
 * POST. Photo slots 0 to 3 line up across arrPic, arrName, uploadPicName and the request codes.
 * map, keyed by ImageView id, records which slots hold a photo. The bank choice travels through
 * the SPUtils keys nonecardbank and realNameBankCode, and the camera file path travels through
 * imagepath. Taking a photo runs PhotoExampleActivity, then onActivityResult (code 2), onResume,
 * takePhoto, the camera, and onActivityResult again (code -1). Submitting runs judge on the UI
 * thread and submit on a worker thread, which reports back through handler messages 0, 1 and 2.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.bean.IntentConstants;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.myview.MLImageView;
import com.veltavex.shanghutong.utils.DeUtils;
import com.veltavex.shanghutong.utils.DeleteDirectory;
import com.veltavex.shanghutong.utils.ImageDisplayer;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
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
 * 实名认证
 *
 * @类名 VerifyIdentity
 */

public class VerifyIdentity extends BaseActivity {

    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.avi_iv_back)
    ImageView aviIvBack;
    @BindView(R.id.avi_et_name)
    EditText aviEtName;
    @BindView(R.id.avi_et_idcard)
    EditText aviEtIdcard;
    @BindView(R.id.avi_et_depositcard)
    EditText aviEtDepositcard;
    @BindView(R.id.avi_et_phonenumber)
    EditText aviEtPhonenumber;
    @BindView(R.id.avi_rl_bank)
    RelativeLayout aviRlBank;
    @BindView(R.id.avi_imageview1)
    MLImageView aviImageview1;
    @BindView(R.id.avi_imageview2)
    MLImageView aviImageview2;
    @BindView(R.id.avi_imageview3)
    MLImageView aviImageview3;
    @BindView(R.id.avi_imageview4)
    MLImageView aviImageview4;
    @BindView(R.id.avi_cb)
    CheckBox aviCb;
    @BindView(R.id.avi_agreement)
    TextView aviAgreement;
    @BindView(R.id.avi_submit)
    Button aviSubmit;
    @BindView(R.id.avi_tv_bank)
    TextView aviTvBank;
    @BindView(R.id.avi_tv_auditresult)
    TextView aviTvAuditresult;
    @BindView(R.id.avi_ll_protocol)
    LinearLayout aviLlProtocol;
    /**
     * Request codes passed to startActivityForResult. They are returned as requestCode and used
     * directly as indexes into arrPic and arrName, so they must stay 0 to 3.
     */
    public static final int IMAGE1 = 0;
    public static final int IMAGE2 = 1;
    public static final int IMAGE3 = 2;
    public static final int IMAGE4 = 3;
    /**
     * Built in init from the bound fields; index i is the slot for arrName[i] and
     * uploadPicName[i].
     */
    private ImageView arrPic[];//ImageView数组
    private String path; //图片路径
    /**
     * Set when PhotoExampleActivity returns result code 2 and consumed once in onResume, which
     * then opens the camera for picNumber.
     */
    private boolean isTakePhoto = false;//是否拍照
    private int picNumber;//照片序号
    /**
     * Key is the slot's view id, and a present key means the slot has a usable photo. Camera items
     * carry sourcePath; server images that were copied locally carry uploadPath.
     */
    private Map<Integer, IntentConstants.ImageItem> map;
    private String[] arrName = {"身份证正面", "身份证反面", "银行卡正面", "手持证件"};  //项目名集合
    /**
     * Part names listed in the imagetype field in upload order, so the server can match each
     * uploaded image to its slot.
     */
    private String[] uploadPicName = {"idcardphoto", "idcardbackphoto", "bankcardphoto", "personphoto"};
    /**
     * These four fields are filled by judge from the trimmed inputs just before submit reads them
     * on the worker thread.
     */
    private String realname; //姓名
    private String idcard; //身份证号
    private String bankaccount; //银行卡号
    private String mobile; //手机号
    /**
     * Set from the server response or re-read from SPUtils in every onResume; judge requires
     * bankName to be non-empty.
     */
    private String bankName; //银行
    private String bankId; //银行
    private CustomProgressDialog customProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_identity);
        // Binding must come before init, because init copies the bound image views into arrPic,
        // and the loaded data later writes into the bound fields.
        ButterKnife.bind(this);
        //初始化
        init();
        //获取之前信息
        getBeforeInfo();
    }

    /**
     * 获取之前信息
     */
    private void getBeforeInfo() {
        // The shared ImageLoader is initialised here, before the request is sent, because
        // getBeforeImage uses it when the response arrives.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        // Only the dialog text changes here; the dialog is not shown by this method, and the
        // handler resets the text before an upload.
        customProgressDialog.setMessage("正在加载请稍候...");
        // The stored session id is sent as a JSESSIONID cookie; when none is stored the default is
        // an empty string.
        String jsessionid = (String) SPUtils.get(VerifyIdentity.this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        // POST with the app versionCode appended as the ver query parameter; the response is
        // parsed on the main thread by analyzeBeforeInfoJson.
        MyStringRequest request = new MyStringRequest(Request.Method.POST, append,
                "https://app.merchant-service.example/core/funcs/moma/realnameinfo/act/realnameinfoact/getrealnameinfo.act;?ver="
                        + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "getInfoBefore: " + response);
                        analyzeBeforeInfoJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(VerifyIdentity.this, "加载失败，请检查网络设置，或稍后再试", Toast.LENGTH_SHORT);
                if (!TextUtils.isEmpty(error.getMessage())) {
                    Log.e(TAG, error.getMessage());
                }
            }
        });
        // Adding to the Volley queue returns immediately; one of the two listeners runs later.
        mRequestQueue.add(request);
    }

    /**
     * 解析JSON数据
     *
     * @param response
     */
    private void analyzeBeforeInfoJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // judgeRtState is given every status code before this method looks at it, so it also
            // sees non-zero codes.
            Tools.judgeRtState(rtState, this, this);
            // The form is filled only for rtState 0. If rtData is missing, getJSONObject throws
            // and the catch below leaves the form empty.
            if (rtState == 0) {
                //不为空提示信息
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                }
                JSONObject object = jsonObject.getJSONObject("rtData");
                // optString yields an empty string for an absent key, and getBeforeImage treats an
                // empty URL as a photo that was never uploaded.
                String idcardphoto = object.optString("idcardphoto");//身份证正面
                String personphoto = object.optString("personphoto"); //个人手持身份证照片
                String bankcardphoto = object.optString("bankcardphoto");//银行卡正面
                String idcardbackphoto = object.optString("idcardbackphoto");//身份证反面
                String bankaccount = object.optString("bankaccount");//银行卡卡号
                String idcard = object.optString("idcard");//身份证号码
                String realname = object.optString("realname");// 真实姓名
                String mobile = object.optString("mobile");
                bankName = object.optString("bankName");
                bankId = object.optString("bankId");
                String auditResult = object.optString("auditResult"); //审核结果
                //银行不为空
                if (!TextUtils.isEmpty(bankName)) {
                    aviTvBank.setText(bankName);
                    SPUtils.put(this, "nonecardbank", bankName);
                    SPUtils.put(this, "realNameBankCode", bankId);
                }
                aviEtName.setText(realname);
                aviEtIdcard.setText(idcard);
                aviEtDepositcard.setText(bankaccount);
                aviEtPhonenumber.setText(mobile);
                // The indexes follow arrPic order: front of ID, back of ID, bank card, then the
                // holding-ID photo.
                getBeforeImage(0, idcardphoto);
                getBeforeImage(1, idcardbackphoto);
                getBeforeImage(2, bankcardphoto);
                getBeforeImage(3, personphoto);

                // 审核状态，1和5时允许修改
                int realNameAuditStatus = (int) SPUtils.get(VerifyIdentity.this, "realNameAuditStatus", 1);
                Log.d("45", "lookreal" + realNameAuditStatus);
                // The status comes from SPUtils with a default of 1. For 1 and any other value not
                // listed here, the form stays editable. Status 2 locks the inputs, the photos, the
                // submit button and the checkbox. Status 3 locks the same views except the
                // checkbox. Status 4 hides the protocol row and the submit button. Status 5 shows
                // a non-empty auditResult.
                switch (realNameAuditStatus) {
                    case 2:
                        //审核中
                        aviEtName.setFocusableInTouchMode(false);
                        aviEtIdcard.setFocusableInTouchMode(false);
                        aviEtDepositcard.setFocusableInTouchMode(false);
                        aviEtPhonenumber.setFocusableInTouchMode(false);

                        aviRlBank.setClickable(false);
                        aviImageview1.setClickable(false);
                        aviImageview2.setClickable(false);
                        aviImageview3.setClickable(false);
                        aviImageview4.setClickable(false);

                        aviSubmit.setBackgroundResource(R.drawable.btn_shape_circular_gray);
                        aviSubmit.setClickable(false);
                        aviCb.setClickable(false);

                        break;
                    case 3:
                        // 审核不通过
                        aviEtName.setFocusableInTouchMode(false);
                        aviEtIdcard.setFocusableInTouchMode(false);
                        aviEtDepositcard.setFocusableInTouchMode(false);
                        aviEtPhonenumber.setFocusableInTouchMode(false);

                        aviRlBank.setClickable(false);
                        aviImageview1.setClickable(false);
                        aviImageview2.setClickable(false);
                        aviImageview3.setClickable(false);
                        aviImageview4.setClickable(false);

                        aviSubmit.setBackgroundResource(R.drawable.btn_shape_circular_gray);
                        aviSubmit.setClickable(false);
                        break;
                    case 4:
                        // 已经通过
                        aviEtName.setFocusableInTouchMode(false);
                        aviEtIdcard.setFocusableInTouchMode(false);
                        aviEtDepositcard.setFocusableInTouchMode(false);
                        aviEtPhonenumber.setFocusableInTouchMode(false);

                        aviRlBank.setClickable(false);
                        aviImageview1.setFocusable(false);
                        aviImageview2.setClickable(false);
                        aviImageview3.setClickable(false);
                        aviImageview4.setClickable(false);

                        aviLlProtocol.setVisibility(View.GONE);
                        aviSubmit.setVisibility(View.GONE);
                        break;
                    case 5:
                        //待编辑
                        if (!TextUtils.isEmpty(auditResult)) {
                            aviTvAuditresult.setVisibility(View.VISIBLE);
                            aviTvAuditresult.setText(auditResult);
                        }
                        break;
                }

            }
        } catch (JSONException e) {
            // A malformed response is only logged; no toast is shown and the fields stay as they
            // were.
            e.printStackTrace();
        }
    }

    /**
     * 获取之前图片信息
     *
     * @param i
     */
    private void getBeforeImage(final int i, String url) {
        // With no URL no map entry is made, so judge will require this photo to be taken before
        // submitting.
        if (TextUtils.isEmpty(url)) {
            return; //还没有上传过这张照片
        }
        // The disk cache must be on, because onLoadingComplete copies the image from the
        // disk-cache file for upload.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.image_loading)
                .cacheInMemory(true).cacheOnDisk(true).build();
        imageLoader.displayImage(url, arrPic[i], options,
                new ImageLoadingListener() {
                    // The status is read once, when the listener is created, and decides whether
                    // the slot is clickable again after loading.
                    int realNameAuditStatus = (int) SPUtils.get(VerifyIdentity.this, "realNameAuditStatus", 1);

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The slot is unclickable while loading. It becomes clickable again only
                        // for status 1 or 5, so in other statuses it stays locked even if the load
                        // fails.
                        arrPic[i].setClickable(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        if (realNameAuditStatus == 1 || realNameAuditStatus == 5) {
                            arrPic[i].setClickable(true);
                        }
                    }

                    @Override
                    public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                        IntentConstants.ImageItem imageItem = new IntentConstants.ImageItem();
                        imageItem.setImageuri(imageUri);
                        Log.d("45", "look" + imageLoader.getDiskCache().get(imageUri).getPath());
                        // Copies the cached file into the upload directory as upload<i>.jpg; for
                        // example, slot 2 becomes upload2.jpg. If the copy fails, the method
                        // returns null and no map entry is added.
                        File pic = copyToUpLoadFileAndRename(imageLoader.getDiskCache().get(imageUri).getPath(), "upload" + i + ".jpg");
                        if (pic != null) {
                            imageItem.setUploadPath(pic.getPath());
                            map.put(arrPic[i].getId(), imageItem);
                        }
                        if (realNameAuditStatus == 1 || realNameAuditStatus == 5) {
                            arrPic[i].setClickable(true);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

    /**
     * 重命名文件，并移到新的目录下
     */
    public File copyToUpLoadFileAndRename(String path, String newName) {
        // The destination is named under FILE_SAVEPATH_UPLOAD. The directory is created only when
        // external storage is mounted. Returns null instead of the file when the copy reports
        // failure.
        File src = new File(path);
        File des = new File(ImageLoaderManager.FILE_SAVEPATH_UPLOAD + newName);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String savePath = ImageLoaderManager.FILE_SAVEPATH_UPLOAD;
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }
        if (copyToAnotherDocument(src, des) == -1) {
            des = null;
        }
        return des;
    }

    /**
     * 存入另一文件中去
     *
     * @param src
     * @param des
     * @return
     */
    private int copyToAnotherDocument(File src, File des) {
        // Returns 1 after the whole source is copied in 10 KB chunks, and -1 if any exception
        // occurs, such as a missing source or an unwritable destination.
        int i = -1;
        try {
            // 定义输入流
            FileInputStream in = new FileInputStream(src);
            // 定义输出流
            FileOutputStream out = new FileOutputStream(des);
            // 定义缓冲区
            byte[] buffer = new byte[1024 * 10];
            int ins = 0;
            // 读入到缓冲区
            while ((ins = in.read(buffer)) != -1) {
                // 从缓冲区写出
                out.write(buffer, 0, ins);
            }
            in.close();
            out.flush();
            out.close();
            i = 1;
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * 初始化
     */
    private void init() {
        // The order here defines the slot numbering used by every array and request code in this
        // class.
        arrPic = new ImageView[]{aviImageview1, aviImageview2, aviImageview3, aviImageview4};
        map = new HashMap<>();
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        // This message is later replaced by the loading text in getBeforeInfo and restored by
        // handler message 0.
        customProgressDialog.setMessage("正在上传，请稍候...");
    }


    @OnClick({R.id.avi_iv_back, R.id.avi_imageview1, R.id.avi_imageview2, R.id.avi_imageview3, R.id.avi_imageview4,
            R.id.avi_agreement, R.id.avi_submit, R.id.avi_cb, R.id.avi_rl_bank, R.id.iv_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avi_iv_back:
                finish();
                break;
            case R.id.iv_help:
                showPopUp(ivHelp);
                break;
            case R.id.avi_rl_bank:
                // The bank picked in BankActivity comes back through the SPUtils keys that
                // onResume reads, not through a result.
                Intent intent4 = new Intent(this, BankActivity.class);
                startActivity(intent4);
                break;
            case R.id.avi_imageview1:
                //身份证正面
                Intent intent = new Intent(this, PhotoExampleActivity.class);
                intent.putExtra("number", 0);
                startActivityForResult(intent, IMAGE1);
                break;
            case R.id.avi_imageview2:
                //身份证反面
                Intent intent1 = new Intent(this, PhotoExampleActivity.class);
                intent1.putExtra("number", 1);
                startActivityForResult(intent1, IMAGE2);
                break;
            case R.id.avi_imageview3:
                //银行卡
                Intent intent2 = new Intent(this, PhotoExampleActivity.class);
                intent2.putExtra("number", 2);
                startActivityForResult(intent2, IMAGE3);
                break;
            case R.id.avi_imageview4:
                //手持证件
                Intent intent3 = new Intent(this, PhotoExampleActivity.class);
                intent3.putExtra("number", 3);
                startActivityForResult(intent3, IMAGE4);
                break;
            case R.id.avi_agreement:
                //协议
                Intent intent5 = new Intent(this, RollPicClickActivity.class);
                intent5.putExtra("title", "服务协议");
                intent5.putExtra("url", "http://www.merchant-service.example/app/useragreement/shimingrenzhengxieyi.html");
                startActivity(intent5);
                break;
            case R.id.avi_submit:
                //判断是否符合上传条件
                boolean isComplete = judge();
                if (isComplete) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            submit(); //提交上传资料
                        }
                    }).start();

                }
                break;
        }
    }

    /**
     * 提交上传
     */
    private void submit() {
        // Runs on the worker thread. Message 0 shows the progress dialog on the main thread before
        // the request is built.
        handler.sendEmptyMessage(0);
        String upLoadImage = "";
        String jsessionid = (String) SPUtils.get(VerifyIdentity.this, "jsessionid", "");
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                HttpVersion.HTTP_1_1);
        HttpPost httpPost = new HttpPost(
                "https://app.merchant-service.example/core/funcs/moma/realnameinfo/act/realnameinfoact/saveRealNameInfo.act;?ver="
                        + versionCode);
        httpPost.setHeader("multipart", "form-data");
        httpPost.setHeader("Cookie", "JSESSIONID=" + jsessionid);
        MultipartEntity multipartEntity = new MultipartEntity();
        // Slot index is i - 1, and slots without an entry are skipped. After judge passes, map
        // holds all four slots, so i runs 1 to 4 and imagetype becomes
        // idcardphoto,idcardbackphoto,bankcardphoto,personphoto, with a trailing comma.
        for (int i = 1; i <= map.size(); i++) {
            IntentConstants.ImageItem imageItem = map.get(arrPic[i - 1].getId());
            if (imageItem == null) {
                continue;
            }
            ContentBody contentBody;
            // A camera photo has a sourcePath and is sent from DeUtils.getCacheUrl of it.
            // Otherwise the locally copied server image at uploadPath is sent.
            String imagePath = map.get(arrPic[i - 1].getId()).getSourcePath();
            if (TextUtils.isEmpty(imagePath)) {
                contentBody = new FileBody(new File(imageItem.getUploadPath()));
            } else {
                contentBody = new FileBody(new File(DeUtils.getCacheUrl(imagePath)));
            }
            upLoadImage += uploadPicName[i - 1] + ",";
            Log.i("123", upLoadImage);
            // Every image uses the same part name; the server can tell them apart only through the
            // order in imagetype.
            multipartEntity.addPart(
                    "uploadbatchmerchant_image", contentBody);
        }
        int regid;
        try {
            regid = (int) SPUtils.get(VerifyIdentity.this, "regid", -1);
            Log.d("123", "upLoadImage: " + upLoadImage);
            // Name, ID number, bank account and bank fields are sent as UTF-8; imagetype and
            // mobile use StringBody's default charset. An UnsupportedEncodingException is only
            // logged, and the request is still sent.
            multipartEntity.addPart("realname", new StringBody(realname, Charset.forName("utf-8")));
            multipartEntity.addPart("idcard", new StringBody(idcard, Charset.forName("utf-8")));
            multipartEntity.addPart("bankaccount", new StringBody(bankaccount, Charset.forName("utf-8")));
            multipartEntity.addPart("imagetype", new StringBody(upLoadImage));
            multipartEntity.addPart("mobile", new StringBody(mobile));
            multipartEntity.addPart("bankname", new StringBody(bankName, Charset.forName("utf-8")));
            multipartEntity.addPart("bankid", new StringBody(bankId, Charset.forName("utf-8")));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpPost.setEntity(multipartEntity);
        try {
            // execute blocks this thread. On every path the dialog is closed with message 1 before
            // the response is parsed or an error toast is posted.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            if (null != httpEntity) {
                handler.sendEmptyMessage(1);
                String json = EntityUtils.toString(httpEntity, "UTF-8");
                analyze(json);
            } else {
                handler.sendEmptyMessage(1);
                sendMyInfoMessage(2, "上传失败,请检查网络设置");
            }
        } catch (IOException e) {
            // 关闭进度框
            handler.sendEmptyMessage(1);
            sendMyInfoMessage(2, "上传失败,请检查网络设置");
            e.printStackTrace();
        }
    }

    /**
     * 解析数据
     *
     * @param json
     */
    private void analyze(String json) {
        // Runs on the worker thread. The server message is always shown as a toast through the
        // handler, even when it is empty or rtState is non-zero.
        Log.i("123", json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState, this, this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            sendMyInfoMessage(2, rtMsrg);
            // Only rtState 0 opens the success screen; it passes type=verify and does not finish
            // this activity.
            if (rtState == 0) {
                //跳转到提交成功页面
                Intent intent = new Intent(this, VerifySuccessActivity.class);
                intent.putExtra("type", "verify");
                startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送数据到主线程
     */
    public void sendMyInfoMessage(int what, String info) {
        // Wraps the text in a message from the handler's pool, so the toast is shown on the main
        // thread. what = 2 is the toast code.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = info;
        handler.sendMessage(message);

    }

    /**
     * handle
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler was created on the thread that built the activity, so this runs on the
            // main thread. Code 0 resets the message that getBeforeInfo changed and shows the
            // dialog, 1 cancels it, and 2 shows msg.obj as a toast.
            if (msg.what == 0) {
                customProgressDialog.setMessage("正在上传，请稍候...");
                customProgressDialog.show();
            } else if (msg.what == 1) {
                customProgressDialog.cancel();
            } else if (msg.what == 2) {
                String str = (String) msg.obj;
                ToastUtils.showToast(VerifyIdentity.this, str, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 判断是否符合上传条件
     */
    private boolean judge() {
        // Also stores the trimmed inputs in the fields that submit uploads. Returns true only if
        // all four inputs and bankName are non-empty, all four slots are in map and the checkbox
        // is ticked. Each failure shows one toast.
        boolean falge = false;
        realname = aviEtName.getText().toString().trim();
        idcard = aviEtIdcard.getText().toString().trim();
        bankaccount = aviEtDepositcard.getText().toString().trim();
        mobile = aviEtPhonenumber.getText().toString().trim();
        //所有条件不为空
        if (!TextUtils.isEmpty(realname) && !TextUtils.isEmpty(idcard)
                && !TextUtils.isEmpty(bankaccount) && !TextUtils.isEmpty(mobile)//判断信息完整性
                && !TextUtils.isEmpty(bankName)) {
            String str = "";
            //没有拍摄图片
            for (int i = 0; i < 4; i++) {
                if (!map.containsKey(arrPic[i].getId())) {
                    // Missing slot names are joined with a separator; for example, missing slots 0
                    // and 3 give arrName[0]、arrName[3]、 before trimming.
                    str += arrName[i] + "、";
                }
            }

            if (str.equals("")) {
                //复选框没有点击
                if (!aviCb.isChecked()) {
                    ToastUtils.showToast(this, "请先阅读并勾选协议", Toast.LENGTH_SHORT);
                } else {
                    //符合上传条件
                    falge = true;
                }
            } else {
                // Removes the trailing separator added after the last missing name.
                str = str.substring(0, str.length() - 1);
                ToastUtils.showToast(this, "请拍摄" + str + "照片后再上传", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.showToast(this, "请完善信息后再试", Toast.LENGTH_SHORT);

        }
        return falge;
    }

    /**
     * 拍照回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Result code 2 comes from PhotoExampleActivity with the chosen slot. The camera is opened
        // later, in onResume, which runs after this callback.
        if (resultCode == 2) {
            isTakePhoto = true;
            picNumber = data.getIntExtra("number", -1);
            Log.d("123", "picNumber = " + picNumber);


        } else if (resultCode == -1) {
            //拍摄成功
            Log.d("11111111111111     ", "" + path);
            // A camera result (-1, RESULT_OK) arrives with requestCode set to the slot index. The
            // path is read back from SPUtils, where takePhoto stored it, so it is found even if
            // this activity instance was recreated while the camera ran.
            path = (String) SPUtils.get(getApplicationContext(), "imagepath", "");
            if (!TextUtils.isEmpty(path)) {
                IntentConstants.ImageItem item = new IntentConstants.ImageItem();
                item.sourcePath = path;
                // No thumbnailPath is set on the new item, so ImageDisplayer is given only the
                // source path to show.
                ImageDisplayer.getInstance(this).displayBmp(arrPic[requestCode], item.thumbnailPath,
                        item.sourcePath);
                // Replaces any earlier entry for this slot, including a downloaded server image,
                // so the new camera photo is the one uploaded.
                map.put(arrPic[requestCode].getId(), item);
            } else {
                ToastUtils.showToast(this, "请重新拍摄" + arrName[requestCode] + "照片", Toast.LENGTH_SHORT);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before launching the camera so that returning from the camera does
        // not open it again.
        if (isTakePhoto) {
            isTakePhoto = false;
            takePhoto(picNumber);
        }


        // Re-reads the bank chosen in BankActivity or saved from the server response. Both fields
        // are normalised to empty strings when neither value is stored.
        bankName = (String) SPUtils.get(VerifyIdentity.this, "nonecardbank", "");
        bankId = (String) SPUtils.get(VerifyIdentity.this, "realNameBankCode", "");
        //未选择银行
        if (TextUtils.isEmpty(bankName) && TextUtils.isEmpty(bankId)) {
            bankName = "";
            bankId = "";
        } else {
            aviTvBank.setText(bankName);
        }
        // The label turns black only once a bank id exists, leaving its layout colour for the
        // unselected state.
        if (!TextUtils.isEmpty(bankId)) {
            aviTvBank.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * 打开相机拍照,拍照完成后保存图片至外部存储的/myimage/目录
     *
     * @param requestCode
     */
    public void takePhoto(int requestCode) {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds under /myimage on external storage. If
        // that file already exists it is deleted; otherwise the parent directory is created.
        File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }

        path = vFile.getPath();
        // The path is stored in SPUtils so onActivityResult can read it when the camera returns.
        SPUtils.put(getApplicationContext(), "imagepath", path.toString());
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // requestCode is the slot index, which onActivityResult uses to pick the ImageView and map
        // key.
        startActivityForResult(openCameraIntent, requestCode);
    }


    /**
     * Upload staging directory on external storage: server images are copied here for re-upload,
     * and the whole directory is deleted in onDestroy.
     */
    public static class ImageLoaderManager {
        public static final String FILE_SAVEPATH_UPLOAD = Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/shanghutong" + "/Upload/";
    }

    /**
     * 显示帮助
     */
    private void showPopUp(View v) {
        LinearLayout layout = new LinearLayout(this);
        // Integer.MIN_VALUE is the ARGB value 0x80000000, which is black at half opacity behind
        // the white help text.
        layout.setBackgroundColor(Integer.MIN_VALUE);
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 30, 10, 30);
        tv.setLayoutParams(params);
        tv.setText(R.string.help);
        tv.setTextColor(0xffffffff);
        layout.addView(tv);
        // The popup is the full screen width and 300 pixels high, holding only the help string.
        PopupWindow popupWindow = new PopupWindow(layout, getApplicationContext().
                getResources().getDisplayMetrics().widthPixels, 300);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Giving the popup a background drawable together with setOutsideTouchable lets a touch
        // outside it dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Shown 50 pixels below the help icon, with no horizontal offset.
        popupWindow.showAsDropDown(v, 0, 50);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the saved bank choice so the next visit starts from the server data. It also
        // deletes the upload copies, so their uploadPath entries are not used again.
        SPUtils.remove(VerifyIdentity.this, "nonecardbank");
        SPUtils.remove(VerifyIdentity.this, "realNameBankCode");
        File file = new File(ImageLoaderManager.FILE_SAVEPATH_UPLOAD);
        DeleteDirectory.deleteDir(file);

    }
}
