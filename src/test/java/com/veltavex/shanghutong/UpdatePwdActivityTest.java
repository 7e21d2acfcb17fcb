/*
 * Drives the change-password screen through its three fields and OK button, then checks the result
 * against the user record held by server(). Each test first logs a user in with loggedIn, whose
 * stored password the assertions take to be secret1. change() builds a fresh screen for each
 * attempt, so every attempt starts from empty fields. Each attempt is judged by three things: the
 * toast it shows, the user's stored password afterwards, and which screen, if any, is started
 * next.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.Mine.loggedIn;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.veltavex.shanghutong.activity.LoginActivity;
import com.veltavex.shanghutong.activity.UpdatePwdActivity;
import com.veltavex.shanghutong.activity.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class UpdatePwdActivityTest {

    private final State server = server();

    /**
     * Types the old, new and repeated passwords in that order and taps OK. It returns the screen
     * so callers can check whether it finishes and what it launches.
     */
    private static UpdatePwdActivity change(String oldPwd, String newPwd, String again) {
        UpdatePwdActivity activity = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(activity, R.id.et_original_pwd, oldPwd);
        type(activity, R.id.et_new_pwd, newPwd);
        type(activity, R.id.et_notarize_pwd, again);
        click(activity, R.id.btn_ok);
        return activity;
    }

    @Test
    public void theServerChangesThePasswordAndTheAppReturnsToLogin() {
        State.User user = loggedIn(server, "13400000301");
        UserActivity home = Robolectric.buildActivity(UserActivity.class).setup().get();
        UpdatePwdActivity activity = change("secret1", "newsecret2", "newsecret2");
        assertEquals("密码修改成功，请重新登录", awaitToast());
        assertEquals("newsecret2", user.password);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The main screen built before the change must finish as well, so after a successful
        // change only the login screen is left open.
        assertTrue(home.isFinishing());
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessageAndAShortOneIsNotSent() {
        State.User user = loggedIn(server, "13400000302");
        UpdatePwdActivity activity = change("wrong11", "newsecret2", "newsecret2");
        assertEquals("原密码错误", awaitToast());
        assertEquals("secret1", user.password);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // abc12 has five characters, so the length rule rejects it. secret1 still being the stored
        // password at the end shows that neither this attempt nor the mismatched one below changed
        // it on the server.
        change("secret1", "abc12", "abc12");
        assertEquals("密码的长度须大于6位小于15位", awaitToast());
        change("secret1", "newsecret2", "newsecret3");
        assertEquals("两次输入的密码不一致", awaitToast());
        assertEquals("secret1", user.password);
    }
}
