// Part of the backend stand-in (the app's own server can't be had): see the class comment.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in (not the product's server): the backend's data. A copy of seed.json holds the catalogue
 * and every table that requests change (users, cart, orders, addresses, favourites, comments,
 * demands, keyword counts); plus the JSON helpers the area classes answer with. Requests run one
 * at a time (BackendStandIn locks on this class), so the tables need no further locking.
 */
final class Db {
    static JsonObject db;

    static synchronized void load() {
        db = JsonParser.parseReader(new InputStreamReader(
                Db.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- tables ----
    static JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static List<JsonObject> all(String name) {
        return objects(table(name));
    }

    static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> l = new ArrayList<>();
        if (array != null && array.isJsonArray()) for (JsonElement e : array.getAsJsonArray()) l.add(e.getAsJsonObject());
        return l;
    }

    static List<JsonObject> where(String name, Predicate<JsonObject> p) {
        return all(name).stream().filter(p).collect(Collectors.toList());
    }

    static JsonObject find(String name, String key, String value) {
        for (JsonObject o : all(name)) if (value != null && value.equals(s(o, key))) return o;
        return null;
    }

    /** A kind of a kind tree (parents with their Children) whose key is value, parent or child (null if none). */
    static JsonObject kindIn(String name, String key, String value) {
        for (JsonObject k : all(name)) {
            if (s(k, key).equals(value)) return k;
            for (JsonObject c : objects(k.get("Children"))) if (s(c, key).equals(value)) return c;
        }
        return null;
    }

    static boolean remove(String name, JsonObject row) {
        return table(name).remove(row);
    }

    static JsonObject settings() {
        return db.getAsJsonObject("settings");
    }

    /** A new id: prefix + a running number kept in the data (so reset() restarts it). */
    static String newId(String prefix) {
        int n = db.get("seq").getAsInt() + 1;
        db.addProperty("seq", n);
        return prefix + n;
    }

    // ---- values ----
    /** Field as text; "" when absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Field as text; null (no value) when absent, null or empty. */
    static String opt(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? null : v;
    }

    static double d(JsonObject o, String key) {
        return num(s(o, key));
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Request parameter; "" when absent or sent as null. */
    static String q(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** 1-based page index from a parameter (anything below 1 is page 1). */
    static int pageNo(String v) {
        return Math.max(1, (int) num(v));
    }

    static int pageSize(String v, int dflt) {
        int n = (int) num(v);
        return n > 0 ? n : dflt;
    }

    static <T> List<T> page(List<T> l, int index, int size) {
        int from = Math.min(l.size(), (index - 1) * size);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** Money as a money column keeps it: two decimals. */
    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Whole numbers as integers (12, not 12.0), the rest as they are. */
    static Number n(double v) {
        return v == Math.rint(v) && Math.abs(v) < 1e15 ? (Number) (long) v : (Number) v;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, n(((Number) v).doubleValue()));
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    /** Copies the named fields of src (those present). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    static JsonObject merge(JsonObject into, JsonObject more) {
        for (String k : more.keySet()) into.add(k, more.get(k));
        return into;
    }

    static JsonArray arr(Collection<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    static <T> List<JsonObject> map(Collection<T> l, Function<T, JsonObject> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    static Comparator<JsonObject> by(String key) {
        return Comparator.comparing(o -> s(o, key));
    }

    static Comparator<JsonObject> byNum(String key) {
        return Comparator.comparingDouble(o -> d(o, key));
    }

    // ---- SOAP answers (the JSON text inside <MethodResult>) ----
    static JsonObject ok(Object... kv) {
        JsonObject o = obj("result", "success");
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JsonObject fail(String tips) {
        return obj("result", "fail", "tips", tips);
    }

    /** success with the rows as "data", or "empty" when there are none. */
    static JsonObject rows(List<JsonObject> rows) {
        return rows.isEmpty() ? obj("result", "empty") : ok("data", arr(rows));
    }

    // ---- REST answers (Status / Message / Data) ----
    static JsonObject data(List<JsonObject> rows) {
        return obj("Status", "success", "Message", "获取数据成功", "Data", arr(rows));
    }

    static JsonObject status(boolean success, String message) {
        return obj("Status", success ? "success" : "fail", "Message", message, "Data", new JsonArray());
    }

    // ---- time and distance ----
    /** Now as the server writes times: 2018-08-01T10:30:00 (or with a space when sqlForm is false). */
    static String now(boolean sqlForm) {
        return new SimpleDateFormat(sqlForm ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    private Db() {
    }
}
