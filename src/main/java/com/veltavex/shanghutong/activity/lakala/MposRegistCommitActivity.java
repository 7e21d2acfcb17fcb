/*
 * Runs the last step of registering a new merchant. It loads any saved draft and the province and
 * business-category lists, lets the user pick province, city and district in cascade, builds a
 * merchant name from the picks, and posts the form. onCreate first builds the views, lists and
 * adapters, then starts the draft and province requests; their callbacks fill the shared lists and
 * fields. The draft path reaches getMcc either directly or through getCateId, because the category
 * request reads cateid. The click handlers keep provid, cityid, districtid and mccNo in step with
 * the dropdowns, and judgeInfo checks them before commit sends them.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.adapter.CityAdapter;
import com.veltavex.shanghutong.adapter.ProvinceAdapter;
import com.veltavex.shanghutong.adapter.lakala.DistrictAdapter;
import com.veltavex.shanghutong.adapter.lakala.MCCAdapter;
import com.veltavex.shanghutong.bean.City;
import com.veltavex.shanghutong.bean.District;
import com.veltavex.shanghutong.bean.MCC;
import com.veltavex.shanghutong.bean.Province;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.myview.DropEditText;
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
 * The activity is its own click listener, and onClick switches on the view id. Server replies are
 * checked with Tools.judgeRtState, and an rtState of 0 is handled as success.
 */
public class MposRegistCommitActivity extends BaseActivity implements View.OnClickListener {
	private EditText ed_macaddress, ed_ConsumerShortName, et_custname;
	/**
	 * Passed as the "type" extra to AskForSuccessActivity after a successful submit.
	 */
	public static int REGIST = 1;// 表示注册；
	/**
	 * Shown while the draft loads and while commit runs; each response and error callback
	 * dismisses it.
	 */
	private ProgressDialog pd;
	/**
	 * Used only by the cancel flow, which sets its own message before showing it.
	 */
	private CustomProgressDialog customProgressDialog;
	/**
	 * pList, cList and dList are the same list objects the adapters wrap, so the parsers only need
	 * to add items. Picking a parent clears the child lists, so the child dropdowns never show
	 * entries from an earlier pick.
	 */
	private List<Province> pList;
	private List<City> cList;
	private List<District> dList;
	private ProvinceAdapter adapter;
	private CityAdapter adapter2;
	private DistrictAdapter districtAdapter;
	private DropEditText pDropEditText, cDropEditText, dDropEditText, mainBusiness;
	/**
	 * provid, cityid and districtid use -1 for "not chosen", and judgeInfo rejects -1 for all
	 * three.
	 */
	private int provid = -1;
	private String jsessionid;
	private int cityid = -1;
	private int districtid = -1;
	private String custname;
	private String shortname;
	private String mainbusiness;
	private String macaddress;
	private Province province;
	private City city;
	private District district;
	private ImageView iv_back;
	private Button mrc_btn_cancel;// 取消保存
	private Button mrc_btn_commit;// 提交
	private CheckBox cb_mpos_regist;
	private TextView tv_cancel_register;//放弃注册
	private TextView msc_tv_more;//商户示例更多
	/**
	 * Filled by analyzeMccJson; a dropdown position indexes straight into this list.
	 */
	private List<MCC> mList;//mcc
	/**
	 * The category code sent as mccno. It comes from the draft or from a category pick, and
	 * judgeInfo needs it to be non-null.
	 */
	private String mccNo;//商户经营类目
	private MCC mcc;

