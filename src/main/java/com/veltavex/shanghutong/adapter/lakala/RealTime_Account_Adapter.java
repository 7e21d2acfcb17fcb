/*
 * Fills list rows from GLSH_Info records using item_real_time_account, showing the account name,
 * merchant number and account number. Recycled rows reuse the ViewHolder kept in the view's tag.
 * The holder finds each TextView lazily on first use, and each bind overwrites all three texts.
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

public class RealTime_Account_Adapter extends MyBaseAdapter<GLSH_Info> {

    public RealTime_Account_Adapter(Context context, List<GLSH_Info> mList) {
        super(context, mList);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_real_time_account, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every bind writes all three fields, so a recycled row never keeps text from its earlier
        // record.
        GLSH_Info bean = mList.get(position);
        String str = bean.getAccountName();
        viewHolder.getTv_name().setText(str);

        viewHolder.getTv_name_number().setText(bean.getMerchantNo());
        viewHolder.getTv_number().setText(bean.getAccountNo());
        return convertView;
    }

    /**
     * Caches each TextView on the first getter call. Root must be the row inflated in getView,
     * since the lookups use that layout's ids.
     */
    public class ViewHolder {
        private View root;
        private TextView tv_name;
        private TextView tv_number;
        private TextView tv_name_number;

        public TextView getTv_name_number() {
            if (tv_name_number == null) {
                tv_name_number = (TextView) root.findViewById(R.id.irta_name_number);
            }
            return tv_name_number;
        }

        public ViewHolder(View root) {
            this.root = root;
        }

        public TextView getTv_name() {
            if (tv_name == null) {
                tv_name = (TextView) root.findViewById(R.id.irta_name);
            }
            return tv_name;
        }


        public TextView getTv_number() {
            if (tv_number == null) {
                tv_number = (TextView) root.findViewById(R.id.irta_number);
            }
            return tv_number;
        }
    }
}
