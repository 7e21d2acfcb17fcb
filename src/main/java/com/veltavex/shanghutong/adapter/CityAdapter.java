/*
 * Shows City entries as single-text rows, choosing one of two row layouts by whether the inherited
 * itemLayout is nonzero, and caches the row's TextView in a ViewHolder stored as the view tag.
 */
package com.veltavex.shanghutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.City;

import java.util.List;

/**
 * 城市适配器
 */
public class CityAdapter extends MyBaseAdapter<City> {

    /**
     * 初始化集合数据和上下文
     *
     * @param context 上下文
     * @param mList   集合数据
     */
    public CityAdapter(Context context, List<City> mList) {
        super(context, mList);
    }

    /**
     * A nonzero itemLayout only switches rows to item_none_bank; the value passed in is never what
     * gets inflated.
     */
    public CityAdapter(Context context, List<City> mList, int itemLayout) {
        super(context, mList, itemLayout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // This test and the one in ViewHolder.getTv must agree, because each layout holds its
            // text in a different view id, tv_bankname or ip_textview.
            if (itemLayout != 0) {
                convertView = mInflate.inflate(R.layout.item_none_bank, null);
            } else {
                convertView = mInflate.inflate(R.layout.item_string, null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.getTv().setText(mList.get(position).getCityName());
        return convertView;
    }

    class ViewHolder {
        private TextView tv;
        private View root;

        public ViewHolder(View root) {
            this.root = root;
        }

        /**
         * Looks up the TextView on the first call and keeps it, so later binds of a recycled row
         * skip findViewById.
         */
        public TextView getTv() {
            if (tv == null) {
                if (itemLayout != 0) {
                    tv = (TextView) root.findViewById(R.id.tv_bankname);
                } else {
                    tv = (TextView) root.findViewById(R.id.ip_textview);
                }
            }
            return tv;
        }
    }
}
