/*
 * A LinearLayout with only the XML constructor and no behavior of its own.
 */
package com.veltavex.shanghutong.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可点击的选项块：图标和文字排在一起，整块响应点击
 */
public class MyLayout extends LinearLayout {

    public MyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
