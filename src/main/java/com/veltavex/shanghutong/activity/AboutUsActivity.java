/*
 * Shows the about screen, filling in the version label from the package manager. All four tappable
 * views share this activity as their click listener, so onClick dispatches on view id. Taps finish
 * the screen, open the follow-us or feedback screen, or open RollPicClickActivity with a title and
 * a page address for the user agreement.
 */
package com.veltavex.shanghutong.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;

/**
 * 关于我们页面
 *
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_UserAggrement;// 用户协议
	/**
	 * 关注我们
	 */
	private RelativeLayout rel1;
	private RelativeLayout rel3;
	private ImageView back;
	private TextView tv_version_name; // 版本信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		init();
	}

	private void init() {
		tv_UserAggrement = (TextView) findViewById(R.id.aau_user_aggrement);
		rel1 = (RelativeLayout) findViewById(R.id.aau_rel1);// 关注我们
		rel3 = (RelativeLayout) findViewById(R.id.aau_rel3);// 给我们提建议
		back = (ImageView) findViewById(R.id.abu_back);
		tv_version_name = (TextView) findViewById(R.id.tv_version_name);

		// 获取版本号
		try {
			// The label is "V ", then the installed versionName, then a fixed build suffix.
			tv_version_name.setText("V "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName
					+ " Build20160729203532");
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, only the stack trace is printed and the label keeps its
			// layout text.
			e.printStackTrace();
		}

		tv_UserAggrement.setOnClickListener(this);
		back.setOnClickListener(this);
		rel1.setOnClickListener(this);
		rel3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.abu_back:
			this.finish();
			break;
		case R.id.aau_rel1: // 关注我们
			openActivity(this, AttentionToUsActivity.class);
			break;
		case R.id.aau_rel3: // 给我们提建议
			openActivity(this, AdviceToUsActivity.class);
			break;
		case R.id.aau_user_aggrement:
			Intent intent = new Intent(this, RollPicClickActivity.class);
			intent.putExtra("title", "用户协议");
			intent.putExtra("url","http://www.payapp.example/app/useragreement/zhucexieyi.html");
			startActivity(intent);
		}
	}

	/**
	 * Starts any activity class from the given context with no extras; the raw Class parameter is
	 * why the rawtypes warning is suppressed.
	 */
	public void openActivity(Context context, Class clazz) {
		@SuppressWarnings("rawtypes")
		Intent intent = new Intent(context, clazz);
		startActivity(intent);
	}
}
