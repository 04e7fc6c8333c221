package sw.viewer.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.fragments.passportal.PassportalFragment;
import sw.viewer.fragments.vault.VaultsCredentialsFragment;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.XmlBuilder;
import sw.viewer.utils.crypto.Base64Codec;

/**
 * The screen shown while there is no session: it starts the connection (Viewer.checkCallServer),
 * shows its progress and why it ended, counts down to the next automatic attempt or offers a
 * button for one, and asks for the secondary login of the remote computer (flipper child 1), which
 * the vault and the password manager can fill.
 */
public class ReconnectFragment extends Fragment {

    /** Receives the secondary login form's outcome. */
    public interface ReconnectCallback {
        void submitCredentials(String username, String password);
        void submitPassword(String password);
        void cancel();
    }

    private static final int COUNTDOWN_SECONDS = 5;

    private Viewer viewer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countdown;
    private int secondsLeft;

    private TextView statusView, messageView, credentialsTitle;
    private ProgressBar progressBar;
    private Button reconnectButton;
    private EditText usernameInput, passwordInput;
    private String statusText = "";
    private int mode;
    private Runnable pendingRequest;

    /** The session is closing: no further attempt is offered. */
    public boolean closing;
    /** No attempt is running or counting down. */
    public boolean idle;
    /** An attempt to connect is running. */
    public boolean loading;
    public boolean paused;
    public ViewFlipper flipper;
    /** The open login form's callback; its cancel() closes the form. */
    public ReconnectCallback reconnectTimer;
    public VaultsCredentialsFragment vaultFragment;
    public PassportalFragment passportalFragment;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void setStatusText(String text) {
        statusText = text;
        if (statusView != null) {
            statusView.setText(text);
        }
    }

    /**
     * Shows why the session is not on and what comes next: nothing while it closes (finish), an
     * attempt right away (retry), one after a countdown (auto), or a button for one.
     */
    public void tryReconnect(final boolean auto, final String message, final boolean finish, final boolean retry, final boolean transfer, final boolean paused) {
        BALogger.writeLog("[ReconnectFragment] - tryReconnect - auto: " + auto + " finish: " + finish + " retry: " + retry + " transfer: " + transfer + " paused: " + paused);
        stopReconnect();
        closing = finish;
        loading = false;
        if (flipper == null) {
            // The view comes later; the request is carried out once it exists.
            pendingRequest = new Runnable() {
                @Override
                public void run() {
                    tryReconnect(auto, message, finish, retry, transfer, paused);
                }
            };
            return;
        }
        flipper.setDisplayedChild(0);
        messageView.setText(message);
        reconnectButton.setText(paused ? R.string.continue_session : R.string.reconnect_now);
        if (finish) {
            progressBar.setVisibility(View.VISIBLE);
            reconnectButton.setVisibility(View.GONE);
        } else if (retry) {
            connect();
        } else if (auto) {
            idle = false;
            secondsLeft = COUNTDOWN_SECONDS;
            countdown = new Runnable() {
                @Override
                public void run() {
                    if (secondsLeft <= 0) {
                        connect();
                    } else {
                        reconnectButton.setText(getString(R.string.reconnect_countdown, secondsLeft));
                        secondsLeft--;
                        handler.postDelayed(this, 1000L);
                    }
                }
            };
            progressBar.setVisibility(View.GONE);
            reconnectButton.setVisibility(View.VISIBLE);
            countdown.run();
        } else {
            progressBar.setVisibility(View.GONE);
            reconnectButton.setVisibility(View.VISIBLE);
        }
    }

    private void connect() {
        stopReconnect();
        idle = false;
        loading = true;
        messageView.setText("");
        progressBar.setVisibility(View.VISIBLE);
        reconnectButton.setVisibility(View.GONE);
        viewer.checkCallServer();
    }

    public void stopReconnect() {
        if (countdown != null) {
            handler.removeCallbacks(countdown);
            countdown = null;
        }
        idle = true;
    }

