/*
 * Lets a merchant whose registration was rejected retake the rejected photos out of twelve
 * document slots and resubmit them. On creation it fetches the earlier submission, loads the saved
 * images into the preview views and keeps a progress dialog up until enough loads finish. It then
 * marks in red each slot the intent's bean flags with a 0 path and enables only those slots' add
 * buttons. New photos are kept in Imagemap, keyed by preview view id. Pressing next either uploads
 * them in one multipart POST on a worker thread, reporting back through the handler, or goes
 * straight on to the commit screen.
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
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RejectTraPersonInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request codes run from 0 to 11 and equal the slot index, so onActivityResult can use the
	 * returned request code directly as an index into arrPic.
	 */
	private final static int TAKE_PICTURE1 = 0x000000;
	private final static int TAKE_PICTURE2 = 0x000001;
	private final static int TAKE_PICTURE3 = 0x000002;
	private final static int TAKE_PICTURE4 = 0x000003;
	private final static int TAKE_PICTURE5 = 0x000004;
	private final static int TAKE_PICTURE6 = 0x000005;
	private final static int TAKE_PICTURE7 = 0x000006;
	private final static int TAKE_PICTURE8 = 0x000007;
	private final static int TAKE_PICTURE9 = 0x000008;
	private final static int TAKE_PICTURE10 = 0x000009;
	private final static int TAKE_PICTURE11 = 0x00000a;
	private final static int TAKE_PICTURE12 = 0x00000b;


	/**
	 * Path of the file the camera was last told to write to, set by takePhoto and read back in
	 * onActivityResult; it is empty only before the first takePhoto call.
	 */
	private String path = "";

	private ImageView back;

	private Button next;

	/**
	 * Add buttons, one per slot, in the same order as the previews.
	 */
	private ImageView add_pic1;
	private ImageView add_pic2;
	private ImageView add_pic3;
	private ImageView add_pic4;
	private ImageView add_pic5;
	private ImageView add_pic6;
	private ImageView add_pic7;
	private ImageView add_pic8;
	private ImageView add_pic9;
	private ImageView add_pic10;
	private ImageView add_pic11;
	private ImageView add_pic12;
	

	/**
	 * Preview views for the twelve slots; a view's id is also its key in Imagemap.
	 */
	private MLImageView pic1;
	private MLImageView pic2;
	private MLImageView pic3;
	private MLImageView pic4;
	private MLImageView pic5;
	private MLImageView pic6;
	private MLImageView pic7;
	private MLImageView pic8;
	private MLImageView pic9;
	private MLImageView pic10;
	private MLImageView pic11;
	private MLImageView pic12;

	//提示
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView textView6;
	private TextView textView7;
	private TextView textView8;
	private TextView textView9;
	private TextView textView10;
	private TextView textView11;
	private TextView textView12;

	/**
	 * Previews in slot order, so index i matches TAKE_PICTURE(i+1), arrName[i] and
	 * uploadPicName[i].
	 */
	private MLImageView[] arrPic;
	
	
	/**
	 * Photos taken on this screen, keyed by the preview's view id; restored server images are
	 * never put here, so an empty map means nothing changed.
	 */
	private Map<Integer, IntentConstants.ImageItem> Imagemap;

	/**
	 * Display names by slot index, used in the retake prompt.
	 */
	private String[] arrName = { "身份证正面", "身份证反面", "结算卡正面","拉卡拉收单协议","手持身份证","营业执照","店面照","经营场所","注册登记表","非法人结算授权书","法人身份证正面","法人身份证反面"};

	/**
	 * Server-side type names by slot index; upLoadImage joins the names of the uploaded slots with
	 * commas into the imagetype field.
	 */
	private String[] uploadPicName = { "cardfront", "cardback", "settlefront",
			"protocol", "handcard", "license", "storephoto", "place",
			"regtable", "nonlegal","corpcardfront","corpcardback" };

	/**
	 * Server's licenseNumber flag; a value of 1 switches pic7's background.
	 */
	private int haveLicense;


	private CustomProgressDialog customProgressDialog;

	/**
	 * Number of finished image loads at which canclePd closes the dialog; set to 9 or 10 from
	 * isOwn before the loads start.
	 */
	private  static  int total=11;
	/**
	 * Static count of image loads that have finished, reset to 0 in analyzeBeforeInfoJson before
	 * any load begins.
	 */
	private static int flag = 0;

	/**
	 * Describes which images were rejected; it comes from the "erroritem" extra and is forwarded
	 * unchanged to the commit screen.
	 */
	private RejectMposMertInfoBean rejectMposMertInfoBean;
	private LinearLayout lin_cardstore;
	private LinearLayout lin;
	private TextView tv_cancel_register;
	private View lin_last;

	private static int number=0;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		// init must run before getInfoBefore, because the request and its callbacks use the
		// progress dialog, arrPic and the bean that init sets up.
		setContentView(R.layout.activity_tpersonal_info);
		init();

		getInfoBefore();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// 请求在提交资料之前用户是否已经提交过一次资料,有一次决定是否要回显
	private ImageLoader imageLoader;
	/**
	 * Shows the progress dialog and POSTs the session cookie with regid and step 4 to fetch the
	 * last submission; on success analyzeBeforeInfoJson loads the images, and on network failure
	 * the dialog is cancelled and a toast is shown.
	 */
	private void getInfoBefore() {
		// The shared ImageLoader is initialised here because getBeforeImage depends on it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		customProgressDialog.setMessage("正在恢复上一次提交的数据...");
		customProgressDialog.show();

		// 获取jsessionid
		String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
		Map<String, String> head = new HashMap<String, String>();
		head.put("Cookie", "JSESSIONID=" + jsessionid);
		MyStringRequest request = new MyStringRequest(
				Request.Method.POST,
				head,
				"https://app.merchant-portal.example/core/funcs/moma/"
						+ "newmerchant/act/newmerchantact/getmerchantinfo.act;?ver="
						+ versionCode,

				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Log.d(TAG, "getInfoBefore: " + s);
						analyzeBeforeInfoJson(s);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						customProgressDialog.cancel();
						ToastUtils.showToast(RejectTraPersonInfoActivity.this, "加载数据失败，请检查网络设置", Toast.LENGTH_SHORT);
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// The sign is the MD5 of the same fields in a fixed order; with regid "R1" it
				// hashes "opertype=update&regid=R1&step=4".
				Map<String, String> pra = new HashMap<String, String>();

				String regid = (String) SPUtils.get(
						RejectTraPersonInfoActivity.this, "custid", "");
				// 获取sign
				pra.put("opertype", "update");
				pra.put("regid", regid);
				pra.put("step", "4");
				pra.put(
						"sign",
						Tools.getMD5("opertype=update&regid=" + regid
								+ "&step=4"));
				return pra;
			}

		};

		mRequestQueue.add(request);
	}

	/**
	 * Parses the fetch response. judgeRtState sees every state, but images are only restored when
	 * rtState is 0. A missing rtData throws JSONException, which is caught and printed.
	 */
	private void analyzeBeforeInfoJson(String s) {
		try {

			JSONObject jsonObject = new JSONObject(s);
			int rtState = jsonObject.optInt("rtState");
			String rtMsrg = jsonObject.optString("rtMsrg");
			Tools.judgeRtState(rtState, this, this);

			if (rtState == 0) {

				if (!TextUtils.isEmpty(rtMsrg)) {
					ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
				}

				// 得到数据
				JSONObject rtData = jsonObject.getJSONObject("rtData");
				JSONObject ctrlParam = rtData.optJSONObject("ctrlParam");
				// 拿到标识
				haveLicense = ctrlParam.optInt("licenseNumber");

				if (haveLicense == 1) {
					pic7.setBackgroundResource(R.mipmap.yingye_photo_h_bg);
				}

				String cardFront = rtData.optString("cardFront");
				String cardBack = rtData.optString("cardBack");
				String cardStore = rtData.optString("cardStore");
				String handCard = rtData.optString("handCard");
				String settleFront = rtData.optString("settleFront");
				String license = rtData.optString("license");
				rtData.optString("creditFront");
				String settleBack = rtData.optString("settleBack");
				String storePhoto = rtData.optString("storePhoto");
				String place = rtData.optString("place");
				String nonlegal=rtData.optString("nonlegal");
				String corpcardfront=rtData.optString("corpcardfront");
				String corpcardback=rtData.optString("corpcardback");
				// The counter is reset before any load is queued, so callbacks from these loads
				// count from zero.
				flag = 0;
				int isOwn = rtData.optInt("isOwn");
				// isOwn 1 needs one load fewer before the dialog closes: with isOwn 0, total is 10
				// and the tenth finished load cancels the dialog.
				if (isOwn == 1) {
					total = 9;
					pic10.setBackgroundResource(R.mipmap.sqs_photo_x_bg);
				}else{
					total = 10;
				}



				// Each non-empty URL is loaded into its slot index; empty fields start no load and
				// so add nothing to flag.
				if (!"".equals(cardFront)) {
					getBeforeImage(0, cardFront);

				}
				if (!"".equals(cardBack)) {
					getBeforeImage(1, cardBack);

				}

				if (!"".equals(settleFront)) {
					getBeforeImage(2, settleFront);

				}
				if (!"".equals(cardStore)) {
					getBeforeImage(3, cardStore);

				}
				if (!"".equals(handCard)) {
					getBeforeImage(4, handCard);

				}

				if (!"".equals(settleBack)) {
					getBeforeImage(8, settleBack);

				}

				if (!"".equals(storePhoto)) {
					getBeforeImage(6, storePhoto);

				}

				if (!"".equals(place)) {
					getBeforeImage(7, place);

				}
				if (!"".equals(nonlegal)){
					getBeforeImage(9,nonlegal);
				}
				if (!"".equals(corpcardfront)){
					getBeforeImage(10,corpcardfront);

				}
				if (!"".equals(corpcardback)){
					getBeforeImage(11,corpcardback);
				}

				if (!"".equals(license)) {
					getBeforeImage(5, license);

				}
				// Runs after the loads are queued, not after they finish; it only depends on the
				// bean.
				setBaColor();

				}




		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For each of the twelve slots, a getter value of 0 marks a rejected image. Its label and
	 * border turn red and its add button and preview become clickable. Any other value swaps the
	 * add button's image and leaves it without a listener, so that slot cannot be retaken.
	 */
	private  void setBaColor(){
		if (rejectMposMertInfoBean.getCardFrontPath()==0){
			number++;
			textView1.setTextColor(Color.RED);
			add_pic1.setOnClickListener(this);
			arrPic[0].setBorderColor(Color.RED);
			arrPic[0].setOnClickListener(this);

		}else{
			add_pic1.setImageResource(R.mipmap.tjzp_no_btn);

		}

		if (rejectMposMertInfoBean.getCardBackPath()==0){
			number++;
			textView2.setTextColor(Color.RED);
			add_pic2.setOnClickListener(this);
			arrPic[1].setBorderColor(Color.RED);
			arrPic[1].setOnClickListener(this);

		}else{
			add_pic2.setImageResource(R.mipmap.tjzp_no_btn);

		}

		if (rejectMposMertInfoBean.getSettleFrontPath()==0){
			number++;
			textView3.setTextColor(Color.RED);
			add_pic3.setOnClickListener(this);
			arrPic[2].setBorderColor(Color.RED);
			arrPic[2].setOnClickListener(this);

		}else{
			add_pic3.setImageResource(R.mipmap.tjzp_no_btn);

		}

		if (rejectMposMertInfoBean.getCardStorePath()==0){
			number++;
			textView4.setTextColor(Color.RED);
			add_pic4.setOnClickListener(this);
			arrPic[3].setBorderColor(Color.RED);
			arrPic[3].setOnClickListener(this);

		}else{
			add_pic4.setImageResource(R.mipmap.tjzp_no_btn);

		}

		if (rejectMposMertInfoBean.getHandCardPath()==0){
			// The hand-held ID slot also fetches an auth code, which its add button later passes
			// to VerificationDescActivity.
			getHZAuthCode();
			number++;
			textView5.setTextColor(Color.RED);
			add_pic5.setOnClickListener(this);
			arrPic[4].setBorderColor(Color.RED);
			arrPic[4].setOnClickListener(this);

		}else{
			add_pic5.setImageResource(R.mipmap.tjzp_no_btn);

		}

		if (rejectMposMertInfoBean.getLicensePath()==0){
			number++;
			textView6.setTextColor(Color.RED);
			add_pic6.setOnClickListener(this);
			arrPic[5].setBorderColor(Color.RED);
			arrPic[5].setOnClickListener(this);

		}else{
			add_pic6.setImageResource(R.mipmap.tjzp_no_btn);

		}

		if (rejectMposMertInfoBean.getStorePhotoPath()==0){
			number++;
			textView7.setTextColor(Color.RED);
			add_pic7.setOnClickListener(this);
			arrPic[6].setBorderColor(Color.RED);
			arrPic[6].setOnClickListener(this);

		}else{
			add_pic7.setImageResource(R.mipmap.tjzp_no_btn);

		}

		if (rejectMposMertInfoBean.getPlacePath()==0){
			number++;
			textView8.setTextColor(Color.RED);
			add_pic8.setOnClickListener(this);
			arrPic[7].setBorderColor(Color.RED);
			arrPic[7].setOnClickListener(this);

		}else{
			add_pic8.setImageResource(R.mipmap.tjzp_no_btn);

		}

		if (rejectMposMertInfoBean.getSettleBackPath()==0){
			number++;
			textView9.setTextColor(Color.RED);
			add_pic9.setOnClickListener(this);
			arrPic[8].setBorderColor(Color.RED);
			arrPic[8].setOnClickListener(this);

		}else{
			add_pic9.setImageResource(R.mipmap.tjzp_no_btn);

		}

		if (rejectMposMertInfoBean.getNonLegalPath()==0){
			number++;
			textView10.setTextColor(Color.RED);
			add_pic10.setOnClickListener(this);
			arrPic[9].setBorderColor(Color.RED);
			arrPic[9].setOnClickListener(this);

		}else{
			add_pic10.setImageResource(R.mipmap.tjzp_no_btn);

		}

		if (rejectMposMertInfoBean.getCorpCardFrontPath()==0){
			number++;
			textView11.setTextColor(Color.RED);
			add_pic11.setOnClickListener(this);
			arrPic[10].setBorderColor(Color.RED);
			arrPic[10].setOnClickListener(this);

		}else{
			add_pic11.setImageResource(R.mipmap.tjzp_no_btn);

		}

		if (rejectMposMertInfoBean.getCorpCardBackPath()==0){
			number++;
			textView12.setTextColor(Color.RED);
			add_pic12.setOnClickListener(this);
			arrPic[11].setBorderColor(Color.RED);
			arrPic[11].setOnClickListener(this);

		}else{
			add_pic12.setImageResource(R.mipmap.tjzp_no_btn);

		}
	}

	private String authCode;

	/**
	 * POSTs regid and opertype with the session cookie to fetch an auth code; unlike the info
	 * request, the sign covers only "opertype=update&regid=<regid>" with no step. Errors are only
	 * logged.
	 */
	private void getHZAuthCode(){

		// 获取jsessionid
		String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
		Map<String, String> head = new HashMap<String, String>();
		head.put("Cookie", "JSESSIONID=" + jsessionid);
		MyStringRequest request = new MyStringRequest(
				Request.Method.POST,
				head,
				"https://app.merchant-portal.example/core/funcs/moma/"
						+ "newmerchant/act/newmerchantact/getchineseauthcode.act;?ver="
						+ versionCode,

				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Log.d("123", "onResponse: "+s);
						analyzeAuthCodeJson(s);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.d(TAG, "onErrorResponse: "+volleyError);
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> pra = new HashMap<String, String>();

				String regid = (String) SPUtils.get(
						RejectTraPersonInfoActivity.this, "custid", "");
				// 获取sign
				pra.put("regid", regid);
				pra.put("opertype","update");
				pra.put(
						"sign",
						Tools.getMD5("opertype=update&regid="+regid));
				return pra;
			}

		};

		mRequestQueue.add(request);





	}

	/**
	 * Stores the rtData string as authCode; authCode stays null until a response is parsed.
	 */
	private void analyzeAuthCodeJson(String s){
		try {
			JSONObject jsonObject = new JSONObject(s);
			jsonObject.optString("rtMsrg");
			authCode=jsonObject.optString("rtData");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	//回显之前的照片.
	private void getBeforeImage(final int tag, String url) {
		imageLoader.displayImage(url, arrPic[tag], new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				canclePd();

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				canclePd();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	// 回显图片全部加载结束后关闭进度框
	private void canclePd() {
		// The check is equality, so loads that finish after total has been reached leave the
		// dialog alone.
		flag++;
		if (flag == total) {
			customProgressDialog.cancel();
		}
	}

	/**
	 * Binds the views, hides the cancel link and the api_lin row, and creates the dialog and
	 * Imagemap. Next and back get listeners here, while add buttons and previews only get them
	 * later, in setBaColor.
	 */
	private void init() {

		tv_cancel_register = (TextView) findViewById(R.id.cancel_register);
		tv_cancel_register.setVisibility(View.GONE);

		lin = (LinearLayout) findViewById(R.id.api_lin);
		lin.setVisibility(View.GONE);

		customProgressDialog = CustomProgressDialog
				.createProgressDialog(RejectTraPersonInfoActivity.this);
		customProgressDialog.setCanceledOnTouchOutside(false);

		Imagemap = new HashMap<Integer, IntentConstants.ImageItem>();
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

		textView1= (TextView) findViewById(R.id.api_text1);
		textView2= (TextView) findViewById(R.id.api_text2);
		textView3= (TextView) findViewById(R.id.api_text3);
		textView4= (TextView) findViewById(R.id.api_text4);
		textView5= (TextView) findViewById(R.id.api_text5);
		textView6= (TextView) findViewById(R.id.api_text6);
		textView7= (TextView) findViewById(R.id.api_text7);
		textView8= (TextView) findViewById(R.id.api_text8);
		textView9= (TextView) findViewById(R.id.api_text9);
		textView10= (TextView) findViewById(R.id.api_text10);
		textView11= (TextView) findViewById(R.id.api_text11);
		textView12= (TextView) findViewById(R.id.api_text12);

		Intent intent = getIntent();
		// Stored in regtype, which nothing on this screen reads.
		regtype = intent.getStringExtra("macType");

		next.setOnClickListener(this);
		back.setOnClickListener(this);
		
		// Built after all findViewById calls, so each entry is a bound view.
		arrPic = new MLImageView[] {

				pic1, pic2, pic3, pic4, pic5, pic6, pic7, pic8, pic9,pic10,pic11,pic12

		};
		// A missing extra leaves the bean null, and setBaColor calls its getters.
		rejectMposMertInfoBean = (RejectMposMertInfoBean) intent.getSerializableExtra("erroritem");
	}
	
	
	//需要大图的调用此方法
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
		// 将存储图片的文件路径放入Uri
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, requestCode);
	}

	private static boolean isTakePhoto = false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// -1 is Activity.RESULT_OK. The request code is the slot index, so code 3 stores the photo
		// for pic4 under pic4's view id, replacing any earlier photo for that slot.
		if(resultCode==-1){
			
		if (!TextUtils.isEmpty(path)) {
			IntentConstants.ImageItem item = new IntentConstants.ImageItem();
			item.sourcePath = path;
			int id = Integer.parseInt("" + requestCode, 10);
			// thumbnailPath is never set on the new item, so only sourcePath is available to the
			// displayer.
			ImageDisplayer.getInstance(this).displayBmp(arrPic[id],
					item.thumbnailPath, item.sourcePath);
			Imagemap.put(arrPic[id].getId(), item);
		} else {
			ToastUtils.showToast(this, "请重新拍摄" + arrName[requestCode] + "照片",Toast.LENGTH_SHORT);
		}
		}else if (resultCode == 2){
			isTakePhoto = true;
		}
	}

	// 调用接口上传图片
	private void upLoadImage() {

		customProgressDialog.setMessage("正在上传,请稍后...");
		handler.sendEmptyMessage(0);

		String imageType = "";

		// 上传图片
		// 获取jsessionid
		String jsessionid = (String) SPUtils.get(this, "jsessionid", "");

		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.protocol.version",
				HttpVersion.HTTP_1_1);

		// 上传图
		HttpPost post = new HttpPost(
				"https://app.merchant-portal.example/core/funcs/moma/"
						+ "newmerchant/act/newmerchantact/regnewmerchant.act;?ver="
						+ versionCode);

		// 设置请求头
		post.setHeader("multipart", "form-data");
		post.setHeader("Cookie", "JSESSIONID=" + jsessionid);

		// 实例化MultipartEntity对象,这个才是真正要传递的对象
		MultipartEntity entity = new MultipartEntity();
		//多张图片
		int number = 12;

		// Walks slots in order, so the file parts and the names in imageType are in the same
		// order; all file parts share one field name, so that order is the only thing that pairs
		// them.
		for (int i = 1; i <= number; i++) {
			IntentConstants.ImageItem imageItem = Imagemap.get(arrPic[i - 1].getId());
			if (imageItem != null) {
				String imagePath = Imagemap.get(arrPic[i - 1].getId()).getSourcePath();
				Log.d("123", "upLoadImage: "+imagePath);
				ContentBody ff = new FileBody(new File(DeUtils.getCacheUrl(imagePath)));
				imageType=imageType+ uploadPicName[i - 1]+",";
				entity.addPart("uploadbatchmerchant_image", ff);
			}
		}

		//字符串
		try {
			String regid = (String) SPUtils.get(this, "custid", "");
			//去掉最后一个','
			imageType = imageType.substring(0,imageType.length()-1);
			Log.i("123", "look:"+imageType);
			entity.addPart("imagetype",new StringBody(imageType));
			entity.addPart("step", new StringBody("4"));
			entity.addPart("regid", new StringBody(regid));
			entity.addPart("opertype", new StringBody("update"));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		post.setEntity(entity);

		try {
			// The dialog is cancelled on every outcome; a null entity or an IOException also posts
			// the failure toast.
			HttpEntity resEntity = client.execute(post).getEntity();
			if (resEntity != null) {
				handler.sendEmptyMessage(1);
				String result = EntityUtils.toString(resEntity, "UTF-8");

				Log.d(TAG, "upLoadImage: " + result);
				analyze(result);
			} else {
				handler.sendEmptyMessage(1);
				sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
			}

		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
		} finally {
			// Releases the client's connections whether the request succeeded or threw.
			client.getConnectionManager().shutdown();
		}

	}

	/**
	 * Toasts the server message through the handler, because this runs on the upload thread; only
	 * rtState 0 opens the commit screen with the bean.
	 */
	private void analyze(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			int rtState = jsonObject.optInt("rtState");
			Tools.judgeRtState(rtState, this, this);
			String rtMsrg = jsonObject.optString("rtMsrg");
			sendMyInfoMessage(2, rtMsrg);
			if (rtState == 0) {
				jsonObject.optString("rtData");
				//跳转.
				Intent intent = new Intent(this,RejectMposRegistCommitActivity.class);
				intent.putExtra("erroritem",rejectMposMertInfoBean);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets worker-thread code ask the UI thread to act, with a what code and a String payload.
	 */
	public void sendMyInfoMessage(int what, String string) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = string;
		handler.sendMessage(message);
	}

	/**
	 * Created on the UI thread as an activity field, so its messages are handled there. Any other
	 * what value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String string = (String) msg.obj;
				customProgressDialog.show();
			} else  if (msg.what == 1){
				customProgressDialog.cancel();
			}else if (msg.what ==2){
				String toast = (String)msg.obj;
				ToastUtils.showToast(RejectTraPersonInfoActivity.this,toast,Toast.LENGTH_SHORT);
			}

		};
	};

	private String regtype;

	/**
	 * Calls finish after super.onBackPressed, which already finishes the activity by default.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Previews open the full image, and add buttons start the camera with their slot's request
	 * code. Add button 5 first opens VerificationDescActivity with the auth code, under the same
	 * request code.
	 */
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
		case R.id.api_imageview8:
		case R.id.api_imageview9:
		case R.id.api_imageview10:
		case R.id.api_imageview11:
		case R.id.api_imageview12:
			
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
		case R.id.api_add5:
			Intent intent1 = new Intent(RejectTraPersonInfoActivity.this,VerificationDescActivity.class);
			intent1.putExtra("authcode",authCode);
			startActivityForResult(intent1,TAKE_PICTURE5);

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
		
		default:
			
			break;
		}
	}

	/**
	 * Any new photo means an upload, which runs off the UI thread because it uses a blocking HTTP
	 * client; with no new photos the bean goes straight to the commit screen.
	 */
	private void judgeImage() {
			//判断是否修改
		if (Imagemap.size()!=0) {
			//上传 有修改
			new Thread(new Runnable() {
				@Override
				public void run() {
					upLoadImage();
				}
			}).start();
		} else {
			//跳转
			Intent intent = new Intent(this,RejectMposRegistCommitActivity.class);
			intent.putExtra("erroritem",rejectMposMertInfoBean);
			startActivity(intent);
		}

	}

	/**
	 * id is a preview's view id. Only photos taken on this screen are in Imagemap, so tapping a
	 * preview that shows only a restored server image gets the "take a photo" toast instead.
	 */
	public void showBigPic(int id) {

		IntentConstants.ImageItem imageItem = Imagemap.get(id);
		if (imageItem==null){
			ToastUtils.showToast(this,"请点击加号拍摄图片",Toast.LENGTH_SHORT);
		}else{
			Intent intent = new Intent(RejectTraPersonInfoActivity.this,ShowBingPicActivity.class);
			intent.putExtra("path",Imagemap.get(id).getSourcePath());
			startActivity(intent);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before takePhoto runs so that the camera opens only once; 4 is
		// TAKE_PICTURE5's value, the hand-held ID slot.
		if (isTakePhoto == true){
			isTakePhoto = false;
			takePhoto(4);
		}
	}
}
