/*
 * Binds a list of Merchant items into item_bind_merchant rows, each showing the customer name and
 * a labelled merchant number, and reuses row views through a ViewHolder kept in the view's tag.
 */
package com.veltavex.shanghutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.Merchant;

import java.util.List;

/**
 * 绑定商户适配器
 *
 */
public class BindMertAdapter extends MyBaseAdapter{
	
	
	/**
	 * 初始化集合数据和上下文
	 * @param context 上下文
	 * @param mList 集合数据
	 */
	public BindMertAdapter(Context context, List mList) {
		super(context, mList);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView =mInflate.inflate(R.layout.item_bind_merchant, null);
			viewHolder.tv_custname = (TextView) convertView.findViewById(R.id.tv_custname);
			viewHolder.tv_merchantno= (TextView) convertView.findViewById(R.id.tv_merchantno);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		
		// The list is raw, so each item is cast to Merchant here; a null entry skips both setText
		// calls and leaves whatever text a recycled row last held.
		Merchant merchant= (Merchant) mList.get(position);
		if(merchant !=null){
			viewHolder.tv_custname.setText(merchant.getCustname());
			viewHolder.tv_merchantno.setText("商户号  "+merchant.getMerchantno());
		}
		return convertView;
	}
	private static class ViewHolder {
		TextView tv_custname;
		TextView tv_merchantno;
		CheckBox cb_bind;
	}
}