	private String mccDesc;//同上
	private String provName;//省名称
	private String cityName;//城市名称
	private String districtName;//区名称
	private String appUser;//目前已弃用的属性
	private int cateidNum;
	private String regtype;
	/**
	 * The category id sent by getMcc. It comes from SharedPreferences, from the merchant-info
	 * reply, or from the draft.
	 */
	private String cateid;
	private TextView tv_registe_agreement;//注册协议

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mpos_regist_commit);
		init();
		getHistoryInfo();//获取保存的历史信息
		setListener();
		getProvinceInfo();
	}

	//客户申请注册类别
	private void getCateId() {
		// A stored "cateid" skips the network call and goes straight to getMcc; an empty value
		// means it must be fetched.
		String cateidstr = (String) SPUtils.get(MposRegistCommitActivity.this, "cateid", "");
		if (cateidstr.equals("")) {
			String jsessionid = (String) SPUtils.get(MposRegistCommitActivity.this, "jsessionid", "");
			Map<String, String> map = new HashMap<>();
			map.put("Cookie", "JSESSIONID=" + jsessionid);
			// Posts to the merchant-info endpoint with the session cookie as a header. Errors are
			// ignored, so the category dropdown keeps its loading flag.
			MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST,
					map,"https://app.merchant-portal.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;?ver=" + versionCode
					, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.d("123", "onResponse: " + response);
					analyzeCateidJson(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<>();
					// Falls back to 0 when no regid is stored.
					int regid = (Integer) SPUtils.get(MposRegistCommitActivity.this, "regid", 0);
					Log.d(TAG, "getParams: "+regid);
					params.put("opertype", "add");
					params.put("regid",regid+"");
					params.put("step", "5");
					// The sign input repeats the three params in this order as a query string, so
					// any change to the params must also change this string.
					params.put("sign", Tools.getMD5("opertype=add&regid=" + regid + "&step=5"));
					return params;
				}
			};
			mRequestQueue.add(myStringRequest);
		} else {
			this.cateid = cateidstr;
			getMcc();
		}

	}

	//注册类型 json
	private void analyzeCateidJson(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");// 状态
			boolean isOk = Tools.judgeRtState(rtState, this, this);
			if (isOk == true) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("rtData");
				// opt accepts either a number or a string; concatenating turns a value such as 12
				// into "12".
				Object obj = jsonObject2.opt("cateId");
				cateid = obj + "";
				// getMcc is called only after cateid is assigned, because its getParams reads that
				// field.
				getMcc();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//商户类型
	private void getMcc() {
		String jsessionid = (String) SPUtils.get(MposRegistCommitActivity.this, "jsessionid", "");
		Map<String, String> map = new HashMap<>();
		map.put("Cookie", "JSESSIONID=" + jsessionid);
		MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, 
				map,"https://app.merchant-portal.example/core/funcs/crma/mccmanage/act/mccmanageact/getmccmanagelist.act;?ver=" + versionCode
				, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "onResponse: " + response);
				analyzeMccJson(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();

				Log.d(TAG, cateid);
				params.put("cateid", cateid);
				return params;
			}
		};
		mRequestQueue.add(stringRequest);
	}

	//商户类型json
	private void analyzeMccJson(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");// 状态
			boolean isOk = Tools.judgeRtState(rtState, this, this);
			if (isOk == true) {
				JSONArray jsonArray = jsonObject.getJSONArray("rtData");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					MCC mcc = new MCC();
					mcc.setCateId(jsonObject2.optInt("cateId"));
					mcc.setMcc(jsonObject2.optString("mcc"));
					mcc.setMccDesc(jsonObject2.optString("mccDesc"));
					mcc.setMccName(jsonObject2.optString("mccName"));
					mList.add(mcc);
				}
				// The adapter is attached only after the list is filled. The empty flag replaces
				// the loading text set in init.
				mainBusiness.setAdapter(mccAdapter);
				mainBusiness.setFlag("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//省
	private void getProvinceInfo() {
		String jsessionid = (String) SPUtils.get(MposRegistCommitActivity.this, "jsessionid", "");
		Map<String, String> map = new HashMap<>();
		map.put("Cookie", "JSESSIONID=" + jsessionid);
		// There is no getParams override, so this request carries only the cookie header and no
		// body params.
		MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST,
				map, "https://app.merchant-portal.example/core/funcs/baio/province/act/provinceact/getprovincelist.act;?ver=" + versionCode
				, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "onResponse: " + response);
				analyzeProJson(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d(TAG, "onErrorResponse: " + error);
			}
		});
		mRequestQueue.add(myStringRequest);
	}

	//商户类别
	MCCAdapter mccAdapter;

	//省 json
	private void analyzeProJson(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");// 状态
			boolean isOk = Tools.judgeRtState(rtState, this, this);
			if (isOk == true) {
				JSONArray jsonArray = jsonObject.getJSONArray("rtData");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					Province p = new Province();
					p.setMajorIndex(jsonObject2.optInt("majorIndex"));
					p.setProvId(jsonObject2.optInt("provId"));
					p.setProvinceName(jsonObject2.optString("provinceName"));
					pList.add(p);
				}
				// As with the categories, the empty flag removes the "loading" text once the
				// provinces are in.
				pDropEditText.setAdapter(adapter);
				pDropEditText.setFlag("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// Read from SharedPreferences when the views are set up.
		regtype = (String) SPUtils.get(MposRegistCommitActivity.this, "regtype", "");
		customProgressDialog = CustomProgressDialog.createProgressDialog(MposRegistCommitActivity.this);
		customProgressDialog.setCanceledOnTouchOutside(false);
		customProgressDialog.setMessage("正在加载请稍候...");
		pd = new ProgressDialog(this);
		pList = new ArrayList<Province>();
		cList = new ArrayList<City>();
		dList = new ArrayList<District>();
		mList = new ArrayList<MCC>();
		ed_macaddress = (EditText) findViewById(R.id.mrc_ed_macaddress);
		ed_ConsumerShortName = (EditText) findViewById(R.id.mrc_consumer_short_name);

		mainBusiness = (DropEditText) findViewById(R.id.mrc_main_business);

		pDropEditText = (DropEditText) findViewById(R.id.mrc_province);
		cDropEditText = (DropEditText) findViewById(R.id.mrc_city);
		dDropEditText = (DropEditText) findViewById(R.id.mrc_district);
		// With focusable-in-touch-mode off, a tap does not focus the field or open the keyboard,
		// so these four values can only come from the popups.
		mainBusiness.getmEditText().setFocusableInTouchMode(false);
		pDropEditText.getmEditText().setFocusableInTouchMode(false);
		cDropEditText.getmEditText().setFocusableInTouchMode(false);
		dDropEditText.getmEditText().setFocusableInTouchMode(false);
		// Each adapter wraps the list its parser fills, so later adds show up without creating a
		// new adapter.
		adapter = new ProvinceAdapter(MposRegistCommitActivity.this, pList);
		adapter2 = new CityAdapter(MposRegistCommitActivity.this, cList);
		districtAdapter = new DistrictAdapter(MposRegistCommitActivity.this, dList);
		mccAdapter = new MCCAdapter(MposRegistCommitActivity.this, mList);

		// The city and district flags tell the user which parent to pick first; the province and
		// category flags show loading text until their lists arrive.
		pDropEditText.setFlag("正在拼命加载中，请稍候...");
		cDropEditText.setFlag("请先选择省份");
		dDropEditText.setFlag("请先选择城市");
		mainBusiness.setFlag("正在拼命加载中，请稍候...");
		pd.setMessage("请稍候...");
		tv_registe_agreement = (TextView)findViewById(R.id.registe_agreement);
		tv_registe_agreement.setOnClickListener(this);
		et_custname = (EditText) findViewById(R.id.et_custname);
		// Not editable by touch; its text is built from the city, the short name and the category.
		et_custname.setFocusableInTouchMode(false);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mrc_btn_cancel = (Button) findViewById(R.id.mrc_btn_cancel);
		mrc_btn_commit = (Button) findViewById(R.id.mrc_btn_commit);
		// Commit starts out gray. The checkbox listener switches its background and clickable
		// state.
		mrc_btn_commit.setBackgroundResource(R.drawable.radiobtn_gray_shape);
		cb_mpos_regist = (CheckBox) findViewById(R.id.cb_mpos_regist);
		cb_mpos_regist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Checking the box makes commit clickable with the active background; unchecking
				// reverses both.
				if (isChecked == true) {
					mrc_btn_commit.setClickable(true);
					mrc_btn_commit.setBackgroundResource(R.drawable.radiobtn_next_shape);
				} else {
					mrc_btn_commit.setClickable(false);
					mrc_btn_commit.setBackgroundResource(R.drawable.radiobtn_gray_shape);
				}
			}
		});
		tv_cancel_register = (TextView) findViewById(R.id.cancel_register);
		msc_tv_more = (TextView) findViewById(R.id.msc_tv_more);
		msc_tv_more.setOnClickListener(this);
		tv_cancel_register.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		mrc_btn_cancel.setOnClickListener(this);

		// setOnClickListener makes a view clickable again, so the commit case in onClick checks
		// the checkbox itself.
		mrc_btn_commit.setOnClickListener(this);

	}

	private void setListener() {

		// Choosing a province clears the city and district text and lists. It sets districtid back
		// to -1 so a new district must be picked, then loads the cities.
		pDropEditText.setOnItemClick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				province = pList.get(position);
				provid = province.getProvId();
				pDropEditText.getmEditText().setText(pList.get(position).getProvinceName());
				provid = pList.get(position).getProvId();
				pDropEditText.getmPopup().dismiss();
				cDropEditText.setFlag("拼命加载中，请稍后点击");
				cList.clear();
				cDropEditText.getmEditText().setText("");
				dDropEditText.getmEditText().setText("");
				dList.clear();
				districtid = -1;
				// getCity reads province in getParams, so province must be assigned above before
				// the request is sent.
				getCity();

			}
		});
		// Choosing a city stores cityid, shows the name, clears the district list and loads the
		// districts for that city.
		cDropEditText.setOnItemClick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				city = cList.get(position);
				cityid = city.getCityId();
				city = (City) adapter2.getItem(position);
				cDropEditText.getmEditText().setText(city.getCityName());
				cDropEditText.getmPopup().dismiss();
				dDropEditText.setFlag("拼命加载中，请稍后点击");
				dDropEditText.getmEditText().setText("");
				dList.clear();
				// getDistrict reads the city field in getParams, which was set above.
				getDistrict();

			}
		});
		// Choosing a district stores districtid. If the short name and category are both filled
		// and a city was picked, the name becomes city + short name + category; for example "A",
		// "B", "C" gives "ABC".
		dDropEditText.setOnItemClick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				district = dList.get(position);
				districtid = district.getDistrictId();
				district = (District) districtAdapter.getItem(position);
				dDropEditText.getmEditText().setText(district.getDistrict());
				String shortName = ed_ConsumerShortName.getText().toString().trim();
				String mainBusiness2 = mainBusiness.getText().toString().trim();
				if (!TextUtils.isEmpty(shortName) && !TextUtils.isEmpty(mainBusiness2)) {
					if (city != null) {
						et_custname.setText(city.getCityName() + shortName + mainBusiness2);
					}
				}

				dDropEditText.getmPopup().dismiss();
			}
		});

		// Choosing a category stores its code in mccNo and shows its name. The merchant name is
		// rebuilt only when a short name, city and district are all present.
		mainBusiness.setOnItemClick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mcc = mList.get(position);
				mccNo = mcc.getMcc();
				mcc = (MCC) mccAdapter.getItem(position);
				mainBusiness.getmEditText().setText(mcc.getMccName());
				String shortName = ed_ConsumerShortName.getText().toString().trim();
				if (!TextUtils.isEmpty(shortName)) {
					if (city != null && district != null) {
						et_custname.setText(city.getCityName()+ shortName + mcc.getMccName());
					}
				}
				mainBusiness.getmPopup().dismiss();
			}
		});
		// Rebuilds the merchant name on each change to the short name. It uses the city text and
		// category text as they appear on screen, and it empties the name when the short name is
		// cleared.
		ed_ConsumerShortName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Uses the dropdown's text, not the city object, so a city restored from the draft
				// also counts.
				String city = cDropEditText.getText().trim();
				String mccTy = mainBusiness.getmEditText().getText().toString().trim();
				if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(mccTy) && !TextUtils.isEmpty(s)) {
					et_custname.setText(city + s + mccTy);
				}
				if(TextUtils.isEmpty(s)){
					et_custname.setText("");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Fires for category picks and for setInfo too, because both set this field's text.
		mainBusiness.getmEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String city = cDropEditText.getText().trim();
				String mchShortName = ed_ConsumerShortName.getText().toString().trim();
				if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(mchShortName) && !TextUtils.isEmpty(s)) {
					et_custname.setText(city + mchShortName + s);
				}
				if(TextUtils.isEmpty(s)){
					et_custname.setText("");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * 获取城市数据
	 */
	private void getCity() {
		String jsessionid = (String) SPUtils.get(MposRegistCommitActivity.this, "jsessionid", "");
		Map<String, String> map = new HashMap<>();
		map.put("Cookie", "JSESSIONID=" + jsessionid);
		// Loads the cities for the chosen province. On failure the city flag asks the user to pick
		// the province again.
		MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, map,
				"https://app.merchant-portal.example/core/funcs/baio/city/act/cityact/getcitylist.act;?ver=" + versionCode,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						analyzeCityJson(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				cDropEditText.setFlag("加载失败，请重新选择省份");
				ToastUtils.showToast(MposRegistCommitActivity.this, "城市列表加载失败，请重新选择省份", 0);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				// getCity is only started from the province click handler, which sets province
				// before calling it.
				params.put("provid", province.getProvId() + "");
				return params;
			}
		};
		mRequestQueue.add(myStringRequest);

	}

	//市 json
	private void analyzeCityJson(String response) {
		try {

			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");// 状态
			boolean isOk = Tools.judgeRtState(rtState, this, this);
			if (isOk == true) {
				JSONArray jsonArray = jsonObject.getJSONArray("rtData");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					City p = new City();
					p.setCityId(jsonObject2.optInt("cityId"));
					p.setCityName(jsonObject2.optString("cityName"));
					p.setMajorIndex(jsonObject2.optInt("majorIndex"));
					p.setProvId(jsonObject2.optInt("provId"));
					p.setZipCode(jsonObject2.optString("provId"));
					cList.add(p);
				}
				// Pre-sets cityid to the first city's id. The city text stays empty until the user
				// picks one.
				if (cList.size() > 0) {
					cityid = cList.get(0).getCityId();
				}
				cDropEditText.setAdapter(adapter2);
				cDropEditText.setFlag("");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the districts for the picked city; request errors are ignored.
	 */
	public void getDistrict() {
		String jsessionid = (String) SPUtils.get(MposRegistCommitActivity.this, "jsessionid", "");
		Map<String, String> map = new HashMap<>();
		map.put("Cookie", "JSESSIONID=" + jsessionid);
		MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST,
				map, "https://app.merchant-portal.example/core/funcs/baio/district/act/districtact/getdistrictlist.act;?ver=" + versionCode
				, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "区县列表: " + response);
				analyzeDistrictJson(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				// getDistrict is only called from the city click handler, which sets city first.
				params.put("cityid", city.getCityId() + "");
				return params;
			}
		};
		mRequestQueue.add(myStringRequest);
	}

	//区json
	private void analyzeDistrictJson(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");// 状态
			boolean isOk = Tools.judgeRtState(rtState, this, this);
			if (isOk == true) {
				JSONArray jsonArray = jsonObject.getJSONArray("rtData");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					District p = new District();
					p.setCityId(jsonObject2.optInt("cityId"));
					p.setDistrict(jsonObject2.optString("district"));
					p.setDistrictId(jsonObject2.optInt("districtId"));
					p.setKalaCode(jsonObject2.optString("kalaCode"));
					p.setMajorIndex(jsonObject2.optInt("majorIndex"));
					dList.add(p);
				}
				// Pre-sets districtid to the first district, the same way cities are handled.
				if (dList.size() > 0) {
					districtid = dList.get(0).getDistrictId();
				}
				dDropEditText.setAdapter(districtAdapter);
				dDropEditText.setFlag("");

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//获取之前保存的数据
	private void getHistoryInfo() {
		// Shown before the request; both callbacks dismiss it.
		pd.show();
		String jsessionid = (String) SPUtils.get(MposRegistCommitActivity.this, "jsessionid", "");
		Map<String, String> map = new HashMap<>();
		map.put("Cookie", "JSESSIONID=" + jsessionid);
		MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, map,
				"https://app.merchant-portal.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;?ver=" + versionCode
				, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				pd.dismiss();
				Log.d(TAG, "getInfoBefore111: " + response);
				analyzeHistory(response);
			}
		}, new Response.ErrorListener() {
			// If the network fails, the form loads without a draft: getCateId still fetches the
			// category list.
			@Override
			public void onErrorResponse(VolleyError error) {
				pd.dismiss();
				getCateId();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				int regid = (Integer) SPUtils.get(MposRegistCommitActivity.this, "regid", 0);
				params.put("opertype","add");
				params.put("regid", "" + regid);
				params.put("step", "5");
				params.put("sign", Tools.getMD5("opertype=add&regid=" + regid + "&step=5"));
				return params;
			}
		};
		mRequestQueue.add(myStringRequest);
	}

	//保存的json信息
	private void analyzeHistory(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");// 状态
			// The server message is toasted only when judgeRtState accepts the state and the
			// message is not empty.
			String nachSeceoptMsg = jsonObject.optString("rtMsrg");
			boolean isOk = Tools.judgeRtState(rtState, this, this);
			if (isOk == true && !TextUtils.isEmpty(nachSeceoptMsg)) {
				ToastUtils.showToast(this, nachSeceoptMsg, 0);
			}
			// State 0 means a draft exists: its fields are copied, shown, and the categories are
			// loaded with the draft's cateId. Any other state that judgeRtState accepts goes to
			// getCateId instead.
			if (rtState == 0) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("rtData");
				custname = jsonObject2.optString("custName");
				// optInt gives 0 when cateId is missing, so cateid becomes "0".
				cateid = jsonObject2.optInt("cateId") + "";
				mccNo = jsonObject2.optString("mcc");
				Log.d("123", "mccNo = "+jsonObject2.optString("mcc"));
				mccDesc = jsonObject2.optString("mccDesc");
				appUser = jsonObject2.optString("appUser");
				macaddress = jsonObject2.optString("macAddress");
				//商户省名称；
				if (!TextUtils.isEmpty(jsonObject2.optString("provId"))) {
					provid = Integer.parseInt(jsonObject2.optString("provId"));
				}
				provName = jsonObject2.optString("provinceName");
				if (!TextUtils.isEmpty(jsonObject2.optString("cityId"))) {
					cityid = Integer.parseInt(jsonObject2.optString("cityId"));
				}
				//商户市名称；
				cityName = jsonObject2.optString("cityName");
				shortname = jsonObject2.optString("shortName");
				mainbusiness = jsonObject2.optString("mainBusiness");
				if (!TextUtils.isEmpty(jsonObject2.optString("districtId"))) {
					districtid = Integer.parseInt(jsonObject2.optString("districtId"));
				}
				districtName = jsonObject2.optString("district");

				// setInfo must run before getMcc, and getMcc needs the cateid assigned above.
				setInfo();
				getMcc();
			} else if (isOk) {
				getCateId();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	//把信息展示到界面
	private void setInfo() {
		// Setting the short name and category fires their text watchers, which may rebuild the
		// merchant name. The name is therefore set last, so the saved custname wins.
		pDropEditText.getmEditText().setText(provName);
		cDropEditText.getmEditText().setText(cityName);
		dDropEditText.getmEditText().setText(districtName);
		ed_macaddress.setText(macaddress);
		ed_ConsumerShortName.setText(shortname);
		mainBusiness.getmEditText().setText(mainbusiness);
		et_custname.setText(custname);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				// Hides the soft keyboard, if a view has focus, before closing the screen.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
				if (MposRegistCommitActivity.this.getCurrentFocus() != null) {
					inputMethodManager.hideSoftInputFromWindow(MposRegistCommitActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				finish();
				break;
			//取消当前注册信息
			case R.id.cancel_register:
				showCancelDialog(this, mRequestQueue);
				break;
			//跳转到商户示例界面
			case R.id.msc_tv_more:
				Intent intent1 = new Intent(this, RollPicClickActivity.class);
				intent1.putExtra("title","商户名称示例");
				intent1.putExtra("url","http://www.merchant-portal.example/app/mername/merchant_name.html");
				startActivity(intent1);
				break;
			//跳转到注册协议
			case R.id.registe_agreement:
				Intent intent = new Intent(this, RollPicClickActivity.class);
				intent.putExtra("title","注册协议");
				intent.putExtra("url","http://www.merchant-portal.example/app/useragreement/agreement.html");
				startActivity(intent);
				break;
			//取消保存
			case R.id.mrc_btn_cancel:
				finish();
				break;
			//提交资料
			case R.id.mrc_btn_commit:
				// judgeInfo also copies the trimmed text fields into custname, shortname,
				// mainbusiness and macaddress, which commit's getParams then sends.
				boolean isFull = judgeInfo();
				if (isFull == true) {
					if (!cb_mpos_regist.isChecked()){
						ToastUtils.showToast(this, "请先阅读版权声明和隐私保护条款", 0);
						return;
					}
					// The name is read again untrimmed; an empty name stops the submit with a
					// toast.
					custname = et_custname.getText().toString();
					if (!TextUtils.isEmpty(custname)){
						commit();
					}else {
						ToastUtils.showToast(this,"请完善注册信息后在提交",0);
					}
				} else {
					ToastUtils.showToast(this, "请您完善信息后再点击注册", 1);
				}
				break;
		}
	}

	/**
	 * 撤回当前未注册完成的申请
	 * @param context
	 */
	public void showCancelDialog(final Context context, final RequestQueue queue) {
		// Asks for confirmation. Only the positive button starts the delete request; the negative
		// button does nothing beyond closing the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您是否想删除当前未注册完成的商户信息？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancel(context,queue);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();

	}

	/**
	 * Deletes the unfinished registration for the stored regid, using the queue passed in and
	 * showing customProgressDialog until a reply or error arrives.
	 */
	private void cancel(final Context context, RequestQueue queue) {
		customProgressDialog.setMessage("正在删除当前未注册完成的商户信息，请稍候...");
		customProgressDialog.show();
		String jsessionid = (String) SPUtils.get(context.getApplicationContext(), "jsessionid", "");
		Map<String, String> map = new HashMap<>();
		map.put("Cookie", "JSESSIONID=" + jsessionid);
		MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST,map
				,"https://app.merchant-portal.example/core/funcs/moma/newmerchant/act/newmerchantact/deletemerchant.act;?ver="+versionCode,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						customProgressDialog.cancel();
						analyseRevoke(s);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				customProgressDialog.cancel();
				ToastUtils.showToast(MposRegistCommitActivity.this,"删除信息失败，请检查网络设置",0);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				// Falls back to 0 when no regid is stored.
				int regid = (Integer) SPUtils.get(MposRegistCommitActivity.this, "regid", 0);
				params.put("regid", "" + regid);
				return params;
			}
		};
		queue.add(stringRequest);
	}

	private void analyseRevoke(String s) {
		try {
			JSONObject jsonObject = new JSONObject(s);
			int rtState = jsonObject.optInt("rtState");// 状态
			// The server message is toasted whatever the state.
			String merchantId = jsonObject.optString("rtMsrg");
			ToastUtils.showToast(MposRegistCommitActivity.this,merchantId,0);
			// On success the "iscommit" and "isUpdate" flags are removed and the user is sent to
			// UserActivity.
			if (rtState == 0){
				SPUtils.remove(this,"iscommit");
				SPUtils.remove(this,"isUpdate");
				Tools.judgeRtState(rtState, this, this);
				startActivity(new Intent(this,UserActivity.class));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the whole form. getParams reads the fields filled by judgeInfo and the selection
	 * handlers when the request is sent.
	 */
	private void commit() {
		pd.show();
		jsessionid = (String) SPUtils.get(MposRegistCommitActivity.this, "jsessionid", "");
		Map<String, String> map = new HashMap<>();
		map.put("Cookie", "JSESSIONID=" + jsessionid);
		MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST,
				map, "https://app.merchant-portal.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;?ver=" + versionCode
				, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "onResponse: " + response);
				pd.dismiss();
				analyzeJson(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToast(MposRegistCommitActivity.this,"上传失败，请检查网络连接",0);
				pd.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();

				// The fallback here is -1, where the other requests use 0.
				int regid = (Integer) SPUtils.get(MposRegistCommitActivity.this, "regid", -1);
				params.put("opertype","add");
				params.put("step", "5");
				params.put("regid", "" + regid);
				params.put("custname", custname);
				params.put("appuser", "");
				params.put("provid", "" + provid);
				params.put("cityid", "" + cityid);
				params.put("shortname", shortname);
				params.put("mainbusiness", mainbusiness);
				params.put("macaddress", macaddress);
				params.put("districtid", "" + districtid);
				params.put("mccno", mccNo);
				Log.d("123", mccNo+"-----2222222");

				Log.d("123","opertype=add&step=5&regid="+regid+"&custname="+ custname+"&appuser="+ ""+"&provid="+ provid+"&cityid="+ cityid+"&shortname="+ shortname+"&mainbusiness="+ mainbusiness+"&macaddress="+ macaddress+"&districtid="+ districtid+"&mccno="+""+mccNo);

				// The sign input lists the same fields in the same order as the params, with
				// appuser empty. Adding, removing or reordering a param means changing this string
				// the same way.
				params.put("sign", Tools.getMD5("opertype=add&step=5&regid=" + regid + "&custname=" +
						custname+ "&appuser=&provid=" + provid + "&cityid=" + cityid + "&shortname="
						+ shortname + "&mainbusiness=" + mainbusiness + "&macaddress=" + macaddress
						+ "&districtid=" + districtid+"&mccno="+mccNo));
				return params;
			}
		};
		mRequestQueue.add(stringRequest);
	}

	private void analyzeJson(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");// 状态
			Tools.judgeRtState(rtState, this, this);
			String nachSeceoptMsg = jsonObject.optString("rtMsrg");
			ToastUtils.showToast(this, nachSeceoptMsg, 0);
			// On success it records 5 as the max step, resets "step" to 0, adds one to the "mert"
			// counter and removes the two flags. It then starts UserActivity and the success
			// screen, and the success screen, started second, sits on top.
			if (rtState == 0) {// 注册成功，直接进入
				Tools.setMaxStep(this, 5);
				SPUtils.put(this, "step", 0);
				SPUtils.put(this,"mert",(int)SPUtils.get(this,"mert",0)+1);
				SPUtils.remove(this,"iscommit");
				SPUtils.remove(this,"isUpdate");
				startActivity(new Intent(this, UserActivity.class));
				Intent intent = new Intent(this, AskForSuccessActivity.class);
				intent.putExtra("type", REGIST);
				startActivity(intent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	} 

	/**
	 * 判断是信息是否输全了
	 * 
	 * @return
	 */
	private boolean judgeInfo() {
		// Refreshes the four text fields from the views. It returns true only if all three ids
		// differ from -1, the four texts are non-empty and mccNo is not null; otherwise it toasts
		// and returns false.
		boolean isFull = false;
		custname = et_custname.getText().toString().trim();
		shortname = ed_ConsumerShortName.getText().toString().trim();
		mainbusiness = mainBusiness.getText().toString().trim();
		macaddress = ed_macaddress.getText().toString().trim();
		if (provid !=-1&&cityid!=-1&&districtid!=-1&&!TextUtils.isEmpty(custname)&&!TextUtils.isEmpty(shortname)&&!TextUtils.isEmpty(macaddress)&&!TextUtils.isEmpty(mainbusiness)&&mccNo!=null) {
 			isFull = true;
		} else {
			ToastUtils.showToast(this, "请您完善信息后再提交!", 0);
		}

		return isFull;
	}

}
