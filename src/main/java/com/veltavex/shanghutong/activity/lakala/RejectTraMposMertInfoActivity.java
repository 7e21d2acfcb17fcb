/*
 * Shows a merchant's previously submitted account, bank and licence details, and reopens for
 * editing only the fields the server flags with 0 in its errorItem block. onCreate calls init to
 * lock every field, then sends two POST requests. One fills the bank drop-down. The other fills
 * all fields via setInfo and then unlocks and highlights the flagged ones via setReadWrite,
 * storing each original value in wrongMap. On Next, getEdTextInfo copies the current text into
 * allMap, judgeInfo validates it, and Tools.judgeIsChange compares the two maps: a change is
 * uploaded first, otherwise the next screen opens directly. A branch picked in BankSearchActivity
 * comes back through a local broadcast that updates the branch text and bank number.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.BankSearchActivity;
import com.veltavex.shanghutong.adapter.BankAdapter;
import com.veltavex.shanghutong.adapter.lakala.AccountNatureAdapter;
import com.veltavex.shanghutong.bean.BankBean;
import com.veltavex.shanghutong.bean.BankSearchInfoListBean;
import com.veltavex.shanghutong.bean.ParentReMpMertInfoBean;
import com.veltavex.shanghutong.bean.RejectMposMertInfoBean;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.myview.DropEditText;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.StringUtils;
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
 * 拉卡拉账户信息
 */
public class RejectTraMposMertInfoActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_next;
	private LinearLayout lin;
	private TextView tv_cancel_register;
	/**
	 * Set only by the broadcast receiver in getInfo. When non-null, judgeBankno compares the
	 * branch text against this bean instead of the branch loaded from the server.
	 */
	private BankSearchInfoListBean bankSearchInfoListBean;
	private String md5 = "";

	private BankAdapter bankAdapter;

	private AccountNatureAdapter natureAdapter;

	/**
	 * The two account-nature choices. They back natureAdapter, and the nature drop-down listener
	 * reads them back by the clicked position.
	 */
	private List<String> list;

	/**
	 * Current text of every field, keyed by the same view objects used in wrongMap so
	 * Tools.judgeIsChange can pair old and new values. Refilled by getEdTextInfo on each Next
	 * click.
	 */
	private Map<View, String> allMap;

	private EditText et_lincense;

	private DropEditText et_account_nature;

	private IntentFilter filter;
	private RejectMposMertInfoBroadCast myBroadCast;
	/**
	 * Action the local receiver listens for. It is registered in init and unregistered in
	 * onDestroy.
	 */
	private static final String ACTION = "RejectMposMertInfoActivityBroadCast";

	// 联网的获得的数据
	private RejectMposMertInfoBean rejectMposMertInfoBean;
	/**
	 * Holds the values loaded by getInfoBefore together with the errorItem flags. setInfo and
	 * setReadWrite read from it.
	 */
	private ParentReMpMertInfoBean parentReMpMertInfoBean;

	/**
	 * Filled from the server in getInfoBefore, replaced by a branch picked through the broadcast,
	 * and cleared by judgeBankno when the branch text no longer matches its source.
	 */
	private String bankno;
	private String subbank;
	private String accountno;
	private String email;
	private String bank;
	private String idcard;
	private String name;
	private String lincense;
	/**
	 * These value fields first hold the server's data and are then overwritten by getEdTextInfo.
	 * After a Next click they carry the edited text that uploadInfo sends.
	 */
	private String corporation;
	private String corpIdCard;
	private String licenceAddress;
	private String corpIdCardEnd;
	private String licenceEnd;
	private String accountNature;
	/**
	 * Read from SPUtils under "mactype". judgeInfo uses it to choose the required fields: "1" and
	 * "2" each have their own list, and any other value only gets the email format check.
	 */
	private String macType;
	private String city;
	private String province;
	private int position;

	/**
	 * init must run before the two requests, because their callbacks use the progress dialog, the
	 * field views, bankList and the adapters that init creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		setContentView(R.layout.tpos_mert_info);
		init();
		getInfoBefore();
		// The bank drop-down shows this flag until getBank replaces it. A filled list clears it to
		// empty, and a network failure sets a failure message.
		et_bank.setFlag("正在拼命加载中,请稍后点击");
		getBank();
	}

	private LinearLayout lin_lincense;

	/**
	 * 获取银行列表
	 */
	private void getBank() {

		// The stored session id is sent as a JSESSIONID cookie. If none is stored, the default
		// empty string gives an empty cookie value. The other two requests build the same header.
		String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie", "JSESSIONID=" + jsessionid);
		// This POST sends no body parameters. versionCode, mRequestQueue and TAG are inherited,
		// since this class does not declare them.
		MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, headers,
				"https://app.service-host.example/core/funcs/baio/bank/act/bankact/getbanklist.act;?ver="+versionCode,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "onResponse: " + response);
						analyzeBankJson(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						et_bank.setFlag("银行列表加载失败");
						// On failure the account-nature drop-down still gets its adapter and an
						// empty flag, so a nature can be picked without a bank list.
						et_account_nature.setAdapter(natureAdapter);
						et_account_nature.setFlag("");
						ToastUtils.showToast(RejectTraMposMertInfoActivity.this,
								"银行列表加载失败，请检查网络", Toast.LENGTH_SHORT);
					}
				});
		mRequestQueue.add(myStringRequest);

	}

	/**
	 * 解析银行列表
	 * 
	 * @param response
	 */
	private void analyzeBankJson(String response) {

		try {
			// Clearing first stops a repeated response from duplicating entries. bankAdapter wraps
			// this same list, so the adapter sees the change.
			bankList.clear();
			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");
			// The list is parsed only when Tools.judgeRtState returns true for the response state.
			boolean judgeRtState = Tools.judgeRtState(rtState, this, this);
			if (judgeRtState) {
				String rtMsrg = jsonObject.optString("rtMsrg");

				// getJSONArray throws if rtData is missing. The catch below only logs it, so the
				// list stays empty and the loading flag stays in place.
				JSONArray jsonArray = jsonObject.getJSONArray("rtData");
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject object = jsonArray.optJSONObject(i);
					BankBean bankBean = new BankBean();
					bankBean.setBankId(object.optInt("bankId"));
					bankBean.setBankName(object.optString("bankName"));
					bankList.add(bankBean);
				}

				// The adapters are attached only when at least one bank was parsed. An empty
				// rtData leaves both drop-downs without adapters.
				if (bankList.size() != 0) {
					et_bank.setAdapter(bankAdapter);
					et_bank.setFlag("");

					et_account_nature.setAdapter(natureAdapter);
					et_account_nature.setFlag("");
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 联网获取上次商户填写的信息
	 */
	private void getInfoBefore() {
		// The dialog opened here is closed in setReadWrite on success. It is also closed in the
		// error listener, on a non-zero rtState, or on a JSONException.
		customProgressDialog.setMessage("正在加载上一次填写的数据...");
		customProgressDialog.show();
		String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie", "JSESSIONID=" + jsessionid);

		MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, headers,
				"https://app.service-host.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;?ver="+versionCode,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("123", "getInfoBefore: " + response);
						analyzeBeforeInfoJson(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						customProgressDialog.cancel();
						ToastUtils.showToast(RejectTraMposMertInfoActivity.this,
								"加载数据失败，请检查网络", Toast.LENGTH_SHORT);
					}
				}) {
			// The sign is an MD5 of a query string in fixed order: opertype, regid, step. For
			// example, regid "1001" gives the MD5 of "opertype=update&regid=1001&step=3".
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				// The registration id is stored under the "custid" key. If it is absent, an empty
				// string is sent and signed.
				String regid = (String) SPUtils.get(RejectTraMposMertInfoActivity.this,
						"custid", "");
				Log.d("123", "getParams: ============>" + regid);
				Log.d("123", "getParams: ============>" + Tools.getMD5(
						"opertype=" + "update" + "&regid=" + regid + "&step=" + "2"));

				params.put("opertype", "update");
				params.put("regid", regid);
				params.put("step", "3");
				params.put("sign", Tools.getMD5("opertype=" + "update" + "&regid=" + regid
						+ "&step=" + "3"));

				return params;
			}
		};

		mRequestQueue.add(myStringRequest);
	}

	/**
	 * @param response
	 *            分析上次填写数据的信息
	 */
	private void analyzeBeforeInfoJson(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");
			String rtMsrg = jsonObject.optString("rtMsrg");
			boolean judgeRtState = Tools.judgeRtState(rtState, this, this);
			// Only rtState 0 fills the form. judgeRtState is still called for every state, but its
			// result only decides whether the error message is shown in the else branch.
			if (rtState == 0) {
				if (!TextUtils.isEmpty(rtMsrg)) {
					ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
				}

				parentReMpMertInfoBean = new ParentReMpMertInfoBean();
				rejectMposMertInfoBean = new RejectMposMertInfoBean();

				// getJSONObject throws if rtData is missing. The catch then cancels the dialog and
				// every field stays locked.
				JSONObject rtDate = jsonObject.getJSONObject("rtData");
				String accountName = rtDate.optString("accountName");
				String idCard = rtDate.optString("idCard");
				String bank = rtDate.optString("bank");
				// Kept so that judgeBankno can tell whether the branch text was changed without a
				// new branch pick.
				subbankBefore = rtDate.optString("subBank");
				String accountNo = rtDate.optString("accountNo");
				String licenseNumber = rtDate.optString("licenseNumber");
				String email = rtDate.optString("email");
				String content = rtDate.optString("content"); // 错误原因
				bankno = rtDate.optString("bankNo");
				bankid = rtDate.optString("bankId");

				// A licenseNumber value of 1 in ctrlParam makes the licence mandatory. haveLicense
				// is read again by judgeInfo, so the hint and the validation stay consistent.
				JSONObject ctrlParam = rtDate.optJSONObject("ctrlParam");
				haveLicense = ctrlParam.optInt("licenseNumber");
				if (haveLicense == 1) {
					et_lincense.setHint("必填");
				} else {
					et_lincense.setHint("选填");
				}

				bankid = rtDate.optString("bankId");
				bankno = rtDate.optString("bankNo");
				corporation = rtDate.optString("corporation");
				corpIdCard = rtDate.optString("corpIdCard");
				licenceAddress = rtDate.optString("licenceAddress");
				corpIdCardEnd = rtDate.optString("corpIdCardEnd");
				licenceEnd = rtDate.optString("licenceEnd");
				accountNature = rtDate.optString("accountNature");

				parentReMpMertInfoBean.setAccountName(accountName);
				parentReMpMertInfoBean.setIdCard(idCard);
				parentReMpMertInfoBean.setBank(bank);
				parentReMpMertInfoBean.setSubBank(subbankBefore);
				parentReMpMertInfoBean.setLicenseNumber(licenseNumber);
				parentReMpMertInfoBean.setEmail(email);
				parentReMpMertInfoBean.setContent(content);
				parentReMpMertInfoBean.setAccountNo(accountNo);

				parentReMpMertInfoBean.setCorporation(corporation);
				parentReMpMertInfoBean.setCorpIdCard(corpIdCard);
				parentReMpMertInfoBean.setLicenceAddress(licenceAddress);
				parentReMpMertInfoBean.setCorpIdCardEnd(corpIdCardEnd);
				parentReMpMertInfoBean.setLicenceEnd(licenceEnd);
				parentReMpMertInfoBean.setAccountNature(accountNature);

				// bankBean is built from the loaded bank so the branch search can be opened
				// without a new pick from the drop-down. bankId is set only when bankid is
				// non-empty; otherwise it keeps its default.
				bankBean = new BankBean();
				bankBean.setBankName(bank);
				if (!bankid.equals("")) {
					bankBean.setBankId(Integer.parseInt(bankid));
				}

				// setInfo runs before errorItem is parsed. If errorItem is missing, the fields are
				// already filled, but the JSONException skips setReadWrite and leaves everything
				// read-only.
				setInfo();

				// Each flag is read with optInt, which gives 0 for a missing key. setReadWrite
				// treats 0 as "needs correction", so a key absent from errorItem opens that field
				// for editing.
				JSONObject errorItem = rtDate.getJSONObject("errorItem");
				rejectMposMertInfoBean.setCustName(errorItem.optInt("custName"));
				rejectMposMertInfoBean.setTelephone(errorItem.optInt("telephone"));
				rejectMposMertInfoBean.setAccountName(errorItem.optInt("accountName"));
				rejectMposMertInfoBean.setMacSerial(errorItem.optInt("macSerial"));
				rejectMposMertInfoBean.setIdCard(errorItem.optInt("idCard"));
				rejectMposMertInfoBean.setBank(errorItem.optInt("bank"));
				rejectMposMertInfoBean.setSubBank(errorItem.optInt("subBank"));
				rejectMposMertInfoBean.setAccountNo(errorItem.optInt("accountNo"));
				rejectMposMertInfoBean.setMacAddress(errorItem.optInt("macAddress"));
				rejectMposMertInfoBean.setLicenseNumber(errorItem.optInt("licenseNumber"));
				rejectMposMertInfoBean.setCardFrontPath(errorItem.optInt("cardFrontPath"));
				rejectMposMertInfoBean.setCardBackPath(errorItem.optInt("cardBackPath"));
				rejectMposMertInfoBean.setHandCardPath(errorItem.optInt("handCardPath"));
				rejectMposMertInfoBean.setCardStorePath(errorItem.optInt("cardStorePath"));
				rejectMposMertInfoBean.setSettleFrontPath(errorItem.optInt("settleFrontPath"));
				rejectMposMertInfoBean.setSettleBackPath(errorItem.optInt("settleBackPath"));
				rejectMposMertInfoBean.setCreditFrontPath(errorItem.optInt("creditFrontPath"));
				rejectMposMertInfoBean.setLicensePath(errorItem.optInt("licensePath"));

				rejectMposMertInfoBean.setEmail(errorItem.optInt("email"));
				rejectMposMertInfoBean.setMccNo(errorItem.optInt("mccNo"));
				rejectMposMertInfoBean.setCateId(errorItem.optInt("cateId"));
				rejectMposMertInfoBean.setProvId(errorItem.optInt("provId"));
				rejectMposMertInfoBean.setCityId(errorItem.optInt("cityId"));
				rejectMposMertInfoBean.setDistrictId(errorItem.optInt("districtId"));
				rejectMposMertInfoBean.setShortName(errorItem.optInt("shortName"));
				rejectMposMertInfoBean.setMainBusiness(errorItem.optInt("mainBusiness"));
				rejectMposMertInfoBean.setNonLegalPath(errorItem.optInt("nonLegalPath"));

				rejectMposMertInfoBean.setCorporation(errorItem.optInt("corporation"));
				rejectMposMertInfoBean.setCorpIdCard(errorItem.optInt("corpIdCard"));
				rejectMposMertInfoBean.setCorpCardBackPath(errorItem.optInt("corpCardBackPath"));
				rejectMposMertInfoBean.setLicenceAddress(errorItem.optInt("licenceAddress"));
				rejectMposMertInfoBean.setCorpCardFrontPath(errorItem.optInt("corpCardFrontPath"));
				rejectMposMertInfoBean.setStorePhotoPath(errorItem.optInt("storePhotoPath"));
				rejectMposMertInfoBean.setPlacePath(errorItem.optInt("placePath"));

				// The same rejectMposMertInfoBean is later passed to RejectTraPersonInfoActivity
				// as the "erroritem" extra, so the next screen gets these flags.
				parentReMpMertInfoBean.setRejectMposMertInfoBean(rejectMposMertInfoBean);

				setReadWrite();
			} else {
				customProgressDialog.cancel();
				if (judgeRtState && !TextUtils.isEmpty(rtMsrg)) {
					ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
				}
			}

		} catch (JSONException e) {
			customProgressDialog.cancel();
			e.printStackTrace();
		}

	}

	/**
	 * 设置需要填写的外观
	 */
	private void setReadWrite() {

		// For each flag equal to 0, the field is made editable, given a red background, and its
		// original value is stored in wrongMap under the view. The account-nature field and the
		// two expiry fields are not unlocked here, so they stay locked from setUnTouchAble.
		if (rejectMposMertInfoBean.getAccountName() == 0) {
			et_name.setFocusableInTouchMode(true);
			et_name.setBackgroundResource(R.drawable.edit_bg_shape_red);
			wrongMap.put(et_name, parentReMpMertInfoBean.getAccountName());
		}

		if (rejectMposMertInfoBean.getIdCard() == 0) {
			et_idcard.setFocusableInTouchMode(true);
			et_idcard.setBackgroundResource(R.drawable.edit_bg_shape_red);
			wrongMap.put(et_idcard, parentReMpMertInfoBean.getIdCard());
		}

		if (rejectMposMertInfoBean.getBank() == 0) {
			// Only the drop arrow is re-enabled; the text box stays unfocusable. The bank can
			// therefore change only by picking from the list.
			et_bank.getmDropImage().setClickable(true);
			et_bank.getmEditText().setBackground(
					getResources().getDrawable(R.drawable.edit_bg_shape_red));
			wrongMap.put(et_bank, parentReMpMertInfoBean.getBank());
		}

		if (rejectMposMertInfoBean.getSubBank() == 0) {

			// The branch box itself stays unfocusable. The branch changes only through tv_choise,
			// the search screen and the broadcast handled in getInfo.
			tv_choise.setClickable(true);
			tv_choise.setTextColor(getResources().getColor(R.color.user_bottom_text));

			et_subbank.setBackgroundResource(R.drawable.edit_bg_shape_red);
			wrongMap.put(et_subbank, parentReMpMertInfoBean.getSubBank());
		}

		if (rejectMposMertInfoBean.getAccountNo() == 0) {
			et_accountno.setFocusableInTouchMode(true);
			et_accountno.setBackgroundResource(R.drawable.edit_bg_shape_red);
			wrongMap.put(et_accountno, parentReMpMertInfoBean.getAccountNo());
		}

		if (rejectMposMertInfoBean.getLicenseNumber() == 0) {
			et_lincense.setFocusableInTouchMode(true);
			et_lincense.setBackgroundResource(R.drawable.edit_bg_shape_red);
			wrongMap.put(et_lincense, parentReMpMertInfoBean.getLicenseNumber());
		}

		if (rejectMposMertInfoBean.getEmail() == 0) {
			et_email.setFocusableInTouchMode(true);
			et_email.setBackgroundResource(R.drawable.edit_bg_shape_red);
			wrongMap.put(et_email, parentReMpMertInfoBean.getEmail());
		}

		if (rejectMposMertInfoBean.getCorporation() == 0) {
			et_corporation.setFocusableInTouchMode(true);
			et_corporation.setBackgroundResource(R.drawable.edit_bg_shape_red);
			wrongMap.put(et_corporation, parentReMpMertInfoBean.getCorporation());
		}

		if (rejectMposMertInfoBean.getCorpIdCard() == 0) {
			et_corpidcard.setFocusableInTouchMode(true);
			et_corpidcard.setBackgroundResource(R.drawable.edit_bg_shape_red);
			wrongMap.put(et_corpidcard, parentReMpMertInfoBean.getCorpIdCard());
		}

		if (rejectMposMertInfoBean.getLicenceAddress() == 0) {
			et_license_address.setFocusableInTouchMode(true);
			et_license_address.setBackgroundResource(R.drawable.edit_bg_shape_red);
			wrongMap.put(et_license_address, parentReMpMertInfoBean.getLicenceAddress());

		}

		// The dialog is closed only after every flagged field has been unlocked.
		customProgressDialog.cancel();
	}

	/**
	 * 设置需要填写的信息
	 */
	private void setInfo() {

		// Every field is filled, flagged or not. Missing keys give empty strings, because the
		// values came from optString.
		et_name.setText(parentReMpMertInfoBean.getAccountName());
		et_idcard.setText(parentReMpMertInfoBean.getIdCard());
		et_bank.getmEditText().setText(parentReMpMertInfoBean.getBank());
		et_subbank.setText(parentReMpMertInfoBean.getSubBank());
		et_accountno.setText(parentReMpMertInfoBean.getAccountNo());
		et_lincense.setText(parentReMpMertInfoBean.getLicenseNumber());
		et_email.setText(parentReMpMertInfoBean.getEmail());

		et_corporation.setText(parentReMpMertInfoBean.getCorporation());
		et_corpidcard.setText(parentReMpMertInfoBean.getCorpIdCard());
		et_license_address.setText(parentReMpMertInfoBean.getLicenceAddress());
		et_cropidcard_end.setText(parentReMpMertInfoBean.getCorpIdCardEnd());
		et_license_end.setText(parentReMpMertInfoBean.getLicenceEnd());
		et_account_nature.getmEditText().setText(parentReMpMertInfoBean.getAccountNature());
	}

	private String subbankBefore;
	private int haveLicense;

	/**
	 * 初始化控件、广播和下拉框数据
	 */
	private void init() {

		tv_cancel_register = (TextView) findViewById(R.id.cancel_register);
		tv_cancel_register.setVisibility(View.GONE);
		lin = (LinearLayout) findViewById(R.id.mmi_lin);
		lin.setVisibility(View.GONE);

		// The receiver is registered here and unregistered in onDestroy. It expects a
		// BankSearchInfoListBean extra on each broadcast.
		myBroadCast = new RejectMposMertInfoBroadCast();
		filter = new IntentFilter();
		filter.addAction(ACTION);
		LocalBroadcastManager.getInstance(this).registerReceiver(myBroadCast, filter);

		// Must exist before getBank's response clears it and before BankAdapter wraps it further
		// down.
		bankList = new ArrayList<BankBean>();

		tv_choise = (TextView) findViewById(R.id.mmi_textview_choise);

		customProgressDialog = CustomProgressDialog.createProgressDialog(this);
		customProgressDialog.setCanceledOnTouchOutside(false);

		// wrongMap receives only the originals of flagged fields (filled in setReadWrite), while
		// allMap receives every field. This asymmetry is what Tools.judgeIsChange is given.
		wrongMap = new HashMap<>();
		allMap = new HashMap<>();

		et_lincense = (EditText) findViewById(R.id.et_lincense);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_name = (EditText) findViewById(R.id.et_name);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		et_bank = (DropEditText) findViewById(R.id.et_bank);
		et_subbank = (EditText) findViewById(R.id.et_subbank);
		et_accountno = (EditText) findViewById(R.id.et_accountno);
		et_email = (EditText) findViewById(R.id.et_email);

		et_corporation = (EditText) findViewById(R.id.et_corporation);
		et_corpidcard = (EditText) findViewById(R.id.et_corpidcard);
		et_license_address = (EditText) findViewById(R.id.et_license_address);

		et_account_nature = (DropEditText) findViewById(R.id.et_account_nature);
		et_cropidcard_end = (EditText) findViewById(R.id.et_cropidcard_end);
		et_license_end = (EditText) findViewById(R.id.et_license_end);

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setVisibility(View.VISIBLE);

		macType = (String) SPUtils.get(this, "mactype", "");
		btn_next.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_choise.setOnClickListener(this);

		setListener();

		bankAdapter = new BankAdapter(this, bankList);

		list = new ArrayList<>();
		list.add("对私");
		list.add("对公");

		natureAdapter = new AccountNatureAdapter(this, list);

		// Locks every field. setReadWrite later reopens only the flagged ones once the earlier
		// data has loaded.
		setUnTouchAble();

	}

	/**
	 * 设置银行和账户性质下拉框的监听
	 */
	private void setListener() {

		et_bank.setOnItemClick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Picking a bank updates bankBean and bankid, then opens the branch search right
				// away with the new bank, so a branch is picked for it.
				et_bank.getmEditText().setText(bankList.get(position).getBankName());
				bankBean = bankList.get(position);
				et_bank.getmPopup().dismiss();
				bankid = "" + bankList.get(position).getBankId();

				intent = new Intent(RejectTraMposMertInfoActivity.this,
						BankSearchActivity.class);
				intent.putExtra("type", "update");
				intent.putExtra("bank", bankBean);
				startActivity(intent);
			}
		});

		// 设置账户性质下拉框
		et_account_nature.setOnItemClick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list the nature adapter was built from.
				et_account_nature.getmEditText().setText(list.get(position));
				et_account_nature.getmPopup().dismiss();
			}
		});

	}

	/**
	 * 传递过来的信息都不能修改
	 */
	private void setUnTouchAble() {

		et_lincense.setFocusableInTouchMode(false);
		et_name.setFocusableInTouchMode(false);
		et_idcard.setFocusableInTouchMode(false);
		et_bank.getmEditText().setFocusableInTouchMode(false);
		et_bank.getmDropImage().setClickable(false);
		et_account_nature.getmEditText().setFocusableInTouchMode(false);
		et_account_nature.getmDropImage().setClickable(false);
		et_subbank.setFocusableInTouchMode(false);
		et_accountno.setFocusableInTouchMode(false);
		et_email.setFocusableInTouchMode(false);
		tv_choise.setClickable(false);
		tv_choise.setTextColor(Color.GRAY);

		et_corporation.setFocusableInTouchMode(false);
		et_corpidcard.setFocusableInTouchMode(false);
		et_license_address.setFocusableInTouchMode(false);
		et_cropidcard_end.setFocusableInTouchMode(false);
		et_license_end.setFocusableInTouchMode(false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Steps in order: read the fields, validate them, then compare them with the originals. A
		// change triggers uploadInfo, whose success opens the next screen. No change opens the
		// next screen directly with the same flags and macType.
		case R.id.btn_next:
			getEdTextInfo();
			if (judgeInfo()) {
				// 判断是否有编辑框被修改
				if (Tools.judgeIsChange(allMap, wrongMap, this)) {
					uploadInfo();
				} else {
					Intent intent = new Intent(RejectTraMposMertInfoActivity.this,
							RejectTraPersonInfoActivity.class);
					intent.putExtra("erroritem", rejectMposMertInfoBean);
					intent.putExtra("macType", macType);
					startActivity(intent);
				}

			}
			break;

		case R.id.mmi_textview_choise:
			// The branch search needs a bank name first. bankBean comes either from the loaded
			// data or from the last drop-down pick.
			String bankname = et_bank.getText().toString();
			if (TextUtils.isEmpty(bankname)) {
				ToastUtils.showToast(this, "请先选择开户银行", Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent(RejectTraMposMertInfoActivity.this,
						BankSearchActivity.class);
				intent.putExtra("type", "update");
				intent.putExtra("bank", bankBean);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 上传到服务器
	 */
	private void uploadInfo() {

		// The dialog is shown before sending and closed in analyzeJson or in the error listener.
		String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
		customProgressDialog.setMessage("正在上传信息，请稍后...");
		customProgressDialog.show();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie", "JSESSIONID=" + jsessionid);

		MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, headers,
				"https://app.service-host.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;?ver="+versionCode,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "onResponse: " + response);
						analyzeJson(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						customProgressDialog.cancel();
						ToastUtils.showToast(RejectTraMposMertInfoActivity.this,
								"上传失败，请检查网络", Toast.LENGTH_SHORT);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				String regid = (String) SPUtils.get(RejectTraMposMertInfoActivity.this,
						"custid", "");
				
				params.put("step", "3");
				params.put("regid", regid);
				params.put("accountname", name);
				params.put("idcard", idcard);
				params.put("bank", bank);

				// judgeBankno runs while the request body is built, after getEdTextInfo has set
				// subbank, so bankno reflects the current branch text.
				judgeBankno();
				
				params.put("bankno", bankno);
				params.put("subbank", subbank);
				params.put("accountno", accountno);
				params.put("licensenumber", lincense);

				params.put("bankid", "");
				params.put("bankid", bankid);

				params.put("email", email);
				params.put("opertype", "update");
				
				params.put("corporation", corporation);
				params.put("corpidcard", corpIdCard);
				params.put("licenceaddress", licenceAddress);
				params.put("corpidcardend", corpIdCardEnd);
				params.put("licenceend", licenceEnd);
				params.put("accountnature", accountNature);

				// The signed string lists opertype, step, regid, accountname, idcard, bankid,
				// bankno, bank, subbank, accountno, licensenumber and email, in that order. The
				// corporation, licence-address, expiry and account-nature values are sent but are
				// not part of the signed string.
				params.put("sign", Tools.getMD5("opertype=update&step=3&regid=" + regid
						+ "&accountname=" + name + "&idcard=" + idcard + "&bankid=" + bankid
						+ "&bankno=" + bankno + "&bank=" + bank + "&subbank=" + subbank
						+ "&accountno=" + accountno + "&licensenumber=" + lincense + "&email="
						+ email));

				return params;
			}
		};
		mRequestQueue.add(myStringRequest);
	}

	/**
	 * 支行有改动时清空开户行号
	 */
	private void judgeBankno() {
		
		// Example: the loaded branch is "A" and the user picks "B" through search. The broadcast
		// sets the text to "B" and bankno to B's number. The texts then match, so that number is
		// kept. Typing over the text without a new pick leaves a mismatch and clears bankno.
		if(bankSearchInfoListBean!=null){
			if(!subbank.equals(bankSearchInfoListBean.getSubBank())){
				 bankno = "";
			}
		}else{
			if(!subbank.equals(subbankBefore)){
				bankno = "";
			}
		}
	}

	private void analyzeJson(String response) {
		try {
			// Cancelled first, so the dialog also closes when the response is not valid JSON.
			customProgressDialog.cancel();
			JSONObject jsonObject = new JSONObject(response);
			int rtState = jsonObject.optInt("rtState");
			boolean judgeRtState = Tools.judgeRtState(rtState, this, this);
			String rtMsrg = jsonObject.optString("rtMsrg");

			// Only state 0 moves on to the next screen. A non-empty rtMsrg is shown for success
			// and failure alike.
			if (rtState == 0) {// 成功
				Intent intent = new Intent(RejectTraMposMertInfoActivity.this,
						RejectTraPersonInfoActivity.class);
				intent.putExtra("erroritem", rejectMposMertInfoBean);
				intent.putExtra("macType", macType);
				startActivity(intent);
			}
			if (!TextUtils.isEmpty(rtMsrg)) {
				ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites the value fields that held server data and rebuilds allMap. The licence number is
	 * the only value that is not trimmed.
	 */
	public void getEdTextInfo() {
		email = et_email.getText().toString().trim();
		lincense = et_lincense.getText().toString();
		name = et_name.getText().toString().trim();
		idcard = et_idcard.getText().toString().trim();
		bank = et_bank.getText().toString().trim();
		subbank = et_subbank.getText().toString().trim();
		accountno = et_accountno.getText().toString().trim();
		corporation = et_corporation.getText().toString().trim();
		corpIdCard = et_corpidcard.getText().toString().trim();
		licenceAddress = et_license_address.getText().toString().trim();
		corpIdCardEnd = et_cropidcard_end.getText().toString().trim();
		licenceEnd = et_license_end.getText().toString().trim();
		accountNature = et_account_nature.getText().toString().trim();

		allMap.put(et_email, email);
		allMap.put(et_lincense, lincense);
		allMap.put(et_name, name);
		allMap.put(et_idcard, idcard);
		allMap.put(et_bank, bank);
		allMap.put(et_subbank, subbank);
		allMap.put(et_accountno, accountno);

		allMap.put(et_corporation, corporation);
		allMap.put(et_corpidcard, corpIdCard);
		allMap.put(et_license_address, licenceAddress);
		allMap.put(et_cropidcard_end, corpIdCardEnd);
		allMap.put(et_license_end, licenceEnd);
		allMap.put(et_account_nature, accountNature);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Example: macType "2", haveLicense 0 and an empty licence still fails, because the "2" branch
	 * checks the licence directly. Under macType "1" the licence is required only when haveLicense
	 * is 1. Once the type-specific checks pass, StringUtils.isEmail must also accept the email.
	 */
	private boolean judgeInfo() {
		boolean result = false;

		// true为空false不为空
		boolean licenseisEmpty = false;
		if (haveLicense == 1) {
			licenseisEmpty = TextUtils.isEmpty(lincense);
		}
		if ("1".equals(macType)
				&& (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)
						|| TextUtils.isEmpty(bank) || TextUtils.isEmpty(subbank)
						|| TextUtils.isEmpty(accountno) || licenseisEmpty || TextUtils
							.isEmpty(email))) {
			ToastUtils.showToast(this, "请您完善信息后再进行下一步", Toast.LENGTH_LONG);
		} else if ("2".equals(macType)
				&& (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)
						|| TextUtils.isEmpty(bank) || TextUtils.isEmpty(subbank)
						|| TextUtils.isEmpty(accountno) || licenseisEmpty
						|| TextUtils.isEmpty(corporation) || TextUtils.isEmpty(lincense))) {
			ToastUtils.showToast(this, "请您完善信息后再进行下一步", Toast.LENGTH_LONG);
		} else if (!StringUtils.isEmail(email)) {
			ToastUtils.showToast(this, "请输入正确的邮箱地址", Toast.LENGTH_LONG);
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Original values of the fields flagged for correction, keyed by view. Compared against allMap
	 * on Next.
	 */
	private Map<View, String> wrongMap;
	private DropEditText et_bank;
	private EditText et_name;
	private EditText et_idcard;
	private EditText et_subbank;
	private EditText et_accountno;
	private EditText et_email;
	private EditText et_corporation;
	private EditText et_corpidcard;
	private EditText et_license_address;
	private EditText et_cropidcard_end;
	private EditText et_license_end;
	/**
	 * The same instance is wrapped by bankAdapter, and the bank listener indexes it by position.
	 */
	private List<BankBean> bankList;
	private TextView tv_choise;
	private CustomProgressDialog customProgressDialog;
	/**
	 * The bank handed to BankSearchActivity. It is set from loaded data in analyzeBeforeInfoJson
	 * and from the drop-down pick in setListener.
	 */
	private BankBean bankBean;
	private String bankid;
	private ImageView iv_back;

	/**
	 * Keeps the picked bean for judgeBankno and replaces both the branch text and bankno with the
	 * picked branch's values.
	 */
	private void getInfo(Intent intent) {
		bankSearchInfoListBean = (BankSearchInfoListBean) intent
				.getSerializableExtra("BankSearchInfoListBean");
		Log.i("info", "1111111111 = " + bankSearchInfoListBean.getBankNo());
		et_subbank.setText(bankSearchInfoListBean.getSubBank());
		bankno = bankSearchInfoListBean.getBankNo();
	}

	/**
	 * A non-static inner class, so onReceive can call getInfo on the enclosing activity.
	 */
	public class RejectMposMertInfoBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getInfo(intent);
		}
	}

	/**
	 * Pairs with the registration in init, so the receiver does not outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadCast);
	}
}
