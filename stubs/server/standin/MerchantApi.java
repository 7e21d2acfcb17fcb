// Stand-in for the app's backend server, which can't be had: the three-step MPOS merchant registration, its photos,
// resuming or cancelling an unfinished one, and the back-office call that approves or rejects a registration.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.util.List;
import java.util.Map;
import standin.Merchants.Registration;
import standin.StandInServer.Reply;
import standin.StandInServer.Upload;
import standin.State.User;

final class MerchantApi {
    private final State state;
    private final RefApi ref;

    MerchantApi(State state, RefApi ref) {
        this.state = state;
        this.ref = ref;
    }

    /** The user's unfinished registration to resume (rtState 0), or rtState 1 when there is none. */
    Reply unfinished(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Registration draft = null;
        for (Registration r : state.merchants.of(u)) {
            if (r.custStatus == Merchants.DRAFT) draft = r;
        }
        if (draft == null) return Reply.fail("没有未完成的商户注册");
        return Reply.ok("", Map.of("regId", draft.regId, "macType", draft.macType, "step", draft.step, "agentId", draft.agentId));
    }

    /** Every field of one of the user's registrations, whatever the step asked. */
    Reply info(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Registration r = state.merchants.own(u, p.get("regid"));
        if (r == null) return Reply.fail("未找到商户注册信息");
        return Reply.ok("", r);
    }

    /** One step of an MPOS registration: 1 phone and device serial, 2 settlement account, 3 business details (then in review). */
    Reply register(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Registration r = state.merchants.own(u, p.get("regid"));
        if (r != null && r.custStatus != Merchants.DRAFT) return Reply.fail("该商户已提交审核，不能修改");
        String step = p.getOrDefault("step", "");
        if (step.equals("1")) return deviceStep(u, r, p);
        if (r == null) return Reply.fail("请先填写机具信息");
        if (step.equals("2")) {
            for (String key : new String[]{"accountname", "idcard", "bank", "bankid", "subbank", "bankno", "accountno", "email"}) {
                if (p.getOrDefault(key, "").isBlank()) return Reply.fail("请完善信息后再提交");
            }
            r.accountName = p.get("accountname");
            r.idCard = p.get("idcard");
            r.bank = p.get("bank");
            r.bankId = p.get("bankid");
            r.subBank = p.get("subbank");
            r.bankNo = p.get("bankno");
            r.accountNo = p.get("accountno");
            r.licenseNumber = p.getOrDefault("licensenumber", "");
            r.email = p.get("email");
            r.step = u.step = Math.max(r.step, 2);
            return Reply.ok("结算账户信息提交成功", Map.of());
        }
        if (!step.equals("3")) return Reply.fail("参数错误");
        if (r.step < 2) return Reply.fail("请先完成结算账户信息");
        String refused = Merchants.businessRefusal(p);
        if (refused != null) return Reply.fail(refused);
        if (ref.find("mccs", "mcc", p.get("mccno")) == null) return Reply.fail("请选择主营业务");
        Merchants.submitBusiness(u, r, p, 3);
        return Reply.ok("提交成功，请等待审核", Map.of());
    }

    /** Step 1 begins a registration (regid 0) or changes the user's unfinished one; the serial names a device in the reference data. */
    private Reply deviceStep(User u, Registration r, Map<String, String> p) {
        if (u.realNameAuditStatus != 4) return Reply.fail("请先通过实名认证");
        String mobile = p.getOrDefault("mobile", ""), macserial = p.getOrDefault("macserial", "").trim();
        if (!mobile.matches("1[3-9]\\d{9}")) return Reply.fail("手机号码格式不正确");
        JsonObject machine = ref.find("machines", "macSerial", macserial);
        if (machine == null) return Reply.fail("机具序列号不存在，请核对后重新输入");
        Registration holder = state.merchants.bySerial(macserial);
        if (holder != null && holder != r) return Reply.fail("该机具已被注册");
        if (r == null) r = state.merchants.begin(u);
        r.mobile = mobile;
        r.macserial = macserial;
        r.agentId = machine.get("agentId").getAsInt();
        r.cateId = machine.get("cateId").getAsInt();
        r.step = Math.max(r.step, 1);
        u.regId = r.regId;
        u.step = r.step;
        return Reply.ok("机具信息提交成功", Map.of("regId", r.regId, "agentId", r.agentId));
    }

    /** The licence or storefront photo of an unfinished registration; the file part is named idCardBackPhoto. */
    Reply uploadPhoto(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Registration r = state.merchants.own(u, p.get("regid"));
        String type = p.getOrDefault("imagetype", "");
        List<Upload> files = StandInServer.files(ex);
        if (r == null || r.custStatus != Merchants.DRAFT) return Reply.fail("未找到商户注册信息");
        if (!(type.equals("license") || type.equals("cardstore")) || files.isEmpty()) return Reply.fail("上传图片失败");
        if (type.equals("license")) r.license = state.storeFile(files.get(0));
        else r.cardstore = state.storeFile(files.get(0));
        return Reply.ok("上传成功", Map.of());
    }

    /** Cancels the user's unfinished registration. */
    Reply delete(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Registration r = state.merchants.own(u, p.get("regid"));
        if (r == null) return Reply.fail("未找到商户注册信息");
        if (r.custStatus != Merchants.DRAFT) return Reply.fail("该商户已提交审核，不能撤销");
        state.merchants.delete(r);
        if (u.regId == r.regId) {
            u.regId = 0;
            u.step = 0;
        }
        return Reply.ok("已撤销未完成的注册", Map.of());
    }

    /** Back office: /stub/merchant/audit with regid, pass=1 (approve: the merchant gets its number) or else a reason (reject). */
    Reply audit(HttpExchange ex, Map<String, String> p) {
        Registration r = state.merchants.get(Merchants.number(p.get("regid")));
        if (r == null || r.custStatus != Merchants.IN_REVIEW) return Reply.fail("没有待审核的商户注册");
        if ("1".equals(p.get("pass"))) {
            r.custStatus = Merchants.APPROVED;
            r.merchantNo = String.format("898310%09d", r.regId);
            r.content = "";
            MyMerchantApi.approved(state, r);
        } else {
            String reason = p.getOrDefault("reason", "");
            if (reason.isBlank()) return Reply.fail("请填写拒绝原因");
            r.custStatus = Merchants.REJECTED;
            r.content = reason;
        }
        return Reply.ok("审核完成", Map.of());
    }
}
