/*
 * Receives the server's answer to a note delete sent by NotesFragment.deleteNote. An "ok" answer
 * turns on the refresh spinner and reloads the notes. Any other string answer is handled the same
 * way as a transport error: it is logged and a red snackbar offers a retry through
 * DeleteRetryListener.
 */
package nable.ncentralmobile.customers;

import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.soap.objects.T_DeviceNote;
import nable.ncentralmobile.util.FileLogger;

import androidx.core.content.ContextCompat;

/**
 * Handles the reply to a delete request. The position captured at tap time is passed to
 * MODE_DELETE so the adapter can find the removed row. Network errors are logged and offer a retry.
 */
class DeleteNoteCallback implements SoapRequest.ResponseCallback {
    /**
     * These three values are kept so that a retry can call deleteNote again with the same note and
     * row position.
     */
    final NotesFragment notesFragment;
    final T_DeviceNote note;
    final int position;

    DeleteNoteCallback(NotesFragment fragment, int position, T_DeviceNote note) {
        notesFragment = fragment;
        this.position = position;
        this.note = note;
    }

    @Override
    public void onError(Object result) {
        FileLogger.writeLog("[Notes] doDeleteNote - onError: " + result.toString() + " Class: " + result.getClass().getName());
        Snackbar snackbar = Snackbar.make(notesFragment.activity.findViewById(android.R.id.content), "Error deleting note", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(notesFragment.activity, R.color.Red));
        snackbar.setAction("Try Again", new DeleteRetryListener(this));
        snackbar.show();
    }

    @Override
    public void onSuccess(Object result) {
        FileLogger.writeLog("[Notes] doDeleteNote - onSuccess");
        // A successful answer is cast to String, so the SOAP layer is expected to deliver the
        // delete result as text.
        String response = (String)result;

        // The comparison ignores case, so "OK" and "Ok" also count as success.
        if (response.equalsIgnoreCase("ok")) {
            notesFragment.refreshLayout.setRefreshing(true);
            notesFragment.loadNotes(NotesFragment.MODE_DELETE, position);
        } else {
            FileLogger.writeLog("[Notes] doDeleteNote - onError: " + result.toString() + " Class: " + result.getClass().getName());
            Snackbar snackbar = Snackbar.make(notesFragment.activity.findViewById(android.R.id.content), "Error deleting note", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(notesFragment.activity, R.color.Red));
            snackbar.setAction("Try Again", new DeleteRetryListener(this));
            snackbar.show();
        }
    }
}
