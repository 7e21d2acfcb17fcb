/*
 * Stand-in for the JPush push service SDK: the callback the app implements.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
