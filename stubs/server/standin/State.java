// Stand-in for the app's backend server, which can't be had: the data it holds.
package standin;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

public final class State {
    public static final class User {
        public int userid;
        public String mobilephone, password, udid, publickey;
        public String nickName = "", userAvatar = "", grade = "", gradeDesc = "";
        public int credit, isPopup, realNameAuditStatus = 1, mert, step, regId;
        public double balance;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Real-name applications and bank cards. */
    public final RealNames realNames = new RealNames();
    /** Merchant registrations, which are the users' merchants once sent. */
    public final Merchants merchants = new Merchants();
    /** Ping An loan applications and KaKa loan sign-ups. */
    public final Loans loans = new Loans();

    private final Map<String, User> users = new HashMap<>();        // mobilephone -> user
    private final Map<String, Integer> sessions = new HashMap<>();  // sid -> userid
    private final Map<String, String> codes = new HashMap<>();      // purpose:phone -> SMS code
    private final Map<String, String> pendingKeys = new HashMap<>(); // phone -> publickey sent with the register code
    private final Map<String, byte[]> files = new HashMap<>();       // served path -> bytes
    private int nextUserid = 10001;
    /** Messages, feedback and the listed app version (profile, messages and settings screens). */
    public final MineState mine = new MineState();
    /** Merchants, card trades, withdrawals, the balance ledger and points. */
    public final TradeState trade = new TradeState();
    /** The merchants' terms and change requests, and card-payment orders. */
    public final MyMerchants myMerchants = new MyMerchants();
    /** No-card merchants and orders, referrals and their profit shares, partner accounts. */
    public final NoCards noCards = new NoCards();

    public synchronized User userByPhone(String phone) {
        return users.get(phone);
    }

    /** The phone's current code for purpose "register" or "reset", or null. */
    public synchronized String smsCode(String phone, String purpose) {
        return codes.get(purpose + ":" + phone);
    }

    public synchronized User userOfSession(String sid) {
        Integer id = sessions.get(sid);
        return id == null ? null : users.values().stream().filter(u -> u.userid == id).findFirst().orElse(null);
    }

    public synchronized User userById(int userid) {
        return users.values().stream().filter(u -> u.userid == userid).findFirst().orElse(null);
    }

    public synchronized boolean hasSession(String sid) {
        return sessions.containsKey(sid);
    }

    /** "Sends" a new code: the SMS gateway is not rebuilt, so it is only logged and kept. */
    synchronized String sendSmsCode(String phone, String purpose) {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        codes.put(purpose + ":" + phone, code);
        System.out.println("[standin] SMS to " + phone + ": " + code);
        return code;
    }

    synchronized String newPublicKey(String phone) {
        String key = hex(16);
        pendingKeys.put(phone, key);
        return key;
    }

    public synchronized User addUser(String phone, String password, String udid) {
        User u = new User();
        u.userid = nextUserid++;
        u.mobilephone = phone;
        u.password = password;
        u.udid = udid;
        String key = pendingKeys.remove(phone);
        u.publickey = key != null ? key : hex(16);
        codes.remove("register:" + phone);
        users.put(phone, u);
        return u;
    }

    synchronized void resetPassword(User u, String password) {
        u.password = password;
        codes.remove("reset:" + u.mobilephone);
    }

    synchronized String newSession(User u) {
        String sid = hex(16);
        sessions.put(sid, u.userid);
        return sid;
    }

    synchronized void dropSession(String sid) {
        sessions.remove(sid);
    }

    /** Keeps an uploaded file and returns the absolute URL it is served at (ending in .png or .jpg, as the app expects). */
    public synchronized String storeFile(StandInServer.Upload upload) {
        String ext = upload.filename().toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String path = StandInServer.FILES + (files.size() + 1) + ext;
        files.put(path, upload.bytes());
        return "http://www.paygate.example" + path;
    }

    /** The bytes of a kept file, by its served path or URL, or null. */
    public synchronized byte[] file(String pathOrUrl) {
        return files.get(pathOrUrl.substring(pathOrUrl.indexOf(StandInServer.FILES)));
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}
