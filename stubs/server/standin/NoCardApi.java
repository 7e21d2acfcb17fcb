// Stand-in for the app's backend server, which can't be had: no-card payment (opening it, the opening fee, orders and
// their pay page), earnings and referrals, and binding a partner (agent) account; with the sign-up of an invited user.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import java.security.GeneralSecurityException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import standin.NoCards.Agent;
import standin.NoCards.Merchant;
import standin.NoCards.Order;
import standin.NoCards.Profit;
import standin.NoCards.Referral;
import standin.RealNames.BankCard;
import standin.RealNames.RealName;
import standin.StandInServer.ListReply;
import standin.StandInServer.Reply;
import standin.StandInServer.Upload;
import standin.State.User;

final class NoCardApi {
    /** The key the app encrypts the invite of its share links with (its utils/AESUtil.HMACKEY). */
    private static final String INVITE_KEY = "Sht7Invite2016Ky";
    /** The order types (MCCs) a no-card order may have. */
    private static final Map<String, String> ORDER_TYPES = Map.of("5311", "百货公司", "4511", "航空公司", "4733", "大型景区售票");
    private static final double MIN_AMOUNT = 10, CERT_FEE = 5, PROFIT_RATE = 0.001;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final State state;
    private final NoCards noCards;
    private final RefApi ref;

    NoCardApi(State state, RefApi ref) {
        this.state = state;
        this.noCards = state.noCards;
        this.ref = ref;
    }

    Reply checkOpen(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        return Reply.ok("", obj("isOpen", noCards.merchantOf(u) == null ? 0 : 1));
    }

    /** Opens no-card payment for a user who passed real-name authentication: a small (PERSON) or individual business. */
    Reply regist(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        if (u.realNameAuditStatus != 4) return Reply.fail("请先通过实名认证");
        if (noCards.merchantOf(u) != null) return Reply.fail("您已开通无卡支付业务");
        String type = p.getOrDefault("customerType", "");
        if (!type.equals("PERSON") && !type.equals("INDIVIDUAL")) return Reply.fail("该类型无法提交");
        List<Upload> files = StandInServer.files(ex);
        for (String key : new String[]{"accountName", "idCard", "bankAccountNumber", "bindMobile", "signedName", "legalPerson",
                "bankName", "areaCode", "areaCodeName"}) {
            if (p.getOrDefault(key, "").isBlank()) return Reply.fail("请完善信息后再提交");
        }
        if (type.equals("INDIVIDUAL") && (p.getOrDefault("businessLicence", "").isBlank() || files.isEmpty())) {
            return Reply.fail("请完善信息后再提交");
        }
        if (ref.find("districts", "yeepCode", p.get("areaCode")) == null) return Reply.fail("请选择所在地区");
        RealName r = state.realNames.of(u);
        if (!r.idcard.equalsIgnoreCase(p.get("idCard"))) return Reply.fail("身份证号与实名认证信息不一致");
        boolean ownAccount = r.bankaccount.equals(p.get("bankAccountNumber"));
        for (BankCard c : state.realNames.cardsOf(u)) {
            ownAccount |= c.cardNo.equals(p.get("bankAccountNumber"));
        }
        if (!ownAccount) return Reply.fail("请选择本人名下的银行卡");
        Merchant m = noCards.addMerchant(u);
        m.payCompId = p.getOrDefault("payCompId", "");
        m.customerType = type;
        m.accountName = p.get("accountName");
        m.idCard = p.get("idCard");
        m.bankAccountNumber = p.get("bankAccountNumber");
        m.bankName = p.get("bankName");
        String bankId = p.getOrDefault("bankId", "");
        m.bankId = bankId.matches("\\d+") ? Integer.parseInt(bankId) : 0;
        m.bankAccountType = p.getOrDefault("bankAccountType", "");
        m.bindMobile = p.get("bindMobile");
        m.signedName = p.get("signedName");
        m.legalPerson = p.get("legalPerson");
        m.areaCode = p.get("areaCode");
        m.areaCodeName = p.get("areaCodeName");
        m.deviceCode = p.getOrDefault("deviceCode", "");
        m.createTime = now();
        if (type.equals("INDIVIDUAL")) {
            m.businessLicence = p.get("businessLicence");
            m.licencePhoto = state.storeFile(files.get(0));
        }
        return Reply.ok("开通成功", Map.of());
    }