    /**
     * Opens the login form: 0 asks for the master password, 1 for a user name and password.
     */
    public void setupMode(int mode, ReconnectCallback callback) {
        this.mode = mode;
        reconnectTimer = callback;
        credentialsTitle.setText(mode == 0 ? R.string.master_password_title : R.string.os_credentials_title);
        usernameInput.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        usernameInput.setText("");
        passwordInput.setText("");
        flipper.setDisplayedChild(1);
        (mode == 0 ? passwordInput : usernameInput).requestFocus();
        viewer.invalidateOptionsMenu();
    }

    private void submit() {
        String password = passwordInput.getText().toString();
        String username = usernameInput.getText().toString().trim();
        if (password.isEmpty() || (mode == 1 && username.isEmpty())) {
            return;
        }
        flipper.setDisplayedChild(0);
        passwordInput.setText("");
        viewer.invalidateOptionsMenu();
        if (mode == 0) {
            reconnectTimer.submitPassword(password);
        } else {
            reconnectTimer.submitCredentials(username, password);
        }
    }

    /** The vault's master passwords, or on the OS-credentials form its Windows credentials, to fill the login form. */
    public void openVaults() {
        vaultFragment = new VaultsCredentialsFragment();
        vaultFragment.setViewer(viewer);
        vaultFragment.setVaultType(mode == 1 ? "1" : "3");
        vaultFragment.setCallback(new VaultsCredentialsFragment.SecretCallback() {
            @Override
            public void onSecret(String secret) {
                if (mode == 1) { // <username> and <passwd>, each Base64, as the add-secret form writes them
                    usernameInput.setText(new String(Base64Codec.decode(XmlBuilder.extractTagContent(secret, "username"))));
                    secret = new String(Base64Codec.decode(XmlBuilder.extractTagContent(secret, "passwd")));
                }
                passwordInput.setText(secret);
                closeVaultCredentials();
            }

            @Override
            public void cancel() {
                closeVaultCredentials();
            }
        });
        vaultFragment.showSelf();
    }

    /** The password manager, whose chosen credentials fill the login form. */
    public void openPassportal() {
        passportalFragment = new PassportalFragment();
        passportalFragment.setViewer(viewer);
        passportalFragment.setPlainTextMode(true);
        passportalFragment.setAgentBridge(new PassportalFragment.AgentBridge() {
            @Override
            public void sendCredentials(String username, String password) {
                usernameInput.setText(username);
                passwordInput.setText(password);
                closePassportalCredentials();
            }

            @Override
            public void openExternalLink(String url) {
                closePassportalCredentials();
                AppUtils.browseUrl(url, viewer);
            }
        });
        passportalFragment.enterCredentialsMode();
    }

    public void closeVaultCredentials() {
        if (vaultFragment != null && vaultFragment.isAdded()) {
            vaultFragment.restoreToolbar();
        }
    }

    public void closePassportalCredentials() {
        if (passportalFragment != null && passportalFragment.isAdded()) {
            passportalFragment.restoreToolbar();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reconnect, container, false);

        flipper = view.findViewById(R.id.reconnect_flipper);
        progressBar = view.findViewById(R.id.reconnect_progress);
        statusView = view.findViewById(R.id.reconnect_status);
        messageView = view.findViewById(R.id.reconnect_message);
        reconnectButton = view.findViewById(R.id.reconnect_button);
        credentialsTitle = view.findViewById(R.id.credentials_title);
        usernameInput = view.findViewById(R.id.credentials_username);
        passwordInput = view.findViewById(R.id.credentials_password);

        statusView.setText(statusText);

        reconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect();
            }
        });

        view.findViewById(R.id.credentials_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        view.findViewById(R.id.credentials_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reconnectTimer.cancel();
                viewer.invalidateOptionsMenu();
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });

        if (pendingRequest != null) {
            Runnable request = pendingRequest;
            pendingRequest = null;
            request.run();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        stopReconnect();
        flipper = null;
        super.onDestroyView();
    }
}
