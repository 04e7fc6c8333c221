/*
 * Shows a non-cancelable shutdown confirmation when tapped, keeping the builder on the fragment
 * and the created dialog on this instance for ShutdownCancel, ShutdownConfirm and
 * ShutdownShowDialog.
 */
package sw.viewer.fragments.j.panel;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import sw.viewer.ViewerResourceIds;

class ShutdownClick implements View.OnClickListener {

    RemoteCmdsFragment fragment;
    AlertDialog dialog;

    ShutdownClick (RemoteCmdsFragment mFragment) {
        fragment = mFragment;
    }

    @Override
    public void onClick (View v) {
        fragment.dialogBuilder = new AlertDialog.Builder (fragment.viewer);

        fragment.dialogBuilder.setTitle (ViewerResourceIds.shutdownTitle);


        // The shutdown message and its own warning, not the restart warning, joined with CRLF into
        // one string.
        String content = fragment.getString (ViewerResourceIds.shutdownMessage) + "\r\n" + fragment.getString (ViewerResourceIds.shutdownWarning);

        fragment.dialogBuilder.setMessage (content);



        fragment.dialogBuilder.setCancelable (false);

        fragment.dialogBuilder.setNegativeButton (ViewerResourceIds.cancel, new ShutdownCancel (this));
        fragment.dialogBuilder.setPositiveButton (ViewerResourceIds.ok, new ShutdownConfirm (this));

        // The dialog is created and shown later on the UI thread, so dialog is unset until then.
        fragment.viewer.runOnUiThread (new ShutdownShowDialog (this));
    }
}
