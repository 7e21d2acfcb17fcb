/*
 * Exercises the main user screen end to end. Each test logs in through the real login screen,
 * builds the main screen from the intent login starts, then taps tabs, tiles and title-bar
 * buttons. The server state comes from server() for each test instance, and the back-office paths
 * under /stub add merchants, credits and published versions to it. Tabs are found in the fragment
 * manager by the string of their radio button id. started() consumes the next launched intent, so
 * each check sees only what was launched since the one before. Checks that depend on a server
 * reply poll with await.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.Mine.backOffice;
import static com.veltavex.shanghutong.TestSupport.assertHttps;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.LoginActivity;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.activity.home.loan.LendActivity;
import com.veltavex.shanghutong.activity.lakala.ChooseRegTypeActivity;
import com.veltavex.shanghutong.activity.lakala.RealTime_AccountActivity;
import com.veltavex.shanghutong.activity.my.balance.MyBalanceActivity;
import com.veltavex.shanghutong.activity.my.myorder.MyOrderActivity;
import com.veltavex.shanghutong.activity.home.message.MessageActivity;
import com.veltavex.shanghutong.activity.my.setting.SettingActivity;
import com.veltavex.shanghutong.fragment.CaiFuFragment;
import com.veltavex.shanghutong.fragment.IncomeFragment;
import com.veltavex.shanghutong.fragment.MainFragment;
import com.veltavex.shanghutong.fragment.MyFragment;
import com.veltavex.shanghutong.utils.SPUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    private final State server = server();

    /** Logs in through the login screen and opens the main screen as login does. */
    private ActivityController<UserActivity> home(String phone) {
        return home(server.addUser(phone, "secret1", "udid"));
    }

    /**
     * Takes an existing user so tests can set audit status, nickname or merchants on it before
     * logging in. The password typed is always secret1, so a user created with another password
     * would not reach the main screen.
     */
    private ActivityController<UserActivity> home(State.User user) {
        String phone = user.mobilephone;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        // Login answers only after its request, so this peeks without consuming until a screen is
        // launched; the next line then consumes that intent.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(UserActivity.class, main).setup();
    }

    /**
     * Relies on the main screen tagging each tab fragment with its radio button id as a string; a
     * tab not yet opened has no fragment and gives null.
     */
    private static Fragment tab(UserActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call reports only a later
     * launch or null; the tile checks rely on this to see each launch on its own.
     */
    private static String started(UserActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theHomePageRotatesTheServersBannersItsTilesOpenTheirScreensAndTheAdvertIsClosedForGood() {
        State.User user = server.addUser("12000001404", "secret1", "udid");
        user.realNameAuditStatus = 5;
        UserActivity activity = home(user).get();
        Fragment page = tab(activity, R.id.rb_home);
        assertTrue(page instanceof MainFragment);
        ViewPager banner = page.getView().findViewById(R.id.pic_viewpager);
        // Three banners are expected from the server's picture list; the adapter count changes
        // only once that reply has been applied.
        await(() -> banner.getAdapter().getCount() == 3);
        assertHttps("/core/funcs/msge/rollcontent/act/rollcontentact/getrollpicture.act");
        ImageView first = banner.getChildAt(0).findViewById(R.id.iv_iamgeview);
        await(() -> { // Volley's image loader hands its pictures over 100 ms later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A bitmap width of 360 tells the downloaded picture apart from whatever the slot
            // shows before it arrives.
            return ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 360;
        });
        first.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(RollPicClickActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("优惠活动", web.getStringExtra("title"));
        assertEquals("http://www.paygate.example/app/yhhd2", web.getStringExtra("url"));
        // Six seconds of main-looper time must move the banner on by exactly one page, wrapping
        // after the last: if shown is 2, the expected item is (2+1)%3 = 0.
        int shown = banner.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals((shown + 1) % 3, banner.getCurrentItem());

        page.getView().findViewById(R.id.main_fg_ll_view7).performClick();
        assertEquals(LendActivity.class.getName(), started(activity));
        page.getView().findViewById(R.id.main_fg_ll_view2).performClick();
        assertEquals(ChooseRegTypeActivity.class.getName(), started(activity));

        // The last two shown dialogs must be, in this order, the failed real-name notice that
        // audit status 5 brings, then the advert. Counting from the end makes any earlier dialogs
        // irrelevant.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals("您提交的实名认证未通过，是否查看失败原因后重新提交申请。",
                ((TextView) dialogs.get(dialogs.size() - 2).findViewById(android.R.id.message)).getText().toString());
        Dialog advert = dialogs.get(dialogs.size() - 1);
        advert.findViewById(R.id.iv_close).performClick();
        assertFalse(advert.isShowing());
        // Closing the advert must also reach the server, which records isPopup as 1; the await
        // covers that request's round trip.
        await(() -> user.isPopup == 1);
    }

    @Test
    public void tradesAndWithdrawalsOpenOnlyForAUserWithAMerchant() {
        // A freshly added user owns no merchant, so the trades tile only shows a toast and
        // launches nothing.
        UserActivity none = home("12000001405").get();
        tab(none, R.id.rb_home).getView().findViewById(R.id.main_fg_ll_view4).performClick();
        assertEquals("您还没有商户", awaitToast());
        assertEquals(null, started(none));

        server.addUser("12000001406", "secret1", "udid");
        // The merchant is opened before login, so it already exists when the main screen checks
        // for one; userByPhone returns the user that was just added.
        backOffice("/stub/merchant", "mobilephone=12000001406&custname=小王便利店&mactype=8");
        UserActivity one = home(server.userByPhone("12000001406")).get();
        tab(one, R.id.rb_home).getView().findViewById(R.id.main_fg_ll_view4).performClick();
        assertEquals(MyOrderActivity.class.getName(), started(one));
        tab(one, R.id.rb_home).getView().findViewById(R.id.linear_withdrawCash).performClick();
        assertEquals(RealTime_AccountActivity.class.getName(), started(one));
    }

    @Test
    public void theMineTabShowsTheUsersNameBalanceAndCardsFromTheServerAgainEachTimeItIsShown() {
        State.User user = server.addUser("12000001407", "secret1", "udid");
        user.nickName = "小王";
        // Status 4 is the case under which the Mine tab shows the verify icon and hides the
        // real-name row, as asserted below.
        user.realNameAuditStatus = 4;
        backOffice("/stub/credit", "mobilephone=12000001407&amount=12.5&remark=红包");
        // The 12.5 credit and this one card are put in place before login; the tab must show 12.5
        // as the balance and 1 in the credit field.
        server.realNames.addCard(user);
        UserActivity activity = home(user).get();
        click(activity, R.id.rb_mine);
        Fragment mine = tab(activity, R.id.rb_mine);
        assertTrue(mine instanceof MyFragment);
        await(() -> text(mine, R.id.fm_user_number).equals("小王"));
        assertEquals("12.5", text(mine, R.id.fm_balance_textview));
        assertEquals("1", text(mine, R.id.fm_credit_textview));
        await(() -> mine.getView().findViewById(R.id.iv_verify_icon).getVisibility() == View.VISIBLE); // its own request
        assertEquals(View.GONE, mine.getView().findViewById(R.id.rela_realName).getVisibility());
        // Showing Mine hides the home tab rather than removing it.
        assertTrue(tab(activity, R.id.rb_home).isHidden());
        mine.getView().findViewById(R.id.fm_lin_balance).performClick();
        assertEquals(MyBalanceActivity.class.getName(), started(activity));

        click(activity, R.id.rb_wealth);
        assertTrue(mine.isHidden());
        // The nickname changes on the server while Mine is hidden; seeing 小李 after reselecting
        // proves the tab asks the server again each time it is shown, rather than keeping its
        // first answer.
        user.nickName = "小李";
        click(activity, R.id.rb_mine);
        await(() -> text(mine, R.id.fm_user_number).equals("小李"));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsReturnsToLogin() {
        UserActivity activity = home("12000001408").get();
        // Replaces the stored session id with one the server never issued, so the messages
        // screen's request is refused.
        SPUtils.put(activity, "jsessionid", "ended");
        click(activity, R.id.tv_message);
        // Robolectric does not launch the intent by itself, so the messages screen is built from
        // it by hand in order to make that request.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("登录已失效，请重新登录", awaitToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsAreShownAndHidden() {
        UserActivity activity = home("12000001401").get();
        // Only the home tab's fragment exists at first; the others are created when first
        // selected.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        click(activity, R.id.rb_wealth);
        Fragment wealth = tab(activity, R.id.rb_wealth);
        assertTrue(wealth instanceof CaiFuFragment);
        assertTrue(wealth.isVisible());
        wealth.getView().findViewById(R.id.fcf_linearlayout1).performClick();
        assertEquals("此功能暂未开放", awaitToast());

        click(activity, R.id.rb_income);
        assertTrue(wealth.isHidden());
        assertTrue(tab(activity, R.id.rb_income) instanceof IncomeFragment);
        click(activity, R.id.rb_wealth);
        // Returning to wealth must show the same fragment instance again, not a new one.
        assertEquals(wealth, tab(activity, R.id.rb_wealth));
        assertFalse(wealth.isHidden());
    }

    @Test
    public void settingsAndMessagesOpenFromTheTitleBarAndTheUnreadMarkGoesOnceMessagesAreSeen() {
        ActivityController<UserActivity> controller = home("12000001402");
        UserActivity activity = controller.get();
        View mark = activity.findViewById(R.id.tv_message_dot);
        assertEquals(View.VISIBLE, mark.getVisibility());

        click(activity, R.id.tv_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.tv_message);
        Intent messages = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        // Pausing and resuming around the messages screen imitates leaving the main screen and
        // coming back; the mark is read only after resume, so it must be updated by then.
        controller.pause();
        Robolectric.buildActivity(MessageActivity.class, messages).setup();
        controller.resume();
        assertEquals(View.INVISIBLE, mark.getVisibility());
    }

    /**
     * Counts the shown dialogs whose title is the 1.1 update offer; dialogs without that title
     * view are skipped, so the whole list can be scanned.
     */
    private static long updateDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.alertTitle) != null
                && "发现新版本 V1.1".equals(((TextView) d.findViewById(R.id.alertTitle)).getText().toString())).count();
    }

    @Test
    public void aNewVersionIsOfferedAtStartOnlyWhenAutoUpdateIsOn() {
        // Publishes version code 2, named 1.1, for every later request; the finally block restores
        // version 1 so other tests are not offered an update.
        backOffice("/stub/publishversion", "versionCode=2&versionName=1.1&url=http://www.paygate.example/app/shanghutong-1.1.apk&description=修复若干问题");
        try {
            // The preference goes into the application's store, which the main screen reads when
            // it starts; with the preference off, the screen built through login must offer
            // nothing.
            SPUtils.put(RuntimeEnvironment.getApplication(), "Autoupdate", false);
            home("12000001403");
            SPUtils.put(RuntimeEnvironment.getApplication(), "Autoupdate", true);
            // With auto-update on, a screen built without login's intent must offer the update.
            // Expecting exactly one offer then also shows that the earlier screen, built with the
            // option off, offered none.
            Robolectric.buildActivity(UserActivity.class).setup();
            await(() -> updateDialogs() > 0);
            assertEquals(1, updateDialogs());
        } finally {
            backOffice("/stub/publishversion", "versionCode=1&versionName=1.0&url=http://www.paygate.example/app/shanghutong-1.0.apk&description=");
        }
    }
}
