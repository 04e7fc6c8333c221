/*
 * Runs on the UI thread to create the dialog from the builder the click stored on the fragment,
 * show it, and record it as both the click's dialog and the viewer's active dialog.
 */
package sw.viewer.fragments.j.panel;

class EmergencyShowDialog implements Runnable {
    EmergencyClick emergencyClick;

    EmergencyShowDialog (EmergencyClick mEmergencyClick) {
        emergencyClick = mEmergencyClick;
    }

    @Override
    public void run () {
        emergencyClick.dialog = emergencyClick.fragment.dialogBuilder.create ();
        emergencyClick.dialog.show ();
        emergencyClick.fragment.viewer.activeDialog = emergencyClick.dialog;
    }
}
