// Stand-in for the app's backend server, which can't be had: merchants, their card trades, withdrawals (draws), the
// balance ledger and the points ledger.
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public final class TradeState {
    /** A merchant of a user (custStatus 2 once approved); macType 8 new MPOS, 2 traditional POS, 1 no-card. */
    public static final class Merchant {
        public int custId, userid, macType, status;
        public String merchantNo, custName, custType, telephone, accountNo, accountName, idCard;
    }

    /** A card trade (jy): what is left after the trade fee and the withdrawal fee can be withdrawn. */
    public static final class Trade {
        public String billsId, merchantNo, cardNo, transDate;
        public double transMoney, custFee, drawFee;
        /** The withdrawal that covers this trade, or null. */
        public String drawBillsId;

        public double available() {
            return round(transMoney - custFee - drawFee);
        }
    }

    /** A withdrawal (tk) of a merchant's trades to its settlement account. */
    public static final class Draw {
        public int userid;
        public String billsId, merchantNo, accNo, drawDate, tranStatus = "审核中", tranStatusDesc = "提款审核中";
        public double drawMoney, drawFee;
        public boolean redPacketClaimed;
        public final List<String> bills = new ArrayList<>();
        public final List<String> files = new ArrayList<>();
    }

    /** A line of the balance ledger or of the points ledger: direction 1 in, 2 out. */
    public static final class Entry {
        public int balanceid, userid, direction;
        public double amount;
        public String createDate, remark, billType;
    }

    static final double TRADE_FEE_RATE = 0.006, DRAW_FEE_RATE = 0.002, RED_PACKET_RATE = 0.01;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final List<Merchant> merchants = new ArrayList<>();
    public final List<Trade> trades = new ArrayList<>();
    public final List<Draw> draws = new ArrayList<>();
    public final List<Entry> ledger = new ArrayList<>();
    public final List<Entry> points = new ArrayList<>();
    private int nextCustId = 1001, nextBill = 1, nextEntry = 1;

    synchronized Merchant addMerchant(State.User owner, String custName, int macType) {
        Merchant m = new Merchant();
        m.custId = nextCustId++;
        m.userid = owner.userid;
        m.merchantNo = String.format("822%012d", m.custId);
        m.custName = custName;
        m.macType = macType;
        m.custType = macType == 1 ? "nocard" : "card";
        m.status = Merchants.APPROVED;
        m.telephone = owner.mobilephone;
        merchants.add(m);
        owner.mert = (int) merchants.stream().filter(x -> x.userid == owner.userid).count();
        return m;
    }

    /** The user's merchant of that number, or null. */
    public synchronized Merchant merchant(State.User u, String merchantNo) {
        return merchants.stream().filter(m -> m.userid == u.userid && m.merchantNo.equals(merchantNo))
                .findFirst().orElse(null);
    }

    synchronized Trade addTrade(Merchant m, String cardNo, double money, String transDate) {
        Trade t = new Trade();
        t.billsId = String.format("JY%08d", nextBill++);
        t.merchantNo = m.merchantNo;
        t.cardNo = cardNo.length() > 10 ? cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4) : cardNo;
        t.transMoney = round(money);
        t.custFee = round(money * TRADE_FEE_RATE);
        t.drawFee = round(money * DRAW_FEE_RATE);
        t.transDate = transDate == null || transDate.isEmpty() ? now() : transDate;
        trades.add(t);
        return t;
    }

    /** The merchant's trades of today that no withdrawal covers yet, oldest first. */
    synchronized List<Trade> drawable(Merchant m) {
        String today = now().substring(0, 10);
        return trades.stream().filter(t -> t.merchantNo.equals(m.merchantNo) && t.drawBillsId == null
                && t.transDate.startsWith(today)).toList();
    }

    /** Records the withdrawal of these trades and marks them, so they leave today's list. */
    public synchronized Draw addDraw(State.User u, Merchant m, List<Trade> bills, double money, List<String> files) {
        Draw d = new Draw();
        d.userid = u.userid;
        d.billsId = String.format("TK%08d", nextBill++);
        d.merchantNo = m.merchantNo;
        d.accNo = m.accountNo;
        d.drawDate = now();
        d.drawMoney = round(money);
        for (Trade t : bills) {
            t.drawBillsId = d.billsId;
            d.drawFee = round(d.drawFee + t.drawFee);
            d.bills.add(t.billsId);
        }
        d.files.addAll(files);
        draws.add(d);
        return d;
    }

    /** Adds a line to the balance ledger; the user's balance is the sum of their ledger. */
    synchronized Entry post(State.User u, int direction, double amount, String remark, String billType) {
        Entry e = entry(u, direction, amount, remark, billType);
        ledger.add(e);
        u.balance = round(ledger.stream().filter(x -> x.userid == u.userid)
                .mapToDouble(x -> x.direction == 1 ? x.amount : -x.amount).sum());
        return e;
    }

    synchronized Entry addPoints(State.User u, int direction, double amount, String remark) {
        Entry e = entry(u, direction, amount, remark, "积分");
        points.add(e);
        return e;
    }

    private Entry entry(State.User u, int direction, double amount, String remark, String billType) {
        Entry e = new Entry();
        e.balanceid = nextEntry++;
        e.userid = u.userid;
        e.direction = direction;
        e.amount = round(amount);
        e.createDate = now();
        e.remark = remark;
        e.billType = billType;
        return e;
    }

    static double round(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
