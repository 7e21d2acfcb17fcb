/*
 * Drives a two-step verification screen. Step one takes a name, an 18-character ID number and ID
 * photos; step two takes bank details and more photos before submit posts the typed values. On
 * creation it loads earlier verification data, sending the stored session id as a cookie, to
 * refill fields and show an audit message. Each photo is shot by the camera into a timestamped
 * file and uploaded by a multipart POST on a background thread; the reply comes back to the UI
 * thread through handler. A successful upload writes fixed text into the matching EditText, which
 * the validators read as proof that the photo was sent.
 */
package com.veltavex.shanghutong.activity.my.realnameaut;

import android.app.Activity;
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
import android.widget.CheckBox;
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
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.activity.noncardpay.BankActivity;
import com.veltavex.shanghutong.activity.noncardpay.PhotoExampleActivity;
import com.veltavex.shanghutong.myview.ContentWithSpaceEditText;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.DeUtils;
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

/***
 * 实名认证
 */

public class RealNameAutActivity extends BaseActivity {


    /**
     * A public static reference to the running screen. It is set in initView and cleared in
     * onDestroy, but only while it still points at this instance.
     */
    public static Activity instance = null;
    /**
     * These are photo codes 0 to 3. Each serves both as the startActivityForResult request code
     * and as the index into arrName and arr, so the values must stay in step with the order of
     * those arrays.
     */
    private int IdCardZheng = 0;
    private int IdCardFan = 1;
    private int IdBankCard = 2;
    private int IdCardBankHand = 3;
    /**
     * Display names used in the retake prompt, indexed by photo code.
     */
    private String[] arrName = {"身份证正面", "身份证反面", "储蓄卡正面", "手持身份证储蓄卡"};
    /**
     * Keys sent as imagetype in the upload and used for the local file map, indexed by photo code.
     * For example, code 2 maps to bankCardPhoto.
     */
    private String[] arr = {"idCardPhoto", "idCardBackPhoto", "bankCardPhoto", "personPhoto"};

