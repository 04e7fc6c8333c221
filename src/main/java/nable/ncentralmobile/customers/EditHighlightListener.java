/*
 * Runs when the note body has finished collapsing after a successful edit. It fades the edited
 * row's edit controls from blue to white over 300 ms, and EditColorUpdateListener recolors them on
 * each frame. When the fade ends, EditRestoreListener settles the row, reloads the notes and
 * resets the input area.
 */
package nable.ncentralmobile.customers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import androidx.core.content.ContextCompat;

import com.n_able.www.ncentral.R;

class EditHighlightListener extends AnimatorListenerAdapter {
    final EditNoteCallback callback;

    EditHighlightListener(EditNoteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ValueAnimator animator = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                ContextCompat.getColor(callback.notesFragment.activity, R.color.Blue),
                ContextCompat.getColor(callback.notesFragment.activity, R.color.White));

        animator.setDuration(300);
        animator.addUpdateListener(new EditColorUpdateListener(this));

        animator.addListener(new EditRestoreListener(this));

        animator.start();
    }
}
