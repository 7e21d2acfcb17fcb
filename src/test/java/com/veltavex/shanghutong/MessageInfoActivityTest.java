/*
 * Checks the screen that lists push messages kept in a local SQLite database. Rows go straight
 * into the table the app's database helper creates. The screen should then show only the rows for
 * the phone number saved in preferences, most recent first, and mark them read. It should delete a
 * row after a confirmed long press. A second test covers a user with no rows, who gets a toast and
 * a list that stops refreshing.
 */
package com.veltavex.shanghutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltavex.shanghutong.activity.MessageInfoActivity;
import com.veltavex.shanghutong.bean.JpushMessageInfo;
import com.veltavex.shanghutong.utils.MyDbUtils;
import com.veltavex.shanghutong.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageInfoActivityTest {

    /** The table that xUtils' DbUtils keeps JpushMessageInfo rows in. */
    private static final String TABLE = JpushMessageInfo.class.getName().replace('.', '_');

    /**
     * Writes the row without going through app code. The column names must match the entity's
     * fields, and each row starts unread.
     */
    private static void pushed(SQLiteDatabase db, String username, String message, String date) {
        ContentValues row = new ContentValues();
        row.put("username", username);
        row.put("message", message);
        row.put("date", date);
        row.put("isRead", 0);
        db.insert(TABLE, null, row);
    }

    @Test
    public void storedPushMessagesShowOpeningMarksThemReadAndALongPressDeletesOne() {
        // Called for its setup only. The returned state is not used.
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "mobilephone", "13400000601");
        // The helper creates the database and table first. The same file is then opened by name,
        // so the inserted rows land where the screen reads.
        MyDbUtils.createDB(app);
        MyDbUtils.createTable();
        SQLiteDatabase db = app.openOrCreateDatabase("messageinfo.db", Context.MODE_PRIVATE, null);
        pushed(db, "13400000601", "您的商户已开通", "2026-01-05 10:00");
        // A row for another phone number must not appear in the list.
        pushed(db, "13400000602", "别人的消息", "2026-01-06 10:00");
        pushed(db, "13400000601", "今日收款已到账", "2026-01-07 10:00");

        MessageInfoActivity activity = Robolectric.buildActivity(MessageInfoActivity.class).setup().get();
        // The rows appear only after the main looper runs the loading work.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ami_PullToRefreshListView)).getRefreshableView();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // Two of the three rows belong to the saved number. Item 0 is the one inserted last, with
        // the later date.
        assertEquals(2, adapter.getWrappedAdapter().getCount());
        assertEquals("今日收款已到账", ((JpushMessageInfo) adapter.getWrappedAdapter().getItem(0)).getMessage());
        // Every row of this user is marked read once the screen has shown them.
        try (Cursor c = db.rawQuery("SELECT isRead FROM " + TABLE + " WHERE username = ?", new String[]{"13400000601"})) {
            while (c.moveToNext()) assertEquals(1, c.getInt(0));
        }

        // Position 1 is the first data row, past the header of the pull-to-refresh list. It maps
        // to wrapped item 0, which is why the later-dated message is the one removed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getWrappedAdapter().getCount());
        assertEquals("您的商户已开通", ((JpushMessageInfo) adapter.getWrappedAdapter().getItem(0)).getMessage());
        // The delete reaches the database as well as the adapter. One row is left for this user.
        try (Cursor c = db.rawQuery("SELECT message FROM " + TABLE + " WHERE username = ?", new String[]{"13400000601"})) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void aUserWithNoStoredMessagesIsToldSoAndTheListStopsLoading() {
        TestSupport.server();
        SPUtils.put(RuntimeEnvironment.getApplication(), "mobilephone", "13400000603");
        MessageInfoActivity activity = Robolectric.buildActivity(MessageInfoActivity.class).setup().get();
        // The toast is already shown when setup returns, before the looper is idled.
        assertEquals("您还没有消息记录", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper is idled, the empty load has ended the refresh state.
        assertFalse(((PullToRefreshListView) activity.findViewById(R.id.ami_PullToRefreshListView)).isRefreshing());
    }
}
