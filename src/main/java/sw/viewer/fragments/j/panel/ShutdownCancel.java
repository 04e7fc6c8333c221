/*
 * Negative-button handler for the shutdown dialog; it dismisses only the stored dialog and leaves
 * the menu sheet open.
 */
package sw.viewer.fragments.j.panel;

import android.content.DialogInterface;

class ShutdownCancel implements DialogInterface.OnClickListener {
    ShutdownClick shutdownClick;

    ShutdownCancel (ShutdownClick mShutdownClick) {
        shutdownClick = mShutdownClick;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        shutdownClick.dialog.dismiss ();
    }
}
