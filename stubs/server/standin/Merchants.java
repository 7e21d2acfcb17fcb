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
    }

    private final Map<Integer, Registration> byId = new LinkedHashMap<>();
    private int nextRegId = 20001;

    /** The registration or merchant of that id, or null. */
    public synchronized Registration get(int regId) {
        return byId.get(regId);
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

    synchronized Registration begin(State.User u) {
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
