/*
 * Shows MCC entries through TextItemAdapter, using the MCC name of each entry as its text.
 */
package com.veltavex.shanghutong.adapter.lakala;

import android.content.Context;

import com.veltavex.shanghutong.adapter.TextItemAdapter;
import com.veltavex.shanghutong.bean.MCC;

import java.util.List;

/**
 * 经营类目（MCC）适配器
 */
public class MCCAdapter extends TextItemAdapter<MCC> {

    public MCCAdapter(Context context, List<MCC> mList) {
        super(context, mList);
    }

    @Override
    protected String textOf(MCC item) {
        // Only the name is shown, not the code; a null item throws NullPointerException here.
        return item.getMccName();
    }
}
