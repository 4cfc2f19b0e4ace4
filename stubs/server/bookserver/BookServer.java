// Stand-in for the app's server: one HTTP handler on 127.0.0.1, routes named like the client's BookApi methods.
package bookserver;

import com.google.gson.JsonArray;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookServer {

    public final World world = new World();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, FileRoute> files = new HashMap<>();
    private HttpServer server;

    public interface Route {
        JsonElement handle(Request r);
    }

    /** Answers plain bytes (a file, a text page); null gives 404. */
    public interface FileRoute {
        byte[] handle(HttpExchange ex);
    }

    /** Thrown by a route to answer fail(code, msg). */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Request {
        public final Map<String, String> params;
        public final World.User user;
        public final World world;
        public final String path;

        Request(Map<String, String> params, World.User user, World world, String path) {
            this.params = params;
            this.user = user;
            this.world = world;
            this.path = path;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            return (int) getLong(key, def);
        }

        public long getLong(String key, long def) {
            String v = get(key);
            try {
                return v.isEmpty() ? def : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(10001, "参数错误：" + key);
            }
        }

        /** The logged-in user, or fail(10003, "请登录"). */
        public World.User needUser() {
            if (user == null) {
                throw new Fail(10003, "请登录");
            }
            return user;
        }
    }

    public static BookServer start() {
        BookServer s = new BookServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    private BookServer() {
        AccountRoutes.register(this);
        ConfigRoutes.register(this);
        BookDetailRoutes.register(this);
        CommunityRoutes.register(this);
        MessageRoutes.register(this);
        SignRoutes.register(this);
        PayRoutes.register(this);
        AdRoutes.register(this);
        FileRoutes.register(this);
        SnsLoginRoutes.register(this);
        RegistRoutes.register(this);
        MainRoutes.register(this);
        ImageRoutes.register(this);
        TopicRoutes.register(this);
        StoreRoutes.register(this);
        ListingRoutes.register(this);
        SearchRoutes.register(this);
        ShelfRoutes.register(this);
        ReadingRoutes.register(this);
        RewardRoutes.register(this);
        HornRoutes.register(this);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String name, Route route) {
        routes.put(name, route);
    }

    public void file(String name, FileRoute route) {
        files.put(name, route);
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject reply = fail(0, "succ");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        return reply;
    }

    /** The requested page of all (page 1-based, size 20 unless given); writes cur_page/total_page/num/total_num into counts. */
    public static JsonArray page(List<? extends JsonElement> all, Request r, JsonObject counts) {
        int size = Math.max(1, r.getInt("size", 20));
        int page = Math.max(1, r.getInt("page", 1));
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        JsonArray items = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            items.add(all.get(i));
        }
        counts.addProperty("cur_page", page);
        counts.addProperty("total_page", (all.size() + size - 1) / size);
        counts.addProperty("num", items.size());
        counts.addProperty("total_num", all.size());
        return items;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.replaceAll("^/+", "").split("/")[0];
        if (files.containsKey(name)) {
            byte[] bytes = files.get(name).handle(ex);
            ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes == null ? new byte[0] : bytes);
            }
            return;
        }
        Route route = routes.get(name);
        int code = 200;
        String out;
        if (route == null) {
            code = 404;
            out = "no route " + path;
        } else {
            try {
                Map<String, String> params = new HashMap<>();
                putPairs(params, ex.getRequestURI().getRawQuery());
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.contains("json") && !body.trim().isEmpty()) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                        if (!e.getValue().isJsonNull()) {
                            put(params, e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                        }
                    }
                } else if (type.contains("x-www-form-urlencoded")) {
                    putPairs(params, body);
                }
                JsonElement reply;
                synchronized (world) {
                    try {
                        reply = route.handle(new Request(params, world.userForToken(params.get("access_token")), world, path));
                    } catch (Fail f) {
                        reply = fail(f.code, f.getMessage());
                    }
                }
                out = reply.toString();
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                out = String.valueOf(e);
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", code == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void putPairs(Map<String, String> params, String pairs) throws UnsupportedEncodingException {
        if (pairs == null || pairs.isEmpty()) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            put(params, URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // An empty value never hides one given elsewhere in the request (e.g. the client's added access_token).
    private static void put(Map<String, String> params, String key, String value) {
        if (!value.isEmpty() || !params.containsKey(key)) {
            params.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
