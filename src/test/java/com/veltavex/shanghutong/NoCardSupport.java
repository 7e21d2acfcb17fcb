package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.FormSupport.logIn;
import static com.veltavex.shanghutong.Mine.card;
import static com.veltavex.shanghutong.TestSupport.await;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

import standin.RealNames.RealName;
import standin.StandInServer;
import standin.State;

/** What the no-card, share and partner tests share: a user who passed real-name authentication, shares, QR codes. */
final class NoCardSupport {

    private NoCardSupport() {
    }

    /** A logged-in user whose real-name application has passed, with one more bank card of their own. */
    static State.User passedUser(String phone) {
        State server = StandInServer.state();
        State.User user = logIn(phone);
        RealName realName = server.realNames.of(user);
        realName.realname = "赵六";
        realName.idcard = "440101198505050011";
        realName.bankId = "6";
        realName.bankName = "招商银行";
        realName.bankaccount = "6225880000002222";
        realName.mobile = "13900000011";
        user.realNameAuditStatus = 4;
        card(server, user, 1, "中国工商银行", "6222021234567890123");
        return user;
    }

    /** What was shared so far, through the ShareSDK stand-in (its log). */
    static List<String> shares() {
        List<String> shares = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDK")) shares.add(item.msg);
        return shares;
    }

    /** Waits until the screen has logged a line that starts so (its log of the server's answer). */
    static void awaitLog(String tag, String start) {
        await(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start)));
    }

    /** The text of the QR code the image view shows. */
    static String qrText(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            throw new AssertionError("no QR code", e);
        }
    }
}
