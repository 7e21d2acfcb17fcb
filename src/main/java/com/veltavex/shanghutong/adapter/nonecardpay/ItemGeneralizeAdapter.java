/*
 * Fills one list row per promoted user, with three text views for phone number, nickname and
 * registration time. A row is inflated only when no recycled view is offered, and its three views
 * are looked up once and kept in a ViewHolder stored as the view's tag. Recycled rows skip
 * inflation and lookup, and only have their text set again.
 */
package com.veltavex.shanghutong.adapter.nonecardpay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MyBaseAdapter;
import com.veltavex.shanghutong.bean.Generalize;

import java.util.List;

/**
 * 我推广的用户列表：手机号、昵称、注册时间
 */
public class ItemGeneralizeAdapter<T extends Generalize.RtDataEntity> extends MyBaseAdapter<T> {

    public ItemGeneralizeAdapter(Context context, List<T> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing null as the parent means the layout params of the layout's root are not
            // applied against the list.
            convertView = mInflate.inflate(R.layout.item_generalize, null);
            holder = new ViewHolder();
            holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            // A recycled row still carries the holder set when it was created, so the tag must
            // stay a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set every time, so a recycled row shows nothing left over from its
        // previous position.
        T entity = mList.get(position);
        holder.tvMobile.setText(entity.getMobilephone());
        holder.tvName.setText(entity.getNickName());
        holder.tvTime.setText(entity.getCreateTime());
        return convertView;
    }

    private class ViewHolder {
        TextView tvMobile;
        TextView tvName;
        TextView tvTime;
    }
}
