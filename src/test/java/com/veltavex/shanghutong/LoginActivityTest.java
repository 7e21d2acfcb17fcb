/*
 * Covers the login screen against the in-process server. A right password starts the main screen
 * with the User bean, closes the login screen, stores a session id the server maps back to the
 * phone, and goes to /logincheck. The remember box decides whether the next login screen refills
 * the password, and the stored phone shows masked. Empty fields and a wrong password give toasts
 * and start nothing. A last test checks that the secure-keyboard screen's clear button empties
 * both of its fields.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.TestSupport.assertHttps;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sa.isecurity.plugin.LoginActivity1;
import com.veltavex.shanghutong.activity.LoginActivity;
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.bean.User;
import com.veltavex.shanghutong.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final State server = server();

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Waits until a start has been recorded, then removes it, so the next call sees only a later
     * start.
     */
    private static Intent awaitNext(LoginActivity login) {
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void rightPasswordOpensTheMainScreenAndKeepsTheSession() {
        server.addUser("13600000001", "secret1", "udid");
        LoginActivity login = open();
        type(login, R.id.et_phone, "13600000001");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);

        Intent main = awaitNext(login);
        assertEquals(UserActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getSerializableExtra("user") instanceof User);
        assertTrue(login.isFinishing());
        // The session id is kept under "jsessionid"; the server must map it back to the phone that
        // logged in.
        String sid = (String) SPUtils.get(login, "jsessionid", "");
        assertEquals("13600000001", server.userOfSession(sid).mobilephone);
        assertHttps("/logincheck");

        UserActivity home = Robolectric.buildActivity(UserActivity.class, main).setup().get();
        // The main screen keeps itself in a static field when it is created.
        assertSame(home, UserActivity.instence);
        TextView title = home.findViewById(R.id.tv_title);
        assertEquals("首页", title.getText().toString());
        click(home, R.id.rb_mine);
        assertEquals("我的", title.getText().toString());
    }

    @Test
    public void rememberedPhoneShowsMaskedAndRememberPasswordRefillsIt() {
        server.addUser("13613612345", "secret1", "udid");
        LoginActivity first = open();
        type(first, R.id.et_phone, "13613612345");
        type(first, R.id.et_password, "secret1");
        ((CheckBox) first.findViewById(R.id.cb_login)).setChecked(true);
        click(first, R.id.btn_login);
        awaitNext(first);

        LoginActivity again = open();
        // 13613612345 is shown as its first three digits, four asterisks and its last four.
        assertEquals("136****2345", ((TextView) again.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("secret1", ((TextView) again.findViewById(R.id.et_password)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_login)).isChecked());
        // Logging in with the refilled fields, where the phone only shows masked, still reaches
        // the main screen.
        click(again, R.id.btn_login);
        assertEquals(UserActivity.class.getName(), awaitNext(again).getComponent().getClassName());

        ((CheckBox) again.findViewById(R.id.cb_login)).setChecked(false);
        click(again, R.id.btn_login);
        awaitNext(again);
        LoginActivity forgotten = open();
        assertEquals("", ((TextView) forgotten.findViewById(R.id.et_password)).getText().toString());
        assertFalse(((CheckBox) forgotten.findViewById(R.id.cb_login)).isChecked());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsToast() {
        server.addUser("13600000003", "secret1", "udid");
        LoginActivity login = open();
        // Fields are checked phone first, then password, each with its own toast.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号码", awaitToast());
        type(login, R.id.et_phone, "13600000003");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", awaitToast());

        type(login, R.id.et_password, "wrong11");
        click(login, R.id.btn_login);
        assertEquals("用户名或密码错误", awaitToast());
        // On the server's error the login screen stays open and nothing is started.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void secureKeyboardScreenOpensAndClearEmptiesTheNameAndPassword() {
        LoginActivity1 demo = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        type(demo, R.id.et_username, "13600000001");
        type(demo, R.id.et_password1, "secret1");
        click(demo, R.id.btn_clear);
        assertEquals("", ((TextView) demo.findViewById(R.id.et_username)).getText().toString());
        assertEquals("", ((TextView) demo.findViewById(R.id.et_password1)).getText().toString());
    }
}
