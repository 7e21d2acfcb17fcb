/*
 * Shows four loan-mode entries whose availability is fetched from the server when the screen is
 * created. onCreate wires the click listeners and then calls GetStatus. GetStatus's Volley
 * callback hands the body to analyzeJson, which fills the four status ints and message strings
 * that onClick later reads. A mode with status 0 only shows a toast with its message; any other
 * status opens LoanNoticeActivity with the mode constant as the "type" extra. A failed request or
 * an unparseable body replaces all four messages with one failure text through showLoadFailed.
 */
package com.veltavex.shanghutong.activity.pingan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平安新一贷主界面
 */
public class LoanMainActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout mortgage;//房贷模式
	private LinearLayout carlocan;//车贷模式
	private LinearLayout insurance;//寿险模式
	private LinearLayout housingfound;//公积金模式
	private TextView tv_question;//常见问题
	private ImageView iv_back;//返回

	private TextView alm_record;//贷款记录
	
	/**
	 * Statuses start at 0 and messages at null, so until a response is parsed every mode counts as
	 * disabled and a tap shows the loading toast.
	 */
	private int mortgageStatu;
	private String mortgageMsg , carloansMsg , insuranceMsg , housefoundMsg;
	private int insuranceStatu;
	private int housefoundStatu;
    private int carloansStatu;

    /**
     * Sent as the "type" extra and matched by LoanNoticeActivity's switch, so the four values must
     * stay distinct.
     */
    public final static int MORTGAGE = 1;//房贷
	public final static int CARLOANS = 2;//车贷
	public final static int INSURANCE = 3;//保险
	public final static int HOUSEFOUND = 4;//公积金
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_main);

		init();
		GetStatus();
	}
	
	private void init() {
		mortgage = (LinearLayout) findViewById(R.id.alm_mortgage);
		carlocan = (LinearLayout) findViewById(R.id.alm_carloans);
		insurance = (LinearLayout) findViewById(R.id.alm_insurance);
		housingfound = (LinearLayout) findViewById(R.id.alm_housingfound);
		tv_question = (TextView) findViewById(R.id.alm_tv_question);
		iv_back = (ImageView) findViewById(R.id.alm_back);
		alm_record = (TextView) findViewById(R.id.alm_record);
		
		
		mortgage.setOnClickListener(this);
		carlocan.setOnClickListener(this);
		insurance.setOnClickListener(this);
		housingfound.setOnClickListener(this);
		tv_question.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		alm_record.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Built on every click, but only the four mode branches use it, each adding its own type
		// before starting it.
		Intent intent = new Intent(LoanMainActivity.this , LoanNoticeActivity.class);
		switch (v.getId()) {
		case R.id.alm_back:
			
			finish();
			break;
			
		case R.id.alm_record:
			
			intent2Activity(LoanRecordActivity.class);
				break;
		case R.id.alm_mortgage:
			// Zero means disabled. An empty message means nothing has been parsed yet or the
			// server sent no msg; otherwise the server's reason is shown. Any non-zero value, such
			// as 1, opens the notice page.
			if(mortgageStatu == 0)
			{
				if(TextUtils.isEmpty(mortgageMsg))
				{
					ToastUtils.showToast(LoanMainActivity.this, "加载中...", 0);
				}else
				{
					ToastUtils.showToast(LoanMainActivity.this, mortgageMsg, 0);
				}
			}else
			{
				//进入房贷
				intent.putExtra("type", MORTGAGE);
				startActivity(intent);
			}
			break;

		case R.id.alm_carloans:
			if(carloansStatu == 0)
	        {
 		    	if(TextUtils.isEmpty(carloansMsg))
				{
					ToastUtils.showToast(LoanMainActivity.this, "加载中...", 0);
				}else
				{
					ToastUtils.showToast(LoanMainActivity.this, carloansMsg, 0);
				}
	        }else
	        {
				//进入车贷
				intent.putExtra("type", CARLOANS);
				startActivity(intent);
	        }
			break;
		case R.id.alm_insurance:
			if(insuranceStatu == 0)
			{
				if(TextUtils.isEmpty(insuranceMsg))
				{
					ToastUtils.showToast(LoanMainActivity.this, "加载中...", 0);
				}else
				{
					ToastUtils.showToast(LoanMainActivity.this, insuranceMsg, 0);
				}
			}else
			{
				//进入保险
				intent.putExtra("type", INSURANCE);
				startActivity(intent);
			}
			break;
		case R.id.alm_housingfound:
			if(housefoundStatu == 0)
			{
				if(TextUtils.isEmpty(housefoundMsg))
				{
					ToastUtils.showToast(LoanMainActivity.this, "加载中...", 0);
				}else
				{
					ToastUtils.showToast(LoanMainActivity.this, housefoundMsg, 0);
				}
			}else
			{
				//进入公积金
				intent.putExtra("type", HOUSEFOUND);
				startActivity(intent);
			}
		
			break;
		case R.id.alm_tv_question:
			
			intent2Activity(FAQActivity.class);
			
			break;
		default:
			break;
		}
	}

	/**
	 * 获取四个按钮的状态
	 */
	private void GetStatus() {
		// Reuses the session id stored under "jsessionid" as the JSESSIONID cookie value for this
		// request.
		String jsessionid = (String) SPUtils.get(LoanMainActivity.this, "jsessionid", "");
		final Map<String, String> Header = new HashMap<String, String>();
		Header.put("Cookie", "JSESSIONID=" + jsessionid);
		String url = "https://app.loanservice.example/core/funcs/vabs/pingan/act/pinganact/getpinganloanstatus.act;?ver=" + versionCode;

		MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, Header, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("123","onResponse: " + response );
				analyzeJson(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showLoadFailed();

			}
		});
		// Queued asynchronously, so onCreate returns before the statuses arrive and early clicks
		// see the defaults.
		mRequestQueue.add(myStringRequest);
	}

	/**
	 * 对json解析，设置四个按钮的状态及禁用原因
	 * @param response
	 */
	private void analyzeJson(String response) {
		Log.i("123" , response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optInt yields 0 when rtState is absent, so a body without it is treated as success.
			int rtState = jsonObject.optInt("rtState");
			Tools.judgeRtState(rtState , this , LoanMainActivity.this);
            
			// Only a zero rtState updates the fields; any other value leaves the earlier statuses
			// and messages in place.
			if(rtState == 0)
			{
				JSONArray arrRtData=jsonObject.optJSONArray("rtData");
				// Each element overwrites the same eight fields, so when the array has several
				// elements the last one wins.
				for(int i=0;i<arrRtData.length();i++)
				{
					JSONObject object = arrRtData.getJSONObject(i);
					// Each mode is a JSON string nested in the element and parsed again. A missing
					// key gives "" from optString, which new JSONObject rejects with
					// JSONException, ending in showLoadFailed.
					JSONObject rateMode = new JSONObject(object.optString("房贷模式"));
					JSONObject ainsuranceMode = new JSONObject(object.optString("寿险保单模式"));
					JSONObject housingfoundMode = new JSONObject(object.optString("公积金模式"));
					JSONObject carloansMode = new JSONObject(object.optString("车贷模式"));
					
					// A missing isEnabled reads as 0 and disables that mode.
					mortgageStatu = rateMode.optInt("isEnabled");
					insuranceStatu = ainsuranceMode.optInt("isEnabled");
					housefoundStatu = housingfoundMode.optInt("isEnabled");
					carloansStatu = carloansMode.optInt("isEnabled");
					//禁用的原因
					mortgageMsg = rateMode.optString("msg");
					insuranceMsg = ainsuranceMode.optString("msg");
					housefoundMsg = housingfoundMode.optString("msg");
					carloansMsg = carloansMode.optString("msg");

					
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			showLoadFailed();
		}
	}

	/**
	 * 状态加载失败时，设置提示信息
	 */
	private void showLoadFailed() {
		// Only the messages change and statuses keep their current values. On a first load those
		// are the zero defaults, so every mode tap then shows this text.
		mortgageMsg = carloansMsg = insuranceMsg = housefoundMsg = "加载失败，请稍后重试";
		ToastUtils.showToast(LoanMainActivity.this, mortgageMsg, 0);
	}
}
