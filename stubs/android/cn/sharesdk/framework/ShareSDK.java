/*
 * Stand-in for the ShareSDK share service (a host service that can't be had here): only the members the app calls.
 * Sharing goes nowhere: each share is written to the log (tag "ShareSDK") and reported back as done.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
