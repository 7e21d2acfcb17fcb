/*
 * Shows the notice for the loan mode chosen on the main screen and forwards that mode to the
 * application form. onCreate looks up the views first, because receiveType writes into them.
 * receiveType then reads the "type" extra, adjusts title, icon and description, and saves the type
 * in SPUtils. The apply button starts LoanApplyActivity with the same value.
 */
package com.veltavex.shanghutong.activity.pingan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.utils.SPUtils;

/**
 * 须知页
 */
public class LoanNoticeActivity extends BaseActivity implements View.OnClickListener
{
	private Button alnapply;//申请
	private TextView alntvdesc;
	private TextView alnmortgage;
	private ImageView alnloanicon;
	private ImageView alnback;
	private TextView aln_title;
	
    /**
     * Holds one of the LoanMainActivity mode constants, or 0 when the extra is missing.
     */
    int billsType;//businesstype 传入
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_notice);
		init();
		receiveType();
	}

	private void init() {
		alnapply = (Button) findViewById(R.id.aln_apply);
		alntvdesc = (TextView) findViewById(R.id.aln_tv_desc);
		alnmortgage = (TextView) findViewById(R.id.aln_mortgage);
		alnloanicon = (ImageView) findViewById(R.id.aln_loanicon);
		alnback = (ImageView) findViewById(R.id.aln_back);
		aln_title = (TextView) findViewById(R.id.aln_title);
		
		alnapply.setOnClickListener(this);
		alnback.setOnClickListener(this);
	}
	
	/**
	 * 根据传入的类型设定相关信息
	 */
	private void receiveType()
	{
		intent = getIntent();
		// The key matches the one LoanMainActivity puts. An absent extra gives 0, which falls to
		// the default branch and leaves the layout's own title, text and icon.
		billsType = intent.getIntExtra("type", 0);
		
		switch (billsType) {
		//房贷
		case LoanMainActivity.MORTGAGE:
			// The mortgage branch only reveals an extra view and sets the title, so its icon and
			// description come from the layout.
			alnmortgage.setVisibility(View.VISIBLE);
			aln_title.setText("房贷模式");
			break;
		//车贷
		case LoanMainActivity.CARLOANS:
			alnloanicon.setImageResource(R.mipmap.carloans_smal_icon);
			alntvdesc.setText(R.string.carloan_desc);
			aln_title.setText("车贷模式");
			break;
		//保险
		case LoanMainActivity.INSURANCE:
			alnloanicon.setImageResource(R.mipmap.insurance_smal_icon);
			alntvdesc.setText(R.string.insurance_desc);
			aln_title.setText("寿险保单模式");
			break;
		//公积金
		case LoanMainActivity.HOUSEFOUND:
			alnloanicon.setImageResource(R.mipmap.housingfund_smal_icon);
			alntvdesc.setText(R.string.housefound_desc);
			aln_title.setText("公积金模式");
			break;

		default:
			break;
		}
		
		// Stored even when the value is 0, overwriting any earlier value under the same key.
		SPUtils.put(LoanNoticeActivity.this, "billsType", billsType);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aln_back:
			
			finish();
			break;
		case R.id.aln_apply:
			
			Intent intent = new Intent(LoanNoticeActivity.this , LoanApplyActivity.class);
			// The key here is lower-case "billstype", not the "type" key this screen read.
			intent.putExtra("billstype", billsType);
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}
}
