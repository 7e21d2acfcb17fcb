// Stand-in for the app's backend server, which can't be had: a rejected merchant registration (three-step MPOS or
// five-step MPOS / traditional POS): the reasons, the fields the back office marked wrong, fixing and resubmitting it
// through the registration calls with opertype update, after which it is in review again.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import standin.Merchants.Registration;
import standin.StandInServer.Handler;
import standin.StandInServer.Reply;
import standin.State.User;

final class RejectApi {
    /** The fields of an application the back office can mark wrong, under the names of the screens' errorItem. */
    static final List<String> FIELDS = List.of("custName", "telephone", "accountName", "macSerial", "idCard", "bank",
            "subBank", "accountNo", "macAddress", "licenseNumber", "cardFrontPath", "cardBackPath", "handCardPath",
            "cardStorePath", "settleFrontPath", "settleBackPath", "creditFrontPath", "licensePath", "email", "mccNo",
            "cateId", "provId", "cityId", "districtId", "shortName", "mainBusiness", "nonLegalPath", "corporation",
            "corpIdCard", "corpCardBackPath", "licenceAddress", "corpCardFrontPath", "storePhotoPath", "placePath");

    private final State state;
    private final MerchantApi merchant;

    RejectApi(State state, MerchantApi merchant) {
        this.state = state;
        this.merchant = merchant;
    }

    /** Why one of the user's registrations (custid) was rejected: rtData.content. */
    Reply reasons(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of("content", ""));
        Registration r = state.merchants.own(u, p.get("custid"));
        if (r == null || r.custStatus != Merchants.REJECTED) {
            return new Reply(StandInServer.FAILED, "该商户没有被驳回", Map.of("content", ""));
        }
        return Reply.ok("", Map.of("content", r.content));
    }

    /** getmposmerchantinfo: opertype update answers with everything held (also the area names and errorItem), else as before. */
    Handler info(Handler update, Handler add) {
        return (ex, p) -> "update".equals(p.get("opertype")) ? update.handle(ex, p) : add.handle(ex, p);
    }

    /**
     * A registration call on a rejected registration (regid) fixes it: the step runs as it does for an unfinished
     * one, and the last step sends it to review again, its wrong fields cleared. It stays the user's merchant, not
     * an unfinished registration, so the login's markers and merchant count stay as they were.
     */
    Handler resubmit(Handler add) {
        return (ex, p) -> {
            User u = StandInServer.userOf(ex);
            Registration r = u == null ? null : state.merchants.own(u, p.get("regid"));
            if (r == null || r.custStatus != Merchants.REJECTED) return add.handle(ex, p);
            int regId = u.regId, step = u.step, mert = u.mert;
            r.custStatus = Merchants.DRAFT;
            Object reply = add.handle(ex, p);
            u.regId = regId;
            u.step = step;
            u.mert = mert;
            if (r.custStatus == Merchants.IN_REVIEW) r.errorItem.clear();
            else r.custStatus = Merchants.REJECTED;
            return reply;
        };
    }

    /** Back office: /stub/merchant/audit as before; a rejection also names the wrong fields, a CSV of FIELDS in wrong. */
    Reply audit(HttpExchange ex, Map<String, String> p) {
        List<String> wrong = new ArrayList<>();
        for (String field : p.getOrDefault("wrong", "").split(",")) {
            if (field.isBlank()) continue;
            if (!FIELDS.contains(field.trim())) return Reply.fail("没有这一项: " + field);
            wrong.add(field.trim());
        }
        Reply reply = merchant.audit(ex, p);
        Registration r = state.merchants.get(Merchants.number(p.get("regid")));
        if (reply.rtState() == StandInServer.OK && r.custStatus == Merchants.REJECTED) {
            for (String field : FIELDS) r.errorItem.put(field, wrong.contains(field) ? 0 : 1);
        }
        return reply;
    }
}
