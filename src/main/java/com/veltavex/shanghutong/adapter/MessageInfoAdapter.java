/*
 * Shows push messages and their dates in item_message rows, with each message collapsed to one
 * line and a toggle that expands or collapses it. The toggle's label doubles as its state. Whether
 * the toggle is visible is decided after layout by comparing the line count with maxLine.
 */
package com.veltavex.shanghutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.JpushMessageInfo;

import java.util.List;

public class MessageInfoAdapter extends MyBaseAdapter<JpushMessageInfo> {

    /**
     * Line limit for a collapsed message, read both when collapsing and when deciding whether to
     * show the toggle.
     */
    private int maxLine = 1;

    public MessageInfoAdapter(Context context, List<JpushMessageInfo> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_message, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TextView tv = holder.getTv_info();
        final TextView tvOpen = holder.getTv_open();
        tv.setText(mList.get(position).getMessage());
        holder.getTv_date().setText(mList.get(position).getDate());
        // Each bind collapses the text and resets the label, because a recycled row may still be
        // expanded from the message it showed before.
        tv.setMaxLines(maxLine);
        tvOpen.setText("展开");

        // Posted so it runs after the text is laid out and getLineCount is meaningful; INVISIBLE
        // rather than GONE keeps the toggle's space in the row.
        tv.post(new Runnable() {
            @Override
            public void run() {
                tvOpen.setVisibility(tv.getLineCount() > maxLine ? View.VISIBLE : View.INVISIBLE);
            }
        });

        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label picks the action: 展开 sets a 1000-line limit and switches the
                // label to 收起, and 收起 returns to maxLine; any other label does nothing, so these
                // strings must match the ones set in getView.
                if ("展开".equals(tvOpen.getText())) {
                    tv.setMaxLines(1000);
                    tvOpen.setText("收起");
                } else if ("收起".equals(tvOpen.getText())) {
                    tv.setMaxLines(maxLine);
                    tvOpen.setText("展开");
                }
            }
        });

        return convertView;
    }


    class ViewHolder {
        private TextView tv_open;
        private TextView tv_date;
        private TextView tv_info;
        private View root;

        public ViewHolder(View root) {
            this.root = root;
        }

        public TextView getTv_open() {
            if (tv_open == null) {
                tv_open = (TextView) root.findViewById(R.id.im_tv_open);
            }
            return tv_open;
        }

        public TextView getTv_date() {
            if (tv_date == null) {
                tv_date = (TextView) root.findViewById(R.id.im_date);
            }
            return tv_date;
        }

        public TextView getTv_info() {
            if (tv_info == null) {
                tv_info = (TextView) root.findViewById(R.id.im_info);
            }
            return tv_info;
        }
    }
}
