// Stand-in for the app's backend server, which can't be had: the five-step merchant registration of an MPOS or a
// traditional POS merchant (moma/newmerchant: device, category and fee policy, settlement account, photos, business),
// the quick registration and the older registration calls, all on the registration records of Merchants, so that
// /stub/merchant/audit decides them as it does the three-step MPOS opening.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import standin.Merchants.Registration;
import standin.StandInServer.Reply;
import standin.StandInServer.Upload;
import standin.State.User;

final class RegistApi {
    /** The photos an application needs whatever its kind: both sides of the ID card, the settlement card, the hand-held ID. */
    private static final List<String> REQUIRED_PHOTOS = List.of("cardfront", "cardback", "settlefront", "handcard");
    /** Characters of the code the merchant writes on paper for the hand-held photo. */
    private static final String CODE_CHARS = "春夏秋冬东南西北山水日月金木火土天地风云";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    private final State state;
    private final RefApi ref;

    RegistApi(State state, RefApi ref) {
        this.state = state;
        this.ref = ref;
    }

    /**
     * Everything held for one of the user's registrations, whatever the step asked, with what the screens read beside
     * the stored fields. regid 0 (nothing begun yet) is refused without a message.
     */
    Reply info(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        if (Merchants.number(p.get("regid")) == 0) return new Reply(StandInServer.FAILED, "", Map.of());
        Registration r = state.merchants.own(u, p.get("regid"));
        if (r == null) return Reply.fail("未找到商户注册信息");
        JsonObject o = GSON.toJsonTree(r).getAsJsonObject();
        JsonObject ctrlParam = new JsonObject();
        ctrlParam.addProperty("licenseNumber", licenceRequired(r) ? 1 : 0);
        o.add("ctrlParam", ctrlParam);
        o.addProperty("cardStore", r.cardstore);
        o.addProperty("mcc", r.mccNo);
        o.addProperty("mccDesc", name("mccs", "mcc", r.mccNo, "mccDesc"));
        o.addProperty("provinceName", name("provinces", "provId", r.provId, "provinceName"));
        o.addProperty("provName", name("provinces", "provId", r.provId, "provinceName"));
        o.addProperty("cityName", name("cities", "cityId", r.cityId, "cityName"));
        o.addProperty("district", name("districts", "districtId", r.districtId, "district"));
        o.addProperty("isOwn", !r.corporation.isEmpty() && r.corporation.equals(r.accountName) ? 1 : 0);
        o.addProperty("appUser", "");
        return Reply.ok("", o);
    }

    /**
     * One step of a registration: a multipart request carries photos; a form without step but with regtype=2 is the
     * quick registration's device; else step 1 device, 2 category and fees (or the quick registration's account with
     * its installation address), 3 settlement account, 5 business details (then in review).
     */
    Reply register(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        List<Upload> files = StandInServer.files(ex);
        if (!files.isEmpty()) return photos(u, p, files);
        Registration r = state.merchants.own(u, p.get("regid"));
        if (r != null && r.custStatus != Merchants.DRAFT) return Reply.fail("该商户已提交审核，不能修改");
        String step = p.getOrDefault("step", "");
        if (step.isEmpty() && "2".equals(p.get("regtype"))) return quickDevice(u, p);
        if (step.equals("1")) return device(u, r, p, p.getOrDefault("mactype", "2"));
        if (r == null) return Reply.fail("请先填写机具信息");
        if (step.equals("2") && p.containsKey("accountname")) return account(u, r, p, true);
        if (step.equals("2")) return category(u, r, p);
        if (step.equals("3")) return account(u, r, p, false);
        if (step.equals("5")) return business(u, r, p);
        return Reply.fail("参数错误");
    }

    /** The older first step (regnewmerchant1.act): phone and MPOS device serial. */
    Reply registerFirst(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Registration r = state.merchants.own(u, p.get("regid"));
        if (r != null && r.custStatus != Merchants.DRAFT) return Reply.fail("该商户已提交审核，不能修改");
        return device(u, r, p, "8");
    }

    /** The older photo step (regnewmerchant3.act). */
    Reply registerPhotos(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        return photos(u, p, StandInServer.files(ex));
    }

