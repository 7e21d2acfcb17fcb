/*
 * Fills list rows from LoanDeal records using record_list_item, showing creation date, bill type,
 * real name and status description. Rows are recycled through a RecordListItemHolder in the view's
 * tag, and that holder also keeps the status view's original colours from the layout. getView
 * paints status 5 red and restores those saved colours for every other status.
 */
package com.veltavex.shanghutong.adapter.pingan;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MyBaseAdapter;
import com.veltavex.shanghutong.bean.LoanDeal;

import java.util.List;

public class LoanRecordAdapter extends MyBaseAdapter<LoanDeal> {


    public LoanRecordAdapter(Context context, List<LoanDeal> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordListItemHolder holder = null;

        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.record_list_item, null);
            holder = new RecordListItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecordListItemHolder) convertView.getTag();
        }
        TextView createtime = holder.getRliCreateTime();
        TextView type = holder.getRliType();
        TextView name = holder.getRliName();
        TextView statu = holder.getRliStatu();

        LoanDeal loanDeal = mList.get(position);
        createtime.setText(loanDeal.getCreateDate());
        type.setText(loanDeal.getBillsType());
        name.setText(loanDeal.getRealName());
        // The else branch is needed because a recycled row that showed status 5 would otherwise
        // stay red. Restoring the saved ColorStateList keeps any state-based colours from the
        // layout, rather than a single colour.
        if (loanDeal.getBillStatus()==5){
            statu.setTextColor(Color.RED);
        } else {
            statu.setTextColor(holder.rliStatuColors);
        }
        statu.setText(loanDeal.getBillStatusDesc());
        return convertView;
    }


    public class RecordListItemHolder {
    private TextView rliCreateTime;
    private TextView rliType;
    private TextView rliName;
    private TextView rliStatu;
    private ColorStateList rliStatuColors;

    public RecordListItemHolder(View view) {
        this.rliCreateTime = (TextView) view.findViewById(R.id.rli_create_time);
        this.rliType = (TextView) view.findViewById(R.id.rli_type);
        this.rliName = (TextView) view.findViewById(R.id.rli_name);
        this.rliStatu = (TextView) view.findViewById(R.id.rli_statu);
        // Captured at construction, before any bind changes the text colour, so it holds the
        // layout's default colours.
        this.rliStatuColors = this.rliStatu.getTextColors();
    }

    public TextView getRliCreateTime() {
        return rliCreateTime;
    }

    public TextView getRliName() {
        return rliName;
    }

    public TextView getRliStatu() {
        return rliStatu;
    }

    public TextView getRliType() {
        return rliType;
    }
}
}
