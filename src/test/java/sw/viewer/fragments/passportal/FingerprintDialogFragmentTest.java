package sw.viewer.fragments.passportal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.EditText;

import java.security.Security;
import java.time.Duration;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import stubs.viewer.Gateway;
import sw.viewer.SessionFixture;
import sw.viewer.Viewer;
import sw.viewer.R;

@RunWith(RobolectricTestRunner.class)
public class FingerprintDialogFragmentTest {

    /** Starts a session whose remote asks for its password, and waits for the fingerprint dialog. */
    private static FingerprintDialogFragment dialog(SessionFixture session) {
        session.gateway.settings.setProperty("auth", "1");
        session.launch(session.monitoringIntent());
        assertTrue(session.idleUntil(() -> session.viewer.getSupportFragmentManager().findFragmentByTag("FingerprintAuthenticationDialogFragment") != null
                && session.viewer.getSupportFragmentManager().findFragmentByTag("FingerprintAuthenticationDialogFragment").isResumed(), 30000));
        return (FingerprintDialogFragment) session.viewer.getSupportFragmentManager().findFragmentByTag("FingerprintAuthenticationDialogFragment");
    }

    /** The saved password goes to the remote on a matching finger; cancel lets the session ask for it instead. */
    @Test
    public void fingerprintUnlocksTheSavedPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Security.insertProviderAt(new TestKeyStore(), 1);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        app.getSharedPreferences("fingerprint", 0).edit().putString(":PC-7", "Remote#1").commit();
        try (SessionFixture session = new SessionFixture()) {
            dialog(session);
            sensor.authenticationSucceeds();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the success shows for a second
            assertTrue(session.awaitSession(30000));
            assertTrue(session.gateway.received(Gateway.START).get(1).text().contains("<CRED><PASS>")); // the remote took it
        }
        try (SessionFixture session = new SessionFixture()) {
            dialog(session).getDialog().findViewById(R.id.fingerprint_cancel_button).performClick();
            Viewer viewer = session.viewer;
            assertTrue(session.idleUntil(() -> viewer.sessionFragment.flipper.getDisplayedChild() == 1, 10000)); // the session thread goes on to ask
            ((EditText) viewer.findViewById(R.id.credentials_password)).setText("Remote#1");
            viewer.findViewById(R.id.credentials_submit).performClick();
            assertTrue(session.awaitSession(30000));
        } finally {
            Security.removeProvider("AndroidKeyStore");
        }
    }
}
