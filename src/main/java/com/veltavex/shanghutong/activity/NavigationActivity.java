/*
 * Shows a three-page swipe guide on the first launch and sends later launches to LoginActivity. A
 * boolean "isFirst", read through SPUtils and defaulting to true, is stored as false in each
 * onCreate, so the guide is seen once. The start button on the last page opens LoginActivity and
 * finishes this screen.
 */
package com.veltavex.shanghutong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.GuidPageAdapter;
import com.veltavex.shanghutong.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:首次安装进入的引导页
 **/
public class NavigationActivity extends BaseActivity {

    private ViewPager viewPager;
    private boolean isFirst = true;

    //存放要显示的图片
    private int[] views = {R.mipmap.img_01, R.mipmap.img_02, R.mipmap.img_03};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        viewPager = (ViewPager) findViewById(R.id.vp);
        //只第一次进来跳转该activity
        isFirst = (Boolean) SPUtils.get(this, "isFirst", true);
        if (!isFirst) {
            Log.i("info", "不是第一次");
            intent2Activity(LoginActivity.class);
            finish();
        }
        SPUtils.put(this, "isFirst", false);
        initWithPageGuidMode();
    }

    //以pageguid形式呈现的界面
    private void initWithPageGuidMode() {

        List<View> mList = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.page_guide, null);
        // Each image resource gets its own inflated page with that image as background, in array
        // order.
        for (int i : views
                ) {
            view = inflater.inflate(R.layout.page_guide, null);

            view.setBackgroundResource(i);
            mList.add(view);
        }
        //开始按钮只在最后一页显示
        Button btn_start = (Button) view.findViewById(R.id.btn_start);
        btn_start.setVisibility(View.VISIBLE);
        btn_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NavigationActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        GuidPageAdapter guidPageAdapter = new GuidPageAdapter(mList);
        viewPager.setAdapter(guidPageAdapter);
        viewPager.setCurrentItem(0);
    }
}
