/*
 * Base for the list adapters: it stores the inflater, the data list and an optional itemLayout
 * value, and answers count, item and id, leaving getView to each subclass.
 */
package com.veltavex.shanghutong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 自定义适配器父类
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	public int itemLayout;
	public LayoutInflater mInflate;
	public List<T> mList;

	/**
	 * 初始化集合数据和上下文
	 * @param context 上下文
	 * @param mList 集合数据
	 */
	public MyBaseAdapter(Context context,List<T> mList){
		this.mInflate =LayoutInflater.from(context);
		this.mList =mList;
	}

	/**
	 * With the two-argument constructor itemLayout stays 0, which subclasses read as the default
	 * row.
	 */
	public MyBaseAdapter(Context context,List<T> mList,int itemLayout){
		this.mInflate =LayoutInflater.from(context);
		this.mList =mList;
		this.itemLayout = itemLayout;
	}
	
	@Override
	public int getCount() {
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList==null?0:mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


}