    /** rtData 1 once the user's opening fee is paid, else 0 (the app then tells that the first trade pays it). */
    Reply checkCertFee(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(0);
        return Reply.ok("", noCards.certFeePaid.contains(u.userid) ? 1 : 0);
    }

    /** A new order of at least 10 yuan; rtData.url is its pay page, which the payer opens. */
    Reply receive(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Merchant m = noCards.merchantOf(u);
        if (m == null) return Reply.fail("您尚未开通无卡支付业务，请先申请开通");
        String source = p.getOrDefault("source", "");
        if (!source.equals("D") && !source.equals("B")) return Reply.fail("订单出错，请重新提交！");
        double amount;
        try {
            amount = Double.parseDouble(p.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!(amount >= MIN_AMOUNT)) return Reply.fail("请输入10元以上正确的收款金额");
        if (!ORDER_TYPES.containsKey(p.get("mcc"))) return Reply.fail("请选择订单类型");
        Order o = noCards.addOrder(u, m);
        o.amount = amount;
        o.source = source;
        o.mcc = p.get("mcc");
        o.description = p.getOrDefault("description", "");
        o.deviceCode = p.getOrDefault("deviceCode", "");
        o.createTime = now();
        return Reply.ok("", obj("orderNo", o.orderNo, "url", "http://appweb.payhost.example/appweb/nocard/pay?orderNo=" + o.orderNo));
    }

    /**
     * The pay page of an order, which the payer opens (outside the app): it shows the order; with the payer's cardNo it
     * pays it. The merchant's first paid order pays the opening fee; the user who referred the merchant's owner earns
     * a share of the amount.
     */
    Reply payPage(HttpExchange ex, Map<String, String> p) {
        Order o = noCards.order(p.getOrDefault("orderNo", ""));
        if (o == null) return Reply.fail("订单不存在");
        if (p.containsKey("cardNo")) {
            if (o.status == 1) return Reply.fail("订单已支付");
            if (!p.get("cardNo").matches("\\d{12,19}")) return Reply.fail("银行卡号错误");
            o.status = 1;
            o.cardNo = p.get("cardNo");
            o.payTime = now();
            if (noCards.certFeePaid.add(o.userid)) o.certFee = CERT_FEE;
            Integer referrer = noCards.referrerOf(o.userid);
            if (referrer != null) {
                Profit share = new Profit();
                share.userid = referrer;
                share.appUserName = merchantOf(o).accountName;
                share.splitterType = "无卡收款分润";
                share.splitterTime = o.payTime;
                share.amount = Math.round(o.amount * PROFIT_RATE * 100) / 100.0;
                noCards.profits.add(share);
            }
        }
        Merchant m = merchantOf(o);
        String statusDesc = o.status == 1 ? "支付成功" : "待支付";
        return Reply.ok(o.status == 1 ? statusDesc : "", obj("orderNo", o.orderNo, "custName", m.signedName, "merchantNo",
                m.merchantNo, "amount", o.amount, "mccName", ORDER_TYPES.get(o.mcc), "status", o.status, "statusDesc", statusDesc));
    }

    /** rtData: how many users the user referred and the total earned; listData: one page of profit shares, the latest first. */
    ListReply profits(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) {
            return new ListReply(StandInServer.SESSION_ENDED, "登录已失效，请重新登录", obj("person", 0, "amount", 0), 0, List.of());
        }
        List<Profit> all = noCards.profitsOf(u);
        double total = 0;
        for (Profit share : all) total += share.amount;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Profit share : page(all, p)) {
            rows.add(obj("appUserName", share.appUserName, "splitterType", share.splitterType, "splitterTime", share.splitterTime,
                    "amount", share.amount));
        }
        Map<String, Object> sum = obj("person", noCards.referralsOf(u).size(), "amount", Math.round(total * 100) / 100.0);
        return new ListReply(StandInServer.OK, "", sum, all.size(), rows);
    }

    /** One page of the users the user referred, the earliest first, with their phone numbers masked. */
    Reply referrals(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(List.of());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Referral r : page(noCards.referralsOf(u), p)) {
            String phone = r.user.mobilephone;
            rows.add(obj("mobilephone", phone.substring(0, 3) + "****" + phone.substring(7), "nickName", r.user.nickName,
                    "createTime", r.createTime));
        }
        return Reply.ok("", rows);
    }

    /**
     * Back office (the sign-up form of the register page a share link opens, outside the app): mobilephone, password
     * and the link's invite, the AES of "U,&lt;userid&gt;" of the user who shared it.
     */
    Reply registerInvited(HttpExchange ex, Map<String, String> p) {
        String phone = p.getOrDefault("mobilephone", ""), pwd = p.getOrDefault("password", "");
        User referrer = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(INVITE_KEY.getBytes(UTF_8), "AES"));
            String invite = new String(cipher.doFinal(HexFormat.of().parseHex(p.getOrDefault("invite", ""))), UTF_8);
            if (invite.matches("U,\\d+")) referrer = state.userById(Integer.parseInt(invite.substring(2)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            referrer = null;
        }
        if (referrer == null) return Reply.fail("邀请链接无效");
        if (!phone.matches("1\\d{10}")) return Reply.fail("手机号码格式不正确");
        if (state.userByPhone(phone) != null) return Reply.fail("该手机号已注册");
        if (pwd.length() < 6) return Reply.fail("密码长度不得低于6位");
        Referral r = new Referral();
        r.referrer = referrer.userid;
        r.user = state.addUser(phone, pwd, "");
        r.createTime = now();
        noCards.referrals.add(r);
        return Reply.ok("注册成功", Map.of());
    }

    Reply checkAgent(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Agent a = noCards.agentOf(u);
        return Reply.ok("", obj("custId", a == null ? 0 : a.custId, "url", a == null ? "" : shareUrl(a)));
    }

    /** Binds the partner account (its username and password) to the user; one user per account. */
    Reply bindAgent(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        if (noCards.agentOf(u) != null) return Reply.fail("您已绑定合伙人账户");
        Agent a = noCards.agent(p.getOrDefault("username", ""));
        if (a == null || !a.password.equals(p.get("password"))) return Reply.fail("代理商账号或密码错误");
        if (noCards.boundAgents.containsValue(a.custId)) return Reply.fail("该代理商账户已被绑定");
        noCards.boundAgents.put(u.userid, a.custId);
        return Reply.ok("绑定成功", obj("url", shareUrl(a)));
    }

    /** Unbinds the user's partner account; the account's password confirms it. */
    Reply unbindAgent(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Agent a = noCards.agentOf(u);
        if (a == null) return Reply.fail("您尚未绑定合伙人账户");
        if (!a.password.equals(p.get("password"))) return Reply.fail("密码错误");
        noCards.boundAgents.remove(u.userid);
        return Reply.ok("解除绑定成功", Map.of());
    }

    /** The partner's link: people register through it under the partner. */
    private static String shareUrl(Agent a) {
        return "http://appweb.shoppay.example/appweb/register/mobile/register?agent=" + a.custId;
    }

    private Merchant merchantOf(Order o) {
        return noCards.merchants.stream().filter(m -> m.custId == o.custId).findFirst().orElseThrow();
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = number(p.get("pagesize"), 10), from = (number(p.get("pageindex"), 1) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static int number(String value, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A JSON object from alternating keys and values, in order. */
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
