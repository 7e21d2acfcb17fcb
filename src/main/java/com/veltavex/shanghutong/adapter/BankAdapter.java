/*
 * List adapter that shows each bank's name, one per row, through TextItemAdapter's shared row
 * layout.
 */
package com.veltavex.shanghutong.adapter;

import android.content.Context;

import com.veltavex.shanghutong.bean.BankBean;

import java.util.List;

/**
 * 银行下拉列表适配器
 */
public class BankAdapter extends TextItemAdapter<BankBean> {

    public BankAdapter(Context context, List<BankBean> mList) {
        super(context, mList);
    }

    @Override
    protected String textOf(BankBean item) {
        return item.getBankName();
    }
}
