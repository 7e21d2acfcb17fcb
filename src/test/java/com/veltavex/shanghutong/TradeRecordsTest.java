/*
 * Checks trade records in three places: the receipts and withdrawals tabs of MyOrderActivity with
 * their filter screen, and the older search that opens JYJLActivity. The test seeds two merchants
 * with trades and withdrawals through Trades and server.trade. It then pages each list and applies
 * the filter. The filter chain is run by building each activity by hand and passing results back
 * with receiveResult. Row and record counts are compared with the seeded numbers.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.Mine.latestPopup;
import static com.veltavex.shanghutong.Mine.loggedIn;
import static com.veltavex.shanghutong.TestSupport.assertHttps;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.Trades.day;
import static com.veltavex.shanghutong.Trades.merchant;
import static com.veltavex.shanghutong.Trades.pullUp;
import static com.veltavex.shanghutong.Trades.rows;
import static com.veltavex.shanghutong.Trades.trade;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltavex.shanghutong.activity.lakala.JYJLActivity;
import com.veltavex.shanghutong.activity.lakala.JYSearchActivity;
import com.veltavex.shanghutong.activity.my.myorder.ChooseMerActivity;
import com.veltavex.shanghutong.activity.my.myorder.MyOrderActivity;
import com.veltavex.shanghutong.activity.my.myorder.OrderSearchActivity;
import com.veltavex.shanghutong.fragment.DrawFragment;
import com.veltavex.shanghutong.fragment.ReveiveFragment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.State;
import standin.TradeState;

@RunWith(RobolectricTestRunner.class)
public class TradeRecordsTest {

    private final State server = server();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Finds the tab's fragment by class among the activity's fragments and fails the test when
     * none matches.
     */
    private static Fragment tab(MyOrderActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Scrolls the tab's list to its end, which asks for the next page. */
    private static void scrollToEnd(ListView list) {
        // Selecting the last row is what makes the list ask for its next page; idling runs that
        // scroll handling.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The older search: merchant, type and start date chosen, then the records screen it opens. */
    private static JYJLActivity search(int typeId, int startDaysAgo) {
        // The click is repeated inside await because the merchant list comes from the server; the
        // loop ends once a showing AlertDialog appears.
        JYSearchActivity search = Robolectric.buildActivity(JYSearchActivity.class).setup().get();
        await(() -> {
            click(search, R.id.aj_rel1);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        AlertDialog merchants = (AlertDialog) ShadowDialog.getLatestDialog();
        assertHttps("/core/funcs/moma/appuser/act/appuseract/getmerchantlist.act");
        // Row 0 picks the first merchant, whose records the counts below are built on.
        shadowOf(merchants.getListView()).performItemClick(0);
        click(search, R.id.aj_rel2);
        latestPopup().getContentView().findViewById(typeId).performClick();
        click(search, R.id.aj_rel3);
        // DatePicker months count from zero, so the month value is lowered by one.
        LocalDate start = LocalDate.now().minusDays(startDaysAgo);
        ((DatePicker) latestPopup().getContentView().findViewById(R.id.cc_datepicker))
                .updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        latestPopup().getContentView().findViewById(R.id.cc_confirm).performClick();
        assertEquals(day(startDaysAgo), text(search, R.id.aj_tv_starttime));
        click(search, R.id.aj_btn_search);
        // The search's started intent carries the chosen filters into the records screen.
        return Robolectric.buildActivity(JYJLActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    @Test
    public void receiptsAndWithdrawalsArePagedAndTheFilterNarrowsBoth() {
        State.User user = loggedIn(server, "13100000901");
        String first = merchant("13100000901", "甲商户", 8), second = merchant("13100000901", "乙商户", 2);
        // The first merchant gets twelve trades of 100 to 111 with types alternating 0 and 1, then
        // one of 500 with type 5; the second gets 30 with type 1 and 40 with type 5.
        for (int i = 0; i < 12; i++) trade(first, 100 + i, i % 2);
        trade(first, 500, 5);
        trade(second, 30, 1);
        trade(second, 40, 5);
        TradeState.Merchant firstMerchant = server.trade.merchant(user, first), secondMerchant = server.trade.merchant(user, second);
        for (TradeState.Trade t : List.copyOf(server.trade.trades)) {
            // Every trade except those of 111, 500 and 40 is withdrawn in full: 100 to 110 for the
            // first merchant (11 withdrawals) and 30 for the second (1).
            if (t.transMoney != 111 && t.transMoney != 500 && t.transMoney != 40) {
                server.trade.addDraw(user, t.merchantNo.equals(first) ? firstMerchant : secondMerchant, List.of(t), t.available(), List.of());
            }
        }

        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        MyOrderActivity orders = controller.get();
        View receipts = tab(orders, ReveiveFragment.class).getView();
        ListView receiptList = receipts.findViewById(R.id.mlist);
        // The first page holds 10 receipts and scrolling to the end loads the remaining 2.
        await(() -> receiptList.getAdapter().getCount() == 10);
        assertEquals("甲商户", ((TextView) receipts.findViewById(R.id.tv_merchant)).getText().toString());
        scrollToEnd(receiptList);
        await(() -> receiptList.getAdapter().getCount() == 12);

        // The search icon is clicked until a start-for-result is recorded, since it may not react
        // before the tab has loaded.
        await(() -> {
            click(orders, R.id.iv_search);
            return shadowOf(orders).peekNextStartedActivityForResult() != null;
        });
        ShadowActivity.IntentForResult toFilter = shadowOf(orders).getNextStartedActivityForResult();
        // Orders is paused here and resumed after the filter's result arrives, so it reloads with
        // the new filter.
        controller.pause();
        OrderSearchActivity filter = Robolectric.buildActivity(OrderSearchActivity.class, toFilter.intent).setup().get();
        assertEquals(day(0), text(filter, R.id.tv_end_time));
        click(filter, R.id.rlyt_merchant);
        ShadowActivity.IntentForResult toChoose = shadowOf(filter).getNextStartedActivityForResult();
        ChooseMerActivity choose = Robolectric.buildActivity(ChooseMerActivity.class, toChoose.intent).setup().get();
        // populateItems creates the row views so row 1, the second merchant, can be clicked.
        shadowOf((ListView) choose.findViewById(R.id.lv)).populateItems();
        shadowOf((ListView) choose.findViewById(R.id.lv)).performItemClick(1);
        // The chosen merchant is passed back to the filter by hand, as Robolectric does not carry
        // results between the activities.
        shadowOf(filter).receiveResult(toChoose.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("乙商户", text(filter, R.id.tv_merchant));
        click(filter, R.id.rlyt_start_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The start date is set three days back.
        LocalDate start = LocalDate.now().minusDays(3);
        picker.getDatePicker().updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(day(3), text(filter, R.id.tv_start_time));
        click(filter, R.id.tv_search);
        shadowOf(orders).receiveResult(toFilter.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        controller.resume();
        // With the second merchant and the three-day range, one receipt remains.
        await(() -> receiptList.getAdapter().getCount() == 1);
        assertEquals("乙商户", ((TextView) receipts.findViewById(R.id.tv_merchant)).getText().toString());

        click(orders, R.id.btn_out);
        ListView drawList = tab(orders, DrawFragment.class).getView().findViewById(R.id.mlist);
        // Waits at least one second before trusting the count, so a count left over from an
        // earlier state cannot end the wait early.
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled && drawList.getAdapter().getCount() == 1);
        assertEquals("乙商户", ((TextView) tab(orders, DrawFragment.class).getView().findViewById(R.id.tv_merchant)).getText().toString());
        shadowOf(drawList).populateItems();
        // The single row is the second merchant's withdrawal, shown as "+29.76".
        assertEquals("+29.76", ((TextView) drawList.getChildAt(0).findViewById(R.id.ij_money)).getText().toString());

        // Withdrawals from one day back for the first merchant: the first page holds 10 of the 11
        // records.
        JYJLActivity withdrawals = search(R.id.jp_tk, 1);
        PullToRefreshListView withdrawalList = withdrawals.findViewById(R.id.aj_PullToRefreshListView);
        await(() -> rows(withdrawalList) == 10);
        // Letting a second pass with the count still 10 shows the next page is not loaded by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        await(() -> rows(withdrawalList) == 10);
        assertEquals("共查询到11条记录", text(withdrawals, R.id.aj_all));
        // Pulling up loads the eleventh row, and the total stays the same.
        pullUp(withdrawalList);
        assertEquals(11, rows(withdrawalList));
        assertEquals("共查询到11条记录", text(withdrawals, R.id.aj_all));

        // The other type, searched from six days back, finds 13 records, as many as the first
        // merchant's 13 trades.
        JYJLActivity older = search(R.id.jp_sd, 6);
        await(() -> text(older, R.id.aj_all).equals("共查询到13条记录"));
    }
}
