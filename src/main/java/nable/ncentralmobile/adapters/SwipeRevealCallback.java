/*
 * Turns RecyclerView swipes into a reveal gesture: surfaceLayout slides sideways to uncover
 * buttons in leftLayout or rightLayout, then snaps to a button edge instead of being dismissed.
 * Thresholds are set so ItemTouchHelper never completes a swipe, which leaves movement to
 * onChildDraw. Each row's resting offset is a Float in its itemView tag, and its Canvas sits in
 * the tag keyed R.id.rvNotes. On release, updateSwipeTag picks the offset and SwipeAnimator slides
 * the surface there. Button clicks reach the ActionListener.
 */
package nable.ncentralmobile.adapters;

import androidx.core.view.ViewCompat;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.n_able.www.ncentral.R;

public class SwipeRevealCallback extends ItemTouchHelper.Callback {

    /**
     * Only the most recently started animation is referenced.
     */
    private SwipeAnimator activeAnimator; //current active animation
    /**
     * Copy of the last isCurrentlyActive seen during a swipe, so getMovementFlags refuses swipes
     * while a finger is still dragging.
     */
    private boolean isCurrentlyActive;
    /**
     * True from SwipeAnimator.start until onAnimationEnd, so release frames drawn meanwhile do not
     * start a second animation.
     */
    private boolean isAnimating;

