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

import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.utils.BALogger;

/**
 * Asks for an administrator account of the remote computer and restarts the remote support
 * service with it (system command 7, start as service). Its result comes back through
 * handleResult while the request is active: 0 closes the screen, anything else is shown.
 */
public class PrivilegeElevationFragment extends Fragment {

    private Viewer viewer;
    private CharSequence previousTitle, previousSubtitle;
    private boolean active;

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

    /** Whether a request waits for its result. */
    public boolean isActive() {
        return active;
    }

    /** An empty form with no request pending. */
    public void reset() {
        active = false;
        if (usernameInput != null) {
            usernameInput.setText("");
            passwordInput.setText("");
            showWaiting(false);
            infoText.setText(R.string.privilege_elevation_info);
        }
    }

    private void showWaiting(boolean waiting) {
        progressBar.setVisibility(waiting ? View.VISIBLE : View.GONE);
        submitButton.setEnabled(!waiting);
        usernameInput.setEnabled(!waiting);
        passwordInput.setEnabled(!waiting);
    }

    public void handleResult(final int result) {
        BALogger.writeLog("[PrivilegeElevation] - handleResult - " + result);
        active = false;
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    viewer.restorePrivilegeElevation();
                } else if (isAdded()) {
                    showWaiting(false);
                    infoText.setText(getString(R.string.privilege_elevation_failed, result));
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

        infoText.setText(R.string.privilege_elevation_info);
        submitButton.setText(R.string.privilege_elevation_button);
        showWaiting(active);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                if (username.isEmpty() || password.isEmpty() || viewer.connection == null || viewer.connection.remoteDesktopProcessor == null) {
                    return;
                }
                active = true;
                showWaiting(true);
                viewer.connection.remoteDesktopProcessor.sendStartAsService(username, password);
            }
        });

        return view;
    }
}
