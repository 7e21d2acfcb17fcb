// Stand-in for the app's backend server, which can't be had: the endpoint handlers.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.util.LinkedHashMap;
import java.util.Map;
import standin.StandInServer.Reply;
import standin.State.User;

final class Api {
    private final State state;

    Api(State state) {
        this.state = state;
    }

    Reply login(HttpExchange ex, Map<String, String> p) {
        User u = state.userByPhone(p.get("j_username"));
        if (u == null || !u.password.equals(p.get("j_password"))) return Reply.fail("用户名或密码错误");
        return Reply.ok("登录成功", obj("username", u.mobilephone, "userid", u.userid, "mert", u.mert,
                "jsessionid", state.newSession(u), "publickey", u.publickey, "step", u.step, "regId", u.regId,
                "grade", u.grade, "gradeDesc", u.gradeDesc, "credit", u.credit, "balance", u.balance,
                "isPopup", u.isPopup, "realNameAuditStatus", u.realNameAuditStatus, "userAvatar", u.userAvatar));
    }

    Reply logout(HttpExchange ex, Map<String, String> p) {
        state.dropSession(StandInServer.sidOf(ex));
        return Reply.ok("退出成功", Map.of());
    }

    Reply getVerifyCode(HttpExchange ex, Map<String, String> p) {
        String phone = p.get("mobilephone");
        if (phone == null || !phone.matches("1\\d{10}")) return Reply.fail("手机号码格式不正确");
        if (state.userByPhone(phone) != null) return Reply.fail("该手机号已注册");
        return Reply.ok("验证码已发送",
                obj("authcode", state.sendSmsCode(phone, "register"), "publickey", state.newPublicKey(phone)));
    }

    Reply registerUser(HttpExchange ex, Map<String, String> p) {
        String phone = p.get("mobilephone"), pwd = p.get("pwd");
        if (state.userByPhone(phone) != null) return Reply.fail("该手机号已注册");
        if (!codeMatches(phone, "register", p.get("authcode"))) return Reply.fail("验证码错误");
        if (pwd == null || pwd.length() < 6) return Reply.fail("密码长度不得低于6位");
        User u = state.addUser(phone, pwd, p.get("udid"));
        return Reply.ok("注册成功", obj("userid", u.userid, "jsessionid", state.newSession(u)));
    }

    Reply sendAuthCode(HttpExchange ex, Map<String, String> p) {
        User u = state.userByPhone(p.get("mobilephone"));
        if (u == null) return Reply.fail("该手机号未注册");
        state.sendSmsCode(u.mobilephone, "reset");
        return Reply.ok("验证码已发送", Map.of());
    }

    Reply getBackPassword(HttpExchange ex, Map<String, String> p) {
        User u = state.userByPhone(p.get("mobilephone"));
        String pwd = p.get("password");
        if (u == null) return Reply.fail("该手机号未注册");
        if (!codeMatches(u.mobilephone, "reset", p.get("authcode"))) return Reply.fail("验证码错误");
        if (pwd == null || pwd.length() < 6) return Reply.fail("密码长度不得低于6位");
        state.resetPassword(u, pwd);
        return Reply.ok("密码修改成功", Map.of());
    }

    private boolean codeMatches(String phone, String purpose, String code) {
        return code != null && code.equals(state.smsCode(phone, purpose));
    }

    /** A JSON object from alternating keys and values, in order. */
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