    public interface ActionListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, View view);
    }

    private final ActionListener listener; //callback

    public SwipeRevealCallback(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Reordering rows by drag is not supported.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // With a threshold of Float.MAX_VALUE no distance counts as a swipe, and the next method
        // does the same for fling speed, so onSwiped has nothing to handle and rows stay in the
        // list.
        return Float.MAX_VALUE;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return Float.MAX_VALUE;
    }

    /**
     * Click listeners are set again on every child of both side layouts each time flags are
     * requested. A clicked child with a non-null view tag first closes the row, then reports the
     * click. Swiping is refused for rows without a side layout, rows without an adapter position,
     * or during a drag. Otherwise both directions are allowed if either side layout has a child.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.itemView.findViewById(R.id.leftLayout) != null) {
            for (int i = 0; i < ((LinearLayout) viewHolder.itemView.findViewById(R.id.leftLayout)).getChildCount(); i++) {
                ((LinearLayout) viewHolder.itemView.findViewById(R.id.leftLayout)).getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag() != null) {
                            startSettleAnimation(recyclerView, viewHolder);
                        }
                        listener.onItemClick(viewHolder, view);
                    }
                });
            }
        }
        if (viewHolder.itemView.findViewById(R.id.rightLayout) != null) {
            for (int i = 0; i < ((LinearLayout) viewHolder.itemView.findViewById(R.id.rightLayout)).getChildCount(); i++) {
                ((LinearLayout) viewHolder.itemView.findViewById(R.id.rightLayout)).getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag() != null) {
                            startSettleAnimation(recyclerView, viewHolder);
                        }
                        listener.onItemClick(viewHolder, view);
                    }
                });
            }
        }
        if (viewHolder.itemView.findViewById(R.id.leftLayout) == null && viewHolder.itemView.findViewById(R.id.rightLayout) == null) {
            return 0;
        } else if (recyclerView.getChildAdapterPosition(viewHolder.itemView) == RecyclerView.NO_POSITION) {
            return 0;
        } else if (isCurrentlyActive) {
            return 0;
        } else {
            boolean hasLeftChild = viewHolder.itemView.findViewById(R.id.leftLayout) != null && ((LinearLayout) viewHolder.itemView.findViewById(R.id.leftLayout)).getChildCount() > 0;
            boolean hasRightChild = viewHolder.itemView.findViewById(R.id.rightLayout) != null && ((LinearLayout) viewHolder.itemView.findViewById(R.id.rightLayout)).getChildCount() > 0;
            if (hasLeftChild || hasRightChild) {
                return makeMovementFlags(0, (ItemTouchHelper.START | ItemTouchHelper.END));
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The first Canvas drawn for this row is kept for startSettleAnimation, which has none of
        // its own.
        if (viewHolder.itemView.getTag(R.id.rvNotes) == null) {
            //temporary store the canvas into viewholder itemview
            viewHolder.itemView.setTag(R.id.rvNotes, c);
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            this.isCurrentlyActive = isCurrentlyActive;
            // Makes the offset tag a Float, starting at 0 for a row never swiped.
            viewHolder.itemView.setTag(viewHolder.itemView.getTag() == null ? 0f : (float) viewHolder.itemView.getTag());
            float currentTag = (Float) viewHolder.itemView.getTag();
            // While dragging, the surface is drawn at offset plus dX, and a sum of exactly 0
            // counts as rightward when leftLayout exists. If the needed side layout is missing,
            // nothing is drawn. For example, offset 100 and dX -30 draw the surface at 70 with the
            // left buttons visible.
            if (isCurrentlyActive) {
                if ((currentTag + dX) >= 0 && (viewHolder.itemView.findViewById(R.id.leftLayout) != null)) {
                    setSwipeLayoutVisibility(2, viewHolder);
                    getDefaultUIUtil().onDraw(c, recyclerView, viewHolder.itemView.findViewById(R.id.surfaceLayout), dX + (float) viewHolder.itemView.getTag(), dY, actionState, isCurrentlyActive);
                } else if ((currentTag + dX) <= 0 && viewHolder.itemView.findViewById(R.id.rightLayout) != null) {
                    setSwipeLayoutVisibility(1, viewHolder);
                    getDefaultUIUtil().onDraw(c, recyclerView, viewHolder.itemView.findViewById(R.id.surfaceLayout), dX + (float) viewHolder.itemView.getTag(), dY, actionState, isCurrentlyActive);
                }
            } else {
                // After release, ItemTouchHelper keeps calling onChildDraw. Only a call made while
                // no animation runs computes the snap offset and animates from the surface's
                // current X to it.
                if (isAnimating == false) {
                    updateSwipeTag(dX, currentTag, viewHolder);

                    activeAnimator = new SwipeAnimator(c, recyclerView, viewHolder, 4, viewHolder.itemView.findViewById(R.id.surfaceLayout).getX(), dY, (Float) viewHolder.itemView.getTag(), 0, false);
                    activeAnimator.start();
                }
            }
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

    }

    /**
     * Only 1 and 2 are handled, and other values change nothing. INVISIBLE keeps the hidden
     * layout's space, so the visible one stays where it was laid out.
     */
    private void setSwipeLayoutVisibility(int swipeDirection, RecyclerView.ViewHolder viewHolder) {
        switch (swipeDirection) {
            case 2:
                //swipe to right, closes the right side of swipeable layout
                if (viewHolder.itemView.findViewById(R.id.leftLayout) != null) {
                    viewHolder.itemView.findViewById(R.id.leftLayout).setVisibility(View.VISIBLE);
                }
                if (viewHolder.itemView.findViewById(R.id.rightLayout) != null) {
                    viewHolder.itemView.findViewById(R.id.rightLayout).setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                //swipe to left, closes the left of swipeable layout
                if (viewHolder.itemView.findViewById(R.id.leftLayout) != null) {
                    viewHolder.itemView.findViewById(R.id.leftLayout).setVisibility(View.INVISIBLE);
                }
                if (viewHolder.itemView.findViewById(R.id.rightLayout) != null) {
                    viewHolder.itemView.findViewById(R.id.rightLayout).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Recomputes the resting offset from the total travel dX + currentTag and falls back to 0,
     * which is closed. With dX 0 every branch is skipped, so the row always closes.
     */
    private void updateSwipeTag(float dX, float currentTag, RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setTag(0f); //default position
        // Rightward, the offset snaps to the right edge of the last left button passed and stops
        // at the first one not passed. With buttons ending at 100 and 200, a travel of 150 gives
        // 100, 250 gives 200 and 80 gives 0.
        if (dX > 0 && viewHolder.itemView.findViewById(R.id.leftLayout) != null) {
            for (int i = 0; i < ((LinearLayout) viewHolder.itemView.findViewById(R.id.leftLayout)).getChildCount(); i++) {
                if ((dX + currentTag) > ((LinearLayout) viewHolder.itemView.findViewById(R.id.leftLayout)).getChildAt(i).getRight()) {
                    viewHolder.itemView.setTag((float) ((LinearLayout) viewHolder.itemView.findViewById(R.id.leftLayout)).getChildAt(i).getRight());
                } else {
                    break;
                }
            }
        } else if (dX < 0 && viewHolder.itemView.findViewById(R.id.rightLayout) != null) {
            // Leftward mirrors this from the last right button, using negative offsets measured
            // from the end of rightLayout. With width 200 and buttons starting at 0 and 100, a
            // travel of -150 gives -100 and -250 gives -200.
            for (int i = ((LinearLayout) viewHolder.itemView.findViewById(R.id.rightLayout)).getChildCount() - 1; i >= 0; i--) {
                if ((dX + currentTag) < (viewHolder.itemView.findViewById(R.id.rightLayout).getWidth() - ((LinearLayout) viewHolder.itemView.findViewById(R.id.rightLayout)).getChildAt(i).getLeft())
                        * -1) {
                    viewHolder.itemView.setTag((float) (viewHolder.itemView.findViewById(R.id.rightLayout).getWidth() - ((LinearLayout) viewHolder.itemView.findViewById(R.id.rightLayout)).getChildAt(i).getLeft())* -1);
                } else {
                    break;
                }
            }
        }

        // When travel against an open side left the offset at 0, the surface stops at a button
        // edge instead. For the left side, this is the largest button right edge below the
        // surface's X. A surface at 150 with buttons ending at 100 and 200 gets 100.
        if ((float) viewHolder.itemView.getTag() == 0) {
            if (dX < 0 && viewHolder.itemView.findViewById(R.id.leftLayout) != null) {
                for (int i = ((LinearLayout) viewHolder.itemView.findViewById(R.id.leftLayout)).getChildCount()-1; i >= 0; i--) {
                    if (viewHolder.itemView.findViewById(R.id.surfaceLayout).getX() > ((LinearLayout) viewHolder.itemView.findViewById(R.id.leftLayout)).getChildAt(i).getRight()) {
                        viewHolder.itemView.setTag((float) ((LinearLayout) viewHolder.itemView.findViewById(R.id.leftLayout)).getChildAt(i).getRight());
                        break;
                    }
                }

            } else if (dX > 0 && viewHolder.itemView.findViewById(R.id.rightLayout) != null) {
                // For the right side, the first button whose left edge lies beyond the surface's
                // right edge sets the offset to that left edge minus the surface width.
                for (int i = 0; i < ((LinearLayout) viewHolder.itemView.findViewById(R.id.rightLayout)).getChildCount(); i++) {
                    if ((viewHolder.itemView.findViewById(R.id.surfaceLayout).getX() + viewHolder.itemView.findViewById(R.id.surfaceLayout).getWidth()) < ((LinearLayout) viewHolder.itemView.findViewById(R.id.rightLayout)).getChildAt(i).getLeft()) {
                        viewHolder.itemView.setTag((float) (((LinearLayout) viewHolder.itemView.findViewById(R.id.rightLayout)).getChildAt(i).getLeft() - viewHolder.itemView.findViewById(R.id.surfaceLayout).getWidth()));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Closes the row: updateSwipeTag with dX 0 sets the offset to 0, and the surface animates
     * there from its current X. This relies on onChildDraw having already stored this row's offset
     * tag and Canvas.
     */
    public void startSettleAnimation(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        updateSwipeTag(0, (Float) viewHolder.itemView.getTag(), viewHolder);
        activeAnimator = new SwipeAnimator((Canvas) viewHolder.itemView.getTag(R.id.rvNotes), recyclerView, viewHolder, 4, viewHolder.itemView.findViewById(R.id.surfaceLayout).getX(), viewHolder.itemView.findViewById(R.id.surfaceLayout).getY(),
                (Float) viewHolder.itemView.getTag(), 0, true);
        activeAnimator.start();
    }

    /**
     * Moves the surface between two positions by linear interpolation on the animator's fraction
     * and draws each frame through the default ItemTouchHelper UI util.
     */
    private class SwipeAnimator implements Animator.AnimatorListener {
        final RecyclerView recyclerView;
        final Canvas canvas;
        final int actionState;
        final RecyclerView.ViewHolder viewHolder;
        private final ValueAnimator animator;
        final float startX, startY;
        final float endX, endY;
        private float fraction;
        float currentX, currentY;

        public SwipeAnimator(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                             int actionState, float startX,
                             float startY, float endX, float endY, boolean isSettle) {
            this.recyclerView = recyclerView;
            this.canvas = c;
            this.actionState = actionState;
            this.viewHolder = viewHolder;
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;

            // The 0 to 100 range serves only as a clock; positions come from getAnimatedFraction.
            this.animator = ValueAnimator.ofInt(0, 100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    setFraction(animator.getAnimatedFraction());
                    updatePosition();
                }
            });
            animator.setTarget(viewHolder.itemView.findViewById(R.id.surfaceLayout));
            animator.addListener(this);
            setFraction(0f);
        }

        public void setFraction(float fraction) {
            this.fraction = fraction;
        }

        public void start() {
            isAnimating = true;
            // The holder is not recycled until onAnimationEnd, so it cannot be rebound to another
            // item mid-animation.
            this.viewHolder.setIsRecyclable(false);
            animator.start();
        }

        public void updatePosition() {
            // An axis whose start equals its end keeps the surface's current translation.
            // Otherwise, startX 180, endX 100 and fraction 0.5 give currentX 180 + 0.5 times (100
            // - 180) = 140.
            if (startX == endX) {
                currentX = ViewCompat.getTranslationX(viewHolder.itemView.findViewById(R.id.surfaceLayout));
            } else {
                currentX = startX + fraction * (endX - startX);
            }
            if (startY == endY) {
                currentY = ViewCompat.getTranslationY(viewHolder.itemView.findViewById(R.id.surfaceLayout));
            } else {
                currentY = startY + fraction * (endY - startY);
            }
            getDefaultUIUtil().onDraw(canvas, recyclerView, viewHolder.itemView.findViewById(R.id.surfaceLayout), currentX, currentY, actionState, false);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Moves the fraction to the end so that any further update draws the target position.
            setFraction(1f);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // ValueAnimator also calls this after a cancel, so the surface ends at endX, the item
            // view's offset returns to 0 and the row becomes recyclable again.
            isAnimating = false;
            getDefaultUIUtil().onDraw(canvas, recyclerView, viewHolder.itemView.findViewById(R.id.surfaceLayout), endX, 0, ItemTouchHelper.ACTION_STATE_IDLE, false);
            getDefaultUIUtil().onDraw(canvas, recyclerView, viewHolder.itemView, 0, 0, ItemTouchHelper.ACTION_STATE_IDLE, false);
            viewHolder.setIsRecyclable(true);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

    }
}
