/*
 * Shared helpers for the tests of the "mine" screens. loggedIn signs a new user in by driving the
 * real login screen. card and backOffice set up data on the server side: card fills a bound card
 * directly in server state, and backOffice posts a form over HTTP. latestPopup reads the newest
 * popup Robolectric recorded. mediaStore registers an in-memory content provider under the media
 * store authority. Inside that provider, row ids are handed out from 1 in insertion order, and
 * each lookup turns an id back into a list index; delete removes nothing, so ids and positions
 * stay aligned.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.type;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.veltavex.shanghutong.activity.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.RealNames.BankCard;
import standin.State;

/** What the tests of the "mine" screens share: a logged-in user, the back office, popups and the device's media store. */
final class Mine {

    private Mine() {
    }

    /** A user who has logged in through the login screen: the app holds the session. */
    static State.User loggedIn(State server, String phone) {
        // The password given here must match the one typed below, or the login never starts a new
        // screen.
        State.User user = server.addUser(phone, "secret1", "udid");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        // A started activity is the sign that login succeeded; the next line takes that intent off
        // the queue.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
        // Clears toasts raised during login, so a test that waits for a toast only sees its own.
        ShadowToast.reset();
        return user;
    }

    /** A savings card, without an icon, that the user has bound. */
    static BankCard card(State server, State.User user, int bankId, String bankName, String cardNo) {
        // The card is created already bound to the user; the fields set below are what the card
        // screens and pickers display.
        BankCard card = server.realNames.addCard(user);
        card.bankId = bankId;
        card.bankName = bankName;
        card.cardNo = cardNo;
        card.bankCardType = "储蓄卡";
        card.bankIcon = "";
        return card;
    }

    /** Posts a form to a back-office path of the stand-in server and returns its answer. */
    static String backOffice(String path, String form) {
        try {
            // The path is appended to a fixed host, so it must start with "/".
            HttpURLConnection c = (HttpURLConnection) new URL("http://www.paygate.example" + path).openConnection();
            // With output enabled, HttpURLConnection sends the request as a POST once the body is
            // written.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                // The form must already be URL-encoded; it is written as UTF-8 to match the
                // charset declared above.
                out.write(form.getBytes(UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), UTF_8);
            }
        } catch (IOException e) {
            // An I/O failure, including an error status surfacing from getInputStream, fails the
            // calling test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The device's media store (authority "media"): rows kept in memory, each image a file. */
    static MediaStoreProvider mediaStore() {
        // Registering under MediaStore.AUTHORITY lets the app's own content resolver calls for
        // media URIs reach this provider.
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The row at index i has _ID i+1; ids are never reused because rows are only appended.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /** An image of an album; its file is made when the image is written. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the incoming values, so the caller's object is not changed by the columns
            // added below.
            ContentValues row = new ContentValues(values);
            // The id is the next position counted from 1: the third insert gets _ID 3.
            row.put(MediaStore.Images.Media._ID, rows.size() + 1);
            if (!row.containsKey(MediaStore.Images.Media.DATA)) {
                // The directory is created now so that openFile in a write mode can create the
                // image file inside it.
                File dir = new File(getContext().getExternalFilesDir(null), "Pictures");
                dir.mkdirs();
                row.put(MediaStore.Images.Media.DATA, new File(dir, (rows.size() + 1) + ".jpg").getPath());
            }
            // The album name is the parent directory's name, for example "Pictures" for a path
            // made above.
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, new File(row.getAsString(MediaStore.Images.Media.DATA)).getParentFile().getName());
            rows.add(row);
            // The appended id equals the new list size, which is the same value stored as _ID.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A numeric last segment selects that single row; any other URI lists every row;
            // selection and sort order are ignored.
            for (ContentValues row : uri.getLastPathSegment().matches("\\d+") ? List.of(row(uri)) : rows) {
                Object[] values = new Object[projection.length];
                // Columns the row lacks come back as null; the projection must not be null, since
                // its length sizes each row.
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the file at the row's DATA path; the mode string is parsed, so "w" can create
            // the file on first write.
            return ParcelFileDescriptor.open(new File(row(uri).getAsString(MediaStore.Images.Media.DATA)),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Merges the values into the stored row in place and reports one row changed, whatever
            // the selection.
            row(uri).putAll(values);
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Removes nothing, which keeps the id-to-index mapping in row() valid.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }

        ContentValues row(Uri uri) {
            // Maps id to index: _ID 1 is rows.get(0); an id with no row throws
            // IndexOutOfBoundsException.
            return rows.get((int) ContentUris.parseId(uri) - 1);
        }
    }
}
