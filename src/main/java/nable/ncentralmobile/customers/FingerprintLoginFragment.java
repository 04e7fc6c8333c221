/*
 * Drives a fingerprint login screen. Showing the page calls checkFingerprintState, which either
 * starts listening or asks the user to enroll a fingerprint. Listening runs generateKey,
 * initCipher and authenticate in that order: a keystore AES key wraps a cipher in a CryptoObject
 * that is passed to FingerprintManager. Callback results are shown in the status text, and a
 * success hands off to the login fragment after a delay. setLogin must be called before
 * onCreateView, and onCreateView must run before the page is shown, because the views, preferences
 * and manager come from there.
 */
package nable.ncentralmobile.customers;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.n_able.www.ncentral.R;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import nable.ncentralmobile.Login;
import nable.ncentralmobile.util.FileLogger;

public class FingerprintLoginFragment extends Fragment {

    private Login login;

    private FingerprintManager fingerprintManager;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;
    private FingerprintManager.CryptoObject cryptoObject;

    /**
     * Created anew by each authenticate call and kept so that onPause and hiding the page can
     * cancel the scan in progress; it is set to null after cancelling so it is not cancelled
     * twice.
     */
    public CancellationSignal cancellationSignal;

    private TextView fingerprintStatusText;
    private TextView titleText;
    private SharedPreferences preferences;

    /**
     * Last value passed to setUserVisibleHint; read by the error callback to decide whether to put
     * the default texts back.
     */
    private boolean visibleToUser;

    /**
     * Restores the neutral white prompt after a red message. It is posted on the status view, so
     * removeCallbacks on that same view can drop a pending reset.
     */
    private Runnable resetStatusRunnable = new Runnable() {
        @TargetApi(23)
        @Override
        public void run() {
            fingerprintStatusText.setText(R.string.fingerprint_check);
            fingerprintStatusText.setTextColor(login.getColor(R.color.White));
        }
    };

