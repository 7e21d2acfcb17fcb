/*
 * Robolectric tests of the balance, ledger, older apply-for-money and points screens. Each test
 * logs in a user with its own phone number through Mine.loggedIn. Credits are then posted through
 * the back-office credit stub, and the test builds the screen and waits for the server's answer
 * before asserting. Lists are read at adapter position 1 and paged by pulling up ten records at a
 * time.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.Mine.backOffice;
import static com.veltavex.shanghutong.Mine.loggedIn;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.Trades.pullUp;
import static com.veltavex.shanghutong.Trades.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltavex.shanghutong.activity.MyIntegralActivity;
import com.veltavex.shanghutong.activity.lakala.ApplyForMoneyActivity;
import com.veltavex.shanghutong.activity.lakala.CreditActivity;
import com.veltavex.shanghutong.activity.lakala.GetMoneyActivity;
import com.veltavex.shanghutong.activity.my.balance.BalanceDetailActivity;
import com.veltavex.shanghutong.activity.my.balance.MyBalanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class MyBalanceActivityTest {

    /**
     * Server state the app talks to; tests stay apart by using distinct phone numbers.
     */
    private final State server = server();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view in the list's first record (the list's row 1, after the pull header). */
    private static String firstRow(PullToRefreshListView view, int id) {
        ListView list = view.getRefreshableView();
        // A null convertView makes the adapter inflate a fresh row for reading.
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(id)).getText().toString();
    }

    private static void credit(String phone, String form) {
        // Posts twelve credits of 1 to 12 with numbered remarks, totalling 1+2+…+12 = 78; the
        // extra form text is appended after the remark, so "&sheet=integral" sends them to points
        // instead.
        for (int i = 1; i <= 12; i++) backOffice("/stub/credit", "mobilephone=" + phone + "&amount=" + i + "&remark=活动奖励" + i + form);
    }

    @Test
    public void theBalanceComesFromTheLedgerListedTenAtATime() {
        loggedIn(server, "13000001001");
        // With no credits yet, the screen shows its hint and must have stopped refreshing rather
        // than spinning.
        BalanceDetailActivity none = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
        await(() -> none.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
        assertFalse(((PullToRefreshListView) none.findViewById(R.id.amb_PullToRefreshListView)).isRefreshing());

        credit("13000001001", "");
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // 78 from the twelve credits, shown with one decimal.
        await(() -> text(balance, R.id.amb_balance).equals("78.0"));

        click(balance, R.id.text_detail);
        BalanceDetailActivity detail = Robolectric.buildActivity(BalanceDetailActivity.class, shadowOf(balance).getNextStartedActivity()).setup().get();
        PullToRefreshListView ledger = detail.findViewById(R.id.amb_PullToRefreshListView);
        // The first page holds ten records, newest first, so the top row is the last credit: +12.0
        // with remark 12.
        await(() -> rows(ledger) == 10);
        assertEquals("+12.0", firstRow(ledger, R.id.imb_money));
        assertEquals("活动奖励12", firstRow(ledger, R.id.text_remark));
        assertEquals("入账", firstRow(ledger, R.id.imb_source));
        // The second page brings the remaining two (10 + 2 = 12); a further pull finds nothing and
        // only shows the no-more-data toast.
        pullUp(ledger);
        assertEquals(12, rows(ledger));
        pullUp(ledger);
        assertEquals("没有更多数据了", awaitToast());

        // With a balance of at least one yuan, the withdraw row opens the withdraw screen, checked
        // here by class name.
        click(balance, R.id.rela_tx);
        assertEquals("com.veltavex.shanghutong.activity.my.balance.BalanceGetActivity",
                shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBalanceUnderOneYuanCannotBeWithdrawn() {
        loggedIn(server, "13000001002");
        // 0.5 is below the one-yuan minimum checked on withdraw.
        backOffice("/stub/credit", "mobilephone=13000001002&amount=0.5&remark=活动奖励");
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        await(() -> text(balance, R.id.amb_balance).equals("0.5"));
        click(balance, R.id.rela_tx);
        assertEquals("您的余额须满1元才能提现哦", awaitToast());
        // The refusal only shows a toast and starts no screen.
        assertNull(shadowOf(balance).getNextStartedActivity());
    }

    @Test
    public void theOlderApplyScreenClosesWithoutALedgerElseListsItAndLeadsOn() {
        loggedIn(server, "13000001003");
        ApplyForMoneyActivity empty = Robolectric.buildActivity(ApplyForMoneyActivity.class).setup().get();
        // With an empty ledger, the older screen closes itself.
        await(empty::isFinishing);

        backOffice("/stub/credit", "mobilephone=13000001003&amount=2&remark=活动奖励");
        backOffice("/stub/credit", "mobilephone=13000001003&amount=1.5&remark=活动奖励");
        ApplyForMoneyActivity apply = Robolectric.buildActivity(ApplyForMoneyActivity.class).setup().get();
        // 2 + 1.5 = 3.5; the ledger lists both credits, and the later 1.5 comes first.
        await(() -> text(apply, R.id.aafm_balance).equals("3.5"));
        PullToRefreshListView ledger = apply.findViewById(R.id.aafm_PullToRefreshListView);
        assertEquals(2, rows(ledger));
        assertEquals("+1.5", firstRow(ledger, R.id.imb_money));
        click(apply, R.id.aafm_btn_apply);
        Intent toCredit = shadowOf(apply).getNextStartedActivity();
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class, toCredit).setup().get();
        // The credit screen, opened from the apply button's intent, starts at 0.
        assertEquals("0", text(credit, R.id.ac_credit));
        click(apply, R.id.aafm_get_money);
        assertEquals(GetMoneyActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsAreListedTenAtATime() {
        loggedIn(server, "13000001004");
        Robolectric.buildActivity(MyIntegralActivity.class).setup();
        // A user without points gets only a toast.
        assertEquals("您还没有积分记录", awaitToast());

        // Posts the same twelve amounts to the points sheet, so paging mirrors the balance test.
        credit("13000001004", "&sheet=integral");
        MyIntegralActivity points = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        PullToRefreshListView history = points.findViewById(R.id.ami_PullToRefreshListView);
        await(() -> rows(history) == 10);
        assertEquals("+12.0", firstRow(history, R.id.imb_money));
        pullUp(history);
        assertEquals(12, rows(history));
        // Points never touch the cash balance, which stays 0.
        assertEquals(0, server.userByPhone("13000001004").balance, 0);
    }
}
