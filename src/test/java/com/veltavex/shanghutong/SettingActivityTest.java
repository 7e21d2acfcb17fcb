/*
 * Exercises the settings screen: the update check against the version the server publishes, the
 * auto-update switch kept in preferences, the image-cache size shown and cleared, and logout. Each
 * test arranges state first, either by publishing a version through backOffice, writing a file
 * into ImageLoader's disk cache, or logging in with loggedIn. It then builds SettingActivity and
 * reads the results from toasts, dialogs, view text, preferences and the server's sessions.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.Mine.backOffice;
import static com.veltavex.shanghutong.Mine.loggedIn;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltavex.shanghutong.activity.LoginActivity;
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.activity.my.setting.SettingActivity;
import com.veltavex.shanghutong.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final State server = server();

    @Test
    public void checksForANewVersionAndTogglesAutoUpdate() {
        // With nothing yet published, the check reports that the installed version is the latest.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.rela_checkVersionUpdate);
        assertEquals("当前已是最新版本", awaitToast());

        // Publishes versionCode 2 with versionName 1.1; the dialog title shows the name prefixed
        // with "V", and the body shows the description.
        backOffice("/stub/publishversion", "versionCode=2&versionName=1.1&url=http://www.paygate.example/app/shanghutong-1.1.apk&description=修复若干问题");
        click(activity, R.id.rela_checkVersionUpdate);
        // The dialog appears only after the server's answer arrives on the main looper.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V1.1", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        ToggleButton auto = activity.findViewById(R.id.togglebut_Autoupdate);
        // Auto-update starts checked; every click stores the new state, and each read passes the
        // opposite default so a value that was never written would fail.
        assertTrue(auto.isChecked());
        click(activity, R.id.togglebut_Autoupdate);
        assertFalse(auto.isChecked());
        assertEquals(false, SPUtils.get(activity, "Autoupdate", true));
        click(activity, R.id.togglebut_Autoupdate);
        assertTrue(auto.isChecked());
        assertEquals(true, SPUtils.get(activity, "Autoupdate", false));
    }

    @Test
    public void clearingTheImageCacheShowsItsSize() throws IOException {
        File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
        // Sets the file's length to 3 × 1024 × 1024 bytes, which the screen must show as "3.0M",
        // megabytes with one decimal.
        try (RandomAccessFile image = new RandomAccessFile(new File(cache, "cached-image"), "rw")) {
            image.setLength(3 * 1024 * 1024);
        }
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.text_cache);
        assertEquals("3.0M", size.getText().toString());
        click(activity, R.id.rela_Clearcache);
        // Clearing takes effect within the click: the label reads "0.0M" and the file is gone.
        assertEquals("0.0M", size.getText().toString());
        assertFalse(new File(cache, "cached-image").exists());
    }

    @Test
    public void logOutEndsTheSessionClosesTheMainScreenAndOpensLogin() {
        loggedIn(server, "13400000401");
        // The session id is read before logout so the server can be asked afterwards whether that
        // session still exists.
        String sid = (String) SPUtils.get(RuntimeEnvironment.getApplication(), "jsessionid", "");
        // The main screen is opened first so the test can see logout finish it.
        UserActivity home = Robolectric.buildActivity(UserActivity.class).setup().get();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.btn_logout);
        assertEquals("退出成功", awaitToast());
        assertFalse(server.hasSession(sid));
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
