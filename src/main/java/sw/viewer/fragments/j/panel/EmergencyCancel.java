/*
 * Negative-button handler for the emergency restart dialog; it closes the whole menu sheet owned
 * by the fragment, not only the dialog.
 */
package sw.viewer.fragments.j.panel;

import android.content.DialogInterface;

class EmergencyCancel implements DialogInterface.OnClickListener {
    EmergencyClick emergencyClick;

    EmergencyCancel (EmergencyClick mEmergencyClick) {
        emergencyClick = mEmergencyClick;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        emergencyClick.fragment.menuSheet.dismissAllowingStateLoss ();
    }
}
