/*
 * Robolectric tests of the bank-card screens. They cover adding a card with two photos, listing it
 * masked, picker mode handing a card back as the result, and unbinding. They also cover refusal
 * when the real name has not passed or the phone is wrong. passedUser writes real-name data
 * straight into server state; cards opens the list with a "type" extra; fillAddForm drives the add
 * form the way a user would. Each test ends by checking the cards the server stored for the user.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.FormSupport.awaitStarted;
import static com.veltavex.shanghutong.FormSupport.logIn;
import static com.veltavex.shanghutong.FormSupport.photoByExample;
import static com.veltavex.shanghutong.FormSupport.pickFor;
import static com.veltavex.shanghutong.Mine.card;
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

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.home.mposopen.MposPerInfoActivity;
import com.veltavex.shanghutong.activity.my.mybankcard.AddBankCActivity;
import com.veltavex.shanghutong.activity.my.mybankcard.MyBankCActivity;
import com.veltavex.shanghutong.activity.my.mybankcard.MyBankDeleActivity;
import com.veltavex.shanghutong.activity.my.mybankcard.TiedCompleteActivity;
import com.veltavex.shanghutong.bean.MyBankCard;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.RealNames.BankCard;
import standin.RealNames.RealName;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class MyBankCardTest {

    private final State server = server();

    /** A logged-in user whose real-name application has passed. */
    private State.User passedUser(String phone) {
        // Real-name fields are set on server state directly; status 4 is what these tests use as
        // passed, while status 5 makes adding a card fail.
        State.User user = logIn(phone);
        RealName realName = server.realNames.of(user);
        realName.realname = "赵六";
        realName.idcard = "440101198505050011";
        user.realNameAuditStatus = 4;
        return user;
    }

    private static MyBankCActivity cards(String type) {
        // The "type" extra picks the mode: "1" returns a tapped card as the result, "2" opens the
        // card's detail screen, and "" only lists.
        return Robolectric.buildActivity(MyBankCActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    /** The list once the server has answered, with the text of each row's masked number. */
    private static ListView awaitList(MyBankCActivity cards, int rows) {
        ListView list = cards.findViewById(R.id.listView_bankcard);
        // Waiting on the count means the server has answered, including for an expected count of
        // 0.
        await(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The add form, filled as a user would: name from the real-name data, number, bank from the bank list, phone, two photos, privacy ticked. */
    private static AddBankCActivity fillAddForm(String phone) {
        ActivityController<AddBankCActivity> controller = Robolectric.buildActivity(AddBankCActivity.class).setup();
        AddBankCActivity form = controller.get();
        // The name is filled from the real-name data; waiting for it also ensures the server
        // answered before typing starts.
        await(() -> text(form, R.id.edit_name).equals("赵六"));
        type(form, R.id.edit_bankNo, "6217000010002000300");
        click(form, R.id.edit_bankName);
        // Position 3 of the bank list ends up as bank id 4 on the stored card.
        pickFor(form, R.id.listView_bankcard, 3);
        assertEquals("中国建设银行", text(form, R.id.edit_bankName));
        type(form, R.id.edit_phone, phone);
        // Granting the camera up front lets photo capture proceed without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Two photos are needed, the card front and the hand-held card, each taken through the
        // same take-photo button.
        photoByExample(controller, R.id.image_bankZheng, R.id.ape_iv_takephoto);
        photoByExample(controller, R.id.image_handIdcardBank, R.id.ape_iv_takephoto);
        ((CheckBox) form.findViewById(R.id.cb_login)).setChecked(true);
        return form;
    }

    @Test
    public void cardIsAddedWithTwoPhotosAndListedMasked() {
        State.User user = passedUser("13300000011");
        MyBankCActivity cards = cards("2");
        // An empty list shows its hint and zero rows.
        await(() -> cards.findViewById(R.id.rela_kkry).getVisibility() == View.VISIBLE);
        assertEquals(0, awaitList(cards, 0).getCount());
        click(cards, R.id.image_addbank);
        assertEquals(AddBankCActivity.class.getName(), awaitStarted(cards).getComponent().getClassName());

        AddBankCActivity form = fillAddForm("13300000011");
        click(form, R.id.btn_nextStep);
        Intent done = awaitStarted(form);
        assertEquals(TiedCompleteActivity.class.getName(), done.getComponent().getClassName());
        List<BankCard> added = server.realNames.cardsOf(user);
        assertEquals(1, added.size());
        BankCard card = added.get(0);
        // Joins the stored fields with spaces in a fixed order: name, number, bank id, bank name,
        // phone, ID card.
        assertEquals("赵六 6217000010002000300 4 中国建设银行 13300000011 440101198505050011", String.join(" ",
                card.accountName, card.cardNo, String.valueOf(card.bankId), card.bankName, card.mobile, card.idCard));
        // Both uploaded photos must have reached the server as files.
        assertNotNull(server.file(card.bankCardPhoto));
        assertNotNull(server.file(card.personPhoto));

        TiedCompleteActivity complete = Robolectric.buildActivity(TiedCompleteActivity.class, done).setup().get();
        click(complete, R.id.text_complete);
        // Tapping complete closes the completion screen and the add form together.
        assertTrue(form.isFinishing() && complete.isFinishing());
        ListView list = awaitList(cards(""), 1);
        // The masked number keeps the first four and last four digits and replaces the middle
        // groups with stars.
        assertEquals("6217 **** **** 0300", row(list, 0, R.id.text_cardNo));
        assertEquals("中国建设银行", row(list, 0, R.id.text_bankName));
    }

    @Test
    public void pickerModeHandsTheCardBackAndUnbindingRemovesIt() {
        State.User user = passedUser("13300000012");
        card(server, user, 1, "中国工商银行", "6222020000000000111");
        card(server, user, 6, "招商银行", "6225880000002222");

        MyBankCActivity picker = cards("1");
        ListView list = awaitList(picker, 2);
        // Position 1 is the second card added, so that card comes back as the result, with result
        // code CHOOSE_BANK.
        shadowOf(list).performItemClick(1);
        assertTrue(picker.isFinishing());
        assertEquals(MposPerInfoActivity.CHOOSE_BANK, shadowOf(picker).getResultCode());
        MyBankCard chosen = (MyBankCard) shadowOf(picker).getResultIntent().getSerializableExtra("bank");
        // Bank name, number and id are joined so the whole result is checked in one comparison.
        assertEquals("招商银行 6225880000002222 6", chosen.getBankName() + " " + chosen.getCardNo() + " " + chosen.getBankId());

        MyBankCActivity mine = cards("2");
        shadowOf(awaitList(mine, 2)).performItemClick(0);
        MyBankDeleActivity detail = Robolectric.buildActivity(MyBankDeleActivity.class, awaitStarted(mine)).setup().get();
        // Position 0 is the first card, shown by its last four digits.
        assertEquals("尾号 （0111 )", text(detail, R.id.text_cardNo));
        click(detail, R.id.text_manage);
        PopupWindow manage = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Delete sits inside the manage popup, so it is taken from the latest popup's content
        // view.
        manage.getContentView().findViewById(R.id.btn_delete).performClick();
        assertEquals("解绑成功", awaitToast());
        assertHttps("/core/funcs/moma/realnameinfo/unbindbankcardinfo.act");
        assertTrue(detail.isFinishing());
        // Only the other card remains, and it is now the sole row of the list.
        assertEquals(1, server.realNames.cardsOf(user).size());
        assertEquals("招商银行", row(awaitList(cards("2"), 1), 0, R.id.text_bankName));
    }

    @Test
    public void cardIsRefusedBeforeRealNamePassedAndWithABadPhone() {
        // A plain login has no real-name approval, so adding a card only raises the verify-first
        // dialog and starts no screen.
        State.User user = logIn("13300000013");
        MyBankCActivity cards = cards("2");
        awaitList(cards, 0);
        click(cards, R.id.image_addbank);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("为确保用户资金安全，在发起或参与交易之前需要进行实名认证，是否现在去认证？", message.getText().toString());
        assertNull(shadowOf(cards).getNextStartedActivity());

        user.realNameAuditStatus = 4;
        server.realNames.of(user).realname = "赵六";
        // This phone has only ten digits and is refused by the form before anything is sent.
        AddBankCActivity form = fillAddForm("1330000001");
        // Clears toasts raised while filling the form, so the next awaited toast is the refusal.
        ShadowToast.reset();
        click(form, R.id.btn_nextStep);
        assertEquals("手机号错误", awaitToast());

        // With status 5, the server refuses the card even though the phone is now valid, and
        // nothing is stored.
        user.realNameAuditStatus = 5;
        type(form, R.id.edit_phone, "13300000013");
        click(form, R.id.btn_nextStep);
        assertEquals("请先通过实名认证再添加银行卡", awaitToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(server.realNames.cardsOf(user).isEmpty());
    }
}
