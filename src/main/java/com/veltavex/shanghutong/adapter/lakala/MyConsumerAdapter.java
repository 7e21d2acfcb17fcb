/*
 * Fills list rows from GLSH_Info records, inflating item_myconsumer only when no recycled row is
 * offered and caching each row's TextViews in a ViewHolder stored as the view's tag. For each
 * position it writes the customer name, merchant number and type name, then picks the status text
 * and colour from custStatus. It reads mInflate and mList from MyBaseAdapter.
 */
package com.veltavex.shanghutong.adapter.lakala;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MyBaseAdapter;
import com.veltavex.shanghutong.bean.GLSH_Info;

import java.util.List;

public class MyConsumerAdapter extends MyBaseAdapter<GLSH_Info> {

    public MyConsumerAdapter(Context context, List<GLSH_Info> mList) {
        super(context, mList);
    }


    /**
     * A recycled convertView always carries a ViewHolder tag, because the tag is set right after
     * inflation in the branch below.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_myconsumer, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Resets the status text and colour first, because a recycled row still shows the previous
        // record's status. With the reset, custStatus 2 and any value outside 1 to 4 end up blank
        // in the default blue.
        viewHolder.getTv_state().setText("");
        viewHolder.getTv_state().setTextColor(0xFF07A2F3);
        int state = mList.get(position).getCustStatus();
        // Status 1 or 4 shows custStautsDesc in blue and status 3 shows it in red. For example,
        // custStatus 3 with a description gives red text.
        if (state == 1 || state == 4) {
            viewHolder.getTv_state().setTextColor(0xFF07A2F3);
            viewHolder.getTv_state().setText(mList.get(position).getCustStautsDesc());
        } else if (state == 2) {
            viewHolder.getTv_state().setText("");
        } else if (state == 3) {
            viewHolder.getTv_state().setTextColor(0xFFFF0000);
            viewHolder.getTv_state().setText(mList.get(position).getCustStautsDesc());
        }
        viewHolder.getTv_name().setText(mList.get(position).getCustName());
        viewHolder.getTv_number().setText(mList.get(position).getMerchantNo());
        viewHolder.getTv_type().setText(mList.get(position).getMacTypeName());
        return convertView;
    }

    /**
     * Looks each TextView up on its first getter call and keeps it, so later binds of the same row
     * skip findViewById.
     */
    public class ViewHolder {
        private View root;
        private TextView tv_state;
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_number;

        public TextView getTv_type() {
            if (tv_type == null) {
                tv_type = (TextView) root.findViewById(R.id.im_type);
            }
            return tv_type;
        }

        public ViewHolder(View root) {
            this.root = root;
        }

        public TextView getTv_state() {
            if (tv_state == null) {
                tv_state = (TextView) root.findViewById(R.id.im_state);
            }
            return tv_state;
        }

        public TextView getTv_name() {
            if (tv_name == null) {
                tv_name = (TextView) root.findViewById(R.id.im_name);
            }
            return tv_name;
        }

        public TextView getTv_number() {
            if (tv_number == null) {
                tv_number = (TextView) root.findViewById(R.id.im_number);
            }
            return tv_number;
        }
    }
}
