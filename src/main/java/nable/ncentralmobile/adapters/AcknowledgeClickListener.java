/*
 * Shows the acknowledge dialog for a notification row: an optional note field with the keyboard
 * raised, a Cancel button, and an Acknowledge button. After show(), that button's handler is
 * swapped for an AcknowledgeConfirmListener, which passes the note to the adapter.
 */
package nable.ncentralmobile.adapters;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.n_able.www.ncentral.R;

import nable.ncentralmobile.soap.objects.T_ActiveNotification;

// Prepare acknowledge notification dialog
class AcknowledgeClickListener implements View.OnClickListener {
    final T_ActiveNotification notification;
    /**
     * Adapter position of the row at the time it was bound, handed on to the confirm listener.
     */
    final int position;
    final DeviceDetailsAdapter adapter;

    AcknowledgeClickListener(DeviceDetailsAdapter a, T_ActiveNotification n, int p) {
        adapter = a;
        notification = n;
        position = p;
    }
    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle("Acknowledge Selected");

        // Inflated with a null parent because the dialog, not a view group, hosts this layout.
        LinearLayout acknowledgeLayout = (LinearLayout) adapter.activity.getLayoutInflater().inflate(R.layout.edittext_dialog, null);
        final EditText text = acknowledgeLayout.findViewById(R.id.etText);
        text.setHint("Acknowledgment note (optional)");
        builder.setView(acknowledgeLayout);

        // Positive button listener is replaced after show() by the confirm listener
        builder.setPositiveButton("Acknowledge", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog1 = builder.create();
        // Automatically open keyboard
        dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog1.show();

        // getButton returns the button only once the dialog is shown, so the swap must come after
        // show(). After it, the placeholder dismiss handler set on the builder no longer runs.
        dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new AcknowledgeConfirmListener(this, text, dialog1));
        text.requestFocus();
    }
}
