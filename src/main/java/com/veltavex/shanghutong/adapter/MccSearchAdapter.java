/*
 * Binds MccSearchBean results into item_mcc_search rows that show the category name, MCC code,
 * rate with a percent sign, cap value and MCC name. Row views are recycled through a ViewHolder in
 * the tag. The holder finds each TextView lazily on first use and reuses it after that.
 */
package com.veltavex.shanghutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.MccSearchBean;

import java.util.List;

public class MccSearchAdapter extends MyBaseAdapter<MccSearchBean> {


    public MccSearchAdapter(Context context, List<MccSearchBean> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_mcc_search, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MccSearchBean mccSearchBean = mList.get(position);
        holder.getTv_type().setText(mccSearchBean.getCateName());
        holder.getTv_mcc().setText(mccSearchBean.getMcc());
        // The rate is shown as the bean's value followed by a percent sign, so a rate of 0.38
        // reads 0.38%.
        holder.getTv_rate().setText(mccSearchBean.getJzRate() + "%");
        // Concatenating with an empty string turns the cap value into a String, which setText
        // needs to show it as text.
        holder.getTv_capvaules().setText(mccSearchBean.getCapValue() + "");
        holder.getTv_typeinfo().setText(mccSearchBean.getMccName());


        return convertView;
    }


    /**
     * Keeps the row root and caches each TextView after its first findViewById, so a recycled row
     * repeats no lookups.
     */
    class ViewHolder {
        private TextView tv_type;
        private TextView tv_mcc;
        private TextView tv_rate;
        private TextView tv_capvaules;
        private TextView tv_typeinfo;
        private View rooter;


        public ViewHolder(View rooter) {
            this.rooter = rooter;
        }

        /**
         * Every getter follows the same pattern: look the view up once while the field is still
         * null, then return the cached view.
         */
        public TextView getTv_type() {
            if (tv_type == null) {
                tv_type = (TextView) rooter.findViewById(R.id.ims_type);
            }
            return tv_type;
        }

        public TextView getTv_mcc() {
            if (tv_mcc == null) {
                tv_mcc = (TextView) rooter.findViewById(R.id.ims_mcc);
            }
            return tv_mcc;
        }

        public TextView getTv_rate() {
            if (tv_rate == null) {
                tv_rate = (TextView) rooter.findViewById(R.id.ims_rate);
            }
            return tv_rate;
        }

        public TextView getTv_capvaules() {
            if (tv_capvaules == null) {
                tv_capvaules = (TextView) rooter.findViewById(R.id.ims_capvalues);
            }
            return tv_capvaules;
        }

        public TextView getTv_typeinfo() {
            if (tv_typeinfo == null) {
                tv_typeinfo = (TextView) rooter.findViewById(R.id.ims_typeinfo);
            }
            return tv_typeinfo;
        }
    }
}
