/*
 * Lists banks with one bank name per row. New rows are inflated from item_bank, and each row keeps
 * a one-field ViewHolder in its tag.
 */
package com.veltavex.shanghutong.adapter.nonecardpay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MyBaseAdapter;
import com.veltavex.shanghutong.bean.BankBean;

import java.util.List;

/**
 * 无卡支付-银行列表适配器
 */
public class NoneCardBankAdapter extends MyBaseAdapter<BankBean> {

    public NoneCardBankAdapter(Context context, List<BankBean> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and have their TextView looked up; reused rows take the
        // holder from their tag.
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_bank, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.ib_bankname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the bank name is shown; the icon and codes in BankBean are not used here.
        holder.tv.setText(mList.get(position).getBankName());
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
