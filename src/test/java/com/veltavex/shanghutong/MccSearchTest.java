/*
 * Tests MCC search and its saved history. search() types a keyword, taps search, checks that the
 * started intent carries the keyword and builds the result screen, whose rows show type, MCC, rate
 * and description from the server. Keywords are stored in the database, so a new search screen
 * lists them after the field is tapped: a header first, then keywords newest first, each only
 * once, and a clear entry last. Picking a keyword fills the field, and picking clear empties the
 * history for later screens. A keyword with no match gives a toast and an empty list, and an empty
 * keyword starts nothing.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.TestSupport.assertHttps;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.MccSearchActivity;
import com.veltavex.shanghutong.activity.SearchMccInfoActivity;
import com.veltavex.shanghutong.bean.SearchMccHistoryBean;
import com.veltavex.shanghutong.utils.MyDbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MccSearchTest {

    {
        // Called for its effect of setting up the server for each test instance; the returned
        // state is not needed here.
        server();
    }

    private static SearchMccInfoActivity search(MccSearchActivity activity, String keyword) {
        type(activity, R.id.ams_edittext_search, keyword);
        click(activity, R.id.ams_textview_search);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(keyword, next.getStringExtra("keyword"));
        return Robolectric.buildActivity(SearchMccInfoActivity.class, next).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The keywords the history list shows, one line each. */
    private static String history(ListView list) {
        // Every row is read, the header and clear rows included, one line each.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(text(list.getAdapter().getView(i, null, list), R.id.ip_textview)).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void keywordsAreFoundAndKeptAcrossRestartsUntilCleared() {
        MccSearchActivity first = Robolectric.buildActivity(MccSearchActivity.class).setup().get();
        SearchMccInfoActivity found = search(first, "超市");
        ListView rows = found.findViewById(R.id.asmi_listview);
        await(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("批发零售", text(row, R.id.ims_type));
        assertEquals("5411", text(row, R.id.ims_mcc));
        assertEquals("0.38%", text(row, R.id.ims_rate));
        assertEquals("超市", text(row, R.id.ims_typeinfo));
        assertHttps("/core/funcs/crma/mccmanage/act/mccmanageact/getmccdescribe.act");
        search(first, "餐");
        // Searching "超市" again moves it to the top of the history without adding a second copy.
        search(first, "超市");

        MccSearchActivity again = Robolectric.buildActivity(MccSearchActivity.class).setup().get();
        ListView list = again.findViewById(R.id.ams_listview);
        // The history list stays hidden until the search field is tapped.
        assertEquals(View.GONE, list.getVisibility());
        click(again, R.id.ams_edittext_search);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("历史记录...\n超市\n餐\n清除历史记录\n", history(list));
        // Position 2 is "餐", under the header and "超市", and picking it copies it into the search
        // field.
        shadowOf(list).performItemClick(2);
        assertEquals("餐", ((TextView) again.findViewById(R.id.ams_edittext_search)).getText().toString());

        click(again, R.id.ams_edittext_search);
        // Position 3 is the clear entry; after it the list is empty, and a new screen shows no
        // history at all.
        shadowOf(list).performItemClick(3);
        assertEquals(0, list.getAdapter().getCount());
        MccSearchActivity third = Robolectric.buildActivity(MccSearchActivity.class).setup().get();
        click(third, R.id.ams_edittext_search);
        assertEquals(View.GONE, ((ListView) third.findViewById(R.id.ams_listview)).getVisibility());
    }

    @Test
    public void aCategoryNameFindsItsMccsAndNoMatchOrNoKeywordSaysSo() throws Exception {
        MccSearchActivity activity = Robolectric.buildActivity(MccSearchActivity.class).setup().get();
        SearchMccInfoActivity found = search(activity, "餐饮");
        ListView rows = found.findViewById(R.id.asmi_listview);
        await(() -> rows.getAdapter().getCount() == 3);

        SearchMccInfoActivity none = search(activity, "火箭");
        // The toast quotes the keyword that found nothing, and the result list stays empty.
        assertEquals("没有找到与“火箭”相关的行业", awaitToast());
        assertEquals(0, ((ListView) none.findViewById(R.id.asmi_listview)).getAdapter().getCount());

        type(activity, R.id.ams_edittext_search, "");
        click(activity, R.id.ams_textview_search);
        assertEquals("请输入您要搜索的内容后再点击搜索", awaitToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the two keywords searched here are stored; the empty search added no row.
        assertEquals(2, MyDbUtils.createDB(activity).findAll(SearchMccHistoryBean.class).size());
    }
}