    /**
     * Check if fingerprint is set up
     */
    @TargetApi(23)
    private void checkFingerprintState() {
        titleText.setText(R.string.fingerprint_login);

        fingerprintStatusText.setText(R.string.fingerprint_check);
        fingerprintStatusText.setTextColor(login.getColor(R.color.White));

        // The key is "fingerprint" plus the login email, with a default of 2. A stored 1 starts
        // listening at once and skips the device checks below. Any other value, or a missing
        // entry, falls through to the permission and enrollment checks.
        if (preferences.getInt("fingerprint" + login.loginFragment.email, 2) != 1) {
            // not yet enabled for this account: check the device setup below
        } else {
            startListening();
            return;
        }

        // Without the permission no branch runs, so the screen keeps the neutral prompt and no
        // scan starts.
        if (ContextCompat.checkSelfPermission(login, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {

        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            FileLogger.writeLog("[NewLoginFingerprint] - Fingerprint not configured");
            // no fingerprints registered on the phone

            titleText.setText(R.string.fingerprint_login_ask);

            // No scan is started here, so the page only shows the enroll hint until it is shown
            // again.
            fingerprintStatusText.setText(R.string.fingerprint_add);
        } else {
            FileLogger.writeLog("[NewLoginFingerprint] - Fingerprint configured");
            fingerprintStatusText.setText(R.string.fingerprint_check);

            startListening();
        }
    }

    @TargetApi(23)
    private void generateKey() {
        try {
            // If anything in this block throws, the exception is only logged, and keyStore or the
            // key may be missing. initCipher then fails and reports false.
            keyStore = KeyStore.getInstance("AndroidKeyStore");

            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            keyStore.load(null);

            // Uses the same alias that initCipher reads. The key is for CBC with PKCS7 padding,
            // which must match the cipher transformation built in initCipher. It requires user
            // authentication, so the cipher only becomes usable through a fingerprint match.
            keyGenerator.init(new KeyGenParameterSpec.Builder("yourKey", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

            keyGenerator.generateKey();

        } catch (Exception e) {
            FileLogger.writeLog("[NewLoginFingerprint] - generateKey - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Starts the fingerprint listener
     */
    @TargetApi(23)
    private void startListening() {
        FileLogger.writeLog("[NewLoginFingerprint] - startFingerprintListener");
        try {
            // A new key is generated every time listening starts, before the cipher is built from
            // it.
            generateKey();

            // A false result skips authenticate, so no scan runs and nothing but the log entry
            // shows the failure.
            if (initCipher()) {
                cryptoObject = new FingerprintManager.CryptoObject(cipher);

                authenticate();
            }
        } catch (Exception e) {
            FileLogger.writeLog("[NewLoginFingerprint] - startFingerprintListener - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Initializes the cipher for encryption with the key from the key store
     *
     * @return whether the cipher was initialized successfully or not
     */
    @TargetApi(23)
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // Loads the same keystore that generateKey wrote to and reads the key by its alias.
            // Any error, such as a missing key or a null keyStore, is caught and turns into a
            // false result.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("yourKey", null);

            cipher.init(Cipher.ENCRYPT_MODE, key);

            return true;
        } catch (Exception e) {
            FileLogger.writeLog("[NewLoginFingerprint] - generateKey - Exception: " + e.getLocalizedMessage());
            return false;
        }
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    /**
     * Starts authenticating user via fingerprint while displaying various failure messages
     */
    @TargetApi(23)
    public void authenticate() {
        FileLogger.writeLog("[NewLoginFingerprint] - startAuth");
        // Replaced on each call; the earlier signal is not cancelled here.
        cancellationSignal = new CancellationSignal();

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {

        } else {
            // Uses flags 0 and a null handler. Exactly which callback fires depends on the outcome
            // of the scan.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    FileLogger.writeLog("[NewLoginFingerprint] - onAuthenticationError - " + errorCode + " - " + errString);

                    // Shows the system error text in red and drops any pending reset, so the
                    // message stays on screen instead of reverting after 1600 ms.
                    fingerprintStatusText.setText(errString);
                    fingerprintStatusText.setTextColor(login.getColor(R.color.Red));
                    fingerprintStatusText.removeCallbacks(resetStatusRunnable);

                    // If the page is already hidden, the error text is replaced with the default
                    // title and prompt at once, so the page looks neutral when it is shown again.
                    if (!visibleToUser) {
                        titleText.setText(R.string.fingerprint_login);

                        fingerprintStatusText.setText(R.string.fingerprint_check);
                        fingerprintStatusText.setTextColor(login.getColor(R.color.White));
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    FileLogger.writeLog("[NewLoginFingerprint] - onAuthenticationFailed");

                    fingerprintStatusText.setText(getActivity().getString(R.string.fingerprint_login_failed));
                    fingerprintStatusText.setTextColor(login.getColor(R.color.Red));

                    // Removing the pending reset before posting a new one leaves only one reset
                    // queued. Two quick failures therefore keep the red text for 1600 ms after the
                    // second one.
                    fingerprintStatusText.removeCallbacks(resetStatusRunnable);
                    fingerprintStatusText.postDelayed(resetStatusRunnable, 1600);
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    super.onAuthenticationHelp(helpCode, helpString);
                    FileLogger.writeLog("[NewLoginFingerprint] - onAuthenticationHelp - " + helpCode + " - " + helpString);

                    fingerprintStatusText.setText(helpString);
                    fingerprintStatusText.setTextColor(login.getColor(R.color.Red));

                    fingerprintStatusText.removeCallbacks(resetStatusRunnable);
                    fingerprintStatusText.postDelayed(resetStatusRunnable, 1600);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    FileLogger.writeLog("[NewLoginFingerprint] - onAuthenticationSucceeded");

                    // Dropping the pending reset stops an earlier failure or help message from
                    // turning the green success text back to white.
                    fingerprintStatusText.removeCallbacks(resetStatusRunnable);

                    fingerprintStatusText.setText(getString(R.string.success));
                    fingerprintStatusText.setTextColor(login.getColor(R.color.Green));

                    // Waits 1000 ms so the success text is visible, then calls the login fragment
                    // to finish the login.
                    fingerprintStatusText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            login.loginFragment.fingerprintLogin(true);
                        }
                    }, 1000);
                }
            }, null);
        }
    }

    /**
     * Called when fragment is created and view is retrieved from XML file
     *
     * @param inflater           inflates the fragment
     * @param container          the container in which it was placed
     * @param savedInstanceState not used
     * @return fragment view
     */
    @Override
    @TargetApi(23)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this fragment instance when its activity is recreated, so the fields set through
        // setLogin stay in place.
        setRetainInstance(true);

        View view = inflater.inflate(R.layout.new_login_fingerprint, container, false);

        fingerprintStatusText = (TextView) view.findViewById(R.id.tvFingerprint);
        titleText = (TextView) view.findViewById(R.id.tvFingerprintTitle);

        // Requires login to be set already; "userData" is the preference file read by
        // checkFingerprintState.
        preferences = login.getSharedPreferences("userData", 0);

        fingerprintManager = login.getSystemService(FingerprintManager.class);

        return view;
    }

    /**
     * Called when fragment is paused
     */
    @Override
    @TargetApi(16)
    public void onPause() {
        super.onPause();

        // Cancels the scan when the screen pauses; it starts again only when the page is shown
        // again through setUserVisibleHint(true).
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Called when the fragment's visibility to the user changes
     *
     * @param isVisibleToUser whether the fragment is visible to the user or not
     */
    @Override
    @TargetApi(16)
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        FileLogger.writeLog("[NewLoginFingerprint] - setUserVisibleHint - " + isVisibleToUser);

        visibleToUser = isVisibleToUser;

        if (isVisibleToUser) {
            // Each time the page becomes visible, the state is checked again and, if allowed, a
            // new scan starts with a new key and cipher.
            checkFingerprintState();
        } else {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }
    }
}
