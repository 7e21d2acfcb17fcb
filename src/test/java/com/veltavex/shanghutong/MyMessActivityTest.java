/*
 * Drives the profile screen under Robolectric against the shared server state, in a fixed order
 * because each step builds on the user record the previous one left. It checks the real name and a
 * masked ID number, then a nickname change made through a popup. It then sends a gallery pick and
 * crop result, which is uploaded, saved in preferences and shown. A second crop result replaces
 * the first avatar, and a third one, sent after the session value in preferences has been
 * overwritten, makes the screen start the login activity.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.Mine.latestPopup;
import static com.veltavex.shanghutong.Mine.loggedIn;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.LoginActivity;
import com.veltavex.shanghutong.activity.my.MyMessActivity;
import com.veltavex.shanghutong.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class MyMessActivityTest {

    /**
     * Each test instance takes the server state from TestSupport and changes its users and
     * real-name records directly, without going through the app.
     */
    private final State server = server();

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, so a wrong id fails
     * the test loudly.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRealNameAndChangesTheNicknameAndTheAvatarFromTheGallery() {
        // The real-name fields are filled before the activity is built, so the screen's first load
        // already finds them.
        State.User user = loggedIn(server, "13400000201");
        server.realNames.of(user).realname = "张三";
        server.realNames.of(user).idcard = "310101199001011234";
        MyMessActivity activity = Robolectric.buildActivity(MyMessActivity.class).setup().get();
        // The screen shows the name, two spaces, then the ID with only its first four and last
        // four characters kept: the 18-character number gives 4 + 10 asterisks + 4.
        await(() -> text(activity, R.id.text_nameAuthentica).equals("张三  3101**********1234"));

        click(activity, R.id.rela_userName);
        ((TextView) latestPopup().getContentView().findViewById(R.id.edit_userName)).setText("小张");
        // The popup and its edit field are found again through latestPopup, the one the click on
        // the nickname row opened.
        latestPopup().getContentView().findViewById(R.id.btn_revise).performClick();
        assertEquals("昵称修改成功", awaitToast());
        assertEquals("小张", user.nickName);
        // The label changes only after the server's reply arrives, hence the wait rather than an
        // assert.
        await(() -> text(activity, R.id.text_userName).equals("小张"));

        click(activity, R.id.rela_header);
        latestPopup().getContentView().findViewById(R.id.btn_gallery).performClick();
        // Popping the started-for-result intent keeps its request code, which receiveResult needs
        // to route the answer back to the screen.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The crop request is started only after the gallery result comes back, so it is the next
        // intent in the queue.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(150, crop.intent.getIntExtra("outputX", 0));
        // A 150x150 bitmap matches the outputX the crop was asked for and is returned in the
        // "data" extra, as a crop result would be.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF336699);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // The upload is asynchronous; the server record is set first and the stored file must then
        // be non-empty.
        await(() -> !user.userAvatar.isEmpty());
        assertTrue(server.file(user.userAvatar).length > 0);
        await(() -> user.userAvatar.equals(SPUtils.get(activity, "userAvatar", "")));

        String first = user.userAvatar; // another avatar replaces the stored one, and the new one is shown
        // Repainting the same bitmap gives a different upload, so the server produces a new avatar
        // path.
        cropped.eraseColor(0xFF993366);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        ImageView header = activity.findViewById(R.id.image_header);
        // The drawable is captured before the reply, so the later wait detects that the view was
        // given a new one.
        Drawable picked = header.getDrawable();
        await(() -> !user.userAvatar.equals(first) && user.userAvatar.equals(SPUtils.get(activity, "userAvatar", "")));
        String second = user.userAvatar;
        // Only the part of the path from "/files/" on is looked up, and the test waits until the
        // server knows a scheme for it.
        await(() -> StandInServer.schemeOf(second.substring(second.indexOf("/files/"))) != null);
        await(() -> header.getDrawable() != picked);

        SPUtils.put(activity, "jsessionid", "ended"); // the session has ended when another avatar is sent
        // Clearing the queue means peekNextStartedActivity below can only see what the third
        // result starts.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
