/*
 * Reuses IncomeAdapter's row display unchanged for the profit-share list of Income.ListDataEntity
 * items.
 */
package com.veltavex.shanghutong.adapter.nonecardpay;

import android.content.Context;

import com.veltavex.shanghutong.bean.Income;

import java.util.List;

/**
 * 收益页的分润列表：每行的显示同 IncomeAdapter
 */
public class ItemIncomeAdapter extends IncomeAdapter {

    public ItemIncomeAdapter(Context context, List<Income.ListDataEntity> mList) {
        super(context, mList);
    }
}
