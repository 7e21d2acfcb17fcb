/*
 * Base list adapter for single-text rows. Subclasses supply only textOf for each item, while this
 * class inflates item_string, caches its text view in a ViewHolder, and binds the text on every
 * getView.
 */
package com.veltavex.shanghutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;

import java.util.List;

/**
 * 每行一段文字的列表适配器（item_string）：子类给出每项显示的文字
 */
public abstract class TextItemAdapter<T> extends MyBaseAdapter<T> {

    public TextItemAdapter(Context context, List<T> mList) {
        super(context, mList);
    }

    /** 该项显示的文字 */
    protected abstract String textOf(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored as the view's tag when the row is inflated and read back on reuse,
        // so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_string, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.ip_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // textOf runs on every bind for the item at this position; returning null leaves the row
        // empty.
        holder.tv.setText(textOf(mList.get(position)));
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
