package com.google.android.material.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior: keeps a child of a
 * CoordinatorLayout at the bottom, expanded (all of it shown), collapsed (its peek height shown)
 * or hidden. {@link #setState} slides it there; a drag moves it and on release it settles in the
 * nearest state. The callbacks hear each state and each slide step.
 */
public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;
    public static final int PEEK_HEIGHT_AUTO = -1;

    private static final long SETTLE_DURATION = 250;

    /** Told when the sheet changes state and as it slides. */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private int state = STATE_COLLAPSED;
    private int peekHeight = PEEK_HEIGHT_AUTO;
    private boolean hideable;
    private boolean skipCollapsed;
    private V sheet;
    private CoordinatorLayout parent;
    private ValueAnimator settling;
    private float downY;
    private int downTop;
    private boolean dragging;

    public BottomSheetBehavior() {
    }

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        return (BottomSheetBehavior<V>) behavior;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.remove(callback);
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        place();
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public boolean isHideable() {
        return hideable;
    }

    public void setSkipCollapsed(boolean skipCollapsed) {
        this.skipCollapsed = skipCollapsed;
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        if (newState == state && settling == null) {
            return;
        }
        if (newState == STATE_HIDDEN && !hideable) {
            return;
        }
        if (sheet == null || parent == null) {
            state = newState;
            return;
        }
        settle(newState);
    }

    // ---- positions ----

    private int effectivePeekHeight() {
        if (peekHeight != PEEK_HEIGHT_AUTO) {
            return peekHeight;
        }
        int minimum = (int) (64 * parent.getResources().getDisplayMetrics().density);
        return Math.max(minimum, parent.getHeight() - parent.getWidth() * 9 / 16);
    }

    private int expandedTop() {
        return Math.max(0, parent.getHeight() - sheet.getHeight());
    }

    private int collapsedTop() {
        return skipCollapsed ? expandedTop() : Math.max(expandedTop(), parent.getHeight() - effectivePeekHeight());
    }

    private int topFor(int forState) {
        switch (forState) {
            case STATE_EXPANDED:
                return expandedTop();
            case STATE_HIDDEN:
                return parent.getHeight();
            case STATE_HALF_EXPANDED:
                return Math.max(expandedTop(), parent.getHeight() / 2);
            default:
                return collapsedTop();
        }
    }

    private float slideOffset(int top) {
        int collapsed = collapsedTop();
        if (top > collapsed) {
            int range = parent.getHeight() - collapsed;
            return range == 0 ? -1f : (collapsed - top) / (float) range;
        }
        int range = collapsed - expandedTop();
        return range == 0 ? 1f : (collapsed - top) / (float) range;
    }

    private void moveTo(int top) {
        sheet.offsetTopAndBottom(top - sheet.getTop());
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onSlide(sheet, slideOffset(top));
        }
    }

    private void place() {
        if (sheet != null && parent != null && settling == null && !dragging) {
            sheet.offsetTopAndBottom(topFor(state) - sheet.getTop());
        }
    }

    private void setStateInternal(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onStateChanged(sheet, newState);
        }
    }

    private void settle(final int target) {
        if (settling != null) {
            settling.cancel();
        }
        int from = sheet.getTop();
        int to = topFor(target);
        setStateInternal(STATE_SETTLING);
        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(SETTLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (settling == animator) {
                    settling = null;
                }
                if (!cancelled) {
                    setStateInternal(target);
                }
            }
        });
        settling = animator;
        animator.start();
    }

    // ---- coordinator layout ----

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        this.parent = parent;
        this.sheet = child;
        place();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downTop = child.getTop();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
                if (ev.getY() - downY > slop && downY >= child.getTop() && !child.canScrollVertically(-1)) {
                    dragging = true;
                    setStateInternal(STATE_DRAGGING);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        int bottomLimit = hideable ? parent.getHeight() : collapsedTop();
        int top = Math.max(expandedTop(), Math.min(bottomLimit, downTop + (int) (ev.getY() - downY)));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(top);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int target;
                if (hideable && top > (collapsedTop() + parent.getHeight()) / 2) {
                    target = STATE_HIDDEN;
                } else if (skipCollapsed || top - expandedTop() < collapsedTop() - top) {
                    target = STATE_EXPANDED;
                } else {
                    target = STATE_COLLAPSED;
                }
                settle(target);
                return true;
            default:
                return true;
        }
    }
}
