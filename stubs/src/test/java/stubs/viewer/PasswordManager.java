package stubs.viewer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the password manager's API that the viewer's PassportalFragment calls, on localhost
 * over plain HTTP: GET (or POST) under /api/, each reply JSON {status, results, errors}, from the
 * users, clients, folders and passwords of stubs/data/viewer/passwordmanager.properties.
 * request_user checks e-mail, password and passphrase, then hands out the API phrase, key and
 * secret, or asks for the user's second factor with a one-time key; auth/twofactor takes that key
 * and the current time-based code of the user's secret (or "false" for a push, approved or denied
 * as the data says), and after 3 wrong codes drops the key; auth trades key and secret for a
 * token; permission/user, client, folder, password and password/view|use (password_id) answer for
 * a known token with the user's phrase and passphrase. Every request is recorded. start() points
 * the viewer's HTTP client here: the system property viewer.passwordmanager stands for the fixed
 * https host of its GET calls.
 */
public final class PasswordManager {

    public static final String URL_PROPERTY = "viewer.passwordmanager";
    static final int WRONG_CODE = 25, TOO_MANY_ATTEMPTS = 26, MAX_ATTEMPTS = 3;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Answers one call: the reply's JSON. */
    interface Call {
        String answer(WebApi.Request request, Map<String, String> user) throws Exception;
    }

    /** The data, read from passwordmanager.properties. */
    public final Properties data = new Properties();
    /** Every request, in order; script is the path after /api/. */
    public final List<WebApi.Request> requests = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, Map<String, String>> users;
    private final Map<String, Map<String, String>> pending = new ConcurrentHashMap<>();
    private final Map<String, Integer> attempts = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> tokens = new ConcurrentHashMap<>();
    private final Map<String, Call> calls = new LinkedHashMap<>();
    private HttpServer server;

