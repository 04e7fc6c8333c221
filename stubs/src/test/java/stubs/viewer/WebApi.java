package stubs.viewer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the viewer's web API on localhost: the POST form calls under /comserver/ that the
 * Viewer makes, answered from stubs/data/viewer/comserver.properties and what earlier calls
 * changed. getserverbyid.php checks the technician's user name and MD5 password, or the monitoring
 * server's signature, and the support request asked for, then hands out this machine's gateway
 * stand-in with its session password; viewer_closed.php, get_optional_surveys.php,
 * getdepartments_techs.php, transfer_session.php (transfer, invite, pause) and
 * save_session_info.php (session details and the event upload) and send_session_report.php (the
 * session report by e-mail) answer for that request. Every request is recorded. start() points the
 * viewer's ServerUrls at it (the system property viewer.comserver).
 */
public final class WebApi {

    public static final String URL_PROPERTY = "viewer.comserver";
    static final Charset REPLY_CHARSET = Charset.forName("ISO-8859-15");
    static final String OK = "0x00000001", ERROR = "0x8FFFFFFD";

    /** One call as it arrived: the script (after /comserver/), its form and headers. */
    public static final class Request {
        public final String script;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        Request(String script, Map<String, String> params, Map<String, String> headers) {
            this.script = script;
            this.params = params;
            this.headers = headers;
        }

        public String param(String name) {
            String value = params.get(name);
            return (value == null) ? "" : value;
        }

        @Override
        public String toString() {
            return script + " " + params;
        }
    }

    /** Answers one script: the reply's XML. */
    public interface Script {
        String answer(Request request) throws Exception;
    }

    /** The data, read from comserver.properties; calls change it (saved details), and a test may too. */
    public final Properties data = new Properties();
    /** Every request, in order. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private final Gateway gateway;
    private final Map<String, Script> scripts = new ConcurrentHashMap<>();
    private HttpServer server;

    private WebApi(Gateway gateway, File dataFolder) throws IOException {
        this.gateway = gateway;
        try (InputStream in = new FileInputStream(new File(dataFolder, "comserver.properties"))) {
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        handle("getserverbyid.php", this::getServer);
        handle("viewer_closed.php", r -> retcode(known(r)));
        handle("get_optional_surveys.php", this::surveys);
        handle("getdepartments_techs.php", this::departmentsTechs);
        handle("transfer_session.php", this::transfer);
        handle("save_session_info.php", this::saveSessionInfo);
        handle("send_session_report.php", r -> retcode(known(r) && r.param("emailto").contains("@")));
    }

    /** Starts on a free port of the loopback address, handing out gateway, and points ServerUrls here. */
    public static WebApi start(Gateway gateway) throws IOException {
        return start(gateway, Gateway.DATA);
    }

    public static WebApi start(Gateway gateway, File dataFolder) throws IOException {
        WebApi api = new WebApi(gateway, dataFolder);
        api.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api.server.createContext("/comserver/", api::exchange);
        api.server.start();
        System.setProperty(URL_PROPERTY, api.url());
        return api;
    }

    /** The base URL, http://127.0.0.1:port/comserver/. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/comserver/";
    }

    /** Registers the answer of one script (a later one replaces an earlier one). */
    public void handle(String script, Script answer) {
        scripts.put(script, answer);
    }

