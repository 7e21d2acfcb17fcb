/*
 * Runs the card-free merchant registration screen, where three pre-built ViewPager pages choose a
 * personal, an individual-business or an enterprise registration. The selected page sets
 * customerType, which decides the visible form, the checks in judge and the parts sent by submit.
 * On start the screen fetches the user's earlier real-name data and fills the personal and
 * individual forms with it. Bank, area and photo come back from other screens through
 * onActivityResult, onResume and shared preferences. Pressing next validates on the main thread
 * and then uploads a multipart form from a new thread, which reaches the UI only through the
 * handler.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.activity.home.mposopen.MposPerInfoActivity;
import com.veltavex.shanghutong.activity.my.mybankcard.MyBankCActivity;
import com.veltavex.shanghutong.bean.IntentConstants;
import com.veltavex.shanghutong.bean.MyBankCard;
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
import java.nio.charset.Charset;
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
import org.json.JSONException;
import org.json.JSONObject;

public class NoneCardSecondActivity extends BaseActivity {

    @BindView(R.id.ans_back)
    ImageView ansBack;
    @BindView(R.id.ans_tv_cancel)
    TextView ansTvCancel;
    @BindView(R.id.ans_viewpager)
    ViewPager ansViewpager;
    @BindView(R.id.ans_viewpagertab)
    SmartTabLayout ansViewpagertab;
    @BindView(R.id.ans_et_name)
    EditText ansEtName;
    @BindView(R.id.ans_idcard)
    EditText ansIdcard;
    @BindView(R.id.ans_et_moblie)
    EditText ansEtMoblie;
    @BindView(R.id.ans_ll_one)
    LinearLayout ansLlOne;
    @BindView(R.id.ans_et_corporate)
    EditText ansEtCorporate;
    @BindView(R.id.ans_idcard1)
    EditText ansIdcard1;
    @BindView(R.id.ans_et_moblie1)
    EditText ansEtMoblie1;
    @BindView(R.id.ans_et_licensename)
    EditText ansEtLicensename;
    @BindView(R.id.ans_et_licensenumber)
    EditText ansEtLicensenumber;
    @BindView(R.id.ans_ll_two)
    LinearLayout ansLlTwo;
    @BindView(R.id.ans_et_corporate2)
    EditText ansEtCorporate2;
    @BindView(R.id.ans_et_cardnumber2)
    EditText ansEtCardnumber2;
    @BindView(R.id.ans_idcard2)
    EditText ansIdcard2;
    @BindView(R.id.ans_et_moblie2)
    EditText ansEtMoblie2;
    @BindView(R.id.ans_et_companyname)
    EditText ansEtCompanyname;
    @BindView(R.id.ans_et_licensenumber2)
    EditText ansEtLicensenumber2;
    @BindView(R.id.ans_ll_three)
    LinearLayout ansLlThree;
    @BindView(R.id.ans_tv_type)
    TextView ansTvType;
    @BindView(R.id.ans_rl_type)
    RelativeLayout ansRlType;
    @BindView(R.id.ans_tv_bank)
    TextView ansTvBank;
    @BindView(R.id.ans_rl_bank)
    RelativeLayout ansRlBank;
    @BindView(R.id.ans_tv_area)
    TextView ansTvArea;
    @BindView(R.id.ans_rl_area)
    RelativeLayout ansRlArea;
    @BindView(R.id.ans_ll)
    LinearLayout ansLl;
    @BindView(R.id.ans_btn_next)
    Button ansBtnNext;
    @BindView(R.id.ans_tv_regtype)
    TextView ansRegtype;
    @BindView(R.id.ans_imageview1)
    MLImageView ansImageview1;
    @BindView(R.id.ans_imageview2)
    MLImageView ansImageview2;
    @BindView(R.id.ans_ll_publicpart)
    LinearLayout ansLlPublicpart;
    @BindView(R.id.ans_ll_three_promit)
    LinearLayout ansLlThreePromit;
    @BindView(R.id.ll_protocol)
    LinearLayout llProtocol;

    /**
     * Pages for the pager, filled once by addView and read by MyViewPagerAdapter by position.
     */
    private List<View> viewList;
    private MyViewPagerAdapter adapter;
    /**
     * One picture per page, in page order; indexes 0, 1 and 2 line up with the cases in
     * onPageSelected.
     */
    private int[] pic = {R.mipmap.img_personage, R.mipmap.img_unity, R.mipmap.img_enterprise};
    /**
     * Single-entry label array, looked up by request code for the retake-photo toast in
     * onActivityResult.
     */
    private String[] arrName = {"营业执照"};
    /**
     * Read only for a log line in submit.
     */
    private String[] uploadPicName = {"businessLicensePhoto"};
    private CustomProgressDialog customProgressDialog;

    /**
     * Mirrors the selected page index, 0 to 2.
     */
    private int submitType;

    /**
     * Request values read by submit on the worker thread. judge copies the trimmed form text into
     * the name, id, mobile and licence fields just before the upload starts. The bank fields come
     * from the prefill or the bank picker, and the area fields from onResume.
     */
    private String accountName;
    private String bindMobile;
    private String idCard;
    private String signedName;
    private String businessLicence;
    private String bankAccountType;
    private String bankAccountNumber;
    private String bankName;
    private String realNameBankCode;
    private String legalPerson;
    private String payCompId;
    private String customerType;
    private String areaCode;
    private String areaCodeName;
    /**
     * Photo file path set by takePhoto and read back from preferences after the camera returns;
     * judge requires it for the individual type, and submit uploads it.
     */
    private String path;

    /**
     * Set when the example screen asks for a photo. onResume then opens the camera with picNumber
     * as the request code, instead of onActivityResult opening it.
     */
    private boolean isTakePhoto;
    private int picNumber;

    /**
     * Created while the activity is constructed on the main thread, so it handles messages there.
     * what 0 shows the progress dialog, 1 cancels it and 2 toasts the string in obj; other values
     * are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0)
                customProgressDialog.show();
            else if (msg.what == 1)
                customProgressDialog.cancel();
            else if (msg.what == 2) {
                String text = (String) msg.obj;
                ToastUtils.showToast(NoneCardSecondActivity.this, text, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Binding has to come first because init, getBeforeInfo and setListener all use the bound
     * views. init also sets the pager adapter before setListener attaches the tab strip.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonecard_second);
        ButterKnife.bind(this);
        init();
        getBeforeInfo();
        setListener();
    }

    private void setListener() {
        //外层的触摸事件交给 ViewPager 处理
        ansLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes the raw event to the pager and reports whether it was consumed, so swipes
                // anywhere on the outer layout turn pages.
                return ansViewpager.dispatchTouchEvent(event);
            }
        });

        // Relies on the adapter set in init, because the tab strip builds its tabs from the
        // pager's adapter.
        ansViewpagertab.setViewPager(ansViewpager);
        ansViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is PERSON, 1 is INDIVIDUAL and 2 is ENTERPRISE. The third form layout
                // stays hidden in all three cases. The enterprise page hides the shared part and
                // the next button and shows the ansLlThreePromit block, so it cannot be submitted
                // from here.
                switch (position) {
                    case 0:
                        ansRegtype.setText("开通小微商户");
                        submitType = 0;
                        ansLlOne.setVisibility(View.VISIBLE);
                        ansLlTwo.setVisibility(View.GONE);
                        ansLlThree.setVisibility(View.GONE);
                        ansLlPublicpart.setVisibility(View.VISIBLE);
                        ansLlThreePromit.setVisibility(View.GONE);
                        ansBtnNext.setVisibility(View.VISIBLE);
                        // judge, submit and the photo display in onActivityResult all switch on
                        // the customerType set here.
                        customerType = "PERSON";
                        break;
                    case 1:
                        ansRegtype.setText("开通个体商户");
                        submitType = 1;
                        ansLlOne.setVisibility(View.GONE);
                        ansLlTwo.setVisibility(View.VISIBLE);
                        ansLlThree.setVisibility(View.GONE);
                        ansLlPublicpart.setVisibility(View.VISIBLE);
                        ansLlThreePromit.setVisibility(View.GONE);
                        ansBtnNext.setVisibility(View.VISIBLE);
                        customerType = "INDIVIDUAL";
                        break;
                    case 2:
                        ansRegtype.setText("开通企业商户");
                        submitType = 2;
                        ansLlOne.setVisibility(View.GONE);
                        ansLlTwo.setVisibility(View.GONE);
                        ansLlThree.setVisibility(View.GONE);
                        ansLlPublicpart.setVisibility(View.GONE);
                        ansLlThreePromit.setVisibility(View.VISIBLE);
                        ansBtnNext.setVisibility(View.GONE);
                        customerType = "ENTERPRISE";
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void init() {
        // The dialog must exist before the handler receives message 0 or 1.
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setMessage("正在上传，请稍候...");
        viewList = new ArrayList<>();
        adapter = new MyViewPagerAdapter();
        addView();
        // A limit of 3 covers every neighbour of each of the three pages, so every page stays
        // attached once created.
        ansViewpager.setOffscreenPageLimit(3);
        ansViewpager.setPageMargin(100);
        ansViewpager.setAdapter(adapter);
        // The true flag makes the pager draw pages in reverse order while the transformer runs.
        ansViewpager.setPageTransformer(true, new MyPageTransformer());

        // Set here because onPageSelected does not fire for the first page shown, so page 0's type
        // has to be the default.
        payCompId = "YeePay";
        customerType = "PERSON";
    }

    private void addView() {
        LayoutInflater mInflate = LayoutInflater.from(this);
        // Three iterations, one per entry in pic. Each page is inflated without a parent because
        // the adapter adds it to the pager.
        for (int i = 0; i <= 2; i++) {
            View view = mInflate.inflate(R.layout.item_viewpager1, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_imageview);
            iv.setImageDrawable(getResources().getDrawable(pic[i]));
            viewList.add(view);
        }
    }

    /**
     * Serves the pre-built views. instantiateItem adds the view at position and returns the view
     * itself as the page key, which is why isViewFromObject compares by identity. destroyItem
     * removes the view again.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }
    }

    @Override
    protected void onResume() {
        Log.d("321","onresume");
        super.onResume();
        // Opens the camera here, once the example screen has closed and this activity is back in
        // front. The flag is cleared first so a later resume does not open the camera again.
        if (isTakePhoto) {
            isTakePhoto = false;
            takePhoto(picNumber);
        }
        // Reset on every resume, so submit always sends this account type.
        bankAccountType = "PrivateCash";
        // Area comes only from the yeepCode and area preferences, read again on every resume, so a
        // value stored while another screen was open shows up on return; onDestroy removes both
        // keys.
        areaCode = (String) SPUtils.get(this, "yeepCode", "");
        areaCodeName = (String) SPUtils.get(this, "area", "");
        ansTvArea.setText(areaCodeName);
    }

    private void getBeforeInfo() {
        // imageLoader, mRequestQueue, versionCode and TAG are not declared in this class and are
        // inherited.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        // Sends the session id saved in preferences as the JSESSIONID cookie; submit does the
        // same.
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, append,
                "https://app.portal.example/core/funcs/moma/realnameinfo/act/realnameinfoact/getrealnameinfo.act;?ver="
                + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "getInfoBefore: " + response);
                // Volley delivers this callback on the main thread, so the parser may set view
                // text directly.
                analyzeBeforeInfoJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(NoneCardSecondActivity.this, "加载失败，请检查网络设置，或稍后再试", Toast.LENGTH_SHORT);
                if (!TextUtils.isEmpty(error.getMessage()))
                    Log.e(TAG, error.getMessage());
            }
        });
        mRequestQueue.add(request);
    }

    private void analyzeBeforeInfoJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 when rtState is missing, so a reply without it takes the success
            // branch below.
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
                }
                // getJSONObject throws if rtData is absent or not an object; the catch below then
                // leaves the remaining fields and views as they were.
                JSONObject object = jsonObject.getJSONObject("rtData");
                String idcardphoto = object.optString("idcardphoto");
                String personphoto = object.optString("personphoto");
                String bankcardphoto = object.optString("bankcardphoto");
                String idcardbackphoto = object.optString("idcardbackphoto");

                String bankaccount = object.optString("bankaccount");
                String idcard = object.optString("idcard");
                String realname = object.optString("realname");
                String mobile = object.optString("mobile");
                bankName = object.optString("bankName");
                realNameBankCode = object.optString("bankId");
                String auditResult = object.optString("auditResult");

                // An empty bank name leaves the bank row's current text, but bankName and
                // realNameBankCode are stored either way.
                if (!TextUtils.isEmpty(bankName))
                    ansTvBank.setText(bankName);

                ansEtName.setText(realname);
                ansIdcard.setText(idcard);
                // The account number is kept only in the field; it is shown only once the bank
                // picker returns.
                bankAccountNumber = bankaccount;
                ansEtMoblie.setText(mobile);

                // The same real-name data also fills the individual form, so switching pages keeps
                // the owner's details.
                ansEtCorporate.setText(realname);
                ansIdcard1.setText(idcard);
                ansEtMoblie1.setText(mobile);

                // Turning off touch focus stops the user from tapping into the prefilled fields;
                // this is applied only when the reply succeeds.
                ansEtName.setFocusableInTouchMode(false);
                ansIdcard.setFocusableInTouchMode(false);
                ansEtMoblie.setFocusableInTouchMode(false);

                ansEtCorporate.setFocusableInTouchMode(false);
                ansIdcard1.setFocusableInTouchMode(false);
                ansEtMoblie1.setFocusableInTouchMode(false);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("321","onactivityresult");
        // The bank picker reports through the result code, not the request code. The label shows
        // the name and the last four digits: cardNo 1234567890123456 has length 16, so
        // substring(12, 16) gives 3456. The three fields are stored even when the label is not
        // updated.
        if (resultCode == MposPerInfoActivity.CHOOSE_BANK) {
            MyBankCard myBankCard = (MyBankCard) data.getSerializableExtra("bank");
            bankName = myBankCard.getBankName();
            realNameBankCode = myBankCard.getBankId() + "";
            bankAccountNumber = myBankCard.getCardNo();
            if (!TextUtils.isEmpty(bankName) && bankAccountNumber != null && bankAccountNumber.length() >= 4)
                ansTvBank.setText(bankName + "尾号（" + bankAccountNumber.substring(bankAccountNumber.length() - 4, bankAccountNumber.length()) + "）");
        }
        // Result code 2 from the example screen only records the request, and onResume launches
        // the camera later; RESULT_OK comes back from the camera.
        if (resultCode == 2) {
            isTakePhoto = true;
            picNumber = data.getIntExtra("number", -1);
            Log.d("123", "picNumber = " + picNumber);
        } else if (resultCode == RESULT_OK) {
            // Read back from preferences, where takePhoto stored it, rather than from the field,
            // which would be lost if the activity were recreated while the camera was open.
            path = (String) SPUtils.get(getApplicationContext(), "imagepath", "");
            Log.d("11111111111111     ", path);
            if (!TextUtils.isEmpty(path)) {
                IntentConstants.ImageItem item = new IntentConstants.ImageItem();
                item.sourcePath = path;
                // The photo goes to the first image view for INDIVIDUAL and the second for
                // ENTERPRISE. For PERSON the path is stored but not shown. The new item carries
                // only sourcePath.
                if (customerType.equals("INDIVIDUAL")) {
                    ImageDisplayer.getInstance(this).displayBmp(ansImageview1, item.thumbnailPath, item.sourcePath);
                } else if (customerType.equals("ENTERPRISE")) {
                    ImageDisplayer.getInstance(this).displayBmp(ansImageview2, item.thumbnailPath, item.sourcePath);
                }
            } else {
                ToastUtils.showToast(this, "请重新拍摄" + arrName[requestCode] + "照片", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Receives taps from every view listed here, both directly and through the binder's
     * forwarding; cases are chosen by view id.
     */
    @OnClick({R.id.ans_back, R.id.ans_tv_cancel,
            R.id.ans_rl_type, R.id.ans_rl_bank, R.id.ans_rl_area, R.id.ans_btn_next,
            R.id.ans_imageview1, R.id.ans_imageview2, R.id.ll_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ans_back:
                finish();
                break;
            case R.id.ans_imageview1:
            case R.id.ans_imageview2:
                // Both photo views open the example screen with number 100 and request code 100;
                // its answer with result code 2 leads to takePhoto in onResume.
                Intent intent = new Intent(this, PhotoExampleActivity.class);
                intent.putExtra("number", 100);
                startActivityForResult(intent, 100);
                break;
            case R.id.ans_rl_type:
                // Started without a result, so nothing from this screen comes back through
                // onActivityResult; the same holds for the area screen below.
                intent = new Intent(this, AccountTypeActivity.class);
                startActivity(intent);
                break;

            case R.id.ans_rl_bank:
                intent = new Intent(this, MyBankCActivity.class);
                intent.putExtra("type", "1");
                // CHOOSE_BANK is the request code here and also the result code onActivityResult
                // checks for.
                startActivityForResult(intent, MposPerInfoActivity.CHOOSE_BANK);
                break;
            case R.id.ans_rl_area:
                intent = new Intent(this, ProvinceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_protocol:
                intent = new Intent(this, RollPicClickActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "http://www.portal.example/app/useragreement/wukazhifuxieyi.html");
                startActivity(intent);
                break;
            case R.id.ans_btn_next:
                // judge reads the EditTexts on the main thread and fills the request fields.
                // submit then runs on a new thread because its HTTP call blocks. It receives the
                // type as it was at the tap.
                boolean isComplete = judge(customerType);
                if (isComplete)
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                submit(customerType);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                break;
        }
    }

    /**
     * Targets <external storage>/myimage/<current millis>.jpg and creates the folder when it is
     * missing. The path is saved in preferences before the camera opens, and EXTRA_OUTPUT sends
     * the full picture to that file. The result returns to onActivityResult with the given
     * requestCode.
     */
    public void takePhoto(int requestCode) {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File vFile = new File(Environment.getExternalStorageDirectory()
                + "/myimage/", String.valueOf(System.currentTimeMillis())
                + ".jpg");
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        path = vFile.getPath();
        SPUtils.put(getApplicationContext(), "imagepath", path.toString());
        Uri _uri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, _uri);
        startActivityForResult(openCameraIntent, requestCode);
    }

    /**
     * Runs on the worker thread started in onClick, after judge has accepted the type, so only
     * PERSON and INDIVIDUAL reach the switch. It sends message 0 to show the dialog and builds a
     * multipart body with the shared parts plus the parts for the type. It then posts the body
     * with the session cookie and hands the reply text to analyze.
     */
    private void submit(String customerType) throws UnsupportedEncodingException {
        handler.sendEmptyMessage(0);
        String jsessionid = (String) SPUtils.get(NoneCardSecondActivity.this, "jsessionid", "");

        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                HttpVersion.HTTP_1_1);
        HttpPost httpPost = new HttpPost("https://app.portal.example/core/funcs/nocd/merchantinfo/registMerchant.act;?ver="
                + versionCode);
        httpPost.setHeader("multipart", "form-data");
        httpPost.setHeader("Cookie", "JSESSIONID=" + jsessionid);

        MultipartEntity multipartEntity = new MultipartEntity();

        // Shared parts. Every value was filled before the thread started, by judge, the prefill,
        // the bank picker or onResume.
        multipartEntity.addPart("payCompId", new StringBody(payCompId));
        multipartEntity.addPart("bankName", new StringBody(bankName, Charset.forName("utf-8")));
        multipartEntity.addPart("bankId", new StringBody(realNameBankCode, Charset.forName("utf-8")));
        multipartEntity.addPart("bankAccountType", new StringBody(bankAccountType, Charset.forName("utf-8")));
        multipartEntity.addPart("areaCodeName", new StringBody(areaCodeName, Charset.forName("utf-8")));
        multipartEntity.addPart("areaCode", new StringBody(areaCode, Charset.forName("utf-8")));
        multipartEntity.addPart("deviceCode", new StringBody(Tools.getUdid(this), Charset.forName("utf-8")));

        switch (customerType) {
            // The personal type reuses the account name as both signed name and legal person.
            case "PERSON":
                int userid = (int) SPUtils.get(this, "regid", -1);
                Log.d("123", "upLoadImage: " + uploadPicName[0]);
                multipartEntity.addPart("customerType", new StringBody(customerType, Charset.forName("utf-8")));
                multipartEntity.addPart("accountName", new StringBody(accountName, Charset.forName("utf-8")));
                multipartEntity.addPart("idCard", new StringBody(idCard, Charset.forName("utf-8")));
                multipartEntity.addPart("bankAccountNumber", new StringBody(bankAccountNumber, Charset.forName("utf-8")));
                multipartEntity.addPart("bindMobile", new StringBody(bindMobile));
                multipartEntity.addPart("signedName", new StringBody(accountName, Charset.forName("utf-8")));
                multipartEntity.addPart("legalPerson", new StringBody(accountName, Charset.forName("utf-8")));

                break;
            // The individual type sends the legal person as the account name. It attaches as a
            // file part the file at the path DeUtils.getCacheUrl returns for the stored camera
            // path.
            case "INDIVIDUAL":

                multipartEntity.addPart("imagetype", new StringBody("businessLicensePhoto"));
                multipartEntity.addPart("customerType", new StringBody(customerType, Charset.forName("utf-8")));
                multipartEntity.addPart("legalPerson", new StringBody(legalPerson, Charset.forName("utf-8")));
                multipartEntity.addPart("bankAccountNumber", new StringBody(bankAccountNumber, Charset.forName("utf-8")));
                multipartEntity.addPart("idCard", new StringBody(idCard, Charset.forName("utf-8")));
                multipartEntity.addPart("bindMobile", new StringBody(bindMobile, Charset.forName("utf-8")));
                multipartEntity.addPart("signedName", new StringBody(signedName, Charset.forName("utf-8")));
                multipartEntity.addPart("businessLicence", new StringBody(businessLicence, Charset.forName("utf-8")));
                multipartEntity.addPart("accountName", new StringBody(legalPerson, Charset.forName("utf-8")));
                ContentBody body = new FileBody(new File(DeUtils.getCacheUrl(path)));
                multipartEntity.addPart("uploadbatchmerchant_image", body);

                break;
        }
        httpPost.setEntity(multipartEntity);
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            // Every outcome sends message 1 to close the dialog. An empty body or an I/O error
            // becomes a network toast, while a body goes to analyze, still on this thread.
            if (httpEntity != null) {
                handler.sendEmptyMessage(1);
                String json = EntityUtils.toString(httpEntity, "UTF-8");
                analyze(json);
            } else {
                handler.sendEmptyMessage(1);
                sendMyInfoMessage(2, "上传失败,请检查网络设置");
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
            sendMyInfoMessage(2, "上传失败,请检查网络设置");
        } finally {
            // Shuts down the connection manager to release the client's connections whatever
            // happened above.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Parses the upload reply on the worker thread, so its toast goes through the handler. A
     * non-empty rtMsrg is always shown. An rtState of 0, or a missing one, opens the success
     * screen with type nonecard and closes this one.
     */
    private void analyze(String json) {
        Log.i("123", json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState, this, this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg))
                sendMyInfoMessage(2, rtMsrg);
            if (rtState == 0) {
                Intent intent = new Intent(this, VerifySuccessActivity.class);
                intent.putExtra("type", "nonecard");
                startActivity(intent);
                NoneCardSecondActivity.this.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callable from any thread: obtainMessage takes a pooled message for the main-thread handler,
     * whose what picks the action and whose obj is the text for case 2.
     */
    public void sendMyInfoMessage(int what, String info) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = info;
        handler.sendMessage(message);
    }

    /**
     * Copies the trimmed text of the form into the request fields and checks them together with
     * the bank and area values; it shows a toast and returns false if any value is empty. PERSON
     * needs 6 values and INDIVIDUAL 9, including the photo path. ENTERPRISE is always refused.
     */
    private boolean judge(String customerType) {
        switch (customerType) {
            case "PERSON":
                accountName = ansEtName.getText().toString().trim();
                idCard = ansIdcard.getText().toString().trim();
                bindMobile = ansEtMoblie.getText().toString().trim();
                if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(bankAccountNumber) || TextUtils.isEmpty(idCard)
                        || TextUtils.isEmpty(bindMobile) || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(areaCodeName)) {
                    ToastUtils.showToast(this, "请完善信息后再提交", Toast.LENGTH_SHORT);
                    return false;
                }
                break;
            case "INDIVIDUAL":
                legalPerson = ansEtCorporate.getText().toString().trim();
                idCard = ansIdcard1.getText().toString().trim();
                bindMobile = ansEtMoblie1.getText().toString().trim();
                signedName = ansEtLicensename.getText().toString().trim();
                businessLicence = ansEtLicensenumber.getText().toString().trim();
                if (TextUtils.isEmpty(legalPerson) || TextUtils.isEmpty(bankAccountNumber) || TextUtils.isEmpty(idCard)
                        || TextUtils.isEmpty(bindMobile) || TextUtils.isEmpty(signedName) || TextUtils.isEmpty(businessLicence)
                        || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(areaCodeName) || TextUtils.isEmpty(path)) {
                    ToastUtils.showToast(this, "请完善信息后再提交", Toast.LENGTH_SHORT);
                    return false;
                }
                break;
            case "ENTERPRISE":
                ToastUtils.showToast(this, "该类型无法提交", Toast.LENGTH_SHORT);
                return false;
        }
        return true;
    }

    /**
     * Removes the stored bank and area preference keys when the screen is destroyed, so the next
     * opening starts without a stored area.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtils.remove(this, "nonecardbank");
        SPUtils.remove(this, "realNameBankCode");
        SPUtils.remove(this, "yeepCode");
        SPUtils.remove(this, "area");
    }
}
