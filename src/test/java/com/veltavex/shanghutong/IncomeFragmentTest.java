/*
 * Drives the earnings screen against the in-process test server. The test logs a user in,
 * registers one referred user through the back office with an invite built from the user's id, and
 * books eleven daily profit shares before hosting the fragment. It then checks the totals, the
 * first page of ten rows, the next page loaded once the last row is selected, a pull-to-refresh
 * that reloads page one, the two buttons that start other screens, and the empty view for a user
 * with nothing booked. The helpers host the fragment, read row text and book shares into the
 * shared server state.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.FormSupport.backOffice;
import static com.veltavex.shanghutong.FormSupport.logIn;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.my.balance.MyBalanceActivity;
import com.veltavex.shanghutong.activity.noncardpay.GeneralizeActivity;
import com.veltavex.shanghutong.fragment.IncomeFragment;
import com.veltavex.shanghutong.utils.AESUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.NoCards;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class IncomeFragmentTest {

    /**
     * Server state for this test instance; share() adds profit rows to it, and the fragment's
     * requests read them back.
     */
    private final State server = server();

    private static FragmentActivity earnings() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction before returning, so the fragment's views can be looked
        // up through the host right after this call.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IncomeFragment()).commitNow();
        return host;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The profit share of that day of January to the user, as the back office books it. */
    private void share(State.User user, int day) {
        NoCards.Profit share = new NoCards.Profit();
        share.userid = user.userid;
        share.appUserName = "孙八";
        share.splitterType = "无卡收款分润";
        // The day is zero-padded so the text matches the row assertions; day 3, for example, books
        // "2026-01-03 10:00:00".
        share.splitterTime = String.format("2026-01-%02d 10:00:00", day);
        // The amount equals the day number, so totals are easy to predict: days 1 to 11 sum to 66.
        share.amount = day;
        server.noCards.profits.add(share);
    }

    /**
     * The user pulls the list down and lets go: the layout shows its spinner and, once the spinner's animation (which
     * Robolectric does not draw) has run, calls its refresh listener.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The field is private to SwipeRefreshLayout, so it is read by reflection; a rename in the
        // support library makes this throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is switched on before the listener is called, in the same order the layout
        // follows when the user lets go.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void earningsShowTheReferredUsersAndTheirProfitSharesPageByPage() throws ReflectiveOperationException {
        State.User user = logIn("12900000041");
        backOffice("/stub/invite/register", "mobilephone", "12800001000", "password", "secret1",
                "invite", AESUtil.encrypt("U," + user.userid, AESUtil.HMACKEY));
        // Eleven shares are one more than a page of ten, so the second page should hold exactly
        // one row.
        for (int i = 1; i <= 11; i++) share(user, i);
        FragmentActivity host = earnings();
        ListView list = host.findViewById(R.id.mlist);
        await(() -> list.getAdapter().getCount() == 10);
        View screen = host.getWindow().getDecorView();
        // 66.0 is 1+2+...+11, and 1 counts the single user registered with this user's invite
        // above.
        assertEquals("66.0 1", text(screen, R.id.tv_income) + " " + text(screen, R.id.tv_people));
        // Row 0 is the day-11 share, so the list is newest first.
        View latest = list.getAdapter().getView(0, null, list);
        assertEquals("孙八 无卡收款分润 2026-01-11 10:00:00 ¥11.0", String.join(" ", text(latest, R.id.tv_user),
                text(latest, R.id.tv_money), text(latest, R.id.tv_date), text(latest, R.id.tv_backmoney)));
        // Selecting the last row of the first page makes the list ask for the next page; the await
        // waits for the count to grow from 10 to 11.
        list.setSelection(9);
        await(() -> list.getAdapter().getCount() == 11);
        assertEquals("¥1.0", text(list.getAdapter().getView(10, null, list), R.id.tv_backmoney));
        // These ten shares are booked after the first load, so only a refresh can show them.
        for (int i = 12; i <= 21; i++) share(user, i);
        list.setSelection(0);
        pullDown(host.findViewById(R.id.swipe_container));
        // The refresh drops the loaded rows and starts again from page one, which now holds days
        // 21 down to 12.
        await(() -> list.getAdapter().getCount() == 10);
        assertEquals("¥21.0", text(list.getAdapter().getView(0, null, list), R.id.tv_backmoney));
        list.setSelection(9);
        // The second page after the refresh holds days 11 down to 2 in rows 10 to 19; day 1 would
        // be on a third page that is never requested.
        await(() -> list.getAdapter().getCount() == 20);
        assertEquals("¥11.0 ¥2.0", text(list.getAdapter().getView(10, null, list), R.id.tv_backmoney) + " "
                + text(list.getAdapter().getView(19, null, list), R.id.tv_backmoney));

        click(host, R.id.tv_people);
        Intent referred = shadowOf(host).getNextStartedActivity();
        assertEquals(GeneralizeActivity.class.getName(), referred.getComponent().getClassName());
        // The "people" extra carries the referred-user count, here the one registration made
        // above.
        assertEquals(1, referred.getIntExtra("people", 0));
        click(host, R.id.tv_wallet);
        assertEquals(MyBalanceActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // A second user with no referrals and no shares: the fragment hides its info block and
        // shows the hint instead.
        logIn("12900000042");
        FragmentActivity none = earnings();
        await(() -> none.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.ll_info).getVisibility());
    }
}
