/*
 * Shows the first screen of a flow: a three-page image banner with a tab strip, an agreement
 * checkbox and a submit button. onCreate sets the layout and binds the views; init then fills
 * viewList, hands it to the pager adapter, links the tab strip, and shows a two-button dialog.
 * Clicks from the bound views all arrive in onClick. Submit opens NoneCardSecondActivity only when
 * the checkbox is ticked; otherwise it shows a toast. viewList is shared with the adapter, so it
 * must be filled before the adapter is attached.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.myview.MyDialog;
import com.veltavex.shanghutong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/*
* 无卡第一页
* */
public class NoneCardFirstActivity extends BaseActivity {

    @BindView(R.id.anf_viewpager)
    ViewPager viewpager;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.anf_cb)
    CheckBox anfCb;
    @BindView(R.id.anf_agreement)
    TextView anfAgreement;
    @BindView(R.id.anf_submit)
    Button anfSubmit;
    @BindView(R.id.anf_tv_help)
    TextView anfTvHelp;
    @BindView(R.id.anf_back)
    ImageView anfBack;
    private MyViewPagerAdapter adapter;
    private List<View> viewList;
    /**
     * The array order gives the page order, and addView reads indices 0 to 2, so the array needs
     * at least three entries.
     */
    private int[] pic = new int[]{R.mipmap.firstviewpager_banner_1, R.mipmap.firstviewpager_banner_2, R.mipmap.firstviewpager_banner_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        第一次进行页的填充
        setContentView(R.layout.activity_nonecard_first);
        // Binding has to follow setContentView, because the views are looked up in the layout that
        // has just been inflated.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        adapter = new MyViewPagerAdapter();
        viewList = new ArrayList<>();
        // Pages are added before setAdapter so that the pager's first getCount call already
        // returns 3.
        addView();
        viewpager.setAdapter(adapter);
        // The tab strip builds its tabs from the pager's adapter, which is why the adapter is set
        // first.
        viewpagertab.setViewPager(viewpager);

        // The dialog appears on every onCreate. The negative button dismisses it, while confirm
        // only shows a toast and leaves the dialog open.
        final MyDialog myDialog=new MyDialog(this,"","以后再说","同意");
        myDialog.show();
        myDialog.setClickListener(new MyDialog.clickListenerInterface() {
            @Override
            public void confirm() {
                ToastUtils.showToast(NoneCardFirstActivity.this,"1111",1);
            }

            @Override
            public void negative() {
                myDialog.dismiss();
            }
        });
    }

    private void addView() {
        LayoutInflater mInflate = LayoutInflater.from(this);
        for (int i = 0; i < 3; i++) {
            // Inflating with a null parent means the layout_ attributes on the item's root are not
            // applied.
            View view = mInflate.inflate(R.layout.item_viewpager1, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_imageview);
            iv.setImageDrawable(getResources().getDrawable(pic[i]));
            viewList.add(view);
        }
    }

    @OnClick({R.id.anf_agreement, R.id.anf_submit, R.id.anf_back, R.id.anf_tv_help})
    public void onClick(View view) {
        // The agreement and help ids reach this switch but change nothing: help has an empty case
        // and agreement falls to default.
        switch (view.getId()) {
            case R.id.anf_back:
//                这个是个返回的按钮
                finish();
                break;
            case R.id.anf_tv_help:
//                帮助
                break;
            case R.id.anf_submit:
//                如果已经阅读并勾选了,则进行下一页,否则提示不能继续
                if (anfCb.isChecked()) {
                    intent2Activity(NoneCardSecondActivity.class);
                } else {
                    ToastUtils.showToast(this, "请先阅协议并勾选后再试", 0);
                }
                break;
            default:
                break;
        }
    }

    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count always equals the size of viewList, which is 3 after addView.
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page views themselves serve as the page keys, so a page matches only its own
            // View instance.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cached View is reused instead of being inflated again, so a page keeps its state
            // between visits.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached from the container but stays in viewList, so instantiateItem
            // can add it again later.
            container.removeView(viewList.get(position));
        }
    }
}