    /** The requests to one script so far. */
    public List<Request> requests(String script) {
        List<Request> found = new ArrayList<>();
        synchronized (requests) {
            for (Request request : requests) {
                if (request.script.equals(script)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** The first request to the script (clear requests to wait for a new one), or null after millis. */
    public Request await(String script, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (requests) {
            while (true) {
                for (Request request : requests) {
                    if (request.script.equals(script)) {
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

    public void stop() {
        server.stop(0);
        System.clearProperty(URL_PROPERTY);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring("/comserver/".length());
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
        Request request = new Request(script, Collections.unmodifiableMap(params), Collections.unmodifiableMap(headers));
        synchronized (requests) {
            requests.add(request);
            requests.notifyAll();
        }
        Script answer = scripts.get(script);
        byte[] reply;
        int status = 200;
        try {
            reply = (answer == null) ? "Not found".getBytes(REPLY_CHARSET) : answer.answer(request).getBytes(REPLY_CHARSET);
            status = (answer == null) ? 404 : 200;
        } catch (Exception e) {
            reply = e.toString().getBytes(REPLY_CHARSET);
            status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-15");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * The server lookup. Technician console and end-user links (types 0, 3) send username,
     * md5passwd, requestkey, requestid and ServerID; the monitoring client and partner links
     * (types 1, 2) send ServerID, timestamp, externalid and signature = SHA-256 hex of
     * ServerID:externalid:secret:timestamp, and requestid 0 for a new session.
     */
    private String getServer(Request r) throws Exception {
        String requestId = data.getProperty("request.id");
        String techName;
        boolean signed = r.params.containsKey("signature");
        if (signed) {
            String secret = data.getProperty("secret." + r.param("ServerID"));
            String text = r.param("ServerID") + ":" + r.param("externalid") + ":" + secret + ":" + r.param("timestamp");
            if (secret == null || !r.param("signature").equalsIgnoreCase(sha256Hex(text))) {
                return "<callserver><valid>0</valid><authfailure>1</authfailure></callserver>";
            }
            techName = r.param("techname");
        } else {
            if (!r.param("md5passwd").equalsIgnoreCase(data.getProperty("account." + r.param("username"), "-"))) {
                return "<callserver><valid>0</valid><authfailure>1</authfailure></callserver>";
            }
            techName = data.getProperty("techname." + r.param("username"), r.param("username"));
        }
        boolean known = signed ? (r.param("requestid").equals("0") || r.param("requestid").equals(requestId))
                : (r.param("requestid").equals(requestId) && r.param("requestkey").equals(data.getProperty("request.key"))
                        && r.param("ServerID").equals(data.getProperty("request.serverid")));
        if (!known) {
            return "<callserver><valid>0</valid><authfailure>0</authfailure></callserver>";
        }
        gateway.expect(data.getProperty("request.key"));
        StringBuilder xml = new StringBuilder("<callserver><valid>1</valid><authfailure>0</authfailure>");
        xml.append(element("techname", techName)).append(element("idrequest", requestId))
                .append(element("requestkey", data.getProperty("request.key")))
                .append(element("serverid", data.getProperty("request.serverid")))
                .append(element("suid", data.getProperty("request.suid")))
                .append("<servers><server>").append(element("name", gateway.settings.getProperty("name")))
                .append(element("gatewayip", gateway.host())).append(element("gatewaytcpport", String.valueOf(gateway.port())))
                .append("<gatewayhttpport>0</gatewayhttpport><gatewayudpport>0</gatewayudpport>")
                .append(element("serverpasswd", gateway.password()))
                .append(element("uid", gateway.settings.getProperty("serverid"))).append("</server></servers>");
        // callserver.<tag> and callserver.<block>.<tag> entries: the rest of the reply, as the data holds them
        Map<String, StringBuilder> blocks = new TreeMap<>();
        for (String name : new TreeSet<>(data.stringPropertyNames())) {
            if (name.startsWith("callserver.")) {
                String[] tags = name.substring("callserver.".length()).split("\\.", 2);
                if (tags.length == 1) {
                    xml.append(element(tags[0], data.getProperty(name)));
                } else {
                    blocks.computeIfAbsent(tags[0], t -> new StringBuilder()).append(element(tags[1], data.getProperty(name)));
                }
            }
        }
        blocks.forEach((block, content) -> xml.append('<').append(block).append('>').append(content).append("</").append(block).append('>'));
        return xml.append("</callserver>").toString();
    }

    private String surveys(Request r) {
        if (!known(r)) {
            return "<r><retcode>" + ERROR + "</retcode><customerrormsg><errortype>1</errortype>"
                    + element("errormsg", data.getProperty("error.request")) + "</customerrormsg></r>";
        }
        StringBuilder xml = new StringBuilder("<r><retcode>" + OK + "</retcode><surveys>");
        for (Map<String, String> survey : records("survey").values()) {
            xml.append("<survey>").append(element("id", survey.get("id"))).append(element("name", survey.get("name")))
                    .append(element("url", survey.get("url").replace("{base}", url()))).append("</survey>");
        }
        return xml.append("</surveys></r>").toString();
    }

    private String departmentsTechs(Request r) {
        StringBuilder xml = new StringBuilder("<r><retcode>" + OK + "</retcode>").append(element("defaulttech", data.getProperty("defaulttech")));
        xml.append("<departments>");
        for (Map<String, String> department : records("department").values()) {
            xml.append("<department>").append(element("id", department.get("id"))).append(element("name", department.get("name"))).append("</department>");
        }
        xml.append("</departments><techs>");
        for (Map<String, String> tech : records("tech").values()) {
            xml.append("<tech>");
            tech.forEach((field, value) -> xml.append(element(field, value)));
            xml.append("</tech>");
        }
        return xml.append("</techs></r>").toString();
    }

    /** Transfer to a department or technician of the data (or "0", "0": the default), invite, or pause. */
    private String transfer(Request r) {
        String department = r.param("iddepartment");
        String tech = r.param("idtechto");
        boolean ok = known(r) && (department.isEmpty() || department.equals("0") || records("department").containsKey(department))
                && (tech.isEmpty() || tech.equals("0") || records("tech").containsKey(tech))
                && !(department.isEmpty() && tech.isEmpty());
        return ok ? retcode(true) : error(known(r) ? "error.transfer" : "error.request");
    }

    /** action save_request: the session details, kept for later lookups; action save_session_cmds: ncmds events. */
    private String saveSessionInfo(Request r) {
        boolean ok = known(r);
        if (r.param("action").equals("save_request") && ok) {
            String[][] fields = {{"customername", "customername"}, {"customeremail", "customeremail"}, {"customernumber", "customernumber"},
                    {"computerdomain", "computerdomain"}, {"computername", "computername"}, {"requestdescription", "problemdescription"}, {"notes", "notes"}};
            for (String[] field : fields) {
                data.setProperty("callserver." + field[1], r.param(field[0]));
            }
        } else if (r.param("action").equals("save_session_cmds")) {
            int count = r.param("ncmds").matches("\\d+") ? Integer.parseInt(r.param("ncmds")) : -1;
            ok = ok && count > 0 && r.params.containsKey("cmdtype" + (count - 1)) && !r.params.containsKey("cmdtype" + count);
        } else {
            ok = false;
        }
        return "<r><result>" + (ok ? "1" : "0") + "</result></r>";
    }

    /** Whether the call names the support request of the data. */
    private boolean known(Request r) {
        return r.param("idrequest").equals(data.getProperty("request.id"));
    }

    private String retcode(boolean ok) {
        return ok ? "<r><retcode>" + OK + "</retcode></r>" : error("error.request");
    }

    /** The error code with a custom error whose message is the data's text of that name. */
    private String error(String message) {
        return "<r><retcode>" + ERROR + "</retcode><customerror><errortype>1</errortype>" + element("errormsg", data.getProperty(message)) + "</customerror></r>";
    }

    private Map<String, Map<String, String>> records(String prefix) {
        return records(data, prefix);
    }

    /** The data's prefix.<id>.<field> entries, by id, each with its id as the first field. */
    static Map<String, Map<String, String>> records(Properties data, String prefix) {
        Map<String, Map<String, String>> records = new TreeMap<>();
        for (String name : new TreeSet<>(data.stringPropertyNames())) {
            String[] parts = name.split("\\.", 3);
            if (parts.length == 3 && parts[0].equals(prefix)) {
                records.computeIfAbsent(parts[1], id -> new LinkedHashMap<>(Map.of("id", id))).put(parts[2], data.getProperty(name));
            }
        }
        return records;
    }

    static String element(String tag, String value) {
        return "<" + tag + ">" + RemoteFiles.escape(value == null ? "" : value) + "</" + tag + ">";
    }

    static String sha256Hex(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, hash));
    }
}
