/*
 * Binds JYJL_TK_Bean records to the item_jyju row layout: account number, "+" followed by the draw
 * amount, status text and draw date. Views are recycled through a ViewHolder stored as the row
 * view's tag, and each getter looks up its child view only once. This adapter never sets the
 * status text colour, so that colour is whatever the layout defines.
 */
package com.veltavex.shanghutong.adapter.lakala;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MyBaseAdapter;
import com.veltavex.shanghutong.bean.JYJL_TK_Bean;

import java.util.List;

/**
* desc: 交易记录适配器
*/

public class JYJU_TK_Adapter extends MyBaseAdapter<JYJL_TK_Bean>{
    public JYJU_TK_Adapter(Context context, List<JYJL_TK_Bean> mList) {
        super(context, mList);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            // Inflated with a null parent, so the root layout parameters are not resolved against
            // the list.
            convertView=mInflate.inflate(R.layout.item_jyju,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Every field is written on each bind, so nothing from a recycled row's previous record
        // remains visible.
        JYJL_TK_Bean bean = mList.get(position);
        viewHolder.getTv_number().setText(bean.getAccNo());
        // The draw amount is shown as its string form after a literal "+".
        viewHolder.getTv_money().setText("+"+bean.getDrawMoney());
        viewHolder.getTv_type().setText(bean.getTranStatus());
        viewHolder.getTv_data().setText(bean.getDrawDate());
        return convertView;
    }



    /**
     * The holder is created once per inflated row and reached again through the view tag. Its
     * getters fill the cached fields lazily.
     */
    class ViewHolder{
        private View root;
        private TextView tv_number;
        private TextView tv_money;
        private TextView tv_type;
        private TextView tv_data;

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
            if (tv_data==null){
                tv_data= (TextView) root.findViewById(R.id.ij_data);
            }
            return tv_data;
        }
        public TextView getTv_type() {
            if (tv_type==null){
                tv_type= (TextView) root.findViewById(R.id.ij_type);
            }
            return tv_type;
        }
        public TextView getTv_money() {
            if (tv_money==null){
                tv_money= (TextView) root.findViewById(R.id.ij_money);
            }
            return tv_money;
        }
        public TextView getTv_number() {
            if (tv_number==null){
                tv_number= (TextView) root.findViewById(R.id.ij_number);
            }
            return tv_number;
        }
    }
}
