/*
 * Remote power-command section of the menu sheet. Plain restart, safe-mode restart, emergency
 * restart and shutdown go through separate click classes that read this fragment's dialogBuilder,
 * viewer and menuSheet directly, while the two autologon variants are handled inline. Before the
 * view is returned, controls are hidden or enabled from the viewer's service mode, the processor's
 * restartDisabled flag and the server response. setViewer and setMenuSheet must run before the
 * view is created, since onCreateView reads the viewer at once.
 */
package sw.viewer.fragments.j.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import sw.viewer.Viewer;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.connection.threads.SessionEvent;
import sw.viewer.utils.BALogger;

public class RemoteCmdsFragment extends Fragment {

    /**
     * Replaced by each confirming click and read later by that click's show runnable on the UI
     * thread, so the most recent builder is the one shown.
     */
    AlertDialog.Builder dialogBuilder;
    MenuSheetFragment menuSheet;
    Viewer viewer;

    public RemoteCmdsFragment() {
        // Required empty public constructor
    }

    public void setMenuSheet (MenuSheetFragment mMenuSheet) {
        menuSheet = mMenuSheet;
    }

    public void setViewer (Viewer mViewer) {
        viewer = mViewer;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate (LayoutIds.remoteCmds, container, false);

        Button btnRestart = view.findViewById (ViewIds.btnRestart);
        Button btnRestartAutologon = view.findViewById (ViewIds.btnRestartAutologon);
        Button btnSafeModeRestart = view.findViewById (ViewIds.btnRestartSafeMode);
        Button btnSafeModeAutologon = view.findViewById (ViewIds.btnRestartSafeModeAutologon);
        Button btnEmergency = view.findViewById (ViewIds.btnEmergency);
        Button btnShutdown = view.findViewById (ViewIds.btnShutdown);

        Button btnBack = view.findViewById (ViewIds.btnBack);
        ImageButton btnBackIcon = view.findViewById (ViewIds.btnBackIcon);

        LinearLayout panelRestart1 = view.findViewById (ViewIds.pnlRestartAutologon);
        LinearLayout panelRestart2 = view.findViewById (ViewIds.pnlRestartSafeModeAutologon);

        btnRestart.setOnClickListener (new RestartClick (this));
        btnSafeModeRestart.setOnClickListener (new SafeModeRestartClick (this));
        btnEmergency.setOnClickListener (new EmergencyClick (this));
        btnShutdown.setOnClickListener (new ShutdownClick (this));

        btnRestartAutologon.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                try {
                    // When the connection is not suspended, the sheet closes and the privilege
                    // elevation prompt is shown; no restart is sent on this path.
                    if (!viewer.connection.suspended) {
                        menuSheet.dismissAllowingStateLoss ();
                        viewer.showPrivilegeElevation ();
                    } else {
                        // The sheet is dismissed before the command or prompt, so it has already
                        // closed even if the next call throws.
                        menuSheet.dismissAllowingStateLoss ();

                        // While closing, the command goes out at once with empty credentials
                        // rather than prompting for them.
                        if (viewer.connection.closing) {
                            viewer.connection.remoteDesktopProcessor.sendRestartAutoLogon ("", "");
                        } else {
                            // Otherwise the system credentials prompt is shown, tagged with the
                            // restart-autologon event.
                            viewer.showSystemCredentials (SessionEvent.RESTART_AUTOLOGON);
                        }
                    }
                } catch (Exception ex) {
                    // Errors here, such as a null connection or processor, are logged and
                    // swallowed.
                    BALogger.writeLog ("[RemoteCmds] btnRestartAutologon exception: " + ex.getLocalizedMessage ());
                }
            }
        });
        btnSafeModeAutologon.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                try {
                    // Same flow as the restart-autologon button, using the safe-mode autologon
                    // command and event instead.
                    if (!viewer.connection.suspended) {
                        menuSheet.dismissAllowingStateLoss ();
                        viewer.showPrivilegeElevation ();
                    } else {
                        menuSheet.dismissAllowingStateLoss ();

                        if (viewer.connection.closing) {
                            viewer.connection.remoteDesktopProcessor.sendRestartInSafeModeAutoLogon ("", "");
                        } else {
                            viewer.showSystemCredentials (SessionEvent.RESTART_SAFE_MODE_AUTOLOGON);
                        }
                    }
                } catch (Exception ex) {
                    BALogger.writeLog ("[RemoteCmds] btnRestartSafeModeAutologon exception: " + ex.getLocalizedMessage ());
                }
            }
        });

        btnBack.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // Back always returns to section 0, the key pad.
                menuSheet.showSection (0);
            }
        });


        btnBackIcon.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // The icon only forwards to the text button, so both share a single back handler.
                btnBack.performClick ();
            }
        });

        // Outside service mode both autologon panels are removed. In service mode the panels and
        // their buttons are enabled unless the processor reports restartDisabled; if the processor
        // is null nothing is changed and the layout defaults stay.
        if (!viewer.serviceMode) {
            panelRestart1.setVisibility (View.GONE);
            panelRestart2.setVisibility (View.GONE);
        }else if (viewer.connection.remoteDesktopProcessor != null) {
            panelRestart1.setEnabled(!viewer.connection.remoteDesktopProcessor.restartDisabled);
            panelRestart2.setEnabled(!viewer.connection.remoteDesktopProcessor.restartDisabled);
            btnRestartAutologon.setEnabled(!viewer.connection.remoteDesktopProcessor.restartDisabled);
            btnSafeModeAutologon.setEnabled(!viewer.connection.remoteDesktopProcessor.restartDisabled);
        }


        // Disabled only when the server response holds the exact string "true"; any other value,
        // including different casing, leaves the button enabled.
        btnEmergency.setEnabled (!viewer.serverResponse.disableEmergencyRebootAccess.equals ("true"));


        return view;
    }

}
