/*
 * Tests the password reset by SMS code against the test server, whose state the tests seed with
 * users and read codes and passwords back from. The login helper types credentials on a fresh
 * login screen and taps login; the caller checks the outcome through a toast or the screen it
 * starts. Both tests cover a success and failures: the new password works and the old one is
 * refused; an unregistered phone gets no code; a wrong code leaves the password as it was.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.TestSupport.assertHttps;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.veltavex.shanghutong.activity.ForgetPwdActivity;
import com.veltavex.shanghutong.activity.LoginActivity;
import com.veltavex.shanghutong.activity.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    /**
     * Set for each test instance before any screen is built.
     */
    private final State server = server();

    private static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void newPasswordWorksAndTheOldOneNoLonger() {
        server.addUser("13700000001", "oldpass1", "udid");
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(activity, R.id.et_phone, "13700000001");
        click(activity, R.id.btn_send_verification);
        assertEquals("验证码已发送", awaitToast());
        // The code the server issued to this phone for "reset" is typed directly, so no SMS has to
        // be read.
        type(activity, R.id.et_verification, server.smsCode("13700000001", "reset"));
        type(activity, R.id.et_new_password, "newpass1");
        type(activity, R.id.et_notarize_new_password, "newpass1");
        click(activity, R.id.btn_yes);
        assertEquals("密码修改成功", awaitToast());
        // The reset must have gone to this path over HTTPS.
        assertHttps("/core/funcs/moma/appuser/act/appuseract/getbackpassword.act");
        // The screen closes only once the server's answer arrives, so the test waits for it.
        await(activity::isFinishing);

        login("13700000001", "oldpass1");
        assertEquals("用户名或密码错误", awaitToast());
        LoginActivity login = login("13700000001", "newpass1");
        // A successful login shows up as a started screen; the test waits for one, then checks
        // that it is UserActivity.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(UserActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownPhoneAndWrongCodeShowTheServersMessage() {
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(activity, R.id.et_phone, "13700000002");
        click(activity, R.id.btn_send_verification);
        assertEquals("该手机号未注册", awaitToast());
        // An unregistered phone is refused before any code is issued.
        assertNull(server.smsCode("13700000002", "reset"));

        server.addUser("13700000003", "oldpass1", "udid");
        activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(activity, R.id.et_phone, "13700000003");
        click(activity, R.id.btn_send_verification);
        awaitToast();
        // Picks a code that surely differs from the issued one: "1001" if the server issued
        // "1000", otherwise "1000".
        String wrong = server.smsCode("13700000003", "reset").equals("1000") ? "1001" : "1000";
        type(activity, R.id.et_verification, wrong);
        type(activity, R.id.et_new_password, "newpass1");
        type(activity, R.id.et_notarize_new_password, "newpass1");
        click(activity, R.id.btn_yes);
        assertEquals("验证码错误", awaitToast());
        // The refused reset left the stored password unchanged.
        assertEquals("oldpass1", server.userByPhone("13700000003").password);
    }
}
