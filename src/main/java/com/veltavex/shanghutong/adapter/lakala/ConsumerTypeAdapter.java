/*
 * Binds a list of ConsumerTypeBean entries to rows that show a category name, a remark, a policy
 * text and an icon loaded over the network. getView inflates item_consumer_type only when no
 * recycled view is given, and it keeps a ViewHolder on the view's tag; the holder looks up each
 * child view on first access and then caches it. Text comes straight from the bean at the
 * position. The icon is requested through a Volley ImageLoader built on the queue passed to the
 * constructor.
 */
package com.veltavex.shanghutong.adapter.lakala;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MyBaseAdapter;
import com.veltavex.shanghutong.bean.ConsumerTypeBean;
import com.veltavex.shanghutong.cache.ImageCache;

import java.util.List;

/**
 * desc: 商户入件 - 消费性质
 */


public class ConsumerTypeAdapter extends MyBaseAdapter<ConsumerTypeBean> {
    private Context context;
    private RequestQueue queue;

    public ConsumerTypeAdapter(Context context, List<ConsumerTypeBean> mList,
                               RequestQueue queue) {
        super(context, mList);
        // The application context is stored rather than the caller's context, so this field does
        // not hold on to an Activity passed in.
        this.context = context.getApplicationContext();
        // Every icon request made in getView goes through this caller-supplied Volley queue.
        this.queue = queue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the layout parameters of the XML root are not
            // resolved against the list.
            convertView = mInflate.inflate(R.layout.item_consumer_type, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.getTv_cateName().setText(mList.get(position).getCateName());
        viewHolder.getTv_remark().setText(mList.get(position).getRemark());
        viewHolder.getTv_policy().setText(mList.get(position).getPolicy());

        /*imageloader */
        ImageLoader imageLoder = new ImageLoader(queue, ImageCache.newInstance());
        // A new ImageLoader is built on each bind, using the shared queue and an ImageCache
        // instance. The listener shows app_icon both while loading and on error.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.getIv(), R.mipmap.app_icon, R.mipmap.app_icon);
        String iconPath = mList.get(position).getIconPath();
        // The request is keyed by the bean's iconPath, and the listener puts the result into this
        // row's ImageView.
        imageLoder.get(iconPath, listener);
        return convertView;
    }

    /**
     * Each getter calls findViewById only the first time and returns the stored view after that,
     * so a recycled row skips repeated lookups.
     */
    class ViewHolder {
        private View root;
        private TextView tv_cateName;
        private TextView tv_remark;
        private TextView tv_policy;
        private ImageView iv;

        public ViewHolder(View root) {
            this.root = root;
        }

        public ImageView getIv() {
            if (iv == null) {
                iv = (ImageView) root.findViewById(R.id.ict_imageview);
            }
            return iv;
        }

        public TextView getTv_cateName() {
            if (tv_cateName == null) {
                tv_cateName = (TextView) root.findViewById(R.id.ict_textview_cateName);
            }
            return tv_cateName;
        }

        public TextView getTv_policy() {
            if (tv_policy == null) {
                tv_policy = (TextView) root.findViewById(R.id.ict_textview_policy);
            }
            return tv_policy;
        }

        public TextView getTv_remark() {
            if (tv_remark == null) {
                tv_remark = (TextView) root.findViewById(R.id.ict_textview_remark);
            }
            return tv_remark;
        }
    }
}
