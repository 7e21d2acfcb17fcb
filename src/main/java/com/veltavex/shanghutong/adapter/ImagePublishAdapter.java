/*
 * Feeds a grid of picked images that ends in an add tile, with at most nine cells. getCount sizes
 * the grid, isShowAddItem marks the cell just past the last image, and getView draws that cell as
 * the add icon and every other cell from its ImageItem through ImageDisplayer.
 */
package com.veltavex.shanghutong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.IntentConstants;
import com.veltavex.shanghutong.utils.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {

    private Context mContext;

    private List<IntentConstants.ImageItem> mDataList = new ArrayList<IntentConstants.ImageItem>();

    public ImagePublishAdapter(Context context, List<IntentConstants.ImageItem> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives one cell, the add tile alone; nine images give nine cells and no add
        // tile; otherwise one extra cell is added, so three images make four cells with the tile
        // at position 3.
        return mDataList == null ? 1 : mDataList.size() == 9 ? 9 : mDataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the image shown in the cell at this position, and null for the add tile or past
        // the end.
        return mDataList != null && position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint warning is suppressed.
        View view = View.inflate(mContext, R.layout.item_publish, null);

        ImageView imageIv = (ImageView) view.findViewById(R.id.item_grid_image);

        if (isShowAddItem(position)) {
            imageIv.setImageResource(R.mipmap.tj_pic_icon);
            imageIv.setBackgroundResource(R.color.bg_gray);
        } else {
            final IntentConstants.ImageItem item = mDataList.get(position);
            ImageDisplayer.getInstance(mContext).displayBmp(imageIv, item.thumbnailPath, item.sourcePath);
        }

        return view;
    }

    private boolean isShowAddItem(int position) {
        int size = mDataList == null ? 0 : mDataList.size();
        return position == size;
    }

}
