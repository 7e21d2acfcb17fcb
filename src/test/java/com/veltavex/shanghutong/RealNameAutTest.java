/*
 * Tests the two-step real-name form, the server's audit of it, and how the bank-card list gates
 * adding a card on that audit. The first step takes the ID card's front and back photos with name
 * and number; "next" validates them and reveals the second step with bank, phone, two more photos
 * and the terms checkbox. The tests read and set the server's realNames record and the user's
 * realNameAuditStatus directly: status is 1 before any submission, 2 after submitting, and 4 is
 * stored once the back office passes the audit. A rejection reason set in the back office shows on
 * the reopened form, and resubmitting clears it.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.FormSupport.awaitStarted;
import static com.veltavex.shanghutong.FormSupport.backOffice;
import static com.veltavex.shanghutong.FormSupport.logIn;
import static com.veltavex.shanghutong.FormSupport.photoByExample;
import static com.veltavex.shanghutong.FormSupport.pickFor;
import static com.veltavex.shanghutong.FormSupport.takePicture;
import static com.veltavex.shanghutong.TestSupport.assertHttps;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.my.mybankcard.AddBankCActivity;
import com.veltavex.shanghutong.activity.my.mybankcard.MyBankCActivity;
import com.veltavex.shanghutong.activity.my.realnameaut.RealAutSuccessActivity;
import com.veltavex.shanghutong.activity.my.realnameaut.RealNameAutActivity;
import com.veltavex.shanghutong.utils.SPUtils;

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
public class RealNameAutTest {

    /**
     * Per-test server state giving access to the realNames records, user fields and uploaded
     * files.
     */
    private final State server = server();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The ID card's front through the camera: the server answers with what the application holds, the name becomes editable. */
    private static void photoOfIdFront(RealNameAutActivity form) {
        // Reset so awaitToast returns this upload's success toast and not an earlier one.
        ShadowToast.reset();
        click(form, R.id.image_camera);
        // takePicture answers the camera request the click started; the upload then reports
        // through a toast.
        takePicture(form);
        assertEquals("上传成功", awaitToast());
    }

    /** "My bank cards" as the profile opens it; the add button is tapped once the list is in. */
    private static MyBankCActivity tapAddCard() {
        MyBankCActivity cards = Robolectric.buildActivity(MyBankCActivity.class, new Intent().putExtra("type", "2")).setup().get();
        // The tap waits until the list's adapter is set, so it is not made while the list is still
        // loading.
        await(() -> ((ListView) cards.findViewById(R.id.listView_bankcard)).getAdapter() != null);
        // Reset just before the tap so callers' awaitToast sees only the answer to this tap.
        ShadowToast.reset();
        click(cards, R.id.image_addbank);
        return cards;
    }

    @Test
    public void applicationWithFourPhotosGoesToReviewAndPassesWhenApproved() {
        State.User user = logIn("13300000001");
        ActivityController<RealNameAutActivity> controller = Robolectric.buildActivity(RealNameAutActivity.class).setup();
        RealNameAutActivity form = controller.get();
        photoOfIdFront(form);
        type(form, R.id.edit_realName, "张三");
        type(form, R.id.edit_cardNum, "11010519491231002X");
        // photoByExample goes through the example screen's take-photo control and hands the
        // picture back to the form; the label turns to 上传成功 when the upload ends.
        photoByExample(controller, R.id.image_cameraback, R.id.ape_iv_takephoto);
        await(() -> text(form, R.id.edit_cardBack).equals("上传成功"));
        click(form, R.id.btn_nextStep);
        // Valid first-step data reveals the second part of the form.
        assertEquals(View.VISIBLE, form.findViewById(R.id.line_backRealName).getVisibility());

        type(form, R.id.edit_banknum, "6222021234567890123");
        // The field shows the number in groups of four: the 19 digits become 6222 0212 3456 7890
        // 123, while the server below receives the bare digits.
        assertEquals("6222 0212 3456 7890 123", text(form, R.id.edit_banknum));
        click(form, R.id.edit_bankName);
        // pickFor answers the bank picker the click started with row 0, giving 中国工商银行 and the bank
        // id 1 sent below.
        pickFor(form, R.id.ab_listview, 0);
        assertEquals("中国工商银行", text(form, R.id.edit_bankName));
        type(form, R.id.edit_phone, "13300000001");
        photoByExample(controller, R.id.image_camerabank, R.id.ape_iv_takephoto);
        await(() -> text(form, R.id.edit_bankcard).equals("上传成功")); // the upload's progress dialog holds the screen till then
        photoByExample(controller, R.id.image_camerahandbank, R.id.ape_iv_takephoto);
        await(() -> text(form, R.id.edit_handIdCardBank).equals("上传成功"));
        ((CheckBox) form.findViewById(R.id.cb_login)).setChecked(true);
        click(form, R.id.btn_submit);

        assertEquals(RealAutSuccessActivity.class.getName(), awaitStarted(form).getComponent().getClassName());
        assertTrue(form.isFinishing());
        RealName sent = server.realNames.of(user);
        // Submitting moves the user's audit status to 2.
        assertEquals(2, user.realNameAuditStatus);
        // The save request must have gone over HTTPS to this path.
        assertHttps("/core/funcs/moma/realnameinfo/act/realnameinfoact/saveRealNameInfo.act");
        assertEquals("张三 11010519491231002X 1 中国工商银行 6222021234567890123 13300000001", String.join(" ",
                sent.realname, sent.idcard, sent.bankId, sent.bankName, sent.bankaccount, sent.mobile));
        // Each of the four photo URLs must name a file the server holds; the URL is the failure
        // message.
        for (String url : new String[]{sent.idcardphoto, sent.idcardbackphoto, sent.bankcardphoto, sent.personphoto}) {
            assertNotNull(url, server.file(url));
        }

        MyBankCActivity inReview = tapAddCard();
        assertEquals("您提交的实名认证信息正在审核中，请耐心等待！", awaitToast());
        // While the application is under review, adding a card is refused with a toast and starts
        // nothing.
        assertNull(shadowOf(inReview).getNextStartedActivity());
        // Passing the audit in the back office lets the next tap open the add-card screen, and
        // status 4 is then stored in preferences.
        backOffice("/stub/realname/audit", "mobilephone", "13300000001", "pass", "1");
        MyBankCActivity passed = tapAddCard();
        assertEquals(AddBankCActivity.class.getName(), awaitStarted(passed).getComponent().getClassName());
        assertEquals(4, SPUtils.get(passed, "realNameAuditStatus", 0));
    }

    @Test
    public void rejectedApplicationShowsTheReasonAndIsSentAgain() {
        State.User user = logIn("13300000002");
        // Seeds a complete earlier application directly on the server and marks it as submitted so
        // the back office can reject it.
        RealName before = server.realNames.of(user);
        before.realname = "李四";
        before.idcard = "310101199001011234";
        before.bankId = "6";
        before.bankName = "招商银行";
        before.bankaccount = "6225880000001111";
        before.mobile = "13300000002";
        before.idcardphoto = before.idcardbackphoto = before.bankcardphoto = before.personphoto = "http://www.paygate.example/files/0.jpg";
        user.realNameAuditStatus = 2;
        // A rejection without a reason is refused by the back office, whose reply names the
        // missing reason; only the second call, with a reason, takes effect.
        assertTrue(backOffice("/stub/realname/audit", "mobilephone", "13300000002", "pass", "0").contains("请填写拒绝原因"));
        backOffice("/stub/realname/audit", "mobilephone", "13300000002", "pass", "0", "reason", "身份证反面照片不清晰");

        MyBankCActivity cards = tapAddCard();
        // After a rejection the tap answers with a dialog rather than a toast; confirming it
        // starts the form again.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent again = awaitStarted(cards);
        RealNameAutActivity form = Robolectric.buildActivity(RealNameAutActivity.class, again).setup().get();
        TextView reason = form.findViewById(R.id.avi_tv_auditresult);
        // The reason appears once the form has loaded the saved application, so it is polled.
        await(() -> reason.getVisibility() == View.VISIBLE);
        assertEquals("身份证反面照片不清晰", reason.getText().toString());
        // Photos already on the server show as uploaded without being taken again.
        await(() -> text(form, R.id.edit_cardBack).equals("上传成功"));

        // Taking the front photo again fills name and number from the saved application.
        photoOfIdFront(form);
        assertEquals("李四", text(form, R.id.edit_realName));
        assertEquals("310101199001011234", text(form, R.id.edit_cardNum));
        click(form, R.id.btn_nextStep);
        assertEquals("招商银行", text(form, R.id.edit_bankName));
        // The saved card number is shown grouped in fours as well.
        assertEquals("6225 8800 0000 1111", text(form, R.id.edit_banknum));
        ((CheckBox) form.findViewById(R.id.cb_login)).setChecked(true);
        click(form, R.id.btn_submit);
        assertEquals(RealAutSuccessActivity.class.getName(), awaitStarted(form).getComponent().getClassName());
        // Resubmitting returns the status to 2 and clears the stored reason to an empty string.
        assertEquals(2, user.realNameAuditStatus);
        assertEquals("", before.auditResult);
    }

    @Test
    public void missingFieldsShortIdNumberOrUntickedAgreementSendNothing() {
        State.User user = logIn("13300000003");
        RealName uploaded = server.realNames.of(user);
        // Photo URLs are seeded so the photo checks pass and only the typed fields and the
        // agreement are tested.
        uploaded.idcardphoto = uploaded.idcardbackphoto = uploaded.bankcardphoto = uploaded.personphoto = "http://www.paygate.example/files/0.jpg";
        RealNameAutActivity form = Robolectric.buildActivity(RealNameAutActivity.class).setup().get();
        await(() -> text(form, R.id.edit_cardBack).equals("上传成功"));
        // Each row holds the typed name, the typed number and the expected toast; the last number
        // has 17 characters, one short of 18, so it is refused as incorrect.
        String[][] firstStep = {{"", "", "请输入真实姓名"}, {"王五", "", "请输入身份证号码"}, {"王五", "31010119900101123", "请输入正确的身份证"}};
        for (String[] typed : firstStep) {
            type(form, R.id.edit_realName, typed[0]);
            type(form, R.id.edit_cardNum, typed[1]);
            ShadowToast.reset();
            click(form, R.id.btn_nextStep);
            assertEquals(typed[2], awaitToast());
            // A refused first step keeps the second part hidden.
            assertEquals(View.GONE, form.findViewById(R.id.line_backRealName).getVisibility());
        }
        type(form, R.id.edit_cardNum, "310101199001011234");
        click(form, R.id.btn_nextStep);
        // Submitting with the second step's fields empty is refused.
        click(form, R.id.btn_submit);
        assertEquals("请填写完信息后再提交", awaitToast());
        type(form, R.id.edit_banknum, "6225880000001111");
        // The bank name is typed directly here rather than picked.
        type(form, R.id.edit_bankName, "招商银行");
        type(form, R.id.edit_phone, "13300000003");
        click(form, R.id.btn_submit);
        assertEquals("请先阅读实名认证服务条款", awaitToast());
        // Nothing was started, the status stays 1 and the server's record keeps its empty name.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(1, user.realNameAuditStatus);
        assertEquals("", uploaded.realname);
    }
}
