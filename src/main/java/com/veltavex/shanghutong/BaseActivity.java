/*
 * Supplies the setup that every screen extending it gets in onCreate: the custom theme, a private
 * "sp_config" preferences file with one shared editor, a loading dialog, a portrait lock, the
 * ImageLoader and Volley queue singletons, a Gson instance and the app version string. Subclasses
 * call super.onCreate first and only then their own setContentView, so all of these exist before
 * their layouts and listeners are built. Each instance also registers with ActivityManager when
 * created.
 */
package com.veltavex.shanghutong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltavex.shanghutong.utils.DialogUtils;
import com.veltavex.shanghutong.utils.Tools;

public class BaseActivity extends FragmentActivity {

	protected Intent intent;
	protected String versionCode;
	protected ImageLoader imageLoader;

	protected Dialog progressDialog;// 通用加载对话框

	protected SharedPreferences sp;

	protected SharedPreferences.Editor editor;

	protected Context appContext;

	protected RequestQueue mRequestQueue;

	protected Gson gson;

	protected String TAG;

	protected BaseApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme takes effect only if it is set before any view is inflated; subclasses inflate
		// after this super call returns, so it does.
		setTheme(R.style.MyAppTheme2); // 使用我们自定义的风格
		
		// Simple name of the running subclass, for example "AboutUsActivity".
		TAG = getClass().getSimpleName();

		sp = this.getSharedPreferences("sp_config", MODE_PRIVATE);
		editor = sp.edit();
		intent = this.getIntent();

		progressDialog = DialogUtils.createLoading(this);

		// 锁定竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		imageLoader = ImageLoader.getInstance();

		gson = new Gson();

		mRequestQueue = SingleRequestQueue.getmInstance(getApplicationContext())
				.getRequestQueue();
		appContext = getApplication();

		// 每次打开Activity当前Activity加入Activity管理器中
		ActivityManager.getAppManager().addActivity(this);
		// 版本号
		versionCode = Tools.getVersionCode(this);
		Log.d("123", "versionCode = " + versionCode);
	}

	/**
	 * Starts the target screen with no extras and leaves this one open.
	 */
	protected void intent2Activity(Class<?> tarActivity) {
		Intent intent = new Intent(BaseActivity.this, tarActivity);
		startActivity(intent);
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 每次关闭当前Activity，都将本activity从Activity管理器中移除
		ActivityManager.getAppManager().finishActivity(this);
	}
}
