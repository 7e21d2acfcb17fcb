/*
 * Collects feedback text and up to nine images and uploads them as one multipart POST on a
 * background thread. Selected images live in the static mDataList, so they outlast this screen
 * being finished for the gallery and opened again. Camera shots are appended in onActivityResult,
 * and onResume then refreshes the grid. The typed text is saved in preferences under "advice"
 * before leaving for a picker and restored in init. The worker thread reports to a UI-thread
 * handler by message code; a successful reply closes the screen and empties the list, and backing
 * out empties it as well.
 */
package com.veltavex.shanghutong.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.ImagePublishAdapter;
import com.veltavex.shanghutong.bean.IntentConstants;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.DeUtils;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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
 * 意见反馈
 * 
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class AdviceToUsActivity extends BaseActivity implements View.OnClickListener {

	private EditText et;
	private Button btn_submit;
	/** 返回按钮 **/
	private ImageView back;
	private CustomProgressDialog customProgressDialog;
	private GridView mGridView;
	private ImagePublishAdapter mAdapter;
	// Static, so the selection is shared across instances. A later instance keeps it and appends
	// any list passed as "image_list"; it is emptied only after a parsed reply or on back press.
	public static List<IntentConstants.ImageItem> mDataList = new ArrayList<IntentConstants.ImageItem>();
	private String merchantno;
	private String jsessionid;
	private String username;
	/** 获取存储路径 */
	private String path = "";
	private static final int TAKE_PICTURE = 0;

	// Created on the main thread, so handleMessage runs there. Code 0 shows the progress dialog, 1
	// cancels it, 2 parses a server reply string and 3 toasts a string; submitAdvice posts these
	// codes from its worker thread.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				customProgressDialog.show();
			} else if (msg.what == 1) {
				customProgressDialog.cancel();
			} else if (msg.what == 2) {

				String str = (String) msg.obj;

				analyzeSuccessJson(str);

			} else if (msg.what == 3) {
				String str = (String) msg.obj;
				ToastUtils.showToast(AdviceToUsActivity.this, str, 0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		setContentView(R.layout.activity_advice_to_us);
		initData();
		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a photo added there appears once the adapter
		// is notified here.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化图片List
	 */
	@SuppressWarnings("unchecked")
	private void initData() {
		// Incoming items are appended to the static list rather than replacing it, so images
		// already held stay selected.
		List<IntentConstants.ImageItem> incomingDataList = (List<IntentConstants.ImageItem>) getIntent()
				.getSerializableExtra("image_list");
		if (incomingDataList != null) {
			mDataList.addAll(incomingDataList);
		}
	}

	private void init() {

		mGridView = (GridView) findViewById(R.id.aatu_gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImagePublishAdapter(this, mDataList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to the image count, one past the last image, opens the camera
				// or gallery popup. Any other position opens the zoom view at that image, with the
				// whole list.
				if (position == getDataSize()) {
					new PopupWindows(AdviceToUsActivity.this, mGridView);
				} else {
					Intent intent = new Intent(AdviceToUsActivity.this,
							ImageZoomActivity.class);
					intent.putExtra("image_list",
							(Serializable) mDataList);
					intent.putExtra("current_img_position",
							position);
					startActivity(intent);
				}
			}
		});

		customProgressDialog = CustomProgressDialog
				.createProgressDialog(AdviceToUsActivity.this);
		customProgressDialog.setCanceledOnTouchOutside(false);
		customProgressDialog.setMessage("正在上传,请稍后...");
		et = (EditText) findViewById(R.id.aatu_edittext);
		// Starts empty and is replaced by any draft saved under "advice" before leaving for a
		// picker.
		et.setText("");
		btn_submit = (Button) findViewById(R.id.aatu_submit);
		back = (ImageView) findViewById(R.id.aatu_back);
		btn_submit.setOnClickListener(this);
		back.setOnClickListener(this);
		if (SPUtils.contains(AdviceToUsActivity.this, "advice")) {
			et.setText((String) SPUtils.get(AdviceToUsActivity.this, "advice",
					""));
		}

	}

	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.aatu_back:
			onBackPressed();
			break;
		// 提交信息
		case R.id.aatu_submit:
			// The upload does blocking network I/O, so it runs off the main thread, and every UI
			// change goes back through the handler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					submitAdvice();
				}
			}).start();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交问题
	 */
	private void submitAdvice() {
		// This message carries either the validation toast or the final reply, and each path sends
		// it at most once.
		Message message = handler.obtainMessage();
		username = (String) SPUtils.get(AdviceToUsActivity.this, "mobilephone",
				"");
		merchantno = (String) SPUtils.get(AdviceToUsActivity.this,
				"merchantno", "");
		jsessionid = (String) SPUtils.get(AdviceToUsActivity.this,
				"jsessionid", "");
		String str = et.getText().toString();

		// A submission needs text or at least one image. With both empty, only toast code 3 is
		// posted and no request is made.
		if (TextUtils.isEmpty(str) && mDataList.size() == 0) {
			message.what = 3;
			message.obj = "请填写建议或添加图片";
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(0);
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			// The versionCode from BaseActivity is appended as the ver query parameter.
			HttpPost httppost = new HttpPost(
					"https://app.payapp.example/core/funcs/moma/feedback/act/feedbackact/insertfeedback.act;?ver=" + versionCode);

			// 设定传送的内容类型是可解析二进制的内容，也就是文件内容
			httppost.setHeader("enctype", "multipart/form-data");
			// 维持会话状态
			httppost.setHeader("Cookie", "JSESSIONID=" + jsessionid);

			MultipartEntity mpEntity = new MultipartEntity();
			try {
				// The "content" part carries the stored mobile phone number and "excel" carries
				// the typed text as UTF-8. "sign" is Tools.getMD5 of
				// "content=<phone>&excel=<text>", built from the same two values, so all three
				// must change together.
				mpEntity.addPart("content", new StringBody(username)); // 参数
				mpEntity.addPart("excel", new StringBody(str, Charset.forName("UTF-8"))); // 参数
				mpEntity.addPart(
						"sign",
						new StringBody(Tools.getMD5("content=" + username
								+ "&excel=" + str)));// 参数
			} catch (UnsupportedEncodingException e1) {
				// If encoding fails, the error is only printed and the request still goes out with
				// the parts added so far.
				e1.printStackTrace();
			}

			// Each image is uploaded from the path DeUtils.getCacheUrl returns for its source
			// path, not from the source itself. The logs print both sizes in whole kilobytes, so
			// 2,500 bytes logs as 2.
			for (int i = 0; i < mDataList.size(); i++) {
				ContentBody cbFile;
				File file1;
				File file = new File(mDataList.get(i).getSourcePath());
				Log.d("123",
						"压缩前: " + file.length() / 1024);
				file1 = new File(DeUtils.getCacheUrl(mDataList.get(i)
						.getSourcePath()));
				cbFile = new FileBody(file1);
				Log.d("123",
						"压缩后: " + file1.length() / 1024);
				// Concatenation runs left to right, giving part names "excel01", "excel11",
				// "excel21" and so on: the index followed by the digit 1.
				mpEntity.addPart("excel" + i +1, cbFile);

			}

			httppost.setEntity(mpEntity);
			org.apache.http.HttpResponse response;
			try {
				response = httpclient.execute(httppost);
				HttpEntity resEntity = response.getEntity();
				// With a body, the dialog is cancelled first and the reply text then goes out as
				// code 2. Without one, the failure toast is posted before the cancel.
				if (resEntity != null) {
					handler.sendEmptyMessage(1);
					String res = EntityUtils.toString(resEntity, "utf-8");
					message.obj = res;
					message.what = 2;
					handler.sendMessage(message);
				} else {
					message.what = 3;
					message.obj = "上传文件失败,请检查网络设置";
					handler.sendMessage(message);
					handler.sendEmptyMessage(1);
				}
				if (resEntity != null) {
					// Reads out any remaining body so the connection can be released.
					resEntity.consumeContent();
				}
			} catch (IOException e) {
				// On a network failure the dialog is cancelled and the failure toast is sent in a
				// freshly obtained message.
				e.printStackTrace();
				handler.sendEmptyMessage(1);
				handler.sendMessage(handler.obtainMessage(3, "上传文件失败,请检查网络设置"));
			} finally {
				// Runs on every path after the request is attempted, releasing the client's
				// connections.
				httpclient.getConnectionManager().shutdown();
			}
		}

	}

	// optInt gives 0 and optString gives "" for missing keys, so a reply without them still
	// reaches judgeRtState and an empty toast. The screen then finishes and the static list is
	// emptied, with no check on rtState. Malformed JSON only prints the error and leaves the
	// screen open.
	private String analyzeSuccessJson(String json) {
		String rtMsrg = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			int rtState = jsonObject.optInt("rtState");
			rtMsrg = jsonObject.optString("rtMsrg");
			jsonObject.optString("rtData");
			Tools.judgeRtState(rtState, AdviceToUsActivity.this,
					AdviceToUsActivity.this);
			ToastUtils.showToast(this, rtMsrg, 0);
			finish();
			mDataList.clear();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rtMsrg;
	}

	/**
	 * 保存输入内容
	 */
	private void getEd() {
		// Called before leaving for the camera or gallery so init can restore the text.
		String str = et.getText().toString();
		SPUtils.put(AdviceToUsActivity.this, "advice", str);
	}

	/**
	 * 返回时清空已选图片和保存的建议
	 */
	@Override
	public void onBackPressed() {
		// Leaving this way discards the draft: the static image list and the saved "advice" text
		// are both cleared, so the next visit starts empty.
		super.onBackPressed();
		mDataList.clear();
		SPUtils.remove(AdviceToUsActivity.this, "advice");
		finish();
	}

	/**
	 * 得到可上传图片数目
	 */
	private int getAvailableSize() {
		// Remaining slots under the cap of nine, never negative: 7 selected gives 2, and 10 gives
		// 0.
		int availSize = 9 - mDataList.size();
		if (availSize < 0)
			availSize = 0;
		return availSize;
	}

	/**
	 * 照相获取图片
	 */
	public void takePhoto() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The file is named by the current time in milliseconds, inside a myimage folder on
		// external storage. Parent folders are created when the file is new, and an existing file
		// with that name is deleted first.
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/" + "myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");

		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else if (vFile.exists()) {
			// 文件存在则删除重新创建
			vFile.delete();
		}
		// Kept in a field so onActivityResult can add this file once the camera returns; an empty
		// path means no capture was started.
		path = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 拍照返回后回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// The photo is added only when fewer than nine images are held, the camera returned
			// RESULT_OK (-1) and a path was set.
			if (AdviceToUsActivity.mDataList.size() < 9 && resultCode == -1
					&& !TextUtils.isEmpty(path)) {
				IntentConstants.ImageItem item = new IntentConstants.ImageItem();
				item.sourcePath = path;
				AdviceToUsActivity.mDataList.add(item);
			}
			break;
		}
	}

	/**
	 * 图片选择PopupWindow
	 *
	 */
	public class PopupWindows extends PopupWindow {
		/**
		 * Displays itself full screen at the bottom of the parent during construction, so creating
		 * an instance is enough to show it.
		 */
		public PopupWindows(final Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.item_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// This activity stays open here, so the camera result comes back to its
					// onActivityResult; the draft is saved after launch.
					takePhoto();
					getEd();
					dismiss();
				}
			});
			// Passes the remaining slot count, sets Tools.FLAG to 1, saves the draft and finishes
			// this screen. The saved draft and the static list are what a later instance starts
			// from.
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Tools.FLAG = 1;
					Intent intent = new Intent(mContext,
							ImageBucketChooseActivity.class);
					intent.putExtra("can_add_image_size",
							getAvailableSize());
					startActivity(intent);
					dismiss();
					getEd();
					finish();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}

	}

}
