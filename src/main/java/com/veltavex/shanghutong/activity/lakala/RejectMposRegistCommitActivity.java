/*
 * Shows a merchant's previously submitted registration data so the user can correct only the
 * fields the server rejected, then resubmits it. onCreate builds and locks every input, reads the
 * rejection flags from the launching intent, and requests the stored merchant record. When that
 * record arrives, setInfo fills all fields and, for each flag equal to 0, unlocks the field, marks
 * it red and, for drop-down fields, loads its option list. Province, city and district lists
 * cascade through the shared provid and cityid fields, and text watchers rebuild the customer name
 * from city, short name and main business. Submitting validates the fields, checks the agreement
 * box, posts a signed update and opens the success screens.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import com.veltavex.shanghutong.bean.RejectMposMertInfoBean;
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
 * 被驳回的mpos注册提交商户信息页面
 */

public class RejectMposRegistCommitActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private EditText ed_macaddress;
    private EditText ed_ConsumerShortName;
    private DropEditText mainBusiness;
    private Button btn_commit;
    private DropEditText pDropEditText;
    private DropEditText cDropEditText;
    private DropEditText dDropEditText;
    private ProvinceAdapter adapter;
    private CityAdapter adapter2;
    private List<Province> pList;
    private List<City> cList;
    private Province province;
    private City city;
    private List<District> dList;
    private District district;
    private List<MCC> mList;
    /**
     * Region and category ids use -1 as "not chosen"; judgeInfo refuses to submit while provid,
     * cityid or districtid is still -1. cateid stays -1 unless the history response sets it before
     * getMcc sends it.
     */
    private int cateid = -1;
    private int provid = -1;
    private int cityid = -1;
    private int districtid = -1;
    private String mainbusiness;
    private String macaddress;
    private String shortname;
    private String cityName;
    private String districtName;
    private String provName;
    private String regtype;
    private String jsessionid;
    private DistrictAdapter districtAdapter;
    private String custname;
    private TextView tv_RegisterAgreement;
    private String appUser;
    private EditText et_custname;
    private TextView tv_cancel_register;
    private CheckBox cb_mpos_regist;
    private LinearLayout lin;
    /**
     * Passed as the "type" extra to AskForSuccessActivity after a successful resubmission, so that
     * screen can tell this flow apart.
     */
    public static int REJECT = 0;
    /**
     * Maps each rejected input view to the value it held in the stored record; setInfo adds one
     * entry per field whose flag is 0.
     */
    private Map<View, String> wrongMap;
    /**
     * Only getEdTextInfo writes here, storing the customer name under its EditText.
     */
    private Map<View, String> allMap;
    private String mccNo;
    private ProgressDialog pd;
    private MCC mcc;
    MCCAdapter mccAdapter;
    private TextView tv_more;
    private String mccDesc;
    /**
     * Rejection flags from the launching intent; each getter returning 0 means that field was
     * rejected and must be editable.
     */
    private RejectMposMertInfoBean rejectMposMertInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpos_regist_commit);
        // init must run before setListener because the listeners are attached to views that init
        // looks up.
        init();
        setListener();
        // receiveData has to finish before the history response reaches setInfo, which
        // dereferences rejectMposMertInfoBean for every field.
        receiveData();
        // 获取历史信息
        getHistoryInfo();
    }

    /**
     * Fetches the province list with the saved session id sent as a JSESSIONID cookie; setInfo
     * calls it only when the province was rejected, and the response is handed to analyzeProJson.
     * A failure is only logged, so the province drop-down keeps its loading text.
     */
    private void getProvinceInfo(){
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, header, "https://app.merchantsvc.example/core/funcs/baio/province/act/provinceact/getprovincelist.act;?ver="+versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d(TAG, "onResponse: " + s);
                        analyzeProJson(s);
                    }
                }
                ,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.d(TAG, "onErrorResponse: " + volleyError);
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Appends one Province per rtData entry to pList, the list the province adapter already wraps,
     * then attaches that adapter and clears the loading text set in init. Nothing is added when
     * Tools.judgeRtState returns false.
     */
    private void analyzeProJson(String s){
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            boolean b = Tools.judgeRtState(rtState, this, this);
            if (b){
                // getJSONArray throws when rtData is absent; the catch below then only prints the
                // stack trace, so the list stays empty.
                JSONArray rtData = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < rtData.length(); i++) {
                    JSONObject object = rtData.getJSONObject(i);
                    Province province = new Province();
                    province.setMajorIndex(object.optInt("majorIndex"));
                    province.setProvId(object.optInt("provId"));
                    province.setProvinceName(object.optString("provinceName"));
                    pList.add(province);
                }
                pDropEditText.setAdapter(adapter);
                pDropEditText.setFlag("");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the rejection flags sent under the "erroritem" extra; the cast assumes the sender put
     * a RejectMposMertInfoBean there.
     */
    private void receiveData() {
        intent = getIntent();
         rejectMposMertInfoBean = (RejectMposMertInfoBean) intent.getSerializableExtra("erroritem");

    }

    /**
     * Looks up the views, creates the four lists and the adapters that wrap them, and sets each
     * drop-down's waiting text. The cancel link and the mrc_lin layout are hidden on this screen.
     */
    private void init() {
        tv_cancel_register = (TextView) findViewById(R.id.cancel_register);
        tv_more = (TextView) findViewById(R.id.msc_tv_more);
        tv_cancel_register.setVisibility(View.GONE);
        lin = (LinearLayout) findViewById(R.id.mrc_lin);
        lin.setVisibility(View.GONE);
        pList = new ArrayList<>();
        cList = new ArrayList<>();
        dList = new ArrayList<>();
        mList = new ArrayList<>();
        ed_macaddress = (EditText) findViewById(R.id.mrc_ed_macaddress);
        ed_ConsumerShortName = (EditText) findViewById(R.id.mrc_consumer_short_name);
        mainBusiness = (DropEditText) findViewById(R.id.mrc_main_business);
        pDropEditText = (DropEditText) findViewById(R.id.mrc_province);
        cDropEditText = (DropEditText) findViewById(R.id.mrc_city);
        dDropEditText = (DropEditText) findViewById(R.id.mrc_district);
        pDropEditText.getmEditText().setFocusableInTouchMode(false);
        cDropEditText.getmEditText().setFocusableInTouchMode(false);
        dDropEditText.getmEditText().setFocusableInTouchMode(false);
        // The adapters hold the same list objects that the parse methods later fill, so the lists
        // must be created before the adapters and only ever cleared, never replaced.
        adapter = new ProvinceAdapter(this, pList);
        adapter2 = new CityAdapter(this, cList);
        districtAdapter = new DistrictAdapter(this, dList);
        mccAdapter = new MCCAdapter(this, mList);
        pDropEditText.setFlag("正在拼命加载中，请稍后...");
        cDropEditText.setFlag("请先选择省份");
        dDropEditText.setFlag("请先选择城市");
        mainBusiness.setFlag("正在拼命加载中，请稍候...");
        tv_RegisterAgreement = (TextView) findViewById(R.id.registe_agreement);
        tv_RegisterAgreement.setOnClickListener(this);
        wrongMap = new HashMap<>();
        allMap = new HashMap<>();
        pd = new ProgressDialog(this);
        pd.setMessage("正在加载上一次填写的数据...");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_custname = (EditText) findViewById(R.id.et_custname);
        // Must follow the lookup of et_custname, since setUnTouchAble locks that field too.
        setUnTouchAble();
        cb_mpos_regist = (CheckBox) findViewById(R.id.cb_mpos_regist);
        cb_mpos_regist.setClickable(true);
        tv_more.setOnClickListener(this);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        btn_commit.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        // Stored but not read anywhere in this class.
        regtype = (String) SPUtils.get(this, "regtype", "");
    }

    /**
     * Locks every input and disables the drop-down arrows, so nothing can be edited until setInfo
     * reopens the rejected fields one by one.
     */
    private void setUnTouchAble() {
        pDropEditText.getmEditText().setFocusableInTouchMode(false);
        pDropEditText.getmDropImage().setClickable(false);
        cDropEditText.getmEditText().setFocusableInTouchMode(false);
        cDropEditText.getmDropImage().setClickable(false);
        dDropEditText.getmEditText().setFocusableInTouchMode(false);
        dDropEditText.getmDropImage().setClickable(false);
        ed_macaddress.setFocusableInTouchMode(false);
        ed_ConsumerShortName.setFocusableInTouchMode(false);
        mainBusiness.getmEditText().setFocusableInTouchMode(false);
        mainBusiness.getmDropImage().setClickable(false);
        et_custname.setFocusableInTouchMode(false);
        et_custname.setFocusableInTouchMode(false);
    }

    private void setListener() {
        // Picking a province records its id and name, empties the dependent city and district
        // choices, and starts loading that province's cities.
        pDropEditText.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                province = pList.get(i);
                provid = province.getProvId();
                provName = province.getProvinceName();
                pDropEditText.getmEditText().setText(pList.get(i).getProvinceName());
                provid = pList.get(i).getProvId();
                pDropEditText.getmPopup().dismiss();
                cDropEditText.setFlag("拼命加载中，请稍后点击");
                // The city and district lists are cleared in place so their adapters stay valid;
                // getCity's response refills cList.
                cList.clear();
                cDropEditText.getmEditText().setText("");
                dDropEditText.getmEditText().setText("");
                dList.clear();
                // Forces a district to be chosen again: judgeInfo blocks submission until
                // analyzeDistrictJson or a district click sets districtid. cityid is not reset
                // here; analyzeCityJson overwrites it with the first city of the new province.
                districtid = -1;
                getCity();
            }
        });

        // Picking a city records its id and name, clears the district choice and loads districts
        // for the new cityid. districtid keeps its old value until the district response arrives.
        cDropEditText.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                city = cList.get(i);
                cityid = city.getCityId();
                cityName = city.getCityName();
                city = (City) adapter2.getItem(i);
                cDropEditText.getmEditText().setText(city.getCityName());
                cDropEditText.getmPopup().dismiss();
                dDropEditText.setFlag("拼命加载中，请稍后点击");
                dDropEditText.getmEditText().setText("");
                dList.clear();
                getDistrict();
            }
        });

        dDropEditText.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a district records its id and name. It also rebuilds the customer name
                // when a city object has been picked in this session; a city name loaded only from
                // history leaves city null and skips the rebuild.
                district = dList.get(i);
                districtid = district.getDistrictId();
                districtName = district.getDistrict();
                district = (District) districtAdapter.getItem(i);
                dDropEditText.getmEditText().setText(district.getDistrict());
                String trim = ed_ConsumerShortName.getText().toString().trim();
                String mainbusiness = mainBusiness.getText().toString().trim();
                // 选择了区县后，自动填写一下客户全称
                if (!TextUtils.isEmpty(trim) && !TextUtils.isEmpty(mainbusiness) && city != null) {
                    et_custname.setText(city.getCityName() + trim + mainbusiness);
                }
                dDropEditText.getmPopup().dismiss();
            }
        });

        mainBusiness.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a category records its mccNo, which judgeInfo requires and commit sends,
                // and the category name used as the main business.
                mcc = mList.get(i);
                mccNo = mcc.getMcc();
                mainbusiness = mcc.getMccName();
                mcc = (MCC) mccAdapter.getItem(i);
                mainBusiness.getmEditText().setText(mcc.getMccName());
                String trim = ed_ConsumerShortName.getText().toString().trim();
                // 选择了主营业务后，自动填写一下客户全称
                if (!TextUtils.isEmpty(trim) && city != null && district != null) {
                    et_custname.setText(city.getCityName() + trim + mcc.getMccName());
                }
                mainBusiness.getmPopup().dismiss();
            }
        });

        // Rebuilds the customer name from the shown city text whenever the short name changes and
        // city and business are both filled. Clearing the short name also clears the customer
        // name.
        ed_ConsumerShortName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String city = cDropEditText.getText().trim();
                String mBusiness = mainBusiness.getmEditText().getText().toString().trim();
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(mBusiness) && !TextUtils.isEmpty(charSequence)) {
                    et_custname.setText(city + charSequence + mBusiness);
                }
                // Runs after the rebuild above, so an empty short name always leaves the customer
                // name empty.
                if (TextUtils.isEmpty(charSequence)) {
                    et_custname.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same rebuild as the short-name watcher, triggered by changes to the main-business text.
        // It reads the drop-down's visible text, not the mcc object.
        mainBusiness.getmEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String city = cDropEditText.getText().trim();
                String consumerShortName = ed_ConsumerShortName.getText().toString().trim();
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(consumerShortName) && !TextUtils.isEmpty(charSequence)) {
                    et_custname.setText(city + consumerShortName + charSequence);
                }
                if (TextUtils.isEmpty(charSequence)) {
                    et_custname.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Posts the current provid to the city-list service. On failure the city drop-down tells the
     * user to pick the province again, and a toast says the same.
     */
    private void getCity() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, header, "https://app.merchantsvc.example/core/funcs/baio/city/act/cityact/getcitylist.act;?ver="+versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        analyzeCityJson(s);
                    }
                }
                ,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "onErrorResponse: " + volleyError);
                cDropEditText.setFlag("加载失败，请重新选择省份");
                ToastUtils.showToast(RejectMposRegistCommitActivity.this, "城市列表加载失败，请重新选择省份", 0);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("provid", provid + "");
                return params;
            }
        };

        mRequestQueue.add(request);
    }

    private void analyzeCityJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            boolean b = Tools.judgeRtState(rtState, this, this);
            if (b){
                JSONArray rtData = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < rtData.length(); i++) {
                    JSONObject object = rtData.getJSONObject(i);
                    City city = new City();
                    city.setCityId(object.optInt("cityId"));
                    city.setCityName(object.optString("cityName"));
                    city.setMajorIndex(object.optInt("majorIndex"));
                    city.setProvId(object.optInt("provId"));
                    city.setZipCode(object.optString("provId"));
                    cList.add(city);
                }
                // Preselects the first city's id so cityid is not -1 before the user opens the
                // list; an empty result keeps the previous value.
                if (!cList.isEmpty()) {
                    cityid = cList.get(0).getCityId();
                }
                cDropEditText.setAdapter(adapter2);
                cDropEditText.setFlag("");
                cDropEditText.getmEditText().setFocusableInTouchMode(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the current cityid to the district-list service. Failures are ignored, so the district
     * drop-down keeps its loading text.
     */
    public void getDistrict() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> params = new HashMap<>();
        MyStringRequest request = new MyStringRequest(Request.Method.POST, params, "https://app.merchantsvc.example/core/funcs/baio/district/act/districtact/getdistrictlist.act;?ver="+versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d(TAG, "区县列表: " + s);
                        analyzeDistrictJson(s);
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cityid", cityid + "");
                return params;
            }
        };
        params.put("Cookie", "JSESSIONID=" + jsessionid);
        mRequestQueue.add(request);
    }

    /**
     * Appends one District per rtData entry to dList, attaches the district adapter and makes the
     * drop-down's text field touch-focusable.
     */
    private void analyzeDistrictJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            boolean b = Tools.judgeRtState(rtState, this, this);
            if (b) {
                JSONArray rtData = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < rtData.length(); i++) {
                    JSONObject object = rtData.getJSONObject(i);
                    District district = new District();
                    district.setCityId(object.optInt("cityId"));
                    district.setDistrict(object.optString("district"));
                    district.setDistrictId(object.optInt("districtId"));
                    district.setKalaCode(object.optString("kalaCode"));
                    district.setMajorIndex(object.optInt("majorIndex"));
                    dList.add(district);
                }
                // As with cities, the first district's id becomes the default, so submission
                // passes the districtid check without an explicit pick.
                if (!dList.isEmpty()) {
                    districtid = dList.get(0).getDistrictId();
                }
                dDropEditText.setAdapter(districtAdapter);
                dDropEditText.setFlag("");
                dDropEditText.getmEditText().setFocusableInTouchMode(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the category list for the cateid taken from the stored record; errors are ignored,
     * leaving the loading text in place.
     */
    private void getMcc() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, header, "https://app.merchantsvc.example/core/funcs/crma/mccmanage/act/mccmanageact/getmccmanagelist.act;?ver="+versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        analyzeMccJson(s);
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.d(TAG, cateid + "");
                params.put("cateid", cateid + "");
                return params;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * Fills mList with the returned categories and attaches the category adapter. Each entry's mcc
     * code is what mccNo is set to on selection.
     */
    private void analyzeMccJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            boolean b = Tools.judgeRtState(rtState, this, this);
            if (b) {
                JSONArray rtData = jsonObject.getJSONArray("rtData");
                for (int i = 0; i < rtData.length(); i++) {
                    JSONObject object = rtData.getJSONObject(i);
                    MCC mcc = new MCC();
                    mcc.setCateId(object.optInt("cateId"));
                    mcc.setMcc(object.optString("mcc"));
                    mcc.setMccDesc(object.optString("mccDesc"));
                    mcc.setMccName(object.optString("mccName"));
                    mList.add(mcc);
                }
                mainBusiness.setAdapter(mccAdapter);
                mainBusiness.setFlag("");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取历史信息
     */
    private void getHistoryInfo() {
        // The progress dialog stays up until either listener dismisses it; with the retry policy
        // below that can take up to the full timeout.
        pd.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, header, "https://app.merchantsvc.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;?ver="+versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        pd.dismiss();
                        Log.d(TAG, "getInfoBefore: " + s);
                        analyzeHistory(s);
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String custid = (String) SPUtils.get(RejectMposRegistCommitActivity.this, "custid", "");
                params.put("opertype", "update");
                params.put("regid", custid);
                params.put("step", 5 + "");
                // The sign is the MD5 of the fixed string "opertype=update&regid=<custid>&step=5";
                // any change to these parameters must change this string the same way.
                String md5 = Tools.getMD5("opertype=update&regid="+custid+"&step=5");
                params.put("sign", md5);
                return params;
            }
        };
        // Volley's DefaultRetryPolicy takes a timeout in milliseconds and a retry count, so this
        // waits up to 500000 ms (500 s) and never retries.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(request);
    }

    /**
     * Shows the server message when Tools.judgeRtState approves the state and the message is not
     * empty. Separately, only rtState 0 copies the stored record into fields and calls setInfo.
     */
    private void analyzeHistory(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            boolean b = Tools.judgeRtState(rtState, this, this);
            if (b) {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(this, rtMsrg, 0);
                }
            }
            if (rtState == 0) {
                JSONObject rtData = jsonObject.getJSONObject("rtData");
                custname = rtData.optString("custName"); // 注意:字符String类型为custName
                cateid = rtData.optInt("cateId");
                mccNo = rtData.optString("mccNo");
                mccDesc = rtData.optString("mccDesc");
                appUser = rtData.optString("appUser");
                // provId, cityId and districtId must arrive as numeric strings; Integer.parseInt
                // throws NumberFormatException on anything else, and the catch here only handles
                // JSONException.
                provid = Integer.parseInt(rtData.optString("provId"));
                provName = rtData.optString("provName");
                cityid = Integer.parseInt(rtData.optString("cityId"));
                cityName = rtData.optString("cityName");
                shortname = rtData.optString("shortName");
                mainbusiness = rtData.optString("mainBusiness");
                macaddress = rtData.optString("macAddress");
                districtid = Integer.parseInt(rtData.optString("districtId"));
                districtName = rtData.optString("district");
                setInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the stored values into the views, then unlocks and marks red each field whose flag is
     * 0. The drop-down fields also load their option lists. TargetApi is needed because
     * View.setBackground, used for the customer name, exists only from API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setInfo() {
        pDropEditText.getmEditText().setText(provName);
        cDropEditText.getmEditText().setText(cityName);
        dDropEditText.getmEditText().setText(districtName);
        ed_macaddress.setText(macaddress);
        ed_ConsumerShortName.setText(shortname);
        mainBusiness.getmEditText().setText(mainbusiness);
        // Set last on purpose: setting the short name and main business above fires their text
        // watchers, which rebuild or clear the customer name, and this line puts back the stored
        // name.
        et_custname.setText(custname);

        // 第一项是否错误
        if (rejectMposMertInfoBean.getProvId() == 0){
            // A rejected province re-enables its arrow and loads the province list; until the list
            // arrives, picking is not possible.
            pDropEditText.getmDropImage().setClickable(true);
            pDropEditText.getmEditText().setBackgroundResource(R.drawable.edit_bg_shape_red);
            getProvinceInfo();
            wrongMap.put(pDropEditText, provName);
        }

        // 第二项是否错误
        if (rejectMposMertInfoBean.getCityId() == 0){
            cDropEditText.getmDropImage().setClickable(true);
            cDropEditText.getmEditText().setBackgroundResource(R.drawable.edit_bg_shape_red);
            // Loads cities for the provid restored from history, so the city can be fixed without
            // choosing the province again. analyzeCityJson then replaces cityid with the first
            // city's id.
            getCity();
            wrongMap.put(cDropEditText, cityName);
        }
        // 第三项是否错误
        if (rejectMposMertInfoBean.getDistrictId() == 0){
            dDropEditText.getmDropImage().setClickable(true);
            dDropEditText.getmEditText().setBackgroundResource(R.drawable.edit_bg_shape_red);
            // Uses cityid as it stands when the request is sent. If the city was rejected too, the
            // city response may already have changed it to the first city.
            getDistrict();
            wrongMap.put(dDropEditText, districtName);
        }
        // 第四项是否错误
        if (rejectMposMertInfoBean.getMainBusiness() == 0){
            mainBusiness.getmDropImage().setClickable(true);
            mainBusiness.getmEditText().setBackgroundResource(R.drawable.edit_bg_shape_red);
            getMcc();
            wrongMap.put(mainBusiness, mainbusiness);
        }
        // 第五项是否错误
        if (rejectMposMertInfoBean.getMacAddress() == 0){
            // Text fields only need touch focus restored; setUnTouchAble took it away.
            ed_macaddress.setFocusableInTouchMode(true);
            ed_macaddress.setBackgroundResource(R.drawable.edit_bg_shape_red);
            wrongMap.put(ed_macaddress, macaddress);
        }
        // 第六项是否错误
        if (rejectMposMertInfoBean.getShortName() == 0){
            ed_ConsumerShortName.setFocusableInTouchMode(true);
            ed_ConsumerShortName.setBackgroundResource(R.drawable.edit_bg_shape_red);
            wrongMap.put(ed_ConsumerShortName, shortname);
        }
        // 第七项是否错误
        if (rejectMposMertInfoBean.getCustName() == 0){
            et_custname.setFocusableInTouchMode(true);
            et_custname.setBackground(getResources().getDrawable(R.drawable.edit_bg_shape_red));
            wrongMap.put(et_custname, custname);
        }
    }

    /**
     * Dispatches on view id: back closes the screen, commit validates and submits, and the two
     * links open RollPicClickActivity with a title and a page address.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: // 返回
                finish();
                break;

            case R.id.btn_commit: // 点击提交
                // getEdTextInfo and judgeInfo both re-read the fields, so edits made after setInfo
                // are what get checked and sent.
                getEdTextInfo();
                boolean full = judgeInfo();
                // An incomplete form shows two toasts: one from judgeInfo and this one.
                if (full) {
                    // 先判断是否勾选"我已阅读并同意版权声明和隐私保护条款"
                    if (cb_mpos_regist.isChecked()) {
                        commit();
                    } else {
                        ToastUtils.showToast(this, "请先阅读版权声明和隐私保护条款", 0);
                    }

                } else {
                    ToastUtils.showToast(this, "请您完善信息后再点击注册", 1);
                }
                break;
            case R.id.msc_tv_more:
                Intent intent1 = new Intent(this, RollPicClickActivity.class);
                intent1.putExtra("title","更多商户示例");
                intent1.putExtra("url", "http://www.merchantsvc.example/app/mername/merchant_name.html");
                startActivity(intent1);
                break;
            case R.id.registe_agreement: // 注册协议:
                Intent intent = new Intent(this, RollPicClickActivity.class);
                intent.putExtra("title","注册协议");
                intent.putExtra("url", "http://www.merchantsvc.example/app/useragreement/zhucexieyi.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the trimmed customer name into custname and records it in allMap.
     */
    private void getEdTextInfo() {
        custname = et_custname.getText().toString().trim();
        allMap.put(et_custname, custname);
    }

    /**
     * Posts every field to the registration service as an update at step 5, again with the session
     * cookie. A network failure shows a retry toast; the response goes to analyzeJson.
     */
    private void commit() {
        // 先判断是否勾选"我已阅读并同意版权声明和隐私保护条款"
        if (cb_mpos_regist.isChecked()) {
            jsessionid = (String) SPUtils.get(this, "jsessionid", "");
            Map<String, String> header = new HashMap<>();
            header.put("Cookie", "JSESSIONID=" + jsessionid);
            MyStringRequest request = new MyStringRequest(Request.Method.POST, header, "https://app.merchantsvc.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.d(TAG, "onResponse: " + s);
                            analyzeJson(s);
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d(TAG, "onErrorResponse: " + volleyError);
                    ToastUtils.showToast(RejectMposRegistCommitActivity.this, "提交失败，请检查网络后重试", 0);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    String custid = (String) SPUtils.get(RejectMposRegistCommitActivity.this, "custid", "");
                    params.put("opertype", "update");
                    params.put("step", 5 + "");
                    params.put("regid", custid);
                    params.put("custname", custname);
                    // appuser is always sent empty, and the sign string below includes "appuser="
                    // with no value to match.
                    params.put("appuser", "");
                    params.put("provid", provid + "");
                    params.put("cityid", cityid + "");
                    params.put("shortname", shortname);
                    params.put("mainbusiness", mainbusiness);
                    params.put("macaddress", macaddress);
                    params.put("districtid", districtid + "");
                    params.put("mccno", mccNo);
                    // The sign is the MD5 of all parameters joined in this fixed order with their
                    // current values, e.g. "...&provid=1&cityid=2...". Parameters are added to a
                    // HashMap, so only this string fixes the order; any new or renamed parameter
                    // must be added here identically.
                    params.put("sign", Tools.getMD5("opertype=update&step=5&regid="+custid+"&custname="+custname+"&appuser=&provid="+provid
                    +"&cityid="+cityid+"&shortname="+shortname+"&mainbusiness="+mainbusiness+"&macaddress="+macaddress+"&districtid="+districtid+"&mccno="+mccNo));
                    return params;
                }
            };
            mRequestQueue.add(request);
        } else {
            ToastUtils.showToast(this, "请先阅读版权声明和隐私保护条款", 1);
        }
    }

    /**
     * Always shows the server message. Tools.judgeRtState is called, but its result is not used;
     * only rtState 0 counts as success.
     */
    private void analyzeJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            boolean b = Tools.judgeRtState(rtState, this, this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            ToastUtils.showToast(this, rtMsrg, 0);
            if (rtState == 0) {
                // Resets the stored registration step to 0 once the resubmission succeeds.
                SPUtils.put(this, "step", 0);
                // 每次进件提交成功，就记录一次
                int num = (int) SPUtils.get(this, "mert", 0);
                // "mert" counts successful submissions; with no stored value it starts from 0, so
                // the first success stores 1.
                SPUtils.put(this, "mert", ++num);
                // Both screens are started, UserActivity first, so AskForSuccessActivity is opened
                // on top of it.
                startActivity(new Intent(this, UserActivity.class));
                Intent intent = new Intent(this, AskForSuccessActivity.class);
                intent.putExtra("type", REJECT);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断客户是否把信息填写完整
     */
    private boolean judgeInfo() {
        // Re-reads the four text fields and requires the three region ids to differ from -1 and
        // every text plus mccNo to be non-empty. mccNo comes from history or a category pick; an
        // empty stored value blocks submission until the user picks a category.
        boolean complete;
        custname = et_custname.getText().toString().trim();
        shortname = ed_ConsumerShortName.getText().toString().trim();
        mainbusiness = mainBusiness.getText().toString().trim();
        macaddress = ed_macaddress.getText().toString().trim();
        if (provid != -1 && cityid != -1 && districtid != -1 && !TextUtils.isEmpty(custname) && !TextUtils.isEmpty(shortname)
                && !TextUtils.isEmpty(mainbusiness) && !TextUtils.isEmpty(macaddress) && !TextUtils.isEmpty(mccNo)) {
            complete = true;
        } else {
            complete = false;
            ToastUtils.showToast(RejectMposRegistCommitActivity.this, "请您完善信息后再提交!", 0);
        }
        return complete;
    }
}
