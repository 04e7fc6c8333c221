package sw.viewer.fragments.passportal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.widget.EditText;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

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

    /** Stands in for the device's AndroidKeyStore: AES keys generated under an alias, kept in memory. */
    public static final class TestKeyStore extends Provider {
        static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

        public TestKeyStore() {
            super("AndroidKeyStore", "1.0", "test key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override
            protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            protected void engineInit(SecureRandom random) {
            }

            @Override
            protected void engineInit(int keysize, SecureRandom random) {
            }

            @Override
            protected SecretKey engineGenerateKey() {
                byte[] key = new byte[32];
                new SecureRandom().nextBytes(key);
                SecretKey secret = new SecretKeySpec(key, "AES");
                KEYS.put(alias, secret);
                return secret;
            }
        }

        public static final class Store extends KeyStoreSpi {
            @Override
            public Key engineGetKey(String alias, char[] password) {
                return KEYS.get(alias);
            }

            @Override
            public Certificate[] engineGetCertificateChain(String alias) {
                return null;
            }

            @Override
            public Certificate engineGetCertificate(String alias) {
                return null;
            }

            @Override
            public Date engineGetCreationDate(String alias) {
                return null;
            }

            @Override
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
                KEYS.put(alias, key);
            }

            @Override
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            }

            @Override
            public void engineSetCertificateEntry(String alias, Certificate cert) {
            }

            @Override
            public void engineDeleteEntry(String alias) {
                KEYS.remove(alias);
            }

            @Override
            public Enumeration<String> engineAliases() {
                return Collections.enumeration(KEYS.keySet());
            }

            @Override
            public boolean engineContainsAlias(String alias) {
                return KEYS.containsKey(alias);
            }

            @Override
            public int engineSize() {
                return KEYS.size();
            }

            @Override
            public boolean engineIsKeyEntry(String alias) {
                return KEYS.containsKey(alias);
            }

            @Override
            public boolean engineIsCertificateEntry(String alias) {
                return false;
            }

            @Override
            public String engineGetCertificateAlias(Certificate cert) {
                return null;
            }

            @Override
            public void engineStore(OutputStream stream, char[] password) {
            }

            @Override
            public void engineLoad(InputStream stream, char[] password) {
            }
        }
    }

    /** Starts a session whose remote asks for its password, and waits for the fingerprint dialog. */
    private static FingerprintDialogFragment dialog(SessionFixture session) {
        session.gateway.settings.setProperty("auth", "1");
        session.launch(session.monitoringIntent());
        assertTrue(session.idleUntil(() -> session.viewer.getSupportFragmentManager().findFragmentByTag("FingerprintAuthenticationDialogFragment") != null
                && session.viewer.getSupportFragmentManager().findFragmentByTag("FingerprintAuthenticationDialogFragment").isResumed(), 30000));
        return (FingerprintDialogFragment) session.viewer.getSupportFragmentManager().findFragmentByTag("FingerprintAuthenticationDialogFragment");
    }

    /** Job 4: the saved password goes to the remote on a matching finger; cancel lets the session ask for it instead. */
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