    /**
     * Step 1: an MPOS (mactype 8) names a device of the reference data by its serial, a traditional POS (2) an
     * agent's invitation code. It begins a registration or changes the user's unfinished one, also the unfinished
     * one that already holds the device.
     */
    private Reply device(User u, Registration r, Map<String, String> p, String mactype) {
        if (u.realNameAuditStatus != 4) return Reply.fail("请先通过实名认证");
        String mobile = p.getOrDefault("mobile", ""), macserial = p.getOrDefault("macserial", "").trim();
        if (!mobile.matches("1[3-9]\\d{9}")) return Reply.fail("手机号码格式不正确");
        int agentId, cateId = r == null ? 0 : r.cateId;
        if (mactype.equals("8")) {
            JsonObject machine = ref.find("machines", "macSerial", macserial);
            if (machine == null) return Reply.fail("机具序列号不存在，请核对后重新输入");
            Registration holder = state.merchants.bySerial(macserial);
            if (holder != null && holder != r) {
                if (holder.userid != u.userid || holder.custStatus != Merchants.DRAFT) return Reply.fail("该机具已被注册");
                r = holder;
            }
            agentId = machine.get("agentId").getAsInt();
            cateId = machine.get("cateId").getAsInt();
        } else if (mactype.equals("2")) {
            JsonObject invitation = ref.find("invitations", "code", macserial);
            if (invitation == null) return Reply.fail("邀请码不存在，请核对后重新输入");
            agentId = invitation.get("agentId").getAsInt();
        } else {
            return Reply.fail("商户类型错误");
        }
        if (r == null) r = state.merchants.begin(u);
        r.macType = Integer.parseInt(mactype);
        r.mobile = mobile;
        r.macserial = macserial;
        r.agentId = agentId;
        r.cateId = cateId;
        progress(u, r, 1);
        return Reply.ok("机具信息提交成功", Map.of("regId", r.regId, "agentId", r.agentId));
    }

    /** The quick registration's device: an MPOS whose category and fees are the system parameter TBMCC's, so it is past step 2. */
    private Reply quickDevice(User u, Map<String, String> p) {
        Reply reply = device(u, null, p, "8");
        if (reply.rtState() != StandInServer.OK) return reply;
        Registration r = state.merchants.bySerial(p.get("macserial").trim());
        JsonObject tbmcc = ref.find("sysparams", "paramName", "TBMCC");
        r.cateId = Integer.parseInt(tbmcc.get("cateId").getAsString());
        r.chargeFee = Double.parseDouble(tbmcc.get("chargeFee").getAsString().replaceAll("[^0-9.]", ""));
        r.drawFee = Double.parseDouble(tbmcc.get("DrawFee").getAsString().replaceAll("[^0-9.]", ""));
        progress(u, r, 2);
        return reply;
    }

    /** Step 2: a category (with its fees) among those the device's agent offers for this kind of merchant. */
    private Reply category(User u, Registration r, Map<String, String> p) {
        JsonObject policy = policy(r.agentId, r.macType, Merchants.number(p.get("cateid")));
        if (policy == null) return Reply.fail("请选择商户类型");
        r.cateId = policy.get("cateId").getAsInt();
        r.chargeFee = policy.get("chargeFee").getAsDouble();
        r.capValue = policy.get("capValue").getAsInt();
        r.drawFee = policy.get("drawFee").getAsDouble();
        progress(u, r, 2);
        return Reply.ok("商户类型提交成功", Map.of());
    }

