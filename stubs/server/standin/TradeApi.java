// Stand-in for the app's backend server, which can't be had: the handlers of the merchant list, transaction records,
// withdrawals of today's receipts, the red packet, the balance ledger and points, and their back-office calls.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.StandInServer.ListReply;
import standin.StandInServer.Reply;
import standin.State.User;
import standin.TradeState.Draw;
import standin.TradeState.Entry;
import standin.TradeState.Merchant;
import standin.TradeState.Trade;

final class TradeApi {

    /** The records endpoint answers without the envelope: the total and one page of rows. */
    record Page(int rtState, String rtMsrg, int totalRecord, List<?> pageData) {
    }

    private final State state;
    private final TradeState trade;

    TradeApi(State state) {
        this.state = state;
        this.trade = state.trade;
    }

    /** The user's approved merchants; oprtype jy (withdrawing) only those that take cards; mactype narrows the type. */
    Reply getMerchantList(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(List.of());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Merchant m : trade.merchants) {
            if (m.userid != u.userid || m.status != Merchants.APPROVED) continue;
            if ("jy".equals(p.get("oprtype")) && !m.custType.equals("card")) continue;
            if (p.get("mactype") != null && !p.get("mactype").equals(String.valueOf(m.macType))) continue;
            String type = MyMerchantApi.MAC_TYPE_NAME[m.macType];
            rows.add(obj("custId", m.custId, "custName", m.custName, "merchantNo", m.merchantNo, "macAddress", "",
                    "contact", m.accountName, "idCard", m.idCard, "telephone", m.telephone, "subbank", "",
                    "accountNo", m.accountNo, "accountName", m.accountName, "macType", type,
                    "macTypeName", type, "custType", m.custType, "isNew", m.macType == 8 ? 1 : 0));
        }
        return Reply.ok("", rows);
    }

    /** Trades (querytype jy) or withdrawals (tk) of one of the user's merchants between two dates, newest first. */
    Page getLuciaDataList(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return new Page(StandInServer.SESSION_ENDED, "登录已失效，请重新登录", 0, List.of());
        Merchant m = trade.merchant(u, p.get("merchantno"));
        String from = p.getOrDefault("begindate", ""), to = p.getOrDefault("enddate", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        if (m != null && "tk".equals(p.get("querytype"))) {
            for (Draw d : trade.draws) {
                if (!d.merchantNo.equals(m.merchantNo) || !between(d.drawDate, from, to)) continue;
                rows.add(obj("billsId", d.billsId, "accNo", d.accNo, "drawDate", d.drawDate, "drawFee", d.drawFee,
                        "drawMoney", d.drawMoney, "merchantNo", d.merchantNo, "tranStatus", d.tranStatus,
                        "tranStatusDesc", d.tranStatusDesc));
            }
        } else if (m != null) {
            for (Trade t : trade.trades) {
                if (t.merchantNo.equals(m.merchantNo) && between(t.transDate, from, to)) rows.add(tradeRow(t));
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> (String) r.getOrDefault("transDate", r.get("drawDate")))
                .thenComparing(r -> (String) r.get("billsId")).reversed());
        return new Page(StandInServer.OK, "", rows.size(), slice(rows, p));
    }

    /** Today's trades of the merchant that no withdrawal covers yet. */
    Object queryTodayTransaction(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(List.of());
        Merchant m = trade.merchant(u, p.get("merchantno"));
        if (m == null) return new Reply(StandInServer.FAILED, "商户不存在", List.of());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Trade t : trade.drawable(m)) rows.add(tradeRow(t));
        return new ListReply(StandInServer.OK, "", rows, rows.size(), null);
    }

    /** Withdraws ticked trades (billsid) with 1 to 9 photos of them (excel0..excel8); at most what they make available. */
    Reply insertDrawApplication(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Merchant m = trade.merchant(u, p.get("merchantno"));
        if (m == null) return Reply.fail("商户不存在");
        List<Trade> bills = bills(m, p.get("billsid"));
        if (bills == null) return Reply.fail("请选择今天未提款的交易");
        double money;
        try {
            money = Double.parseDouble(p.getOrDefault("appmoney", ""));
        } catch (NumberFormatException e) {
            return Reply.fail("请输入正确的提款金额");
        }
        double available = TradeState.round(bills.stream().mapToDouble(Trade::available).sum());
        if (money <= 0) return Reply.fail("请输入正确的提款金额");
        if (money > available) return Reply.fail("提款金额不能大于所选交易的可提金额" + available + "元");
        List<StandInServer.Upload> files = StandInServer.files(ex);
        if (files.isEmpty() || files.size() > 9) return Reply.fail("请上传1至9张交易凭证");
        List<String> urls = new ArrayList<>();
        for (StandInServer.Upload f : files) urls.add(state.storeFile(f));
        trade.addDraw(u, m, bills, money, urls);
        return Reply.ok("提款申请已提交", Map.of());
    }

    /** The older withdrawal: per ticked trade its available amount and the sales slip uploaded for it. */
    Reply insertDrawTran(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Merchant m = trade.merchant(u, p.get("merchantno"));
        if (m == null) return Reply.fail("商户不存在");
        List<Trade> bills = bills(m, p.get("billsid"));
        if (bills == null) return Reply.fail("请选择今天未提款的交易");
        String[] available = p.getOrDefault("available", "").split(","), slips = p.getOrDefault("attachPath", "").split(",");
        if (available.length != bills.size() || slips.length != bills.size()) return Reply.fail("提款信息不完整");
        double money = 0;
        for (int i = 0; i < bills.size(); i++) {
            if (state.file(slips[i]) == null) return Reply.fail("请为每笔交易上传签购单");
            double a;
            try {
                a = Double.parseDouble(available[i]);
            } catch (NumberFormatException e) {
                return Reply.fail("提款信息不完整");
            }
            if (a <= 0 || a > bills.get(i).available()) return Reply.fail("提款金额不能大于交易的可提金额");
            money += a;
        }
        trade.addDraw(u, m, bills, money, Arrays.asList(slips));
        return Reply.ok("提款申请已提交", Map.of());
    }

    /** Keeps the photo of a sales slip (file part purchaseorder). */
    Reply uploadPurchaseOrder(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        StandInServer.Upload slip = StandInServer.files(ex).stream()
                .filter(f -> f.name().equals("purchaseorder")).findFirst().orElse(null);
        if (slip == null || slip.bytes().length == 0) return Reply.fail("请拍摄签购单");
        String url = state.storeFile(slip);
        return Reply.ok("上传成功", obj("attachPath", url.substring(url.indexOf(StandInServer.FILES)),
                "attachName", slip.filename(), "urlPath", url));
    }

    /** One red packet per withdrawal, for the latest one not yet claimed: 1% of it, credited to the balance; else 0. */
    Reply getRedActivity(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(0);
        Draw d = null;
        for (Draw x : trade.draws) if (x.userid == u.userid && !x.redPacketClaimed) d = x;
        if (d == null) return Reply.ok("很遗憾，您没有中奖", 0);
        d.redPacketClaimed = true;
        double amount = TradeState.round(d.drawMoney * TradeState.RED_PACKET_RATE);
        if (amount <= 0) return Reply.ok("很遗憾，您没有中奖", 0);
        trade.post(u, 1, amount, "提款红包", "红包");
        return Reply.ok("红包已存入余额", amount);
    }

    /** The balance and one page of the ledger, newest first. */
    Reply getBalanceList(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(obj("balance", 0, "list", page(List.of(), p)));
        return Reply.ok("", obj("balance", u.balance, "list", page(entries(trade.ledger, u), p)));
    }

    /** One page of the points ledger, newest first, in a top-level listData. */
    ListReply getIntegralList(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return new ListReply(StandInServer.SESSION_ENDED, "登录已失效，请重新登录", Map.of(), 0, null);
        List<Map<String, Object>> rows = entries(trade.points, u);
        return new ListReply(StandInServer.OK, "", Map.of(), rows.size(), obj("list", page(rows, p)));
    }

    /** Back office: an approved merchant for the user of mobilephone (custname, mactype 8/2/1, accountno, accountname, idcard). */
    Reply addMerchant(HttpExchange ex, Map<String, String> p) {
        User u = state.userByPhone(p.get("mobilephone"));
        if (u == null) return Reply.fail("用户不存在");
        int macType = intParam(p, "mactype", 8);
        if (macType != 8 && macType != 2 && macType != 1) return Reply.fail("mactype须为8、2或1");
        if (p.getOrDefault("custname", "").isEmpty()) return Reply.fail("缺少custname");
        Merchant m = trade.addMerchant(u, p.get("custname"), macType);
        m.accountNo = p.getOrDefault("accountno", "");
        m.accountName = p.getOrDefault("accountname", "");
        m.idCard = p.getOrDefault("idcard", "");
        return Reply.ok("开通成功", obj("custId", m.custId, "merchantNo", m.merchantNo));
    }

    /** Back office: a card trade of the merchant (merchantno, cardno, transmoney; transdate yyyy-MM-dd HH:mm:ss, else now). */
    Reply addTrade(HttpExchange ex, Map<String, String> p) {
        Merchant m = trade.merchants.stream().filter(x -> x.merchantNo.equals(p.get("merchantno"))).findFirst().orElse(null);
        if (m == null) return Reply.fail("商户不存在");
        if (p.getOrDefault("cardno", "").isEmpty()) return Reply.fail("缺少cardno");
        double money;
        try {
            money = Double.parseDouble(p.getOrDefault("transmoney", ""));
        } catch (NumberFormatException e) {
            return Reply.fail("transmoney须为金额");
        }
        if (money <= 0) return Reply.fail("transmoney须为金额");
        String date = p.get("transdate");
        if (date != null && !date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) return Reply.fail("transdate格式须为yyyy-MM-dd HH:mm:ss");
        return Reply.ok("已记录", obj("billsId", trade.addTrade(m, p.get("cardno"), money, date).billsId));
    }

    /** Back office: credits the balance (amount, remark) or, with sheet=integral, the points of the user of mobilephone. */
    Reply credit(HttpExchange ex, Map<String, String> p) {
        User u = state.userByPhone(p.get("mobilephone"));
        if (u == null) return Reply.fail("用户不存在");
        double amount;
        try {
            amount = Double.parseDouble(p.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return Reply.fail("amount须为金额");
        }
        if (amount <= 0) return Reply.fail("amount须为金额");
        String remark = p.getOrDefault("remark", "");
        if ("integral".equals(p.get("sheet"))) return Reply.ok("已记录", obj("balanceid", trade.addPoints(u, 1, amount, remark).balanceid));
        trade.post(u, 1, amount, remark, "入账");
        return Reply.ok("已记录", obj("balance", u.balance));
    }

    /** The ticked bills: all of them the merchant's, of today and not yet withdrawn; null if none or any is not. */
    private List<Trade> bills(Merchant m, String billsIds) {
        if (billsIds == null || billsIds.isEmpty()) return null;
        List<Trade> open = trade.drawable(m), bills = new ArrayList<>();
        for (String id : billsIds.split(",")) {
            Trade t = open.stream().filter(x -> x.billsId.equals(id.trim())).findFirst().orElse(null);
            if (t == null || bills.contains(t)) return null;
            bills.add(t);
        }
        return bills;
    }

    private static Map<String, Object> tradeRow(Trade t) {
        boolean drawn = t.drawBillsId != null;
        return obj("billsId", t.billsId, "cardNo", t.cardNo, "custFee", t.custFee, "merchantNo", t.merchantNo,
                "tranStatus", drawn ? "已提款" : "成功", "tranStatusDesc", drawn ? "交易成功，已提款" : "交易成功",
                "transDate", t.transDate, "transMoney", t.transMoney, "available", t.available(), "drawFee", t.drawFee);
    }

    private static List<Map<String, Object>> entries(List<Entry> sheet, User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = sheet.size() - 1; i >= 0; i--) {
            Entry e = sheet.get(i);
            if (e.userid != u.userid) continue;
            rows.add(obj("balanceid", String.valueOf(e.balanceid), "direction", e.direction, "amount", e.amount,
                    "createDate", e.createDate, "remark", e.remark, "billType", e.billType));
        }
        return rows;
    }

    /** {totalRecord, pageData} of one page. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, String> p) {
        return obj("totalRecord", rows.size(), "pageData", slice(rows, p));
    }

    /** The rows of page pageindex (from 1) of pagesize rows. */
    private static List<Map<String, Object>> slice(List<Map<String, Object>> rows, Map<String, String> p) {
        int size = Math.max(1, intParam(p, "pagesize", 10)), index = Math.max(1, intParam(p, "pageindex", 1));
        int start = Math.min(rows.size(), (index - 1) * size);
        return rows.subList(start, Math.min(rows.size(), start + size));
    }

    private static boolean between(String dateTime, String from, String to) {
        String day = dateTime.substring(0, 10);
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    private static int intParam(Map<String, String> p, String key, int otherwise) {
        try {
            return Integer.parseInt(p.getOrDefault(key, ""));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
