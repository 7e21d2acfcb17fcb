/*
 * Lists GLSH_Info merchants with name, merchant number and phone, and colours each row's
 * background by customer type. It extends BaseAdapter directly: the count and items come from the
 * list passed in, and the item id is the position. getView inflates item_merchant only for new
 * views and stores a ViewHolder that finds all child views when it is built. initializeViews then
 * fills those views for the current item.
 */
package com.veltavex.shanghutong.adapter.lakala;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.GLSH_Info;

import java.util.ArrayList;
import java.util.List;

public class ItemMerchantAdapter extends BaseAdapter {
    private List<GLSH_Info> objects = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;

    public ItemMerchantAdapter(Context context, List<GLSH_Info> objects) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // This replaces the empty list from the field initializer with the caller's list. The
        // adapter reads that same list object.
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public GLSH_Info getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_merchant, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    /**
     * Background choice: custType "card" with liuMacType 拉卡拉收款宝 gets the infompos drawable, other
     * "card" rows get infotradpos, and "nocard" gets infonocard. Any other custType leaves the
     * background as it was on the view.
     */
    private void initializeViews(GLSH_Info object, ViewHolder holder) {
        holder.tvCustname.setText(object.getCustName());
        // Number and phone are prefixed with fixed labels, e.g. "商户号：" followed by the account
        // number.
        holder.tvCustno.setText("商户号：" + object.getAccountNo());
        holder.tvPhone.setText("手机号：" + object.getTelephone());
        Log.e("111111111111", object.getCustName() + "----" + object.getMacType());
        if (object.getCustType().equals("card")) {
            if (object.getLiuMacType().equals("拉卡拉收款宝")) {
                holder.rela_color.setBackgroundResource(R.drawable.backgroundmerchant_infompos);
            } else {
                holder.rela_color.setBackgroundResource(R.drawable.backgroundmerchant_infotradpos);
            }
        } else if (object.getCustType().equals("nocard")) {
            holder.rela_color.setBackgroundResource(R.drawable.backgroundmerchant_infonocard);
        }
    }

    /**
     * Unlike the lazy holders in the other adapters here, this one looks up every child view once
     * in its constructor.
     */
    protected class ViewHolder {
        private TextView tvCustname;
        private ImageView ivSelectStatus;
        private TextView tvCustno;
        private TextView tvPhone;
        private RelativeLayout rela_color;

        public ViewHolder(View view) {
            tvCustname = (TextView) view.findViewById(R.id.tv_custname);
            ivSelectStatus = (ImageView) view.findViewById(R.id.iv_select_status);
            tvCustno = (TextView) view.findViewById(R.id.tv_custno);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            rela_color = (RelativeLayout) view.findViewById(R.id.rela_color);
        }
    }
}