    @BindView(R.id.abs_back)
    ImageView absBack;
    @BindView(R.id.text_identRealName)
    TextView textIdentRealName;
    @BindView(R.id.text_backRealName)
    TextView textBackRealName;
    @BindView(R.id.line_bg)
    LinearLayout lineBg;
    @BindView(R.id.edit_realName)
    EditText editRealName;
    @BindView(R.id.image_camera)
    ImageView imageCamera;
    @BindView(R.id.edit_cardBack)
    EditText editCardBack;
    @BindView(R.id.image_cameraback)
    ImageView imageCameraback;
    @BindView(R.id.btn_nextStep)
    Button btnNextStep;
    @BindView(R.id.edit_banknum)
    ContentWithSpaceEditText editBanknum;
    @BindView(R.id.edit_bankName)
    EditText editBankName;
    @BindView(R.id.edit_phone)
    ContentWithSpaceEditText editPhone;
    @BindView(R.id.image_camerabank)
    ImageView imageCamerabank;
    @BindView(R.id.rela_backZheng)
    RelativeLayout relaBackZheng;
    @BindView(R.id.image_camerahandbank)
    ImageView imageCamerahandbank;
    @BindView(R.id.rela_backHand)
    RelativeLayout relaBackHand;
    @BindView(R.id.cb_login)
    CheckBox cbLogin;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.line_identRealName)
    LinearLayout lineIdentRealName;
    @BindView(R.id.line_backRealName)
    LinearLayout lineBackRealName;
    @BindView(R.id.edit_handIdCardBank)
    EditText editHandIdCardBank;
    @BindView(R.id.edit_cardNum)
    EditText editCardNum;
    @BindView(R.id.edit_bankcard)
    EditText editBankcard;

    @BindView(R.id.avi_tv_auditresult)
    TextView avitv_auditresult;          //审核拒绝

    @BindView(R.id.text_realNameClause)
    TextView textRealNameClause;
    private CustomProgressDialog customProgressDialog;
    /**
     * judgeFirstStep and judgeSubmit fill these from the input fields, and submit reads them when
     * it builds its parameters. submit therefore sends what the last validation saw. bankName is
     * also set by the BankActivity reply.
     */
    private String realName, idcard, banknum, bankName, mobile;
    /**
     * The photo code handed back by PhotoExampleActivity, kept until onResume opens the camera
     * with it.
     */
    private int picNumber;
    /**
     * File path of the most recent camera shot. takePhoto sets it and onActivityResult reads it
     * when the camera returns.
     */
    private String path;

    /**
     * These are filled only from the ID-front upload reply. If that photo was never uploaded they
     * stay empty strings, and submit sends them as they are.
     */
    private String sex = "";
    private String nation = "";
    private String address = "";
    /**
     * Maps a photo key to its captured file, filled on each successful camera return. Retaking the
     * same photo replaces the earlier entry.
     */
    private Map<String, File> map;
    /**
     * The selected bank id. It is 0 until set from server data or from the BankActivity reply, and
     * submit sends it as text.
     */
    private int bankId;
    /**
     * Set when PhotoExampleActivity returns result code 2, so the camera opens from onResume once
     * this screen is back in front.
     */
    private boolean isTakePhoto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realnameaut);
        // Binding must follow setContentView because it looks the views up in the inflated layout.
        // initView and both loaders below use those fields.
        ButterKnife.bind(this);

        initView();
        // Both loads post to the same info action. getRealName refills the form and shows the
        // dialog; getBeforeInfo reads only the audit message and cancels the dialog when its reply
        // arrives.
        getRealName();
        getBeforeInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before opening the camera, so later resumes do not open it again.
        if (isTakePhoto){
            isTakePhoto = false;
            takePhoto(picNumber);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtils.remove(this,"nonecardbank");
        SPUtils.remove(this,"realNameBankCode");
        editBankName.setText("");
        // A newer instance may already have replaced the static reference, so this screen clears
        // it only when it is still its own.
        if (instance == this) {
            instance = null;
        }

    }

    private void initView() {
        instance = this;
        // One dialog is reused for every load and upload, with only its message changing. Touching
        // outside it does not dismiss it, so the user waits for the reply.
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        map = new HashMap<>();
        // The name field starts out not editable by touch. It becomes editable once an ID-front
        // photo exists, either from server data or after a successful code 0 upload.
        editRealName.setFocusableInTouchMode(false);
    }

    /**
     * 获取信息
     */
    private void getRealName() {
        // The dialog is cancelled in realNameJson after parsing, or in the error listener below.
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        // The stored session id is sent as a cookie. When none is stored, an empty value is sent.
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, map,
                "https://app.merchant-portal.example/core/funcs/moma/realnameinfo/act/realnameinfoact/getrealnameinfo.act;",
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
                ToastUtils.showToast(RealNameAutActivity.this, "数据加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            // No form parameters are sent; the request carries only the session cookie.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    /***
     * 解析认证信息
     *
     * @param s
     */
    private void realNameJson(String s) {

        try {
            JSONObject jsonobject = new JSONObject(s);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            // Tools.judgeRtState receives every state before the success check. Only rtState 0 is
            // handled as success here.
            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
                String rtData = jsonobject.optString("rtData");
                // rtData is read as a string and parsed again. A missing value becomes an empty
                // string, whose parse throws and skips to the catch.
                JSONObject json = new JSONObject(rtData);
                //身份证正面路径
                String idcardphoto = json.optString("idcardphoto");
                //身份证反面路径
                String idcardbackphoto = json.optString("idcardbackphoto");
                //储蓄卡正面路径
                String bankcardphoto = json.optString("bankcardphoto");
                //个人本人头像
                String personphoto = json.optString("personphoto");
                //银行卡号
                String bankaccount = json.optString("bankaccount");
                //银行卡名字
                String bankName = json.optString("bankName");
                // bankId is overwritten only when the server returns one; otherwise it keeps 0 or
                // an earlier choice.
                if (!TextUtils.isEmpty(json.optString("bankId"))) {
                    bankId = Integer.parseInt(json.optString("bankId"));
                }
                //手机号码
                String mobile = json.optString("mobile");
                // A stored photo path counts as already uploaded. Its field gets the same text a
                // fresh upload writes, so the validators accept it without a retake.
                if (!TextUtils.isEmpty(idcardphoto)) {
                    editRealName.setFocusableInTouchMode(true);
                }
                if (!TextUtils.isEmpty(idcardbackphoto)) {
                    editCardBack.setText("上传成功");
                }
                if (!TextUtils.isEmpty(bankcardphoto)) {
                    editBankcard.setText("上传成功");
                }
                if (!TextUtils.isEmpty(personphoto)) {
                    editHandIdCardBank.setText("上传成功");
                }

                if (!TextUtils.isEmpty(bankName)) {
                    editBankName.setText(bankName);
                }
                if (!TextUtils.isEmpty(bankaccount)) {
                    editBanknum.setText(bankaccount);
                }
                if (!TextUtils.isEmpty(mobile)) {
                    editPhone.setText(mobile);
                }

                String auditResult = json.optString("auditResult");
              // The audit status comes from local storage and defaults to 1. Only status 5 with a
              // non-empty auditResult makes the hidden label visible with that text.
              int realNameAuditStatus = (int) SPUtils.get(this,"realNameAuditStatus",1);
              Log.d("45","lookreal"+realNameAuditStatus);
                switch (realNameAuditStatus) {
                    case 5:
                        if (!TextUtils.isEmpty(auditResult)) {
                            avitv_auditresult.setVisibility(View.VISIBLE);
                            avitv_auditresult.setText(auditResult);
                        }
                        break;

                }

            } else {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after success, after a failed state and after a JSON parse failure, so the dialog
        // closes once a reply has been handled.
        customProgressDialog.cancel();
    }

    @OnClick({R.id.abs_back, R.id.edit_realName, R.id.image_camera, R.id.edit_cardBack, R.id.image_cameraback, R.id.edit_bankcard, R.id.edit_handIdCardBank, R.id.btn_nextStep, R.id.edit_banknum, R.id.edit_bankName, R.id.image_camerabank, R.id.image_camerahandbank, R.id.cb_login, R.id.btn_submit, R.id.text_realNameClause})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.edit_bankName:
                intent = new Intent(this, BankActivity.class);
                // Request code 8 is not checked on return. The bank choice is recognised by result
                // code 9 in onActivityResult.
                startActivityForResult(intent, 8);

                break;
            case R.id.btn_nextStep:
                // Passing step one hides the first panel, shows the second, and swaps the header
                // background and label colours to mark the second tab.
                if (judgeFirstStep()) {
                    lineIdentRealName.setVisibility(View.GONE);
                    lineBackRealName.setVisibility(View.VISIBLE);
                    lineBg.setBackgroundResource(R.mipmap.realname_label_2bg);
                    textBackRealName.setTextColor(getResources().getColor(R.color.white));
                    textIdentRealName.setTextColor(getResources().getColor(R.color.gray));
                }
                break;
            case R.id.abs_back:
                RealNameAutActivity.this.finish();
                break;
            // Only the ID front opens the camera directly. The other photos first open
            // PhotoExampleActivity, which hands back the code to shoot.
            case R.id.image_camera:
                //拍照 身份证正面
                takePhoto(IdCardZheng);
                break;
            case R.id.image_cameraback:
                //拍照身份证背面
                intent = new Intent(this, PhotoExampleActivity.class);
                intent.putExtra("number", IdCardFan);
                // The photo code is sent both as an extra and as the request code. Result code 2
                // from that screen brings the code back in the number extra.
                startActivityForResult(intent, IdCardFan);
                break;
            case R.id.image_camerabank:
                //储蓄卡正面
                intent = new Intent(this, PhotoExampleActivity.class);
                intent.putExtra("number", IdBankCard);
                startActivityForResult(intent, IdBankCard);
                break;
            case R.id.image_camerahandbank:
                //手持身份证持银行卡照片
                intent = new Intent(this, PhotoExampleActivity.class);
                intent.putExtra("number", IdCardBankHand);
                startActivityForResult(intent, IdCardBankHand);
                break;
            case R.id.text_realNameClause:
                //实名认证条款
                Intent inte = new Intent(this, RollPicClickActivity.class);
                inte.putExtra("title", "示例支付实名认证服务条款");
                inte.putExtra("url", "http://www.merchant-portal.example/app/useragreement/shimingrenzhengxieyi.html");
                startActivity(inte);
                break;
            // Before submit runs, judgeSubmit stores banknum, bankName and mobile in the fields
            // that submit reads.
            case R.id.btn_submit:
                //实名认证--提交
                if (judgeSubmit()) {
                    submit();
                }
                break;
        }
    }

    /**
     * 实名认证--提交
     */
    private void submit() {
        customProgressDialog.setMessage("正在加载,请稍候...");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST, map,
                "https://app.merchant-portal.example/core/funcs/moma/realnameinfo/act/realnameinfoact/saveRealNameInfo.act;",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "resultonResponse: " + s);
                analyseJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(RealNameAutActivity.this, "数据加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These values are read when the queue builds the request body: realName and
                // idcard from the last judgeFirstStep, and the bank fields and mobile from
                // judgeSubmit. sex, nation and address come from the ID-front upload and may be
                // empty.
                Map<String, String> map = new HashMap<>();
                map.put("realname", realName);
                map.put("nation", nation);
                map.put("sex", sex);
                map.put("address", address);
                map.put("idcard", idcard);
                map.put("bankid", bankId + "");
                map.put("bankname", bankName);
                map.put("bankaccount", banknum);
                map.put("mobile", mobile);
                map.put("devicecode", Tools.getUdid(RealNameAutActivity.this));
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * 解析提交信息
     *
     * @param s
     */
    private void analyseJson(String s) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");

            Tools.judgeRtState(rtState, this, this);
            // On success the screen opens RealAutSuccessActivity and finishes itself, so the
            // filled form is not left on the back stack.
            if (rtState == 0) {
                Intent intent = new Intent(this, RealAutSuccessActivity.class);
                startActivity(intent);
                finish();
            } else {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        customProgressDialog.cancel();
    }

    /**
     * 判断提交时的信息
     */
    private boolean judgeSubmit() {
        boolean result = false;
        // Spaces are stripped from the card number and the phone. For example, 6222 0200 1234
        // becomes 622202001234.
        banknum = editBanknum.getText().toString().trim().replace(" ", "");
        bankName = editBankName.getText().toString().trim();
        mobile = editPhone.getText().toString().trim().replace(" ", "");
        // For these photos only the field text is checked. It is non-empty once an upload reply or
        // earlier server data has written into it.
        String bankcardphoto = editBankcard.getText().toString().trim();
        String handIdCardBank = editHandIdCardBank.getText().toString().trim();

        // Checks run in a fixed order and show only the first failure: missing typed values, then
        // missing photos, then the unchecked terms box.
        if (TextUtils.isEmpty(banknum) || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, "请填写完信息后再提交", Toast.LENGTH_SHORT);
        } else {
            if (TextUtils.isEmpty(bankcardphoto) || TextUtils.isEmpty(handIdCardBank)) {
                ToastUtils.showToast(this, "请拍摄完照片之后再提交信息", Toast.LENGTH_SHORT);
            } else {
                if (!cbLogin.isChecked()) {
                    ToastUtils.showToast(this, "请先阅读实名认证服务条款", Toast.LENGTH_SHORT);
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 判断第一步的事件
     */
    private boolean judgeFirstStep() {
        boolean b = false;
        // realName and idcard are stored for submit even when validation fails, so they reflect
        // the latest check.
        realName = editRealName.getText().toString().trim();
        idcard = editCardNum.getText().toString().trim();
        // Checks stop at the first failure. The ID number is checked only for length, so a
        // 15-character number is rejected while any 18 characters pass. The ID back counts as
        // taken when its field has text.
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showToast(this, "请输入真实姓名", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(idcard)) {
            ToastUtils.showToast(this, "请输入身份证号码", Toast.LENGTH_SHORT);
        } else if (idcard.length() != 18) {
            ToastUtils.showToast(this, "请输入正确的身份证", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(editCardBack.getText().toString().trim())) {
            ToastUtils.showToast(this, "请拍摄身份背面", Toast.LENGTH_SHORT);
        } else {
            b = true;
        }
        return b;
    }

    /**
     * 启动相机并且取得照片
     */
    public void takePhoto(int requestCode) {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds, which gives each shot its own file in
        // the external storage root.
        File vFile = new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()) + ".png");
        // If the file does not exist, its parent directory is created. An existing file with the
        // same name is deleted so the camera writes a fresh one.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        // path is a field so onActivityResult can find the image after the camera returns. Each
        // call replaces it.
        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        // EXTRA_OUTPUT asks the camera app to write the full image to this file rather than
        // returning a thumbnail in the result.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The photo code is used as the request code, and onActivityResult uses it to index arr
        // and arrName.
        startActivityForResult(openCameraIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Outcomes are told apart by result code. Code 2 asks for a camera shot, RESULT_OK is
        // handled as a finished camera shot, and 9 carries the chosen bank.
        if (resultCode == 2) {
            isTakePhoto = true;
            // -1 is the fallback when the number extra is absent.
            picNumber = data.getIntExtra("number", -1);
            Log.d("123", "picNumber = " + picNumber);
        } else if (resultCode == RESULT_OK) { // 图片回传成功
            if (!TextUtils.isEmpty(path)) {
                // The request code indexes arr; for example, code 1 stores the file under
                // idCardBackPhoto.
                map.put(arr[requestCode], new File(DeUtils.getCacheUrl(path)));
                // The upload makes a blocking HttpClient call, so it runs on a new thread, and its
                // results come back through handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upLoadPhoto(requestCode, path);
                    }
                }).start();
            } else {
                // An empty path means takePhoto never set one, so the user is asked to retake the
                // photo named by arrName[requestCode].
                Toast.makeText(this, "请重新拍摄" + arrName[requestCode] + "照片", Toast.LENGTH_SHORT).show();
            }
        }else if (resultCode == 9){
            // The bank id falls back to 0 when the extra is missing.
            bankId = data.getIntExtra("bankId",0);
            bankName = data.getStringExtra("bankName");
            editBankName.setText(bankName);
        }
    }

    /***
     * 上传图片
     *
     * @param code 区分图片  身份证正反面，身份证手持照，储蓄卡
     */
    private void upLoadPhoto(final int code, final String path) {
        customProgressDialog.setMessage("正在上传图片，请稍后...");
        // This method runs off the UI thread, so showing the dialog is posted to handler as
        // message 0 instead of being called directly.
        handler.sendEmptyMessage(0);                    //开启加载框
        String getUrl = "";
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost httpPost = new HttpPost("https://app.merchant-portal.example/core/funcs/moma/realnameinfo/act/realnameinfoact/uploadrealnameinfophoto.act?ver=" + versionCode);
        httpPost.setHeader("multipart", "form-data");
        httpPost.setHeader("Cookie", "JSESSIONID=" + jsessionid);
        MultipartEntity mulentity = new MultipartEntity();

        try {
            Log.d("123", "upLoadPhoto: " + getUrl);
            // imagetype identifies which photo this is, taken from arr by code; for example, code
            // 3 sends personPhoto.
            mulentity.addPart("imagetype", new StringBody(
                    arr[code]));

            // The file part is read from the path that DeUtils.getCacheUrl returns, the same path
            // stored in map.
            mulentity.addPart("idCardBackPhoto", new FileBody(new File((DeUtils.getCacheUrl(path)))));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpPost.setEntity(mulentity);

        try {
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            // When there is a body, the dialog is closed and the reply text is posted with the
            // photo code as message 3, so analyzeUploadPhoto runs on the UI thread. No body, or an
            // IOException, posts a failure toast as message 2 instead.
            if (entity != null) {
                handler.sendEmptyMessage(1);    //关闭加载框
                final String json = EntityUtils.toString(entity, "UTF-8");
                Log.d(TAG, "onResponse: " + json);
                Message message = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("code", code);
                bundle.putString("json", json);
                message.setData(bundle);
                message.what = 3;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(1);    //关闭加载框
                sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);    //关闭加载框
            sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
        } finally {
            // Runs on every path, shutting down the client's connections; a new client is built
            // for each upload.
            httpClient.getConnectionManager().shutdown();
        }
    }

    //自己处理数据
    public void sendMyInfoMessage(int what, String info) {
        // Posts info as the message object under the given what code. handler shows it as a toast
        // when what is 2.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = info;
        handler.sendMessage(message);
    }

    //解析图片上传
    private void analyzeUploadPhoto(int code, String result) {

        try {
            JSONObject jsonobject = new JSONObject(result);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            // Any server message is shown on success as well as failure, before the state is
            // judged.
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            }
            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
                switch (code) {
                    case 0:
                        // Only the ID-front reply carries rtData here. Its name and number fill
                        // the form, its sex, nation and address fill fields that submit sends, and
                        // the name field becomes editable.
                        JSONObject object = jsonobject.optJSONObject("rtData");
                        editRealName.setText(object.optString("realName"));
                        editCardNum.setText(object.optString("idCard"));
                        sex = object.optString("sex");
                        nation = object.optString("nation");
                        address = object.optString("address");
                        editRealName.setFocusableInTouchMode(true);
                        break;
                    // Codes 1 to 3 only write the uploaded text into the matching field that the
                    // validators check.
                    case 1:
                        editCardBack.setText("上传成功");
                        break;
                    case 2:
                        editBankcard.setText("上传成功");
                        break;
                    case 3:
                        editHandIdCardBank.setText("上传成功");
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        customProgressDialog.cancel();
    }

    /**
     * Created with the activity on the UI thread, so its messages run there. Message 0 shows the
     * dialog, 1 closes it, 2 toasts msg.obj, and 3 parses an upload reply from the bundle.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                customProgressDialog.show();
            } else if (msg.what == 1) {
                customProgressDialog.cancel();
            } else if (msg.what == 2) {
                String str = (String) msg.obj;
                ToastUtils.showToast(RealNameAutActivity.this, str, Toast.LENGTH_SHORT);
            } else if (msg.what == 3) {
                Bundle bundle = msg.getData();
                int code = bundle.getInt("code");
                String json = bundle.getString("json");
                analyzeUploadPhoto(code, json);
            }
        }
    };

    /**
     * 获取以前填写过的信息
     */
    private void getBeforeInfo() {
        // The message is set but the dialog is not shown here. getRealName shows it, and this
        // method's reply cancels it.
        customProgressDialog.setMessage("正在加载请稍候...");
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        // Uses the same info action as getRealName with the version appended, and has no getParams
        // override.
        MyStringRequest request = new MyStringRequest(Request.Method.POST, map,
                "https://app.merchant-portal.example/core/funcs/moma/realnameinfo/act/realnameinfoact/getrealnameinfo.act;?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "getInfoBefore: " + response);
                analyzeBeforeInfoJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(RealNameAutActivity.this, "加载失败，请检查网络设置，或稍后再试", Toast.LENGTH_SHORT);
                if (!TextUtils.isEmpty(error.getMessage())) {
                    Log.e(TAG, error.getMessage());
                }
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * 解析已经填过的信息
     *
     * @param response
     */
    private void analyzeBeforeInfoJson(String response) {
        // The dialog is cancelled before parsing, so it closes even when the JSON is malformed.
        customProgressDialog.cancel();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
                // Unlike realNameJson, this method shows the server message on success.
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                }
                // getJSONObject throws when rtData is missing or not an object, which ends parsing
                // in the catch.
                JSONObject rtData = jsonObject.getJSONObject("rtData");
                String auditResult = rtData.optString("auditResult");
                int realNameAuditStatus = (int) SPUtils.get(this,"realNameAuditStatus",1);
                Log.d("45","lookreal"+realNameAuditStatus);
                // As in realNameJson, only stored audit status 5 reveals the auditResult label.
                switch (realNameAuditStatus) {
                    case 5:
                        if (!TextUtils.isEmpty(auditResult)) {
                            avitv_auditresult.setVisibility(View.VISIBLE);
                            avitv_auditresult.setText(auditResult);
                        }
                        break;

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
