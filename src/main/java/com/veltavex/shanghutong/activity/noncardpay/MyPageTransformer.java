/*
 * Animates ViewPager pages by scaling each page's iv_llayout view and sliding its iv_imageview
 * view according to the page's offset. At offset 0 the layout is full size. It shrinks by 1/15 per
 * unit of offset and reaches 14/15 at ±1, which equals defaultScale, the size used for pages
 * further out.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltavex.shanghutong.R;

public class MyPageTransformer implements ViewPager.PageTransformer {
    private static float defaultScale=0.93333334f;

    @Override
    public void transformPage(View view, float position) {
        // Every page layout must contain both ids; otherwise findViewById yields null and the
        // width reads fail.
        View iv_select = view.findViewById(R.id.iv_llayout);
        View iv_background = view.findViewById(R.id.iv_imageview);

        //平移
        int paddingLeft = (iv_select.getWidth() - iv_background.getWidth()) / 2;

        // paddingLeft is half the width gap between the two views. For example, widths 300 and 260
        // give 20, so far-left pages keep the background at +20 and far-right pages at -20.
        if (position < -1) { // [-Infinity,-1)        移出屏幕的左边
            // This page is way off-screen to the left.
            iv_select.setScaleX(defaultScale);
            iv_select.setScaleY(defaultScale);
            iv_background.setTranslationX(paddingLeft);
        } else if (position <= 0) { // [-1,0]
            // Example: position -0.5 gives a scale of 1 - 0.5/15 ≈ 0.967 and shifts the background
            // by +10 when paddingLeft is 20.
            iv_select.setScaleX(1+position/15);
            iv_select.setScaleY(1+position/15);
            iv_background.setTranslationX(-position * paddingLeft);
        } else if (position <= 1) { // (0,1]     底层页面滑入和顶层页面滑出
            // This mirrors the left side: position 0.5 also scales to about 0.967 but shifts the
            // background by -10.
            iv_select.setScaleX(1-position/15);
            iv_select.setScaleY(1-position/15);
            iv_background.setTranslationX(-position * paddingLeft);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            iv_select.setScaleX(defaultScale);
            iv_select.setScaleY(defaultScale);
            iv_background.setTranslationX(-paddingLeft);
        }

    }
}
