/*
 * Checks the photo-example screens and the full-screen photo viewer. Each example screen is opened
 * with the one extra it reads ("position", "number" or "authcode"), and its title or text is
 * compared. The helper then checks the contract all four share: the take-photo control finishes
 * with result code 2, while the back control on a second instance finishes with RESULT_CANCELED.
 * The viewer test writes a real JPEG to app storage and checks that the shown bitmap is half as
 * wide and that a tap closes the screen.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.CardExampleActivity;
import com.veltavex.shanghutong.activity.ShowBingPicActivity;
import com.veltavex.shanghutong.activity.lakala.VerificationDescActivity;
import com.veltavex.shanghutong.activity.my.mybankcard.AddBankPhotoExampleActivity;
import com.veltavex.shanghutong.activity.noncardpay.PhotoExampleActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoExampleTest {

    /**
     * Robolectric's application context, used both to address intents and to reach a writable
     * files directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Only Integer and String values are handled: an Integer goes through the int overload so the
     * screen can read it as an int, and any other type would fail the String cast.
     */
    private <T extends Activity> T open(Class<T> screen, String key, Object value) {
        Intent intent = new Intent(app, screen);
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        else intent.putExtra(key, (String) value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taking the photo hands result code 2 back to the form; leaving by the back arrow hands back nothing. */
    private static void takePhotoAnswers2(Activity example, int takePhoto, Activity other, int back) {
        click(example, takePhoto);
        assertTrue(example.isFinishing());
        // The value 2 is asserted literally, so a screen answering RESULT_OK instead would fail
        // here.
        assertEquals(2, shadowOf(example).getResultCode());
        click(other, back);
        assertTrue(other.isFinishing());
        // The back control must leave the default RESULT_CANCELED in place, meaning no result was
        // set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }

    @Test
    public void examplesShowTheirPictureAndTextAndAnswerTheCallersResultCode() {
        CardExampleActivity card = open(CardExampleActivity.class, "position", 0);
        assertEquals("如何拍摄银行卡正面照？", text(card, R.id.ape_title));
        assertNotNull(((ImageView) card.findViewById(R.id.ape_iv_photo)).getDrawable());
        // A fresh instance with the same extra is used for the back check, since card is already
        // finishing.
        takePhotoAnswers2(card, R.id.ape_iv_takephoto, open(CardExampleActivity.class, "position", 0), R.id.ape_iv_back);

        PhotoExampleActivity idBack = open(PhotoExampleActivity.class, "number", 1);
        assertEquals("如何正确拍摄身份证反面照？", text(idBack, R.id.ape_title));
        // Number 100 selects the licence example and 1 the ID card's back, so one screen class
        // serves several documents by this code.
        PhotoExampleActivity licence = open(PhotoExampleActivity.class, "number", 100);
        assertEquals("如何正确拍摄营业执照？", text(licence, R.id.ape_title));
        // The take-photo check runs on the ID-back page and the back check on the licence page,
        // covering both with one call.
        takePhotoAnswers2(idBack, R.id.ape_iv_takephoto, licence, R.id.ape_iv_back);

        AddBankPhotoExampleActivity holding = open(AddBankPhotoExampleActivity.class, "number", 1);
        assertEquals("如何正确拍摄手持身份证和银行卡上半身照？", text(holding, R.id.ape_title));
        // Number 0 is enough for the back check; its title is not compared.
        takePhotoAnswers2(holding, R.id.ape_iv_takephoto, open(AddBankPhotoExampleActivity.class, "number", 0), R.id.ape_iv_back);

        VerificationDescActivity desc = open(VerificationDescActivity.class, "authcode", "春华秋实");
        assertEquals("春华秋实", text(desc, R.id.tv_authcode));
        takePhotoAnswers2(desc, R.id.btn_camera, open(VerificationDescActivity.class, "authcode", "春华秋实"), R.id.iv_back);
    }

    @Test
    public void takenPhotoIsShownWholeAndATapCloses() throws Exception {
        File photo = new File(app.getFilesDir(), "photo.jpg");
        // At 1600 by 1200 the downscaling is visible: the assertion below expects a width of 1600
        // / 2 = 800, so the whole picture is shown at half size.
        Bitmap taken = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Written as a real JPEG at quality 90 so the viewer decodes an actual file from the
            // "path" extra.
            taken.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShowBingPicActivity show = open(ShowBingPicActivity.class, "path", photo.getPath());
        ImageView image = show.findViewById(R.id.asbp_imageview);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(1600 / 2, shown.getWidth());
        image.performClick();
        assertTrue(show.isFinishing());
    }
}
