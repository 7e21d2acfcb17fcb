/*
 * Checks the message centre's two tabs. Two messages are posted through the back office for a
 * logged-in user: one is expected in the notice tab and one in the business tab. Each tab's unread
 * marker follows the read state. Opening a notice starts the detail screen and marks it read on
 * the server, and a long press on a business message deletes it. The helpers find each tab's list
 * by the type of its fragment and read view visibility by id.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.Mine.backOffice;
import static com.veltavex.shanghutong.Mine.loggedIn;
import static com.veltavex.shanghutong.TestSupport.assertHttps;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.home.message.GongGaoMessFragment;
import com.veltavex.shanghutong.activity.home.message.MessageActivity;
import com.veltavex.shanghutong.activity.home.message.MessageDetailActivity;
import com.veltavex.shanghutong.activity.home.message.YeWuMessFragment;
import com.veltavex.shanghutong.bean.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.MineState;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private final State server = server();

    private static ListView list(MessageActivity activity, Class<? extends Fragment> tab) {
        // Only fragments attached to the support manager are searched. getView() is non-null only
        // once setup has created their views.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.listview_message);
        }
        // Raised when no attached fragment is of the asked type, for example a tab not yet
        // created.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static int visibility(MessageActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void tabsListTheMessagesOpeningOneMarksItReadAndALongPressDeletesIt() {
        State.User user = loggedIn(server, "13400000101");
        // The two posts differ in smsType, and the test expects them in different tabs. The count
        // of 1 in each list confirms the split.
        backOffice("/stub/postmessage", "mobilephone=13400000101&smsType=1&title=系统维护通知&content=今晚23点系统维护");
        backOffice("/stub/postmessage", "mobilephone=13400000101&smsType=3&title=商户审核通过&content=您的商户已开通");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();

        ListView notices = list(activity, GongGaoMessFragment.class);
        await(() -> notices.getAdapter().getCount() == 1);
        await(() -> visibility(activity, R.id.text_stategonggao) == View.VISIBLE);
        // Only the notice tab has an unread message at first, so the other marker stays hidden.
        assertEquals(View.INVISIBLE, visibility(activity, R.id.text_statejiaoyi));
        // The ListView has no children until populateItems lays them out, so getChildAt(0) would
        // be null without it.
        shadowOf(notices).populateItems();
        assertEquals("系统维护通知", ((TextView) notices.getChildAt(0).findViewById(R.id.text_title)).getText().toString());

        shadowOf(notices).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Index 0 of the server's messages is the first one posted, the notice that was just
        // opened.
        MineState.Message notice = server.mine.messages.get(0);
        await(() -> notice.readFlag == 1);
        MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("今晚23点系统维护", ((TextView) shown.findViewById(R.id.tv_message_content)).getText().toString());
        assertEquals("系统维护通知", ((Message) detail.getSerializableExtra("info")).getTitle());
        // The marker is updated on resume, so the read flag shows only after this pause and
        // resume.
        controller.pause().resume();
        await(() -> visibility(activity, R.id.text_stategonggao) == View.INVISIBLE);

        click(activity, R.id.btn_yewu);
        ListView business = list(activity, YeWuMessFragment.class);
        await(() -> business.getAdapter().getCount() == 1);
        // The business list was fetched over HTTPS from this path.
        assertHttps("/core/funcs/msge/message/getMessageList.act");
        await(() -> visibility(activity, R.id.text_stateyewu) == View.VISIBLE);
        // The listener is called directly with a null view. Dialog item 0 of the dialog it opens
        // deletes the row.
        business.getOnItemLongClickListener().onItemLongClick(business, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(0);
        assertEquals("删除成功", awaitToast());
        // Index 1 is the second message posted, the business one. Deletion sets its flag on the
        // server rather than removing it.
        assertEquals(1, server.mine.messages.get(1).deleteFlag);
        await(() -> business.getAdapter().getCount() == 0);
        await(() -> visibility(activity, R.id.text_stateyewu) == View.INVISIBLE);
        // Drains the main looper's remaining tasks, so none is still pending after the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
