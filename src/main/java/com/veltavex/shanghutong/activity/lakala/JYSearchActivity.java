/*
 * Search form for transaction records: the user picks a merchant from a list fetched from the
 * server, a transaction type from a popup and a start and end date from a calendar widget, then
 * this screen opens JYJLActivity with those values in a Bundle. onCreate wires the views, starts
 * the merchant request and fills in default dates. The merchant list arrives asynchronously:
 * analyzeJson fills infoList and setShNameArr builds the names shown in the dialog. Until then,
 * tapping the merchant row only shows a toast, and retries the request if the last one failed.
 * flag_sh and flag_lx record whether a merchant and a type were chosen, and flag holds the chosen
 * merchant's index.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.GLSH_Info;
import com.veltavex.shanghutong.bean.User;
import com.veltavex.shanghutong.manager.CalendarChoise;
import com.veltavex.shanghutong.manager.lakala.JYLXChoise;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JYSearchActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_back;
	private TextView tv_choise_sh,tv_startTime,tv_endTime,tv_jylx;
	private RelativeLayout rel1,rel2,rel3,rel4;
	private Button btn_Search;
	private LinearLayout lin_viewGroup;
	private CalendarChoise calendarChoise;
	/**
	 * Stays null until a server response has been handled; onClick uses this null check to tell
	 * whether the merchant list is ready.
	 */
	private String[] sh_NameArr;
	/**
	 * Request parameters filled in getParams; the same map is reused on a retry, so its keys are
	 * simply overwritten.
	 */
	private Map<String, String> map;
	/**
	 * Maps customer name to its list index; if two merchants share a name, the later index
	 * replaces the earlier one.
	 */
	private Map<String, Integer> map1;
	private PopupWindow popupWindow;
	private Map<String, String> jyjlMap;
	/**
	 * flag_sh and flag_lx are 0 for not chosen and 1 for chosen; flag is an index valid for both
	 * sh_NameArr and infoList, because setShNameArr keeps list order.
	 */
	private int flag_sh,flag_lx,flag;
	private String type;
	private List<GLSH_Info> infoList;
	private User user;
	/**
	 * Set by the error listener and cleared by the merchant row's click handler, so each failure
	 * allows one retry per tap.
	 */
	private boolean loadFailed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jysearch);
		init();
		// setDefaultTime must follow init because it writes into the date TextViews that init
		// looks up.
		getSDSH_Info();
		setDefaultTime();
	}
	
	/**
	 * @desc 设置默认时间为当前时间和前一天的时间
	 */
	private void setDefaultTime() {
		long current = System.currentTimeMillis();
		// 24*3600*1000 is 86,400,000 ms, which still fits in an int, so the start date is one day
		// before now and the end date is today.
		long startCurrent = current-24*3600*1000;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(startCurrent);
		String startTime = format.format(date);
		// Reuses the same Date object for the end time instead of creating a second one.
		date.setTime(current);
		String endTime = format.format(date);
		tv_startTime.setText(startTime);
		tv_endTime.setText(endTime);
	}

	private void init() {
		map1 = new HashMap<>();
		jyjlMap = new HashMap<>();
		tv_choise_sh = (TextView) findViewById(R.id.aj_choise_sh);
		infoList = new ArrayList<GLSH_Info>();
		map = new HashMap<>();
		//初始化控件
		btn_Search = (Button) findViewById(R.id.aj_btn_search);
		tv_startTime = (TextView) findViewById(R.id.aj_tv_starttime);
		tv_endTime = (TextView) findViewById(R.id.aj_tv_endtime);
		tv_jylx = (TextView) findViewById(R.id.aj_tv_jylx);
		lin_viewGroup = (LinearLayout) findViewById(R.id.aj_viewgroup);
		//初始化相对布局
		rel1 =  (RelativeLayout) findViewById(R.id.aj_rel1);
		rel2 =  (RelativeLayout) findViewById(R.id.aj_rel2);
		rel3 =  (RelativeLayout) findViewById(R.id.aj_rel3);
		rel4 =  (RelativeLayout) findViewById(R.id.aj_rel4);
		//设置相对布局点击监听
		rel1.setOnClickListener(this);
		rel2.setOnClickListener(this);
		rel3.setOnClickListener(this);
		rel4.setOnClickListener(this);
		btn_Search.setOnClickListener(this);
		//初始化ImageView控件,并设置监听
		iv_back = (ImageView) findViewById(R.id.aj_back);
		iv_back.setOnClickListener(this);
		//获取窗口的宽和高
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int Width = display.getWidth();
        int Height = display.getHeight();
        //创建日历类
		calendarChoise = new CalendarChoise(getApplicationContext(), lin_viewGroup, new CalendarChoise.CallBack() {
			@Override
			public void getData(String date, int flag) {
				if(flag==0){
					tv_startTime.setText(date);
				}else{
					tv_endTime.setText(date);
				}
			}
		},Width,Height);
		//创建交易类型
		 popupWindow = JYLXChoise.newInstance(getApplicationContext(), new JYLXChoise.CallBack() {
			
			@Override
			public void getData(String date) {
				// Marks the type as chosen and keeps the text, which the search button sends as
				// "type".
				flag_lx = 1;
				type = date;
				tv_jylx.findViewById(R.id.aj_tv_jylx);
				tv_jylx.setText(date);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aj_back:
			onBackPressed();
			break;
			case R.id.aj_rel1 ://选择商户
				flag_sh = 0;
				// The merchant list has not arrived yet, or the request failed; in that case
				// restart the request and ask the user to wait.
				if(sh_NameArr==null){
					if(loadFailed){
						loadFailed = false;
						getSDSH_Info();
					}
					ToastUtils.showToast(this, "数据未加载完成,请稍后", 0);
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setItems(sh_NameArr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					tv_choise_sh.setText(sh_NameArr[which]);
					// which is the tapped position in sh_NameArr and so also the matching entry in
					// infoList.
					flag = which;
					flag_sh = 1;
					}
				});
				builder.show();
				break;
			case R.id.aj_rel2://交易类型
				// Recomputed from type, so once any type has been chosen, flag_lx stays 1 even if
				// the popup is dismissed.
				flag_lx = type == null ? 0 : 1;
				popupWindow.showAtLocation(lin_viewGroup, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.aj_rel3://起始时间
				calendarChoise.show(0);
				break;
			case R.id.aj_rel4://终止时间
				calendarChoise.show(1);
				break;
			case R.id.aj_btn_search:
				// The session id saved in preferences; it defaults to an empty string when absent.
				String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
				Intent intent = new Intent(this,JYJLActivity.class);
				Bundle b = new Bundle();
				// With a merchant but no type, the type defaults to "收单". Without a merchant, a
				// toast is shown. With both, the chosen type is used. For example, flag_sh=1 and
				// flag_lx=0 with flag=2 sends infoList.get(2)'s telephone, merchant number and
				// customer type with type "收单".
				if(flag_sh==1 && flag_lx==0){
					GLSH_Info info = infoList.get(flag);
					b.putString("username", info.getTelephone());
					b.putString("type", "收单");
					b.putString("merchantno", info.getMerchantNo());
					b.putString("custtype", info.getCustType());
					b.putString("begindate", tv_startTime.getText().toString());
					b.putString("enddate", tv_endTime.getText().toString());
					b.putString("jsessionid", jsessionid);
					intent.putExtras(b);
					startActivity(intent);
				}else if(flag_sh==0 && flag_lx==1){
					ToastUtils.showToast(this, "请选择商户", 0);
				}else if(flag_lx==0 && flag_sh==0){
					ToastUtils.showToast(this, "请选择商户和交易类型", 0);
				}else{
					GLSH_Info info = infoList.get(flag);
					b.putString("username", info.getTelephone());
					b.putString("type", type);
					b.putString("merchantno", info.getMerchantNo());
					b.putString("custtype", info.getCustType());
					b.putString("begindate", tv_startTime.getText().toString());
					b.putString("enddate", tv_endTime.getText().toString());
					b.putString("jsessionid", jsessionid);
					intent.putExtras(b);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
	
	private void getSDSH_Info() {
		String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
		Map<String, String> map3 = new HashMap<String,String>();
		// The session is sent as a Cookie header rather than as a form parameter.
		map3.put("Cookie", "JSESSIONID="+jsessionid);
		// The app's versionCode is appended to the URL as the ver query value.
		final String url = "https://app.merchant-portal.example/core/funcs/moma/appuser/act/appuseract/getmerchantlist.act"+";?ver="+versionCode;
		MyStringRequest request = new MyStringRequest(Request.Method.POST,map3,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "onResponse: ------>"+response);
				analyzeJson(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d(TAG, "onErrorResponse: "+error.getMessage());
				// Allows the next tap on the merchant row to start a new request.
				loadFailed = true;
				ToastUtils.showToast(JYSearchActivity.this, "数据加载失败,请重试", 0);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				String username = (String) SPUtils.get(JYSearchActivity.this, "mobilephone", "");
				map.put("username", username);
				map.put("oprtype", "cx");
				map.put("sign", Tools.getMD5("username="+username));
				return map;
			}
		};
		mRequestQueue.add(request);
	}
	
	private void analyzeJson(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");
			String rtMsrg = jsonObject.optString("rtMsrg");
			// judgeRtState decides whether the response should be handled here; rtState 1 shows
			// the server's message, and any other accepted state reads merchants from rtData.
			if(Tools.judgeRtState(rtState, JYSearchActivity.this,JYSearchActivity.this)){
				if(rtState==1){
					ToastUtils.showToast(this, rtMsrg, 0);
				}else{
					JSONArray jsonArray = jsonObject.optJSONArray("rtData");
					for (int i=0;i<jsonArray.length();i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						// Each rtData element becomes one GLSH_Info; missing fields come back from
						// optString as empty strings and from optInt as 0.
						GLSH_Info info = new GLSH_Info();
						info.setCustId(jsonObject2.optString("custId"));
						info.setCustName(jsonObject2.optString("custName"));
						info.setMerchantNo(jsonObject2.optString("merchantNo"));
						info.setMacAddress(jsonObject2.optString("macAddress"));
						info.setContact(jsonObject2.optString("contact"));
						info.setIdCard(jsonObject2.optString("idCard"));
						info.setTelephone(jsonObject2.optString("telephone"));
						info.setSubbank(jsonObject2.optString("subbank"));
						info.setAccountNo(jsonObject2.optString("accountNo"));
						info.setAccountName(jsonObject2.optString("accountName"));
						info.setMacType(jsonObject2.optInt("macType"));
						info.setMacTypeName(jsonObject2.optString("macTypeName"));
						info.setCustType(jsonObject2.optString("custType"));
						infoList.add(info);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a JSONException, so sh_NameArr becomes non-null, though possibly empty;
		// the merchant dialog then opens with no items instead of showing the loading toast.
		setShNameArr(infoList);
	}
	
	/**
	 * 将List<GLSH_info>按照CustName值存入到String数组中
	 */
	private void setShNameArr(List<GLSH_Info> list) {
		// One name per list entry, in the same order, so a dialog position maps straight back to
		// infoList.
		sh_NameArr = new String[list.size()];
		for(int i=0;i<list.size();i++){
			sh_NameArr[i] = list.get(i).getCustName();
			map1.put(list.get(i).getCustName(), i);
		}
	}
}
