/*
 * Covers the loan screens: picking a mode on the main page, the notice page, the application form
 * with its area picker and photos, the status page of a submitted application and the record list.
 * Tests seed or read the server's loans store directly and use backOffice to change an
 * application's status as an auditor would, so assertions compare what the screens show with what
 * the server holds. tapMode hides the main page's asynchronous loading: until the modes' status
 * has arrived a tap only toasts a loading message, so it keeps tapping until some other answer
 * comes.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.FormSupport.awaitStarted;
import static com.veltavex.shanghutong.FormSupport.backOffice;
import static com.veltavex.shanghutong.FormSupport.logIn;
import static com.veltavex.shanghutong.FormSupport.takePicture;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.pingan.FAQActivity;
import com.veltavex.shanghutong.activity.pingan.LoanApplyActivity;
import com.veltavex.shanghutong.activity.pingan.LoanAreaActivity;
import com.veltavex.shanghutong.activity.pingan.LoanMainActivity;
import com.veltavex.shanghutong.activity.pingan.LoanNoticeActivity;
import com.veltavex.shanghutong.activity.pingan.LoanRecordActivity;
import com.veltavex.shanghutong.activity.pingan.LoanSuccessActivity;
import com.veltavex.shanghutong.constants.Urls;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Loans;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class PingAnLoanTest {

    /**
     * Per-test server state; loans.of(user) reads back what the form submitted or what a test
     * seeded.
     */
    private final State server = server();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a loan mode once the modes' status is in (before that the page only says it is loading); returns the toast or null. */
    private static String tapMode(LoanMainActivity main, int id) {
        // A one-element array because the lambda can only capture effectively final locals; it
        // starts as the loading text so the first poll always taps.
        String[] toast = {"加载中..."};
        await(() -> {
            // Any other result ends the polling, including null when the tap raised no toast;
            // callers then look for a started activity.
            if (!"加载中...".equals(toast[0])) return true;
            // Reset before each tap so a tap that shows no toast reads as null rather than as the
            // previous loading message.
            ShadowToast.reset();
            click(main, id);
            toast[0] = ShadowToast.getTextOfLatestToast();
            return false;
        });
        return toast[0];
    }

    /** The form as the notice page of that mode opens it, with the name, ID number and mobile typed in. */
    private static ActivityController<LoanApplyActivity> applyForm(String phone) {
        // Each call opens a fresh main page and goes through the mortgage mode, so the form opens
        // with the extras the notice page passes rather than hand-built ones.
        LoanMainActivity main = open(LoanMainActivity.class, new Intent());
        tapMode(main, R.id.alm_mortgage);
        Intent notice = awaitStarted(main);
        LoanNoticeActivity noticePage = open(LoanNoticeActivity.class, notice);
        assertEquals("房贷模式", text(noticePage, R.id.aln_title));
        click(noticePage, R.id.aln_apply);
        // The controller is returned, not only the activity, so callers can pause and resume the
        // form.
        ActivityController<LoanApplyActivity> form = Robolectric.buildActivity(LoanApplyActivity.class,
                awaitStarted(noticePage)).setup();
        type(form.get(), R.id.ala_name, "钱八");
        type(form.get(), R.id.ala_idcard, "310101198505050031");
        type(form.get(), R.id.ala_phonenumber, phone);
        return form;
    }

    @Test
    public void applicationWithAreaAndPhotosIsHeldAndCancellingItThereTakesItBack() {
        State.User user = logIn("12500000001");
        ActivityController<LoanApplyActivity> controller = applyForm("12500000001");
        LoanApplyActivity form = controller.get();
        // The area shows 上海 before any pick.
        assertEquals("上海", text(form, R.id.ala_tv_area));
        click(form, R.id.ala_rl_area);
        LoanAreaActivity area = open(LoanAreaActivity.class, awaitStarted(form));
        click(area, R.id.rl_area2);
        assertTrue(area.isFinishing());
        // The area label changes only after a pause and resume, which is when the form takes up
        // the choice of the finished picker.
        controller.pause().resume();
        assertEquals("江苏", text(form, R.id.ala_tv_area));
        click(form, R.id.ala_rl_area);
        // Leaving the picker by its back button must keep the previous choice, 江苏.
        click(open(LoanAreaActivity.class, awaitStarted(form)), R.id.area_back);
        controller.pause().resume();
        assertEquals("江苏", text(form, R.id.ala_tv_area));
        // Both photos are taken through their add buttons; the refusal test shows that the second
        // is the house certificate.
        click(form, R.id.ala_add1);
        takePicture(form);
        click(form, R.id.ala_add2);
        takePicture(form);
        click(form, R.id.ala_rl_optional);
        // The optional fields stay hidden until this row is tapped; the company field lies in the
        // expanded part.
        assertEquals(View.VISIBLE, form.findViewById(R.id.expand_value).getVisibility());
        type(form, R.id.ala_company, "某某贸易公司");
        click(form, R.id.ala_submit);

        Intent success = awaitStarted(form);
        assertEquals("申请提交成功", awaitToast());
        List<Loans.Application> held = server.loans.of(user);
        assertEquals(1, held.size());
        Loans.Application sent = held.get(0);
        // All sent fields are joined into one string so a failure shows every field at once;
        // billStatus 2 is the status a fresh application is held in.
        assertEquals("房贷模式 钱八 310101198505050031 12500000001 江苏 某某贸易公司 2", String.join(" ", sent.billsType,
                sent.realName, sent.idCard, sent.mobile, sent.area, sent.company, String.valueOf(sent.billStatus)));
        // Both photo fields must name files the server actually received.
        assertNotNull(server.file(sent.idCardImage));
        assertNotNull(server.file(sent.houseImage));

        ActivityController<LoanRecordActivity> record = Robolectric.buildActivity(LoanRecordActivity.class).setup();
        ListView records = record.get().findViewById(R.id.list);
        // Waits for the record list's asynchronous load before the status page cancels the
        // application.
        await(() -> records.getCount() == 1);
        LoanSuccessActivity status = open(LoanSuccessActivity.class, success);
        assertEquals("钱八 江苏 房贷模式", text(status, R.id.als_relname) + " " + text(status, R.id.als_area) + " "
                + text(status, R.id.als_billstype));
        click(status, R.id.als_cancel);
        // The confirmation dialog must be accepted for the cancel to go through.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("已取消申请", awaitToast());
        assertTrue(status.isFinishing());
        // Cancelling finishes both the status page and the form that led to it.
        assertTrue(form.isFinishing());
        assertTrue(server.loans.of(user).isEmpty());
        // A pause and resume makes the record page reload; with nothing left it toasts the empty
        // message and shows no rows.
        record.pause().resume();
        assertEquals("暂时还没有申请记录", awaitToast());
        assertEquals(0, records.getCount());
    }

    @Test
    public void pendingModeIsClosedAndTheRecordListsTheApplicationsWithTheirStatus() {
        State.User user = logIn("12500000002");
        // Seeds two applications directly on the server with blank fields, so the pages are also
        // checked with empty strings.
        for (String mode : new String[]{"车贷模式", "公积金模式"}) {
            Loans.Application a = server.loans.add(user);
            a.billsType = mode;
            a.realName = "周九";
            a.idCard = a.mobile = a.area = a.address = a.company = a.job = a.email = "";
            a.createDate = "2017-03-01 10:00:00";
        }
        // The test relies on of(user) listing the latest added first: index 0 is the housing-fund
        // application.
        String housingFund = server.loans.of(user).get(0).billsId;
        // Status 5 with a reason refuses that application; the record list below shows it as 审核失败
        // in red.
        backOffice("/stub/loan/audit", "billsId", housingFund, "billStatus", "5", "reason", "资料不全");

        LoanMainActivity main = open(LoanMainActivity.class, new Intent());
        // The car-loan application is still pending, so its mode is closed with a toast, while the
        // refused housing-fund mode opens the notice page with no toast.
        assertEquals("您已有一笔车贷模式的申请正在处理中", tapMode(main, R.id.alm_carloans));
        assertEquals(null, tapMode(main, R.id.alm_housingfound));
        assertEquals(LoanNoticeActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        click(main, R.id.alm_tv_question);
        WebView faq = open(FAQActivity.class, awaitStarted(main)).findViewById(R.id.webview);
        // The FAQ page must load Urls.FAQ into its WebView.
        assertEquals(Urls.FAQ, shadowOf(faq).getLastLoadedUrl());
        click(main, R.id.alm_record);

        LoanRecordActivity record = open(LoanRecordActivity.class, awaitStarted(main));
        ListView list = record.findViewById(R.id.list);
        await(() -> list.getCount() == 2);
        View refused = list.getAdapter().getView(0, null, list);
        assertEquals("公积金模式 审核失败", ((TextView) refused.findViewById(R.id.rli_type)).getText() + " "
                + ((TextView) refused.findViewById(R.id.rli_statu)).getText());
        assertEquals(Color.RED, ((TextView) refused.findViewById(R.id.rli_statu)).getCurrentTextColor());
        // A pending row reads 已提交 rather than the refused status.
        assertEquals("已提交", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.rli_statu)).getText());
        shadowOf(list).performItemClick(0);
        LoanSuccessActivity status = open(LoanSuccessActivity.class, awaitStarted(record));
        assertEquals("审核失败", text(status, R.id.als_desc));
        // The status page of a refused application hides the cancel button.
        assertEquals(View.GONE, status.findViewById(R.id.als_cancel).getVisibility());
    }

    @Test
    public void applicationMissingAFieldOrAPhotoIsRefused() {
        State.User user = logIn("12500000003");
        LoanApplyActivity form = applyForm("12500000003").get();
        // Clearing the name typed by applyForm gives the missing-field case.
        type(form, R.id.ala_name, "");
        click(form, R.id.ala_submit);
        assertEquals("请完整信息后再试", awaitToast());

        type(form, R.id.ala_name, "钱八");
        // Only the first photo is taken, so the refusal names the missing house-certificate photo.
        click(form, R.id.ala_add1);
        takePicture(form);
        click(form, R.id.ala_submit);
        assertEquals("请上传房产证照片", awaitToast());
        // No success page was started and the server holds nothing for this user.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        assertTrue(server.loans.of(user).isEmpty());
    }
}
