/*
 * Snackbar action that resends a failed delete with the note and position held by its
 * DeleteNoteCallback.
 */
package nable.ncentralmobile.customers;

import android.view.View;

class DeleteRetryListener implements View.OnClickListener {
    final DeleteNoteCallback callback;

    DeleteRetryListener(DeleteNoteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.notesFragment.deleteNote(callback.note, callback.position);
    }
}
