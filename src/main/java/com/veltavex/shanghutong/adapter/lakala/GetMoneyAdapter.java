/*
 * Shows LSHBean rows (date, amount and bills id), each with a check box, and keeps a running total
 * of the checked rows' amounts. Selection state lives in three places: the list of checked bills
 * ids, the money total, and the shared static Tools.checkList of checked positions. Each check
 * change updates them and passes the total and the id list to the CallBack given to the
 * constructor. A flag stored through SPUtils, isGetViewFirst, decides whether the positions saved
 * in Tools.checkList are re-applied while rows are bound.
 */
package com.veltavex.shanghutong.adapter.lakala;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MyBaseAdapter;
import com.veltavex.shanghutong.bean.LSHBean;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class GetMoneyAdapter extends MyBaseAdapter<LSHBean> {
    /**
     * Holds the bills ids of the checked rows. getView uses it to set each box's state, and the
     * listener uses it to keep an id from being counted twice.
     */
    private List<String> list;
    /**
     * Scratch list used to remove one Integer from Tools.checkList by value. removeAll compares
     * elements, whereas remove(int) would remove by index.
     */
    private List<Integer> reList;
    private Context context;
    private CallBack callBack;
    /**
     * Running sum of getTransMoney over the checked rows. It starts at 0 for each new adapter.
     */
    private int money;

    public GetMoneyAdapter(Context context, List<LSHBean> mList, CallBack callBack, List<Integer> checkList) {
        super(context, mList);
        this.callBack=callBack;
        list = new ArrayList<>();
        reList=new ArrayList<>();
        this.context=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_getmoney, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Show this row's own selection, not the state a recycled view carries over from its previous row.
        viewHolder.getCheckBox().setOnCheckedChangeListener(null);
        viewHolder.getCheckBox().setChecked(list.contains(mList.get(position).getBillsId()));
        // The listener reads this position back as index, which it uses for the amount lookup.
        viewHolder.getCheckBox().setTag(position);
        // The listener is attached before the restore loop below, so a restored check fires
        // onCheckedChanged and counts that row into money once.
        viewHolder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int index = (Integer) buttonView.getTag();
                if (isChecked) {
                    // This guard keeps a repeated checked callback for the same bill from adding
                    // again. For example, a row of 50 takes money from 0 to 50 once, and a second
                    // true callback leaves it at 50.
                    if (!list.contains(mList.get(position).getBillsId())) {
                        money += mList.get(index).getTransMoney();
                        list.add(mList.get(position).getBillsId());
                    }

                    if (!Tools.checkList.contains(position)){
                        Tools.checkList.add(position);
                    }
                } else {
                    // The amount is subtracted only when the id was counted, so unchecking a row
                    // of 50 takes money from 80 to 30 exactly once.
                    if (list.contains(mList.get(position).getBillsId())) {
                        list.remove(mList.get(position).getBillsId());
                        money -= mList.get(index).getTransMoney();
                    }
                    if (Tools.checkList.contains(position)){
                        reList.clear();
                        reList.add(position);
                        Tools.checkList.removeAll(reList);
                    }
                }
                // This runs after every change, even one that left money and the list as they
                // were. The callback receives this adapter's own list object.
                callBack.howMoney(money, list);
                Log.d("123", "onCheckedChanged: ");
            }
        });
        // The flag is read on every bind. It defaults to false when the key was never stored, so
        // the restore below runs unless the flag was set to true.
        boolean isGetViewFirst= (boolean) SPUtils.get(context,"isGetViewFirst",false);
        if (!isGetViewFirst) {
            // restore the checked state of previously selected rows
            for (int i = 0; i < Tools.checkList.size(); i++) {
                // The Integer from the list is unboxed and compared numerically with position.
                if (Tools.checkList.get(i)==position){
                    viewHolder.getCheckBox().setChecked(true);
                }
            }
        }
        if (isGetViewFirst){
            // While the flag is true, it is cleared once the last position is bound. From then on,
            // binds restore the saved positions.
            if (position==mList.size()-1){
                SPUtils.put(context,"isGetViewFirst",false);
            }
        }
        LSHBean bean = mList.get(position);
        viewHolder.getTv_date().setText(bean.getTransDate());
        viewHolder.getTv_money().setText(bean.getTransMoney() + "");
        viewHolder.getTv_number().setText(bean.getBillsId());
        return convertView;
    }

    /**
     * The callback is given the current total and the checked bills ids after each check change.
     */
    public interface CallBack{
        void howMoney(int money,List<String> list);
    }

    class ViewHolder {
        private View root;
        private TextView tv_date;
        private TextView tv_number;
        private TextView tv_money;
        private CheckBox checkBox;

        public ViewHolder(View root) {
            this.root = root;
        }

        public TextView getTv_date() {
            if (tv_date == null) {
                tv_date = (TextView) root.findViewById(R.id.ig_date);
            }
            return tv_date;
        }

        public TextView getTv_number() {
            if (tv_number == null) {
                tv_number = (TextView) root.findViewById(R.id.ig_number);
            }
            return tv_number;
        }

        public TextView getTv_money() {
            if (tv_money == null) {
                tv_money = (TextView) root.findViewById(R.id.ig_money);
            }
            return tv_money;
        }

        public CheckBox getCheckBox() {
            if (checkBox == null) {
                checkBox = (CheckBox) root.findViewById(R.id.ig_checkbox);
            }
            return checkBox;
        }
    }
}
