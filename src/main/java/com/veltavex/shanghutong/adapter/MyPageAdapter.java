/*
 * GuidPageAdapter subclass with no changes, so its pages behave in the same way.
 */
package com.veltavex.shanghutong.adapter;

import android.view.View;

import java.util.List;

/**
 * 分页适配器：每页一个View（商户详情的信息、费率、限额页，首页的横幅），与引导页适配器相同
 */
public class MyPageAdapter extends GuidPageAdapter {

    public MyPageAdapter(List<View> mList) {
        super(mList);
    }
}
