// Stand-in for the app's backend server, which can't be had: the handlers of the user's merchants (all of them with
// their status, binding and unbinding, change requests of info, rate and limit), the card-payment order, and
// withdrawing the balance to a bank card.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.Merchants.Registration;
import standin.StandInServer.Reply;
import standin.State.User;
import standin.TradeState.Merchant;

final class MyMerchantApi {
    static final String[] MAC_TYPE_NAME = {"", "无卡支付", "传统POS", "", "", "", "", "", "拉卡拉收款宝"};
    /** The fields of each kind of change request, as the save calls send them and getlastchange* answers them. */
    private static final Map<String, String[]> CHANGE_FIELDS = Map.of(
            "merchant", new String[]{"custName", "bankId", "bank", "bankNo", "subBank", "email", "settleAccount", "mainBusiness"},
            "rate", new String[]{"custName", "chargeFee", "capValue", "drawFee", "creditChargeFee", "creditCapValue", "creditDrawFee"},
            "quota", new String[]{"perLimit", "dayLimit", "monthLimit", "creditPerLimit", "creditDayLimit", "creditMonthLimit"});

    private final State state;
    private final MyMerchants my;

    MyMerchantApi(State state) {
        this.state = state;
        this.my = state.myMerchants;
    }

    /** An approved registration becomes a merchant of its owner, under its regId as custId (called by the review). */
    static void approved(State state, Registration r) {
        Merchant m = new Merchant();
        m.custId = r.regId;
        m.userid = r.userid;
        m.merchantNo = r.merchantNo;
        m.custName = r.custName;
        m.macType = r.macType;
        m.custType = r.custType;
        m.status = Merchants.APPROVED;
        m.telephone = r.mobile;
        m.accountNo = r.accountNo;
        m.accountName = r.accountName;
        m.idCard = r.idCard;
        synchronized (state.trade) {
            state.trade.merchants.add(m);
        }
    }

