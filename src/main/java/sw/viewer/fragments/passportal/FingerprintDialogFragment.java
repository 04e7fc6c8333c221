/*
 * Asks for a fingerprint through `FingerprintManager`, tied to an AES key in the Android Keystore
 * that needs user authentication, and reports the outcome to a `PositionListener`: 0 from the
 * cancel button, 1 one second after success, and 2 when paused with neither. Before showing, the
 * caller must supply the activity, listener, availability flag and texts. `setupDialog` inflates
 * the views and gets the manager. Each `onResume` then runs `updateUi`, which may call
 * `startListening`, which runs `createKey`, `initCipher` and `authenticate` in order. `authDone`
 * and `openingSettings` decide whether `onPause` ends the dialog.
 */
package sw.viewer.fragments.passportal;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import sw.viewer.ColorIds;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.ViewerResourceIds;
import sw.viewer.adapters.PositionListener;
import sw.viewer.utils.BALogger;

public class FingerprintDialogFragment extends DialogFragment {

    /**
     * Set by `createKey` and read by `initCipher`. If key creation failed this may still be null,
     * and `initCipher` then returns false through its catch.
     */
    private KeyStore keyStore;
    private Cipher cipher;
    private FingerprintManager fingerprintManager;
    private PositionListener listener;
    private FingerprintManager.CryptoObject cryptoObject;
    private Button settingsButton;
    private Button cancelButton;
    private TextView statusText;
    private TextView titleText;
    private CancellationSignal cancellationSignal;
    /**
     * Set by the cancel button and by success, and reset by each `authenticate`. It stops later
     * error callbacks and `onPause` from acting again.
     */
    private boolean authDone;
    private boolean fingerprintAvailable;
    /**
     * Set just before opening the security settings so that the pause this causes keeps the
     * dialog; `onResume` clears it.
     */
    private boolean openingSettings;
    private String notConfiguredMessage;
    private String notConfiguredTitle;
    private String configuredMessage;
    private String configuredTitle;
    private Activity activity;
    /**
     * Restores the hint text and default color. Callers remove any pending copy before posting, so
     * only one reset is ever queued.
     */
    private Runnable resetStatusRunnable = new Runnable() {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void run() {
            statusText.setText(ViewerResourceIds.fingerprint_hint);
            statusText.setTextColor(activity.getColor(ColorIds.status_default));
        }
    };

