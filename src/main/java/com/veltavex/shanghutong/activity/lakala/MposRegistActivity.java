/*
 * Takes a device serial number and a phone number, checks both locally, then registers the
 * merchant with one Volley POST whose URL carries the stored session id. A progress dialog covers
 * the request and is dismissed in both listeners. When rtState is 0, the reply's regId and step 1
 * are saved to SPUtils, MposMertInfoActivity is started and this screen closes. Any other state
 * shows the server's message.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class MposRegistActivity extends BaseActivity implements OnClickListener {

	private EditText serialEdit;//产品序列号

	private EditText phoneEdit;
	String regId;
	String phone;
	String serialNo;

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mpos_regist);

		initViews();
	}


	private void initViews() {
		// Created once here so that submitRegister can show it on each submission and the
		// listeners can dismiss it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");

		phoneEdit = (EditText) findViewById(R.id.phone_edit);

		serialEdit = (EditText) findViewById(R.id.serialno_edit);


		// Tapping this text opens a help page, in RollPicClickActivity, for finding the device
		// number.
		TextView registNoTextView = (TextView) findViewById(R.id.regist_no_textview);

		registNoTextView.setOnClickListener(this);

		serialEdit.setText("");//将实体机序列号置回空

		Button commitButton = (Button) findViewById(R.id.mpos_commit_btn);
		ImageView backButton = (ImageView) findViewById(R.id.mpos_regist_back_imgView);
		backButton.setOnClickListener(this);


		// Stored as a string, and it is "0" when no regid has been saved yet.
		regId = ((Integer)SPUtils.get(this, "regid", 0)) + "";

		serialEdit.setText("");//将实体机序列号置回空

		phoneEdit.setText("");


		commitButton.setOnClickListener(this);
	}



	private void handleRegisterResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// getInt throws for a missing rtState, so such a reply lands in the catch and shows
			// the generic error toast.
			int rtState = jsonObject.getInt("rtState");

			// 如果不应该继续执行下去,则result为false
			boolean result = Tools.judgeRtState(rtState, this, this);
			if (!result)
				return;

			// getString also requires rtMsrg on success, so a reply without it is reported as an
			// error instead of moving on.
			String rtMsg = jsonObject.getString("rtMsrg");
			JSONObject rtData = jsonObject.optJSONObject("rtData");

			// Saves step 1 and the new regId for the later steps; PersonalInfoActivity, for
			// example, sends this regid with its photo upload.
			if (rtState ==0) {
				SPUtils.put(this, "step", 1);
				SPUtils.put(this, "regid", rtData.optInt("regId"));
				// finish() removes this form from the back stack, so pressing back on the next
				// screen does not return to it.
				intent2Activity(MposMertInfoActivity.class);
				finish();
			} else {
				ToastUtils.showToast(this, rtMsg,Toast.LENGTH_LONG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.VOLLEY_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
		}
	}


	private void submitRegister() {
		progressDialog.show();

		// The session id goes into the URL path in the ;jsessionid= form, and an empty string is
		// used when none is stored.
		String url = "https://portal.acquirer.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant1.act;jsessionid="+SPUtils.get(this, "jsessionid", "");
		Log.d(TAG,"commit");

		// Volley calls these listeners on the main thread, so they can dismiss the dialog and
		// start activities directly.
		MposRegistRequest request = new MposRegistRequest(MposRegistActivity.this, Request.Method.POST, url,
				//请求成功时的动作
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						progressDialog.dismiss();
						handleRegisterResponse(s);
					}
				},
				//请求失败时的处理动作
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast.makeText(MposRegistActivity.this,
								getString(R.string.VOLLEY_ERROR_MESSAGE), Toast.LENGTH_SHORT)
								.show();
					}
				});
		mRequestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mpos_commit_btn:
			// Both values are trimmed and stored in fields before they are checked. The serial
			// check runs first, so an empty serial is reported even when the phone number is also
			// invalid.
			phone = phoneEdit.getText().toString().trim();
			serialNo = serialEdit.getText().toString().trim();
			if (TextUtils.isEmpty(serialNo)) {
				ToastUtils.showToast(this,"请您先填写序列号",Toast.LENGTH_LONG);
				return;
			}

			if(!Tools.isMobileNumber(phone)) {
				ToastUtils.showToast(this,"请您输入正确的手机号",Toast.LENGTH_LONG);
				return;
			}
			submitRegister();
			break;
		case R.id.regist_no_textview:
			Intent intent = new Intent(MposRegistActivity.this,RollPicClickActivity.class);
			intent.putExtra("title","获取机具号码");
			intent.putExtra("url","http://portal.acquirer.example/macserial.jsp");

			startActivity(intent);
			break;
		case R.id.mpos_regist_back_imgView:
			finish();
			break;
		default:
			break;
		}
	}
}
