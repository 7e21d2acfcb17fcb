// Stand-in for the app's backend server, which can't be had: the Ping An loan applications and the KaKa loan sign-ups.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Loans {
    /** billStatus: sent (the user may cancel it), in review, granted, refused. */
    public static final int SENT = 2, IN_REVIEW = 3, GRANTED = 4, REFUSED = 5;
    /** The four loan modes, by the billsType the app sends. */
    public static final List<String> MODES = List.of("房贷模式", "车贷模式", "寿险保单模式", "公积金模式");

    /** One application, under the names getpinganloanlist answers with. */
    public static final class Application {
        public String billsId, billsType, realName, idCard, mobile, area, address, company, job, email;
        public String idCardImage = "", houseImage = "", createDate, billStatusDesc = "已提交", appName = "平安新一贷";
        public String auditName = "", reason = "";
        public int billStatus = SENT, appId = 1, isDown;
        transient int userid;
    }

    /** A KaKa loan sign-up: who and when. */
    public record KakaLoan(int userid, long time) {
    }

    private final Map<String, Application> byId = new LinkedHashMap<>();
    public final List<KakaLoan> kaka = new ArrayList<>();
    private int nextId = 1;

    /** The user's applications, the newest first. */
    public synchronized List<Application> of(State.User u) {
        List<Application> own = new ArrayList<>();
        for (Application a : byId.values()) {
            if (a.userid == u.userid) own.add(0, a);
        }
        return own;
    }

    public synchronized Application get(String billsId) {
        return byId.get(billsId);
    }

    public synchronized Application add(State.User u) {
        Application a = new Application();
        a.billsId = String.format("PA%08d", nextId++);
        a.userid = u.userid;
        byId.put(a.billsId, a);
        return a;
    }

    synchronized void remove(Application a) {
        byId.remove(a.billsId);
    }
}
