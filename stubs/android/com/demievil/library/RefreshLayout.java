// Stand-in for com.demievil.library.RefreshLayout (a small pull-to-refresh library that is not served): a real
// SwipeRefreshLayout whose list also asks for more rows (OnLoadListener.onLoad) when it is scrolled to its end.
package com.demievil.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener onLoadListener;
    private boolean loading;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list whose end asks for more rows. */
    public void setChildView(ListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && view.getChildAt(visibleItemCount - 1) != null
                        && view.getChildAt(visibleItemCount - 1).getBottom() <= view.getHeight();
                if (atEnd && firstVisibleItem > 0 && !loading && !isRefreshing() && onLoadListener != null) {
                    setLoading(true);
                    onLoadListener.onLoad();
                }
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    /** True while more rows are being loaded; the caller sets it back to false when they have come. */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
