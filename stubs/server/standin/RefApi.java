// Stand-in for the app's backend server, which can't be had: the reference-data endpoints (provinces, cities,
// districts, banks, bank branches, business categories and MCCs), answered from the data file refdata.json beside this file.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import standin.StandInServer.ListReply;
import standin.StandInServer.Reply;

final class RefApi {
    static final Path DATA = Path.of("stubs/server/standin/refdata.json");

    private final JsonObject data;

    RefApi(Path file) {
        try (Reader in = Files.newBufferedReader(file, UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Reply provinces(HttpExchange ex, Map<String, String> p) {
        List<JsonObject> list = rows("provinces", row -> true);
        list.sort(Comparator.comparingInt(row -> row.get("majorIndex").getAsInt()));
        return Reply.ok("", list);
    }

    Reply cities(HttpExchange ex, Map<String, String> p) {
        return Reply.ok("", rows("cities", row -> matches(row, "provId", p.get("provid"))));
    }

    Reply districts(HttpExchange ex, Map<String, String> p) {
        return Reply.ok("", rows("districts", row -> matches(row, "cityId", p.get("cityid"))));
    }

    Reply banks(HttpExchange ex, Map<String, String> p) {
        return Reply.ok("", rows("banks", row -> true));
    }

    /** Branches of a bank, narrowed by province, city (0 or none: any) and a keyword in the name or address; one page of them. */
    ListReply branches(HttpExchange ex, Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "");
        List<JsonObject> found = rows("branches", row -> anyOrMatches(row, "bankId", p.get("bankid"))
                && anyOrMatches(row, "provId", p.get("provid")) && anyOrMatches(row, "cityId", p.get("cityid"))
                && (row.get("subBank").getAsString().contains(keyword) || row.get("address").getAsString().contains(keyword)));
        int size = number(p.get("pagesize"), 10), from = (number(p.get("pageindex"), 1) - 1) * size;
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject row : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            JsonObject branch = row.deepCopy();
            branch.addProperty("bankName", name("banks", "bankId", row, "bankName"));
            branch.addProperty("provName", name("provinces", "provId", row, "provinceName"));
            branch.addProperty("cityName", name("cities", "cityId", row, "cityName"));
            page.add(branch);
        }
        return new ListReply(StandInServer.OK, "", List.of(), found.size(), page);
    }

    /** The MCCs of one business category. */
    Reply mccsOfCategory(HttpExchange ex, Map<String, String> p) {
        return Reply.ok("", rows("mccs", row -> matches(row, "cateId", p.get("cateid"))));
    }

    /** MCCs whose code, name, description or category name holds the keyword, each with its category name. */
    Reply searchMcc(HttpExchange ex, Map<String, String> p) {
        String keyword = p.get("keyword");
        if (keyword == null || keyword.isEmpty()) return new Reply(StandInServer.FAILED, "请输入您要搜索的内容", List.of());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows("mccs", r -> true)) {
            JsonObject mcc = row.deepCopy();
            mcc.addProperty("cateName", name("categories", "cateId", row, "cateName"));
            for (String key : new String[]{"mcc", "mccName", "mccDesc", "cateName"}) {
                if (mcc.get(key).getAsString().contains(keyword)) {
                    found.add(mcc);
                    break;
                }
            }
        }
        if (found.isEmpty()) return new Reply(StandInServer.FAILED, "没有找到与“" + keyword + "”相关的行业", found);
        return Reply.ok("", found);
    }

    /** The first row of the table whose key has the value, or null. */
    JsonObject find(String table, String key, String value) {
        List<JsonObject> found = rows(table, row -> matches(row, key, value));
        return found.isEmpty() ? null : found.get(0);
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (filter.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static boolean matches(JsonObject row, String key, String value) {
        return row.get(key).getAsString().equals(value);
    }

    /** No value, "" or "0" matches every row. */
    private static boolean anyOrMatches(JsonObject row, String key, String value) {
        return value == null || value.isEmpty() || value.equals("0") || matches(row, key, value);
    }

    /** The named member of the row of another table that the row refers to by key, or "". */
    private String name(String table, String key, JsonObject row, String member) {
        for (JsonObject other : rows(table, r -> r.get(key).equals(row.get(key)))) {
            return other.get(member).getAsString();
        }
        return "";
    }

    private static int number(String value, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
