/*
 * Receives the server's answer to a note modify request sent by NotesFragment.saveNote. On "ok" it
 * starts a chain: the body collapses, then EditHighlightListener fades the controls, then
 * EditRestoreListener reloads. Any other string answer is treated like a transport error and gets
 * the same red snackbar with a retry.
 */
package nable.ncentralmobile.customers;

import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.soap.objects.T_DeviceNote;
import nable.ncentralmobile.util.FileLogger;

import androidx.core.content.ContextCompat;

/**
 * Handles the reply to a note modify request. On success it runs the highlight-fade, settle and
 * reload chain. Network errors are logged and offer a retry.
 */
class EditNoteCallback implements SoapRequest.ResponseCallback {
    final NotesFragment notesFragment;
    /**
     * This is the same note object that the Edit button wrote the new text into, so a retry
     * resends that text unchanged.
     */
    final T_DeviceNote note;

    EditNoteCallback(NotesFragment fragment, T_DeviceNote note) {
        notesFragment = fragment;
        this.note = note;
    }

    @Override
    public void onError(Object response) {
        FileLogger.writeLog("[Notes] doEditNote - onError: " + response.toString() + " Class: " + response.getClass().getName());
        Snackbar snackbar = Snackbar.make(notesFragment.activity.findViewById(android.R.id.content), "Error edit note", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(notesFragment.activity, R.color.Red));
        snackbar.setAction("Try Again", new EditRetryListener(this));
        snackbar.show();
    }

    @Override
    public void onSuccess(Object result) {
        FileLogger.writeLog("[Notes] doEditNote - onSuccess");
        String response = (String)result;

        // The comparison ignores case; any other reply string falls through to the error snackbar.
        if (response.equalsIgnoreCase("ok")) {
            // hideNoteBody returns its animator already started, and a listener added to a running
            // animator still receives onAnimationEnd. The highlight fade therefore begins only
            // after the collapse.
            notesFragment.hideNoteBody().addListener(new EditHighlightListener(this));
        } else {
            FileLogger.writeLog("[Notes] doEditNote  - onError: " + result.toString() + " Class: " + result.getClass().getName());
            Snackbar snackbar = Snackbar.make(notesFragment.activity.findViewById(android.R.id.content), "Error edit note", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(notesFragment.activity, R.color.Red));
            snackbar.setAction("Try Again", new EditRetryListener(this));
            snackbar.show();
        }
    }
}
