/*
 * Exercises the no-card payment screens. It opens no-card payment as an individual business
 * through the application form (licence, photo, bank card and three area pickers) and checks the
 * merchant record the server stores. It then creates receipt orders, covering the minimum amount,
 * the order type choice and a one-time opening-fee dialog. It also covers the refusals when
 * real-name authentication has not passed or the form is incomplete. Robolectric does not launch
 * started activities, so the helpers build each next screen from the intent the previous one
 * started.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.FormSupport.awaitStarted;
import static com.veltavex.shanghutong.FormSupport.backOffice;
import static com.veltavex.shanghutong.FormSupport.photoByExample;
import static com.veltavex.shanghutong.FormSupport.pickFor;
import static com.veltavex.shanghutong.NoCardSupport.awaitLog;
import static com.veltavex.shanghutong.NoCardSupport.passedUser;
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
import android.widget.ListView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardMainActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardPayActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardSecondActivity;
import com.veltavex.shanghutong.activity.noncardpay.OrderTypeActivity;
import com.veltavex.shanghutong.activity.noncardpay.VerifySuccessActivity;
import com.veltavex.shanghutong.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.NoCards;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class NoCardPayTest {

    /**
     * The shared server state, read and changed directly to set up users and to check merchants
     * and orders.
     */
    private final State server = server();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The no-card home once it knows whether no-card payment is open. */
    private static NoneCardMainActivity home() {
        NoneCardMainActivity home = Robolectric.buildActivity(NoneCardMainActivity.class).setup().get();
        // The screen logs the server's answer under its own tag; waiting for that line keeps
        // clicks from arriving before the screen knows whether no-card payment is open.
        awaitLog("NoneCardMainActivity", "getInfoBefore");
        return home;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent started) {
        // The class is checked before building, so a wrong start fails with a clear message
        // instead of building the wrong screen.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Province, city and district, the first of each, as the pickers the form opens store them. */
    private static void pickArea(ActivityController<NoneCardSecondActivity> form) {
        click(form.get(), R.id.ans_rl_area);
        int[] lists = {R.id.anp_listview, R.id.anc_listview, R.id.and_listview};
        // The first intent is the province picker the form started; each picker in turn starts the
        // next one, so the loop chains them.
        Intent next = shadowOf(form.get()).getNextStartedActivity();
        for (int list : lists) {
            Activity picker = Robolectric.buildActivity(screenOf(next), next).setup().get();
            ListView rows = picker.findViewById(list);
            // Rows are filled from an asynchronous load, so the first row is clicked only once the
            // list has any.
            await(() -> rows.getAdapter().getCount() > 0);
            shadowOf(rows).performItemClick(0);
            next = shadowOf(picker).getNextStartedActivity();
        }
        // Pausing and resuming the form runs its resume step, after which the area label is
        // checked.
        form.pause().resume();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenOf(Intent intent) {
        // An unknown class name becomes an AssertionError, so the helper needs no checked
        // exception and the test fails plainly.
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void individualBusinessOpensNoCardPaymentWithItsLicenceAndCard() {
        State.User user = passedUser("12900000001");
        NoneCardMainActivity home = home();
        // The open link is visible for a user who is not yet a merchant.
        assertEquals(View.VISIBLE, home.findViewById(R.id.anm_tv_open).getVisibility());
        // Older toasts are cleared so awaitToast returns the one this click raises.
        ShadowToast.reset();
        click(home, R.id.anm_btn_nocard);
        assertEquals("您尚未开通无卡支付业务，请先申请开通", awaitToast());
        Intent second = awaitStarted(home);
        // The home screen stores source "D" in preferences before starting the form.
        assertEquals("D", SPUtils.get(home, "source", ""));

        ActivityController<NoneCardSecondActivity> controller = Robolectric.buildActivity(NoneCardSecondActivity.class, second).setup();
        NoneCardSecondActivity form = controller.get();
        // The form fills the corporate name from the real-name record after its load, so the test
        // waits for it.
        await(() -> text(form, R.id.ans_et_corporate).equals("赵六"));
        ((SmartTabLayout) form.findViewById(R.id.ans_viewpagertab)).getTabAt(1).performClick();
        // Selecting the second tab switches the registration type and shows the section with the
        // licence fields.
        assertEquals("开通个体商户", text(form, R.id.ans_tv_regtype));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ans_ll_two).getVisibility());
        type(form, R.id.ans_et_licensename, "赵六便利店");
        type(form, R.id.ans_et_licensenumber, "91440101MA59XXXX1K");
        photoByExample(controller, R.id.ans_imageview1, R.id.ape_iv_takephoto);
        click(form, R.id.ans_rl_bank);
        // Row 0 of the bank list is the card passedUser added, shown with its last four digits.
        pickFor(form, R.id.listView_bankcard, 0);
        assertEquals("中国工商银行尾号（0123）", text(form, R.id.ans_tv_bank));
        pickArea(controller);
        assertEquals("北京市 北京市 东城区", text(form, R.id.ans_tv_area));
        click(form, R.id.ans_btn_next);

        VerifySuccessActivity success = open(VerifySuccessActivity.class, awaitStarted(form));
        NoCards.Merchant merchant = server.noCards.merchantOf(user);
        // The merchant fields are joined with spaces for one comparison: area code 110101 comes
        // from the first province, city and district picked, and the merchant number is "NC"
        // followed by the customer id.
        assertEquals("INDIVIDUAL 赵六 赵六便利店 91440101MA59XXXX1K 6222021234567890123 110101 NC" + merchant.custId, String.join(" ",
                merchant.customerType, merchant.legalPerson, merchant.signedName, merchant.businessLicence,
                merchant.bankAccountNumber, merchant.areaCode, merchant.merchantNo));
        assertNotNull(server.file(merchant.licencePhoto));
        // The success screen starts the pay page without any tap; the complete button then starts
        // home and finishes the success screen.
        assertEquals(NoneCardPayActivity.class.getName(), awaitStarted(success).getComponent().getClassName());
        click(success, R.id.avs_tv_complete);
        assertEquals(NoneCardMainActivity.class.getName(), awaitStarted(success).getComponent().getClassName());
        assertTrue(success.isFinishing());
    }

    /** Taps "confirm receipt" and returns the pay page of the order the server made. */
    private static Intent receipt(NoneCardPayActivity pay) {
        // The intent is awaited because the page is started only after the server has made the
        // order.
        click(pay, R.id.anp_btn_receipt);
        Intent page = awaitStarted(pay);
        assertEquals(RollPicClickActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("收款", page.getStringExtra("title"));
        return page;
    }

    @Test
    public void paymentOfTenYuanOrMoreOpensItsPayPageAndTheFirstAsksForTheOpeningFee() {
        State.User user = passedUser("12900000002");
        // Making the user a merchant beforehand lets the self-pay button lead straight to the pay
        // page.
        server.noCards.addMerchant(user).accountName = "赵六";
        NoneCardMainActivity home = home();
        click(home, R.id.anm_btn_self);
        ActivityController<NoneCardPayActivity> controller = Robolectric.buildActivity(NoneCardPayActivity.class, awaitStarted(home)).setup();
        NoneCardPayActivity pay = controller.get();
        assertEquals("店主代付", text(pay, R.id.tv_title));
        assertEquals("百货公司", text(pay, R.id.anp_tv_order));
        type(pay, R.id.anp_et_money, "9.9");
        ShadowToast.reset();
        click(pay, R.id.anp_btn_receipt);
        assertEquals("请输入10元以上正确的收款金额", awaitToast());
        // An amount of 9.9 is refused before any request, so the server holds no order.
        assertTrue(server.noCards.orders.isEmpty());

        type(pay, R.id.anp_et_money, "1000");
        // The total shows the typed amount as a decimal, so "1000" appears as ¥1000.0.
        assertEquals("¥1000.0", text(pay, R.id.anp_counts));
        click(pay, R.id.anp_rl_type);
        OrderTypeActivity orderType = open(OrderTypeActivity.class, shadowOf(pay).getNextStartedActivity());
        click(orderType, R.id.ano_order_plane);
        assertTrue(orderType.isFinishing());
        // The pay screen picks up the type chosen in OrderTypeActivity only when it resumes.
        controller.pause().resume();
        assertEquals("航空公司", text(pay, R.id.anp_tv_order));
        click(pay, R.id.anp_btn_receipt);
        // The fee dialog appears after a server call, so the test waits for it instead of
        // asserting at once.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog fee = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("首次交易后，系统将自动扣除您5元开通费", ((TextView) fee.findViewById(android.R.id.message)).getText().toString());
        fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent page = awaitStarted(pay);
        NoCards.Order order = server.noCards.orders.get(0);
        assertEquals("http://appweb.payhost.example/appweb/nocard/pay?orderNo=" + order.orderNo, page.getStringExtra("url"));
        // Amount, mcc, source and status are joined for one comparison: the chosen type gives mcc
        // 4511, the source is B and the status is 0 before payment.
        assertEquals("1000.0 4511 B 0", order.amount + " " + order.mcc + " " + order.source + " " + order.status);

        // backOffice posts a card number to the server's pay page as a payer would; the opening
        // fee of 5.0 is charged on this first paid order.
        assertTrue(backOffice("/appweb/nocard/pay", "orderNo", order.orderNo, "cardNo", "6217000010001234").contains("支付成功"));
        assertEquals(5.0, order.certFee, 0);
        // Dialogs are reset so the assertNull below checks only the second receipt, which raises
        // no fee dialog and records a fee of 0.0.
        ShadowDialog.reset();
        type(pay, R.id.anp_et_money, "20");
        receipt(pay);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("20.0 4511 0.0", server.noCards.orders.get(1).amount + " " + server.noCards.orders.get(1).mcc + " "
                + server.noCards.orders.get(1).certFee);
    }

    @Test
    public void realNameNotPassedOrAnIncompleteFormOpensNothing() {
        State.User user = passedUser("12900000003");
        // Status 2 gives the "under review" toast, status 1 gives an alert without starting
        // anything, and only status 4 lets the form load the real name.
        user.realNameAuditStatus = 2;
        NoneCardMainActivity home = home();
        ShadowToast.reset();
        click(home, R.id.anm_btn_nocard);
        assertEquals("您提交的实名认证信息正在审核中，请耐心等待！", awaitToast());
        user.realNameAuditStatus = 1;
        click(home, R.id.anm_tv_open);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(shadowOf(home).getNextStartedActivity());

        user.realNameAuditStatus = 4;
        // The form is built without an intent, and Next with empty fields gives the "complete the
        // information" toast.
        NoneCardSecondActivity form = Robolectric.buildActivity(NoneCardSecondActivity.class).setup().get();
        await(() -> text(form, R.id.ans_et_name).equals("赵六"));
        click(form, R.id.ans_btn_next);
        assertEquals("请完善信息后再提交", awaitToast());
        ((SmartTabLayout) form.findViewById(R.id.ans_viewpagertab)).getTabAt(2).performClick();
        // The third tab hides Next and shows its prompt instead, and no merchant is created.
        assertEquals(View.GONE, form.findViewById(R.id.ans_btn_next).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ans_ll_three_promit).getVisibility());
        assertNull(server.noCards.merchantOf(user));
    }
}
