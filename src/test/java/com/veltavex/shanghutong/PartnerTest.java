/*
 * Drives the agent-binding flow end to end against the server state returned by server(). A
 * logged-in user submits the agent login form with empty, wrong and then correct credentials. The
 * share screen is built from the intent that login starts, and the binding is removed through the
 * "more" popup's unbind dialog. Each step checks both the screen (toasts, finishing activities, QR
 * text, clipboard, recorded shares) and the server's record of the user's agent.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.FormSupport.awaitStarted;
import static com.veltavex.shanghutong.FormSupport.logIn;
import static com.veltavex.shanghutong.Mine.latestPopup;
import static com.veltavex.shanghutong.NoCardSupport.qrText;
import static com.veltavex.shanghutong.NoCardSupport.shares;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veltavex.shanghutong.activity.PartherLoginActivity;
import com.veltavex.shanghutong.activity.PartherShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class PartnerTest {

    /**
     * Kept as a field so the test can read the server's noCards records after each UI step.
     */
    private final State server = server();

    /**
     * Depth-first search for the first EditText in a view tree, used because the dialog's input is
     * found by type rather than by id; returns null when the tree holds none, and a plain
     * non-group view ends the loop at once.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** "More" → "unbind", the agent account's password typed into the dialog and confirmed. */
    private static void unbind(PartherShareActivity share, String password) {
        // Cleared first so the caller's awaitToast reads the toast of this unbind attempt and not
        // one left from an earlier step.
        ShadowToast.reset();
        click(share, R.id.iv_more);
        // The unbind entry lives in the popup's content view, not in the activity's layout, so it
        // is looked up there.
        latestPopup().getContentView().findViewById(R.id.tv_relieve).performClick();
        // The latest dialog is the one this popup click just opened, so this lookup must come
        // after the click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editTextIn(dialog.getWindow().getDecorView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void agentAccountIsBoundSharedByItsLinkAndQrAndUnboundWithItsPassword() {
        State.User user = logIn("12900000021");
        PartherLoginActivity login = Robolectric.buildActivity(PartherLoginActivity.class).setup().get();
        // Reset before the first submit so awaitToast reports the empty-form message and nothing
        // left over from logIn.
        ShadowToast.reset();
        click(login, R.id.btn_commit);
        assertEquals("请完善信息后再提交", awaitToast());
        type(login, R.id.et_account, "hhr3001");
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.btn_commit);
        assertEquals("代理商账号或密码错误", awaitToast());
        type(login, R.id.et_password, "agent3001");
        click(login, R.id.btn_commit);
        // The successful login starts the share screen and finishes itself; that started intent is
        // reused below to build the share screen with the same "url" extra.
        Intent started = awaitStarted(login);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        String url = "http://appweb.shoppay.example/appweb/register/mobile/register?agent=3001";
        assertEquals(url, started.getStringExtra("url"));
        // The binding is checked on the server side too: agent 3001 must now be recorded for this
        // user.
        assertEquals(3001, server.noCards.agentOf(user).custId);

        PartherShareActivity share = Robolectric.buildActivity(PartherShareActivity.class, started).setup().get();
        assertEquals(url, qrText(share.findViewById(R.id.share_image)));
        click(share, R.id.ll_weichat);
        // The first recorded share must be the chat share carrying the registration link as its
        // url parameter; the first argument prints the recorded share if the check fails.
        assertTrue(shares().get(0), shares().get(0).startsWith("Wechat ") && shares().get(0).contains("url=" + url));
        click(share, R.id.ll_copy);
        assertEquals(url, ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // An empty password and a wrong one are each refused with their own toast while the share
        // screen stays open; only the matching password finishes it.
        unbind(share, "");
        assertEquals("请输入密码后再试！", awaitToast());
        unbind(share, "agent3002");
        assertEquals("密码错误", awaitToast());
        assertFalse(share.isFinishing());
        unbind(share, "agent3001");
        // The screen finishes only after the server answers, so this is polled rather than
        // asserted at once.
        await(share::isFinishing);
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.noCards.agentOf(user));
    }
}
