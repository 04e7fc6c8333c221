package androidx.drawerlayout.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.drawerlayout.widget.DrawerLayout: a content view with drawers (children
 * with a start or end {@code layout_gravity}) that slide in over it. Opening and closing slide
 * the drawer and tell the listeners of each step; a tap on the content beside an open drawer
 * closes it unless the drawer is locked open.
 */
public class DrawerLayout extends ViewGroup {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;
    public static final int LOCK_MODE_UNDEFINED = 3;

    private static final int MIN_DRAWER_MARGIN_DP = 64;
    private static final long SLIDE_DURATION = 250;

    /** Told as a drawer slides, opens, closes and changes state. */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    /** A {@link DrawerListener} that does nothing. */
    public abstract static class SimpleDrawerListener implements DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }

    private final List<DrawerListener> listeners = new ArrayList<>();
    private DrawerListener setListener;
    private int scrimColor = 0x99000000;
    private int lockModeLeft = LOCK_MODE_UNLOCKED;
    private int lockModeRight = LOCK_MODE_UNLOCKED;
    private final int minDrawerMargin;
    private int state = STATE_IDLE;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minDrawerMargin = (int) (MIN_DRAWER_MARGIN_DP * getResources().getDisplayMetrics().density + 0.5f);
        setWillNotDraw(false);
    }

    public void addDrawerListener(DrawerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeDrawerListener(DrawerListener listener) {
        listeners.remove(listener);
    }

    /** Replaces the listener given by the last call of this method; others stay. */
    public void setDrawerListener(DrawerListener listener) {
        if (setListener != null) {
            removeDrawerListener(setListener);
        }
        addDrawerListener(listener);
        setListener = listener;
    }

    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    public void setDrawerElevation(float elevation) {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawerView(getChildAt(i))) {
                getChildAt(i).setElevation(elevation);
            }
        }
    }

    // ---- drawers ----

    private int absoluteGravity(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    boolean isDrawerView(View child) {
        int gravity = absoluteGravity(((LayoutParams) child.getLayoutParams()).gravity);
        return gravity == Gravity.LEFT || gravity == Gravity.RIGHT;
    }

    private View findDrawer(int gravity) {
        int wanted = absoluteGravity(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (absoluteGravity(((LayoutParams) child.getLayoutParams()).gravity) == wanted && isDrawerView(child)) {
                return child;
            }
        }
        return null;
    }

    private View requireDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        return drawer;
    }

    public void openDrawer(int gravity) {
        openDrawer(requireDrawer(gravity));
    }

    public void openDrawer(View drawer) {
        slide(drawer, 1f);
    }

    public void closeDrawer(int gravity) {
        closeDrawer(requireDrawer(gravity));
    }

    public void closeDrawer(View drawer) {
        slide(drawer, 0f);
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && getLockMode(child) != LOCK_MODE_LOCKED_OPEN) {
                closeDrawer(child);
            }
        }
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && isDrawerOpen(drawer);
    }

    public boolean isDrawerOpen(View drawer) {
        return ((LayoutParams) drawer.getLayoutParams()).open;
    }

    public boolean isDrawerVisible(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && isDrawerVisible(drawer);
    }

    public boolean isDrawerVisible(View drawer) {
        return ((LayoutParams) drawer.getLayoutParams()).onScreen > 0f;
    }

    public void setDrawerLockMode(int lockMode) {
        setDrawerLockMode(lockMode, Gravity.LEFT);
        setDrawerLockMode(lockMode, Gravity.RIGHT);
    }

    public void setDrawerLockMode(int lockMode, int edgeGravity) {
        if (absoluteGravity(edgeGravity) == Gravity.LEFT) {
            lockModeLeft = lockMode;
        } else {
            lockModeRight = lockMode;
        }
        View drawer = findDrawer(edgeGravity);
        if (drawer != null && lockMode == LOCK_MODE_LOCKED_OPEN) {
            openDrawer(drawer);
        } else if (drawer != null && lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawer(drawer);
        }
    }

    public int getDrawerLockMode(int edgeGravity) {
        return absoluteGravity(edgeGravity) == Gravity.LEFT ? lockModeLeft : lockModeRight;
    }

    public int getDrawerLockMode(View drawer) {
        return getLockMode(drawer);
    }

    private int getLockMode(View drawer) {
        return getDrawerLockMode(((LayoutParams) drawer.getLayoutParams()).gravity);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerStateChanged(newState);
            }
        }
    }

    /** Slides a drawer to the given offset (0 closed, 1 open), telling the listeners. */
    private void slide(final View drawer, final float target) {
        final LayoutParams params = (LayoutParams) drawer.getLayoutParams();
        if (params.animator != null) {
            params.animator.cancel();
        }
        if (params.onScreen == target) {
            finishSlide(drawer, target);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(params.onScreen, target);
        animator.setDuration(SLIDE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset(drawer, (Float) animation.getAnimatedValue());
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
                params.animator = null;
                if (!cancelled) {
                    finishSlide(drawer, target);
                }
            }
        });
        params.animator = animator;
        setState(STATE_SETTLING);
        animator.start();
    }

    private void finishSlide(View drawer, float target) {
        LayoutParams params = (LayoutParams) drawer.getLayoutParams();
        setOffset(drawer, target);
        boolean open = target == 1f;
        setState(STATE_IDLE);
        if (open != params.open) {
            params.open = open;
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                if (open) {
                    listener.onDrawerOpened(drawer);
                } else {
                    listener.onDrawerClosed(drawer);
                }
            }
        }
    }

    private void setOffset(View drawer, float offset) {
        LayoutParams params = (LayoutParams) drawer.getLayoutParams();
        if (params.onScreen == offset) {
            return;
        }
        params.onScreen = offset;
        drawer.setVisibility(offset > 0f ? VISIBLE : INVISIBLE);
        requestLayout();
        invalidate();
        for (DrawerListener listener : new ArrayList<>(listeners)) {
            listener.onDrawerSlide(drawer, offset);
        }
    }

    // ---- touch: a tap beside an open drawer closes it ----

    private View openDrawerUnder(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && isDrawerVisible(child) && (x < child.getLeft() || x > child.getRight())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && openDrawerUnder(ev.getX()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            View drawer = openDrawerUnder(ev.getX());
            if (drawer != null && getLockMode(drawer) != LOCK_MODE_LOCKED_OPEN) {
                closeDrawer(drawer);
            }
        }
        return true;
    }

    // ---- measure, layout, draw ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int childHeight = MeasureSpec.makeMeasureSpec(height - params.topMargin - params.bottomMargin, MeasureSpec.EXACTLY);
            if (isDrawerView(child)) {
                int available = width - minDrawerMargin - params.leftMargin - params.rightMargin;
                int childWidth = params.width >= 0
                        ? MeasureSpec.makeMeasureSpec(Math.min(params.width, available), MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(available, params.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
                child.measure(childWidth, childHeight);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width - params.leftMargin - params.rightMargin, MeasureSpec.EXACTLY), childHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int left;
            if (!isDrawerView(child)) {
                left = params.leftMargin;
            } else if (absoluteGravity(params.gravity) == Gravity.LEFT) {
                left = -childWidth + (int) (childWidth * params.onScreen);
            } else {
                left = width - (int) (childWidth * params.onScreen);
            }
            child.layout(left, params.topMargin, left + childWidth, params.topMargin + child.getMeasuredHeight());
            if (isDrawerView(child) && params.onScreen == 0f) {
                child.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (!isDrawerView(child)) {
            float shown = 0f;
            for (int i = 0; i < getChildCount(); i++) {
                if (isDrawerView(getChildAt(i))) {
                    shown = Math.max(shown, ((LayoutParams) getChildAt(i).getLayoutParams()).onScreen);
                }
            }
            int alpha = (int) (((scrimColor >>> 24) & 0xFF) * shown);
            if (alpha > 0) {
                canvas.drawColor((alpha << 24) | (scrimColor & 0xFFFFFF));
            }
        }
        return result;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ViewGroup.MarginLayoutParams ? new LayoutParams((ViewGroup.MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Layout parameters: the gravity that makes a child a drawer, and how far it is open. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;
        float onScreen;
        boolean open;
        ValueAnimator animator;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[] {android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
