package com.veltavex.shanghutong.activity.lakala;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;

public class AskForSuccessActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView back;
	private TextView afs_tv_des;
	private Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_for_success);
		init();
		settext();
	}

	private void settext()
	{
		int type = intent.getIntExtra("type", MposRegistCommitActivity.REGIST);
		if(type == 0/* RejectMposRegistCommitActivity.REJECT */)
		{
			afs_tv_des.setText("已将您修改的信息提交给公司办机人员审核，如需查询进度请致电公司客服：400-000-0000");
		}
	}

	private void init()
	{
		back = (ImageView) findViewById(R.id.aafs_back);
		btn = (Button) findViewById(R.id.aafs_btn_wc);
		afs_tv_des = (TextView) findViewById(R.id.afs_tv_des);

		back.setOnClickListener(this);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.aafs_back:
				this.finish();
				break;
			case R.id.aafs_btn_wc:
				this.finish();
				break;
		}
	}

}
