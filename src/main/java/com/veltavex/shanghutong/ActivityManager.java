/*
 * Keeps a process-wide stack of open activities so screens can be closed by instance, by exact
 * class, or all at once. Both bulk methods walk a copy of the stack and hand each match to the
 * single-instance method, which drops the entry and then finishes it.
 */
package com.veltavex.shanghutong;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用自己的Activity栈：打开的界面在此登记，可按界面类关闭或全部关闭
 */
public class ActivityManager {

    private static final Stack<Activity> activityStack = new Stack<Activity>();
    /**
     * Eagerly created single instance; the stack itself is static, so all callers share one
     * registry.
     */
    private static final ActivityManager instance = new ActivityManager();

    private ActivityManager() {
    }

    public static ActivityManager getAppManager() {
        return instance;
    }

    /**
     * No duplicate check, so adding the same activity twice leaves two entries.
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity，并移出栈
     */
    public void finishActivity(Activity activity) {
        // Stack.remove drops only the first matching entry.
        activityStack.remove(activity);
        // Skips finish() for an activity that is already finishing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 结束该类所有打开的Activity
     */
    public void finishActivity(Class<?> cls) {
        // A copy is iterated because finishActivity(Activity) removes from activityStack. The
        // class match is exact, so passing RollPicClickActivity.class leaves a KaKaLoanActivity
        // open.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 退出应用：结束所有Activity
     */
    public void AppExit(Context context) {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            finishActivity(activity);
        }
    }
}
