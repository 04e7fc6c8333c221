package nable.ncentralmobile;

import static nable.ncentralmobile.AppSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.n_able.www.ncentral.R;

import java.security.Security;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import stubs.help.HelpPages;
import stubs.soap.MonitoringServer;
import sw.viewer.fragments.passportal.TestKeyStore;

/** The settings screen, opened from the main screen's drawer after a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private MonitoringServer server;

    @Before
    public void setUp() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        server = MonitoringServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in and opens the settings from the drawer. */
    private static ActivityController<MainActivity> settings(ActivityController<Login> login, String server) throws Exception {
        signIn(login.get(), server, ADMIN, ADMIN_PASSWORD, false);
        ActivityController<MainActivity> main = next(login, MainActivity.class);
        openDrawer(main.get());
        tap(main.get().getWindow().getDecorView(), "Settings");
        return main;
    }

    /** Picks item in the list setting titled title. */
    private static void choose(View screen, String title, String item) {
        tap(screen, title);
        tap(dialog().getWindow().getDecorView(), item);
    }

    @Test
    public void listSettingsSetFromTheDrawerAreWhatTheNextListingUses() throws Exception {
        ActivityController<Login> login = started();
        ActivityController<MainActivity> main = settings(login, server.address());
        View screen = main.get().getWindow().getDecorView();
        choose(screen, "Items per fetch", "25");
        choose(screen, "Default tab", "Issues");
        back(main.get());
        logOut(main, login);

        int before = server.requests.size();
        signIn(login.get(), server.address(), ADMIN, ADMIN_PASSWORD, false);
        main = next(login, MainActivity.class);
        screen = main.get().getWindow().getDecorView();
        assertTrue(waitFor(() -> server.requests.stream().skip(before).anyMatch(r -> r.startsWith("JobStatus.List ")), 20000));
        assertTrue(selected(screen, "Issues"));
        assertTrue(server.requests.stream().skip(before).filter(r -> r.contains(" Limit=")).allMatch(r -> r.contains(" Limit=25 ") || r.startsWith("RemoteExecutionItem.List ")));
    }

    @Test
    public void aboutLegalAndTheHelpPage() throws Exception {
        HelpPages help = HelpPages.start();
        try {
            ActivityController<MainActivity> main = settings(started(), server.address());
            View screen = main.get().getWindow().getDecorView();
            assertTrue(find(screen, "Version 1.0\nN-central version 12.1.0.345") != null);
            tap(screen, "About");
            assertEquals("N-central for Android: " + main.get().getString(R.string.about), alert());
            dialog().dismiss();
            tap(screen, "Legal");
            assertEquals("Legal Notice: " + main.get().getString(R.string.legal), alert());
            dialog().dismiss();

            tap(screen, "Help");
            Help page = next(main.get(), Help.class).get();
            assertEquals(help.url("android/Default.htm"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        } finally {
            help.stop();
        }
    }

    @Test
    public void fingerprintOnAndOffAndDeletingTheSavedFingerprints() throws Exception {
        Security.insertProviderAt(new TestKeyStore(), 1); // the device's key store (kept once by its name)
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ActivityController<Login> login = started();
        signIn(login.get(), server.address(), ADMIN, ADMIN_PASSWORD, false);
        ActivityController<MainActivity> main = next(login, MainActivity.class);
        // a remote computer's password that the viewer saved with the fingerprint, under its key
        String user = app.getSharedPreferences("loginCredentials", 0).getString("username", "");
        app.getSharedPreferences("fingerprint", 0).edit().putString(user + ":1001", "Reef-42").commit();
        openDrawer(main.get());
        tap(main.get().getWindow().getDecorView(), "Settings");
        View screen = main.get().getWindow().getDecorView();

        CheckBox on = (CheckBox) ((View) find(screen, "Fingerprint login").getParent().getParent()).findViewById(android.R.id.checkbox);
        assertFalse(on.isChecked());
        tap(screen, "Fingerprint login");
        sensor.authenticationSucceeds();
        idle(1100);
        assertTrue(on.isChecked());
        assertEquals(1, app.getSharedPreferences("userData", 0).getInt("fingerprint" + ADMIN, 2));
        tap(screen, "Fingerprint login");
        assertEquals(0, app.getSharedPreferences("userData", 0).getInt("fingerprint" + ADMIN, 2));

        tap(screen, "Delete saved fingerprints");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.getSharedPreferences("fingerprint", 0).getAll().isEmpty());
        assertNull(find(screen, "Delete saved fingerprints"));
    }
}
