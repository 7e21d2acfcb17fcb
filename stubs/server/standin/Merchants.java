// Stand-in for the app's backend server, which can't be had: merchant registrations, which are the merchants too.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Merchants {
    /** custStatus of a registration not yet sent for review. */
    public static final int DRAFT = 0;
    public static final int APPROVED = 2, REJECTED = 3, IN_REVIEW = 4;

    /**
     * One flat record per registration, under the names getmposmerchantinfo answers with: the steps fill it, the
     * review decides it, and an approved one is a merchant of its owner. regId is also the merchant's custId.
     */
    public static final class Registration {
        public int regId, userid, macType = 8, step, agentId, cateId, custStatus = DRAFT;
        public String custType = "card", mobile = "", macserial = "", merchantNo = "", content = "";
        public String accountName = "", idCard = "", bank = "", bankId = "0", subBank = "", bankNo = "", accountNo = "";
        public String licenseNumber = "", email = "", license = "", cardstore = "";
        public String custName = "", shortName = "", mainBusiness = "", mccNo = "", macAddress = "";
        public String provId = "0", cityId = "0", districtId = "0";
        // the five-step and quick registrations (moma/newmerchant): fee policy, the traditional POS's licence and
        // legal person, the photos under the names getmerchantinfo answers with, and the Chinese code for the hand-held photo
        public double chargeFee, drawFee;
        public int capValue;
        public String corporation = "", corpIdCard = "", licenceAddress = "", corpIdCardEnd = "", licenceEnd = "", accountNature = "";
        public String cardFront = "", cardBack = "", settleFront = "", settleBack = "", handCard = "", creditFront = "";
        public String storePhoto = "", place = "", nonlegal = "", corpcardfront = "", corpcardback = "", authCode = "";
        // a rejected registration: each field the screens may mark, 1 right or 0 wrong (RejectApi); empty otherwise
        public Map<String, Integer> errorItem = new LinkedHashMap<>();
    }

    private final Map<Integer, Registration> byId = new LinkedHashMap<>();
    private int nextRegId = 20001;

    /** The registration or merchant of that id, or null. */
    public synchronized Registration get(int regId) {
        return byId.get(regId);
    }

    /** The user's registration of that id, or null. */
    synchronized Registration own(State.User u, String regid) {
        Registration r = byId.get(number(regid));
        return r != null && r.userid == u.userid ? r : null;
    }

    /** A registration id or other number the app sends: its value, or 0 when it is not one. */
    static int number(String value) {
        return value != null && value.matches("\\d{1,9}") ? Integer.parseInt(value) : 0;
    }

    /** Why a business step (name, category, device, business, short name, area) is refused, or null when complete. */
    static String businessRefusal(Map<String, String> p) {
        for (String key : new String[]{"custname", "mccno", "macaddress", "mainbusiness", "shortname"}) {
            if (p.getOrDefault(key, "").isBlank()) return "请完善信息后再提交";
        }
        for (String key : new String[]{"provid", "cityid", "districtid"}) {
            if (!p.getOrDefault(key, "").matches("[1-9]\\d*")) return "请选择所在地区";
        }
        return null;
    }

    /** Keeps the business of a registration's last step; it goes for review and the user has no unfinished one. */
    static void submitBusiness(State.User u, Registration r, Map<String, String> p, int step) {
        r.custName = p.get("custname");
        r.mccNo = p.get("mccno");
        r.provId = p.get("provid");
        r.cityId = p.get("cityid");
        r.districtId = p.get("districtid");
        r.macAddress = p.get("macaddress");
        r.mainBusiness = p.get("mainbusiness");
        r.shortName = p.get("shortname");
        r.step = step;
        r.custStatus = IN_REVIEW;
        u.regId = 0;
        u.step = 0;
        u.mert++;
    }

    /** The user's registrations and merchants, any type and status, in the order they were begun. */
    public synchronized List<Registration> of(State.User u) {
        List<Registration> own = new ArrayList<>();
        for (Registration r : byId.values()) {
            if (r.userid == u.userid) own.add(r);
        }
        return own;
    }

    /** The registration that holds the device serial, or null. */
    synchronized Registration bySerial(String macserial) {
        for (Registration r : byId.values()) {
            if (r.macserial.equals(macserial)) return r;
        }
        return null;
    }

    public synchronized Registration begin(State.User u) {
        Registration r = new Registration();
        r.regId = nextRegId++;
        r.userid = u.userid;
        byId.put(r.regId, r);
        return r;
    }

    synchronized void delete(Registration r) {
        byId.remove(r.regId);
    }
}
