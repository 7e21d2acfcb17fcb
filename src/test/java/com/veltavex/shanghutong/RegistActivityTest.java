/*
 * Drives the registration screen under Robolectric against the server state from server(),
 * covering the accepted path and each way a registration is refused. Each scenario builds a fresh
 * RegistActivity through fillIn, which fills the four text fields and the agreement box. The test
 * then clicks the send-code or register button and reads the outcome from toasts, the activity's
 * finishing flag, the server's user records and the values the app stored through SPUtils. The SMS
 * code is read back from the server for the phone under the "register" purpose, so the test types
 * exactly the code that was issued.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.RegistActivity;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    /**
     * server() runs once per test instance, so permissions are granted and the server is up before
     * any activity is built.
     */
    private final State server = server();

    /**
     * Builds and sets up a new activity on every call, so no input or state carries over from an
     * earlier call; the code may be passed empty and typed once the server has issued one.
     */
    private RegistActivity fillIn(String phone, String code, String password, String again, boolean agreed) {
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(activity, R.id.et_phone, phone);
        type(activity, R.id.et_verification, code);
        type(activity, R.id.et_password, password);
        type(activity, R.id.et_notarize_password, again);
        ((CheckBox) activity.findViewById(R.id.cb_regist)).setChecked(agreed);
        return activity;
    }

    @Test
    public void smsCodeAndPasswordTwiceRegisterTheAccount() {
        // The code is left empty here because it only exists after the send-code request is
        // answered.
        RegistActivity activity = fillIn("13900000001", "", "secret1", "secret1", true);
        click(activity, R.id.btn_send_verification);
        // The wait ends once the app has stored a "publickey" value, which the test uses as the
        // sign that the send-code exchange has finished before it asks the server for the code.
        await(() -> SPUtils.contains(activity, "publickey"));
        // The code is looked up by phone and purpose, so the test types exactly what the server
        // issued rather than a guessed value.
        String code = server.smsCode("13900000001", "register");
        type(activity, R.id.et_verification, code);
        click(activity, R.id.btn_regist);

        assertEquals("注册成功", awaitToast());
        // The screen closes only after the success toast, so finishing is awaited and not asserted
        // at once.
        await(activity::isFinishing);
        // The password is compared as the server holds it; the app's stored publickey and userid
        // must match the server's, and the defaults "" and 0 make a missing preference fail.
        State.User user = server.userByPhone("13900000001");
        assertEquals("secret1", user.password);
        assertEquals(user.publickey, SPUtils.get(activity, "publickey", ""));
        assertEquals(user.userid, SPUtils.get(activity, "userid", 0));
    }

    @Test
    public void formChecksToastAndSendNothing() {
        // Each row is phone, code, password, confirmation and expected toast; each breaks one rule
        // while the rest stay valid (a 7-digit phone, a 5-character password, a mismatched
        // confirmation, a 3-digit code), so the toast shows which check fired.
        String[][] cases = {
                {"1390000", "1234", "secret1", "secret1", "请输入正确的手机号码"},
                {"13900000002", "1234", "short", "short", "密码长度不得低于6位"},
                {"13900000002", "1234", "secret1", "secret2", "两次输入的密码不相同"},
                {"13900000002", "123", "secret1", "secret1", "请输入正确的验证码"},
        };
        // awaitToast resets the toast after reading it, so each iteration sees only the toast its
        // own click caused.
        for (String[] c : cases) {
            click(fillIn(c[0], c[1], c[2], c[3], true), R.id.btn_regist);
            assertEquals(c[4], awaitToast());
        }
        // Every field is valid and only the agreement box is unchecked, so the agreement check
        // alone refuses.
        click(fillIn("13900000002", "1234", "secret1", "secret1", false), R.id.btn_regist);
        assertEquals("请先阅读并勾选注册协议后再提交！", awaitToast());
        // No account exists for the phone used in all five attempts, so none of the refused forms
        // registered it.
        assertNull(server.userByPhone("13900000002"));
    }

    @Test
    public void serverRefusesATakenPhoneAndAWrongCode() {
        // The phone is registered beforehand, so the server refuses to send a code for it.
        server.addUser("13900000003", "secret1", "udid");
        click(fillIn("13900000003", "", "secret1", "secret1", true), R.id.btn_send_verification);
        assertEquals("该手机号已注册", awaitToast());
        assertNull(server.smsCode("13900000003", "register"));

        RegistActivity activity = fillIn("13900000004", "", "secret1", "secret1", true);
        click(activity, R.id.btn_send_verification);
        // Waits until the server has issued a code, meaning the send request was handled.
        await(() -> server.smsCode("13900000004", "register") != null);
        // Picks a four-digit code sure to differ from the issued one: if the server issued "1000"
        // the test types "1001"; for any other code, such as "4821", it types "1000".
        String wrong = server.smsCode("13900000004", "register").equals("1000") ? "1001" : "1000";
        type(activity, R.id.et_verification, wrong);
        click(activity, R.id.btn_regist);
        assertEquals("验证码错误", awaitToast());
        // A refusal from the server must leave the screen open.
        assertFalse(activity.isFinishing());
        assertNull(server.userByPhone("13900000004"));
    }

    @Test
    public void agreementLinkOpensTheWebPage() {
        // All fields are empty, so the agreement link works without any input.
        RegistActivity activity = fillIn("", "", "", "", false);
        click(activity, R.id.tv_regist_protocal);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(RollPicClickActivity.class.getName(), web.getComponent().getClassName());
        assertNotNull(web.getStringExtra("url"));
        // Starts the page from the very intent the link produced, so its title and loaded URL are
        // checked against the same extra.
        RollPicClickActivity page = Robolectric.buildActivity(RollPicClickActivity.class, web).setup().get();
        assertEquals("注册协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(web.getStringExtra("url"), shadowOf(page.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
