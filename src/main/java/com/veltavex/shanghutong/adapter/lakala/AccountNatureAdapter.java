package com.veltavex.shanghutong.adapter.lakala;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MyBaseAdapter;

import java.util.List;

/**
 * 账户性质适配器
 */
public class AccountNatureAdapter extends MyBaseAdapter<String> {

    public AccountNatureAdapter(Context context, List<String> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_string, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.ip_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(mList.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
