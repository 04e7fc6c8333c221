package nable.ncentralmobile;

import static nable.ncentralmobile.AppSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
     * Throws e on a thread of its own, as a fault in the app would: App's handler gets it, stores
     * the report and ends the process, which here only ends the thread.
     */
    private void crash(RuntimeException e) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw e;
        });
        thread.setUncaughtExceptionHandler(appHandler);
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
            thread.start();
            thread.join();
        } finally {
            System.setSecurityManager(null);
        }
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
        signedIn(start(), server.address(), false);
        crash(new IllegalStateException("the device list went out of step"));
        assertEquals(1, stored().size());

        start();
        assertTrue(waitFor(() -> crashes.reports.size() == 1 && stored().isEmpty(), 20000));
        Map<String, String> report = crashes.reports.get(0);
        assertEquals(ADMIN, report.get("tech_name"));
        assertEquals(server.address(), report.get("box_name"));
        assertEquals("the device list went out of step || AppTest.java method: aCrashIsStoredWithTheDeviceFactsAndPostedOnTheNextStart()", report.get("error_reason"));
        assertTrue(report.get("error_description").startsWith("java.lang.IllegalStateException: the device list went out of step"));
        assertTrue(report.get("logs").contains("[NewLoginPassword] loginSuccess"));
        assertEquals("robolectric robolectric robolectric", report.get("model"));
        assertEquals(String.valueOf(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels), report.get("screen_resolution_w"));
    }

    @Test
    public void aReportWithoutStackFramesIsKeptUntilItsPostSucceeds() throws Exception {
        IllegalStateException bare = new IllegalStateException("no frames");
        bare.setStackTrace(new StackTraceElement[0]);
        crash(bare);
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
