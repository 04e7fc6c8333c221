/*
 * Shows a non-cancelable safe-mode restart confirmation when tapped, keeping the builder on the
 * fragment and the created dialog on this instance so the cancel, confirm and show helpers can
 * reach them.
 */
package sw.viewer.fragments.j.panel;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import sw.viewer.ViewerResourceIds;

class SafeModeRestartClick implements View.OnClickListener {

    RemoteCmdsFragment fragment;
    AlertDialog dialog;

    SafeModeRestartClick (RemoteCmdsFragment mFragment) {
        fragment = mFragment;
    }

    @Override
    public void onClick (View v) {
        fragment.dialogBuilder = new AlertDialog.Builder (fragment.viewer);

        fragment.dialogBuilder.setTitle (ViewerResourceIds.safeModeRestartTitle);

        // The safe-mode message comes first, then the restart warning also used by the plain
        // restart dialog, joined with CRLF.
        String content = fragment.getString (ViewerResourceIds.safeModeRestartMessage) + "\r\n" + fragment.getString (ViewerResourceIds.restartWarning);

        fragment.dialogBuilder.setMessage (content);

        fragment.dialogBuilder.setCancelable (false);

        fragment.dialogBuilder.setNegativeButton (ViewerResourceIds.cancel, new SafeModeCancel (this));
        fragment.dialogBuilder.setPositiveButton (ViewerResourceIds.ok, new SafeModeConfirm (this));

        // Creation and display happen later on the UI thread, so dialog stays unset until
        // SafeModeShowDialog runs.
        fragment.viewer.runOnUiThread (new SafeModeShowDialog (this));
    }
}
