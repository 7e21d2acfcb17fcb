/*
 * Shows the consumer registration screen and routes its clicks: the back image closes the
 * activity, the quick-register button opens QuickRegistFirstActivity, and any other view that
 * reports a click falls to the empty default case.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;

public class ConsumerRegisterActivity extends BaseActivity implements
		OnClickListener {

	private ImageView backImage;

	private Button quickRegistButton;

	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumer_register);
		initViews();

	}

	/**
	 * Must run after setContentView in onCreate, because findViewById only finds these views once
	 * the layout is inflated; before that the lookups return null and setting the listeners fails.
	 */
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.back_imageview);
		quickRegistButton = (Button) findViewById(R.id.quick_regist_btn);
		nextButton = (Button) findViewById(R.id.next_btn);

		backImage.setOnClickListener(this);
		quickRegistButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imageview:
			finish();
			break;
		case R.id.quick_regist_btn:
			startActivity(new Intent(ConsumerRegisterActivity.this,
					QuickRegistFirstActivity.class));
			break;
		default:
			;
		}
	}
}
