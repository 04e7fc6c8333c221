package nable.ncentralmobile;

import static nable.ncentralmobile.AppSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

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

import stubs.soap.MonitoringServer;
import sw.viewer.fragments.passportal.TestKeyStore;

/**
 * Fingerprint sign-in on a device with a sensor and one enrolled finger (Robolectric's fingerprint
 * manager) and a key store (TestKeyStore, standing in for the device's AndroidKeyStore).
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    private MonitoringServer server;
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        server = MonitoringServer.start();
        Security.insertProviderAt(new TestKeyStore(), 1); // the device's key store (kept once by its name)
        Application app = RuntimeEnvironment.getApplication();
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // a normal permission: the device grants it when the app is installed
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String dialogText(int id) {
        return text(dialog().getWindow().getDecorView(), id);
    }

    /** The user's finger on the sensor; the app goes on a second after it shows the match. */
    private void touch() {
        sensor.authenticationSucceeds();
        idle(1100);
    }

    @Test
    public void offeredAfterSignInThenUnlocksTheReturningLoginScreen() throws Exception {
        ActivityController<Login> login = started();
        signIn(login.get(), server.address(), ADMIN, ADMIN_PASSWORD, true);
        assertTrue(waitFor(() -> dialog() != null, 20000));
        assertEquals("Use your fingerprint to log in?", dialogText(R.id.fingerprint_title_text));
        assertEquals("Touch the fingerprint sensor", dialogText(R.id.fingerprint_status_text));
        touch();
        ActivityController<MainActivity> main = next(login, MainActivity.class);

        logOut(main, login);
        assertEquals("", text(login.get().getWindow().getDecorView(), R.id.etPassword));
        assertEquals(View.GONE, login.get().findViewById(R.id.swRememberMe).getVisibility());
        assertEquals("Fingerprint", dialogText(R.id.fingerprint_title_text));
        assertEquals("Touch the sensor", dialogText(R.id.fingerprint_status_text));
        touch();
        next(login, MainActivity.class);
    }

    @Test
    public void theFingerprintPageSignsInWithTheSavedAccount() throws Exception {
        // as the first start, a sign-in with Remember me and the fingerprint turned on leave them
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("loginUserAgreement", 0).edit().putString("userAgreement", "done").commit();
        app.getSharedPreferences("login", 0).edit().putString("server", server.address()).commit();
        app.getSharedPreferences("userData", 0).edit().putString("server", server.address()).putString("email", ADMIN)
                .putString("password", ADMIN_PASSWORD).putInt("fingerprint" + ADMIN, 1).commit();
        ActivityController<Login> login = started();
        dialog().findViewById(R.id.fingerprint_cancel_button).performClick();
        idle(100);

        tap(login.get().getWindow().getDecorView(), "Fingerprint");
        assertEquals("Login with fingerprint", text(login.get().getWindow().getDecorView(), R.id.tvFingerprintTitle));
        touch();
        next(login, MainActivity.class);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("User.Login ") && r.contains(" Password=" + ADMIN_PASSWORD + " ")));
    }

    @Test
    public void answeringTheFingerprintPermissionGoesOnWithTheSignIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.USE_FINGERPRINT);
        ActivityController<Login> login = launch();
        answerPermissions(login.get(), null); // the storage request dismissed
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        signIn(login.get(), server.address(), ADMIN, ADMIN_PASSWORD, true);
        assertTrue(waitFor(() -> shadowOf(login.get()).peekNextStartedActivity() != null, 20000));
        assertEquals(2, answerPermissions(login.get(), null).requestCode);
        ActivityController<MainActivity> main = next(login, MainActivity.class);

        logOut(main, login);
        signIn(login.get(), server.address(), ADMIN, ADMIN_PASSWORD, true);
        assertTrue(waitFor(() -> shadowOf(login.get()).peekNextStartedActivity() != null, 20000));
        answerPermissions(login.get(), true);
        assertEquals("Use your fingerprint to log in?", dialogText(R.id.fingerprint_title_text));
    }
}
