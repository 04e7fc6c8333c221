/*
 * Builds and shows a non-cancelable confirmation for an emergency restart when the button is
 * tapped. The builder is kept on the shared fragment, and the cancel, confirm and show helpers
 * reach the fragment and the created dialog through this instance.
 */
package sw.viewer.fragments.j.panel;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import sw.viewer.ViewerResourceIds;

class EmergencyClick implements View.OnClickListener {

    RemoteCmdsFragment fragment;
    AlertDialog dialog;

    EmergencyClick (RemoteCmdsFragment mFragment) {
        fragment = mFragment;
    }


    @Override
    public void onClick (View v) {
        // A fresh builder replaces any earlier one on the fragment on each click, because the show
        // runnable reads it from there.
        fragment.dialogBuilder = new AlertDialog.Builder (fragment.viewer);

        fragment.dialogBuilder.setTitle (ViewerResourceIds.emergencyRestartTitle);
        fragment.dialogBuilder.setMessage (ViewerResourceIds.emergencyRestartMessage);

        fragment.dialogBuilder.setCancelable (false);

        fragment.dialogBuilder.setNegativeButton (ViewerResourceIds.cancel, new EmergencyCancel (this));
        fragment.dialogBuilder.setPositiveButton (ViewerResourceIds.ok, new EmergencyConfirm (this));

        // Creation and display are posted to the UI thread, so the dialog field stays unset until
        // that runnable runs.
        fragment.viewer.runOnUiThread (new EmergencyShowDialog (this));
    }
}
