/*
 * Positive-button handler for the restart dialog: it sends restart-and-reconnect through the
 * processor, then dismisses the menu sheet.
 */
package sw.viewer.fragments.j.panel;

import android.content.DialogInterface;

import sw.viewer.utils.BALogger;

class RestartConfirm implements DialogInterface.OnClickListener {
    RestartClick restartClick;

    RestartConfirm (RestartClick mRestartClick) {
        restartClick = mRestartClick;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        // Failures, such as a missing connection or processor, are only logged, so the sheet still
        // closes.
        try {
            restartClick.fragment.viewer.connection.remoteDesktopProcessor.sendRestartAndReconnect ();
        } catch (Exception ex) {
            BALogger.writeLog ("[RemoteCmds] btnRestart exception: " + ex.getLocalizedMessage ());
        }

        restartClick.fragment.menuSheet.dismissAllowingStateLoss ();
    }
}