    /**
     * Resets texts and hides the settings button on every call, then branches. If the flag is set
     * and permission is missing, the defaults stay and nothing listens. With enrolled fingers, the
     * configured texts show and listening starts. With none enrolled, only the settings button is
     * offered. If the flag is clear, listening starts without any enrollment check.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void updateUi() {

        titleText.setText(ViewerResourceIds.fingerprint_title);
        statusText.setText(ViewerResourceIds.fingerprint_hint);
        statusText.setTextColor(activity.getColor(ColorIds.status_default));
        settingsButton.setVisibility(View.GONE);

        if (fingerprintAvailable) {

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            if (fingerprintManager.hasEnrolledFingerprints()) {
                BALogger.writeLog("[FingerprintAuthenticationDialogFragment] - Fingerprint configured");
                titleText.setText(this.configuredTitle);
                statusText.setText(this.configuredMessage);
                cancelButton.setText(ViewerResourceIds.fingerprint_cancel);
                startListening();
            } else {
                BALogger.writeLog("[FingerprintAuthenticationDialogFragment] - Fingerprint not configured");
                titleText.setText(this.notConfiguredTitle);
                statusText.setText(this.notConfiguredMessage);
                settingsButton.setVisibility(View.VISIBLE);
            }
        } else {
            startListening();
        }
    }

    /**
     * Makes an AES/CBC/PKCS7 key that needs user authentication, under the alias `initCipher`
     * reads. Failures are only logged, which makes `initCipher` fail afterwards.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // The Android Keystore must be loaded with a null parameter before use.
            keyStore.load(null);
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder("yourKey",
                            KeyProperties.PURPOSE_ENCRYPT |
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(
                                    KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            BALogger.writeLog("[FingerprintAuthenticationDialogFragment] - generateKey - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Each call makes a new key before starting. If the cipher cannot be initialized, nothing
     * listens and the listener is not told.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void startListening() {
        BALogger.writeLog("[FingerprintAuthenticationDialogFragment] - startFingerprintListener");

        try {
            // Create a key that requires fingerprint confirmation for each use
            createKey();
            if (initCipher()) {
                // If the cipher is initialized successfully, then create a CryptoObject instance.
                cryptoObject = new FingerprintManager.CryptoObject(cipher);
                // Start the fingerprint listener.
                authenticate();
            }
        } catch (Exception e) {
            BALogger.writeLog("[FingerprintAuthenticationDialogFragment] - startFingerprintListener - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Cancelling stops any authentication in progress. Nulling the signal makes a second call do
     * nothing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void stopListening() {
        BALogger.writeLog("[FingerprintAuthenticationDialogFragment] - stopFingerprintListener");
        try {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        } catch (Exception e) {
            BALogger.writeLog("[FingerprintAuthenticationDialogFragment] - stopFingerprintListener - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Runs when the fragment stops. If neither cancel nor success has set authDone and the
     * security settings were not just opened, it reports 2 and dismisses the dialog so no
     * listener stays active in the background.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onPause() {
        super.onPause();
        if (!authDone && !openingSettings) {
            listener.onPositionSelected(2);
            stopListening();
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user comes back from the settings screen, `updateUi` checks enrollment again,
        // so fingers added there start listening at once.
        openingSettings = false;
        updateUi();
    }

    /**
     * Runs before `onResume`, so the views and `fingerprintManager` are ready before `updateUi`
     * uses them; `activity` must already be set.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View v = View.inflate(getContext(), LayoutIds.fragment_fingerprint_dialog, null);
        dialog.setContentView(v);

        cancelButton = (Button) v.findViewById(ViewIds.fingerprint_cancel_button);
        settingsButton = (Button) v.findViewById(ViewIds.fingerprint_settings_button);
        statusText = (TextView) v.findViewById(ViewIds.fingerprint_status_text);
        titleText = (TextView) v.findViewById(ViewIds.fingerprint_title_text);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openingSettings = true;
                startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), 0);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `authDone` is set before cancelling, so any error callback after cancellation is
                // ignored by its `!authDone` check.
                authDone = true;
                listener.onPositionSelected(0);
                stopListening();
                dismiss();
            }
        });

        fingerprintManager = activity.getSystemService(FingerprintManager.class);
    }

    /**
     * Initialize the {@link Cipher} instance with the created key in the {@link #createKey()}
     * method.
     *
     * @return {@code true} if initialization is successful, {@code false} otherwise.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("yourKey", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            BALogger.writeLog("[FingerprintAuthenticationDialogFragment] - generateKey - Exception: " + e.getLocalizedMessage());
            return false;
        }
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFingerprintAvailable(final boolean fingerprintAvailable) {
        this.fingerprintAvailable = fingerprintAvailable;
    }

    public void setNotConfiguredTexts(final String title, final String message) {
        this.notConfiguredMessage = message;
        this.notConfiguredTitle = title;
    }

    public void setConfiguredTexts(final String title, final String message) {
        this.configuredMessage = message;
        this.configuredTitle = title;
    }

    /**
     * Starts listening for fingerprint events.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void authenticate() {
        BALogger.writeLog("[FingerprintAuthenticationDialogFragment] - startAuth");
        authDone = false;
        // The signal is created before the permission check, so `stopListening` still has
        // something to cancel after an early return.
        cancellationSignal = new CancellationSignal();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errMsgId, final CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
                BALogger.writeLog("[FingerprintAuthenticationDialogFragment] - onAuthenticationError - " + errMsgId + " - " + errString);
                // Once an outcome is set, errors are ignored. Otherwise the error shows in red and
                // the dialog dismisses after 2400 ms, with no listener code sent from here.
                if (!authDone) {
                    statusText.setText(errString);
                    statusText.setTextColor(activity.getColor(ColorIds.status_error));
                    // Removing the pending reset keeps the error text on screen until the
                    // dismissal.
                    statusText.removeCallbacks(resetStatusRunnable);
                    statusText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 2400);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                BALogger.writeLog("[FingerprintAuthenticationDialogFragment] - onAuthenticationFailed");
                // A finger that is not recognized leaves listening active; the hint comes back
                // after 1600 ms.
                statusText.setText(getActivity().getString(ViewerResourceIds.fingerprint_not_recognized));
                statusText.setTextColor(activity.getColor(ColorIds.status_error));
                statusText.removeCallbacks(resetStatusRunnable);
                statusText.postDelayed(resetStatusRunnable, 1600);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
                BALogger.writeLog("[FingerprintAuthenticationDialogFragment] - onAuthenticationHelp - " + helpMsgId + " - " + helpString);
                statusText.setText(helpString);
                statusText.setTextColor(activity.getColor(ColorIds.status_error));
                statusText.removeCallbacks(resetStatusRunnable);
                statusText.postDelayed(resetStatusRunnable, 1600);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                BALogger.writeLog("[FingerprintAuthenticationDialogFragment] - onAuthenticationSucceeded");
                // Setting `authDone` first keeps a later pause or error from reporting again. The
                // listener is called 1000 ms later, while the success text shows, and the dialog
                // is not dismissed here.
                authDone = true;
                statusText.removeCallbacks(resetStatusRunnable);
                statusText.setText(getString(ViewerResourceIds.fingerprint_success));
                statusText.setTextColor(activity.getColor(ColorIds.status_success));
                statusText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPositionSelected(1);
                    }
                }, 1000);
            }

        }, null);
    }
}