    /**
     * Step 3, the settlement account: the licence number where the category asks for it, the legal person and the
     * licence for a traditional POS, the installation address for the quick registration.
     */
    private Reply account(User u, Registration r, Map<String, String> p, boolean quick) {
        if (r.cateId == 0) return Reply.fail("请先选择商户类型"); // an MPOS device names its category
        List<String> required = new ArrayList<>(List.of("accountname", "idcard", "bank", "subbank", "accountno", "email"));
        if (quick) required.add("macaddress");
        if (!quick && licenceRequired(r)) required.add("licensenumber");
        if (r.macType == 2) required.addAll(List.of("corporation", "corpidcard", "licenceaddress", "accountnature"));
        for (String key : required) {
            if (p.getOrDefault(key, "").isBlank()) return Reply.fail("请完善信息后再提交");
        }
        if (ref.find("banks", "bankId", p.get("bankid")) == null) return Reply.fail("请选择开户银行");
        if (!p.get("email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}")) return Reply.fail("邮箱格式不正确");
        r.accountName = p.get("accountname");
        r.idCard = p.get("idcard");
        r.bank = p.get("bank");
        r.bankId = p.get("bankid");
        r.subBank = p.get("subbank");
        r.bankNo = p.getOrDefault("bankno", "");
        r.accountNo = p.get("accountno");
        r.licenseNumber = p.getOrDefault("licensenumber", "");
        r.email = p.get("email");
        if (quick) r.macAddress = p.get("macaddress");
        if (r.macType == 2) {
            r.corporation = p.get("corporation");
            r.corpIdCard = p.get("corpidcard");
            r.licenceAddress = p.get("licenceaddress");
            r.corpIdCardEnd = p.getOrDefault("corpidcardend", "");
            r.licenceEnd = p.getOrDefault("licenceend", "");
            r.accountNature = p.get("accountnature");
        }
        progress(u, r, 3);
        return Reply.ok("结算账户信息提交成功", Map.of());
    }

    /**
     * The photos (step 4; the quick and the older screens call it step 3): the uploadbatchmerchant_image parts in
     * order with the types of the CSV imagetype; only new photos come, so the required ones may be held already.
     */
    private Reply photos(User u, Map<String, String> p, List<Upload> files) {
        Registration r = state.merchants.own(u, p.get("regid"));
        if (r == null || r.custStatus != Merchants.DRAFT) return Reply.fail("未找到商户注册信息");
        if (r.step < 3) return Reply.fail("请先完成结算账户信息");
        String[] types = p.getOrDefault("imagetype", "").split(",");
        if (types.length != files.size()) return Reply.fail("图片类型与图片数量不符");
        List<String> missing = new ArrayList<>(REQUIRED_PHOTOS);
        for (String type : REQUIRED_PHOTOS) {
            if (!photo(r, type).isEmpty()) missing.remove(type);
        }
        for (String type : types) {
            if (photo(r, type) == null) return Reply.fail("图片类型错误: " + type);
            missing.remove(type);
        }
        if (!missing.isEmpty()) return Reply.fail("请上传身份证正反面、结算卡正面和手持身份证照片");
        for (int i = 0; i < types.length; i++) {
            setPhoto(r, types[i], state.storeFile(files.get(i)));
        }
        progress(u, r, 4);
        return Reply.ok("照片上传成功", Map.of());
    }

    /** Step 5, the business: name, area and an MCC of the registration's category; the registration goes for review. */
    private Reply business(User u, Registration r, Map<String, String> p) {
        if (r.step < 4) return Reply.fail("请先上传证件照片");
        String refused = Merchants.businessRefusal(p);
        if (refused != null) return Reply.fail(refused);
        JsonObject mcc = ref.find("mccs", "mcc", p.get("mccno"));
        if (mcc == null || mcc.get("cateId").getAsInt() != r.cateId) return Reply.fail("请选择主营业务");
        Merchants.submitBusiness(u, r, p, 5);
        return Reply.ok("提交成功，请等待审核", Map.of());
    }

