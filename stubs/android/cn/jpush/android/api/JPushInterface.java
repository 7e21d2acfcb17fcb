/*
 * Stand-in for the JPush push service SDK (a host service that can't be had here): only the member the app calls.
 * There is no push server, so setting an alias always succeeds at once.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        callback.gotResult(0, alias, tags);
    }
}
