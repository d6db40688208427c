// Stand-in for the shop's backend (the app's server cannot be had): HTTP, dispatch, the
// {"error","info"} envelope and the token check of every call the app sends.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {
    static final String SECRET = "zandehall-shop-secret";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private volatile Store store = new Store();
    private volatile Pages pages = new Pages(store);

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** Drops every change and starts again from the seed data (tests begin from it). */
    public void reset() {
        Store fresh = new Store();
        pages = new Pages(fresh);
        store = fresh;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ShopServer s = start(Integer.getInteger("shop.port", 8090));
        System.err.println("[shop] listening on http://127.0.0.1:" + s.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), what = "", result;
        try {
            String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                    ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + getPort());
            byte[] body = read(ex.getRequestBody());
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.equals("/api")) {
                Object info;
                if (type != null && type.startsWith("multipart/form-data")) {
                    Map<String, byte[]> parts = multipart(body, type);
                    byte[] json = parts.get("json");
                    if (json != null) for (Map.Entry<String, JsonElement> e
                            : JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                        p.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
                    what = Store.s(p, "apiCode");
                    info = checkToken(p) ? store.upload(p, parts.get("download"), base) : null;
                } else {
                    p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                    what = Store.s(p, "apiCode");
                    info = checkToken(p) ? store.call(what, p, base) : null;
                }
                result = info == null ? reply("1", "签名错误") : reply("0", info);
            } else if (path.equals("/payback")) {
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                what = Store.s(p, "out_trade_no");
                store.payBack(what);
                result = reply("0", "");
            } else if (path.equals("/rechargeback.php")) {
                result = reply("0", "");
            } else {
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                Pages.Page page = pages.serve(path, p, ex.getRequestMethod(), base);
                log(ex, path, what, page.status + "");
                send(ex, page.status, page.type, page.body);
                return;
            }
        } catch (Store.ApiError e) {
            result = reply("1", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = reply("1", "服务器错误");
        }
        log(ex, path, what, result.length() > 160 ? result.substring(0, 160) + "…" : result);
        send(ex, 200, "application/json; charset=utf-8", result.getBytes(StandardCharsets.UTF_8));
    }

    /** token = md5 of the params but token, sorted by key, "k=v" joined with "&", + "&key=" + SECRET. */
    private boolean checkToken(Map<String, String> p) {
        return sign(p).equals(p.get("token"));
    }

    static String sign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getKey().equals("token")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return md5(sb.append("&key=").append(SECRET).toString());
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String reply(String error, Object info) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.add("info", GSON.toJsonTree(info));
        return GSON.toJson(o);
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> p = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return p;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd + 4);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                int end = next - 2; // the CRLF before the delimiter
                byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                parts.put(name, content);
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private static void log(HttpExchange ex, String path, String what, String result) {
        System.err.println("[shop] " + ex.getRequestMethod() + " " + path + (what.isEmpty() ? "" : " " + what) + " -> " + result);
    }
}
