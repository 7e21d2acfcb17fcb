/*
 * Tests withdrawing today's receipts. The Mine and Trades helpers seed a logged-in user, a
 * merchant and trades. The test chooses the merchant on the real-time account screen and ticks
 * receipts on the withdraw screen. Photos come from the camera, the gallery picker and the zoom
 * screen, and each submission is checked against the server's draw records. GetMoneyActivity keeps
 * its photos in the static mDataList, which outlives a screen instance and the round trip through
 * the picker; the tests read it directly. The camera is faked by copying an image from the app's
 * resources to the path the screen asked for. The last test drives the older ExtractMoneyActivity
 * flow, which takes one slip photo per receipt.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.Mine.latestPopup;
import static com.veltavex.shanghutong.Mine.loggedIn;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static com.veltavex.shanghutong.Trades.merchant;
import static com.veltavex.shanghutong.Trades.trade;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.ExtractMoneyActivity;
import com.veltavex.shanghutong.activity.ImageBucketChooseActivity;
import com.veltavex.shanghutong.activity.ImageZoomActivity;
import com.veltavex.shanghutong.activity.CardExampleActivity;
import com.veltavex.shanghutong.activity.lakala.GetMoneyActivity;
import com.veltavex.shanghutong.activity.lakala.RealTime_AccountActivity;
import com.veltavex.shanghutong.activity.lakala.TJSuccessActivity;
import com.veltavex.shanghutong.activity.my.balance.MyBalanceActivity;
import com.veltavex.shanghutong.utils.SPUtils;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.State;
import standin.TradeState;

@RunWith(RobolectricTestRunner.class)
public class GetMoneyActivityTest {

    /**
     * Resolved against the working directory, so the tests must run from the module's root.
     */
    private static final Path PICTURE = Path.of("src/main/res/mipmap-xhdpi/attention_qr.png");
    private final State server = server();

    {
        // Granted for each test instance before any screen is built, since the photo popup's
        // camera option is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static void tap(Activity activity, int listOrGrid, int position) {
        AdapterView<?> view = activity.findViewById(listOrGrid);
        // populateItems lays out the child views, so performItemClick has a view at the position.
        shadowOf(view).populateItems();
        shadowOf(view).performItemClick(position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private TradeState.Draw draw(State.User user) {
        // The user's first draw record; orElseThrow fails the test if the server recorded none.
        return server.trade.draws.stream().filter(d -> d.userid == user.userid).findFirst().orElseThrow();
    }

    /** The merchant chosen on the real-time account screen opens the withdraw screen; it lists today's receipts. */
    private static Intent chooseMerchant() {
        RealTime_AccountActivity accounts = Robolectric.buildActivity(RealTime_AccountActivity.class).setup().get();
        ListView list = accounts.findViewById(R.id.artas_listview);
        // Each test seeds one merchant, so the list must show exactly one.
        await(() -> list.getAdapter().getCount() == 1);
        tap(accounts, R.id.artas_listview, 0);
        // The tap only starts the withdraw screen; the caller builds it from this intent.
        return shadowOf(accounts).getNextStartedActivity();
    }

    private static GetMoneyActivity withdrawScreen(Intent intent, int receipts) {
        GetMoneyActivity screen = Robolectric.buildActivity(GetMoneyActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.agm_lv);
        // Receipts arrive asynchronously, so the helper waits for the expected count.
        await(() -> list.getAdapter().getCount() == receipts);
        return screen;
    }

    /**
     * Submits and lets the screen's worker thread finish before the screen runs again: the worker finishes the screen
     * and then empties the photo list its grid shows, which a layout in between would read past its end.
     */
    private static void submit(GetMoneyActivity screen) {
        // Polls in real time for up to 15 seconds and sleeps without idling the main looper, so no
        // layout runs until the worker has emptied mDataList.
        screen.findViewById(R.id.agm_search).performClick();
        long deadline = System.currentTimeMillis() + 15_000;
        while (!(screen.isFinishing() && GetMoneyActivity.mDataList.isEmpty()) && System.currentTimeMillis() < deadline) {
            SystemClock.sleep(10);
        }
        // The screen finishes on a refusal too, which is why the second test builds a new screen
        // after one.
        assertTrue("timed out waiting", screen.isFinishing());
    }

    /** The camera, from the photo grid's add tile, as Android hands back a picture. */
    private static void cameraPhoto(Activity screen, int addTile) throws IOException {
        // The add tile sits just after the photos held, so its position equals the current photo
        // count.
        tap(screen, R.id.agm_gridview, addTile);
        latestPopup().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // Writes the picture to the file the camera intent names, replacing any earlier copy at
        // that path. The screen then reads it from there, which is why the result below carries no
        // data.
        Files.copy(PICTURE, Path.of(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void tickedReceiptsAreWithdrawnWithPhotosAndTheRedPacketRaisesTheBalance() throws IOException {
        State.User user = loggedIn(server, "13100000911");
        String merchantNo = merchant("13100000911", "丙商户", 8);
        String first = trade(merchantNo, 100, 0), second = trade(merchantNo, 200, 0), third = trade(merchantNo, 300, 0);
        // A trade marked 1 is not offered: the screen below lists only the three marked 0.
        trade(merchantNo, 50, 1);
        Mine.MediaStoreProvider gallery = Mine.mediaStore();
        // Nine images go into the media store so that the picker's first bucket offers one more
        // than the screen will accept.
        for (int i = 0; i < 9; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Camera/receipt" + i + ".png");
            file.getParentFile().mkdirs();
            Files.copy(PICTURE, file.toPath());
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getPath());
            gallery.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }

        Intent toWithdraw = chooseMerchant();
        // Choosing the merchant stores its number under "merchantno".
        assertEquals(merchantNo, SPUtils.get(RuntimeEnvironment.getApplication(), "merchantno", ""));
        GetMoneyActivity screen = withdrawScreen(toWithdraw, 3);
        tap(screen, R.id.agm_lv, 0);
        // Ticks the 100 and 200 receipts; 290 stays within their total.
        tap(screen, R.id.agm_lv, 1);
        type(screen, R.id.agm_ed, "290");
        cameraPhoto(screen, 0);
        assertEquals(1, GetMoneyActivity.mDataList.size());

        // With one photo held, the add tile has moved to position 1.
        tap(screen, R.id.agm_gridview, 1);
        latestPopup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // With one photo held the picker may add 8. After the picks below, the list holds 9.
        assertEquals(8, pick.getIntExtra("can_add_image_size", 0));
        // The withdraw screen closes when the picker opens; the picker later starts a new one.
        assertTrue(screen.isFinishing());
        ImageBucketChooseActivity picker = Robolectric.buildActivity(ImageBucketChooseActivity.class, pick).setup().get();
        tap(picker, R.id.lv_bucket, 0);
        // The ninth tap is refused with the toast checked next.
        for (int i = 0; i < 9; i++) tap(picker, R.id.gv_image, i);
        assertEquals("最多只能选择8张图片", awaitToast());
        click(picker, R.id.btn_finish);
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(GetMoneyActivity.class.getName(), back.getComponent().getClassName());

        // The new screen keeps the typed amount and the ticked receipts across the picker round
        // trip.
        screen = withdrawScreen(back, 3);
        assertEquals(9, GetMoneyActivity.mDataList.size());
        assertEquals("290", text(screen, R.id.agm_ed));
        ListView receipts = screen.findViewById(R.id.agm_lv);
        assertTrue(((CheckBox) receipts.getChildAt(1).findViewById(R.id.ig_checkbox)).isChecked());
        // At 9 photos the grid shows 9 tiles, with no add tile.
        assertEquals(9, ((AdapterView<?>) screen.findViewById(R.id.agm_gridview)).getAdapter().getCount());
        tap(screen, R.id.agm_gridview, 0);
        ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("1/9", text(zoom, R.id.tv_title));
        click(zoom, R.id.btn_delete);
        // Deleting in the zoom screen removes from the shared list, so both the title and
        // mDataList drop to 8.
        assertEquals("1/8", text(zoom, R.id.tv_title));
        assertEquals(8, GetMoneyActivity.mDataList.size());

        submit(screen);
        assertEquals("提款申请已提交", awaitToast());
        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(TJSuccessActivity.class.getName(), success.getComponent().getClassName());
        TradeState.Draw draw = draw(user);
        // Only the two ticked receipts are drawn, for 290, with all 8 photos uploaded.
        assertEquals(List.of(first, second), draw.bills);
        assertEquals(290, draw.drawMoney, 0);
        assertEquals(8, draw.files.size());
        assertTrue(server.file(draw.files.get(7)).length > 0);
        withdrawScreen(chooseMerchant(), 1);
        // The 300 trade is still undrawn and is the only receipt the screen offers again.
        assertEquals(third, server.trade.trades.stream().filter(t -> t.drawBillsId == null && t.transMoney == 300).findFirst().get().billsId);

        TJSuccessActivity done = Robolectric.buildActivity(TJSuccessActivity.class, success).setup().get();
        // The red-packet popup opens asynchronously on the success screen, so the test waits until
        // it shows its open button.
        await(() -> latestPopup() != null && latestPopup().isShowing() && latestPopup().getContentView().findViewById(R.id.btn_open) != null);
        PopupWindow luck = latestPopup();
        luck.getContentView().findViewById(R.id.btn_open).performClick();
        TextView message = luck.getContentView().findViewById(R.id.tv_message);
        await(() -> message.getText().toString().equals("恭喜您获得2.9元红包，已存入您的余额!"));
        // The packet is credited to the user's balance on the server, and the balance screen then
        // shows it.
        assertEquals(2.9, user.balance, 0);
        luck.getContentView().findViewById(R.id.lm_textview_see_balance).performClick();
        Intent toBalance = shadowOf(done).getNextStartedActivity();
        assertEquals(MyBalanceActivity.class.getName(), toBalance.getComponent().getClassName());
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class, toBalance).setup().get();
        await(() -> text(balance, R.id.amb_balance).equals("2.9"));
    }

    @Test
    public void anAmountAboveTheTickedReceiptsOrNoneTickedIsRefused() throws IOException {
        State.User user = loggedIn(server, "13100000912");
        String merchantNo = merchant("13100000912", "丁商户", 8);
        trade(merchantNo, 100, 0);
        trade(merchantNo, 50, 0);
        Intent toWithdraw = chooseMerchant();

        GetMoneyActivity screen = withdrawScreen(toWithdraw, 2);
        click(screen, R.id.agm_search);
        // An empty amount is refused before anything is sent.
        assertEquals("请输入金额", awaitToast());
        type(screen, R.id.agm_ed, ".");
        click(screen, R.id.agm_search);
        // A lone "." is refused as a malformed amount.
        assertEquals("请输入正确的金额", awaitToast());
        tap(screen, R.id.agm_lv, 0);
        type(screen, R.id.agm_ed, "100");
        cameraPhoto(screen, 0);
        submit(screen);
        // Only the 100 receipt is ticked, and the server allows 99.2 for it, so 100 is refused.
        assertEquals("提款金额不能大于所选交易的可提金额99.2元", awaitToast());

        // The refused screen has finished, so a new one is built from the same intent.
        screen = withdrawScreen(toWithdraw, 2);
        type(screen, R.id.agm_ed, "10");
        cameraPhoto(screen, 0);
        submit(screen);
        // No receipt ticked: refused, and no draw is recorded.
        assertEquals("请选择今天未提款的交易", awaitToast());
        assertTrue(server.trade.draws.stream().noneMatch(d -> d.userid == user.userid));
    }

    @Test
    public void theOlderWithdrawalTakesASlipPhotoPerReceiptAndSubmitsTheTickedOnes() throws IOException, InterruptedException {
        State.User user = loggedIn(server, "13100000913");
        String merchantNo = merchant("13100000913", "戊商户", 2);
        String first = trade(merchantNo, 100, 0);
        trade(merchantNo, 60, 0);
        // ExtractMoneyActivity reads the merchant from the "merchantno" preference, which the
        // merchant chooser would otherwise have set.
        SPUtils.put(RuntimeEnvironment.getApplication(), "merchantno", merchantNo);
        // The controller is kept so that the screen can be paused and resumed below.
        ActivityController<ExtractMoneyActivity> controller = Robolectric.buildActivity(ExtractMoneyActivity.class).setup();
        ExtractMoneyActivity extract = controller.get();
        ListView receipts = extract.findViewById(R.id.lv);
        await(() -> receipts.getAdapter().getCount() == 2);
        click(extract, R.id.tv_confirm);
        assertEquals("请至少勾选一笔交易", awaitToast());

        shadowOf(receipts).populateItems();
        // The first row's photo icon opens the example screen for a result.
        receipts.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult toExample = shadowOf(extract).getNextStartedActivityForResult();
        CardExampleActivity example = Robolectric.buildActivity(CardExampleActivity.class, toExample.intent).setup().get();
        click(example, R.id.ape_iv_takephoto);
        shadowOf(extract).receiveResult(toExample.intent, shadowOf(example).getResultCode(), shadowOf(example).getResultIntent());
        // The camera starts only when the screen comes back to the front, so it is paused and
        // resumed after the example's answer.
        controller.pause().resume();
        ShadowActivity.IntentForResult camera = shadowOf(extract).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Files.copy(PICTURE, Path.of(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(extract).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals("上传成功", awaitToast());
        // After the upload the row ticks itself; its view is laid out again on each check.
        await(() -> {
            shadowOf(receipts).populateItems();
            return ((CheckBox) receipts.getChildAt(0).findViewById(R.id.cb)).isChecked();
        });

        click(extract, R.id.tv_confirm);
        PopupWindow summary = latestPopup();
        assertEquals("1", ((TextView) summary.getContentView().findViewById(R.id.tv_nums)).getText().toString());
        // The summary popup counts one receipt worth 99.2, the amount then submitted.
        assertEquals("99.2", ((TextView) summary.getContentView().findViewById(R.id.tv_account)).getText().toString());
        summary.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("提款申请已提交", awaitToast());
        Intent success = shadowOf(extract).getNextStartedActivity();
        assertEquals(TJSuccessActivity.class.getName(), success.getComponent().getClassName());
        TradeState.Draw draw = draw(user);
        assertEquals(List.of(first), draw.bills);
        assertEquals(99.2, draw.drawMoney, 0);
        assertTrue(server.file(draw.files.get(0)).length > 0);

        TJSuccessActivity left = Robolectric.buildActivity(TJSuccessActivity.class, success).setup().get();
        click(left, R.id.tv_complete);
        // Real time passes and the main looper runs, yet no new popup replaces the summary once
        // "complete" is tapped.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(summary, latestPopup());
    }
}
