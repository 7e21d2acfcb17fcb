/*
 * Stand-in for the ShareSDK one-click share panel (a host service that can't be had here): only the members the
 * app calls. show() writes the content to the log (tag "ShareSDK") instead of opening the platforms' panel.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class OnekeyShare {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        values.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        values.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        values.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        values.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        values.put("url", url);
    }

    public void setComment(String comment) {
        values.put("comment", comment);
    }

    public void setSite(String site) {
        values.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        values.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        Log.i("ShareSDK", "OnekeyShare " + values);
    }
}
