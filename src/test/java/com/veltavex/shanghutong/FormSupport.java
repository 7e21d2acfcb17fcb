package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.type;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltavex.shanghutong.activity.BankSearchResultActivity;
import com.veltavex.shanghutong.activity.LoginActivity;
import com.veltavex.shanghutong.bean.BankBean;
import com.veltavex.shanghutong.bean.BankSearchBean;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.State;

/** What the form tests share: a logged-in user, the back office, the camera and the pickers a form opens for a result. */
final class FormSupport {

    private FormSupport() {
    }

    /** The user (made if new) logs in on the login screen, which keeps the session and the user's state as the app does. */
    static State.User logIn(String phone) {
        State server = StandInServer.state();
        if (server.userByPhone(phone) == null) server.addUser(phone, "secret1", "udid");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        awaitStarted(login);
        return server.userByPhone(phone);
    }

    /** A back-office call under /stub/ (form parameters in pairs); returns the server's answer. */
    static String backOffice(String path, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], UTF_8));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://www.paygate.example" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen started (by any activity: Robolectric keeps one list), once one has been started. */
    static Intent awaitStarted(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The camera the form started takes a picture: it writes a JPEG where the form asked, and answers RESULT_OK. */
    static void takePicture(Activity form) {
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * A photo through the example screen the form opens on a tap: "take photo" there answers 2, the form opens the
     * camera when it comes back to the front, and the camera takes the picture.
     */
    static void photoByExample(ActivityController<? extends Activity> form, int imageId, int takePhotoId) {
        click(form.get(), imageId);
        Intent started = shadowOf(form.get()).getNextStartedActivity();
        Activity example = Robolectric.buildActivity(screenClass(started), started).setup().get();
        click(example, takePhotoId);
        form.pause();
        shadowOf(form.get()).receiveResult(started, shadowOf(example).getResultCode(), shadowOf(example).getResultIntent());
        form.resume();
        takePicture(form.get());
    }

    /** The picker the form started for a result: the row is tapped and its answer handed back to the form. */
    static void pickFor(Activity form, int listId, int row) {
        Intent started = shadowOf(form).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(screenClass(started), started).setup().get();
        ListView list = picker.findViewById(listId);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        shadowOf(list).performItemClick(row);
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The branch search as BankSearchActivity hands it on once Shanghai is chosen (BankSearchTest drives that screen):
     * the first branch found is tapped, which answers the form that started the search.
     */
    static void pickShanghaiBranch(Intent search) {
        BankSearchBean where = new BankSearchBean();
        where.setBankId(((BankBean) search.getSerializableExtra("bank")).getBankId());
        where.setProvinceId(9);
        where.setKeyWord("");
        Activity results = Robolectric.buildActivity(BankSearchResultActivity.class, new Intent()
                .putExtra("type", search.getStringExtra("type")).putExtra("bankSearchBean", where)).setup().get();
        ListView branches = ((PullToRefreshListView) results.findViewById(R.id.absr_PullToRefreshListView)).getRefreshableView();
        await(() -> branches.getAdapter().getCount() > branches.getHeaderViewsCount() + branches.getFooterViewsCount());
        shadowOf(branches).performItemClick(1);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent started) {
        try {
            return (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
