/*
 * Holds one Volley request queue for the whole process, created lazily on the first call and
 * returned to every later caller.
 */
package com.veltavex.shanghutong;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列
 */
public class SingleRequestQueue {

    private static SingleRequestQueue mInstance;
    private RequestQueue mRequestQueue;

    private SingleRequestQueue(Context context) {
        // Uses the application context, so the queue does not keep the passed Activity alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so concurrent first calls build one instance; later calls ignore their context
     * argument.
     */
    public static synchronized SingleRequestQueue getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SingleRequestQueue(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
