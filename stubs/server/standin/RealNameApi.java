// Stand-in for the app's backend server, which can't be had: real-name authentication and the users' bank cards,
// with the back-office call that approves or rejects a real-name application.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.RealNames.BankCard;
import standin.RealNames.RealName;
import standin.StandInServer.ListReply;
import standin.StandInServer.Reply;
import standin.StandInServer.Upload;
import standin.State.User;

final class RealNameApi {
    /** The four photos of an application, by the imagetype the app sends, with their names for the refusals. */
    private static final Map<String, String> PHOTOS = new LinkedHashMap<>();

    static {
        PHOTOS.put("idCardPhoto", "身份证正面");
        PHOTOS.put("idCardBackPhoto", "身份证反面");
        PHOTOS.put("bankCardPhoto", "储蓄卡正面");
        PHOTOS.put("personPhoto", "手持身份证储蓄卡");
    }

    private final State state;
    private final RefApi ref;

    RealNameApi(State state, RefApi ref) {
        this.state = state;
        this.ref = ref;
    }

    Reply status(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        return Reply.ok("", obj("realNameAuditStatus", u.realNameAuditStatus));
    }

    /** The application as sent (every key, "" where nothing was sent), with the reason of a rejection. */
    Reply info(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(new RealName());
        return Reply.ok("", state.realNames.of(u));
    }

    /**
     * One photo of the application; the file part is always named idCardBackPhoto. The ID card's front is answered
     * with what the application holds: the card is not read (no OCR is rebuilt), the user types name and number.
     */
    Reply uploadPhoto(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        String type = p.getOrDefault("imagetype", "");
        List<Upload> files = StandInServer.files(ex);
        if (!PHOTOS.containsKey(type) || files.isEmpty()) return Reply.fail("上传图片失败，请重新拍摄");
        if (inReviewOrPassed(u)) return Reply.fail("您的实名认证信息已提交，不能修改");
        RealName r = state.realNames.of(u);
        String url = state.storeFile(files.get(0));
        switch (type) {
            case "idCardPhoto" -> r.idcardphoto = url;
            case "idCardBackPhoto" -> r.idcardbackphoto = url;
            case "bankCardPhoto" -> r.bankcardphoto = url;
            default -> r.personphoto = url;
        }
        if (!type.equals("idCardPhoto")) return Reply.ok("上传成功", Map.of());
        return Reply.ok("上传成功", obj("realName", r.realname, "idCard", r.idcard, "sex", r.sex, "nation", r.nation,
                "address", r.address));
    }

    /**
     * Sends the application for review (status 2); it needs an 18-character ID number, the bank account and all four
     * photos (uploaded before, or sent with it).
     */
    Reply save(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        if (inReviewOrPassed(u)) {
            return Reply.fail(u.realNameAuditStatus == 4 ? "您已通过实名认证" : "您提交的实名认证信息正在审核中，请耐心等待！");
        }
        String name = p.getOrDefault("realname", ""), idcard = p.getOrDefault("idcard", "");
        if (name.isBlank() || p.getOrDefault("bankaccount", "").isBlank() || p.getOrDefault("bankname", "").isBlank()
                || p.getOrDefault("mobile", "").isBlank()) {
            return Reply.fail("请填写完信息后再提交");
        }
        if (!idcard.matches("\\d{17}[\\dXx]")) return Reply.fail("请输入正确的身份证");
        RealName r = state.realNames.of(u);
        storePhotos(r, p.getOrDefault("imagetype", ""), StandInServer.files(ex));
        String[] photos = {r.idcardphoto, r.idcardbackphoto, r.bankcardphoto, r.personphoto};
        int i = 0;
        for (String photoName : PHOTOS.values()) {
            if (photos[i++].isEmpty()) return Reply.fail("请上传" + photoName + "照片");
        }
        r.realname = name;
        r.idcard = idcard.toUpperCase();
        r.sex = p.getOrDefault("sex", "");
        r.nation = p.getOrDefault("nation", "");
        r.address = p.getOrDefault("address", "");
        r.bankId = p.getOrDefault("bankid", "0");
        r.bankName = p.get("bankname");
        r.bankaccount = p.get("bankaccount");
        r.mobile = p.get("mobile");
        r.devicecode = p.getOrDefault("devicecode", "");
        r.auditResult = "";
        u.realNameAuditStatus = 2;
        return Reply.ok("提交成功", Map.of());
    }

