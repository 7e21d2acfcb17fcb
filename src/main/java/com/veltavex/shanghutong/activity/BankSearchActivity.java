/*
 * Collects search criteria for bank branches: the bank passed in by the caller, a required
 * province, an optional city and a free-text keyword. Province and city are picked in
 * AreaChooseActivity, which is started for a result, and onActivityResult stores the returned
 * Province or City and shows its name. Searching packs the ids and keyword into a BankSearchBean
 * and opens BankSearchResultActivity, forwarding the caller's "type" extra unchanged. A city can
 * be chosen, and a search run, only after a province is set.
 */
package com.veltavex.shanghutong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.home.mposopen.AreaChooseActivity;
import com.veltavex.shanghutong.bean.BankBean;
import com.veltavex.shanghutong.bean.BankSearchBean;
import com.veltavex.shanghutong.bean.City;
import com.veltavex.shanghutong.bean.Province;
import com.veltavex.shanghutong.utils.ToastUtils;

public class BankSearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private EditText et_province;
    private EditText et_city;
    private EditText et_bank;
    private EditText et_keyWord;
    private Button btn_search;
    /**
     * Result codes that AreaChooseActivity is expected to return. onActivityResult branches on the
     * result code, not the request code, so 1 means a Province came back and 2 means a City.
     */
    public static int PROVINCE = 1;
    public static int CITY = 2;
    private City city;
    private Province province;
    private BankBean bankBean;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_search);
        init();
    }

    private void init() {
        btn_search = (Button) findViewById(R.id.abs_search);
        // The caller must supply a "bank" extra, because init dereferences it below to fill the
        // bank field.
        bankBean = (BankBean) getIntent().getSerializableExtra("bank");
        type = getIntent().getStringExtra("type");
        back = (ImageView) findViewById(R.id.abs_back);
        et_bank = (EditText) findViewById(R.id.abs_bank);
        et_province = (EditText) findViewById(R.id.abs_province);
        et_city = (EditText) findViewById(R.id.abs_city);
        et_keyWord = (EditText) findViewById(R.id.abs_keyword);
        // The bank field only displays the bank that was handed in; touching it does not give it
        // input focus.
        et_bank.setFocusableInTouchMode(false);
        btn_search.setOnClickListener(this);
        back.setOnClickListener(this);
        et_province.setOnClickListener(this);
        et_city.setOnClickListener(this);
        et_bank.setText(bankBean.getBankName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abs_back:
                finish();
                break;
            case R.id.abs_province: {
                Intent intent = new Intent(this, AreaChooseActivity.class);
                intent.putExtra("type", "province");
                // The province list is requested with provid 0, while the city request below
                // passes the selected province's id instead.
                intent.putExtra("provid", 0);
                startActivityForResult(intent, PROVINCE);
                break;
            }
            case R.id.abs_city:
                if (judgeInfo()) {
                    Intent intent2 = new Intent(this, AreaChooseActivity.class);
                    intent2.putExtra("type", "city");
                    intent2.putExtra("provid", province.getProvId());
                    startActivityForResult(intent2, CITY);
                }
                break;
            case R.id.abs_search:
                if (judgeInfo()) {
                    BankSearchBean bankSearchBean = new BankSearchBean();
                    String keyWord = et_keyWord.getText().toString();
                    bankSearchBean.setBankId(bankBean.getBankId());
                    bankSearchBean.setProvinceId(province.getProvId());
                    // City is optional. Without one, setCityId is never called and the bean keeps
                    // whatever default it has.
                    if (city != null) {
                        bankSearchBean.setCityId(city.getCityId());
                    }
                    // An empty keyword is sent as the empty string rather than whatever getText
                    // returned.
                    if (TextUtils.isEmpty(keyWord)) {
                        bankSearchBean.setKeyWord("");
                    } else {
                        bankSearchBean.setKeyWord(keyWord);
                    }
                    intent = new Intent(this, BankSearchResultActivity.class);
                    intent.putExtra("type",type);
                    intent.putExtra("bankSearchBean", bankSearchBean);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Returns true only when a province has been chosen. Otherwise it shows a toast asking the
     * user to pick a province first and returns false, which blocks both the city chooser and the
     * search.
     */
    private boolean judgeInfo() {
        boolean b = false;
        if (province == null) {
            ToastUtils.showToast(BankSearchActivity.this, "请选择省后再查询", 0);
        } else {
            b = true;
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == PROVINCE) {
            province = (Province) data.getSerializableExtra("province");
            et_province.setText(province.getProvinceName());
            // A new province invalidates any earlier city, so both the city text and the city
            // field are cleared and the user must choose a city again.
            et_city.setText("");
            city = null;
        } else if (resultCode == CITY) {
            city = (City) data.getSerializableExtra("city");
            et_city.setText(city.getCityName());

        }
    }
}
