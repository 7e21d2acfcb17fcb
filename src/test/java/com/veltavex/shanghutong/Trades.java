package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.Mine.backOffice;
import static com.veltavex.shanghutong.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/** What the tests of merchants' trades and money share: the back office opens merchants and records card trades; paged lists. */
final class Trades {

    private Trades() {
    }

    /** An approved merchant of the user with that phone; its merchant number. */
    static String merchant(String phone, String name, int macType) {
        return rtData(backOffice("/stub/merchant", "mobilephone=" + phone + "&custname=" + name + "&mactype=" + macType
                + "&accountno=6222020200001234&accountname=张三&idcard=310101199001011234"), "merchantNo");
    }

    /** A card trade of the merchant, daysAgo days back at noon (0: now); its bill number. */
    static String trade(String merchantNo, double money, int daysAgo) {
        String when = daysAgo == 0 ? "" : "&transdate=" + LocalDateTime.now().minusDays(daysAgo).withHour(12)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd+HH:mm:ss"));
        return rtData(backOffice("/stub/trade", "merchantno=" + merchantNo + "&cardno=6225880212345678&transmoney=" + money + when), "billsId");
    }

    /** The date daysAgo days back, as the screens show it. */
    static String day(int daysAgo) {
        return LocalDateTime.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    /** The records shown, without the list's pull header and footer. */
    static int rows(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Pulls a list up from its last row, as a finger would, and waits for the next page. */
    static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        await(() -> !view.isRefreshing());
    }

    private static String rtData(String answer, String key) {
        try {
            return new JSONObject(answer).getJSONObject("rtData").getString(key);
        } catch (JSONException e) {
            throw new AssertionError(answer, e);
        }
    }
}
