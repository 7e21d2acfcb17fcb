/*
 * Sets a ListView's or GridView's layout height to the sum of its measured rows, so the whole list
 * shows without scrolling of its own. Each row view is built from the adapter and measured at call
 * time. A later data change therefore needs another call.
 */
package com.veltavex.shanghutong.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 放在ScrollView里的列表只显示一行：按所有行的高度重设列表的高度
 */
public class GetHeight {

    public static void getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its own natural height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows, so 5 rows of 60px with a 1px divider give 304.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    public static void getGridViewHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int columns = Math.max(gridView.getNumColumns(), 1);
        // Ceiling division, so 7 items in 3 columns make 3 rows.
        int rows = (adapter.getCount() + columns - 1) / columns;
        int height = 0;
        // Only the first item of each row is measured, so each row is taken to be as tall as its
        // first cell.
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height + gridView.getVerticalSpacing() * Math.max(rows - 1, 0)
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }
}
