package nable.ncentralmobile;

import static nable.ncentralmobile.AppSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.DialogInterface;
import android.widget.TextView;

import com.n_able.www.ncentral.R;

import java.security.Permission;
import java.util.List;
import java.util.Map;

import nable.ncentralmobile.crash.CrashDatabase;
import nable.ncentralmobile.crash.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.crash.CrashEndpoint;
import stubs.soap.MonitoringServer;

/** App's crash handler, and the upload of what it stored when the app starts next, to the stand-in crash endpoint. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private MonitoringServer server;
    private CrashEndpoint crashes;
    private Thread.UncaughtExceptionHandler appHandler;

    @Before
    public void setUp() throws Exception {
        appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        server = MonitoringServer.start();
        crashes = CrashEndpoint.start();
    }

    @After
    public void tearDown() {
        crashes.stop();
        server.stop();
    }

    /**
     * Runs a step that ends in an uncaught exception and hands it, as the device's main thread
     * does, to the default handler, App's: it stores the report and ends the process, which the
     * test's JVM refuses.
     */
    private void crash(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException e) {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission permission) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("the process ends here (System.exit(" + status + "))");
                }
            });
            try {
                appHandler.uncaughtException(Thread.currentThread(), e);
                fail("the process goes on");
            } catch (SecurityException exit) {
                return;
            } finally {
                System.setSecurityManager(null);
            }
        }
        fail("no crash");
    }

    private static List<CrashReport> stored() {
        CrashDatabase database = new CrashDatabase(RuntimeEnvironment.getApplication());
        try {
            return database.readCrashes(database.getReadableDatabase());
        } finally {
            database.close();
        }
    }

    @Test
    public void aCrashIsStoredWithTheDeviceFactsAndPostedOnTheNextStart() throws Exception {
        // the server asks this user for a two-step code but holds no secret to check it with
        ActivityController<Login> login = started();
        signIn(login.get(), server.address(), "pending@example.com", "Sand-dune-3", false);
        assertTrue(waitFor(() -> dialog() != null, 20000));
        ((TextView) dialog().findViewById(R.id.etText)).setText("123456");
        crash(() -> press(dialog(), DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, stored().size());
        dialog().dismiss(); // the process has ended, and its windows with it
        login.pause().stop().destroy();

        start();
        assertTrue(waitFor(() -> crashes.reports.size() == 1 && stored().isEmpty(), 20000));
        Map<String, String> report = crashes.reports.get(0);
        assertEquals("pending@example.com", report.get("tech_name"));
        assertEquals(server.address(), report.get("box_name"));
        assertEquals("Empty key || SecretKeySpec.java method: <init>()", report.get("error_reason"));
        assertTrue(report.get("error_description").startsWith("java.lang.IllegalArgumentException: Empty key"));
        assertTrue(report.get("logs").contains("[NewLoginPassword] userLogin - onSuccess"));
        assertEquals("robolectric robolectric robolectric", report.get("model"));
        assertEquals(String.valueOf(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels), report.get("screen_resolution_w"));
    }

    @Test
    public void aReportWithoutStackFramesIsKeptUntilItsPostSucceeds() throws Exception {
        IllegalStateException bare = new IllegalStateException("no frames");
        bare.setStackTrace(new StackTraceElement[0]);
        crash(() -> {
            throw bare;
        });
        assertEquals("", stored().get(0).line);

        crashes.status = 500;
        start();
        assertTrue(waitFor(() -> crashes.reports.size() == 1, 20000));
        crashes.status = 200;
        start();
        assertTrue(waitFor(() -> crashes.reports.size() == 2 && stored().isEmpty(), 20000));
        assertEquals("no frames || ", crashes.reports.get(1).get("error_reason"));
    }
}