    /** All the user's merchants of the mactype (all types without one): approved ones and registrations in review or rejected. */
    Reply getAllMerchantList(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(List.of());
        String macType = p.get("mactype");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Merchant m : state.trade.merchants) {
            if (m.userid == u.userid && (macType == null || macType.equals(String.valueOf(m.macType)))) rows.add(row(m));
        }
        for (Registration r : state.merchants.of(u)) {
            if (r.custStatus != Merchants.IN_REVIEW && r.custStatus != Merchants.REJECTED) continue;
            if (macType != null && !macType.equals(String.valueOf(r.macType))) continue;
            Map<String, Object> row = obj("custId", r.regId, "custName", r.custName, "merchantNo", r.merchantNo,
                    "telephone", r.mobile, "custStatus", r.custStatus,
                    "custStautsDesc", r.custStatus == Merchants.IN_REVIEW ? "审核中" : "审核拒绝", "macType", r.macType,
                    "macTypeName", MAC_TYPE_NAME[r.macType], "custType", r.custType, "isNew", r.macType == 8 ? 1 : 0,
                    "accountNo", r.accountNo, "accountName", r.accountName, "idCard", r.idCard);
            rows.add(row);
        }
        return Reply.ok("", rows);
    }

    /** Approved merchants of the phone that are not bound to this user: the ones the user may bind. */
    Reply getMerchantListByPhone(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(List.of());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Merchant m : state.trade.merchants) {
            if (m.userid != u.userid && m.telephone.equals(p.get("mobilephone"))) {
                rows.add(obj("custName", m.custName, "merchantNo", m.merchantNo));
            }
        }
        return Reply.ok("", rows);
    }

    /** Binds a merchant to the user when the ID card, account name and account number match it. */
    Reply addMerchant(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Merchant m = state.trade.merchants.stream().filter(x -> x.merchantNo.equals(p.get("merchantno"))).findFirst().orElse(null);
        if (m == null) return Reply.fail("商户号不存在");
        if (m.userid == u.userid) return Reply.fail("该商户已绑定");
        if (!p.getOrDefault("idcard", "").equalsIgnoreCase(m.idCard) || !p.getOrDefault("accountname", "").equals(m.accountName)
                || !p.getOrDefault("accountno", "").equals(m.accountNo)) return Reply.fail("商户信息不符，请核对后重新输入");
        if (m.userid != 0) return Reply.fail("该商户已被其他用户绑定");
        m.userid = u.userid;
        u.mert++;
        return Reply.ok("绑定成功", Map.of());
    }

    /** Unbinds one of the user's merchants: it stays a merchant of its phone, which may bind it again. */
    Reply delMerchant(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Merchant m = own(u, p.get("custid"));
        if (m == null) return Reply.fail("没有该商户");
        m.userid = 0;
        u.mert--;
        return Reply.ok("解除绑定成功", Map.of());
    }

    Reply lastChangeMerchant(HttpExchange ex, Map<String, String> p) {
        return lastChange(ex, p, "merchant");
    }

    Reply lastChangeRate(HttpExchange ex, Map<String, String> p) {
        return lastChange(ex, p, "rate");
    }

    Reply lastChangeQuota(HttpExchange ex, Map<String, String> p) {
        return lastChange(ex, p, "quota");
    }

    Reply saveChangeMerchant(HttpExchange ex, Map<String, String> p) {
        return saveChange(ex, p, "merchant");
    }

    Reply saveChangeRate(HttpExchange ex, Map<String, String> p) {
        return saveChange(ex, p, "rate");
    }

    Reply saveChangeQuota(HttpExchange ex, Map<String, String> p) {
        return saveChange(ex, p, "quota");
    }

    /** The latest change request of that kind for the user's merchant; refused (rtState 1) when there is none. */
    private Reply lastChange(HttpExchange ex, Map<String, String> p, String kind) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Merchant m = own(u, p.get("custId"));
        Map<String, Object> c = m == null ? null : my.change(m.custId, kind);
        if (c == null) return Reply.fail("没有变更申请");
        return Reply.ok("", c);
    }

    /** billStatus 1 keeps a draft, 2 sends it for review; changeId 0 starts a new request, else it must be the latest. */
    private Reply saveChange(HttpExchange ex, Map<String, String> p, String kind) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Merchant m = own(u, p.get("custId"));
        if (m == null) return Reply.fail("没有该商户");
        String status = p.getOrDefault("billStatus", "");
        if (!status.equals("1") && !status.equals("2")) return Reply.fail("billStatus须为1或2");
        Map<String, Object> c = my.change(m.custId, kind);
        if (c != null && "已提交".equals(c.get("billStatusDesc"))) return Reply.fail("变更申请审核中，请勿重复提交");
        String changeId = p.getOrDefault("changeId", "0");
        if (changeId.equals("0")) {
            c = my.newChange(m.custId, kind);
        } else if (c == null || !changeId.equals(c.get("changeId"))) {
            return Reply.fail("变更申请不存在");
        }
        for (String field : CHANGE_FIELDS.get(kind)) c.put(field, p.getOrDefault(field, ""));
        c.put("custId", m.custId);
        c.putIfAbsent("custName", m.custName);
        c.put("billStatusDesc", status.equals("1") ? "已保存" : "已提交");
        c.put("createDate", TradeState.now());
        return Reply.ok(status.equals("1") ? "保存成功" : "提交成功，请等待审核", Map.of());
    }

    /** An order of the amount for the user's card merchant; rtData is the voucher the app hands to the cashier. */
    Reply addLakalaTradeOrder(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded("");
        Merchant m = own(u, p.get("custId"));
        if (m == null || !m.merchantNo.equals(p.get("merchantNo")) || !m.custType.equals("card")) {
            return new Reply(StandInServer.FAILED, "没有该收款商户", "");
        }
        double amount;
        try {
            amount = Double.parseDouble(p.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return new Reply(StandInServer.FAILED, "请输入正确的收款金额", "");
        MyMerchants.Order o = my.addOrder(m, amount, p.get("phoneNumber"), p.get("deviceCode"));
        return Reply.ok("", new com.google.gson.Gson().toJson(obj("orderId", o.orderId, "merchantNo", o.merchantNo,
                "amount", String.format("%.2f", o.amount), "productName", p.get("productName"), "createDate", o.createDate)));
    }

    /** A withdrawal of the balance to one of the user's bank cards, in the real-name record's name. */
    Reply insertApplyCash(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        RealNames.RealName rn = state.realNames.of(u);
        if (!rn.realname.equals(p.get("name")) || !rn.idcard.equals(p.get("idcard"))) return Reply.fail("实名信息不符");
        RealNames.BankCard card = state.realNames.cardsOf(u).stream()
                .filter(c -> c.cardNo.equals(p.get("accountno"))).findFirst().orElse(null);
        if (card == null) return Reply.fail("请选择您的银行卡");
        double amount;
        try {
            amount = Double.parseDouble(p.getOrDefault("applymoney", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return Reply.fail("请输入正确的提现金额");
        if (amount > u.balance) return Reply.fail("提现金额超过您的余额");
        String last4 = card.cardNo.substring(Math.max(0, card.cardNo.length() - 4));
        state.trade.post(u, 2, amount, "余额提现至" + card.bankName + "(" + last4 + ")", "提现");
        return Reply.ok("提现申请已提交", Map.of());
    }

    private Merchant own(User u, String custId) {
        return state.trade.merchants.stream().filter(m -> m.userid == u.userid && String.valueOf(m.custId).equals(custId))
                .findFirst().orElse(null);
    }

    /** A row of the merchant lists: the registration's details where it came from one, the terms it started with. */
    private Map<String, Object> row(Merchant m) {
        Registration r = state.merchants.get(m.custId);
        Map<String, Object> row = obj("custId", m.custId, "custName", m.custName, "merchantNo", m.merchantNo,
                "telephone", m.telephone, "custStatus", m.status, "custStautsDesc", "审核通过", "macType", m.macType,
                "macTypeName", MAC_TYPE_NAME[m.macType], "custType", m.custType, "isNew", m.macType == 8 ? 1 : 0,
                "contact", m.accountName, "idCard", m.idCard, "accountNo", m.accountNo, "accountName", m.accountName,
                "subbank", r == null ? "" : r.subBank, "email", r == null ? "" : r.email, "bank", r == null ? "" : r.bank,
                "bankId", r == null ? "" : r.bankId, "bankNo", r == null ? "" : r.bankNo,
                "mainBusiness", r == null ? "" : r.mainBusiness, "macAddress", r == null ? "" : r.macAddress,
                "cateId", r == null ? 0 : r.cateId);
        row.putAll(MyMerchants.TERMS);
        return row;
    }

    /** A JSON object from alternating keys and values, in order. */
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
