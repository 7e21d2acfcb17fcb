/*
 * Shows the account-nature choices, which are plain strings, by handing each string unchanged to
 * TextItemAdapter.
 */
package com.veltavex.shanghutong.adapter.lakala;

import android.content.Context;

import com.veltavex.shanghutong.adapter.TextItemAdapter;

import java.util.List;

/**
 * 账户性质适配器
 */
public class AccountNatureAdapter extends TextItemAdapter<String> {

    public AccountNatureAdapter(Context context, List<String> mList) {
        super(context, mList);
    }

    @Override
    protected String textOf(String item) {
        // The item is its own text, so a null entry gives null.
        return item;
    }
}
