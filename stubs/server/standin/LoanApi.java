// Stand-in for the app's backend server, which can't be had: the Ping An loan (the modes open to the user, applying
// with photos, the list, cancelling), the KaKa loan and the game page, with the back-office call that decides an application.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.Loans.Application;
import standin.StandInServer.Reply;
import standin.StandInServer.Upload;
import standin.State.User;

final class LoanApi {
    private static final Map<Integer, String> STATUS_DESC = Map.of(Loans.SENT, "已提交", Loans.IN_REVIEW, "审核中",
            Loans.GRANTED, "申请成功", Loans.REFUSED, "审核失败");
    private final State state;

    LoanApi(State state) {
        this.state = state;
    }

    /** Each mode is open unless the user has an application of that mode still sent or in review. */
    Reply status(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(List.of());
        Map<String, Object> modes = new LinkedHashMap<>();
        for (String mode : Loans.MODES) {
            boolean open = pending(u, mode) == null;
            modes.put(mode, Map.of("isEnabled", open ? 1 : 0, "msg", open ? "" : "您已有一笔" + mode + "的申请正在处理中"));
        }
        return Reply.ok("", List.of(modes));
    }

    /** A new application (sent); name, ID number, mobile, area and both photos (imagetype names the files in order) are required. */
    Reply apply(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded("");
        String mode = p.getOrDefault("billsType", "");
        if (!Loans.MODES.contains(mode)) return new Reply(StandInServer.FAILED, "请选择贷款模式", "");
        for (String key : new String[]{"realName", "idCard", "mobile", "area"}) {
            if (p.getOrDefault(key, "").isBlank()) return new Reply(StandInServer.FAILED, "请完善信息后再提交", "");
        }
        List<Upload> files = StandInServer.files(ex);
        List<String> types = List.of(p.getOrDefault("imagetype", "").split(","));
        if (!types.contains("idCardImage") || types.size() != files.size()) {
            return new Reply(StandInServer.FAILED, "请上传身份证正面照片", "");
        }
        if (!types.contains("houseImage")) return new Reply(StandInServer.FAILED, "请上传房产证照片", "");
        if (pending(u, mode) != null) return new Reply(StandInServer.FAILED, "您已有一笔" + mode + "的申请正在处理中", "");
        Application a = state.loans.add(u);
        a.billsType = mode;
        a.realName = p.get("realName");
        a.idCard = p.get("idCard");
        a.mobile = p.get("mobile");
        a.area = p.get("area");
        a.address = p.getOrDefault("address", "");
        a.company = p.getOrDefault("company", "");
        a.job = p.getOrDefault("job", "");
        a.email = p.getOrDefault("email", "");
        for (int i = 0; i < files.size(); i++) {
            if (types.get(i).equals("idCardImage")) a.idCardImage = state.storeFile(files.get(i));
            else a.houseImage = state.storeFile(files.get(i));
        }
        a.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return Reply.ok("申请提交成功", a.billsId);
    }

    Reply list(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(List.of());
        return Reply.ok("", state.loans.of(u));
    }

    /** Cancels (deletes) one of the user's applications while it is only sent. */
    Reply cancel(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Application a = state.loans.get(p.get("billsId"));
        if (a == null || a.userid != u.userid) return Reply.fail("未找到该申请");
        if (a.billStatus != Loans.SENT) return Reply.fail("该申请已在审核，不能取消");
        state.loans.remove(a);
        return Reply.ok("已取消申请", Map.of());
    }

    /** Signs the user up for the KaKa loan and answers the address of its page, with the user in it. */
    Reply kakaLoan(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded("");
        if (!"ANDROID".equals(p.get("platform"))) return new Reply(StandInServer.FAILED, "参数错误", "");
        state.loans.kaka.add(new Loans.KakaLoan(u.userid, System.currentTimeMillis()));
        return Reply.ok("", "http://www.paygate.example/app/kakaloan/index.html?userid=" + u.userid);
    }

    /** The address of the game page for the user. */
    Reply gameUrl(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded("");
        if (!"ANDROID".equals(p.get("platform"))) return new Reply(StandInServer.FAILED, "参数错误", "");
        return Reply.ok("", "http://www.paygate.example/app/pingangame/index.html?userid=" + u.userid);
    }

    /** Back office: /stub/loan/audit with billsId and billStatus 3 (in review), 4 (granted) or 5 (refused, with a reason). */
    Reply audit(HttpExchange ex, Map<String, String> p) {
        Application a = state.loans.get(p.get("billsId"));
        String status = p.getOrDefault("billStatus", "");
        if (a == null) return Reply.fail("未找到该申请");
        if (!status.matches("[345]")) return Reply.fail("审核状态错误");
        a.billStatus = Integer.parseInt(status);
        a.billStatusDesc = STATUS_DESC.get(a.billStatus);
        a.reason = a.billStatus == Loans.REFUSED ? p.getOrDefault("reason", "") : "";
        a.auditName = "平安普惠";
        return Reply.ok("审核完成", Map.of());
    }

    /** The user's application of that mode that is still sent or in review, or null. */
    private Application pending(User u, String mode) {
        for (Application a : state.loans.of(u)) {
            if (a.billsType.equals(mode) && a.billStatus <= Loans.IN_REVIEW) return a;
        }
        return null;
    }
}
