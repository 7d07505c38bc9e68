// Part of the backend stand-in (the app's own server can't be had): see the class comment.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own server, which can't be had (not the product's server): a JDK HTTP
 * server on 127.0.0.1 that the JVM proxy setting (http.proxyHost/http.proxyPort) points every HTTP
 * call of the app at. It routes by path whatever host the request names:
 * <ul>
 * <li>{@code /<Service>.asmx}: SOAP 1.1 (.NET style, namespace http://tempuri.org/); the answer is
 * the JSON text in {@code <MethodResult>} ({@code result}: success / fail + tips / empty / Exist);</li>
 * <li>the Retrofit and loopj paths ({@code PhoneNew/..., phone/..., Phonezhiyuan/...,
 * tools/jiekou.ashx}): JSON with {@code Status}, {@code Message}, {@code Data};</li>
 * <li>pictures: one plain placeholder PNG; {@code update/version.xml}: the update descriptor;
 * anything else: a small HTML page.</li>
 * </ul>
 * Every answer is computed from seed.json and what earlier requests stored (see {@link Db}); the
 * handlers live per area in NewsApi, ShopApi, OrderApi, UserApi, MapApi and DemandApi.
 */
public final class BackendStandIn {

    /** One handler: request parameters (names case-insensitive) to the JSON answer. */
    interface Api {
        JsonObject call(Map<String, String> p);
    }

    private static final Map<String, Api> SOAP = new HashMap<>(), REST = new HashMap<>();
    private static final Set<String> PICTURES = new HashSet<>(Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp"));
    private static final String RESET_HOOK = "server.BackendStandIn.reset";
    /** "http://" + the Host of the request being answered + "/": the base of the picture URLs in the answer. */
    private static final ThreadLocal<String> BASE = new ThreadLocal<>();
    private static HttpServer server;
    private static int port;

    static void soap(String method, Api api) {
        SOAP.put(method.toLowerCase(Locale.ROOT), api);
    }

    static void rest(String path, Api api) {
        REST.put(path.toLowerCase(Locale.ROOT), api);
    }

    static String base() {
        return BASE.get();
    }

    static {
        NewsApi.register();
        ShopApi.register();
        OrderApi.register();
        UserApi.register();
        MapApi.register();
        DemandApi.register();
        Db.load();
    }

    /**
     * Starts the stand-in once (per class loader) on 127.0.0.1:stub.port (default 18765) and points
     * the JVM's HTTP proxy setting at it; returns the port.
     */
    public static synchronized int ensureStarted() {
        if (server == null && port == 0) {
            port = Integer.getInteger("stub.port", 18765);
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
                s.createContext("/", BackendStandIn::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread takes the daemon flag of the thread that starts it.
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                server = s;
                System.getProperties().put(RESET_HOOK, (Runnable) Db::load);
            } catch (BindException e) {
                // Already served in this JVM by a copy of this class in another class loader
                // (Robolectric sandboxes): reset() then goes through that copy's hook.
                if (!(System.getProperties().get(RESET_HOOK) instanceof Runnable)) {
                    String taken = "port " + port + " is taken";
                    port = 0;
                    throw new IllegalStateException(taken, e);
                }
            } catch (IOException | InterruptedException e) {
                port = 0;
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        return port;
    }

    /** Reloads the seed data and drops everything requests stored. */
    public static synchronized void reset() {
        Object hook = System.getProperties().get(RESET_HOOK);
        synchronized (Db.class) {
            if (server == null && hook instanceof Runnable) ((Runnable) hook).run();
            else Db.load();
        }
    }

    /** Moves an order (by OrderId or OrderNo) on, as the provider's back office would. */
    public static boolean setOrderState(String order, String state) {
        synchronized (Db.class) {
            return OrderApi.setState(order, state);
        }
    }

    /** A provider claims (sfrl "1") and/or solves (IfSolve "1") a demand. */
    public static boolean setDemandState(String reqId, String sfrl, String ifSolve) {
        synchronized (Db.class) {
            return DemandApi.setState(reqId, sfrl, ifSolve);
        }
    }

    /** A stored user's fields (UserName, Name, Tel, County, Street, Community, LiveAdd...), empty if unknown. */
    public static Map<String, String> user(String userId) {
        Map<String, String> m = new HashMap<>();
        synchronized (Db.class) {
            JsonObject u = Db.find("users", "UserId", userId);
            if (u != null) for (String k : u.keySet()) m.put(k, Db.s(u, k));
        }
        return m;
    }

    /** Runs the stand-in alone: port from args[0] or -Dstub.port (default 18765). */
    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) System.setProperty("stub.port", args[0]);
        int p = ensureStarted();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + p
                + "/ (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + p + ")");
        Thread.currentThread().join();
    }

    // ---- request handling ----
    private static void handle(HttpExchange x) throws IOException {
        try {
            BASE.set("http://" + x.getRequestHeaders().getFirst("Host") + "/");
            URI uri = x.getRequestURI();
            String path = decode(uri.getRawPath() == null ? "" : uri.getRawPath().replace("+", "%2B"))
                    .replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
            String low = path.toLowerCase(Locale.ROOT);
            String body = new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            form(uri.getRawQuery(), p);
            String ext = low.substring(low.lastIndexOf('.') + 1);
            if (low.endsWith(".asmx") || body.contains("Envelope")) {
                reply(x, "text/xml; charset=utf-8", soap(body).getBytes(StandardCharsets.UTF_8));
            } else if (PICTURES.contains(ext) || low.startsWith("up/")) {
                reply(x, "image/png", readAll(BackendStandIn.class.getResourceAsStream("/server/placeholder.png")));
            } else if (ext.equals("apk")) {
                reply(x, "application/vnd.android.package-archive", readAll(BackendStandIn.class.getResourceAsStream("/server/placeholder.png")));
            } else if (ext.equals("xml")) {
                reply(x, "text/xml; charset=utf-8", UserApi.updateXml().getBytes(StandardCharsets.UTF_8));
            } else {
                String ct = x.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.contains("x-www-form-urlencoded")) form(body, p);
                Api api = REST.get(low);
                if (api != null) {
                    JsonObject answer;
                    synchronized (Db.class) {
                        answer = api.call(p);
                    }
                    reply(x, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(x, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>养老服务平台</title></head>"
                            + "<body><h3>养老服务平台</h3><p>" + esc(path) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Connection", "close");
            x.sendResponseHeaders(500, b.length);
            x.getResponseBody().write(b);
        } finally {
            x.close();
        }
    }

    private static final Pattern BODY = Pattern.compile("<(?:[\\w.-]+:)?Body[^>]*>(.*)</(?:[\\w.-]+:)?Body\\s*>", Pattern.DOTALL);
    private static final Pattern START = Pattern.compile("<(?:([\\w.-]+):)?([\\w.-]+)[^>]*?(/?)>");
    private static final Pattern PARAM = Pattern.compile("<(?:[\\w.-]+:)?([\\w.-]+)([^>]*?)(?:/>|>(.*?)</(?:[\\w.-]+:)?\\1\\s*>)", Pattern.DOTALL);

    /** Reads the method element and its child elements from the envelope, answers a SOAP 1.1 envelope. */
    static String soap(String envelope) {
        Matcher b = BODY.matcher(envelope);
        String body = b.find() ? b.group(1) : "";
        Matcher m = START.matcher(body);
        boolean found = m.find();
        String method = found ? m.group(2) : "Unknown";
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (found && m.group(3).isEmpty()) {
            int end = body.lastIndexOf("</" + (m.group(1) == null ? "" : m.group(1) + ":") + method);
            Matcher c = PARAM.matcher(body.substring(m.end(), end < m.end() ? body.length() : end));
            while (c.find()) {
                boolean nil = c.group(3) == null && c.group(2).matches("(?s).*:nil=\"(true|1)\".*|.*:null=\"(true|1)\".*");
                p.put(c.group(1), nil ? null : unesc(c.group(3) == null ? "" : c.group(3)));
            }
        }
        Api api = SOAP.get(method.toLowerCase(Locale.ROOT));
        JsonObject answer;
        synchronized (Db.class) {
            answer = api == null ? Db.fail("未知方法 " + method) : api.call(p);
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + esc(answer.toString())
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i != 0 && !pair.isEmpty()) p.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unesc(String s) {
        Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(
                new String(Character.toChars(Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16)))));
        m.appendTail(sb);
        return sb.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void reply(HttpExchange x, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        // one request a connection: the client never reuses a connection the server has dropped
        x.getResponseHeaders().set("Connection", "close");
        x.sendResponseHeaders(200, b.length);
        OutputStream out = x.getResponseBody();
        out.write(b);
        out.close();
    }

    private BackendStandIn() {
    }
}
