/*
 * Application subclass that, at process start, initialises the shared ImageLoader singleton with
 * its default configuration before any screen loads images.
 */
package com.veltavex.shanghutong;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化全局使用的图片加载器
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
