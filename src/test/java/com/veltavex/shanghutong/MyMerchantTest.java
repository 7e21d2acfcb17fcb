/*
 * Robolectric tests of the merchant screens. They cover the detail screen with rate, limit and
 * settlement edits, unbinding and rebinding, picking a merchant for a card payment, and listing
 * merchants by kind and status. Merchants come from Trades.merchant and are looked up in
 * server.trade.merchants by number. Registrations are begun with server.merchants.begin and
 * approved through the back-office audit stub. Detail screens receive intents built here to match
 * what the list screens send. confirm presses the positive button of the latest dialog and drains
 * the main looper, so the request and toast it triggers have run before the test asserts.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.FormSupport.awaitStarted;
import static com.veltavex.shanghutong.FormSupport.pickFor;
import static com.veltavex.shanghutong.FormSupport.pickShanghaiBranch;
import static com.veltavex.shanghutong.Mine.backOffice;
import static com.veltavex.shanghutong.Mine.card;
import static com.veltavex.shanghutong.Mine.loggedIn;
import static com.veltavex.shanghutong.TestSupport.assertHttps;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static com.veltavex.shanghutong.Trades.merchant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.home.shoumoney.ChooseMerchantActivity;
import com.veltavex.shanghutong.activity.home.shoumoney.MposReceivablesActivity;
import com.veltavex.shanghutong.activity.home.mposopen.TradposRegistActivity;
import com.veltavex.shanghutong.activity.lakala.AddMertSuccess;
import com.veltavex.shanghutong.activity.lakala.ConsumerInfoActivity;
import com.veltavex.shanghutong.activity.lakala.MposRegistProgressActivity;
import com.veltavex.shanghutong.activity.lakala.MyConsumerActivity;
import com.veltavex.shanghutong.activity.lakala.NewMertActivity;
import com.veltavex.shanghutong.activity.my.mymerchant.MerchantDetailActivity;
import com.veltavex.shanghutong.activity.my.mymerchant.MerchantEditActivity;
import com.veltavex.shanghutong.activity.my.mymerchant.MyMerchantActivity;
import com.veltavex.shanghutong.activity.my.mymerchant.edit.LimitEditActivity;
import com.veltavex.shanghutong.activity.my.mymerchant.edit.RateEditActivity;
import com.veltavex.shanghutong.bean.GLSH_Info;
import com.veltavex.shanghutong.bean.MyMerchantInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Merchants;
import standin.Merchants.Registration;
import standin.MyMerchants;
import standin.State;
import standin.TradeState;

@RunWith(RobolectricTestRunner.class)
public class MyMerchantTest {

    private final State server = server();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Answers the latest confirm dialog (the app's own or the support library's) with its positive button. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs from both AlertDialog classes appear in these screens; any dialog that is
        // neither throws ClassCastException in the else branch.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs work posted by the button, such as the request and its toast, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TradeState.Merchant byNumber(String merchantNo) {
        // Throws NoSuchElementException when no merchant has that number.
        return server.trade.merchants.stream().filter(m -> m.merchantNo.equals(merchantNo)).findFirst().get();
    }

    /** The merchant as the "my merchants" MPOS tab hands it to the detail screen. */
    private static Intent detailOf(TradeState.Merchant m) {
        MyMerchantInfo info = new MyMerchantInfo();
        info.setCustId(m.custId);
        info.setCustName(m.custName);
        info.setMerchantNo(m.merchantNo);
        info.setTelephone(m.telephone);
        info.setAccountNo(m.accountNo);
        info.setIdCard(m.idCard);
        // Only these six fields are set; the rest of the info object keeps its defaults.
        return new Intent().putExtra("infoType", "1").putExtra("info", info);
    }

    @Test
    public void aRateChangeIsSavedThenSentForReviewAndTheMerchantUnbound() {
        loggedIn(server, "12400000001");
        // In these tests a merchant made with kind 8 is listed under the MPOS tab and one made
        // with kind 2 under the other tab.
        TradeState.Merchant m = byNumber(merchant("12400000001", "一号店", 8));
        ActivityController<MerchantDetailActivity> controller = Robolectric.buildActivity(MerchantDetailActivity.class, detailOf(m)).setup();
        MerchantDetailActivity detail = controller.get();
        assertEquals("商户号： " + m.merchantNo, text(detail, R.id.text_merchantNo));

        // Selects the rate tab, so the edit icon opens the rate editor.
        click(detail, R.id.text_rate);
        // Runs the edit twice: first saving, expecting the saved toast and state, then committing,
        // expecting the submitted toast and state; button ids are kept as strings and parsed back
        // below.
        for (String[] step : new String[][]{{R.id.text_Preservation + "", "保存成功", "已保存"}, {R.id.btn_Commit + "", "提交成功，请等待审核", "已提交"}}) {
            click(detail, R.id.image_edit);
            RateEditActivity edit = Robolectric.buildActivity(RateEditActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
            type(edit, R.id.edit_debitCardrate, "0.55");
            click(edit, Integer.parseInt(step[0]));
            confirm();
            assertEquals(step[1], awaitToast());
            assertHttps("/core/funcs/crma/change/act/changeRate/savechangerate.act");
            assertTrue(edit.isFinishing());
            // Pausing and resuming makes the detail reload, after which it shows the new update
            // state.
            controller.pause().resume();
            await(() -> text(detail, R.id.text_UpdateState).equals(step[2]));
        }
        // Once a change is submitted for review, the rate can no longer be edited.
        assertEquals(View.GONE, detail.findViewById(R.id.image_edit).getVisibility());
        // Changes are keyed by customer id and kind, here "<custId>/rate".
        Map<String, Object> change = server.myMerchants.changes.get(m.custId + "/rate");
        assertEquals("0.55", change.get("chargeFee"));
        assertHttps("/core/funcs/crma/change/act/changeRate/getlastchangerate.act");
        // This is the first change recorded for the merchant.
        assertEquals("1", change.get("changeId"));

        // The merchant tab has its own change state, so the edit icon shows again there.
        click(detail, R.id.text_merchant);
        await(() -> detail.findViewById(R.id.image_edit).getVisibility() == View.VISIBLE);
        click(detail, R.id.btn_RemoveBinding);
        confirm();
        assertEquals("解除绑定成功", awaitToast());
        assertHttps("/core/funcs/crma/merchantinfo/act/merchantinfoact/delmerchant.act");
        // Unbinding clears the merchant's owner to 0.
        assertEquals(0, m.userid);
    }

    @Test
    public void aLimitChangeIsSaved() {
        loggedIn(server, "12400000008");
        TradeState.Merchant m = byNumber(merchant("12400000008", "十号店", 8));
        MerchantDetailActivity detail = Robolectric.buildActivity(MerchantDetailActivity.class, detailOf(m)).setup().get();
        click(detail, R.id.text_limit);
        click(detail, R.id.image_edit);
        LimitEditActivity edit = Robolectric.buildActivity(LimitEditActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        type(edit, R.id.edit_debitdSingleLimit, "20000");
        click(edit, R.id.text_Preservation);
        confirm();
        assertEquals("保存成功", awaitToast());
        assertHttps("/core/funcs/crma/change/act/changeQuota/savechangequota.act");
        // The limit change is stored under "<custId>/quota", with the typed value as perLimit.
        assertEquals("20000", server.myMerchants.changes.get(m.custId + "/quota").get("perLimit"));
    }

    /** The merchant as the older merchant list hands it to ConsumerInfoActivity. */
    private static GLSH_Info glshOf(TradeState.Merchant m) {
        GLSH_Info info = new GLSH_Info();
        // The info object takes the customer id as a string.
        info.setCustId(m.custId + "");
        info.setCustName(m.custName);
        info.setMerchantNo(m.merchantNo);
        info.setCustType(m.custType);
        info.setTelephone(m.telephone);
        return info;
    }

    @Test
    public void aMerchantUnboundOnItsInfoScreenIsBoundAgainAndListedForPayment() {
        State.User user = loggedIn(server, "12400000002");
        TradeState.Merchant m = byNumber(merchant("12400000002", "二号店", 8));
        ConsumerInfoActivity info = Robolectric.buildActivity(ConsumerInfoActivity.class,
                new Intent().putExtra("GLSH_Info", glshOf(m))).setup().get();
        // This button unbinds after confirmation and closes the info screen.
        click(info, R.id.aci_consumer_not_connection);
        confirm();
        assertEquals("解除绑定成功", awaitToast());
        assertHttps("/core/funcs/crma/merchantinfo/act/merchantinfoact/delmerchant.act");
        assertTrue(info.isFinishing());
        assertEquals(0, m.userid);

        NewMertActivity bind = Robolectric.buildActivity(NewMertActivity.class).setup().get();
        // The bind screen fills in the merchant number of the now-unbound merchant; the ID card,
        // name and account typed next match that merchant, and the refusal test shows a different
        // account is rejected.
        await(() -> text(bind, R.id.et_merchantno).equals(m.merchantNo));
        type(bind, R.id.et_idcard, "310101199001011234");
        type(bind, R.id.et_accountname, "张三");
        type(bind, R.id.et_accountno, "6222020200001234");
        click(bind, R.id.btn_ok);
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(AddMertSuccess.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // Rebinding sets the merchant's owner back to this user.
        assertEquals(user.userid, m.userid);

        ChooseMerchantActivity choose = Robolectric.buildActivity(ChooseMerchantActivity.class).setup().get();
        ListView list = choose.findViewById(R.id.listview_merchant);
        // The adapter can still be null before the server answers, hence the null check.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("二号店", ((TextView) row.findViewById(R.id.text_custName)).getText().toString());
        assertEquals("拉卡拉收款宝", ((TextView) row.findViewById(R.id.text_merchantType)).getText().toString());
    }

    @Test
    public void anApprovedRegistrationTakesACardPaymentThatTheCashierCannotRead() {
        State.User user = loggedIn(server, "12400000003");
        // The registration is filled directly in server state and marked in review; the audit call
        // with pass=1 then turns it into a merchant the choose list shows.
        Registration r = server.merchants.begin(user);
        r.custName = "三号店";
        r.mobile = "12400000003";
        r.accountNo = "6222020200005678";
        r.custStatus = Merchants.IN_REVIEW;
        backOffice("/stub/merchant/audit", "regid=" + r.regId + "&pass=1");
        ChooseMerchantActivity choose = Robolectric.buildActivity(ChooseMerchantActivity.class).setup().get();
        ListView list = choose.findViewById(R.id.listview_merchant);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        MposReceivablesActivity pay = Robolectric.buildActivity(MposReceivablesActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        assertEquals("三号店", text(pay, R.id.text_Merchantname));
        type(pay, R.id.edit_amount, "88.5");
        // The entered amount is echoed with a currency sign and unit.
        assertEquals("¥88.5   元", text(pay, R.id.anp_counts));
        click(pay, R.id.btn_complete);
        // No card reader exists in the test, so payment stops with that toast, but only after the
        // order request has been sent.
        assertTrue(awaitToast().endsWith("未连接刷卡器"));
        assertHttps("/core/funcs/tran/lakalaorder/addlakalatradeorder.act");
        // The order's customer id equals the registration id, and it carries the merchant number
        // given at approval.
        MyMerchants.Order order = server.myMerchants.orders.stream().filter(o -> o.custId == r.regId).findFirst().get();
        assertEquals(r.merchantNo, order.merchantNo);
        assertEquals(88.5, order.amount, 0);
    }

    @Test
    public void bindingIsRefusedWithFieldsMissingOrNotMatchingAndWithoutMerchantsTheUserIsOfferedToOpenOne() {
        loggedIn(server, "12400000004");
        ChooseMerchantActivity choose = Robolectric.buildActivity(ChooseMerchantActivity.class).setup().get();
        // A user with no merchants sees the empty hint, whose open link leads to merchant
        // registration.
        await(() -> choose.findViewById(R.id.rela_kkry).getVisibility() == View.VISIBLE);
        click(choose, R.id.text_Open);
        await(() -> shadowOf(choose).peekNextStartedActivity() != null);
        assertEquals(TradposRegistActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());

        // The merchant is owned by a different user, so even correct details end in the
        // already-bound refusal.
        server.addUser("12400000005", "secret1", "udid");
        String merchantNo = merchant("12400000005", "五号店", 8);
        NewMertActivity bind = Robolectric.buildActivity(NewMertActivity.class).setup().get();
        type(bind, R.id.et_merchantno, merchantNo);
        click(bind, R.id.btn_ok);
        // With only the merchant number entered, the form asks for the missing fields.
        assertEquals("请完善您的信息", awaitToast());
        type(bind, R.id.et_idcard, "310101199001011234");
        type(bind, R.id.et_accountname, "张三");
        type(bind, R.id.et_accountno, "6222020200009999");
        click(bind, R.id.btn_ok);
        // A wrong account number is refused as a mismatch with the merchant's records.
        assertEquals("商户信息不符，请核对后重新输入", awaitToast());
        type(bind, R.id.et_accountno, "6222020200001234");
        click(bind, R.id.btn_ok);
        assertEquals("该商户已被其他用户绑定", awaitToast());
    }

    @Test
    public void myMerchantsAreListedByKindAndOpenByTheirStatusAndTheOlderListOpensTheInfoScreen() {
        State.User user = loggedIn(server, "12400000006");
        merchant("12400000006", "六号店", 8);
        merchant("12400000006", "七号店", 2);
        Registration r = server.merchants.begin(user);
        r.custName = "八号店";
        r.mobile = "12400000006";
        r.custStatus = Merchants.IN_REVIEW;
        // The OK button of the bind-success screen opens the merchant list with its own intent.
        AddMertSuccess bound = Robolectric.buildActivity(AddMertSuccess.class).setup().get();
        click(bound, R.id.btn_ok);
        MyMerchantActivity my = Robolectric.buildActivity(MyMerchantActivity.class, shadowOf(bound).getNextStartedActivity()).setup().get();
        ListView mpos = my.findViewById(R.id.listview_mpos);
        ListView tradpos = my.findViewById(R.id.listview_tradpos);
        // The MPOS tab holds the kind-8 merchant and the in-review registration; the other tab
        // holds the kind-2 merchant.
        await(() -> mpos.getAdapter().getCount() == 2 && tradpos.getAdapter().getCount() == 1);
        assertEquals("审核中", ((TextView) mpos.getAdapter().getView(1, null, mpos).findViewById(R.id.text_state)).getText().toString());
        shadowOf(mpos).performItemClick(0);
        MerchantDetailActivity detail = Robolectric.buildActivity(MerchantDetailActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        // Row 0 opens the detail screen, which shows the merchant's debit-card rate.
        assertEquals("0.6", text(detail, R.id.text_debitCardrate));
        shadowOf(mpos).performItemClick(1);
        // The in-review row opens the registration progress screen instead of the detail.
        assertEquals(MposRegistProgressActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        click(my, R.id.btn_tradpos);
        // The second tab's button moves the pager to page 1.
        assertEquals(1, ((ViewPager) my.findViewById(R.id.layout)).getCurrentItem());
        assertEquals("七号店", ((TextView) tradpos.getAdapter().getView(0, null, tradpos).findViewById(R.id.text_merchantName)).getText().toString());

        MyConsumerActivity older = Robolectric.buildActivity(MyConsumerActivity.class).setup().get();
        ListView all = older.findViewById(R.id.amc_listview);
        // The older list shows all three entries together, and a row opens the info screen.
        await(() -> all.getAdapter().getCount() == 3);
        shadowOf(all).performItemClick(0);
        assertEquals(ConsumerInfoActivity.class.getName(), shadowOf(older).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSettlementCardOfAnotherBankHasItsBranchPickedAgainBeforeTheChangeIsSaved() {
        State.User user = loggedIn(server, "12400000007");
        Registration r = server.merchants.begin(user);
        r.custName = "九号店";
        r.mobile = "12400000007";
        r.accountNo = "6222020200007777";
        r.bank = "中国工商银行";
        r.bankId = "1";
        r.bankNo = "102290000011";
        r.subBank = "中国工商银行上海市分行营业部";
        r.email = "nine@example.com";
        r.mainBusiness = "超市";
        r.custStatus = Merchants.IN_REVIEW;
        backOffice("/stub/merchant/audit", "regid=" + r.regId + "&pass=1");
        // The bound card's bank (id 4) differs from the registration's bank (id 1), which forces
        // the branch to be picked again.
        card(server, user, 4, "中国建设银行", "6217000000000000444");

        MyMerchantActivity my = Robolectric.buildActivity(MyMerchantActivity.class, new Intent()).setup().get();
        ListView mpos = my.findViewById(R.id.listview_mpos);
        await(() -> mpos.getAdapter().getCount() == 1);
        shadowOf(mpos).performItemClick(0);
        MerchantDetailActivity detail = Robolectric.buildActivity(MerchantDetailActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the merchant's last change loads behind a progress dialog
        click(detail, R.id.image_edit);
        MerchantEditActivity edit = Robolectric.buildActivity(MerchantEditActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The edit screen starts with the registration's branch.
        assertEquals("中国工商银行上海市分行营业部", text(edit, R.id.text_ZhibankName));
        click(edit, R.id.text_accountNo);
        // Picking the only bound card replaces bank and account number, and clears the branch
        // because the bank changed.
        pickFor(edit, R.id.listView_bankcard, 0);
        assertEquals("中国建设银行 6217000000000000444", text(edit, R.id.text_bankName) + " " + text(edit, R.id.text_accountNo));
        assertEquals("", text(edit, R.id.text_ZhibankName));
        click(edit, R.id.text_Preservation);
        // Saving without a branch is refused locally, and no change reaches the server.
        assertEquals("请选择开户支行", awaitToast());
        assertNull(server.myMerchants.changes.get(r.regId + "/merchant"));
        click(edit, R.id.text_ZhibankName);
        pickShanghaiBranch(awaitStarted(edit));
        // Drains the looper so the branch picker's result is delivered to the edit screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("中国建设银行上海浦东分行", text(edit, R.id.text_ZhibankName));
        click(edit, R.id.text_Preservation);
        confirm();
        assertEquals("保存成功", awaitToast());
        assertHttps("/core/funcs/crma/change/act/changeMerchant/savechangemerchant.act");
        // The saved change is keyed "<regId>/merchant" and carries the picked branch's bank
        // number.
        assertEquals("105290000013", server.myMerchants.changes.get(r.regId + "/merchant").get("bankNo"));
    }
}
