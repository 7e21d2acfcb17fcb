/*
 * Covers the invite flow from sharing to signing up. From the no-card home screen, the four share
 * buttons and the QR code must carry one invite link, whose hex token is the AES encryption of the
 * user's id. Saving the QR code writes a picture to the media store, and the two share pages each
 * share their own link. Registering through the back office with the token records the new user as
 * a referral, while a bad token is refused. Other tests check that referred users are listed page
 * by page with masked phone numbers, and that the promotion banners open the share page with type
 * 0 or 1.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.FormSupport.backOffice;
import static com.veltavex.shanghutong.FormSupport.logIn;
import static com.veltavex.shanghutong.NoCardSupport.qrText;
import static com.veltavex.shanghutong.NoCardSupport.shares;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.noncardpay.GeneralizeActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardMainActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardShareActivity;
import com.veltavex.shanghutong.activity.noncardpay.QRCodeActivity;
import com.veltavex.shanghutong.fragment.GeneralizeFragment;
import com.veltavex.shanghutong.utils.AESUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /**
     * Prefix every share from the home screen must contain; the pattern below captures the
     * uppercase hex invite token that follows it.
     */
    private static final String LINK = "http://appweb.shoppay.example/appweb/share/mobile/wkzftk?invite=";

    private final State server = server();

    /**
     * Starts the share page the way the promotion banners do; type 0 shares the register link and
     * type 1 the wkzftk link, as the last asserts of the first test show.
     */
    private static NoneCardShareActivity sharePage(int type) {
        Intent page = new Intent().putExtra("title", "分享赚钱").putExtra("type", type)
                .putExtra("url", "http://www.merchant-app.example/app/ztgfx/index_android.html");
        return Robolectric.buildActivity(NoneCardShareActivity.class, page).setup().get();
    }

    @Test
    public void shareButtonsAndTheQrCodeCarryTheInviteThatSignsUpReferredUsers() {
        State.User user = logIn("12900000011");
        NoneCardMainActivity home = Robolectric.buildActivity(NoneCardMainActivity.class).setup().get();
        // The buttons are clicked in the same order as the platforms array, and shares() returns
        // the logged shares in that order.
        for (int button : new int[]{R.id.ll_weichat, R.id.ll_moment, R.id.ll_qq, R.id.ll_blog}) click(home, button);
        List<String> shares = shares();
        // group() is the whole invite link and group(1) is only the hex token.
        Matcher invite = Pattern.compile(Pattern.quote(LINK) + "([0-9A-F]+)").matcher(shares.get(0));
        assertTrue(shares.get(0), invite.find());
        String[] platforms = {"Wechat ", "WechatMoments ", "QQ ", "SinaWeibo "};
        for (int i = 0; i < 4; i++) {
            assertTrue(shares.get(i), shares.get(i).startsWith(platforms[i]) && shares.get(i).contains(invite.group()));
        }
        // The token is the same AES value the other tests build from "U," plus the user id, which
        // is why they can register referred users without reading a share.
        assertEquals(AESUtil.encrypt("U," + user.userid, AESUtil.HMACKEY), invite.group(1));

        click(home, R.id.ll_qrcode);
        Intent qr = shadowOf(home).getNextStartedActivity();
        assertEquals(invite.group(), qr.getStringExtra("url"));
        // The media store provider is taken before the save so its rows can be counted afterwards;
        // one row means one picture was written.
        Mine.MediaStoreProvider gallery = Mine.mediaStore();
        QRCodeActivity code = Robolectric.buildActivity(QRCodeActivity.class, qr).setup().get();
        // qrText decodes the image in share_image, so this checks that the full invite link is
        // encoded in the QR code itself and not only passed as an extra.
        assertEquals(invite.group(), qrText(code.findViewById(R.id.share_image)));
        click(code, R.id.btn_save);
        assertEquals("图片保存成功", awaitToast());
        assertEquals(1, gallery.rows.size());

        NoneCardShareActivity register = sharePage(0);
        assertEquals("分享赚钱", ((TextView) register.findViewById(R.id.arpc_title)).getText().toString());
        register.share(0); // the page's share button, through its JavaScript bridge
        sharePage(1).share(1);
        // Shares are read again: indices 4 and 5 follow the four button shares, from the type 0
        // and type 1 pages in that order.
        shares = shares();
        assertTrue(shares.get(4).contains("/appweb/register/mobile/register?invite=" + invite.group(1)));
        assertTrue(shares.get(5).contains("/appweb/share/mobile/wkzftk?invite=" + invite.group(1)));

        // Signing up with the token makes the new phone number a referral of the inviting user,
        // which the next line checks on the server side.
        assertTrue(backOffice("/stub/invite/register", "mobilephone", "12900000012", "password", "secret1", "invite", invite.group(1))
                .contains("注册成功"));
        assertEquals("12900000012", server.noCards.referralsOf(user).get(0).user.mobilephone);
        // A token that does not decrypt to a user is refused with the invalid-link message.
        assertTrue(backOffice("/stub/invite/register", "mobilephone", "12900000013", "password", "secret1", "invite", "00FF")
                .contains("邀请链接无效"));
    }

    @Test
    public void referredUsersAreListedPageByPage() {
        State.User user = logIn("12900000014");
        for (int i = 0; i < 11; i++) {
            // %04d gives phones 12800000000 to 12800000010, eleven referrals, so the list needs
            // one page of ten and a second page of one.
            backOffice("/stub/invite/register", "mobilephone", String.format("1280000%04d", i), "password", "secret1",
                    "invite", AESUtil.encrypt("U," + user.userid, AESUtil.HMACKEY));
        }
        // The header takes its count from the "people" extra, so "11人" can be checked without
        // waiting for the server.
        GeneralizeActivity referred = Robolectric.buildActivity(GeneralizeActivity.class, new Intent().putExtra("people", 11)).setup().get();
        assertEquals("11人", ((TextView) referred.findViewById(R.id.tv_person)).getText().toString());
        ListView list = referred.findViewById(R.id.mlist);
        await(() -> list.getAdapter().getCount() == 10);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_mobile);
        // Phones are masked as the first three digits, four asterisks and the last four:
        // 12800000000 shows as 128****0000.
        assertEquals("128****0000", first.getText().toString());
        list.setSelection(9);
        await(() -> list.getAdapter().getCount() == 11);
        TextView last = list.getAdapter().getView(10, null, list).findViewById(R.id.tv_mobile);
        assertEquals("128****0010", last.getText().toString());

        // A user with no referrals: the activity shows the hint and hides the whole list
        // container.
        logIn("12900000015");
        GeneralizeActivity none = Robolectric.buildActivity(GeneralizeActivity.class).setup().get();
        await(() -> none.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.swipe_container).getVisibility());
    }

    @Test
    public void promotionBannersOpenTheInviteAndTheNoCardSharePages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GeneralizeFragment()).commitNow();
        click(host, R.id.iv_1);
        // Each intent is taken right after its own click, so the two started screens cannot be
        // mixed up.
        Intent invite = shadowOf(host).getNextStartedActivity();
        click(host, R.id.iv_2);
        Intent noCard = shadowOf(host).getNextStartedActivity();
        assertEquals(NoneCardShareActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("0 http://www.merchant-app.example/app/ztgfx/index_android.html",
                invite.getIntExtra("type", -1) + " " + invite.getStringExtra("url"));
        assertEquals("1 http://www.merchant-app.example/app/wkzffx/index_android.html",
                noCard.getIntExtra("type", -1) + " " + noCard.getStringExtra("url"));
    }
}
