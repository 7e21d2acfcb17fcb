/*
 * Tests the gesture lock screen through real touch events. With no saved pattern, LockActivity
 * starts the TestLock setting screen. There a pattern of fewer than four points is refused, and a
 * five-point pattern is saved under "lockPwd" as the point indices in order. Once a pattern is
 * saved, LockActivity opens no setting screen, hides the commit buttons, rejects a wrong pattern
 * with a hint and accepts the saved one with a toast. draw() turns point numbers into coordinates
 * on the view.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.LockActivity;
import com.veltavex.shanghutong.myview.LockPatternView;
import com.veltavex.shanghutong.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    /** Draws through the points (0..8, row by row) of the 3x3 pattern with a finger. */
    private static void draw(Activity activity, int... points) {
        // The main looper is run first so layout has happened and the view's width and height are
        // no longer zero.
        shadowOf(Looper.getMainLooper()).idle();
        LockPatternView view = activity.findViewById(R.id.lock);
        // The grid is a square a third of the shorter side per cell, centred in the view. For a
        // 300x400 view the cell is 100 and the grid starts 50 down, so point 5 (column 2, row 1)
        // lands at x 250, y 200.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int n = 0; n < points.length; n++) {
            float x = (view.getWidth() - 3 * cell) / 2 + cell * (points[n] % 3 + 0.5f);
            float y = (view.getHeight() - 3 * cell) / 2 + cell * (points[n] / 3 + 0.5f);
            // The first point presses down and later points move the finger; every event uses the
            // same timestamp.
            int action = n == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            // Lifting at the last point ends the gesture, which is when the view judges the
            // pattern.
            if (n == points.length - 1) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    private static String hint(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_lock_hint)).getText().toString();
    }

    @Test
    public void withNoPatternItOpensTheSettingScreenThenAsksForThePatternAndRefusesAWrongOne() {
        LockActivity first = Robolectric.buildActivity(LockActivity.class).setup().get();
        // With no pattern saved, creating LockActivity starts the setting screen at once.
        Intent setting = shadowOf(first).getNextStartedActivity();
        assertEquals(TestLock.class.getName(), setting.getComponent().getClassName());
        TestLock testLock = Robolectric.buildActivity(TestLock.class, setting).setup().get();
        assertEquals(View.VISIBLE, testLock.findViewById(R.id.fragment_lock_btn_layout).getVisibility());

        // Committing with nothing drawn saves nothing, so a fresh LockActivity still sends the
        // user to the setting screen.
        testLock.findViewById(R.id.fragment_lock_btn_commit).performClick();
        assertEquals(TestLock.class.getName(), shadowOf(Robolectric.buildActivity(LockActivity.class).setup().get())
                .getNextStartedActivity().getComponent().getClassName());
        draw(testLock, 0, 1, 2);
        // Three points are one short of the four-point minimum.
        assertEquals("至少需要4个点", hint(testLock));
        testLock.findViewById(R.id.fragment_lock_btn_commit).performClick();
        assertEquals("", SPUtils.get(testLock, "lockPwd", ""));

        draw(testLock, 0, 1, 2, 5, 8);
        testLock.findViewById(R.id.fragment_lock_btn_commit).performClick();
        // The saved pattern is the point indices joined in drawing order.
        assertEquals("01258", SPUtils.get(RuntimeEnvironment.getApplication(), "lockPwd", ""));

        LockActivity check = Robolectric.buildActivity(LockActivity.class).setup().get();
        // With a pattern stored, no setting screen is started and the commit buttons are hidden.
        assertTrue(shadowOf(check).getNextStartedActivity() == null);
        assertEquals(View.GONE, check.findViewById(R.id.fragment_lock_btn_layout).getVisibility());
        draw(check, 0, 3, 6, 7);
        assertEquals("密码错误", hint(check));
        draw(check, 0, 1, 2, 5, 8);
        assertEquals("检查成功", awaitToast());
    }
}
