package sw.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.Menu;
import android.view.View;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.viewer.Gateway;
import stubs.viewer.WebApi;

/**
 * A remote-control session for a Robolectric test: the web API and gateway stand-ins, the Viewer
 * started through the manifest with the extras the monitoring client's remote-control action
 * passes, and the main looper idled while the stand-ins answer. Use it in a test method (not in
 * {@code @BeforeClass}), in try-with-resources; see /work/brief/session-fixture.md.
 */
public final class SessionFixture implements AutoCloseable {

    /** The monitoring server's remote-control settings (stubs/data/monitoring/server.xml), known to the web API's data. */
    public static final String MSPA_UUID = "4f1c2a9e-7b3d-4e2a-9c51-1a2b3c4d5e6f-0001", SECRET_KEY = "8d3f0c1b5a7e4d29";

    public final Gateway gateway;
    public final WebApi api;
    /** Exceptions that reached the default handler (App's would end the process). */
    public final List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());
    public ActivityController<Viewer> controller;
    public Viewer viewer;
    private final Thread.UncaughtExceptionHandler appHandler;
    private long lastIdle = System.currentTimeMillis();

    /** Starts the stand-ins; change gateway.settings or api.data before launch() to play another remote. */
    public SessionFixture() throws IOException {
        gateway = Gateway.start();
        api = WebApi.start(gateway);
        appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            uncaught.add(e);
        });
    }

    /** The stand-ins and a session with the monitoring client's extras, ready with its tabs shown. */
    public static SessionFixture start() throws IOException {
        SessionFixture fixture = new SessionFixture();
        fixture.launch(fixture.monitoringIntent());
        if (!fixture.awaitSession(60000)) {
            fixture.close();
            throw new AssertionError("the session did not get ready");
        }
        return fixture;
    }

    /** The extras of RemoteControlTask.Add as ServiceStatusDetailsDialog passes them, and ncentralUrl. */
    public Intent monitoringIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Viewer.class);
        intent.putExtra("MSPA_UUID", MSPA_UUID);
        intent.putExtra("secretKey", SECRET_KEY);
        intent.putExtra("server_uid", "local-monitoring-server");
        intent.putExtra("RemoteControlTaskID", "7311");
        intent.putExtra("rc_session_uuid", "0b9e2f64-5d1c-4a7e-8f30-6c2d1e4b7a95");
        intent.putExtra("userName", "tech@example.com");
        intent.putExtra("ncentralUrl", api.url().replace("/comserver/", ""));
        return intent;
    }

    /**
     * A technician console link (scheme mspasvp, connection type 0) for the support request of the
     * web API's data, as the manifest resolves it to the Viewer. Its drawer also offers chat
     * details, survey, transfer and pause.
     */
    public Intent consoleLink() {
        return consoleLink("-s PC-7 -bu tech@example.com -bl LK-1 -bk RK70412X9 -bid 70412 -bp b7cc930fc96c16f6ceb12eba49a0ea7a -l en -c");
    }

    /** A technician console link with the given argument line. */
    public Intent consoleLink(String arguments) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mspasvp://"
                + Base64.encodeToString(arguments.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP).replace('=', '-')));
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        if (resolved == null) {
            throw new AssertionError("no activity for " + link);
        }
        return link.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
    }

    /** Starts the stand-ins and a session from consoleLink(), ready with its tabs shown. */
    public static SessionFixture startFromLink() throws IOException {
        SessionFixture fixture = new SessionFixture();
        fixture.launch(fixture.consoleLink());
        if (!fixture.awaitSession(60000)) {
            fixture.close();
            throw new AssertionError("the session did not get ready");
        }
        return fixture;
    }

    /** Starts the Viewer with the intent (created, started, resumed and visible) and idles once. */
    public Viewer launch(Intent intent) {
        controller = Robolectric.buildActivity(Viewer.class, intent).setup();
        viewer = controller.get();
        idle();
        return viewer;
    }

    /**
     * Runs what is due on the main looper (web API replies, the session thread's screen updates),
     * with the looper's clock moved on as far as real time has since the last idle, so that the
     * app's timers (the reconnect countdown, ...) keep pace with the stand-ins' threads.
     */
    public void idle() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastIdle)));
        lastIdle = now;
    }

    /** Idles the main looper until done is true; false after millis. */
    public boolean idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Idles until the viewer has sent a packet of the type whose text contains the given text; null after millis. */
    public Gateway.Packet awaitPacket(int type, String contains, long millis) {
        Gateway.Packet[] found = new Gateway.Packet[1];
        idleUntil(() -> {
            for (Gateway.Packet packet : gateway.received(type)) {
                if (packet.text().contains(contains)) {
                    found[0] = packet;
                    return true;
                }
            }
            return false;
        }, millis);
        return found[0];
    }

    /** Idles until the web API has received a call of the script; null after millis. */
    public WebApi.Request awaitRequest(String script, long millis) {
        idleUntil(() -> !api.requests(script).isEmpty(), millis);
        List<WebApi.Request> found = api.requests(script);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Whether the gateway has answered READY and the viewer shows its tabs. */
    public boolean sessionShown() {
        boolean ready;
        try {
            ready = gateway.awaitReady(0);
        } catch (InterruptedException e) {
            return false;
        }
        return ready && viewer.tabLayout.getVisibility() == View.VISIBLE && viewer.tabLayout.getTabCount() > 0
                && !viewer.sessionFragment.isAdded();
    }

    /** Idles until sessionShown(); false after millis. */
    public boolean awaitSession(long millis) {
        return idleUntil(this::sessionShown, millis);
    }

    /** Taps the drawer's row of the nav_menu group (R.id.nav_survey, nav_transfer, nav_pause, nav_chat_end, ...). */
    public void drawer(int groupId) {
        Menu menu = viewer.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                CharSequence title = menu.getItem(i).getTitle();
                ArrayList<View> rows = new ArrayList<>();
                idleUntil(() -> { // the row, once the menu shows it
                    rows.clear();
                    viewer.navigationView.findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
                    return !rows.isEmpty();
                }, 5000);
                rows.get(rows.size() - 1).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer item in group " + groupId);
    }

    /** Selects the tab whose text is the string (R.string.remote_desktop, command_line, system_info, title_file_transfer, remote_registry). */
    public void tab(int stringId) {
        String text = viewer.getString(stringId);
        for (int i = 0; i < viewer.tabLayout.getTabCount(); i++) {
            if (text.contentEquals(viewer.tabLayout.getTabAt(i).getText())) {
                viewer.tabLayout.getTabAt(i).select();
                idle();
                return;
            }
        }
        throw new AssertionError("no tab " + text);
    }

    /** Ends the session thread, the activity and the stand-ins, and puts App's handler back. */
    @Override
    public void close() throws IOException {
        try {
            if (viewer != null && viewer.connection != null) {
                viewer.cancelRequested = true;
                viewer.connection.cancel();
            }
            if (controller != null && !viewer.isDestroyed()) {
                controller.pause().stop().destroy();
            }
            idle();
        } finally {
            gateway.stop();
            api.stop();
            Thread.setDefaultUncaughtExceptionHandler(appHandler);
        }
    }
}
