/*
 * Lets the user pick a merchant and a start and end date, then hands those choices back to the
 * screen that started it. onCreate binds the views, reads the merchant list from the incoming
 * Intent, and lets init fill both dates. Clicks on the merchant row open ChooseMerActivity, whose
 * reply arrives in onActivityResult, while clicks on the date rows reuse one DatePicker. Each date
 * is kept twice, as text and as year, 0-based month and day ints, and each picker callback updates
 * both. The search button returns startTime, endTime and glsh_info with RESULT_OK only when
 * judgeInfo passes.
 */
package com.veltavex.shanghutong.activity.my.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.GLSH_Info;
import com.veltavex.shanghutong.bean.MerchantlistInfo;
import com.veltavex.shanghutong.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderSearchActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_merchant)
    TextView tvMerchant;
    @BindView(R.id.rlyt_merchant)
    RelativeLayout rlytMerchant;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.rlyt_start_time)
    RelativeLayout rlytStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rlyt_end_time)
    RelativeLayout rlytEndTime;
    @BindView(R.id.aj_viewgroup)
    LinearLayout ajViewgroup;

    /**
     * These strings are sent back as the start and end extras; init fills both, and each picker
     * callback replaces them.
     */
    private String startTime;
    private String endTime;
    private MerchantlistInfo merchantlistInfo;
    private List<GLSH_Info> infoList;
    private GLSH_Info glsh_info;
    private String custname;
    /**
     * The month fields are 0-based like Calendar.MONTH; every hand-off to the picker adds 1 and
     * every callback subtracts 1.
     */
    private int endYear;
    private int endMonth;
    private int endDay;
    private int startYear;
    private int startMonth;
    private int startDay;
    private DatePicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        // Binding has to come before init, which writes into tvStartTime and tvEndTime.
        ButterKnife.bind(this);
        receiveData();
        init();
    }

    private void init() {
        // One picker instance serves both date rows; each click sets its selected item and
        // listener again before showing it.
        picker = new DatePicker(this, 0);

        //初始化日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //结束日期 今天
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endTime = simpleDateFormat.format(date);
        tvEndTime.setText(endTime);
        //开始日期 昨天
        Date startDate = new Date(millis - 24 * 60 * 60 * 1000);
        calendar.setTime(startDate);
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        startTime = simpleDateFormat.format(startDate);
        tvStartTime.setText(startTime);

        // Dates can be chosen from 1 January 2015 up to today; endMonth is 0-based, so a March end
        // date (month 2) is passed here as 3.
        picker.setRangeStart(2015, 1, 1);
        picker.setRangeEnd(endYear, endMonth + 1, endDay);


    }

    private void receiveData() {
        //接收数据
        intent = getIntent();
        // The list is stored only to be forwarded to ChooseMerActivity under the same key.
        merchantlistInfo = (MerchantlistInfo) intent.getSerializableExtra("merchantList");
    }


    @OnClick({R.id.iv_back, R.id.rlyt_merchant, R.id.rlyt_start_time, R.id.rlyt_end_time, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:

                // On success the result Intent carries both dates and the chosen merchant, and
                // finishing delivers them to the caller's onActivityResult.
                if (judgeInfo()) {
                    Intent intent = new Intent();
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    intent.putExtra("glsh_info", glsh_info);
                    setResult(RESULT_OK, intent);
                    finish();
                } else
                    ToastUtils.showToast(this, "先选择商户和日期再查询", 1);
                break;
            case R.id.rlyt_merchant:
                Intent intent=new Intent(OrderSearchActivity.this,ChooseMerActivity.class);
                intent.putExtra("merchantList",merchantlistInfo);
                // Uses request code 1; the reply is handled in onActivityResult.
                startActivityForResult(intent,1);
                break;
            case R.id.rlyt_start_time:
                // Calendar months are 0-based, the picker expects 1-based months
                picker.setSelectedItem(startYear, startMonth + 1, startDay);
                // A new listener replaces the previous one, so a pick made here writes only into
                // the start fields; a month string "3" is stored as startMonth 2.
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        startTime = year + "-" + month + "-" + day;
                        tvStartTime.setText(startTime);
                        startYear = Integer.parseInt(year);
                        startMonth = Integer.parseInt(month) - 1;
                        startDay = Integer.parseInt(day);
                    }
                });


                picker.show();
                break;


            case R.id.rlyt_end_time:

                // This mirrors the start-date branch, but its callback writes the end fields.
                picker.setSelectedItem(endYear, endMonth + 1, endDay);

                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        endTime = year + "-" + month + "-" + day;
                        tvEndTime.setText(endTime);
                        endYear = Integer.parseInt(year);
                        endMonth = Integer.parseInt(month) - 1;
                        endDay = Integer.parseInt(day);
                    }
                });
                picker.show();
                break;
        }
    }

    private boolean judgeInfo() {
        // startTime and endTime are already set by init, so in practice this fails only until a
        // merchant has been chosen.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || glsh_info == null) {
            return false;
        } else
            return true;
    }
//接收ChooseMerActivity传过来的值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only ChooseMerActivity is started for a result here, so any RESULT_OK reply is read as
        // its "merchantInfo" extra; setting glsh_info is what lets judgeInfo pass.
        if (resultCode == RESULT_OK) {
            glsh_info = (GLSH_Info) data.getSerializableExtra("merchantInfo");
            tvMerchant.setText(glsh_info.getCustName());
        }
    }

}
