/*
 * Collects up to seven merchant registration photos, shows photos already saved on the server, and
 * uploads newly captured ones in one multipart POST. onCreate binds the views, reads the
 * registration type, resets the image-load counter, reads the isUpdate preference and requests the
 * saved info, whose image URLs getBeforeImage loads while counting completions against total. Each
 * camera capture is tied to a slot in arrPic by its request code, and its file path is stored in
 * map under that slot's view id. judgeImage checks map and starts upLoadImage on a background
 * thread, which talks back to the UI through the Handler using what codes 0 (show dialog), 1 (hide
 * dialog) and 2 (toast). The session id, regid and step are read from and written to SPUtils
 * preferences.
 */
package com.veltavex.shanghutong.activity.lakala;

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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.ShowBingPicActivity;
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.bean.IntentConstants;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MposPersonalInfoActivity extends BaseActivity implements View.OnClickListener{
	private Button next,btn_before;
	private CustomProgressDialog customProgressDialog;
	private MLImageView pic1, pic2, pic3, pic4, pic5, pic6, pic7;
	private ImageLoader imageLoader;
	private int haveLicense;
	private ImageView back,add_pic1, add_pic2, add_pic3, add_pic4, add_pic5, add_pic6, add_pic7;
	private TextView tv_cancen_register;//取消注册
	/**
	 * Request codes 0 through 6 double as slot indices into arrPic, arrName and uploadPicName, and
	 * onActivityResult relies on that match.
	 */
	private static final int TAKE_PICTURE1 = 0x000000;
	private static final int TAKE_PICTURE2 = 0x000001;
	private static final int TAKE_PICTURE3 = 0x000002;
	private static final int TAKE_PICTURE4 = 0x000003;
	private static final int TAKE_PICTURE5 = 0x000004;
	private static final int TAKE_PICTURE6 = 0x000005;
	private static final int TAKE_PICTURE7 = 0x000006;
	/**
	 * Path of the latest camera output file, also saved under the "imagepath" preference, which
	 * onActivityResult reads back instead of this field.
	 */
	private String path = "";
	/**
	 * Maps an image view id (arrPic[i].getId()) to the photo captured for that slot in this
	 * session. Images loaded from the server are never added, so its size and keys alone decide
	 * what judgeImage requires and what upLoadImage sends.
	 */
	private Map<Integer, IntentConstants.ImageItem> map;
	/**
	 * Both counters are static, so they are shared by every instance of this activity. flag is
	 * reset in onCreate, while total is set back to 7 only when a license URL ends in "g";
	 * starting from 7, a response with neither license nor store photo leaves total at 5.
	 */
	private static int flag = 0;	//记录已加载完毕的图片数
	private static int total = 7;	//记录图片总数
	/**
	 * Set only when the camera returns result code 2.
	 */
	private static boolean isTakePhoto = false;
	private ProgressDialog pd;
	private ImageView[] arrPic;
	/**
	 * Slot labels in arrPic order, used in toasts that name missing photos; uploadPicName holds
	 * the parallel names joined into the "imagetype" field.
	 */
	private String[] arrName = {"身份证正面","身份证反面","结算卡正面","手持身份证","手持结算卡正面","店面照","营业执照"};//用来显示当前显示是哪张照片
	private String[] uploadPicName = {"cardfront","cardback","settlefront","handcard","creditfront","storephoto","license"};
	private String regtype;
	/**
	 * Loaded from the "isUpdate" preference in onCreate and set to 1 there by analyze after a
	 * successful upload; a value of 1 makes judgeImage skip the required-photo check.
	 */
	private int isUpdate = 0;	//判断是否是第一次注册
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		// init must run before getInfoBefore, which shows customProgressDialog and loads images
		// into arrPic; flag is zeroed before the request so only this screen's loads are counted.
		init();
		receiveData();
		flag = 0;
		isUpdate = (Integer) SPUtils.get(this,"isUpdate",0);
		getInfoBefore();
		setListener();

	}

	/**
	 *  获取从前一个页面传来的数据
	 */
	private void receiveData() {
		// regtype is passed back to MposMertInfoActivity when the user goes to the previous step.
		regtype = intent.getStringExtra("regtype");
	}


	private String authCode;
	/**
	 * Requests an auth code and stores it in authCode through analyzeAuthCodeJson. The sign is the
	 * MD5 of the same fields as the params, e.g. regid 12 gives MD5("opertype=add&regid=12");
	 * regid falls back to -1 when the preference is absent.
	 */
	private void getHZAuthCode() {
		String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
		Map<String, String> map = new HashMap<>();
		map.put("Cookie", "JSESSIONID=" + jsessionid);
		MyStringRequest request = new MyStringRequest(Request.Method.POST,
				map,
				"https://app.merchant-portal.example/core/funcs/moma/newmerchant/act/newmerchantact/getchineseauthcode.act;?ver=" + versionCode, new Response.Listener<String>() {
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
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				int regid = (Integer) SPUtils.get(MposPersonalInfoActivity.this, "regid", -1);
				params.put("regid",  "" + regid );
				params.put("opertype", "add");
				params.put("sign", Tools.getMD5("opertype=add&regid=" + regid));
				return params;
			}
		};
		mRequestQueue.add(request);
	}

	/**
	 * Only rtData is kept; a parse failure leaves authCode unchanged.
	 */
	private void analyzeAuthCodeJson(String s) {
		try {
			JSONObject jsonObject = new JSONObject(s);
			String rtMsrg = jsonObject.optString("rtMsrg");
			authCode = jsonObject.optString("rtData");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 用来获取保存好的信息,并显示
	 */
	private void getInfoBefore(){
		// The loader is initialised here, before analyzeBeforeInfoJson can call getBeforeImage.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The dialog closes on a network error, when cardFront is empty, or when flag reaches
		// total.
		customProgressDialog.setMessage("正在加载请稍候...");
	    customProgressDialog.show();
		String jsessionid = (String) SPUtils.get(this,"jsessionid","");
		Map<String,String> map = new HashMap<>();
		map.put("Cookie", "JSESSIONID=" + jsessionid);
		MyStringRequest request = new MyStringRequest(Request.Method.POST,
				map,
				"https://app.merchant-portal.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;?ver=" + versionCode, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "getInfoBefore: " + response);
				analyzeBeforeInfoJson(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				customProgressDialog.cancel();
				ToastUtils.showToast(MposPersonalInfoActivity.this,"加载失败，请检查网络设置，或稍后再试",0);
				if (!TextUtils.isEmpty(volleyError.getMessage())){
					Log.e(TAG,volleyError.getMessage());
				}
			}
		}){

			@Override
			protected Map<String,String> getParams() throws AuthFailureError {
				Map<String,String> map = new HashMap<>();
				// The sign string repeats the params in order, e.g. regid 12 signs
				// "opertype=add&regid=12&step=4"; regid falls back to 0 here.
				int regid = (Integer) SPUtils.get(MposPersonalInfoActivity.this,"regid",0);
				map.put("opertype", "add");
				map.put("regid", regid + "");
				map.put("step","4");
				map.put("sign", Tools.getMD5("opertype=add&regid=" + regid + "&step=4"));
				return map;
			}
		};
		mRequestQueue.add(request);
	}


	/**
	 * 解析认证信息和个人信息
	 */
	private void analyzeBeforeInfoJson(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");
			String rtMsrg = jsonObject.optString("rtMsrg");
			Tools.judgeRtState(rtState,this,this);
			if (rtState == 0){
				if (!TextUtils.isEmpty(rtMsrg)){
					ToastUtils.showToast(this,rtMsrg,0);
				}
				JSONObject rtData = jsonObject.getJSONObject("rtData");
				JSONObject ctrlParam = rtData.optJSONObject("ctrlParam");

				String cardFront = rtData.optString("cardFront");
				// An empty cardFront is treated as no saved photos, so the dialog is closed and no
				// images are requested.
				if ("".equals(cardFront)){
					customProgressDialog.cancel();
				}else {
					String cardBack = rtData.optString("cardBack");
					String settleFront = rtData.optString("settleFront");
					String handCard = rtData.optString("handCard");
					String creditFront = rtData.optString("creditFront");

					String storePhoto = rtData.optString("storePhoto");
					String license = rtData.optString("license");

					authCode = rtData.optString("authCode");

					// License and store photo are optional and are loaded only when their URL ends
					// in "g" (such as ".jpg" or ".png"); otherwise total drops by one so the
					// dialog waits for one fewer completion.
					if (license.endsWith("g")) {
						total = 7;
						getBeforeImage(6,license);
					}else {
						total = total - 1;
					}
					if (storePhoto.endsWith("g")) {
						getBeforeImage(5,storePhoto);
					}else {
						total = total - 1;
					}
					// The five required slots are always requested, whatever their URL holds.
					getBeforeImage(0,cardFront);
					getBeforeImage(1,cardBack);
					getBeforeImage(2,settleFront);
					getBeforeImage(3,handCard);
					getBeforeImage(4,creditFront);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 用来加载返显的图片,并显示到页面上,以及记录图片加载的个数
	 */
	private void getBeforeImage(final int i, String url) {
		// Only onLoadingComplete advances flag; a failed or cancelled load does not count, so the
		// dialog stays open until every expected image has finished.
		imageLoader.displayImage(url,arrPic[i], new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String s, View view) {
				return;
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				return;
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				flag++;
				// Equality means the dialog is dismissed exactly on the load that brings the count
				// to total.
				if (flag == total) {
					customProgressDialog.dismiss();
				}
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
				return;
			}
		});
	}

	/**
	 * 设置相关点击事件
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
		pic1.setOnClickListener(this);
		pic2.setOnClickListener(this);
		pic3.setOnClickListener(this);
		pic4.setOnClickListener(this);
		pic5.setOnClickListener(this);
		pic6.setOnClickListener(this);
		pic7.setOnClickListener(this);
		next.setOnClickListener(this);
		back.setOnClickListener(this);

	}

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

		pic1 = (MLImageView) findViewById(R.id.api_imageview1);
		pic2 = (MLImageView) findViewById(R.id.api_imageview2);
		pic3 = (MLImageView) findViewById(R.id.api_imageview3);
		pic4 = (MLImageView) findViewById(R.id.api_imageview4);
		pic5 = (MLImageView) findViewById(R.id.api_imageview5);
		pic6 = (MLImageView) findViewById(R.id.api_imageview6);
		pic7 = (MLImageView) findViewById(R.id.api_imageview7);

		// The order of this array defines the slot index used by the request codes, arrName and
		// uploadPicName.
		arrPic = new ImageView[]{pic1,pic2,pic3,pic4,pic5,pic6,pic7};

	}

	@Override
	public void onClick(View v) {
		// Plus buttons start the camera with their slot's request code, and image views open a
		// full-size preview.
		switch (v.getId()) {
			case R.id.cancel_register://取消注册
				showCancelDialog(this, mRequestQueue);
				break;
			case R.id.api_back://返回按钮
				finish();
				break;
			case R.id.api_imageview1://显示大图
			case R.id.api_imageview2:
			case R.id.api_imageview3:
			case R.id.api_imageview4:
			case R.id.api_imageview5:
			case R.id.api_imageview6:
			case R.id.api_imageview7:
				showBigPic(v.getId());
				break;
			case R.id.api_add1://拍照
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
				takePhoto(TAKE_PICTURE5);
				break;
			case R.id.api_add6:
				takePhoto(TAKE_PICTURE6);
				break;
			case R.id.api_add7:
				takePhoto(TAKE_PICTURE7);
				break;
			case R.id.api_btn_before:
				// Going to the previous step passes regtype along and closes this screen.
				Intent intent5 = new Intent(this, MposMertInfoActivity.class);
				intent5.putExtra("regtype",regtype);
				startActivity(intent5);
				finish();
				break;
			case R.id.api_btn_next1://判断图片
				judgeImage();
				break;
			default:
				break;

		}
	}

	/**
	 * 显示取消注册商户提示框
	 *
	 * @param context	上下文
	 * @param post		queue
	 */
	public void showCancelDialog(final Context context, final RequestQueue post) {
		// Only the positive button acts; the negative button just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您是否想删除当前未注册完成的商户信息？");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						cancel(context, post);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		builder.show();

	}

	/**
	 * 取消注册
	 */
	private void cancel(Context context, final RequestQueue post) {
		// The delete request sends only regid, with no sign field.
		customProgressDialog.setMessage("正在删除当前未注册完成的商户信息，请稍候...");
		customProgressDialog.show();
		String jsessionid = (String) SPUtils.get(context.getApplicationContext(), "jsessionid", "");
		Map<String, String> map = new HashMap<>();
		map.put("Cookie", "JSESSIONID=" + jsessionid);
		MyStringRequest request = new MyStringRequest(Request.Method.POST,
				map, "https://app.merchant-portal.example/core/funcs/moma/newmerchant/act/newmerchantact/deletemerchant.act;?ver=" + versionCode, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				customProgressDialog.cancel();
				analyseRevoke(s);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				customProgressDialog.cancel();
				ToastUtils.showToast(MposPersonalInfoActivity.this,"删除信息失败，请检查网络设置",0);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				int regid = (Integer) SPUtils.get(MposPersonalInfoActivity.this, "regid", 0);
				params.put("regid",  regid + "");
				return params;
			}
		};
		post.add(request);
	}

	/**
	 * The message is shown and UserActivity is opened whatever rtState is; only a parse failure
	 * skips them.
	 */
	private void analyseRevoke(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			int rtState = jsonObject.optInt("rtState");
			String rtMsrg = jsonObject.optString("rtMsrg");
			ToastUtils.showToast(this,rtMsrg,0);
			Tools.judgeRtState(rtState,this,this);
			Intent intent = new Intent(this, UserActivity.class);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断照片是否已全部拍好并上传至服务器
	 */
	private void judgeImage() {

		// On a repeat visit, with no new photos the user goes straight to the commit screen, and
		// otherwise only the newly taken photos are uploaded.
		if (isUpdate == 1){
			if (map.size() == 0){
				Intent intent = new Intent(this, MposRegistCommitActivity.class);
				startActivity(intent);
			}else{
				customProgressDialog.setMessage("正在上传,请稍后...");
				// Message 0 is handled on the main thread and shows the dialog before the worker
				// thread starts.
				handler.sendEmptyMessage(0);
				new Thread(new Runnable() {
					@Override
					public void run() {
						upLoadImage();
					}
				}).start();
			}
		}else {
			String temp = "";
			// On a first registration slots 0 to 4 are required, while store photo and license
			// (slots 5 and 6) are optional. If slots 1 and 3 are missing, their two labels are
			// each appended with a separator, and the last separator is cut before the toast.
			for (int i = 0;i < 5;i++){
				if (!map.containsKey(arrPic[i].getId())){
					temp = temp + arrName[i] + "、";
				}
			}
			if (temp.equals("")){
				handler.sendEmptyMessage(0);//弹出进度条
				new Thread(new Runnable() {
					@Override
					public void run() {
						upLoadImage();
					}
				}).start();
			}
			else {
				temp = temp.substring(0,temp.length() - 1);
				ToastUtils.showToast(this,"请拍摄" + temp + "照片后再上传",0);
			}

		}


	}

	/**
	 * 用来拍照的方法
	 */
	public void takePhoto(int takePictureNum) {
		// Each capture gets a new timestamped file in the "myimage" folder on external storage;
		// mkdirs creates the folder on first use, and a file with the same name is deleted.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//创建存放图片的路径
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
		// The path is kept in preferences because onActivityResult reads it from there rather than
		// from the field.
		SPUtils.put(getApplicationContext(),"imagepath",path.toString());
		// 跳转照相页面
		Uri cameraUri = Uri.fromFile(vFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, takePictureNum);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			//竖屏
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("123", "jindaojieguoye");
		// -1 is Activity.RESULT_OK.
		if (resultCode == -1) {
			Log.d("11111111111111     ", path);
			path = (String) SPUtils.get(getApplicationContext(),"imagepath","");
			if (!TextUtils.isEmpty(path)){
				IntentConstants.ImageItem item = new IntentConstants.ImageItem();
				item.sourcePath = path;
				// The request code is the slot index; parsing its decimal string yields the same
				// int.
				int viewID = Integer.parseInt(requestCode+"", 10);
				// thumbnailPath is never set on the new item, so the display depends on
				// sourcePath.
				ImageDisplayer.getInstance(this).displayBmp(arrPic[viewID], item.thumbnailPath, item.sourcePath);
				// Taking a new photo for a slot replaces the earlier entry for that view id.
				map.put(arrPic[viewID].getId(), item);
			}else{
				// arrName[requestCode] requires the request code to be a slot index from 0 to 6.
				ToastUtils.showToast(this,"请重新拍摄" + arrName[requestCode] + "照片",0);
			}
		}else if(resultCode==2){
			isTakePhoto = true;
		}
	}

	/**
	 * 开启线程上传图片
	 */
	private void upLoadImage() {
		// Runs on a worker thread, so dialog and toast changes go through handler messages.
		customProgressDialog.setMessage("正在上传图片，请稍后...");
		handler.sendEmptyMessage(0);
		String flag = "";
		//获取session
		String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
		//定义httpclient对象
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		//设置请求路径
		String requstURL2 = "https://app.merchant-portal.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;?ver=" + versionCode;
		HttpPost post = new HttpPost(requstURL2);
		//设置头部信息
		post.setHeader("multipart", "form-data");
		post.setHeader("Cookie", "JSESSIONID=" + jsessionid);
		//封装成中请求实体
		MultipartEntity mpEntity = new MultipartEntity();
		//循环上传所有照片
		for (int i = 1; i <= 7; i++) {
			//获取指定照片的ImageItem
			IntentConstants.ImageItem item = map.get(arrPic[i - 1].getId());
			if (item != null) {
				String imgPath = map.get(arrPic[i - 1].getId()).getSourcePath();
				// The uploaded file is the one DeUtils.getCacheUrl returns for the source path,
				// not the source path itself.
				ContentBody contentBody2 = new FileBody(new File(DeUtils.getCacheUrl(imgPath)));
				flag = flag + uploadPicName[i - 1] + ",";
				mpEntity.addPart("uploadbatchmerchant_image", contentBody2);

			}
		}
		//添加具体请求参数
		try {
			int regid = (Integer) SPUtils.get(this, "regid", -1);
			// Drops the trailing comma; judgeImage only calls this method when map has at least
			// one entry, so flag is not empty here.
			flag = flag.substring(0,flag.length() - 1);
			Log.d("123", "upLoadImage: " + flag);
			mpEntity.addPart("imagetype", new StringBody(flag));
			mpEntity.addPart("step", new StringBody("4"));
			mpEntity.addPart("regid", new StringBody(regid + ""));
			mpEntity.addPart("opertype", new StringBody("add"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//设置post请求参数
		post.setEntity(mpEntity);
		try {
			// A blocking network call, which is why this method runs off the main thread.
			HttpResponse response = httpClient.execute(post);
			//从响应对象中获得一个 HttpEntity
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				handler.sendEmptyMessage(1);
				//将resEntity转换为String格式，获得返回结果
				String result = EntityUtils.toString(resEntity, HTTP.UTF_8);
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
			// Releases the client's connections on success and on failure alike.
			httpClient.getConnectionManager().shutdown();
		}

	}

	/**
	 * 解析上传结果
	 */
	private void analyze(String result) {
		// Runs on the worker thread, so the server message is shown through handler message 2. On
		// rtState 0 the max step is set to 4, the stored step is raised to at least 3, isUpdate is
		// set to 1 and the commit screen opens.
		try {
			JSONObject jsonObject = new JSONObject(result);
			int rtState = jsonObject.optInt("rtState");
			Tools.judgeRtState(rtState,this,this);
			String rtMsrg = jsonObject.optString("rtMsrg");
			sendMyInfoMessage(2, rtMsrg);
			if (rtState == 0) {
				Tools.setMaxStep(this,4);
				int step = (Integer) SPUtils.get(this,"step",0);
				// A stored step of 1 becomes 3, while a stored step of 5 stays 5.
				if (step < 3){
					SPUtils.put(this,"step",3);
				}
				String rtData = jsonObject.optString("rtData");
				SPUtils.put(this,"isUpdate",1);
				Intent intent = new Intent(this, MposRegistCommitActivity.class);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 用来给handler传递信息的方法
	 *
	 * @param what what值
	 * @param info 信息
	 */
	public void sendMyInfoMessage(int what, String info) {
		// obtainMessage takes a message from the shared pool instead of allocating a new one.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so handleMessage may touch views.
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
				ToastUtils.showToast(MposPersonalInfoActivity.this,info,0);
			}
		}
	};


	/**
	 * 点击查看大图
	 */
	public void showBigPic(int id) {
		// Previews are possible only for photos taken in this session, because map holds nothing
		// else.
		if (map.get(id) == null){
			ToastUtils.showToast(this,"请点击加号拍摄图片" ,0);
		}else{
			Intent intent = new Intent(this, ShowBingPicActivity.class);
			intent.putExtra("path", map.get(id).getSourcePath());
			startActivity(intent);
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
    /**
     * onReceive has an empty body, so any broadcast delivered here has no effect.
     */
    public class MyBroadCastRecriver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
}
