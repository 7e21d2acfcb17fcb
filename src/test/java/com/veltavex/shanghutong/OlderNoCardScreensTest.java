/*
 * Covers two older screens. The identity verification form refuses to submit until four photos are
 * taken. Once submitted with the agreement ticked, it saves the real-name record over HTTPS and
 * sets the user's status to 2, and its success screen leads to the user page. The no-card intro
 * shows a dialog on start and needs its agreement ticked before it opens the application form. The
 * old share screen's last child shares an invite link, which is read back from the ShareSDK log.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.FormSupport.awaitStarted;
import static com.veltavex.shanghutong.FormSupport.logIn;
import static com.veltavex.shanghutong.FormSupport.photoByExample;
import static com.veltavex.shanghutong.NoCardSupport.awaitLog;
import static com.veltavex.shanghutong.NoCardSupport.shares;
import static com.veltavex.shanghutong.TestSupport.assertHttps;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.activity.noncardpay.BankActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardFirstActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardSecondActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardShare1Activity;
import com.veltavex.shanghutong.activity.noncardpay.VerifyIdentity;
import com.veltavex.shanghutong.activity.noncardpay.VerifySuccessActivity;
import com.veltavex.shanghutong.myview.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.RealNames.RealName;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class OlderNoCardScreensTest {

    private final State server = server();

    @Test
    public void verifyIdentitySendsTheApplicationWithItsFourPhotos() {
        State.User user = logIn("12900000031");
        ActivityController<VerifyIdentity> controller = Robolectric.buildActivity(VerifyIdentity.class).setup();
        VerifyIdentity form = controller.get();
        // The form logs the server's first answer under its tag; waiting for it keeps typing from
        // racing the initial load.
        awaitLog("VerifyIdentity", "getInfoBefore");
        type(form, R.id.avi_et_name, "钱七");
        type(form, R.id.avi_et_idcard, "310101199002023456");
        type(form, R.id.avi_et_depositcard, "6225880000003333");
        type(form, R.id.avi_et_phonenumber, "13900000031");
        click(form, R.id.avi_rl_bank);
        BankActivity banks = Robolectric.buildActivity(BankActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        ListView list = banks.findViewById(R.id.ab_listview);
        // The wait is for more than five rows, so index 5 exists; picking row 5 sends bank id "6"
        // with its name, as the joined check below shows.
        await(() -> list.getAdapter().getCount() > 5);
        shadowOf(list).performItemClick(5);
        // The form shows the chosen bank only after a pause and resume.
        controller.pause().resume();
        assertEquals("招商银行", ((TextView) form.findViewById(R.id.avi_tv_bank)).getText().toString());
        ShadowToast.reset();
        click(form, R.id.avi_submit);
        // Submitting before any photo gives a toast asking for the four photos.
        assertEquals("请拍摄身份证正面、身份证反面、银行卡正面、手持证件照片后再上传", awaitToast());
        for (int image : new int[]{R.id.avi_imageview1, R.id.avi_imageview2, R.id.avi_imageview3, R.id.avi_imageview4}) {
            // Each image is filled through the example screen's take-photo button, in the same
            // order the toast lists them.
            photoByExample(controller, image, R.id.ape_iv_takephoto);
        }
        ((CheckBox) form.findViewById(R.id.avi_cb)).setChecked(true);
        click(form, R.id.avi_submit);

        Intent done = awaitStarted(form);
        // A successful submit sets the audit status to 2.
        assertEquals(2, user.realNameAuditStatus);
        // assertHttps checks that the save request for this path went over HTTPS.
        assertHttps("/core/funcs/moma/realnameinfo/act/realnameinfoact/saveRealNameInfo.act");
        RealName sent = server.realNames.of(user);
        assertEquals("钱七 310101199002023456 6 招商银行 6225880000003333 13900000031", String.join(" ",
                sent.realname, sent.idcard, sent.bankId, sent.bankName, sent.bankaccount, sent.mobile));
        // Each URL is also the failure message, so a missing file names the photo it belongs to.
        for (String url : new String[]{sent.idcardphoto, sent.idcardbackphoto, sent.bankcardphoto, sent.personphoto}) {
            assertNotNull(url, server.file(url));
        }
        VerifySuccessActivity success = Robolectric.buildActivity(VerifySuccessActivity.class, done).setup().get();
        // The success screen is titled for identity verification, and its complete button starts
        // UserActivity.
        assertEquals("身份验证", ((TextView) success.findViewById(R.id.tv_title)).getText().toString());
        click(success, R.id.avs_tv_complete);
        assertEquals(UserActivity.class.getName(), awaitStarted(success).getComponent().getClassName());
    }

    @Test
    public void noCardIntroNeedsTheAgreementTickedAndTheOldShareScreenSharesTheInvite() {
        logIn("12900000032");
        NoneCardFirstActivity intro = Robolectric.buildActivity(NoneCardFirstActivity.class).setup().get();
        // The intro shows its dialog as soon as it is created; cancel closes it.
        MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        ShadowToast.reset();
        // Submitting without the ticked checkbox gives a toast and starts nothing.
        click(intro, R.id.anf_submit);
        assertEquals("请先阅协议并勾选后再试", awaitToast());
        ((CheckBox) intro.findViewById(R.id.anf_cb)).setChecked(true);
        click(intro, R.id.anf_submit);
        assertEquals(NoneCardSecondActivity.class.getName(), awaitStarted(intro).getComponent().getClassName());

        NoneCardShare1Activity share = Robolectric.buildActivity(NoneCardShare1Activity.class).setup().get();
        ViewGroup root = share.findViewById(R.id.rl_root);
        // The last child of the root layout is the share trigger that is clicked.
        root.getChildAt(root.getChildCount() - 1).performClick();
        // The first logged share must come from OnekeyShare and carry the invite path; the log
        // line itself is the failure message.
        assertTrue(shares().get(0), shares().get(0).startsWith("OnekeyShare ")
                && shares().get(0).contains("/appweb/share/mobile/wkzftk?invite="));
    }
}
