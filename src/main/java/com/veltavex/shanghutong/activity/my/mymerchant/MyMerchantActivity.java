/*
 * Hosts MposFragment, TradposFragment and NoCardFragment as three ViewPager pages, with a row of
 * tab buttons and a sliding indicator line. Tab clicks and page swipes both go through
 * refreshDetail, which records currentTabID, recolours the tab labels and moves the pager. Scroll
 * offsets slide imgLine by one tab width per page. Tab button ids key both the fragment map and
 * the label map, and the map's insertion order fixes page indexes 0 to 2.
 */
package com.veltavex.shanghutong.activity.my.mymerchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.lakala.NewMertActivity;
import com.veltavex.shanghutong.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 我的商户
 */
public class MyMerchantActivity extends BaseActivity implements View.OnClickListener{

    private ViewPager viewPager;
    /**
     * 标题
     */
    private ImageView al_back1,image_add,imgLine;

    private ViewPagerAdapter viewPagerAdapter;


    /**
     * 三个tab按钮
     */
    private ArrayList<LinearLayout> lstLayouts;

    /**
     * LinkedHashMap keeps insertion order, so values() yields pages in the order btn_mpos,
     * btn_tradpos, btn_nocard, which the index switches assume.
     */
    private LinkedHashMap<Integer, Fragment> mapFragments;

    /**
     * Maps each tab button id to the label whose colour shows selection.
     */
    private HashMap<Integer, TextView> mapTextViews;

    /**
     * Holds one tab's width, not the full screen: display width divided by the fragment count.
     */
    private int screenWidth;

    /**
     * Id of the selected tab button; onClick compares against it to skip redundant refreshes.
     */
    private int currentTabID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymerchant);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.destroyDrawingCache();
    }

    /**
     * 页面初始化
     */
    private void initView(){
        lstLayouts = new ArrayList<>();

        lstLayouts.add((LinearLayout)findViewById(R.id.btn_mpos));
        lstLayouts.add((LinearLayout)findViewById(R.id.btn_tradpos));
        lstLayouts.add((LinearLayout)findViewById(R.id.btn_nocard));


        mapFragments = new LinkedHashMap<>();
        mapFragments.put(R.id.btn_mpos, new MposFragment());
        mapFragments.put(R.id.btn_tradpos, new TradposFragment());
        mapFragments.put(R.id.btn_nocard, new NoCardFragment());

        mapTextViews = new HashMap<>();
        mapTextViews.put(R.id.btn_mpos, (TextView) findViewById(R.id.txt_mpos));
        mapTextViews.put(R.id.btn_tradpos, (TextView) findViewById(R.id.txt_tradpos));
        mapTextViews.put(R.id.btn_nocard,(TextView)findViewById(R.id.txt_nocard));

        //------------------------三个fragment子页面----------------------------
        viewPager = (ViewPager) findViewById(R.id.layout);
        image_add=(ImageView)findViewById(R.id.image_add);
        al_back1=(ImageView)findViewById(R.id.al_back1);
        imgLine=(ImageView)findViewById(R.id.img_line);
        image_add.setOnClickListener(this);
        al_back1.setOnClickListener(this);

        // Page order comes straight from mapFragments, so adding a tab means extending the maps
        // and both switches together.
        ArrayList<Fragment> fragments = new ArrayList<>(mapFragments.values());
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // With three pages, a limit of 2 keeps every fragment's view alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);

        for (int i=0; i<lstLayouts.size(); i++) {
            lstLayouts.get(i).setOnClickListener(this);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)imgLine.getLayoutParams();
                // The line's left margin follows the scroll. With a 1080 px display, screenWidth
                // is 360, so position 0 at offset 0.5 gives a leftMargin of 180.
                lp.leftMargin = (int)((position+positionOffset)*screenWidth);
                imgLine.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        refreshDetail(R.id.btn_mpos);
                        break;
                    case 1:
                        refreshDetail(R.id.btn_tradpos);
                        break;
                    case 2:
                        refreshDetail(R.id.btn_nocard);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // initTabLine sets screenWidth before any scroll callback uses it. The first tab is then
        // selected as the initial state.
        initTabLine();
        refreshDetail(R.id.btn_mpos);
    }

    /**
     * Keeps selection state, label colours and pager position together. Both clicks and
     * onPageSelected call it.
     */
    private void refreshDetail(int detailID){
        currentTabID = detailID;
        changeTabButton(detailID);

        switch (detailID) {
            case R.id.btn_mpos:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.btn_tradpos:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.btn_nocard:
                viewPager.setCurrentItem(2, true);
                break;
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.al_back1:
                finish();
                break;
            case R.id.image_add:
                Intent intent=new Intent(this,NewMertActivity.class);
                // Opens the new-merchant screen with int extra "type" set to 0.
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case R.id.btn_mpos:
            case R.id.btn_tradpos:
            case R.id.btn_nocard:
                // Clicking the already-selected tab does nothing.
                if(currentTabID != v.getId()){
                    refreshDetail(v.getId());
                }
                break;
        }
    }

    private void changeTabButton(int selectID) {

        for (int i=0; i<lstLayouts.size(); i++) {
            LinearLayout linearLayout = lstLayouts.get(i);
            boolean select;
            // Only the button whose id equals selectID counts as selected.
            if (linearLayout.getId() ==  selectID)
                select = true;
            else
                select = false;

            switch (linearLayout.getId()) {

                case R.id.btn_mpos:

                    // The selected tab's label uses themecolor and every other label gray. The
                    // three cases differ only in the key they read.
                    mapTextViews.get(linearLayout.getId()).setTextColor(getResources().getColor(select?R.color.themecolor:R.color.gray));
                    break;
                case R.id.btn_tradpos:
                    mapTextViews.get(linearLayout.getId()).setTextColor(getResources().getColor(select?R.color.themecolor:R.color.gray));
                    break;
                case R.id.btn_nocard:
                    mapTextViews.get(linearLayout.getId()).setTextColor(getResources().getColor(select?R.color.themecolor:R.color.gray));
                    break;
            }
        }

    }

    /**
     * 初始化标签
     */
    private void initTabLine() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // There are three fragments, so each tab and the indicator line take a third of the
        // display width.
        screenWidth = displayMetrics.widthPixels/mapFragments.size();
        ViewGroup.LayoutParams lp = imgLine.getLayoutParams();

        lp.width = screenWidth;
        imgLine.setLayoutParams(lp);
    }
}
