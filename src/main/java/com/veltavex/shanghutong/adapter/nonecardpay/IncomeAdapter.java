/*
 * Fills list rows from Income.ListDataEntity items using item_income, reusing recycled rows
 * through a ViewHolder kept in the view's tag. Each bind writes the user name, the splitter type,
 * the splitter time and the amount with a yuan sign in front.
 */
package com.veltavex.shanghutong.adapter.nonecardpay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MyBaseAdapter;
import com.veltavex.shanghutong.bean.Income;

import java.util.List;

public class IncomeAdapter extends MyBaseAdapter<Income.ListDataEntity> {


    public IncomeAdapter(Context context, List<Income.ListDataEntity> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_income, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Income.ListDataEntity entity = mList.get(position);
        holder.getTvUser().setText(entity.getAppUserName());
        // The splitter type goes into the view held as tvMoney, and the amount goes into
        // tvBackmoney further down.
        holder.getTvMoney().setText(entity.getSplitterType());
        holder.getTvDate().setText(entity.getSplitterTime());
        // Concatenation converts the amount to its default string form, so an amount of 12.5 shows
        // as ¥12.5.
        holder.getTvBackmoney().setText("¥" + entity.getAmount());

        return convertView;
    }

    /**
     * Resolves all four TextViews once in the constructor, so the getters only return the cached
     * references.
     */
    protected class ViewHolder {
        private TextView tvUser;
        private TextView tvMoney;
        private TextView tvDate;
        private TextView tvBackmoney;

        public ViewHolder(View view) {
            this.tvUser = (TextView) view.findViewById(R.id.tv_user);
            this.tvMoney = (TextView) view.findViewById(R.id.tv_money);
            this.tvDate = (TextView) view.findViewById(R.id.tv_date);
            this.tvBackmoney = (TextView) view.findViewById(R.id.tv_backmoney);
        }

        public TextView getTvUser() {
            return tvUser;
        }

        public TextView getTvMoney() {
            return tvMoney;
        }

        public TextView getTvDate() {
            return tvDate;
        }

        public TextView getTvBackmoney() {
            return tvBackmoney;
        }
    }
}
