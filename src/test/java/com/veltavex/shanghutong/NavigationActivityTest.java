/*
 * Checks the first-run guide: a pager of three pages whose start button stays hidden until the
 * last page is reached. Clicking that button starts login and finishes the guide. A second launch
 * in the same test skips the pages, starts login directly and finishes, relying on what the first
 * run left behind.
 */
package com.veltavex.shanghutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltavex.shanghutong.activity.LoginActivity;
import com.veltavex.shanghutong.activity.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Test
    public void firstRunShowsThreeGuidePagesThenLaterLaunchesGoStraightToLogin() {
        NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        // Before any scroll, the page in the first child slot has its start button hidden.
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.btn_start).getVisibility());
        pager.setCurrentItem(2, false);
        // Idling the main looper lets the page change and its visibility updates run before the
        // children are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        View start = null;
        // Every child is scanned, so the check does not depend on which child slot holds the last
        // page; the assertNull fails if a second visible button turns up.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_start);
            if (button.getVisibility() == View.VISIBLE) {
                assertNull("the start button shows on the last page only", start);
                start = button;
            }
        }
        // If no button became visible, start is still null and this call fails the test.
        start.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        NavigationActivity again = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
