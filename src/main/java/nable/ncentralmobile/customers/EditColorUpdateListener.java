/*
 * Per-frame listener that applies the current animated color to the edit label text and the edit
 * button tint of the row being edited.
 */
package nable.ncentralmobile.customers;

import android.animation.ValueAnimator;

import nable.ncentralmobile.adapters.DeviceNotesAdapter;

class EditColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final EditHighlightListener highlightListener;

    EditColorUpdateListener(EditHighlightListener highlightListener) {
        this.highlightListener = highlightListener;
    }

    /**
     * The row holder is read from the title view's tag on every frame. That tag must therefore
     * stay set until this animation ends, and EditRestoreListener clears it only then.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ((DeviceNotesAdapter.NoteViewHolder)highlightListener.callback.notesFragment.titleView.getTag()).editLabel.setTextColor((Integer) animation.getAnimatedValue());
        ((DeviceNotesAdapter.NoteViewHolder)highlightListener.callback.notesFragment.titleView.getTag()).editButton.setColorFilter((Integer) animation.getAnimatedValue());
    }
}
