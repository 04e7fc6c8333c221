/*
 * Positive-button handler for the safe-mode restart dialog: it sends the safe-mode restart command
 * through the processor, then closes the menu sheet.
 */
package sw.viewer.fragments.j.panel;

import android.content.DialogInterface;

import sw.viewer.utils.BALogger;

class SafeModeConfirm implements DialogInterface.OnClickListener {
    SafeModeRestartClick safeModeRestartClick;

    SafeModeConfirm (SafeModeRestartClick mSafeModeRestartClick) {
        safeModeRestartClick = mSafeModeRestartClick;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        // A thrown exception, such as from a null connection or processor, is logged and ignored,
        // so the dismissal after it still runs.
        try {
            safeModeRestartClick.fragment.viewer.connection.remoteDesktopProcessor.sendRestartInSafeMode ();
        } catch (Exception ex) {
            BALogger.writeLog ("[RemoteCmds] btnRestartSafeMode exception: " + ex.getLocalizedMessage ());
        }

        safeModeRestartClick.fragment.menuSheet.dismissAllowingStateLoss ();
    }
}
