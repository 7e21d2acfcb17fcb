/*
 * Shows the district name of each District in a one-line row. The row layout follows itemLayout
 * from the base class: a non-zero value selects item_none_bank with its tv_bankname view, and zero
 * selects item_string with ip_textview. The view holder checks the same flag, so the inflated
 * layout and the looked-up id stay matched.
 */
package com.veltavex.shanghutong.adapter.lakala;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MyBaseAdapter;
import com.veltavex.shanghutong.bean.District;

import java.util.List;

public class DistrictAdapter extends MyBaseAdapter<District> {

    public DistrictAdapter(Context context, List<District> mList) {
        super(context, mList);
    }

    public DistrictAdapter(Context context, List<District> mList, int itemLayout) {
        super(context, mList, itemLayout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder viewHolder;
        if (convertView == null) {
            // Only whether itemLayout is zero matters here. Its value is never inflated itself, so
            // any non-zero id leads to item_none_bank.
            if (itemLayout != 0) {
                convertView = mInflate.inflate(R.layout.item_none_bank, null);
            } else {
                convertView = mInflate.inflate(R.layout.item_string, null);
            }
            viewHolder = new viewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }
        // The holder is reused across recycled rows, so only the text changes per position.
        viewHolder.getTv().setText(mList.get(position).getDistrict());
        return convertView;
    }

    class viewHolder {

        private View root;
        private TextView tv;

        public viewHolder(View root) {
            this.root = root;
        }

        /**
         * This must test the same itemLayout condition as getView. Otherwise findViewById would
         * search for an id that the inflated layout lacks.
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
