/*
 * Negative-button handler for the safe-mode restart dialog; it dismisses only the stored dialog,
 * so the menu sheet remains open.
 */
package sw.viewer.fragments.j.panel;

import android.content.DialogInterface;

class SafeModeCancel implements DialogInterface.OnClickListener {
    SafeModeRestartClick safeModeRestartClick;

    SafeModeCancel (SafeModeRestartClick mSafeModeRestartClick) {
        safeModeRestartClick = mSafeModeRestartClick;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        safeModeRestartClick.dialog.dismiss ();
    }
}
