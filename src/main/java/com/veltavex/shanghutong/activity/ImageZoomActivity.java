/*
 * Shows the chosen images in a pager, starting at the requested index, under a 1-based position
 * title. Deleting removes the current image from this list. It also removes the first entry with
 * the same source path from the static lists of AdviceToUsActivity and GetMoneyActivity, then
 * rebuilds the pages. Deleting the last image closes the screen.
 */
package com.veltavex.shanghutong.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.lakala.GetMoneyActivity;
import com.veltavex.shanghutong.bean.IntentConstants;
import com.veltavex.shanghutong.utils.ImageDisplayer;

import java.util.List;

/**
 * 查看已选的图片（extra "image_list"，从第extra "current_img_position"张开始），可删除其中一张
 */
public class ImageZoomActivity extends BaseActivity {

    private TextView tv_title;
    private ViewPager vp_image;
    private ImagePagerAdapter adapter;
    private List<IntentConstants.ImageItem> mDataList;
    /**
     * Zero-based index of the page on screen; the page listener and removeImg keep it in step with
     * the pager.
     */
    private int currentPosition;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        mDataList = (List<IntentConstants.ImageItem>) intent.getSerializableExtra("image_list");
        currentPosition = intent.getIntExtra("current_img_position", 0);
        tv_title = (TextView) findViewById(R.id.tv_title);
        vp_image = (ViewPager) findViewById(R.id.vp_image);
        adapter = new ImagePagerAdapter();
        vp_image.setAdapter(adapter);
        // The position is set before the listener is attached, so the first title comes from the
        // showTitle call at the end of onCreate.
        vp_image.setCurrentItem(currentPosition);
        vp_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                showTitle();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImg();
            }
        });
        showTitle();
    }

    private void showTitle() {
        // For example, index 0 of 3 images shows "1/3".
        tv_title.setText((currentPosition + 1) + "/" + mDataList.size());
    }

    /**
     * 删除当前这张，意见反馈或提款界面已选的图片中同一张也去掉
     */
    private void removeImg() {
        String sourcePath = mDataList.remove(currentPosition).sourcePath;
        // This screen works on the list taken from the extra, so the lists held by those screens
        // are trimmed separately, matched by sourcePath.
        removeSame(AdviceToUsActivity.mDataList, sourcePath);
        removeSame(GetMoneyActivity.mDataList, sourcePath);
        if (mDataList.isEmpty()) {
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
        // After notifyDataSetChanged the pager clamps its current item to the new count, so the
        // position is read back. Deleting index 2 of 3 moves the pager to 1 and the title to
        // "2/2". Deleting index 0 of 3 stays at 0, now showing the former second image, "1/2".
        currentPosition = vp_image.getCurrentItem();
        showTitle();
    }

    private static void removeSame(List<IntentConstants.ImageItem> list, String sourcePath) {
        for (int i = 0; i < list.size(); i++) {
            // Stops at the first match, so only one entry per path is removed even when the list
            // holds duplicates.
            if (list.get(i).sourcePath.equals(sourcePath)) {
                list.remove(i);
                break;
            }
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageZoomActivity.this);
            ImageDisplayer.getInstance(ImageZoomActivity.this).displayBmp(imageView, null, mDataList.get(position).sourcePath, false);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, so a deleted image does not linger on a cached page.
            return POSITION_NONE;
        }
    }
}
