/*
 * Full-screen image viewer that closes when tapped. A non-empty path extra is shown as a local
 * file through ImageDisplayer; otherwise the imageUri extra is loaded with imageLoader, cached in
 * memory only, with a placeholder while it loads.
 */
package com.veltavex.shanghutong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.utils.ImageDisplayer;

public class ShowBingPicActivity extends BaseActivity {

    private String path;

    private ImageView imageView;

    private String imageuri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_bing_pic);
        // Order matters: init sets imageView, getPath sets path or imageuri, and showPic uses all
        // of them.
        init();
        getPath();
        showPic();
    }

    private void getPath() {
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        // imageuri is read only when path is empty, so it stays null whenever a path is given.
        if (TextUtils.isEmpty(path)) {
            imageuri = intent.getStringExtra("imageUri");
        }
    }

    private void showPic() {
        if (TextUtils.isEmpty(path)) {
            // Shows the loading placeholder until the image arrives and keeps the image in the
            // memory cache but not on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.image_loading)
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .build();

            imageLoader.displayImage(imageuri, imageView, options);
        } else {
            ImageDisplayer.getInstance(this).displayBmp(imageView, null, path, false);
        }
    }

    private void init() {
        imageView = (ImageView) findViewById(R.id.asbp_imageview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