    /** The photos sent with the application itself (the no-card VerifyIdentity form), paired by order with the imagetype list. */
    private void storePhotos(RealName r, String imagetype, List<Upload> files) {
        String[] types = imagetype.split(",");
        for (int i = 0; i < files.size() && i < types.length; i++) {
            String url = state.storeFile(files.get(i));
            switch (types[i]) {
                case "idcardphoto" -> r.idcardphoto = url;
                case "idcardbackphoto" -> r.idcardbackphoto = url;
                case "bankcardphoto" -> r.bankcardphoto = url;
                case "personphoto" -> r.personphoto = url;
                default -> { }
            }
        }
    }

    /** Back office: /stub/realname/audit with mobilephone, pass=1 (approve) or else a reason (reject). */
    Reply audit(HttpExchange ex, Map<String, String> p) {
        User u = state.userByPhone(p.get("mobilephone"));
        if (u == null || (u.realNameAuditStatus != 2 && u.realNameAuditStatus != 3)) return Reply.fail("没有待审核的实名认证申请");
        RealName r = state.realNames.of(u);
        if ("1".equals(p.get("pass"))) {
            u.realNameAuditStatus = 4;
        } else {
            String reason = p.getOrDefault("reason", "");
            if (reason.isBlank()) return Reply.fail("请填写拒绝原因");
            u.realNameAuditStatus = 5;
            r.auditResult = reason;
        }
        return Reply.ok("审核完成", Map.of());
    }

    /** The user's bank cards as the top-level listData. */
    ListReply cards(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return new ListReply(StandInServer.SESSION_ENDED, "登录已失效，请重新登录", List.of(), 0, List.of());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (BankCard c : state.realNames.cardsOf(u)) {
            rows.add(obj("bankCardType", c.bankCardType, "bankName", c.bankName, "cardId", c.cardId, "cardNo", c.cardNo,
                    "bankId", c.bankId, "bankIcon", c.bankIcon));
        }
        return new ListReply(StandInServer.OK, "", List.of(), rows.size(), rows);
    }

    /** Binds a card of the user's own name (real-name passed), with its two photos paired by order with the imageType list. */
    Reply addCard(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        if (u.realNameAuditStatus != 4) return Reply.fail("请先通过实名认证再添加银行卡");
        String cardNo = p.getOrDefault("cardNo", ""), mobile = p.getOrDefault("mobile", "");
        if (!cardNo.matches("\\d{12,19}")) return Reply.fail("银行卡号错误");
        if (!mobile.matches("1[3-9]\\d{9}")) return Reply.fail("手机号错误");
        RealName r = state.realNames.of(u);
        if (!r.realname.equals(p.get("accountName"))) return Reply.fail("持卡人须与实名认证姓名一致");
        JsonObject bank = ref.find("banks", "bankId", p.getOrDefault("bankId", ""));
        if (bank == null) return Reply.fail("请选择开户行");
        List<Upload> files = StandInServer.files(ex);
        String[] types = p.getOrDefault("imageType", "").split(",");
        if (files.size() != 2 || types.length != 2) return Reply.fail("请完成拍摄照片");
        for (BankCard c : state.realNames.cardsOf(u)) {
            if (c.cardNo.equals(cardNo)) return Reply.fail("该银行卡已绑定");
        }
        BankCard c = state.realNames.addCard(u);
        c.accountName = r.realname;
        c.cardNo = cardNo;
        c.bankId = bank.get("bankId").getAsInt();
        c.bankName = bank.get("bankName").getAsString();
        c.bankIcon = bank.get("bankIcon").getAsString();
        c.bankCardType = "储蓄卡";
        c.mobile = mobile;
        c.idCard = r.idcard;
        for (int i = 0; i < 2; i++) {
            String url = state.storeFile(files.get(i));
            if (types[i].equals("bankCardPhoto")) c.bankCardPhoto = url;
            else c.personPhoto = url;
        }
        return Reply.ok("添加成功", Map.of());
    }

    Reply unbindCard(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        String cardid = p.getOrDefault("cardid", "");
        if (!cardid.matches("\\d+") || !state.realNames.removeCard(u, Integer.parseInt(cardid))) return Reply.fail("银行卡不存在");
        return Reply.ok("解绑成功", Map.of());
    }

    private static boolean inReviewOrPassed(User u) {
        return u.realNameAuditStatus == 2 || u.realNameAuditStatus == 3 || u.realNameAuditStatus == 4;
    }

    /** A JSON object from alternating keys and values, in order. */
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
