/*
 * Robolectric tests of the feedback screen: text plus pictures from the camera and the album
 * picker, deleting one in the zoom view, then submitting. AdviceToUsActivity.mDataList is static,
 * so the chosen pictures outlive each screen instance. The tests check its size after each step
 * and that finishing clears it. Pictures are copies of one PNG from the app's resources, written
 * under the app's external files folder. The album photos are also entered as rows in the media
 * store from Mine.mediaStore().
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.Mine.latestPopup;
import static com.veltavex.shanghutong.Mine.loggedIn;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.AdviceToUsActivity;
import com.veltavex.shanghutong.activity.ImageBucketChooseActivity;
import com.veltavex.shanghutong.activity.ImageZoomActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.MineState;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class AdviceToUsActivityTest {

    /**
     * A real PNG, copied for every camera shot and album photo, so each uploaded file has content.
     */
    private static final Path PICTURE = Path.of("src/main/res/mipmap-xhdpi/attention_qr.png");
    private final State server = server();

    private static void tap(Activity activity, int gridOrList, int position) {
        AdapterView<?> view = activity.findViewById(gridOrList);
        // populateItems creates the adapter's item views, so performItemClick has a view to click
        // at that position.
        shadowOf(view).populateItems();
        shadowOf(view).performItemClick(position);
    }

    private static String photo(String album, String name) throws IOException {
        // Both photos go in a "Camera" folder, e.g. Camera/a.png; the test then picks bucket 0
        // expecting both in it.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), album + "/" + name);
        file.getParentFile().mkdirs();
        // REPLACE_EXISTING lets the same file be written again on a later run.
        Files.copy(PICTURE, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file.getPath();
    }

    @Test
    public void feedbackWithTextAndPicturesFromTheCameraAndTheAlbumReachesTheServer() throws IOException {
        State.User user = loggedIn(server, "13400000501");
        Mine.MediaStoreProvider gallery = Mine.mediaStore();
        for (String name : new String[]{"a.png", "b.png"}) {
            ContentValues row = new ContentValues();
            // Each row carries only the DATA path, the same column getFilePathByContentResolver
            // reads.
            row.put(MediaStore.Images.Media.DATA, photo("Camera", name));
            gallery.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        AdviceToUsActivity advice = Robolectric.buildActivity(AdviceToUsActivity.class).setup().get();
        type(advice, R.id.aatu_edittext, "希望增加夜间模式");

        // On an empty grid, position 0 opens the popup whose camera item is clicked next.
        tap(advice, R.id.aatu_gridview, 0);
        latestPopup().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(advice).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test plays the camera: it writes the PNG to the EXTRA_OUTPUT path the screen asked
        // for, then returns RESULT_OK with no data intent.
        Files.copy(PICTURE, Path.of(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(advice).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The shot lands in the static mDataList, which every AdviceToUsActivity instance shares.
        assertEquals(1, AdviceToUsActivity.mDataList.size());

        // With one picture in the grid, position 1 is the tile that opens the popup.
        tap(advice, R.id.aatu_gridview, 1);
        latestPopup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(advice).getNextStartedActivity();
        // The picker is told how many more images may be added: 8, with one already chosen.
        assertEquals(8, pick.getIntExtra("can_add_image_size", 0));
        // The feedback screen finishes as the album opens; the picker later starts a new one with
        // the chosen list.
        assertTrue(advice.isFinishing());
        ImageBucketChooseActivity picker = Robolectric.buildActivity(ImageBucketChooseActivity.class, pick).setup().get();
        tap(picker, R.id.lv_bucket, 0);
        tap(picker, R.id.gv_image, 0);
        tap(picker, R.id.gv_image, 1);
        click(picker, R.id.btn_finish);
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(AdviceToUsActivity.class.getName(), back.getComponent().getClassName());
        // Only the two album picks travel in the intent; the camera shot survives in the static
        // list, giving 3 below.
        assertEquals(2, ((List<?>) back.getSerializableExtra("image_list")).size());

        advice = Robolectric.buildActivity(AdviceToUsActivity.class, back).setup().get();
        // The text typed before the album opened has to reappear in the new instance.
        assertEquals("希望增加夜间模式", ((TextView) advice.findViewById(R.id.aatu_edittext)).getText().toString());
        assertEquals(3, AdviceToUsActivity.mDataList.size());
        tap(advice, R.id.aatu_gridview, 0);
        ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class, shadowOf(advice).getNextStartedActivity()).setup().get();
        // The title reads position/total: 1/3 at first, then 1/2 once the first image is deleted.
        assertEquals("1/3", ((TextView) zoom.findViewById(R.id.tv_title)).getText().toString());
        click(zoom, R.id.btn_delete);
        assertEquals("1/2", ((TextView) zoom.findViewById(R.id.tv_title)).getText().toString());
        // Deleting in the zoom view edits the same static list the feedback screen submits.
        assertEquals(2, AdviceToUsActivity.mDataList.size());

        click(advice, R.id.aatu_submit);
        assertEquals("提交成功，感谢您的建议", awaitToast());
        MineState.Feedback feedback = server.mine.feedbacks.get(0);
        assertEquals("希望增加夜间模式", feedback.text);
        // The server links the feedback to the phone number used to log in.
        assertEquals("13400000501", feedback.phone);
        assertEquals(user.userid, feedback.userid);
        assertEquals(2, feedback.files.size());
        // The server kept the uploaded bytes, not only a file name.
        assertTrue(server.file(feedback.files.get(1)).length > 0);
        // The screen finishes some time after the toast, and the static list is then empty for the
        // next feedback.
        await(advice::isFinishing);
        assertEquals(0, AdviceToUsActivity.mDataList.size());
    }

    @Test
    public void aDraftLeftByTheBackIconIsDroppedAndNothingToSendIsRefusedBeforeTheServer() throws IOException {
        loggedIn(server, "13400000502");
        // The count is taken before the test, so the last check proves no feedback arrived,
        // whatever earlier tests sent.
        int sent = server.mine.feedbacks.size();
        AdviceToUsActivity draft = Robolectric.buildActivity(AdviceToUsActivity.class).setup().get();
        type(draft, R.id.aatu_edittext, "草稿");
        tap(draft, R.id.aatu_gridview, 0);
        latestPopup().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(draft).getNextStartedActivityForResult();
        Files.copy(PICTURE, Path.of(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(draft).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(1, AdviceToUsActivity.mDataList.size());
        // The back icon finishes the screen and drops the draft; the next instance starts with
        // empty text and an empty static list.
        click(draft, R.id.aatu_back);
        assertTrue(draft.isFinishing());

        AdviceToUsActivity advice = Robolectric.buildActivity(AdviceToUsActivity.class).setup().get();
        assertEquals("", ((TextView) advice.findViewById(R.id.aatu_edittext)).getText().toString());
        assertEquals(0, AdviceToUsActivity.mDataList.size());
        click(advice, R.id.aatu_submit);
        // The empty submission is refused on the screen, so the server's feedback count stays the
        // same.
        assertEquals("请填写建议或添加图片", awaitToast());
        assertEquals(sent, server.mine.feedbacks.size());
    }
}
