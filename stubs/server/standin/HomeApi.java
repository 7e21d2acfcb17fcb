// Stand-in for the app's backend server, which can't be had: the home page's banner pictures and notices (from the data
// file home.json beside this file) and the advert dialog's "seen" mark.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import standin.StandInServer.Reply;
import standin.State.User;

final class HomeApi {
    static final Path DATA = Path.of("stubs/server/standin/home.json");

    private final JsonObject data;

    HomeApi(Path file) {
        try (Reader in = Files.newBufferedReader(file, UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The first pagesize banners: attachPath (the picture), url (the page a tap opens, may be empty), title. */
    Reply rollPicture(HttpExchange ex, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray banners = data.getAsJsonArray("banners");
        for (int i = 0; i < Math.min(pageSize(p), banners.size()); i++) list.add(banners.get(i).getAsJsonObject());
        return Reply.ok("", list);
    }

    /** The first pagesize notices, one string as the rolling text shows them. */
    Reply rollWord(HttpExchange ex, Map<String, String> p) {
        List<String> words = new ArrayList<>();
        JsonArray all = data.getAsJsonArray("rollwords");
        for (int i = 0; i < Math.min(pageSize(p), all.size()); i++) words.add(all.get(i).getAsString());
        return Reply.ok("", String.join("    ", words));
    }

    /** The user has seen the advert: it is not shown again (login answers isPopup 1). */
    Reply updateIsPopup(HttpExchange ex, Map<String, String> p) {
        User u = StandInServer.userOf(ex);
        if (u == null) return Reply.sessionEnded(Map.of());
        u.isPopup = 1;
        return Reply.ok("", Map.of());
    }

    private static int pageSize(Map<String, String> p) {
        return Integer.parseInt(p.getOrDefault("pagesize", "3"));
    }
}
