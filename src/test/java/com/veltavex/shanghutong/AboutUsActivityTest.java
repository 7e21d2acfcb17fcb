/*
 * Robolectric tests for the About Us links, the Follow Us screen's QR save, and the customer
 * service screen. Navigation is checked through the shadow's record of started activities. Each
 * getNextStartedActivity call removes what it returns, so every click must be followed by its own
 * read, in order. The save test takes Mine.mediaStore() before any activity is built. It then
 * expects one gallery row, a non-empty file at that row's path, and a media-scan broadcast for the
 * same path.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.veltavex.shanghutong.activity.AboutUsActivity;
import com.veltavex.shanghutong.activity.AdviceToUsActivity;
import com.veltavex.shanghutong.activity.AttentionToUsActivity;
import com.veltavex.shanghutong.activity.CustomServiceActivity;
import com.veltavex.shanghutong.activity.RollPicClickActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    private static String next(android.app.Activity activity) {
        // The returned intent is removed from the record, so each call reports the next launch;
        // with nothing started, getComponent fails with NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aboutUsLeadsToFollowUsWhichSavesTheQrImageToTheGallery() {
        Mine.MediaStoreProvider gallery = Mine.mediaStore();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        click(about, R.id.aau_rel3);
        assertEquals(AdviceToUsActivity.class.getName(), next(about));
        click(about, R.id.aau_user_aggrement);
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(RollPicClickActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement opens in RollPicClickActivity, which takes its title from the "title"
        // extra.
        assertEquals("用户协议", agreement.getStringExtra("title"));
        click(about, R.id.aau_rel1);
        assertEquals(AttentionToUsActivity.class.getName(), next(about));

        AttentionToUsActivity follow = Robolectric.buildActivity(AttentionToUsActivity.class).setup().get();
        click(follow, R.id.aatu_btn);
        // The toast has to come first, since the checks below read the gallery row and the file
        // the save produced.
        assertEquals("图片保存成功", awaitToast());
        assertEquals(1, gallery.rows.size());
        File saved = new File(gallery.rows.get(0).getAsString(MediaStore.Images.Media.DATA));
        assertTrue(saved.length() > 0);
        // The first broadcast the application sent must be the media-scan request, pointing at the
        // saved file's path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());
    }

    @Test
    public void customerServiceOpensTheChatScreen() {
        CustomServiceActivity service = Robolectric.buildActivity(CustomServiceActivity.class).setup().get();
        // Setup alone, with no click, launches the chat screen, and the service screen finishes
        // itself.
        assertEquals(MQConversationActivity.class.getName(), next(service));
        assertTrue(service.isFinishing());
    }
}
