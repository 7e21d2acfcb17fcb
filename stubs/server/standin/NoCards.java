// Stand-in for the app's backend server, which can't be had: no-card payment (its merchants, macType 1, and their
// orders), the referrals made through share links with their profit shares, and the partner (agent) accounts.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NoCards {
    /** A no-card merchant (macType 1, custType nocard), opened at once with the payment company. */
    public static final class Merchant {
        public int custId, userid, bankId;
        public final int macType = 1;
        public final String macTypeName = "无卡支付", custType = "nocard";
        public int custStatus = Merchants.APPROVED;
        public String merchantNo, payCompId, customerType, accountName, idCard, bankAccountNumber, bankName, bankAccountType;
        public String bindMobile, signedName, legalPerson, businessLicence = "", areaCode, areaCodeName, licencePhoto = "";
        public String deviceCode, createTime;
    }

    /** A no-card order: made by receiveAction (status 0), paid by the payer on its pay page (status 1). */
    public static final class Order {
        public String orderNo, source, mcc, description, deviceCode, createTime, payTime = "", cardNo = "";
        public int userid, custId, status;
        public double amount, certFee;
    }

    /** A profit share: the user earns it from a trade of someone they referred. */
    public static final class Profit {
        public int userid;
        public String appUserName, splitterType, splitterTime;
        public double amount;
    }

    /** A partner (agent) account, from the data file agents.json. */
    public static final class Agent {
        public int custId;
        public String username, password, custName;
    }

    /** A user who registered through someone's invite. */
    public static final class Referral {
        public int referrer;
        public State.User user;
        public String createTime;
    }

    static final Path AGENTS = Path.of("stubs/server/standin/agents.json");

    public final List<Merchant> merchants = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Profit> profits = new ArrayList<>();
    public final List<Referral> referrals = new ArrayList<>();
    public final List<Agent> agents;
    /** Users who have paid the opening fee (charged on their first paid order). */
    public final Set<Integer> certFeePaid = new HashSet<>();
    /** userid -> the custId of the partner account bound to the user. */
    public final Map<Integer, Integer> boundAgents = new LinkedHashMap<>();
    private int nextCustId = 900001, nextOrder = 1;

    NoCards() {
        try (Reader in = Files.newBufferedReader(AGENTS, UTF_8)) {
            agents = new ArrayList<>(Arrays.asList(new Gson().fromJson(in, Agent[].class)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The user's no-card merchant, or null. */
    public synchronized Merchant merchantOf(State.User u) {
        return merchants.stream().filter(m -> m.userid == u.userid).findFirst().orElse(null);
    }

    public synchronized Merchant addMerchant(State.User u) {
        Merchant m = new Merchant();
        m.custId = nextCustId++;
        m.userid = u.userid;
        m.merchantNo = "NC" + m.custId;
        merchants.add(m);
        return m;
    }

    synchronized Order addOrder(State.User u, Merchant m) {
        Order o = new Order();
        o.orderNo = String.format("NO%08d", nextOrder++);
        o.userid = u.userid;
        o.custId = m.custId;
        orders.add(o);
        return o;
    }

    public synchronized Order order(String orderNo) {
        return orders.stream().filter(o -> o.orderNo.equals(orderNo)).findFirst().orElse(null);
    }

    /** The users the user referred, the earliest first. */
    public synchronized List<Referral> referralsOf(State.User u) {
        return referrals.stream().filter(r -> r.referrer == u.userid).toList();
    }

    /** The userid of the user who referred this one, or null. */
    synchronized Integer referrerOf(int userid) {
        return referrals.stream().filter(r -> r.user.userid == userid).map(r -> r.referrer).findFirst().orElse(null);
    }

    /** The user's profit shares, the latest first. */
    public synchronized List<Profit> profitsOf(State.User u) {
        List<Profit> own = new ArrayList<>(profits.stream().filter(p -> p.userid == u.userid).toList());
        Collections.reverse(own);
        return own;
    }

    synchronized Agent agent(String username) {
        return agents.stream().filter(a -> a.username.equals(username)).findFirst().orElse(null);
    }

    /** The partner account bound to the user, or null. */
    public synchronized Agent agentOf(State.User u) {
        Integer custId = boundAgents.get(u.userid);
        return custId == null ? null : agents.stream().filter(a -> a.custId == custId).findFirst().orElse(null);
    }
}
