/*
 * Positive-button handler for the emergency restart dialog: it sends the emergency
 * restart-and-reconnect command, then closes the menu sheet.
 */
package sw.viewer.fragments.j.panel;

import android.content.DialogInterface;

import sw.viewer.utils.BALogger;

class EmergencyConfirm implements DialogInterface.OnClickListener {
    EmergencyClick emergencyClick;

    EmergencyConfirm (EmergencyClick mEmergencyClick) {
        emergencyClick = mEmergencyClick;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        // Any exception, such as from a null connection or processor, is only logged, so the sheet
        // is still dismissed afterwards.
        try {
            emergencyClick.fragment.viewer.connection.remoteDesktopProcessor.sendEmergencyRestartAndReconnect ();
        } catch (Exception ex) {
            BALogger.writeLog ("[RemoteCmds] btnEmergency exception: " + ex.getLocalizedMessage ());
        }

        emergencyClick.fragment.menuSheet.dismissAllowingStateLoss ();
    }
}
