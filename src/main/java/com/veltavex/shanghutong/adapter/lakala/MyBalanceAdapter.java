/*
 * Shows MyBalanceBean entries with a signed, coloured amount, a source type, a date and a remark.
 * getView reuses row views through a lazily filled ViewHolder on the tag. The sign and colour
 * depend only on direction, and empty bill types and remarks are replaced by fixed texts.
 */
package com.veltavex.shanghutong.adapter.lakala;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MyBaseAdapter;
import com.veltavex.shanghutong.bean.MyBalanceBean;

import java.util.List;

/**
 * desc: 我的余额 - 来源类别（提现、其他）
 */

public class MyBalanceAdapter extends MyBaseAdapter<MyBalanceBean> {
    public MyBalanceAdapter(Context context, List<MyBalanceBean> mList) {
        super(context, mList);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            convertView=mInflate.inflate(R.layout.item_my_balance,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        MyBalanceBean myBalance = mList.get(position);
            // The date is cleared and the colour set to red before the branch, but both are
            // overwritten on every bind: the colour by one of the branches and the date by setText
            // further down.
            viewHolder.getTv_data().setText("");
            viewHolder.getTv_money().setTextColor(Color.RED);

        // Only direction 1 gives a "+" in colour 0xFF29B6F6. Any other value, including 0, gives a
        // "-" in 0xFF161616, so an amount of 20 shows as "+20" or "-20".
        if (myBalance.getDirection()==1){
            viewHolder.getTv_money().setTextColor(0xFF29B6F6);
            viewHolder.getTv_money().setText("+"+myBalance.getAmount());
        }else {
            viewHolder.getTv_money().setTextColor(0xFF161616);
            viewHolder.getTv_money().setText("-"+myBalance.getAmount());
        }
        // Only an exactly empty bill type is replaced by 提现. Putting the literal first means a
        // null bill type does not throw here.
        viewHolder.getTv_source().setText(  "".equals(myBalance.getBillType()) ? "提现" : myBalance.getBillType());
        viewHolder.getTv_data().setText(myBalance.getCreateDate());
        // An empty remark is replaced by 账户余额 in the same way. Any other remark is shown as given.
        viewHolder.getTv_remark().setText( "".equals(myBalance.getRemark()) ? "账户余额" : myBalance.getRemark());
        return convertView;
    }



    /**
     * Each getter finds its view through rooter the first time and returns the cached view after
     * that; the remark view uses the id text_remark.
     */
    class ViewHolder{
        private View rooter;
        private TextView tv_data;
        private TextView tv_money;
        private TextView tv_source;
        private TextView text_remark;

        public ViewHolder(View rooter) {
            this.rooter = rooter;
        }
        public TextView getTv_data() {
            if (tv_data==null){
                tv_data= (TextView) rooter.findViewById(R.id.imb_data);
            }
            return tv_data;
        }
        public TextView getTv_money() {
            if (tv_money==null){
                tv_money= (TextView) rooter.findViewById(R.id.imb_money);
            }
            return tv_money;
        }
        public TextView getTv_source() {
            if (tv_source==null){
                tv_source= (TextView) rooter.findViewById(R.id.imb_source);
            }
            return tv_source;
        }

        public TextView getTv_remark() {
            if (text_remark==null){
                text_remark= (TextView) rooter.findViewById(R.id.text_remark);
            }
            return text_remark;
        }
    }
}
