/*
 * Shows one loan application passed in as a LoanDeal and lets the user leave the flow or cancel
 * the application. onCreate looks up the views, then receiveData reads the "loanUser" extra and
 * binData fills the texts and picks the progress image by billStatus. Cancelling asks for
 * confirmation, then posts the application's billsId. analyzeJson closes this screen and
 * LoanApplyActivity when the server answers with rtState 0. The back and finish views also close
 * LoanApplyActivity and LoanNoticeActivity through ActivityManager.
 */
package com.veltavex.shanghutong.activity.pingan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.ActivityManager;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.LoanDeal;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平安新一贷申请状态界面
 */
public class LoanSuccessActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView alsback;
	private TextView alsbillstype;
	private TextView alscancel;
	private TextView alsdesc;
	private TextView alsarea;
	private TextView alsmobile;
	private TextView alsrelname;
	private TextView alsidcard;
	private TextView alsapplytime;
	private TextView firstpagetvtitle;
	
	private ImageView als_statu_image;
	private TextView als_statu_text;
	private TextView alsfinish;
	
	private RelativeLayout toprel;//顶部标题栏
	
	/**
	 * Set in receiveData and read again by the cancel request's getParams; the methods after
	 * onCreate expect it to be non-null.
	 */
	private LoanDeal loanDeal;//实体

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_success);
		init();
		
		receiveData();
		
	}

	/**
	 * 接收传递的数据
	 */
	private void receiveData() {
		intent = getIntent();
		loanDeal = (LoanDeal) intent.getSerializableExtra("loanUser");
		// Runs only after init, since binData writes into the views init looks up.
		binData();
	}

	/**
	 * 绑定数据
	 */
	private void binData() {
		alsrelname.setText(loanDeal.getRealName());
		alsidcard.setText(loanDeal.getIdCard());
		alsmobile.setText(loanDeal.getMobile());
		alsarea.setText(loanDeal.getArea());
		alsbillstype.setText(loanDeal.getBillsType());
		alsapplytime.setText("申请时间  " + loanDeal.getCreateDate());
		
		// Each handled status hides both the cancel and finish views, so those keep their layout
		// visibility only for other status values.
		switch (loanDeal.getBillStatus()) {
		//审核中
		case 3:
			alsdesc.setText("审核中");
			als_statu_image.setImageResource(R.mipmap.progress_b_img);
			alscancel.setVisibility(View.GONE);
			
			alsfinish.setVisibility(View.GONE);
			break;
		//获取成功
		case 4:
			alsdesc.setText("恭喜,您已成功申请到平安新一贷");
			als_statu_image.setImageResource(R.mipmap.progress_a_img);
			alscancel.setVisibility(View.GONE);
			
			// Approval and failure both recolour the status caption; only failure also replaces
			// its text.
			als_statu_text.setTextColor(getResources().getColor(R.color.title_color));
			alsfinish.setVisibility(View.GONE);
			
			break;
		//失败
		case 5:
			alsdesc.setText("审核失败");
			als_statu_image.setImageResource(R.mipmap.progress_a_img);
			alscancel.setVisibility(View.GONE);
			
			als_statu_text.setTextColor(getResources().getColor(R.color.title_color));
			als_statu_text.setText("审核失败");
			alsfinish.setVisibility(View.GONE);
			
			break;
		//3审核中 5失败 4成功
		default:
			break;
		}
		
		
	}

	private void init() {
		alsback = (ImageView) findViewById(R.id.als_back);
		alsbillstype = (TextView) findViewById(R.id.als_billstype);
		alscancel = (TextView) findViewById(R.id.als_cancel);
		alsdesc = (TextView) findViewById(R.id.als_desc);
		alsarea = (TextView) findViewById(R.id.als_area);
		alsmobile = (TextView) findViewById(R.id.als_mobile);
		alsrelname = (TextView) findViewById(R.id.als_relname);
		alsidcard = (TextView) findViewById(R.id.als_idcard);
		firstpagetvtitle = (TextView) findViewById(R.id.firstpage_tvtitle);
		alsapplytime = (TextView) findViewById(R.id.als_apply_time);
		toprel = (RelativeLayout) findViewById(R.id.top_rel);
		
		als_statu_image = (ImageView) findViewById(R.id.als_statu_image);
		als_statu_text = (TextView) findViewById(R.id.als_statu_text);
		alsfinish = (TextView) findViewById(R.id.als_finish);

		alsback.setOnClickListener(this);
		alscancel.setOnClickListener(this);
		alsfinish.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.als_back:
			// Finishing this screen and then asking ActivityManager to close the apply and notice
			// screens unwinds the application flow; the finish view does the same.
			finish();
			ActivityManager.getAppManager().finishActivity(LoanApplyActivity.class);
			ActivityManager.getAppManager().finishActivity(LoanNoticeActivity.class);
			break;
		//完成
		case R.id.als_finish:
			finish();
			ActivityManager.getAppManager().finishActivity(LoanApplyActivity.class);
			ActivityManager.getAppManager().finishActivity(LoanNoticeActivity.class);
			break;
		//取消申请
		case R.id.als_cancel:
			AlertDialog.Builder builder = new AlertDialog.Builder(LoanSuccessActivity.this);
			builder.setMessage("您确定要取消申请吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelApply();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			// Nothing is sent until the positive button calls cancelApply; the negative button
			// only dismisses the dialog.
			builder.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 取消申请
	 */
	private void cancelApply() {
		String jsessionid = (String) SPUtils.get(LoanSuccessActivity.this, "jsessionid", "");
		final Map<String, String> Header = new HashMap<String, String>();
		Header.put("Cookie", "JSESSIONID=" + jsessionid);
		String url = "https://app.loanservice.example/core/funcs/vabs/pingan/act/pinganact/cancelpinganloan.act;?ver=" + versionCode;

		MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, Header, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("123","onResponse: " + response );
				analyzeJson(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error only shows a toast; the screen stays open.
				ToastUtils.showToast(LoanSuccessActivity.this, "取消申请失败，请稍后重试", 1);
			}
		})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String , String> map = new HashMap<String, String>();
				
				String billsId = loanDeal.getBillsId();
				Log.d(TAG , "getParams: " + billsId);
				map.put("billsId" , billsId);
				return map;
			}
		};
		mRequestQueue.add(myStringRequest);
	}
	
	/**
	 * 解析收到的JSON 如果成功就退出界面 
	 * @param response
	 */
	private void analyzeJson(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optInt gives 0 for a missing rtState, which counts as success below.
			int rtState = jsonObject.optInt("rtState");
			Tools.judgeRtState(rtState , this , LoanSuccessActivity.this);

			// The server message is shown for any rtState, so a failure text can appear while the
			// screen stays open.
			String rtMsrg = jsonObject.optString("rtMsrg");
			if (!TextUtils.isEmpty(rtMsrg))
			{
				ToastUtils.showToast(LoanSuccessActivity.this, rtMsrg, 1);
			}
			
			// On success this screen and LoanApplyActivity close, but LoanNoticeActivity stays,
			// unlike on the back and finish paths.
			if(rtState == 0)
			{
				finish();
				ActivityManager.getAppManager().finishActivity(LoanApplyActivity.class);
			}

		} catch (JSONException e) {
			// A body that is not JSON is only logged, with no toast, and the screen stays open.
			e.printStackTrace();
		}
	}
}
