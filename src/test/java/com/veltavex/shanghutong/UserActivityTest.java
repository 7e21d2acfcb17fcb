package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.Mine.backOffice;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.LoginActivity;
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.activity.home.message.MessageActivity;
import com.veltavex.shanghutong.activity.my.myorder.MyOrderActivity;
import com.veltavex.shanghutong.activity.my.setting.SettingActivity;
import com.veltavex.shanghutong.fragment.CaiFuFragment;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.Tools;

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

    private ActivityController<UserActivity> home(State.User user) {
        String phone = user.mobilephone;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(UserActivity.class, main).setup();
    }

    private static Fragment tab(UserActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
    }

    @Test
    public void tradesOpenOnlyForAUserWithAMerchant() {
        UserActivity none = home("12000001405").get();
        Tools.judgeIsGoNext(none, MyOrderActivity.class, "ssdz");
        assertEquals("您还没有商户", awaitToast());
        assertEquals(null, shadowOf(none).getNextStartedActivity());

        server.addUser("12000001406", "secret1", "udid");
        backOffice("/stub/merchant", "mobilephone=12000001406&custname=小王便利店&mactype=8");
        UserActivity one = home(server.userByPhone("12000001406")).get();
        Tools.judgeIsGoNext(one, MyOrderActivity.class, "ssdz");
        assertEquals(MyOrderActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsReturnsToLogin() {
        UserActivity activity = home("12000001408").get();
        SPUtils.put(activity, "jsessionid", "ended");
        click(activity, R.id.tv_message);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("登录已失效，请重新登录", awaitToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsAreShownAndHidden() {
        UserActivity activity = home("12000001401").get();
        click(activity, R.id.rb_wealth);
        Fragment wealth = tab(activity, R.id.rb_wealth);
        assertTrue(wealth instanceof CaiFuFragment);
        assertTrue(wealth.isVisible());
        wealth.getView().findViewById(R.id.fcf_linearlayout1).performClick();
        assertEquals("此功能暂未开放", awaitToast());

        click(activity, R.id.rb_mine);
        assertTrue(wealth.isHidden());
        click(activity, R.id.rb_wealth);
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
        controller.pause();
        Robolectric.buildActivity(MessageActivity.class, messages).setup();
        controller.resume();
        assertEquals(View.INVISIBLE, mark.getVisibility());
    }

    private static long updateDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.alertTitle) != null
                && "发现新版本 V1.1".equals(((TextView) d.findViewById(R.id.alertTitle)).getText().toString())).count();
    }

    @Test
    public void aNewVersionIsOfferedAtStartOnlyWhenAutoUpdateIsOn() {
        backOffice("/stub/publishversion", "versionCode=2&versionName=1.1&url=http://www.paygate.example/app/shanghutong-1.1.apk&description=修复若干问题");
        try {
            SPUtils.put(RuntimeEnvironment.getApplication(), "Autoupdate", false);
            home("12000001403");
            SPUtils.put(RuntimeEnvironment.getApplication(), "Autoupdate", true);
            Robolectric.buildActivity(UserActivity.class).setup();
            await(() -> updateDialogs() > 0);
            assertEquals(1, updateDialogs());
        } finally {
            backOffice("/stub/publishversion", "versionCode=1&versionName=1.0&url=http://www.paygate.example/app/shanghutong-1.0.apk&description=");
        }
    }
}
