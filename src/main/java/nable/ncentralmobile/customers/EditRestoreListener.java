/*
 * Last step of a successful edit, run when the edit controls have faded back to white. It settles
 * the edited row and reloads the notes in MODE_EDIT at that row's position. It then clears every
 * tag that marks edit mode and returns the input area to its empty "Add" state before collapsing
 * it.
 */
package nable.ncentralmobile.customers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import nable.ncentralmobile.adapters.DeviceNotesAdapter;

class EditRestoreListener extends AnimatorListenerAdapter {
    final EditHighlightListener highlightListener;

    EditRestoreListener(EditHighlightListener highlightListener) {
        this.highlightListener = highlightListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        NotesFragment notesFragment = this.highlightListener.callback.notesFragment;
        notesFragment.swipeHelper.startSettleAnimation(notesFragment.notesList, (DeviceNotesAdapter.NoteViewHolder)notesFragment.titleView.getTag());

        notesFragment.refreshLayout.setRefreshing(true);
        // The row position is read from the title view's tag before that tag is cleared further
        // down. In the opposite order the cast would find no holder.
        notesFragment.loadNotes(NotesFragment.MODE_EDIT, ((DeviceNotesAdapter.NoteViewHolder)notesFragment.titleView.getTag()).getAdapterPosition());

        notesFragment.cancelButton.setTag(null);

        // The add button's tag is the edited row's edit button; clearing that button's own tag
        // disarms it.
        if (notesFragment.addButton.getTag() != null) {
            ((View)notesFragment.addButton.getTag()).setTag(null);
        }

        notesFragment.addButton.setText("Add");
        notesFragment.addButton.setTag(null);

        notesFragment.titleView.setText("Take a note ...");
        notesFragment.titleView.setTag(null);

        notesFragment.bodyInput.setText("");
        notesFragment.bodyInput.setSelection(notesFragment.bodyInput.length());
        notesFragment.bodyInput.setTag(null);

        notesFragment.hideNoteBody();
    }
}