    private PasswordManager(File dataFolder) throws IOException {
        try (InputStream in = new FileInputStream(new File(dataFolder, "passwordmanager.properties"))) {
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        users = WebApi.records(data, "user");
        calls.put("client", (r, user) -> list("client", "id", "name"));
        calls.put("folder", (r, user) -> list("folder", "id", "client_id", "parent_id", "name"));
        calls.put("password", (r, user) -> list("password", "id", "client_id", "folder_id", "description", "credential_name", "username",
                "url", "notes", "date_change"));
        calls.put("password/view", this::password);
        calls.put("password/use", this::password);
        calls.put("permission/user", (r, user) -> {
            Map<String, String> permissions = new TreeMap<>();
            user.forEach((field, value) -> {
                if (field.startsWith("permission.")) {
                    permissions.put(field.substring("permission.".length()), value);
                }
            });
            return reply(true, object(permissions), "[]");
        });
    }

    /** Starts on a free port of the loopback address, with the data in stubs/data/viewer, and points the viewer here. */
    public static PasswordManager start() throws IOException {
        return start(Gateway.DATA);
    }

    public static PasswordManager start(File dataFolder) throws IOException {
        PasswordManager manager = new PasswordManager(dataFolder);
        manager.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        manager.server.createContext("/api/", manager::exchange);
        manager.server.start();
        System.setProperty(URL_PROPERTY, manager.url());
        return manager;
    }

    /** The scheme and host that stand for the fixed host, http://127.0.0.1:port. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(URL_PROPERTY);
    }

    /** The requests to one path (after /api/) so far. */
    public List<WebApi.Request> requests(String path) {
        List<WebApi.Request> found = new ArrayList<>();
        synchronized (requests) {
            for (WebApi.Request request : requests) {
                if (request.script.equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** The first request to the path (clear requests to wait for a new one), or null after millis. */
    public WebApi.Request await(String path, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (requests) {
            while (true) {
                for (WebApi.Request request : requests) {
                    if (request.script.equals(path)) {
                        return request;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                requests.wait(left);
            }
        }
    }

    /** The user's second-factor code at this moment (6 digits for google and duo, else 8). */
    public String code(String email) throws Exception {
        Map<String, String> user = user(email);
        return totp(user, System.currentTimeMillis() / 30000);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = new LinkedHashMap<>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (form + "&" + (query == null ? "" : query)).split("&")) {
            if (!pair.isEmpty()) {
                int equals = pair.indexOf('=');
                params.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, String.join(",", values)));
        WebApi.Request request = new WebApi.Request(path, Collections.unmodifiableMap(params), Collections.unmodifiableMap(headers));
        synchronized (requests) {
            requests.add(request);
            requests.notifyAll();
        }
        byte[] reply;
        int status = 200;
        try {
            reply = answer(request).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private String answer(WebApi.Request r) throws Exception {
        if (r.param("app").isEmpty()) {
            return error(1, "Unknown application");
        }
        switch (r.script) {
            case "request_user":
                return requestUser(r);
            case "auth/twofactor":
                return twoFactor(r);
            case "auth":
                for (Map<String, String> user : users.values()) {
                    if (user.get("key").equals(r.param("key")) && user.get("secret").equals(r.param("secret"))) {
                        String token = UUID.randomUUID().toString();
                        tokens.put(token, user);
                        return reply(true, object(Map.of("token", token)), "[]");
                    }
                }
                return error(4, "Invalid key or secret");
            default:
                Call call = calls.get(r.script);
                Map<String, String> user = tokens.get(r.param("token"));
                if (call == null) {
                    return error(404, "Unknown method");
                }
                if (user == null || !user.get("phrase").equals(r.param("phrase")) || !user.get("passphrase").equals(r.param("passphrase"))) {
                    return error(5, "Invalid token");
                }
                return call.answer(r, user);
        }
    }

    /** email, password, passphrase: the keys, or the second factor's method and a one-time key. */
    private String requestUser(WebApi.Request r) {
        Map<String, String> user = user(r.param("email"));
        if (user == null || !user.get("password").equals(r.param("password")) || !user.get("passphrase").equals(r.param("passphrase"))) {
            return error(2, "Invalid e-mail, password or passphrase");
        }
        if (user.getOrDefault("twofactor", "none").equals("none")) {
            return keys(user);
        }
        String key = UUID.randomUUID().toString();
        pending.put(key, user);
        attempts.put(key, 0);
        return reply(true, "{\"twofactor\":true,\"method\":" + quote(user.get("twofactor")) + ",\"key\":" + quote(key) + "}", "[]");
    }

    /** key, code: the current code (this or the previous 30 s step), or "false" for a push. */
    private String twoFactor(WebApi.Request r) throws Exception {
        String key = r.param("key");
        Map<String, String> user = pending.get(key);
        if (user == null) {
            return error(3, "Unknown sign-in key");
        }
        String code = r.param("code");
        long step = System.currentTimeMillis() / 30000;
        boolean ok = code.equals("false") ? user.get("twofactor").equals("duo") && user.getOrDefault("push", "").equals("approve")
                : code.equals(totp(user, step)) || code.equals(totp(user, step - 1));
        if (ok) {
            pending.remove(key);
            attempts.remove(key);
            return keys(user);
        }
        int count = attempts.merge(key, 1, Integer::sum);
        if (count >= MAX_ATTEMPTS) {
            pending.remove(key);
        }
        String text = (count >= MAX_ATTEMPTS) ? "Too many attempts" : code.equals("false") ? "Push denied" : "Invalid code";
        return reply(false, "{\"attempts\":" + count + "}", "[{\"code\":" + (count >= MAX_ATTEMPTS ? TOO_MANY_ATTEMPTS : WRONG_CODE)
                + ",\"error_text\":" + quote(text) + "}]");
    }

    /** password_id: the password of a credential. */
    private String password(WebApi.Request r, Map<String, String> user) {
        Map<String, String> password = WebApi.records(data, "password").get(r.param("password_id"));
        if (password == null) {
            return error(6, "Unknown password");
        }
        return reply(true, object(Map.of("password", password.get("password"))), "[]");
    }

    private String keys(Map<String, String> user) {
        Map<String, String> keys = new LinkedHashMap<>();
        keys.put("passphrase", user.get("phrase"));
        keys.put("key", user.get("key"));
        keys.put("secret", user.get("secret"));
        return reply(true, object(keys), "[]");
    }

    /** The records of one kind, by id, with the fields named (an empty list when none). */
    private String list(String kind, String... fields) {
        Map<String, Map<String, String>> records = WebApi.records(data, kind);
        if (records.isEmpty()) {
            return reply(true, "[]", "[]");
        }
        StringBuilder json = new StringBuilder("{");
        records.forEach((id, record) -> {
            Map<String, String> shown = new LinkedHashMap<>();
            for (String field : fields) {
                String value = record.getOrDefault(field, "");
                if (field.equals("date_change") && !value.isEmpty()) {
                    value = String.valueOf(LocalDateTime.parse(value, DATE).toInstant(ZoneOffset.UTC).toEpochMilli());
                }
                shown.put(field, value);
            }
            json.append(json.length() > 1 ? "," : "").append(quote(id)).append(':').append(object(shown));
        });
        return reply(true, json.append('}').toString(), "[]");
    }

    private Map<String, String> user(String email) {
        for (Map<String, String> user : users.values()) {
            if (user.get("email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /** RFC 6238: HMAC-SHA1 of the 30 s step under the user's Base32 secret, 6 or 8 digits. */
    private static String totp(Map<String, String> user, long step) throws Exception {
        int digits = user.get("twofactor").matches("google|duo") ? 6 : 8;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(base32(user.get("totp")), "HmacSHA1"));
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        int offset = hash[hash.length - 1] & 0xf;
        long value = (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffffL) % (long) Math.pow(10, digits);
        return String.format("%0" + digits + "d", value);
    }

    private static byte[] base32(String text) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        byte[] out = new byte[text.length() * 5 / 8];
        int buffer = 0, bits = 0, n = 0;
        for (char c : text.toUpperCase().toCharArray()) {
            buffer = (buffer << 5) | alphabet.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                out[n++] = (byte) (buffer >> (bits - 8));
                bits -= 8;
            }
        }
        return out;
    }

    private static String reply(boolean status, String results, String errors) {
        return "{\"status\":" + status + ",\"results\":" + results + ",\"errors\":" + errors + "}";
    }

    private static String error(int code, String text) {
        return reply(false, "[]", "[{\"code\":" + code + ",\"error_text\":" + quote(text) + "}]");
    }

    private static String object(Map<String, String> fields) {
        StringBuilder json = new StringBuilder("{");
        fields.forEach((name, value) -> json.append(json.length() > 1 ? "," : "").append(quote(name)).append(':').append(quote(value)));
        return json.append('}').toString();
    }

    private static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }
}
