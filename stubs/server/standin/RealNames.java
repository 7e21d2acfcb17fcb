// Stand-in for the app's backend server, which can't be had: the users' real-name applications and bank cards.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RealNames {
    /**
     * One user's real-name application, under the names getrealnameinfo answers with; its review status is
     * User.realNameAuditStatus (1 none, 2/3 in review, 4 passed, 5 rejected).
     */
    public static final class RealName {
        public String realname = "", idcard = "", sex = "", nation = "", address = "", mobile = "", devicecode = "";
        public String bankaccount = "", bankName = "", bankId = "0";
        public String idcardphoto = "", idcardbackphoto = "", bankcardphoto = "", personphoto = "";
        public String auditResult = "";
    }

    public static final class BankCard {
        public int cardId, userid, bankId;
        public String accountName, cardNo, bankName, bankIcon, bankCardType, mobile, idCard, bankCardPhoto = "", personPhoto = "";
    }

    private final Map<Integer, RealName> byUser = new HashMap<>();
    private final List<BankCard> cards = new ArrayList<>();
    private int nextCardId = 1;

    /** The user's application; an empty one if the user has sent none. */
    public synchronized RealName of(State.User u) {
        return byUser.computeIfAbsent(u.userid, id -> new RealName());
    }

    /** The user's bank cards, in the order they were added. */
    public synchronized List<BankCard> cardsOf(State.User u) {
        List<BankCard> own = new ArrayList<>();
        for (BankCard c : cards) {
            if (c.userid == u.userid) own.add(c);
        }
        return own;
    }

    public synchronized BankCard addCard(State.User u) {
        BankCard c = new BankCard();
        c.cardId = nextCardId++;
        c.userid = u.userid;
        cards.add(c);
        return c;
    }

    /** Unbinds one of the user's cards; false if the user has no card of that id. */
    synchronized boolean removeCard(State.User u, int cardId) {
        return cards.removeIf(c -> c.userid == u.userid && c.cardId == cardId);
    }
}
