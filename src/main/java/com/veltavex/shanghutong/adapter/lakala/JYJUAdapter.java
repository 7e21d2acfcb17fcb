/*
 * Binds JYJL_Bean transaction records to item_jyju rows: card number, an amount with a leading
 * "+", status and date. Rows reuse views through a ViewHolder kept in the view tag, and its
 * getters find each child view on first use. On first inflation the holder stores the status
 * view's original colours. Each bind then picks red or those stored colours, so the colour follows
 * the current record rather than the view's previous one.
 */
package com.veltavex.shanghutong.adapter.lakala;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MyBaseAdapter;
import com.veltavex.shanghutong.bean.JYJL_Bean;

import java.util.List;

/**
 * desc: 交易记录适配器
 */

public class JYJUAdapter extends MyBaseAdapter<JYJL_Bean> {
    public JYJUAdapter(Context context, List<JYJL_Bean> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_jyju, null);
            viewHolder = new ViewHolder(convertView);
            // This must run before the view's first bind, because after that the status view may
            // already be red.
            viewHolder.defaultTypeColors = viewHolder.getTv_type().getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JYJL_Bean bean = mList.get(position);
        viewHolder.getTv_number().setText(bean.getCardNo());
        // The amount is joined to "+" as a string, so it appears in its default string form.
        viewHolder.getTv_money().setText("+" + bean.getTransMoney());
        // A status containing 失败 (failure) is drawn in red. Every other status goes back to the
        // saved colours.
        if (bean.getTranStatus().contains("失败")){
            viewHolder.getTv_type().setTextColor(Color.RED);
        } else {
            // Without this reset, a recycled view that showed a red row would keep red for a
            // successful one.
            viewHolder.getTv_type().setTextColor(viewHolder.defaultTypeColors);
        }
        viewHolder.getTv_type().setText(bean.getTranStatus());
        viewHolder.getTv_data().setText(bean.getTransDate());
        return convertView;
    }


    /**
     * The getters cache each child view after the first findViewById. toString shows null for any
     * view not yet fetched.
     */
    class ViewHolder {
        private View root;
        private TextView tv_number;
        private TextView tv_money;
        private TextView tv_type;
        private TextView tv_data;
        private ColorStateList defaultTypeColors;

        @Override
        public String toString() {
            return "ViewHolder{" +
                    "tv_number=" + tv_number +
                    ", tv_money=" + tv_money +
                    ", tv_type=" + tv_type +
                    ", tv_data=" + tv_data +
                    ", root=" + root +
                    '}';
        }

        public ViewHolder(View root) {
            this.root = root;
        }

        public TextView getTv_data() {
            if (tv_data == null) {
                tv_data = (TextView) root.findViewById(R.id.ij_data);
            }
            return tv_data;
        }

        public TextView getTv_type() {
            if (tv_type == null) {
                tv_type = (TextView) root.findViewById(R.id.ij_type);
            }
            return tv_type;
        }

        public TextView getTv_money() {
            if (tv_money == null) {
                tv_money = (TextView) root.findViewById(R.id.ij_money);
            }
            return tv_money;
        }

        public TextView getTv_number() {
            if (tv_number == null) {
                tv_number = (TextView) root.findViewById(R.id.ij_number);
            }
            return tv_number;
        }
    }
}
