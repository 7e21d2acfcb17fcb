/*
 * List adapter that shows the keyword of each MCC search history entry, one per row, through
 * TextItemAdapter's shared row layout.
 */
package com.veltavex.shanghutong.adapter;

import android.content.Context;

import com.veltavex.shanghutong.bean.SearchMccHistoryBean;

import java.util.List;

/**
 * MCC搜索记录适配器
 */
public class MccSearchHistoryAdapter extends TextItemAdapter<SearchMccHistoryBean> {

    public MccSearchHistoryAdapter(Context context, List<SearchMccHistoryBean> mList) {
        super(context, mList);
    }

    @Override
    protected String textOf(SearchMccHistoryBean item) {
        return item.getKeyword();
    }
}
