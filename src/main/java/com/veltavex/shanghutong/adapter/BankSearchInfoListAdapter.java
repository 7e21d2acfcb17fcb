/*
 * List adapter for branch search results. Each row shows the branch name, the bank number after
 * its label, and the address. A ViewHolder cached on each row spares repeated view lookups.
 */
package com.veltavex.shanghutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.BankSearchInfoListBean;

import java.util.List;

/**
 * 支行查询结果适配器：支行名称、联行号、地址
 */
public class BankSearchInfoListAdapter extends MyBaseAdapter<BankSearchInfoListBean> {

    public BankSearchInfoListAdapter(Context context, List<BankSearchInfoListBean> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate the layout and keep their three text views in a ViewHolder stored as
        // the tag; recycled rows read it back, so every row passed in must have been built by this
        // adapter.
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_bank_search, null);
            holder = new ViewHolder();
            holder.tv_subbank = (TextView) convertView.findViewById(R.id.ibs_subbank);
            holder.tv_bankno = (TextView) convertView.findViewById(R.id.ibs_bankno);
            holder.tv_address = (TextView) convertView.findViewById(R.id.ibs_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankSearchInfoListBean bean = mList.get(position);
        holder.tv_subbank.setText(bean.getSubBank());
        // For example, bank number 123 is shown as "联行号：123".
        holder.tv_bankno.setText("联行号：" + bean.getBankNo());
        holder.tv_address.setText(bean.getAddress());
        return convertView;
    }

    class ViewHolder {
        TextView tv_subbank;
        TextView tv_bankno;
        TextView tv_address;
    }
}
