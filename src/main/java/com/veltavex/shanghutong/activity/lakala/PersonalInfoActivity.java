/*
 * Collects the merchant's identity, settlement-card and store photos and uploads them with the
 * registration id in one multipart POST. Each camera icon starts the camera with a request code
 * that is an index into thumbnailViews. onActivityResult stores the result in photoMap under that
 * thumbnail's view id, and the completeness check and the upload both read photoMap in the same
 * index order. If an earlier submission exists, restoreLastSubmit downloads the stored images into
 * the thumbnails and photoMap; otherwise an auth code is requested. The upload thread posts
 * progress and toasts to handler as what codes 0, 1 and 2.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veltavex.shanghutong.activity.ShowBingPicActivity;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.IntentConstants;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.myview.MLImageView;
import com.veltavex.shanghutong.utils.DeUtils;
import com.veltavex.shanghutong.utils.ImageDisplayer;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;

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

public class PersonalInfoActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * 提交按钮
	 */
	private Button submitButton;

	/**
	 * 自定义ProgressDialog
	 */
	CustomProgressDialog progressDialog;

	/**
	 * 拍照时记录照片的路径
	 */
	private String photoPath = "";

	/**
	 * 用来存放每一张照片信息，键为缩略图控件的id
	 */
	private Map<Integer, IntentConstants.ImageItem> photoMap;

	/**
	 * 点击完每一张照片的拍照按钮，会在对应的这里面显示缩略图；点击网络获取的图片也在这里显示
	 */
	private MLImageView cardFrontThumb, cardBackThumb, settleFrontThumb,
			settleBackThumb, handCardThumb, addressThumb, storePhotoThumb,
			licenseThumb;

	/**
	 * 用来存放所有缩略图ImageView的数组
	 */
	private ImageView[] thumbnailViews;

	/**
	 * 点击每一张照片对应的摄像机图标，会启动摄像机拍照；鉴权码图标会先打开说明页面
	 */
	private ImageView cardFrontView, cardBackView, settleFrontView,
			settleBackView, authCodeView, addressView, storePhotoView,
			licenseView;

	/**
	 * 图片管理中心
	 */
	private ImageLoader imageLoader;
	/**
	 * Set by parseAuthCode or from the restored info reply, and passed to VerificationDescActivity
	 * when the auth-code icon is clicked. It stays null until one of those replies arrives.
	 */
	private String authCode;

	private ImageView backButton;

	/**
	 * Created while the activity is built on the main thread, so it handles messages there: what 0
	 * shows the progress dialog, 1 dismisses it, and 2 shows msg.obj as a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.show();
				break;
			case 1:
				progressDialog.dismiss();
				break;
			case 2:
				ToastUtils.showToast(PersonalInfoActivity.this,
						(String) msg.obj,Toast.LENGTH_LONG);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 解析服务器返回的鉴权码
	 */
	private void parseAuthCode(String response) {
		// optString turns a missing rtData into an empty authCode instead of throwing; only
		// malformed JSON reaches the catch, and then authCode keeps its old value.
		try {
			JSONObject jsonObject = new JSONObject(response);
			// 总的提示消息
			String rtMsg = jsonObject.optString("rtMsrg");
			authCode = jsonObject.optString("rtData");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * position is a thumbnail index from 0 to 7. This needs imageLoader, which is initialised only
	 * in restoreLastSubmit; that is fine because this method is reached only from that request's
	 * reply.
	 */
	private void showImage(int position, String url) {
		imageLoader.displayImage(url, thumbnailViews[position],
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// A completed load without a bitmap adds nothing to photoMap, so that slot
						// still counts as not taken.
						if (loadedImage == null) {
							return;
						}
						// Stores the disk-cache file of the downloaded image as the source path,
						// keyed by the thumbnail's id, so a restored image is uploaded again just
						// like a newly taken photo.
						IntentConstants.ImageItem imageItem = new IntentConstants.ImageItem();
						// 下载下来的 图片路径
						imageItem.sourcePath = ImageLoader.getInstance()
								.getDiscCache().get(imageUri).getPath();
						photoMap.put(view.getId(), imageItem);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	static int requiredPhotoCount = 6;

	/**
	 * 负责把服务器端已经存在的图片显示到每个view上
	 * 
	 * @param response
	 *            服务器响应字符串
	 */
	private void handleInfoResponse(String response) {
		String cardFront;
		String cardBack;
		String handCard;
		String settleFront;
		String settleBack;
		String cardStore;
		String license;
		String creditFront;
		try {
			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");
			String rtMsg = jsonObject.optString("rtMsrg");

			// 验证是否会话过期
			Tools.judgeRtState(rtState, this, this);

			// Only rtState 0 restores images; any other state leaves every thumbnail empty and
			// photoMap unchanged.
			if (rtState == 0) {
				if (!TextUtils.isEmpty(rtMsg)) {
					ToastUtils.showToast(this, rtMsg,Toast.LENGTH_SHORT);
				}

				// getJSONObject throws when rtData is missing, so that reply goes to the catch and
				// nothing is restored.
				JSONObject rtData = jsonObject.getJSONObject("rtData");
				cardFront = rtData.optString("cardFront");
				cardBack = rtData.optString("cardBack");
				handCard = rtData.optString("handCard");
				cardStore = rtData.optString("cardStore");
				settleFront = rtData.optString("settleFront");
				settleBack = rtData.optString("settleBack");
				license = rtData.optString("license");
				creditFront = rtData.optString("creditFront");
				authCode = rtData.optString("authCode");
				// A URL counts as present when it ends in "g", as a path ending ".jpg" or ".png"
				// does; an empty string fails this test. The license goes to slot 7 and the store
				// photo to slot 6, each only when present.
				if (license.endsWith("g") && cardStore.endsWith("g")) {
					requiredPhotoCount = 8;
					showImage(7, license);
					showImage(6, cardStore);
				} else if (!license.endsWith("g") && cardStore.endsWith("g")) {
					requiredPhotoCount = 7;
					showImage(6, cardStore);
				} else if (license.endsWith("g") && !cardStore.endsWith("g")) {
					requiredPhotoCount = 7;
					showImage(7, license);
				}

				// The other six slots are requested whatever their URL holds. Slot 5 takes
				// creditFront, which matches photoTypes[5].
				showImage(0, cardFront);
				showImage(1, cardBack);
				showImage(2, settleFront);
				showImage(3, settleBack);
				showImage(4, handCard);
				showImage(5, creditFront);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 单击提交按钮后提交之后从服务器上拿到的数据，判断是否提交成功
	 */
	private void handleCommitResponse(String response) {
		try {
			JSONObject jsonO = new JSONObject(response);
			int rtState = jsonO.optInt("rtState");

			// 验证会话是否断开
			Tools.judgeRtState(rtState, this, this);
			// The server message is shown for every state. It goes through the handler because
			// this method runs on the upload worker thread.
			sendHandlerMessage(2, jsonO.optString("rtMsrg"));
			if (rtState == 0) {// 提交资料成功
				if (((Integer) SPUtils.get(this, "step", 0)) < 3) {// 如果用户当前已完成的步骤小于3的时候，将其置为3
					SPUtils.put(this, "step", 3);
				}
				String rtData = jsonO.optString("rtData");

				// This activity stays on the back stack beneath the commit page, since finish is
				// not called.
				Intent intent = new Intent(PersonalInfoActivity.this,
						MposRegistCommitActivity.class);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called only when no earlier submission exists. A network error only shows a toast and leaves
	 * authCode null.
	 */
	private void requestAuthCode() {
		String session = (String) SPUtils.get(this, "jsessionid", "");
		String url = "https://portal.acquirer.example/core/funcs/moma/newmerchant/act/newmerchantact/getchineseauthcode.act;jsessionid="
				+ session;

		AuthCodeRequest request = new AuthCodeRequest(
				PersonalInfoActivity.this,
				Request.Method.POST, url,
				// 请求成功时的动作
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						parseAuthCode(s);
					}
				},
				// 请求失败时的处理动作
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(PersonalInfoActivity.this,
								getString(R.string.VOLLEY_ERROR_MESSAGE), Toast.LENGTH_SHORT)
								.show();
					}
				});
		mRequestQueue.add(request);
	}

	/**
	 * 向服务器请求商户提交的信息
	 */
	private void restoreLastSubmit() {
		// Initialised here before the info request is queued, because its reply calls showImage.
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(PersonalInfoActivity.this);
		imageLoader.init(config);

		// The dialog stays up until one of the two listeners dismisses it.
		progressDialog.setMessage("正在恢复上一次提交的数据...");
		progressDialog.show();
		String session = (String) SPUtils.get(this, "jsessionid", "");

		MerchantInfoRequest request = new MerchantInfoRequest(PersonalInfoActivity.this,
				Request.Method.POST,
				"https://portal.acquirer.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;jsessionid="
						+ session,
				// 请求成功时的动作
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						progressDialog.dismiss();
						handleInfoResponse(s);
					}
				},
				// 请求失败时的处理动作
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast.makeText(PersonalInfoActivity.this,
								getString(R.string.VOLLEY_ERROR_MESSAGE), Toast.LENGTH_SHORT)
								.show();
					}
				});
		mRequestQueue.add(request);
	}

	/**
	 * Must run after initViews, which assigns every view used here; all of these clicks go to
	 * onClick.
	 */
	private void setClickListeners() {
		cardFrontView.setOnClickListener(this);
		cardBackView.setOnClickListener(this);
		settleFrontView.setOnClickListener(this);
		settleBackView.setOnClickListener(this);
		authCodeView.setOnClickListener(this);
		addressView.setOnClickListener(this);
		storePhotoView.setOnClickListener(this);
		licenseView.setOnClickListener(this);
		cardFrontThumb.setOnClickListener(this);
		cardBackThumb.setOnClickListener(this);
		settleFrontThumb.setOnClickListener(this);
		settleBackThumb.setOnClickListener(this);
		handCardThumb.setOnClickListener(this);
		addressThumb.setOnClickListener(this);
		storePhotoThumb.setOnClickListener(this);
		licenseThumb.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	private void initViews() {
		// photoMap and the dialog are created first, because the network callbacks started later
		// in onCreate use them.
		progressDialog = CustomProgressDialog
				.createProgressDialog(PersonalInfoActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);
		photoMap = new HashMap<Integer, IntentConstants.ImageItem>();

		submitButton = (Button) findViewById(R.id.submit_btn);

		backButton = (ImageView) findViewById(R.id.personal_info_back);
		cardFrontView = (ImageView) findViewById(R.id.cardfront_iv);
		cardBackView = (ImageView) findViewById(R.id.cardback_iv);
		settleFrontView = (ImageView) findViewById(R.id.settlecardfront_iv);
		settleBackView = (ImageView) findViewById(R.id.settlecardback_iv);
		authCodeView = (ImageView) findViewById(R.id.auth_code_iv);
		addressView = (ImageView) findViewById(R.id.mach_address_iv);
		storePhotoView = (ImageView) findViewById(R.id.store_photo_iv);
		licenseView = (ImageView) findViewById(R.id.company_license_iv);
		cardFrontThumb = (MLImageView) findViewById(R.id.cardfront_thumbnail);
		cardBackThumb = (MLImageView) findViewById(R.id.cardback_thumbnail);
		settleFrontThumb = (MLImageView) findViewById(R.id.settle_card_front_thumbnail);
		settleBackThumb = (MLImageView) findViewById(R.id.settle_card_back_thumbnail);
		handCardThumb = (MLImageView) findViewById(R.id.auth_code_thumbnail);
		addressThumb = (MLImageView) findViewById(R.id.mach_address_thumbnail);
		storePhotoThumb = (MLImageView) findViewById(R.id.store_photo_thumbnail);
		licenseThumb = (MLImageView) findViewById(R.id.company_license_thumbnail);

		/**
		 * 索引0-7对应 身份证正面，身份证反面，结算卡正面，结算卡反面，手持身份证，装机地址、个人门店照、营业执照
		 */
		thumbnailViews = new ImageView[] { cardFrontThumb, cardBackThumb,
				settleFrontThumb, settleBackThumb, handCardThumb,
				addressThumb, storePhotoThumb, licenseThumb };
	}

	/**
	 * Indexed like thumbnailViews, and used to name the missing photos in the submit check and in
	 * the retake toast.
	 */
	private String[] photoLabels = new String[] { "身份证正面", "身份证反面", "结算卡正面",
			"结算卡反面反面", "手持身份证", "装机地址", "个人门店照", "营业执照" };
	/**
	 * Upload type names, also indexed like thumbnailViews. uploadImages joins the names of the
	 * slots it sends, in index order, into the imagetype part.
	 */
	private String[] photoTypes = new String[] { "cardfront", "cardback",
			"settlefront", "settleback", "handcard", "creditfront",
			"cardstore", "license" };
	/**
	 * Set in onCreate when an earlier submission exists. It switches submitPhotos from the
	 * six-photo check to uploading whatever photoMap holds.
	 */
	private boolean restoreMode = false;
	static int uploadStep = 0;

	/**
	 * Set by onActivityResult when the auth-code page returns result code 2, and read and cleared
	 * by onResume, which then opens the camera for slot 4. Android delivers onActivityResult
	 * before onResume, so the flag is already set when onResume checks it.
	 */
	private static boolean verificationDone = false;

	private void submitPhotos() {
		if (restoreMode) {// 恢复模式
			// An empty photoMap has nothing to send, so the user goes straight to the commit page.
			if(photoMap.size()!=0){
				progressDialog.setMessage("正在上传,请稍后...");
				handler.sendEmptyMessage(0);
				// The upload runs off the main thread because uploadImages makes a blocking HTTP
				// call.
				new Thread(new Runnable() {
					@Override
					public void run() {
						uploadImages();
					}
				}).start();

			}
			else{
				Intent intent = new Intent(PersonalInfoActivity.this,
						MposRegistCommitActivity.class);
				startActivity(intent);
			}

		} else {// 判断是否已经拍摄好照片
			String notTaken = "";
			// Slots 6 and 7, the store photo and the license, are optional in this check.
			for (int i = 0; i < 6; i++) {// 只检查前6张照片
				if (!photoMap.containsKey(thumbnailViews[i].getId())) {
					notTaken += photoLabels[i] + "、";
				}
			}
			if (notTaken.equals("")) {// 如果照片已经全部拍完
				handler.sendEmptyMessage(0);
				new Thread(new Runnable() {
					@Override
					public void run() {
						uploadImages();
					}
				}).start();
			} else {
				// Drops the trailing separator. With slots 0 and 2 missing, notTaken is
				// "身份证正面、结算卡正面、" and the toast names both without the last 、.
				ToastUtils.showToast(PersonalInfoActivity.this, "请拍摄"
						+ notTaken.substring(0, notTaken.length() - 1)
						+ "照片后再上传",Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 将已经拍好的图片，和相关参数上传到服务器并进行处理
	 */
	final void uploadImages() {
		// Runs on a worker thread started by submitPhotos. Both callers make sure photoMap holds
		// at least one image, which the substring below depends on.
		progressDialog.setMessage("正在上传图片，请稍后...");
		handler.sendEmptyMessage(0);
		String session = (String) SPUtils.get(this, "jsessionid", "");

		// A new client is made for each upload, and its connection manager is shut down in finally
		// whatever the outcome.
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);// 设置http提交协议版本
		HttpPost post = new HttpPost(
				"https://portal.acquirer.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant3.act;jsessionid="
						+ session);
		post.setHeader("multipart", "form-data");
		MultipartEntity enty = new MultipartEntity();
		FileBody fileBody;
		String imagetypes = "";
		String sourcePath;
		// i runs from 1 to 8 and reads slot i-1, so all eight slots are checked. Each present
		// image becomes its own file part under the same field name. Slots 0, 1 and 6, for
		// example, give imagetypes "cardfront,cardback,cardstore,".
		for (int i = 1; i <= 8; i++) {// 得到已经存在的图片
			if (photoMap.get(thumbnailViews[i - 1].getId()) != null) {
				sourcePath = photoMap.get(thumbnailViews[i - 1].getId())
						.getSourcePath();
				fileBody = new FileBody(new File(DeUtils.getCacheUrl(sourcePath)));
				imagetypes += photoTypes[i - 1] + ",";
				enty.addPart("uploadbatchmerchant_image", fileBody);
			}
		}

		try {
			// MposRegistActivity saves regid after the first step; if it was never stored, -1 is
			// sent.
			int regId = (Integer) SPUtils.get(this, "regid", -1);
			// Strips the trailing comma, which leaves the types in the same order as the file
			// parts.
			String type = imagetypes.substring(0, imagetypes.length() - 1);
			Log.d("123", "upLoadImage: " + type);
			enty.addPart("imagetype", new StringBody(type));
			// Step 3 matches the value that handleCommitResponse stores on success.
			enty.addPart("step", new StringBody("3"));
			enty.addPart("regid", new StringBody(regId + ""));
			enty.addPart("opertype", new StringBody("add"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		post.setEntity(enty);
		try {
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			// The dialog is dismissed on every path. A body is parsed by handleCommitResponse on
			// this worker thread; a missing body and an IOException give the same network-failure
			// toast.
			if (entity != null) {
				handler.sendEmptyMessage(1);
				String result = (String) EntityUtils.toString(entity, "UTF-8");
				handleCommitResponse(result);
			} else {
				handler.sendEmptyMessage(1);
				sendHandlerMessage(2, "上传图片失败,请检查网络设置");
			}
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			sendHandlerMessage(2, "上传图片失败,请检查网络设置");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 单张图片的拍摄方法 ，用来调用相机
	 * 
	 * @param requestCode
	 *            请求码，对应缩略图的索引
	 */
	public void takePhoto(int requestCode) {
		// requestCode must be a thumbnail index from 0 to 7, because onActivityResult uses it to
		// index thumbnailViews and photoLabels.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String path = Environment.getExternalStorageDirectory() + "/myimage/";
		// The file is named by timestamp under the myimage directory of external storage. The
		// parent directories are created when the file is new, and an existing file of that name
		// is deleted first.
		File file = new File(path, System.currentTimeMillis() + ".jpg");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else if (file.exists()) {
			file.delete();
		}
		// photoPath holds only the latest target, so onActivityResult attaches the photo that was
		// requested last.
		photoPath = file.getPath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, requestCode);
	}

	/**
	 * @param code
	 *            状态码
	 * @param msg
	 *            信息
	 */
	public void sendHandlerMessage(int code, String msg) {
		// Lets worker-thread code show a toast: what 2 with msg as obj reaches the toast branch of
		// handler.
		Message message = handler.obtainMessage();
		message.what = code;
		message.obj = msg;
		handler.sendMessage(message);
	}

	/**
	 * @param viewId
	 *            图片所在控件ID
	 */
	public void showPhoto(int viewId) {
		// viewId is a thumbnail id, which is the same key that photoMap uses.
		if (photoMap.get(viewId) == null) {
			ToastUtils.showToast(this, "您还未拍摄图片",Toast.LENGTH_SHORT);
		} else {
			Intent intent = new Intent(this, ShowBingPicActivity.class);
			intent.putExtra("path", photoMap.get(viewId).getSourcePath());
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (!TextUtils.isEmpty(photoPath)) {
				IntentConstants.ImageItem imageItem = new IntentConstants.ImageItem();
				imageItem.sourcePath = photoPath;

				// Parsing the decimal string gives back requestCode, so index is the slot that was
				// passed to takePhoto.
				int index = Integer.parseInt("" + requestCode, 10);
				ImageDisplayer.getInstance(PersonalInfoActivity.this).displayBmp(
						thumbnailViews[index], imageItem.thumbnailPath,
						imageItem.sourcePath);

				// Replaces any earlier entry for this slot, so a retaken photo overwrites the old
				// one.
				photoMap.put(thumbnailViews[index].getId(), imageItem);
			} else {
				// When no camera target was recorded, the user is asked to retake this slot's
				// photo.
				ToastUtils.showToast(this, "请重新拍摄" + photoLabels[requestCode] + "照片",Toast.LENGTH_SHORT);
			}
		} else if (resultCode == 2) {// 从VerificationDescActivity返回
			verificationDone = true;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 点击拍照图标拍摄照片，点击缩略图查看大图
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		// Camera icons pass their slot index to takePhoto, and thumbnails open the full image.
		// Slot 4 is never started here; it is reached through the auth-code page and onResume.
		switch (v.getId()) {
		case R.id.personal_info_back:
			finish();
			break;
		case R.id.cardfront_iv:
			takePhoto(0);
			break;
		case R.id.cardfront_thumbnail:
			showPhoto(v.getId());
			break;
		case R.id.cardback_iv:
			takePhoto(1);
			break;
		case R.id.cardback_thumbnail:
			showPhoto(v.getId());
			break;
		case R.id.settlecardfront_iv:
			takePhoto(2);
			break;
		case R.id.settle_card_front_thumbnail:
			showPhoto(v.getId());
			break;
		case R.id.settlecardback_iv:
			takePhoto(3);
			break;
		case R.id.settle_card_back_thumbnail:
			showPhoto(v.getId());
			break;
		case R.id.auth_code_iv: // 先打开鉴权码说明页面
			intent = new Intent(PersonalInfoActivity.this,
					VerificationDescActivity.class);
			intent.putExtra("authcode", authCode);
			// Passes the current authCode, which is null if neither the auth-code reply nor the
			// info reply has arrived yet.
			startActivityForResult(intent, 4);
			break;
		case R.id.auth_code_thumbnail:
			showPhoto(v.getId());
			break;
		case R.id.mach_address_iv:
			takePhoto(5);
			break;
		case R.id.mach_address_thumbnail:
			showPhoto(v.getId());
			break;
		case R.id.store_photo_iv: // 拍摄商户门面照片
			takePhoto(6);
			break;
		case R.id.store_photo_thumbnail:
			showPhoto(v.getId());
			break;
		case R.id.company_license_iv: // 拍摄营业执照照片
			takePhoto(7);
			break;
		case R.id.company_license_thumbnail:
			showPhoto(v.getId());
			break;
		case R.id.submit_btn:// 提交照片
			submitPhotos();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		setContentView(R.layout.activity_personal_info);

		// initViews runs before the network calls because their callbacks use progressDialog,
		// thumbnailViews and photoMap.
		initViews();

		// Asks about step 3, the step this screen's upload stores. When it reports true, the old
		// images are restored; otherwise a new auth code is requested.
		boolean isPassed = Tools.judgeIsSubmitted(PersonalInfoActivity.this, 3);// 判断是否已经提交过
		if (isPassed) {
			uploadStep = 0;
			restoreMode = true;
			// 取得后台存储的图片信息
			restoreLastSubmit();
		} else {
			requestAuthCode();
		}

		setClickListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (verificationDone) {
			verificationDone = false;
			takePhoto(4);
		}
	}
}
