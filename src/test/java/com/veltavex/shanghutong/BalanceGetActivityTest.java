/*
 * Robolectric tests of withdrawing balance to a bank card. userWithBalance logs a user in, gives
 * them a passed real name and one card, and credits 100 through the back office. withCard opens
 * the withdraw screen, picks the card through MyBankCActivity and hands the result back by hand.
 * One test checks a 30 withdrawal: the result screen, the server's balance and its newest ledger
 * entry. The other checks refusals on the screen (no card, too much, no amount) and one from the
 * server, when a second screen still shows a balance another screen has already spent.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.Mine.backOffice;
import static com.veltavex.shanghutong.Mine.loggedIn;
import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.awaitToast;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static com.veltavex.shanghutong.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.my.balance.BalanceGetActivity;
import com.veltavex.shanghutong.activity.my.balance.BalanceGetComActivity;
import com.veltavex.shanghutong.activity.my.mybankcard.MyBankCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.RealNames;
import standin.State;
import standin.TradeState;

@RunWith(RobolectricTestRunner.class)
public class BalanceGetActivityTest {

    private final State server = server();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A user with a passed real name, one bank card and 100 yuan of balance. */
    private State.User userWithBalance(String phone) {
        State.User user = loggedIn(server, phone);
        RealNames.RealName realName = server.realNames.of(user);
        realName.realname = "钱七";
        realName.idcard = "440101198606060022";
        RealNames.BankCard card = server.realNames.addCard(user);
        card.bankName = "招商银行";
        card.cardNo = "6225880212349876";
        card.bankCardType = "储蓄卡";
        card.bankIcon = "";
        // The balance is credited on the server, so the withdraw screen loads 100.0.
        backOffice("/stub/credit", "mobilephone=" + phone + "&amount=100&remark=活动奖励");
        return user;
    }

    /** Opens the withdraw screen and picks the card on MyBankCActivity as the user would. */
    private BalanceGetActivity withCard() {
        BalanceGetActivity get = Robolectric.buildActivity(BalanceGetActivity.class).setup().get();
        // The balance loads from the server; waiting on the label ensures the reply has arrived
        // before any tap.
        await(() -> text(get, R.id.text_balance).equals("我的余额  100.0元"));
        click(get, R.id.edit_bankName);
        ShadowActivity.IntentForResult pick = shadowOf(get).getNextStartedActivityForResult();
        // The card list is opened for a result, with type "1".
        assertEquals("1", pick.intent.getStringExtra("type"));
        // startActivityForResult is recorded in the plain started list too; draining that copy
        // leaves the later peek seeing only the commit's launch.
        shadowOf(get).getNextStartedActivity();
        MyBankCActivity cards = Robolectric.buildActivity(MyBankCActivity.class, pick.intent).setup().get();
        ListView list = cards.findViewById(R.id.listView_bankcard);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        // Built apart from each other, the two activities pass no result between them, so the card
        // screen's result is delivered by hand.
        shadowOf(get).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // The label is bank name plus the card's last 4 digits: 6225880212349876 gives 9876.
        assertEquals("招商银行(9876)", text(get, R.id.edit_bankName));
        return get;
    }

    @Test
    public void theBalanceIsWithdrawnToAPickedCard() {
        State.User user = userWithBalance("12300000001");
        BalanceGetActivity get = withCard();
        type(get, R.id.edit_applyMoney, "30");
        click(get, R.id.but_commit);
        await(() -> shadowOf(get).peekNextStartedActivity() != null);
        Intent done = shadowOf(get).getNextStartedActivity();
        assertEquals(BalanceGetComActivity.class.getName(), done.getComponent().getClassName());
        BalanceGetComActivity com = Robolectric.buildActivity(BalanceGetComActivity.class, done).setup().get();
        assertEquals("30", text(com, R.id.text_money));
        assertEquals("招商银行(9876)", text(com, R.id.text_bankName));
        // 100 - 30 = 70, read from the server's user record.
        assertEquals(70.0, user.balance, 0);
        // The last ledger entry is the one this withdrawal added.
        TradeState.Entry line = server.trade.ledger.get(server.trade.ledger.size() - 1);
        assertEquals(2, line.direction);
        assertEquals(30.0, line.amount, 0);
    }

    @Test
    public void noCardOrMoreThanTheBalanceIsRefusedOnTheScreenAndByTheServer() {
        State.User user = userWithBalance("12300000002");
        BalanceGetActivity first = withCard();
        // Both screens load 100.0 before either one withdraws, so the second keeps the old figure.
        BalanceGetActivity second = withCard();
        BalanceGetActivity none = Robolectric.buildActivity(BalanceGetActivity.class).setup().get();
        await(() -> text(none, R.id.text_balance).equals("我的余额  100.0元"));
        type(none, R.id.edit_applyMoney, "10");
        click(none, R.id.but_commit);
        // An amount without a chosen card is refused before any request.
        assertEquals("请选择银行", awaitToast());
        type(first, R.id.edit_applyMoney, "100.5");
        click(first, R.id.but_commit);
        // 100.5 exceeds 100, which the screen catches itself.
        assertEquals("输入金额超过您的当前金额", awaitToast());
        type(first, R.id.edit_applyMoney, ".");
        click(first, R.id.but_commit);
        // A lone "." counts as no amount.
        assertEquals("请输入提现金额", awaitToast());

        type(first, R.id.edit_applyMoney, "80");
        click(first, R.id.but_commit);
        // Waits for the first withdrawal of 80 to finish.
        await(() -> shadowOf(first).peekNextStartedActivity() != null);
        type(second, R.id.edit_applyMoney, "50");
        click(second, R.id.but_commit);
        // The second screen still shows 100, so 50 passes its own check. The server refuses it,
        // since only 20 remains, with a different message from the screen's own.
        assertEquals("提现金额超过您的余额", awaitToast());
        // 100 - 80 = 20; the refused 50 took nothing.
        assertEquals(20.0, user.balance, 0);
    }
}
