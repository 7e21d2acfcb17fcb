/*
 * Drives the bank-branch search under Robolectric against the test server: the search form, the
 * area chooser it opens for province and city, and the result list that pages with
 * pull-to-refresh. A chosen branch leaves the result screen only as a local broadcast. So an
 * instance initializer records every broadcast of the two search actions into sent, and tests read
 * its last entry. Screens are built by hand from the intents their predecessors started. Results
 * are handed back with receiveResult, since Robolectric does not run the started activity itself.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.TestSupport.assertHttps;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltavex.shanghutong.activity.BankSearchActivity;
import com.veltavex.shanghutong.activity.BankSearchResultActivity;
import com.veltavex.shanghutong.activity.home.mposopen.AreaChooseActivity;
import com.veltavex.shanghutong.bean.BankSearchBean;
import com.veltavex.shanghutong.bean.BankSearchInfoListBean;
import com.veltavex.shanghutong.bean.MyBankCard;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BankSearchTest {

    /** The broadcasts sent inside the app, as the screen that started the search receives them. */
    private final List<Intent> sent = new ArrayList<>();

    {
        // The returned server state is not kept because these tests only read branches and areas
        // the server already serves.
        server();
        // Both actions share one filter, so the accept path and the reject path land in the same
        // list in the order they were sent.
        IntentFilter actions = new IntentFilter("MposMertInfoActivityBroadCast");
        actions.addAction("RejectMposMertInfoActivityBroadCast");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Local broadcasts are delivered through the main looper, so an entry appears only
                // after the looper is idled; tests idle before reading sent.
                sent.add(intent);
            }
        }, actions);
    }

    /** Opens the area chooser the form started, picks the row and hands its result back to the form. */
    private static void chooseArea(BankSearchActivity form, int field, int row) {
        // getNextStartedActivity takes the intent off the form's queue, so the click must start
        // exactly the chooser being driven here.
        click(form, field);
        Intent started = shadowOf(form).getNextStartedActivity();
        AreaChooseActivity chooser = Robolectric.buildActivity(AreaChooseActivity.class, started).setup().get();
        ListView list = chooser.findViewById(R.id.listview_area);
        // The chooser fills its list asynchronously, so the helper waits until the requested row
        // exists before tapping it.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        shadowOf(list).performItemClick(row);
        // Finishing shows the chooser has already set the result that the next line hands back to
        // the form's onActivityResult.
        assertTrue(chooser.isFinishing());
        shadowOf(form).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /**
     * Builds a result screen without going through the form, always for bank id 1. The type extra
     * picks the broadcast sent on a tap: "add" sends MposMertInfoActivityBroadCast and "update"
     * sends RejectMposMertInfoActivityBroadCast, as the tests below check.
     */
    private static BankSearchResultActivity results(String type, int provinceId, int cityId, String keyword) {
        BankSearchBean bean = new BankSearchBean();
        bean.setBankId(1);
        bean.setProvinceId(provinceId);
        bean.setCityId(cityId);
        bean.setKeyWord(keyword);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankSearchResultActivity.class)
                .putExtra("type", type).putExtra("bankSearchBean", bean);
        return Robolectric.buildActivity(BankSearchResultActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView list(BankSearchResultActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.absr_PullToRefreshListView)).getRefreshableView();
    }

    /** The branches shown, without the list's pull header and footer. */
    private static int rows(ListView list) {
        // For example, an adapter count of 12 with one header and one footer gives 10 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Drags the list by dy pixels (negative: up, from its last row) and lets go as a finger would; waits for the reload. */
    private static void drag(BankSearchResultActivity activity, int dy) {
        PullToRefreshListView view = activity.findViewById(R.id.absr_PullToRefreshListView);
        ListView list = view.getRefreshableView();
        // A pull up starts only from the last data row and a pull down only from the top, so the
        // matching end is selected first.
        list.setSelection(dy < 0 ? list.getCount() - 1 - list.getFooterViewsCount() : 0);
        // Lets the selection be laid out before the gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10 each, 10 ms apart; for dy = -600 each step moves 60 px and reaches y
        // - 600 at t + 100, before the UP at t + 120.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Fails here, rather than on a later row count, when the gesture did not start a refresh.
        assertTrue(view.isRefreshing());
        // Advances the clock so the delayed reload work runs, then waits for the refresh to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        await(() -> !view.isRefreshing());
    }

    @Test
    public void branchChosenByProvinceCityAndKeywordGoesBackByBroadcast() {
        MyBankCard card = new MyBankCard();
        card.setBankId(1);
        card.setBankName("中国工商银行");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankSearchActivity.class)
                .putExtra("type", "add").putExtra("bank", card);
        // The card's bank id and name reach the form only through the "bank" extra.
        BankSearchActivity form = Robolectric.buildActivity(BankSearchActivity.class, intent).setup().get();
        assertEquals("中国工商银行", text(form, R.id.abs_bank));

        chooseArea(form, R.id.abs_province, 2);
        assertEquals("浙江省", text(form, R.id.abs_province));
        // Confirms the province rows came from the server over HTTPS at that path.
        assertHttps("/core/funcs/baio/province/act/provinceact/getprovincelist.act");
        chooseArea(form, R.id.abs_city, 1);
        assertEquals("宁波市", text(form, R.id.abs_city));
        type(form, R.id.abs_keyword, "支行");
        click(form, R.id.abs_search);

        // The search button starts the result screen with the chosen province, city and keyword in
        // its intent.
        Intent next = shadowOf(form).getNextStartedActivity();
        BankSearchResultActivity result = Robolectric.buildActivity(BankSearchResultActivity.class, next).setup().get();
        ListView list = list(result);
        await(() -> rows(list) == 1);
        // Position 1 is the first branch, because position 0 is the list's header.
        shadowOf(list).performItemClick(1);

        shadowOf(Looper.getMainLooper()).idle();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("MposMertInfoActivityBroadCast", broadcast.getAction());
        BankSearchInfoListBean branch = (BankSearchInfoListBean) broadcast.getSerializableExtra("BankSearchInfoListBean");
        assertEquals("中国工商银行宁波鄞州支行", branch.getSubBank());
        assertEquals("102332000012", branch.getBankNo());
        // Picking a branch closes both the result screen and the form that started it.
        assertTrue(result.isFinishing());
        assertTrue(form.isFinishing());
    }

    @Test
    public void resultsArePagedTenAtATimeAndANewSearchNeedsAProvince() {
        BankSearchResultActivity result = results("update", 9, 310100, "");
        ListView list = list(result);
        // The first page holds 10 branches.
        await(() -> rows(list) == 10);
        drag(result, -600);
        // A pull up loads the next page; 12 means only two more branches match.
        assertEquals(12, rows(list));
        drag(result, -600);
        // Another pull up when nothing is left adds no rows.
        assertEquals(12, rows(list));
        drag(result, 600);
        // A pull down reloads from the first page, dropping back to 10.
        assertEquals(10, rows(list));

        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // With type "update" a tap sends the reject action.
        assertEquals("RejectMposMertInfoActivityBroadCast", sent.get(sent.size() - 1).getAction());

        MyBankCard card = new MyBankCard();
        // No type extra and a card with no bank set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankSearchActivity.class).putExtra("bank", card);
        BankSearchActivity form = Robolectric.buildActivity(BankSearchActivity.class, intent).setup().get();
        click(form, R.id.abs_city);
        // The city chooser refuses to open until a province is chosen.
        assertEquals("请选择省后再查询", awaitToast());
        click(form, R.id.abs_search);
        assertEquals("请选择省后再查询", awaitToast());
        // The refused search started no screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aSearchWithNoMatchSaysSo() {
        BankSearchResultActivity result = results("add", 9, 310100, "不存在的支行");
        View none = result.findViewById(R.id.bsr_tv);
        // The empty-result view is shown asynchronously, once the server's answer arrives.
        await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(result)));
        // The refresh indicator must not be left spinning after an empty answer.
        assertFalse(((PullToRefreshListView) result.findViewById(R.id.absr_PullToRefreshListView)).isRefreshing());
    }
}
