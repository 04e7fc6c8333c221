package sw.viewer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Date;

import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.connection.threads.SessionEvent;
import sw.viewer.utils.BALogger;

/**
 * Asks for the account the remote computer logs on with after an autologon restart. The
 * credentials are checked on the remote side first (system command 8); when the check answers 0
 * through handleResult, the restart of the session type (SessionEvent.RESTART_AUTOLOGON or
 * RESTART_SAFE_MODE_AUTOLOGON) goes out with them and is recorded.
 */
public class SystemCredentialsFragment extends Fragment {

    private Viewer viewer;
    private CharSequence previousTitle, previousSubtitle;
    private int sessionType;
    private boolean active;
    private String username, password;

    private TextView infoText;
    private EditText usernameInput, passwordInput;
    private ProgressBar progressBar;
    private Button submitButton;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public CharSequence getPreviousTitle() {
        return previousTitle;
    }

    public void setPreviousTitle(CharSequence title) {
        previousTitle = title;
    }

    public CharSequence getPreviousSubtitle() {
        return previousSubtitle;
    }

    public void setPreviousSubtitle(CharSequence subtitle) {
        previousSubtitle = subtitle;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
        active = false;
        if (infoText != null) {
            showForm();
        }
    }

    /** Whether a check waits for its result. */
    public boolean isActive() {
        return active;
    }

    private void showForm() {
        infoText.setText(sessionType == SessionEvent.RESTART_SAFE_MODE_AUTOLOGON ? R.string.autologon_safe_mode_info : R.string.autologon_info);
        passwordInput.setText("");
        showWaiting(false);
    }

    private void showWaiting(boolean waiting) {
        progressBar.setVisibility(waiting ? View.VISIBLE : View.GONE);
        submitButton.setEnabled(!waiting);
        usernameInput.setEnabled(!waiting);
        passwordInput.setEnabled(!waiting);
    }

    public void handleResult(final int result) {
        BALogger.writeLog("[SystemCredentials] - handleResult - " + result);
        active = false;
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    if (sessionType == SessionEvent.RESTART_SAFE_MODE_AUTOLOGON) {
                        viewer.connection.remoteDesktopProcessor.sendRestartInSafeModeAutoLogon(username, password);
                    } else {
                        viewer.connection.remoteDesktopProcessor.sendRestartAutoLogon(username, password);
                    }
                    viewer.connection.recordEvent(sessionType, "", 0, 0, new Date());
                    viewer.restoreSystemCredentials();
                } else if (isAdded()) {
                    showWaiting(false);
                    infoText.setText(R.string.credentials_invalid);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_credentials, container, false);

        infoText = view.findViewById(R.id.system_credentials_info);
        usernameInput = view.findViewById(R.id.system_credentials_username);
        passwordInput = view.findViewById(R.id.system_credentials_password);
        progressBar = view.findViewById(R.id.system_credentials_progress);
        submitButton = view.findViewById(R.id.system_credentials_submit);

        submitButton.setText(R.string.autologon_button);
        showForm();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = usernameInput.getText().toString().trim();
                password = passwordInput.getText().toString();
                if (username.isEmpty() || password.isEmpty() || viewer.connection == null || viewer.connection.remoteDesktopProcessor == null) {
                    return;
                }
                active = true;
                showWaiting(true);
                viewer.connection.remoteDesktopProcessor.sendCheckUserCredentials(username, password);
            }
        });

        return view;
    }
}
