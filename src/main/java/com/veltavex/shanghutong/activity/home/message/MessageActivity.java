package com.veltavex.shanghutong.activity.home.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.ViewPagerAdapter;
import com.veltavex.shanghutong.interfaces.FragmentCallBack;
import com.veltavex.shanghutong.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MessageActivity extends BaseActivity implements View.OnClickListener, FragmentCallBack {
    private ImageView al_back1;
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager viewPager;
    private ArrayList<RelativeLayout> lstLayouts;
    private ImageView imgLine;
    private int screenWidth;
    private HashMap<Integer, TextView> mapTextViews;
    private LinkedHashMap<Integer, Fragment> mapFragments;
    private int currentTabID;
    @BindView(R.id.text_stategonggao)
    TextView textStategonggao;
    @BindView(R.id.text_statejiaoyi)
    TextView textStatejiaoyi;
    @BindView(R.id.text_stateyewu)
    TextView textStateyewu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        SPUtils.put(this, "isMessageShow", "2");
        initView();
    }

    private void initView() {
        lstLayouts = new ArrayList<>();
        lstLayouts.add((RelativeLayout) findViewById(R.id.btn_gonggao));
        lstLayouts.add((RelativeLayout) findViewById(R.id.btn_jiaoyi));
        lstLayouts.add((RelativeLayout) findViewById(R.id.btn_yewu));

        mapFragments = new LinkedHashMap<>();
        mapFragments.put(R.id.btn_gonggao, new GongGaoMessFragment());
        mapFragments.put(R.id.btn_jiaoyi, new JiaoYiMessFragment());
        mapFragments.put(R.id.btn_yewu, new YeWuMessFragment());

        mapTextViews = new HashMap<>();
        mapTextViews.put(R.id.btn_gonggao, (TextView) findViewById(R.id.txt_gonggao));
        mapTextViews.put(R.id.btn_jiaoyi, (TextView) findViewById(R.id.txt_jiaoyi));
        mapTextViews.put(R.id.btn_yewu, (TextView) findViewById(R.id.txt_yewu));

        viewPager = (ViewPager) findViewById(R.id.layout);
        al_back1 = (ImageView) findViewById(R.id.al_back1);
        imgLine = (ImageView) findViewById(R.id.img_line);

        al_back1.setOnClickListener(this);

        ArrayList<Fragment> fragmentList = new ArrayList<>(mapFragments.values());
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        for (int i = 0; i < lstLayouts.size(); i++) {
            lstLayouts.get(i).setOnClickListener(this);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
                lp.leftMargin = (int) ((position + positionOffset) * screenWidth);
                imgLine.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        refreshDetail(R.id.btn_gonggao);
                        break;
                    case 1:
                        refreshDetail(R.id.btn_jiaoyi);
                        break;
                    case 2:
                        refreshDetail(R.id.btn_yewu);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initTabLine();
        refreshDetail(R.id.btn_gonggao);
    }

    private void refreshDetail(int tabID) {
        currentTabID = tabID;
        changeTabButton(tabID);
        switch (tabID) {
            case R.id.btn_gonggao:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.btn_jiaoyi:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.btn_yewu:
                viewPager.setCurrentItem(2, true);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.al_back1:
                finish();
                break;
            case R.id.btn_gonggao:
            case R.id.btn_jiaoyi:
            case R.id.btn_yewu:
                if (currentTabID != view.getId()) {
                    refreshDetail(view.getId());
                }
                break;
        }
    }

    /**
     * 选中改变颜色
     *
     * @param id
     */
    private void changeTabButton(int id) {

        for (int i = 0; i < lstLayouts.size(); i++) {
            RelativeLayout relativeLayout = lstLayouts.get(i);
            boolean tabID = relativeLayout.getId() == id;
            switch (relativeLayout.getId()) {
                case R.id.btn_gonggao:
                    mapTextViews.get(relativeLayout.getId()).setTextColor(getResources().getColor(tabID ? R.color.themecolor :
                            R.color.consumer_item_text2));
                    break;
                case R.id.btn_jiaoyi:
                    mapTextViews.get(relativeLayout.getId()).setTextColor(getResources().getColor(tabID ? R.color.themecolor :
                            R.color.consumer_item_text2));
                    break;
                case R.id.btn_yewu:
                    mapTextViews.get(relativeLayout.getId()).setTextColor(getResources().getColor(tabID ? R.color.themecolor :
                            R.color.consumer_item_text2));
                    break;
            }
        }
    }

    /**
     * 获取分辨率宽度
     */
    private void initTabLine() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels / mapFragments.size();
        ViewGroup.LayoutParams lp = imgLine.getLayoutParams();
        lp.width = screenWidth;
        imgLine.setLayoutParams(lp);
    }

    @Override
    public void callbackContent(String value, boolean isshow) {
        Log.e("11111111111111", value + "----" + isshow);
        if (value.equals("1")) {
            if (isshow) {
                textStategonggao.setVisibility(View.VISIBLE);
            } else {
                textStategonggao.setVisibility(View.INVISIBLE);
            }
        } else if (value.equals("2")) {
            if (isshow) {
                textStatejiaoyi.setVisibility(View.VISIBLE);
            } else {
                textStatejiaoyi.setVisibility(View.INVISIBLE);
            }
        } else if (value.equals("3")) {
            if (isshow) {
                textStateyewu.setVisibility(View.VISIBLE);
            } else {
                textStateyewu.setVisibility(View.INVISIBLE);
            }
        }

    }

}
