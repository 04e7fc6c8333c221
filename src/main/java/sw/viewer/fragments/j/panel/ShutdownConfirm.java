/*
 * Positive-button handler for the shutdown dialog: it marks the viewer as shut down, sends the
 * shutdown command, then closes the menu sheet.
 */
package sw.viewer.fragments.j.panel;

import android.content.DialogInterface;

import sw.viewer.utils.BALogger;

class ShutdownConfirm implements DialogInterface.OnClickListener {
    ShutdownClick shutdownClick;

    ShutdownConfirm (ShutdownClick mShutdownClick) {
        shutdownClick = mShutdownClick;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        try {
            // The flag is set before sending, so it stays true even when the send throws and the
            // error is only logged.
            shutdownClick.fragment.viewer.isShutdown = true;
            shutdownClick.fragment.viewer.connection.remoteDesktopProcessor.sendShutdown ();
        } catch (Exception ex) {
            BALogger.writeLog ("[RemoteCmds] btnShutdown exception: " + ex.getLocalizedMessage ());
        }

        shutdownClick.fragment.menuSheet.dismissAllowingStateLoss ();
    }
}