    /** The Chinese code of the registration (made once, then kept), as a string. */
    Reply authCode(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded("");
        Registration r = state.merchants.own(u, p.get("regid"));
        if (r == null) return new Reply(StandInServer.FAILED, "未找到商户注册信息", "");
        if (r.authCode.isEmpty()) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) code.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
            r.authCode = code.toString();
        }
        return Reply.ok("", r.authCode);
    }

    /** The fee policies an agent offers traditional POS merchants (getagentpolicylist). */
    Reply agentPolicies(HttpExchange ex, Map<String, String> p) {
        return policies(Merchants.number(p.get("agentid")), 2);
    }

    /** The business categories, with their fees, an agent offers MPOS merchants (gettradecategorylist). */
    Reply tradeCategories(HttpExchange ex, Map<String, String> p) {
        return policies(Merchants.number(p.get("agentid")), 8);
    }

    private Reply policies(int agentId, int macType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : ref.rows("policies", row -> row.get("agentId").getAsInt() == agentId
                && row.get("macType").getAsInt() == macType)) {
            JsonObject policy = row.deepCopy();
            policy.addProperty("cateName", name("categories", "cateId", row.get("cateId").getAsString(), "cateName"));
            policy.addProperty("custId", agentId);
            policy.addProperty("iconPath", "http://www.paygate.example/app/category/icon_" + row.get("cateId") + ".png");
            list.add(policy);
        }
        list.sort(Comparator.comparingInt(row -> row.get("majorIndex").getAsInt()));
        if (list.isEmpty()) return new Reply(StandInServer.FAILED, "暂无可选的商户类型", list);
        return Reply.ok("", list);
    }

    /** A system parameter (getsystemaram) by paramname: its values. */
    Reply systemParam(HttpExchange ex, Map<String, String> p) {
        if (StandInServer.userOf(ex) == null) return Reply.sessionEnded(Map.of());
        JsonObject row = ref.find("sysparams", "paramName", p.getOrDefault("paramname", ""));
        if (row == null) return Reply.fail("系统参数不存在");
        JsonObject values = row.deepCopy();
        values.remove("paramName");
        return Reply.ok("", values);
    }

    /** The help page on where to find a device's serial number (/macserial.jsp), which the older first step opens. */
    static void macSerialPage(HttpExchange ex) throws IOException {
        byte[] body = ("<html><head><meta charset=\"utf-8\"><title>获取机具号码</title></head><body>"
                + "<h3>如何获取机具序列号</h3><p>机具序列号印在收款宝机具背面的标签上，以SN开头，共12位，"
                + "例如SN2016000001。</p><p>传统POS商户请填写代理商提供的邀请码。</p></body></html>").getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The registration's photo of that upload type ("" if none yet), or null for an unknown type. */
    private static String photo(Registration r, String type) {
        switch (type) {
            case "cardfront": return r.cardFront;
            case "cardback": return r.cardBack;
            case "settlefront": return r.settleFront;
            case "settleback": case "regtable": return r.settleBack;
            case "handcard": return r.handCard;
            case "creditfront": return r.creditFront;
            case "storephoto": return r.storePhoto;
            case "cardstore": case "protocol": return r.cardstore;
            case "license": return r.license;
            case "place": return r.place;
            case "nonlegal": return r.nonlegal;
            case "corpcardfront": return r.corpcardfront;
            case "corpcardback": return r.corpcardback;
            default: return null;
        }
    }

    private static void setPhoto(Registration r, String type, String url) {
        switch (type) {
            case "cardfront": r.cardFront = url; break;
            case "cardback": r.cardBack = url; break;
            case "settlefront": r.settleFront = url; break;
            case "settleback": case "regtable": r.settleBack = url; break;
            case "handcard": r.handCard = url; break;
            case "creditfront": r.creditFront = url; break;
            case "storephoto": r.storePhoto = url; break;
            case "cardstore": case "protocol": r.cardstore = url; break;
            case "license": r.license = url; break;
            case "place": r.place = url; break;
            case "nonlegal": r.nonlegal = url; break;
            case "corpcardfront": r.corpcardfront = url; break;
            default: r.corpcardback = url;
        }
    }

    /** A traditional POS always needs its licence number; an MPOS where its category's policy says so. */
    private boolean licenceRequired(Registration r) {
        JsonObject policy = policy(r.agentId, r.macType, r.cateId);
        return r.macType == 2 || policy != null && policy.get("licenseNumber").getAsInt() == 1;
    }

    private JsonObject policy(int agentId, int macType, int cateId) {
        for (JsonObject row : ref.rows("policies", row -> row.get("agentId").getAsInt() == agentId
                && row.get("macType").getAsInt() == macType && row.get("cateId").getAsInt() == cateId)) {
            return row;
        }
        return null;
    }

    /** The registration has come at least to that step; the user's login answers with it. */
    private static void progress(User u, Registration r, int step) {
        r.step = Math.max(r.step, step);
        u.regId = r.regId;
        u.step = r.step;
    }

    /** The named member of the reference row whose key has the value, or "". */
    private String name(String table, String key, String value, String member) {
        JsonObject row = ref.find(table, key, value);
        return row == null ? "" : row.get(member).getAsString();
    }
}
