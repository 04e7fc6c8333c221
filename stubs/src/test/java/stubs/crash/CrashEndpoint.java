package stubs.crash;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the crash-report service: an HTTPS endpoint on localhost, with the certificate of
 * stubs/data/crash/localhost.p12, which the device trusts (stubs/data/trust.p12 is its trust
 * store, named in pom.xml), as a phone trusts the real service's. It takes the app's form posts of stored crashes and keeps
 * each as its fields. start() sets the system property crash.url, where the app's CrashReporter
 * posts, and stop() clears it. While status is not 200, posts are answered with that status.
 */
public final class CrashEndpoint {
    public static final String PATH = "/crash_crusher/ws/submit_crash.php";

    /** Every report posted, accepted or not, each as its form fields in order. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    private HttpsServer https;

    public static CrashEndpoint start() throws Exception {
        CrashEndpoint endpoint = new CrashEndpoint();
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File("stubs/data/crash/localhost.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("PKIX");
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        endpoint.https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        endpoint.https.setHttpsConfigurator(new HttpsConfigurator(tls));
        endpoint.https.createContext(PATH, endpoint::handle);
        endpoint.https.start();
        System.setProperty("crash.url", endpoint.url());
        return endpoint;
    }

    public String url() {
        return "https://localhost:" + https.getAddress().getPort() + PATH;
    }

    public void stop() {
        System.clearProperty("crash.url");
        https.stop(0);
    }

    private void handle(HttpExchange exchange) {
        try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            reports.add(fields);
            int answer = status;
            System.out.println("   (crash endpoint: a report of " + fields.get("tech_name") + ", \"" + fields.get("error_reason") + "\", answered " + answer + ")");
            byte[] reply = (answer == 200 ? "{\"result\":\"ok\"}" : "{\"result\":\"error\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer, reply.length);
            out.write(reply);
        } catch (Exception e) {
            exchange.close();
        }
    }
}
