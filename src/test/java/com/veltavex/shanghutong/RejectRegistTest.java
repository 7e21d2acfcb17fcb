/*
 * Tests correcting a merchant registration that the back office has rejected, for both the
 * three-step MPOS form and the five-step traditional form, and checks that a registration still in
 * review cannot be changed. Helpers seed the server with a finished registration in review.
 * backOffice then posts an audit that rejects it with a reason and a comma-separated list of wrong
 * fields. Each test walks the screens in order: list, failure page, then every rejected-form step,
 * each opened by hand from the intent the previous step started. Every step checks that only the
 * fields marked wrong are editable and changes them. The test ends by asserting the server record
 * is back in review with an empty error map.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.FormSupport.awaitStarted;
import static com.veltavex.shanghutong.FormSupport.backOffice;
import static com.veltavex.shanghutong.FormSupport.logIn;
import static com.veltavex.shanghutong.FormSupport.pickShanghaiBranch;
import static com.veltavex.shanghutong.TestSupport.assertHttps;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.veltavex.shanghutong.TestSupport.awaitToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.home.mposopen.RejectMposBusInfoActivity;
import com.veltavex.shanghutong.activity.home.mposopen.RejectMposPerInfoActivity;
import com.veltavex.shanghutong.activity.home.mposopen.RejectNewMposRegistActivity;
import com.veltavex.shanghutong.activity.BankSearchActivity;
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.activity.lakala.AskForSuccessActivity;
import com.veltavex.shanghutong.activity.lakala.MposRegistFailedActivity;
import com.veltavex.shanghutong.activity.lakala.MyConsumerActivity;
import com.veltavex.shanghutong.activity.lakala.MposRegistProgressActivity;
import com.veltavex.shanghutong.activity.lakala.RejectConsumerTypeActivity;
import com.veltavex.shanghutong.activity.lakala.RejectMposRegistActivity;
import com.veltavex.shanghutong.activity.lakala.RejectMposRegistCommitActivity;
import com.veltavex.shanghutong.activity.lakala.RejectTraMposMertInfoActivity;
import com.veltavex.shanghutong.activity.lakala.RejectTraPersonInfoActivity;
import com.veltavex.shanghutong.activity.my.mymerchant.MyMerchantActivity;
import com.veltavex.shanghutong.myview.DropEditText;
import com.veltavex.shanghutong.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Merchants;
import standin.Merchants.Registration;
import standin.RealNames.RealName;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class RejectRegistTest {

    private final State server = server();

    /** A logged-in user with a complete MPOS registration in review, as the three steps leave it. */
    private Registration inReview(String phone, String serial) {
        // logIn creates the user and its session; status 4 and the real-name record supply the
        // name that step 2 of the MPOS form shows.
        State.User user = logIn(phone);
        user.realNameAuditStatus = 4;
        RealName realName = server.realNames.of(user);
        realName.realname = "周八";
        realName.idcard = "320102198808080033";
        // begin opens a registration for the user, and the fields below are set on it directly,
        // skipping the forms, so it looks like a submitted application.
        Registration r = server.merchants.begin(user);
        r.mobile = "13900000011";
        r.macserial = serial;
        r.agentId = 3001;
        r.cateId = 2;
        r.accountName = "周八";
        r.idCard = "320102198808080033";
        r.bank = "中国工商银行";
        r.bankId = "1";
        r.subBank = "中国工商银行上海市分行营业部";
        r.bankNo = "102290000011";
        r.accountNo = "6222020000000000222";
        r.email = "zhou8@example";
        r.custName = "上海市周记超市";
        r.shortName = "周记";
        r.mainBusiness = "超市";
        r.mccNo = "5411";
        r.macAddress = "南京东路1号";
        r.provId = "9";
        r.cityId = "310100";
        r.districtId = "310101";
        // Step 3 is the last MPOS step; traditionalInReview raises it to 5 for the longer form.
        r.step = 3;
        // While the status is IN_REVIEW the app refuses changes, as the third test checks; only an
        // audit moves it to REJECTED.
        r.custStatus = Merchants.IN_REVIEW;
        return r;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the screen with the given intent and runs it up to visible, so extras from an intent
     * captured by awaitStarted reach the new screen.
     */
    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The drop-down list opens once its rows have come, and the row is tapped. */
    private static void pick(Activity form, int dropId, int row) {
        // The drop-down's popup content is a ListView, and its rows are filled by a server answer.
        ListView list = (ListView) ((DropEditText) form.findViewById(dropId)).getmPopup().getContentView();
        // Waits until the list holds more than row rows, so the tapped index exists; row 0 needs
        // at least one row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        ((DropEditText) form.findViewById(dropId)).getmEditText().performClick();
        // The popup is opened first so the item click lands on a showing list.
        shadowOf(list).performItemClick(row);
    }

    @Test
    public void rejectedMposOpeningShowsTheReasonsAndOnlyItsWrongFieldsAreFixedAndResubmitted() {
        Registration reg = inReview("12200000001", "SN2016000001");
        // The wrong list names email and shortName, so only those two fields may be edited in the
        // steps that follow.
        backOffice("/stub/merchant/audit", "regid", String.valueOf(reg.regId), "reason", "邮箱有误，商户简称不符",
                "wrong", "email,shortName");
        // The audit takes effect at once on the shared registration object.
        assertEquals(Merchants.REJECTED, reg.custStatus);

        Activity older = open(MyConsumerActivity.class, new Intent());
        ListView all = older.findViewById(R.id.amc_listview);
        // Exactly one registration row is expected for this user before it is tapped.
        await(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);
        shadowOf(all).performItemClick(0);
        // Tapping the row starts the failure page; awaitStarted hands over its intent so the page
        // opens with the row's extras.
        Activity failed = open(MposRegistFailedActivity.class, awaitStarted(older));
        await(() -> text(failed, R.id.tv_reason).equals("邮箱有误，商户简称不符"));
        click(failed, R.id.btn_update);
        Intent toStep1 = awaitStarted(failed);
        assertEquals(RejectNewMposRegistActivity.class.getName(), toStep1.getComponent().getClassName());

        Activity step1 = open(RejectNewMposRegistActivity.class, toStep1);
        // Step 1 loads the serial from the server; phone and serial are not in the wrong list, so
        // both stay locked.
        await(() -> text(step1, R.id.et_serial_number).equals("SN2016000001"));
        assertFalse(step1.findViewById(R.id.et_phone).isFocusableInTouchMode());
        assertFalse(step1.findViewById(R.id.et_serial_number).isFocusableInTouchMode());
        click(step1, R.id.btn_next);
        Intent toStep2 = awaitStarted(step1);
        assertEquals(RejectMposPerInfoActivity.class.getName(), toStep2.getComponent().getClassName());

        Activity step2 = open(RejectMposPerInfoActivity.class, toStep2);
        await(() -> text(step2, R.id.edit_email).equals("zhou8@example") && text(step2, R.id.text_name).equals("周八"));
        assertTrue(step2.findViewById(R.id.edit_email).isFocusableInTouchMode());
        // Account number and sub-bank are not marked wrong, so their rows do not react to taps.
        assertFalse(step2.findViewById(R.id.rlyt_accountno).isClickable());
        assertFalse(step2.findViewById(R.id.rlyt_subbank).isClickable());
        type(step2, R.id.edit_email, "zhou8@example.com");
        click(step2, R.id.text_next);
        Intent toStep3 = awaitStarted(step2);
        assertEquals(RejectMposBusInfoActivity.class.getName(), toStep3.getComponent().getClassName());
        // Step 2 saves the changed email to the server over https before step 3 opens, yet the
        // status stays REJECTED until the final commit.
        assertEquals("zhou8@example.com", reg.email);
        assertHttps("/core/funcs/crma/newmerchantinfo/regmposnewmerchant.act");
        assertEquals(Merchants.REJECTED, reg.custStatus);

        // The controller is kept so the step can be paused and resumed like a return from another
        // page.
        ActivityController<RejectMposBusInfoActivity> c3 = Robolectric.buildActivity(RejectMposBusInfoActivity.class, toStep3).setup();
        Activity step3 = c3.get();
        await(() -> text(step3, R.id.edit_busjiancheng).equals("周记"));
        assertHttps("/core/funcs/crma/newmerchantinfo/getmposmerchantinfo.act");
        c3.pause().resume(); // as back from the agreement page: the area held is kept
        // The area text is built from the stored province, city and district ids and must survive
        // the pause and resume.
        assertEquals("上海市 上海市 黄浦区", text(step3, R.id.edit_addres));
        assertTrue(step3.findViewById(R.id.edit_busjiancheng).isFocusableInTouchMode());
        assertFalse(step3.findViewById(R.id.edit_detailaddress).isFocusableInTouchMode());
        assertFalse(step3.findViewById(R.id.rlyt_address).isClickable());
        assertFalse(step3.findViewById(R.id.rlyt_mainbus).isClickable());
        type(step3, R.id.edit_busjiancheng, "周家");
        // The full name follows the short name as it is typed: the stored full name with its old
        // short name swapped for the new one, so the store's full name changes in step with its
        // short name.
        assertEquals("上海市周家超市", text(step3, R.id.text_busName));
        click(step3, R.id.btn_commit);

        Activity success = open(AskForSuccessActivity.class, awaitStarted(step3));
        assertTrue(text(success, R.id.afs_tv_des).startsWith("已将您修改的信息提交"));
        assertHttps("/core/funcs/crma/newmerchantinfo/regmposnewmerchant.act");
        // The final commit returns the record to review, saves the changed short and full names,
        // keeps the locked address and empties the error map.
        assertEquals(Merchants.IN_REVIEW, reg.custStatus);
        assertEquals("周家 上海市周家超市 南京东路1号", String.join(" ", reg.shortName, reg.custName, reg.macAddress));
        assertTrue(reg.errorItem.isEmpty());
    }

    /** The traditional POS of the five steps in review: an agent's invitation code, the legal person, the licence and photos. */
    private Registration traditionalInReview(String phone) {
        // The traditional form takes an agent's invitation code where the MPOS form takes a device
        // serial; macType 2 selects this form.
        Registration r = inReview(phone, "YQ3001");
        r.macType = 2;
        r.licenseNumber = "310000000000001";
        r.corporation = "周八";
        r.corpIdCard = "320102198808080033";
        r.licenceAddress = "上海市黄浦区南京东路1号";
        r.accountNature = "对私";
        // All four photo fields share one URL, so the commit step finds every picture present.
        r.cardFront = r.cardBack = r.settleFront = r.handCard = "http://www.paygate.example/files/photo.png";
        r.step = 5;
        return r;
    }

    @Test
    public void rejectedTraditionalApplicationIsFixedThroughTheFiveStepsAndInReviewAgain() {
        Registration reg = traditionalInReview("12200000002");
        // The wrong list also marks bank, subBank and provId, so the bank fields in step 3 and the
        // province in step 5 become editable.
        backOffice("/stub/merchant/audit", "regid", String.valueOf(reg.regId), "reason", "邮箱有误，商户名称不规范",
                "wrong", "email,custName,bank,subBank,provId");

        Activity my = open(MyMerchantActivity.class, new Intent());
        ListView tradpos = my.findViewById(R.id.listview_tradpos);
        // The traditional list must hold its one row before switching to that tab and tapping the
        // row.
        await(() -> tradpos.getAdapter().getCount() == 1);
        click(my, R.id.btn_tradpos);
        shadowOf(tradpos).performItemClick(0);
        Activity failed = open(MposRegistFailedActivity.class, awaitStarted(my));
        await(() -> text(failed, R.id.tv_reason).equals("邮箱有误，商户名称不规范"));
        click(failed, R.id.btn_update);
        Intent toStep1 = awaitStarted(failed);
        assertEquals(RejectMposRegistActivity.class.getName(), toStep1.getComponent().getClassName());

        Activity step1 = open(RejectMposRegistActivity.class, toStep1);
        await(() -> text(step1, R.id.et_serial_number).equals("YQ3001"));
        assertFalse(step1.findViewById(R.id.et_phone).isFocusableInTouchMode());
        click(step1, R.id.btn_next);
        Intent toStep2 = awaitStarted(step1);
        assertEquals(RejectConsumerTypeActivity.class.getName(), toStep2.getComponent().getClassName());
        // Step 1 posts to the traditional registration endpoint over https and hands on macType as
        // the string "2".
        assertHttps("/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act");
        assertEquals("2", toStep2.getStringExtra("macType"));

        Activity step2 = open(RejectConsumerTypeActivity.class, toStep2);
        ListView categories = step2.findViewById(R.id.act_listview);
        // Next is pressed only after both categories are listed and the loading dialog has closed.
        await(() -> categories.getCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        click(step2, R.id.act_btn_next);
        Intent toStep3 = awaitStarted(step2);
        assertEquals(RejectTraMposMertInfoActivity.class.getName(), toStep3.getComponent().getClassName());

        Activity step3 = open(RejectTraMposMertInfoActivity.class, toStep3);
        await(() -> text(step3, R.id.et_email).equals("zhou8@example"));
        assertTrue(step3.findViewById(R.id.et_email).isFocusableInTouchMode());
        assertFalse(step3.findViewById(R.id.et_name).isFocusableInTouchMode());
        type(step3, R.id.et_email, "zhou8@example.com");
        ListView banks = (ListView) ((DropEditText) step3.findViewById(R.id.et_bank)).getmPopup().getContentView();
        // Row 3 of the bank drop-down opens BankSearchActivity instead of filling the field
        // directly; pickShanghaiBranch completes that search, and idling the looper delivers its
        // result back to step 3.
        await(() -> banks.getCount() > 3);
        shadowOf(banks).performItemClick(3);
        Intent search = awaitStarted(step3);
        assertEquals(BankSearchActivity.class.getName(), search.getComponent().getClassName());
        pickShanghaiBranch(search);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("中国建设银行上海浦东分行", text(step3, R.id.et_subbank));
        click(step3, R.id.btn_next);
        Intent toStep4 = awaitStarted(step3);
        assertEquals(RejectTraPersonInfoActivity.class.getName(), toStep4.getComponent().getClassName());
        // The server now holds the bank, bank id, branch and bank number chosen through the
        // search, with the unchanged account nature.
        assertEquals("zhou8@example.com 中国建设银行 4 中国建设银行上海浦东分行 105290000013 对私", String.join(" ",
                reg.email, reg.bank, reg.bankId, reg.subBank, reg.bankNo, reg.accountNature));

        Activity step4 = open(RejectTraPersonInfoActivity.class, toStep4);
        // Step 4 has no field marked wrong, so it is only passed through.
        click(step4, R.id.api_next);
        Intent toStep5 = awaitStarted(step4);
        assertEquals(RejectMposRegistCommitActivity.class.getName(), toStep5.getComponent().getClassName());

        Activity step5 = open(RejectMposRegistCommitActivity.class, toStep5);
        await(() -> text(step5, R.id.et_custname).equals("上海市周记超市"));
        assertTrue(step5.findViewById(R.id.et_custname).isFocusableInTouchMode());
        // Short name and address are not in the wrong list, so both stay locked.
        assertFalse(step5.findViewById(R.id.mrc_consumer_short_name).isFocusableInTouchMode());
        assertFalse(step5.findViewById(R.id.mrc_ed_macaddress).isFocusableInTouchMode());
        ((CheckBox) step5.findViewById(R.id.cb_mpos_regist)).setChecked(true);
        pick(step5, R.id.mrc_province, 0); // another province: its city and district are to be picked before it is sent
        // Clears earlier toasts so awaitToast returns only the refusal caused by the next click.
        ShadowToast.reset();
        click(step5, R.id.btn_commit);
        // Commit is refused while city and district are still unset after the province changed.
        assertEquals("请您完善信息后再点击注册", awaitToast());
        // City and district are picked in order, because each list is filled only after the level
        // above has been chosen.
        pick(step5, R.id.mrc_city, 0);
        pick(step5, R.id.mrc_district, 0);
        type(step5, R.id.et_custname, "上海市周记便利超市");
        click(step5, R.id.btn_commit);

        Activity success = open(AskForSuccessActivity.class, awaitStarted(step5));
        assertTrue(text(success, R.id.afs_tv_des).startsWith("已将您修改的信息提交"));
        // After the success page, step 5 also starts the main screen; the second awaitStarted
        // returns that later intent.
        assertEquals(UserActivity.class.getName(), awaitStarted(step5).getComponent().getClassName());
        assertEquals(Merchants.IN_REVIEW, reg.custStatus);
        assertEquals("上海市周记便利超市 周记 5411", String.join(" ", reg.custName, reg.shortName, reg.mccNo));
        // The ids are those of row 0 in each of the three lists.
        assertEquals("1 110100 110101", String.join(" ", reg.provId, reg.cityId, reg.districtId));
        // A successful resubmission clears the map of wrong fields.
        assertTrue(reg.errorItem.isEmpty());
    }

    @Test
    public void inReviewShowsItsPageAndOnlyARejectedApplicationCanBeChangedWithTheFieldsTheBackOfficeMarks() {
        Registration reg = inReview("12100000003", "SN2016000003");
        // A registration in review opens the progress page, which says it is being reviewed.
        Activity progress = open(MposRegistProgressActivity.class, new Intent());
        assertTrue(text(progress, R.id.tv_hint).contains("正在审核中"));

        ShadowToast.reset();
        SPUtils.put(RuntimeEnvironment.getApplication(), "custid", String.valueOf(reg.regId)); // as MposRegistFailedActivity keeps it
        // Opened with an empty intent: the app finds the registration through the stored custid.
        Activity step1 = open(RejectNewMposRegistActivity.class, new Intent());
        type(step1, R.id.et_phone, "13900000011");
        type(step1, R.id.et_serial_number, "SN2016000003");
        click(step1, R.id.btn_next);
        // The server refuses to change a registration in review, and its status does not move.
        assertEquals("该商户已提交审核，不能修改", awaitToast());
        assertEquals(Merchants.IN_REVIEW, reg.custStatus);

        // An unknown field name makes the whole audit fail with a message naming it, and nothing
        // is applied, as the unchanged status shows.
        assertTrue(backOffice("/stub/merchant/audit", "regid", String.valueOf(reg.regId), "reason", "资料不全",
                "wrong", "email,shopName").contains("没有这一项: shopName"));
        assertEquals(Merchants.IN_REVIEW, reg.custStatus);
        backOffice("/stub/merchant/audit", "regid", String.valueOf(reg.regId), "reason", "资料不全", "wrong", "email");
        // The error map has an entry for all 34 fields: 0 for a field the audit marked wrong and 1
        // for every other field.
        assertEquals(Integer.valueOf(0), reg.errorItem.get("email"));
        assertEquals(Integer.valueOf(1), reg.errorItem.get("accountNo"));
        assertEquals(34, reg.errorItem.size());
    }
}
