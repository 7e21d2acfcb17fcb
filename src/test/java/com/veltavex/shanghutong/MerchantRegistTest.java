/*
 * Drives the merchant registration screens from end to end under Robolectric. Each test types into
 * a form, taps its buttons and follows the intent that screen starts into the next one, then
 * asserts what the server state recorded for the user's registration. The private helpers each
 * carry out one step: device, category, account, photos, hand-held photo and business details. The
 * tests call them in the order the app requires, starting from a logged-in user, because step 1
 * creates the Registration that later assertions read. Preferences written through SPUtils
 * (regtype, regid, agentid, step, mert) carry state between screens, and back-office calls change
 * the review status after submission.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.FormSupport.awaitStarted;
import static com.veltavex.shanghutong.FormSupport.backOffice;
import static com.veltavex.shanghutong.FormSupport.logIn;
import static com.veltavex.shanghutong.FormSupport.pickShanghaiBranch;
import static com.veltavex.shanghutong.FormSupport.takePicture;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.BankSearchActivity;
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.activity.home.mposopen.TradposRegistActivity;
import com.veltavex.shanghutong.activity.lakala.AskForSuccessActivity;
import com.veltavex.shanghutong.activity.lakala.ConsumerRegisterActivity;
import com.veltavex.shanghutong.activity.lakala.ChooseRegTypeActivity;
import com.veltavex.shanghutong.activity.lakala.ConsumerTypeActivity;
import com.veltavex.shanghutong.activity.lakala.MposMertInfoActivity;
import com.veltavex.shanghutong.activity.lakala.MposPersonalInfoActivity;
import com.veltavex.shanghutong.activity.lakala.MposRegistActivity;
import com.veltavex.shanghutong.activity.lakala.MposRegistCommitActivity;
import com.veltavex.shanghutong.activity.lakala.PersonalInfoActivity;
import com.veltavex.shanghutong.activity.lakala.QuickRegistFirstActivity;
import com.veltavex.shanghutong.activity.lakala.QuickRegistForthActivity;
import com.veltavex.shanghutong.activity.lakala.QuickRegistSecondActivity;
import com.veltavex.shanghutong.activity.lakala.QuickRegistSecondHalfActivity;
import com.veltavex.shanghutong.activity.lakala.QuickRegistThirdActivity;
import com.veltavex.shanghutong.activity.lakala.TraMposMertInfoActivity;
import com.veltavex.shanghutong.activity.lakala.TraMposPersonalInfoActivity;
import com.veltavex.shanghutong.activity.lakala.VerificationDescActivity;
import com.veltavex.shanghutong.myview.DropEditText;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.Tools;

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
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class MerchantRegistTest {

    /**
     * JUnit builds a new instance for each test method, so this initialiser runs once per test.
     * The registrations the screens create are read from here.
     */
    private final State server = server();
    /**
     * The application context, through which the tests read and write the same preference keys the
     * screens use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** A logged-in user whose real name has passed. */
    private State.User passedUser(String phone) {
        State.User user = logIn(phone);
        // The status is set on the returned user before any screen opens, so screens that check it
        // during loading already see it.
        user.realNameAuditStatus = 4;
        return user;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start and resume, so its views and loading
        // calls are live before the test types. The controller is dropped, which is why the tests
        // call buildActivity themselves where they need pause, resume or a delivered result.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView or the cast throws. The text is returned as a String so it
        // can be compared with equals.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        // Compares the explicit component of the started intent. An intent without a component
        // would fail on getComponent() before comparing.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The drop-down list opens once its rows have come, and the row is tapped. */
    private static void pick(Activity form, int dropId, int row) {
        DropEditText drop = form.findViewById(dropId);
        // The popup's content view is the ListView whose adapter is filled once the rows arrive,
        // so it may start with no adapter.
        ListView list = (ListView) drop.getmPopup().getContentView();
        // Waits until the wanted index exists. For example, row 1 needs a count of at least 2,
        // which avoids tapping a row that is not there yet.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        // The popup opens from a tap on the inner edit text. The next line confirms it is showing
        // before the row is tapped.
        drop.getmEditText().performClick();
        assertTrue(drop.getmPopup().isShowing());
        shadowOf(list).performItemClick(row);
    }

    /** Step 1 of the five-step flow, for the kind of merchant the chooser stored; returns the next screen. */
    private Intent deviceStep(String regtype, String phone, String serial) {
        // Stored before the screen opens, so the value is in place whenever the screen reads it.
        SPUtils.put(app, "regtype", regtype);
        TradposRegistActivity step1 = open(TradposRegistActivity.class, new Intent());
        type(step1, R.id.et_phone, phone);
        type(step1, R.id.et_serial_number, serial);
        click(step1, R.id.btn_next);
        // The next screen starts only after the server answers the submission, hence the wait
        // rather than a direct read.
        return awaitStarted(step1);
    }

    /** Step 2: the category or policy of that row. */
    private static Intent categoryStep(Intent intent, int row) {
        ConsumerTypeActivity step2 = open(ConsumerTypeActivity.class, intent);
        ListView list = step2.findViewById(R.id.act_listview);
        // The category rows load from the server, so the wanted index must exist before it is
        // tapped.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // then the category held is marked
        shadowOf(list).performItemClick(row);
        // The tapped row is the selection that next submits. The returned intent leads to the
        // step-3 form that matches the stored regtype.
        click(step2, R.id.act_btn_next1);
        return awaitStarted(step2);
    }

    /** The settlement account common to the forms: name, ID, bank, the branch found by the branch search, account, e-mail. */
    private static void account(Activity form, String name) {
        type(form, R.id.et_name, name);
        // The same ID number is used for every form. Only the name differs between tests.
        type(form, R.id.et_idcard, "320102198807070033");
        // Picking a bank may itself start the branch search. The check below tells the two kinds
        // of form apart by whether an activity is already waiting.
        pick(form, R.id.et_bank, 0);
        if (shadowOf(form).peekNextStartedActivity() == null) {
            click(form, R.id.mmi_textview_choise); // the quick registration's form opens the search from its link
        }
        // Either way, the next started screen must be the branch search. Otherwise assertScreen
        // fails.
        Intent search = awaitStarted(form);
        assertScreen(BankSearchActivity.class, search);
        pickShanghaiBranch(search);
        // The sub-bank field fills only once the search's result has reached the form, so later
        // fields are typed after it.
        await(() -> !text(form, R.id.et_subbank).isEmpty());
        type(form, R.id.et_accountno, "6222020000000000222");
        type(form, R.id.et_email, "merchant@example.com");
    }

    /** The camera takes each photo. */
    private static void photos(Activity form, int... addIds) {
        for (int id : addIds) {
            // Each add button is tapped and its camera request answered before the next tap, so
            // each picture lands in its own slot.
            click(form, id);
            takePicture(form);
        }
    }

    /** The hand-held photo: the screen first shows the registration's Chinese code, whose "take photo" brings the camera. */
    private static void handHeld(ActivityController<? extends Activity> form, int addId, Registration reg) {
        // The Registration's code arrives from the server while the form loads. An empty code
        // means nothing can match yet.
        await(() -> !reg.authCode.isEmpty());
        // A one-element array lets the lambda keep the intent started by the successful tap.
        Intent[] started = new Intent[1];
        await(() -> { // the code comes while the form loads: a tap before shows none yet
            // The tap is repeated inside the wait until the started intent carries the
            // registration's code. Earlier taps start intents without it.
            click(form.get(), addId);
            started[0] = shadowOf(form.get()).getNextStartedActivity();
            return reg.authCode.equals(started[0].getSerializableExtra("authcode"));
        });
        // The description screen is opened with the same intent, so it shows the code it was
        // given.
        VerificationDescActivity desc = open(VerificationDescActivity.class, started[0]);
        assertEquals(reg.authCode, text(desc, R.id.tv_authcode));
        click(desc, R.id.btn_camera);
        // The form is paused, handed the description screen's result code and resumed. This is the
        // order in which Android returns a result to an activity, and only after it does the
        // camera come up for takePicture.
        form.pause();
        shadowOf(form.get()).receiveResult(started[0], shadowOf(desc).getResultCode(), null);
        form.resume();
        takePicture(form.get());
    }

    /** Step 5: area, address, short name and business, the agreement ticked, committed; returns the success screen. */
    private static Activity businessStep(Intent intent) {
        MposRegistCommitActivity step5 = open(MposRegistCommitActivity.class, intent);
        // Until the dialog closes, the drop-downs may still be refilled from the server's data.
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // what the server holds loads behind a progress dialog
        // Province, city and district are picked in this order because each list depends on the
        // one before it. A later change of a parent clears its children, as the five-step test
        // shows.
        pick(step5, R.id.mrc_province, 1);
        pick(step5, R.id.mrc_city, 0);
        pick(step5, R.id.mrc_district, 0);
        type(step5, R.id.mrc_ed_macaddress, "南京东路200号");
        type(step5, R.id.mrc_consumer_short_name, "老王");
        pick(step5, R.id.mrc_main_business, 0);
        // The agreement box must be ticked before committing.
        click(step5, R.id.cb_mpos_regist);
        click(step5, R.id.mrc_btn_commit);
        // The commit starts two screens. The first is opened as the success screen, and the second
        // started intent is asserted to be UserActivity.
        Activity success = open(AskForSuccessActivity.class, awaitStarted(step5));
        assertScreen(UserActivity.class, awaitStarted(step5));
        return success;
    }

    @Test
    public void fiveStepMposRegistrationGoesForReviewAndGoingBackKeepsWhatTheServerHolds() {
        State.User user = passedUser("12700000001");
        // Regtype "8" is the value the approved registration later carries as macType.
        Intent toStep2 = deviceStep("8", "13912340001", "SN2016000007");
        assertScreen(ConsumerTypeActivity.class, toStep2);
        // The first registration held for this user is the one created by step 1. The later
        // assertions read it as it changes.
        Registration reg = server.merchants.of(user).get(0);
        assertEquals(3001, SPUtils.get(app, "agentid", 0));

        Intent toStep3 = categoryStep(toStep2, 1);
        assertScreen(MposMertInfoActivity.class, toStep3);
        // Category row 1 has written these three values into the registration before step 3 opens.
        assertEquals("2 0.78 26", reg.cateId + " " + reg.chargeFee + " " + reg.capValue);

        MposMertInfoActivity step3 = open(MposMertInfoActivity.class, toStep3);
        // The licence field's hint changes once the screen has loaded, so the account fields are
        // typed only after that.
        await(() -> ((TextView) step3.findViewById(R.id.et_lincense)).getHint().equals("必填"));
        account(step3, "王五");
        type(step3, R.id.et_lincense, "310000000000001");
        click(step3, R.id.mmi_btn_next1);
        Intent toStep4 = awaitStarted(step3);
        assertScreen(MposPersonalInfoActivity.class, toStep4);
        // The branch search has filled in the bank name and number, next to what was typed.
        assertEquals("王五 中国工商银行 102290000011 310000000000001", String.join(" ", reg.accountName, reg.bank, reg.bankNo,
                reg.licenseNumber));

        ActivityController<MposPersonalInfoActivity> c4 = Robolectric.buildActivity(MposPersonalInfoActivity.class, toStep4).setup();
        MposPersonalInfoActivity step4 = c4.get();
        // The back button reopens step 3. The check that follows shows the reopened form refilled
        // from what the server holds.
        click(step4, R.id.api_btn_before);
        Activity back = open(MposMertInfoActivity.class, awaitStarted(step4));
        await(() -> text(back, R.id.et_name).equals("王五"));
        assertEquals("6222020000000000222 merchant@example.com", text(back, R.id.et_accountno) + " " + text(back, R.id.et_email));

        // Five photos are enough to pass step 4 here. The store photo stays empty, as asserted
        // below.
        photos(step4, R.id.api_add1, R.id.api_add2, R.id.api_add3, R.id.api_add4, R.id.api_add5);
        click(step4, R.id.api_btn_next1);
        Intent toStep5 = awaitStarted(step4);
        assertScreen(MposRegistCommitActivity.class, toStep5);
        assertTrue(reg.cardFront.endsWith(".jpg") && reg.creditFront.endsWith(".jpg"));
        assertEquals("", reg.storePhoto);

        // A separate step-5 screen is used to check the cascade. businessStep later opens a fresh
        // one with the same intent, so these picks do not carry over.
        MposRegistCommitActivity moved = open(MposRegistCommitActivity.class, toStep5);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(moved, R.id.mrc_province, 2);
        pick(moved, R.id.mrc_city, 0);
        pick(moved, R.id.mrc_district, 1);
        // Changing the city after picking district row 1 must clear the district.
        pick(moved, R.id.mrc_city, 1); // another city: its district is to be picked again
        assertEquals("", ((DropEditText) moved.findViewById(R.id.mrc_district)).getText());
        pick(moved, R.id.mrc_province, 1); // another province: its city and district are to be picked again
        assertEquals("", ((DropEditText) moved.findViewById(R.id.mrc_city)).getText()
                + ((DropEditText) moved.findViewById(R.id.mrc_district)).getText());
        // businessStep picks province row 1, which gives the provId of 9 asserted below.
        Activity success = businessStep(toStep5);
        assertTrue(text(success, R.id.afs_tv_des).startsWith("您的商户注册信息已提交"));
        assertEquals(Merchants.IN_REVIEW, reg.custStatus);
        assertEquals("上海市老王百货商店 5311 310100 南京东路200号", String.join(" ", reg.custName, reg.mccNo, reg.cityId, reg.macAddress));
        assertEquals("9 310101", reg.provId + " " + reg.districtId);
        // The mert preference is set to 1 once the commit succeeds.
        assertEquals(1, SPUtils.get(app, "mert", 0));

        // Sending pass=1 to the audit endpoint moves the registration from IN_REVIEW to APPROVED.
        backOffice("/stub/merchant/audit", "regid", String.valueOf(reg.regId), "pass", "1");
        assertEquals(Merchants.APPROVED, reg.custStatus);
        assertEquals(8, reg.macType);

        ChooseRegTypeActivity choose = open(ChooseRegTypeActivity.class, new Intent()); // another merchant begins afresh
        click(choose, R.id.iv_mpos);
        assertScreen(com.veltavex.shanghutong.activity.home.mposopen.MposRegistActivity.class, awaitStarted(choose));
        // The default of -1 shows that the key was written as 0 rather than left absent.
        assertEquals(0, SPUtils.get(app, "regid", -1));
    }

    @Test
    public void traditionalPosRegistrationWithLicenceLegalPersonAndTwelvePhotos() {
        State.User user = passedUser("12700000002");
        Intent toStep2 = deviceStep("2", "13912340002", "YQ3001");
        Registration reg = server.merchants.of(user).get(0);
        // Regtype "2" from step 1 appears here as macType, together with the agent the invitation
        // code set.
        assertEquals("2 3001", reg.macType + " " + reg.agentId);
        Intent toStep3 = categoryStep(toStep2, 0);
        assertScreen(TraMposMertInfoActivity.class, toStep3);
        // The regtype travels to step 3 in the intent as well as in the preferences.
        assertEquals("2", toStep3.getStringExtra("regtype"));

        TraMposMertInfoActivity step3 = open(TraMposMertInfoActivity.class, toStep3);
        account(step3, "李四");
        pick(step3, R.id.et_account_nature, 0);
        type(step3, R.id.et_corporation, "李四");
        type(step3, R.id.et_corpidcard, "320102198807070033");
        type(step3, R.id.et_cropidcard_end, "2030-12-31");
        type(step3, R.id.et_lincense, "310000000000002");
        type(step3, R.id.et_license_address, "上海市黄浦区中山东一路1号");
        type(step3, R.id.et_license_end, "2036-12-31");
        click(step3, R.id.mmi_btn_next1);
        Intent toStep4 = awaitStarted(step3);
        assertScreen(TraMposPersonalInfoActivity.class, toStep4);
        // Account nature row 0 is recorded as 对私, together with the legal person's name and the
        // licence.
        assertEquals("李四 对私 310000000000002", reg.corporation + " " + reg.accountNature + " " + reg.licenseNumber);

        // the account is the legal person's own: no authorisation of another's account, 9 photos are needed
        ActivityController<TraMposPersonalInfoActivity> c4 = Robolectric.buildActivity(TraMposPersonalInfoActivity.class, toStep4).setup();
        ImageView nonLegal = c4.get().findViewById(R.id.api_imageview10);
        // The tenth image shows this resource once the form has applied the case in the comment
        // above. Photos are taken only after it has.
        await(() -> nonLegal.getDrawable() != null
                && shadowOf(nonLegal.getDrawable()).getCreatedFromResId() == R.mipmap.sqs_photo_x_bg);
        photos(c4.get(), R.id.api_add1, R.id.api_add2, R.id.api_add3, R.id.api_add4);
        // The hand-held photo is the fifth of the nine slots. Its camera request goes through the
        // code screen and not directly.
        handHeld(c4, R.id.api_add5, reg);
        photos(c4.get(), R.id.api_add6, R.id.api_add7, R.id.api_add8, R.id.api_add9);
        click(c4.get(), R.id.api_btn_next1);
        Intent toStep5 = awaitStarted(c4.get());
        assertScreen(MposRegistCommitActivity.class, toStep5);
        assertTrue(reg.cardstore.endsWith(".jpg") && reg.settleBack.endsWith(".jpg") && reg.handCard.endsWith(".jpg"));
        // No non-legal authorisation photo is sent, since its slot was never used.
        assertEquals("", reg.nonlegal);

        businessStep(toStep5);
        assertEquals(Merchants.IN_REVIEW, reg.custStatus);
        // Without pass=1 the audit rejects the registration, and the given reason is stored as its
        // content.
        backOffice("/stub/merchant/audit", "regid", String.valueOf(reg.regId), "reason", "营业执照照片模糊");
        assertEquals(Merchants.REJECTED + " 营业执照照片模糊", reg.custStatus + " " + reg.content);
    }

    @Test
    public void quickRegistrationOfAnAviationMposGoesThroughItsFourScreens() {
        State.User user = passedUser("12700000003");
        ConsumerRegisterActivity register = open(ConsumerRegisterActivity.class, new Intent());
        click(register, R.id.quick_regist_btn);
        QuickRegistFirstActivity first = open(QuickRegistFirstActivity.class, awaitStarted(register));
        // The first option opens the home MposRegistActivity and stores regtype "1". The second
        // stores "2" and continues the quick flow.
        click(first, R.id.aqr_ml1);
        assertScreen(com.veltavex.shanghutong.activity.home.mposopen.MposRegistActivity.class, awaitStarted(first));
        assertEquals("1", SPUtils.get(app, "regtype", ""));
        click(first, R.id.aqr_ml2);
        Intent toSecond = awaitStarted(first);
        assertEquals("2", SPUtils.get(app, "regtype", ""));

        QuickRegistSecondActivity second = open(QuickRegistSecondActivity.class, toSecond);
        // The fee text arrives from the server, so the test waits for the exact sentence before
        // answering yes.
        await(() -> text(second, R.id.tv_fee).equals("仅限申请航空类MPOS，收单费率是0.6%，提款费率是2元/笔。是否注册？"));
        click(second, R.id.btn_yes);
        QuickRegistSecondHalfActivity device = open(QuickRegistSecondHalfActivity.class, awaitStarted(second));
        type(device, R.id.et_phone, "13912340003");
        type(device, R.id.et_serial_number, "SN2016000009");
        click(device, R.id.btn_next);
        Intent toThird = awaitStarted(device);
        assertScreen(QuickRegistThirdActivity.class, toThird);
        Registration reg = server.merchants.of(user).get(0);
        // After the device screen, the registration holds macType 8, category 4 and step 2, with
        // no category screen shown in between.
        assertEquals("8 4 2", reg.macType + " " + reg.cateId + " " + reg.step);

        QuickRegistThirdActivity third = open(QuickRegistThirdActivity.class, toThird);
        account(third, "周八");
        type(third, R.id.et_macaddress, "浦东机场T2航站楼");
        click(third, R.id.btn_next);
        Intent toForth = awaitStarted(third);
        assertScreen(QuickRegistForthActivity.class, toForth);
        assertEquals("周八 浦东机场T2航站楼", reg.accountName + " " + reg.macAddress);

        ActivityController<QuickRegistForthActivity> c4 = Robolectric.buildActivity(QuickRegistForthActivity.class, toForth).setup();
        photos(c4.get(), R.id.api_add1, R.id.api_add2, R.id.api_add3, R.id.api_add4);
        // This screen needs six photos, with the hand-held one in the fifth slot.
        handHeld(c4, R.id.api_add5, reg);
        photos(c4.get(), R.id.api_add6);
        click(c4.get(), R.id.api_next);
        Intent toCommit = awaitStarted(c4.get());
        assertScreen(MposRegistCommitActivity.class, toCommit);
        assertTrue(reg.settleBack.endsWith(".jpg") && reg.creditFront.endsWith(".jpg"));

        businessStep(toCommit);
        // The same business row 0 gives a different MCC here than in the five-step test.
        assertEquals(Merchants.IN_REVIEW + " 4511", reg.custStatus + " " + reg.mccNo);
    }

    @Test
    public void unfinishedRegistrationIsResumedAtItsStepOrANewOneBegun() {
        State.User user = passedUser("12700000004");
        // Leaves a registration that has passed the category step, and is therefore held at step
        // 2.
        categoryStep(deviceStep("2", "13912340004", "YQ3002"), 0);
        Registration reg = server.merchants.of(user).get(0);
        // The local keys are removed, so resuming must rebuild them from what the server holds.
        SPUtils.remove(app, "regid");
        SPUtils.remove(app, "regtype");

        // A plain Activity is enough as the host from which judgeIsRegisteOver starts the next
        // screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Tools.judgeIsRegisteOver(home);
        Intent resumed = awaitStarted(home);
        assertScreen(TraMposMertInfoActivity.class, resumed);
        // The resume restores the registration id, regtype, agent and step as the preferences held
        // them before.
        assertEquals(reg.regId + " 2 3002 2", SPUtils.get(app, "regid", 0) + " " + SPUtils.get(app, "regtype", "") + " "
                + SPUtils.get(app, "agentid", 0) + " " + SPUtils.get(app, "step", 0));

        TraMposMertInfoActivity step3 = open(TraMposMertInfoActivity.class, resumed);
        // Cancelling asks for confirmation. Only the positive button deletes the registration on
        // the server and returns to the user screen.
        click(step3, R.id.cancel_register);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertScreen(UserActivity.class, awaitStarted(step3));
        assertNull(server.merchants.get(reg.regId));

        // With no unfinished registration left, the check starts step 1 afresh and resets regid to
        // 0.
        Tools.judgeIsRegisteOver(home);
        assertScreen(TradposRegistActivity.class, awaitStarted(home));
        assertEquals(0, SPUtils.get(app, "regid", -1));
    }

    @Test
    public void olderFirstStepAndPhotoStepSendTheirSteps() {
        State.User user = passedUser("12700000005");
        MposRegistActivity old = open(MposRegistActivity.class, new Intent());
        click(old, R.id.regist_no_textview);
        // The link under the serial field opens a page whose address travels in the "url" extra.
        assertEquals("http://portal.acquirer.example/macserial.jsp", awaitStarted(old).getStringExtra("url"));
        type(old, R.id.phone_edit, "13912340005");
        type(old, R.id.serialno_edit, "SN2016000010");
        click(old, R.id.mpos_commit_btn);
        Intent toAccount = awaitStarted(old);
        assertScreen(MposMertInfoActivity.class, toAccount);
        Registration reg = server.merchants.of(user).get(0);
        // This first screen stores both the new registration id and a step of 1.
        assertEquals(reg.regId + " 1", SPUtils.get(app, "regid", 0) + " " + SPUtils.get(app, "step", 0));

        MposMertInfoActivity account = open(MposMertInfoActivity.class, toAccount);
        account(account, "吴九");
        click(account, R.id.mmi_btn_next1);
        // The account step only needs to advance. Its screen is not checked here.
        awaitStarted(account);

        ActivityController<PersonalInfoActivity> photos = Robolectric.buildActivity(PersonalInfoActivity.class, new Intent()).setup();
        photos(photos.get(), R.id.cardfront_iv, R.id.cardback_iv, R.id.settlecardfront_iv, R.id.settlecardback_iv);
        handHeld(photos, R.id.auth_code_iv, reg);
        photos(photos.get(), R.id.mach_address_iv);
        click(photos.get(), R.id.submit_btn);
        assertScreen(MposRegistCommitActivity.class, awaitStarted(photos.get()));
        assertTrue(reg.settleBack.endsWith(".jpg") && reg.creditFront.endsWith(".jpg") && reg.handCard.endsWith(".jpg"));
        // Submitting the photo screen records step 4 on the registration.
        assertEquals(4, reg.step);
    }

    @Test
    public void eachStepRefusesWhatIsMissingAndTheServerAnUnknownInvitationCode() {
        State.User user = passedUser("12700000006");
        SPUtils.put(app, "regtype", "2");
        TradposRegistActivity step1 = open(TradposRegistActivity.class, new Intent());
        // Tapping with both fields empty is refused locally with a toast.
        click(step1, R.id.btn_next);
        assertEquals("请您先完善信息", awaitToast());
        type(step1, R.id.et_phone, "13912340006");
        type(step1, R.id.et_serial_number, "YQ9999");
        click(step1, R.id.btn_next);
        // The server refuses the unknown invitation code, and no registration is created, as the
        // next line checks.
        assertEquals("邀请码不存在，请核对后重新输入", awaitToast());
        assertTrue(server.merchants.of(user).isEmpty());

        type(step1, R.id.et_serial_number, "YQ3001");
        click(step1, R.id.btn_next);
        ConsumerTypeActivity step2 = open(ConsumerTypeActivity.class, awaitStarted(step1));
        ListView list = step2.findViewById(R.id.act_listview);
        // Regtype "2" offers exactly two categories.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Clearing earlier toasts makes the next awaitToast see only the toast from this tap.
        ShadowToast.reset();
        click(step2, R.id.act_btn_next1);
        assertEquals("请先选择商户类型，再点击下一步", awaitToast());
        // Step 1 is still open. Its next button again leads to step 2, and the user still has a
        // single registration.
        click(step1, R.id.btn_next); // back on step 1, 下一步 again changes the registration begun, not a new one
        assertScreen(ConsumerTypeActivity.class, awaitStarted(step1));
        assertEquals(1, server.merchants.of(user).size());

        // Opened with an empty intent. The empty-form refusal comes before any server call.
        TraMposMertInfoActivity step3 = open(TraMposMertInfoActivity.class, new Intent());
        click(step3, R.id.mmi_btn_next1);
        assertEquals("请您完善信息后再进行下一步", awaitToast());
        account(step3, "郑十");
        type(step3, R.id.et_corporation, "郑十");
        type(step3, R.id.et_lincense, "310000000000003");
        // An address without a domain suffix fails the e-mail check, even with every other field
        // filled.
        type(step3, R.id.et_email, "zheng10@example");
        click(step3, R.id.mmi_btn_next1);
        assertEquals("请输入正确的邮箱地址", awaitToast());

        MposPersonalInfoActivity step4 = open(MposPersonalInfoActivity.class, new Intent());
        click(step4, R.id.api_btn_next1);
        assertEquals("请拍摄身份证正面、身份证反面、结算卡正面、手持身份证、手持结算卡正面照片后再上传", awaitToast());
        MposRegistCommitActivity step5 = open(MposRegistCommitActivity.class, new Intent());
        click(step5, R.id.mrc_btn_commit);
        assertEquals("请您完善信息后再点击注册", awaitToast());
        // The refused steps leave the registration at step 1.
        assertEquals(1, server.merchants.of(user).get(0).step);
        click(step3, R.id.iv_back); // the back arrows, with no field focused
        click(step5, R.id.iv_back);
        assertTrue(step3.isFinishing() && step5.isFinishing());

        // With cateid stored and regid 0, the business types still load even though nothing fills
        // the rest of step 5.
        SPUtils.put(app, "cateid", "1"); // the category of step 2; the server holds no registration to fill step 5 from
        SPUtils.put(app, "regid", 0);
        pick(open(MposRegistCommitActivity.class, new Intent()), R.id.mrc_main_business, 0); // the business types come
    }
}
