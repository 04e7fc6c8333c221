/*
 * Builds and shows a non-cancelable restart confirmation when the restart button is tapped,
 * leaving the builder on the fragment and the created dialog on this instance for the cancel,
 * confirm and show helpers.
 */
package sw.viewer.fragments.j.panel;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import sw.viewer.ViewerResourceIds;

class RestartClick implements View.OnClickListener {

    RemoteCmdsFragment fragment;
    AlertDialog dialog;


    RestartClick (RemoteCmdsFragment mFragment) {
        fragment = mFragment;
    }

    @Override
    public void onClick (View v) {
        fragment.dialogBuilder = new AlertDialog.Builder (fragment.viewer);

        fragment.dialogBuilder.setTitle (ViewerResourceIds.restartTitle);

        // Restart message and warning are joined with CRLF into the single string setMessage
        // takes.
        String content = fragment.getString (ViewerResourceIds.restartMessage) + "\r\n" + fragment.getString (ViewerResourceIds.restartWarning);

        fragment.dialogBuilder.setMessage (content);

        fragment.dialogBuilder.setCancelable (false);

        fragment.dialogBuilder.setNegativeButton (ViewerResourceIds.cancel, new RestartCancel (this));
        fragment.dialogBuilder.setPositiveButton (ViewerResourceIds.ok, new RestartConfirm (this));

        // Display is posted to the UI thread, so dialog stays unset until RestartShowDialog runs.
        fragment.viewer.runOnUiThread (new RestartShowDialog (this));
    }
}
