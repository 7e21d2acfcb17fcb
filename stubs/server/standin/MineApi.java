// Stand-in for the app's backend server, which can't be had: the handlers of messages, profile, password, feedback
// and the version file.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.MineState.Feedback;
import standin.MineState.Message;
import standin.StandInServer.ListReply;
import standin.StandInServer.Reply;
import standin.State.User;

final class MineApi {
    /** Urls.UPDATE_INFO's path: the version file, XML. */
    static final String VERSION_PATH = "/appversion1.xml";
    private static final String[] SMS_TYPE_DESC = {"", "公告", "交易", "业务"};

    private final State state;
    private final MineState mine;

    MineApi(State state) {
        this.state = state;
        this.mine = state.mine;
    }

    /** The user's messages of one smsType that are not deleted, newest first, in a top-level listData. */
    Object getMessageList(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(List.of());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = mine.messages.size() - 1; i >= 0; i--) {
            Message m = mine.messages.get(i);
            if (m.toUserid != u.userid || m.deleteFlag != 0 || !String.valueOf(m.smsType).equals(p.get("smsType"))) continue;
            rows.add(obj("seqId", String.valueOf(m.seqId), "bodyId", String.valueOf(m.seqId), "fromId", 0,
                    "toName", m.toName, "smsType", m.smsType, "smsTypeDesc", SMS_TYPE_DESC[m.smsType], "title", m.title,
                    "content", m.content, "sendTime", m.sendTime, "readFlag", m.readFlag, "deleteFlag", m.deleteFlag,
                    "hostIP", m.hostIP));
        }
        return new ListReply(StandInServer.OK, "", List.of(), rows.size(), rows);
    }

    Reply readFlagMessage(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Message m = mine.message(u, p.get("seqId"));
        if (m == null) return Reply.fail("消息不存在");
        m.readFlag = 1;
        return Reply.ok("", Map.of());
    }

    Reply deleteFlagMessage(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        Message m = mine.message(u, p.get("seqId"));
        if (m == null) return Reply.fail("消息不存在");
        m.deleteFlag = 1;
        return Reply.ok("删除成功", Map.of());
    }

    /** Back office: posts a message (smsType 1 公告, 2 交易, 3 业务) to the user of mobilephone. */
    Reply postMessage(HttpExchange ex, Map<String, String> p) {
        User u = state.userByPhone(p.get("mobilephone"));
        if (u == null) return Reply.fail("用户不存在");
        int smsType = Integer.parseInt(p.getOrDefault("smsType", "0"));
        if (smsType < 1 || smsType > 3) return Reply.fail("消息类型须为1、2或3");
        Message m = mine.addMessage(u, smsType, p.get("title"), p.get("content"), now(),
                ex.getRemoteAddress().getAddress().getHostAddress());
        return Reply.ok("发送成功", obj("seqId", String.valueOf(m.seqId)));
    }

    /** The uploaded picture becomes the user's avatar; rtData is its URL. */
    Reply upateAvatar(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded("");
        StandInServer.Upload avatar = StandInServer.files(ex).stream()
                .filter(f -> f.name().equals("useravatar")).findFirst().orElse(null);
        if (avatar == null || avatar.bytes().length == 0) return new Reply(StandInServer.FAILED, "请选择头像图片", "");
        u.userAvatar = state.storeFile(avatar);
        return Reply.ok("头像修改成功", u.userAvatar);
    }

    Reply upateNickName(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        String nickname = p.getOrDefault("nickname", "").trim();
        if (nickname.isEmpty()) return Reply.fail("昵称不能为空");
        u.nickName = nickname;
        return Reply.ok("昵称修改成功", Map.of());
    }

    /** Checks the old password and sets the new one (6 to 15 characters); the session ends. */
    Reply updatePassword(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        String pwd = p.getOrDefault("newpassword", "");
        if (!u.mobilephone.equals(p.get("username")) || !u.password.equals(p.get("oldpassword"))) {
            return Reply.fail("原密码错误");
        }
        if (pwd.length() < 6 || pwd.length() > 15) return Reply.fail("新密码须为6至15位");
        u.password = pwd;
        state.dropSession(StandInServer.sidOf(ex));
        return Reply.ok("密码修改成功，请重新登录", Map.of());
    }

    Reply getAppUserBasicInfo(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        return Reply.ok("", obj("balance", u.balance, "userAvatar", u.userAvatar, "nickName", u.nickName,
                "bankTotal", state.realNames.cardsOf(u).size()));
    }

    /** Keeps the feedback: content is the user's phone, excel the text, the file parts its pictures. */
    Reply insertFeedback(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        List<StandInServer.Upload> files = StandInServer.files(ex);
        String text = p.getOrDefault("excel", "");
        if (text.isBlank() && files.isEmpty()) return Reply.fail("请填写建议或添加图片");
        if (files.size() > 9) return Reply.fail("最多上传9张图片");
        Feedback f = new Feedback();
        f.userid = u.userid;
        f.phone = p.get("content");
        f.text = text;
        f.time = now();
        for (StandInServer.Upload file : files) f.files.add(state.storeFile(file));
        mine.feedbacks.add(f);
        return Reply.ok("提交成功，感谢您的建议", Map.of());
    }

    /** Back office: lists another app version in the version file. */
    Reply publishVersion(HttpExchange ex, Map<String, String> p) {
        if (!p.getOrDefault("versionCode", "").matches("\\d+")) return Reply.fail("versionCode须为数字");
        for (String key : List.of("versionName", "url", "description")) {
            if (p.get(key) == null) return Reply.fail("缺少" + key);
        }
        for (String key : List.of("versionCode", "versionName", "url", "description")) mine.version.put(key, p.get(key));
        return Reply.ok("发布成功", Map.of());
    }

    /** The version file at Urls.UPDATE_INFO: the listed version as XML. */
    void versionFile(HttpExchange ex) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>\n");
        synchronized (state) {
            mine.version.forEach((k, v) -> xml.append("    <").append(k).append('>').append(escape(v))
                    .append("</").append(k).append(">\n"));
        }
        byte[] body = xml.append("</update>\n").toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
