// Stand-in for the app's backend server, which can't be had: the users' messages, their feedback and the listed app version.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MineState {
    public static final class Message {
        public int seqId, toUserid, smsType, readFlag, deleteFlag;
        public String toName, title, content, sendTime, hostIP;
    }

    public static final class Feedback {
        public int userid;
        public String phone, text, time;
        public final List<String> files = new ArrayList<>();
    }

    /** The data file of the version listed at start. */
    static final Path VERSION_FILE = Path.of("stubs/server/standin/appversion1.xml");
    private static final Pattern ELEMENT = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    public final List<Message> messages = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    /** The listed version: versionCode, versionName, url, description. */
    public final Map<String, String> version = new LinkedHashMap<>();
    private int nextSeqId = 1;

    MineState() {
        try {
            Matcher m = ELEMENT.matcher(Files.readString(VERSION_FILE, StandardCharsets.UTF_8));
            while (m.find()) version.put(m.group(1), m.group(2));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized Message addMessage(State.User to, int smsType, String title, String content, String sendTime, String hostIP) {
        Message m = new Message();
        m.seqId = nextSeqId++;
        m.toUserid = to.userid;
        m.toName = to.mobilephone;
        m.smsType = smsType;
        m.title = title;
        m.content = content;
        m.sendTime = sendTime;
        m.hostIP = hostIP;
        messages.add(m);
        return m;
    }

    /** The user's message by its seqId, or null. */
    public synchronized Message message(State.User u, String seqId) {
        return messages.stream().filter(m -> m.toUserid == u.userid && String.valueOf(m.seqId).equals(seqId))
                .findFirst().orElse(null);
    }
}
