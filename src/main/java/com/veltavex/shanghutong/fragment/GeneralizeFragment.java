/*
 * Shows two banner images loaded from the network and opens a share screen when either banner is
 * tapped. onCreateView inflates the layout and binds the views, and only then does onViewCreated
 * set up the shared ImageLoader and start both loads, so the bound fields exist before
 * displayImage uses them. Each banner sends a title, a type number and a page address to
 * NoneCardShareActivity. The two banners differ only in type (0 or 1) and in the page they pass.
 */
package com.veltavex.shanghutong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardShareActivity;

public class GeneralizeFragment extends Fragment {

    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    private ImageLoader imageLoader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generalize1, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * ImageLoader is a process-wide singleton; it is initialised with a default configuration
     * built from this fragment's activity every time the view is created.
     */
    private void init() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        displayImage();

    }

    /**
     * displayImage only queues each load, and the bitmap is set on the view later, so this returns
     * before the banners appear.
     */
    private void displayImage() {
        imageLoader.displayImage("http://www.merchant-app.example/app/generalize_activity/generalize_activity_banner1.png",
                iv1);
        imageLoader.displayImage("http://www.merchant-app.example/app/generalize_activity/generalize_activity_banner2.png",
                iv2);
    }

    /**
     * Both banners share this handler; a view with any other id matches no case and nothing
     * happens.
     */
    @OnClick({R.id.iv_1, R.id.iv_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_1:
                Intent intent = new Intent(getActivity(), NoneCardShareActivity.class);
                intent.putExtra("title", "分享赚钱");
                intent.putExtra("type", 0);
                intent.putExtra("url", "http://www.merchant-app.example/app/ztgfx/index_android.html");
                startActivity(intent);
                break;
            case R.id.iv_2:
                Intent intent2 = new Intent(getActivity(), NoneCardShareActivity.class);
                intent2.putExtra("title", "分享赚钱");
                intent2.putExtra("url", "http://www.merchant-app.example/app/wkzffx/index_android.html");
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
        }
    }
}
