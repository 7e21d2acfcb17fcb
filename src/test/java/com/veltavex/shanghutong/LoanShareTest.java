/*
 * Checks the loan and entertainment screens: their buttons open web pages whose addresses carry
 * the user id, and share links carry the encrypted invite. page() asserts which screen was
 * started, builds it and returns its title together with the last address its WebView loaded, so
 * one assertEquals covers both. shares() reads the share lines logged under the ShareSDK tag, in
 * the order they were made. The consumer tab is hosted in a bare activity to check that it opens
 * the loan screen.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.FormSupport.awaitStarted;
import static com.veltavex.shanghutong.FormSupport.logIn;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.activity.home.disportenter.DisportCenterActivity;
import com.veltavex.shanghutong.activity.home.loan.KaKaLoanActivity;
import com.veltavex.shanghutong.activity.home.loan.LendActivity;
import com.veltavex.shanghutong.activity.noncardpay.QRCodeActivity;
import com.veltavex.shanghutong.activity.pingan.LoanMainActivity;
import com.veltavex.shanghutong.fragment.ConsumerFragment;
import com.veltavex.shanghutong.utils.AESUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class LoanShareTest {

    /**
     * Read only by the first test, to count the loan-page requests the server received.
     */
    private final State server = server();

    /** The web page screen as it was started: its title and the address its page loaded. */
    private static String page(Class<? extends Activity> screen, Intent started) {
        // Fails early if the started intent is for another screen, before that screen is built.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(screen, started).setup().get();
        WebView web = page.findViewById(R.id.webview);
        return ((TextView) page.findViewById(R.id.tv_title)).getText() + " " + shadowOf(web).getLastLoadedUrl();
    }

    /** What the share stand-in logged, one line a share. */
    private static List<String> shares() {
        // Logged in click order, so index 0 is the first share made in the current test.
        return ShadowLog.getLogsForTag("ShareSDK").stream().map(log -> log.msg).toList();
    }

    @Test
    public void kakaLoanPageFromTheServerOpensAndPingAnOpensItsPage() {
        State.User user = logIn("12500000011");
        LendActivity lend = Robolectric.buildActivity(LendActivity.class).setup().get();
        // The KaKa loan address comes from the server with the user id appended, and the server
        // records one request for it.
        click(lend, R.id.iv_kakalond);
        assertEquals("诺信营行信用贷 http://www.paygate.example/app/kakaloan/index.html?userid=" + user.userid,
                page(KaKaLoanActivity.class, awaitStarted(lend)));
        assertEquals(1, server.loans.kaka.size());
        click(lend, R.id.iv_safeloan);
        // The PingAn button starts its loan screen directly; only the class is checked.
        assertEquals(LoanMainActivity.class.getName(), awaitStarted(lend).getComponent().getClassName());
    }

    @Test
    public void loanPageIsSharedAndShownAsAQrCode() {
        State.User user = logIn("12500000013");
        LendActivity lend = Robolectric.buildActivity(LendActivity.class).setup().get();
        // The same invite token as in the invite tests, appended to this service's share address.
        String link = "http://appweb.shop-service.example/appweb/share/mobile/xinyongdai?invite="
                + AESUtil.encrypt("U," + user.userid, AESUtil.HMACKEY);
        click(lend, R.id.ll_weichat);
        click(lend, R.id.ll_blog);
        // The Wechat share carries the link as a url= value, while the Weibo share only needs to
        // contain it somewhere in its text.
        assertTrue(shares().get(0), shares().get(0).startsWith("Wechat ") && shares().get(0).contains("url=" + link));
        assertTrue(shares().get(1), shares().get(1).startsWith("SinaWeibo ") && shares().get(1).contains(link));
        click(lend, R.id.ll_qrcode);
        // The QR button passes the same share link to QRCodeActivity as its "url" extra.
        Intent qr = shadowOf(lend).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(link, qr.getStringExtra("url"));
    }

    @Test
    public void entertainmentCentreOpensTheGamePageAndShares() {
        State.User user = logIn("12500000012");
        DisportCenterActivity centre = Robolectric.buildActivity(DisportCenterActivity.class).setup().get();
        click(centre, R.id.rela_safe);
        assertEquals("平安游戏 http://www.paygate.example/app/pingangame/index.html?userid=" + user.userid,
                page(RollPicClickActivity.class, awaitStarted(centre)));
        click(centre, R.id.ll_qq);
        // The entertainment share uses its own host and path but the same invite token.
        assertTrue(shares().get(0), shares().get(0).startsWith("QQ ") && shares().get(0).contains("url=http://appweb.sharehub.example"
                + "/appweb/share/mobile/yulezhongxin?invite=" + AESUtil.encrypt("U," + user.userid, AESUtil.HMACKEY)));
    }

    @Test
    public void consumerTabOpensTheLoanPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is hosted in a bare activity; commitNow makes its views clickable right
        // away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConsumerFragment()).commitNow();
        click(host, R.id.fc_linearlayout1);
        assertEquals(LendActivity.class.getName(), awaitStarted(host).getComponent().getClassName());
    }
}
