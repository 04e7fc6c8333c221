package stubs.help;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the web host of the app's help pages: plain HTTP on localhost, serving the files of
 * stubs/data/help under /help/. start() sets the system property help.url to the first page,
 * which the Help screen loads, and stop() clears it.
 */
public final class HelpPages {
    public static final File DATA = new File("stubs/data/help");

    /** The paths asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer http;

    public static HelpPages start() throws Exception {
        HelpPages pages = new HelpPages();
        pages.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pages.http.createContext("/help/", pages::handle);
        pages.http.start();
        System.setProperty("help.url", pages.url("android/Default.htm"));
        return pages;
    }

    public String url(String page) {
        return "http://localhost:" + http.getAddress().getPort() + "/help/" + page;
    }

    public void stop() {
        System.clearProperty("help.url");
        http.stop(0);
    }

    private void handle(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        try (OutputStream out = exchange.getResponseBody()) {
            File file = new File(DATA, path.substring("/help/".length()));
            boolean found = !path.contains("..") && file.isFile();
            byte[] page = found ? Files.readAllBytes(file.toPath()) : "<html><body>Not found</body></html>".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, page.length);
            out.write(page);
        } catch (Exception e) {
            exchange.close();
        }
    }
}
