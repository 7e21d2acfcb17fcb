/*
 * Lists the user's loan applications fetched from the server and opens the detail screen for a
 * tapped row. init creates the list and the adapter built on it. bindData attaches them to the
 * ListView inside the refresh layout, and setListener hooks up swipe, row and back clicks. refresh
 * runs on every onResume and on each swipe. Its Volley callback passes the body to analyzeJson,
 * which clears and refills mlist in place and notifies the adapter; mlist is never reassigned.
 */
package com.veltavex.shanghutong.activity.pingan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.demievil.library.RefreshLayout;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.pingan.LoanRecordAdapter;
import com.veltavex.shanghutong.bean.LoanDeal;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请记录界面
 */
public class LoanRecordActivity extends BaseActivity implements View.OnClickListener
{
	private RefreshLayout mRefreshLayout;
	private ListView mlistView;
	private LoanRecordAdapter adapter;
	/**
	 * Created once in init and given to the adapter; later loads only clear and refill it.
	 */
	private List<LoanDeal> mlist;
	private ImageView alrback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_record);
		init();
		bindData();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, so the first load happens here, and coming back
		// from the detail screen reloads the list.
		refresh();
	}

	private void setListener() {
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(LoanRecordActivity.this , LoanSuccessActivity.class);
				// LoanSuccessActivity reads this object back with getSerializableExtra under the
				// same "loanUser" key.
				intent.putExtra("loanUser", mlist.get(position));
				startActivity(intent);
			}
		});
		
		alrback.setOnClickListener(this);
	}

	private void refresh() {
		String jsessionid = (String) SPUtils.get(LoanRecordActivity.this, "jsessionid", "");
		
		final Map<String, String> Header = new HashMap<String, String>();
		Header.put("Cookie", "JSESSIONID=" + jsessionid);
		String url = "https://app.loanservice.example/core/funcs/vabs/pingan/act/pinganact/getpinganloanlist.act;?ver=" + versionCode;

		MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, Header, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG , "onResponse: " + response);
				analyzeJson(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The spinner is stopped on network failure too; otherwise the refresh indicator
				// would keep turning.
				mRefreshLayout.setRefreshing(false);
				ToastUtils.showToast(LoanRecordActivity.this, "网络异常，请稍后重试", 0);
			}
		});
		mRequestQueue.add(myStringRequest);
	}

	private void analyzeJson(String response) {
		// Stopped before parsing so every path, parse failures included, ends the spinner.
		mRefreshLayout.setRefreshing(false);
		try {
			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");
			Tools.judgeRtState(rtState , this , LoanRecordActivity.this);
			
			String rtMsrg = jsonObject.optString("rtMsrg");
			// Any non-empty server message is toasted whatever the rtState, before the data is
			// examined.
			if(!TextUtils.isEmpty(rtMsrg))
			{
				ToastUtils.showToast(LoanRecordActivity.this, rtMsrg, 0);
			}

			if(rtState == 0)
			{
				// getJSONArray throws if rtData is missing, which lands in the catch and empties
				// the list.
				JSONArray jsonArray = jsonObject.getJSONArray("rtData");
				//若列表为空
				if(jsonArray.length()==0)
				{
					ToastUtils.showToast(LoanRecordActivity.this, "暂时还没有申请记录", 0);
					mlist.clear();
					adapter.notifyDataSetChanged();
					mRefreshLayout.setRefreshing(false);
				}else
				{
					// Cleared first so a refresh replaces the rows rather than appending to them.
					mlist.clear();
					for(int i = 0 ; i<jsonArray.length() ; i++)
					{
						LoanDeal loanDeal = new LoanDeal();
						JSONObject object = jsonArray.getJSONObject(i);
						
						// Every field uses get*, so one missing or mistyped key in any element
						// throws. The catch then empties the whole list, including elements
						// already added.
						loanDeal.setAddress(object.getString("address"));
						loanDeal.setAppId(object.getInt("appId"));
						loanDeal.setAppName(object.getString("appName"));
						loanDeal.setArea(object.getString("area"));
						loanDeal.setAuditName(object.getString("auditName"));
						loanDeal.setBillStatus(object.getInt("billStatus"));
						loanDeal.setBillStatusDesc(object.getString("billStatusDesc"));
						loanDeal.setBillsId(object.getString("billsId"));
						loanDeal.setBillsType(object.getString("billsType"));
						loanDeal.setCompany(object.getString("company"));
						loanDeal.setCreateDate(object.getString("createDate"));
						loanDeal.setEmail(object.getString("email"));
						loanDeal.setHouseImage(object.getString("houseImage"));
						loanDeal.setIdCard(object.getString("idCard"));
						loanDeal.setIdCardImage(object.getString("idCardImage"));
						loanDeal.setIsDown(object.getInt("isDown"));
						loanDeal.setJob(object.getString("job"));
						loanDeal.setMobile(object.getString("mobile"));
						loanDeal.setRealName(object.getString("realName"));
						loanDeal.setReason(object.getString("reason"));

						mlist.add(loanDeal);
						adapter.notifyDataSetChanged();
						mRefreshLayout.setRefreshing(false);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			mlist.clear();
			adapter.notifyDataSetChanged();
		}
	}

	private void bindData() {
		// Must run after init, which creates the adapter set here.
		mRefreshLayout.setChildView(mlistView);
		mRefreshLayout.setColorSchemeResources(R.color.user_bottom_text, R.color.google_green, R.color.light_green, R.color.red);
		mlistView.setAdapter(adapter);
	}
	private void init() {
		mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
		mlistView = (ListView) findViewById(R.id.list);
		alrback = (ImageView) findViewById(R.id.alr_back);
		
		mlist = new ArrayList<LoanDeal>();
		adapter = new LoanRecordAdapter(LoanRecordActivity.this , mlist);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alr_back:
			
			finish();
			break;

		default:
			break;
		}
	}
}
