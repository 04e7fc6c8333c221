/*
 * Confirms an acknowledgement: passes the typed note, which may be empty, with the row's
 * notification and position to the adapter, then closes the dialog.
 */
package nable.ncentralmobile.adapters;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

// Handle acknowledge button
class AcknowledgeConfirmListener implements View.OnClickListener {
    final AcknowledgeClickListener clickListener;
    final EditText text;
    final AlertDialog dialog;
    AcknowledgeConfirmListener(AcknowledgeClickListener c, EditText t, AlertDialog d) {
        clickListener = c;
        text = t;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        clickListener.adapter.acknowledgeNotification(clickListener.notification,
                text.getText().toString(), clickListener.position);
        dialog.dismiss();
    }
}
