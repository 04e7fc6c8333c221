/*
 * Snackbar action that resends a failed edit by calling saveNote with the note held by its
 * EditNoteCallback.
 */
package nable.ncentralmobile.customers;

import android.view.View;

class EditRetryListener implements View.OnClickListener {
    final EditNoteCallback callback;

    EditRetryListener(EditNoteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.notesFragment.saveNote(callback.note);
    }
}
