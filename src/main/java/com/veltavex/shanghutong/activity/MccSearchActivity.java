/*
 * Keyword search screen for MCC lookups, with a local history table kept through xUtils DbUtils.
 * Tapping the input box loads every saved keyword into allSList and shows it in lv, with a
 * "历史记录..." header row and a "清除历史记录" footer row around the keywords. Tapping a keyword row copies
 * it into the box; tapping the footer deletes all history. The search button saves a new keyword
 * and opens SearchMccInfoActivity with it as the "keyword" extra.
 */
package com.veltavex.shanghutong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MccSearchHistoryAdapter;
import com.veltavex.shanghutong.bean.SearchMccHistoryBean;
import com.veltavex.shanghutong.utils.MyDbUtils;
import com.veltavex.shanghutong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MccSearchActivity extends BaseActivity implements View.OnClickListener {
	private ListView lv;
	private EditText ed_search;
	private TextView tv_search;
	private ImageView iv_back;
	
	private String keyword;
	/**
	 * sList holds the raw query results; allSList is the adapter's backing list, which adds the
	 * header and footer rows.
	 */
	private List<SearchMccHistoryBean> sList;
	private List<SearchMccHistoryBean> allSList;
	private MccSearchHistoryAdapter adapter;
	
	private DbUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mcc_search);
		init();
	}

	//初始化
	private void init() {
		initDataBase();
		lv=(ListView) findViewById(R.id.ams_listview);
		allSList=new ArrayList<SearchMccHistoryBean>();
		// The adapter keeps this list instance, so allSList is changed in place (clear/add) and
		// then notifyDataSetChanged is called, never reassigned.
		adapter=new MccSearchHistoryAdapter(this , allSList);
		lv.setAdapter(adapter);
		
		ed_search=(EditText) findViewById(R.id.ams_edittext_search);
		iv_back=(ImageView) findViewById(R.id.ams_imageview_back);
		tv_search=(TextView) findViewById(R.id.ams_textview_search);
		
		ed_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the header and the last row is the footer. With 3 saved keywords the
				// size is 5, so only rows 1 to 3 fill the box; tapping the header does nothing.
				if(position!=0&&position!=(allSList.size()-1)) {//当不是历史记录文本和清除记录文本时。可以点击其他表项，并将关键字设置到输入框中
					ed_search.setText(allSList.get(position).getKeyword());
					lv.setVisibility(View.GONE);
				}
				// Clears the table and the list together, so the adapter and the database stay in
				// step.
				if(position==allSList.size()-1) {//当点击“清除历史记录”时，清空表格
					try {
						dbUtils.deleteAll(SearchMccHistoryBean.class);
						allSList.clear();
						adapter.notifyDataSetChanged();
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	//初始化数据库
	private void initDataBase() {
		dbUtils = MyDbUtils.createDB(this);
		//创建表
		try {
			// createTableIfNotExist lets every visit call this without failing once the table
			// exists.
			dbUtils.createTableIfNotExist(SearchMccHistoryBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ams_imageview_back://点击返回，直接销毁当前activity
			finish();
			break;
		case R.id.ams_textview_search:
			lv.setVisibility(View.GONE);
			// The text is not trimmed, so a keyword made only of spaces passes the empty check and
			// is saved.
			keyword=ed_search.getText().toString();//获取输入框文本
			if(!TextUtils.isEmpty(keyword)) {//如果输入框文本不为空，则保存本次搜索记录，并查询
				saveHistory();
				Intent intent=new Intent(this,SearchMccInfoActivity.class);
				intent.putExtra("keyword", keyword);//存入搜索记录关键字
				startActivity(intent);
			}
			else {
				ToastUtils.showToast(MccSearchActivity.this, "请输入您要搜索的内容后再点击搜索", 0);
			}
			break;
		case R.id.ams_edittext_search:
			try {
				sList=dbUtils.findAll(SearchMccHistoryBean.class);//查询所有历史记录
				// With an empty table the list stays hidden and allSList keeps whatever it held
				// before.
				if(sList.size()!=0) {//如果数据库中有查询记录
					SearchMccHistoryBean searchMccHistoryBean=new SearchMccHistoryBean();
					searchMccHistoryBean.setKeyword("历史记录...");
					allSList.clear();
					allSList.add(searchMccHistoryBean);
					allSList.addAll(sList);
					SearchMccHistoryBean searchMccHistoryBean1=new SearchMccHistoryBean();
					searchMccHistoryBean1.setKeyword("清除历史记录");
					allSList.add(searchMccHistoryBean1);
					adapter.notifyDataSetChanged();
					lv.setVisibility(View.VISIBLE);//有历史记录显示，无历史记录则不显示
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	//存入本次查询记录
	private void saveHistory() {
		SearchMccHistoryBean bean=new SearchMccHistoryBean();//创建新的bean
		bean.setKeyword(keyword);//设置内容--本次查询内容
		
		try {
			// An exact-match lookup on keyword keeps the history free of duplicates; the bean is
			// saved only when no row matches.
			sList=dbUtils.findAll(Selector.from(SearchMccHistoryBean.class).where("keyword", "=", keyword));//查询表中是否包含该查询关键字
			if(sList.size()==0)
				dbUtils.save(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
