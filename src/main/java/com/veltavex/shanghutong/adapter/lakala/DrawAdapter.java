/*
 * Binds DrawInfo records to item_jyju rows showing an account number, an amount with a leading
 * "+", a status description and a date. Each row view keeps a ViewHolder on its tag. When a view
 * is first inflated, the status field's original text colours are saved in the holder. Every bind
 * then either paints the status red or restores those saved colours.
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
import com.veltavex.shanghutong.bean.DrawInfo;

import java.util.List;

public class DrawAdapter extends MyBaseAdapter<DrawInfo> {
    public DrawAdapter(Context context, List<DrawInfo> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_jyju, null);
            viewHolder = new ViewHolder(convertView);
            // This runs once per inflated view, before any bind changes the colour, so the
            // layout's own colours can be restored later.
            viewHolder.defaultTypeColors = viewHolder.getTv_type().getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DrawInfo bean = mList.get(position);
        viewHolder.getTv_number().setText(bean.getAccNo());
        // The amount is appended to "+" by string concatenation, so its string form is shown
        // unchanged after the sign.
        viewHolder.getTv_money().setText("+" + bean.getDrawMoney());
        // Any status description containing 失败 (failure) is shown in red. All other descriptions
        // use the saved colours.
        if (bean.getTranStatusDesc().contains("失败")){
            viewHolder.getTv_type().setTextColor(Color.RED);
        } else {
            // The reset is needed because views are recycled. A view last used for a red row would
            // otherwise stay red for this row.
            viewHolder.getTv_type().setTextColor(viewHolder.defaultTypeColors);
        }
        viewHolder.getTv_type().setText(bean.getTranStatusDesc());
        viewHolder.getTv_data().setText(bean.getDrawDate());
        return convertView;
    }

    /**
     * toString prints the cached views, and each one stays null until its getter is first called.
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
