/*
 * Negative-button handler for the restart dialog; it dismisses only the dialog RestartShowDialog
 * stored, leaving the menu sheet open.
 */
package sw.viewer.fragments.j.panel;

import android.content.DialogInterface;

class RestartCancel implements DialogInterface.OnClickListener {
    RestartClick restartClick;

    RestartCancel (RestartClick mRestartClick) {
        restartClick = mRestartClick;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        restartClick.dialog.dismiss ();
    }
}
