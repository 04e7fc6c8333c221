package androidx.recyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.recyclerview.widget.ItemTouchHelper: swipes item views sideways. While
 * the finger moves, the callback draws the item at the finger's offset; on release the item
 * settles (animated, the callback drawing each step as not active) either out of the list,
 * after which {@link Callback#onSwiped} is called, or back, after which
 * {@link Callback#clearView} is. Dragging to reorder is not played.
 */
public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {

    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;

    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    public static final int ANIMATION_TYPE_SWIPE_SUCCESS = 1 << 1;
    public static final int ANIMATION_TYPE_SWIPE_CANCEL = 1 << 2;
    public static final int ANIMATION_TYPE_DRAG = 1 << 3;

    private static final int DIRECTION_BITS = 8;

    private final Callback callback;
    private RecyclerView recyclerView;
    private int touchSlop;
    private RecyclerView.ViewHolder selected;
    private int selectedFlags;
    private float initialX, initialY, dX, dY;
    private final List<Settle> settling = new ArrayList<>();

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeItemDecoration(this);
            this.recyclerView.removeOnItemTouchListener(touchListener);
            this.recyclerView.removeOnChildAttachStateChangeListener(this);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            recyclerView.addItemDecoration(this);
            recyclerView.addOnItemTouchListener(touchListener);
            recyclerView.addOnChildAttachStateChangeListener(this);
        }
    }

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    initialX = e.getX();
                    initialY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (selected == null) {
                        startSwipeIfMoved(e);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    select(null);
                    break;
                default:
                    break;
            }
            return selected != null;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (selected != null) {
                        follow(e);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    select(null);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            if (disallowIntercept) {
                select(null);
            }
        }
    };

    private void startSwipeIfMoved(MotionEvent e) {
        if (!callback.isItemViewSwipeEnabled()) {
            return;
        }
        float moveX = e.getX() - initialX;
        float moveY = e.getY() - initialY;
        if (Math.abs(moveX) <= touchSlop || Math.abs(moveX) <= Math.abs(moveY)) {
            return;
        }
        View child = recyclerView.findChildViewUnder(initialX, initialY);
        if (child == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        int flags = callback.getAbsoluteMovementFlags(recyclerView, holder);
        int swipeFlags = (flags >> (ACTION_STATE_SWIPE * DIRECTION_BITS)) & 0xFF;
        if ((swipeFlags & (moveX < 0 ? LEFT : RIGHT)) == 0) {
            return;
        }
        selectedFlags = flags;
        selected = holder;
        callback.onSelectedChanged(holder, ACTION_STATE_SWIPE);
        follow(e);
    }

    private void follow(MotionEvent e) {
        int swipeFlags = (selectedFlags >> (ACTION_STATE_SWIPE * DIRECTION_BITS)) & 0xFF;
        dX = e.getX() - initialX;
        if ((swipeFlags & LEFT) == 0) {
            dX = Math.max(0, dX);
        }
        if ((swipeFlags & RIGHT) == 0) {
            dX = Math.min(0, dX);
        }
        dY = 0;
        recyclerView.invalidate();
    }

    /** Ends the current swipe: the item settles out of the list or back into place. */
    private void select(RecyclerView.ViewHolder holder) {
        if (selected == null || holder == selected) {
            return;
        }
        final RecyclerView.ViewHolder released = selected;
        final int direction = swipeDirection(released);
        float targetX = direction == 0 ? 0 : Math.signum(dX) * recyclerView.getWidth();
        selected = null;
        final Settle settle = new Settle(released, dX, dY, targetX, 0);
        long duration = callback.getAnimationDuration(recyclerView,
                direction == 0 ? ANIMATION_TYPE_SWIPE_CANCEL : ANIMATION_TYPE_SWIPE_SUCCESS, targetX - dX, 0);
        settle.animator.setDuration(duration);
        settle.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settling.remove(settle);
                if (direction != 0) {
                    callback.onSwiped(released, direction);
                } else {
                    callback.clearView(recyclerView, released);
                }
                recyclerView.invalidate();
            }
        });
        settling.add(settle);
        dX = dY = 0;
        callback.onSelectedChanged(null, ACTION_STATE_IDLE);
        settle.animator.start();
        recyclerView.invalidate();
    }

    /** The direction the released item was swiped far enough in, or 0. */
    private int swipeDirection(RecyclerView.ViewHolder holder) {
        if (Math.abs(dX) < recyclerView.getWidth() * callback.getSwipeThreshold(holder) || dX == 0) {
            return 0;
        }
        int absolute = dX < 0 ? LEFT : RIGHT;
        int given = (callback.getMovementFlags(recyclerView, holder) >> (ACTION_STATE_SWIPE * DIRECTION_BITS)) & 0xFF;
        if ((given & absolute) != 0) {
            return absolute;
        }
        boolean rtl = recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return (absolute == LEFT) != rtl ? START : END;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (Settle settle : new ArrayList<>(settling)) {
            callback.onChildDraw(c, parent, settle.holder, settle.x, settle.y, ACTION_STATE_SWIPE, false);
        }
        if (selected != null) {
            callback.onChildDraw(c, parent, selected, dX, dY, ACTION_STATE_SWIPE, true);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (Settle settle : new ArrayList<>(settling)) {
            callback.onChildDrawOver(c, parent, settle.holder, settle.x, settle.y, ACTION_STATE_SWIPE, false);
        }
        if (selected != null) {
            callback.onChildDrawOver(c, parent, selected, dX, dY, ACTION_STATE_SWIPE, true);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (selected != null && selected.itemView == view) {
            selected = null;
            callback.clearView(recyclerView, recyclerView.getChildViewHolder(view));
        }
    }

    /** An item moving from where it was released to where it settles. */
    private final class Settle {
        final RecyclerView.ViewHolder holder;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        float x, y;

        Settle(RecyclerView.ViewHolder holder, final float fromX, final float fromY, final float toX, final float toY) {
            this.holder = holder;
            x = fromX;
            y = fromY;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    x = fromX + (toX - fromX) * fraction;
                    y = fromY + (toY - fromY) * fraction;
                    recyclerView.invalidate();
                }
            });
        }
    }

    /** Tells the helper which items may move and hears when they have. */
    public abstract static class Callback {

        public static final int DEFAULT_DRAG_ANIMATION_DURATION = 200;
        public static final int DEFAULT_SWIPE_ANIMATION_DURATION = 250;

        private static final ItemTouchUIUtil DEFAULT_UI = new ItemTouchUIUtil() {
            @Override
            public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                view.setTranslationX(dX);
                view.setTranslationY(dY);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            }

            @Override
            public void clearView(View view) {
                view.setTranslationX(0f);
                view.setTranslationY(0f);
            }

            @Override
            public void onSelected(View view) {
            }
        };

        public static ItemTouchUIUtil getDefaultUIUtil() {
            return DEFAULT_UI;
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * DIRECTION_BITS);
        }

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags)
                    | makeFlag(ACTION_STATE_SWIPE, swipeFlags)
                    | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        /** Turns START and END in each action's directions into LEFT and RIGHT. */
        public int convertToAbsoluteDirection(int flags, int layoutDirection) {
            boolean rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
            int result = 0;
            for (int state = ACTION_STATE_IDLE; state <= ACTION_STATE_DRAG; state++) {
                int directions = (flags >> (state * DIRECTION_BITS)) & 0xFF;
                int absolute = directions & ~(START | END);
                if ((directions & START) != 0) {
                    absolute |= rtl ? RIGHT : LEFT;
                }
                if ((directions & END) != 0) {
                    absolute |= rtl ? LEFT : RIGHT;
                }
                result |= makeFlag(state, absolute);
            }
            return result;
        }

        final int getAbsoluteMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return convertToAbsoluteDirection(getMovementFlags(recyclerView, viewHolder), recyclerView.getLayoutDirection());
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            return 0.5f;
        }

        /** The speed a fling needs to swipe an item out; the stand-in plays no flings. */
        public float getSwipeEscapeVelocity(float defaultValue) {
            return defaultValue;
        }

        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            return animationType == ANIMATION_TYPE_DRAG ? DEFAULT_DRAG_ANIMATION_DURATION : DEFAULT_SWIPE_ANIMATION_DURATION;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (viewHolder != null) {
                DEFAULT_UI.onSelected(viewHolder.itemView);
            }
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            DEFAULT_UI.clearView(viewHolder.itemView);
        }

        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            DEFAULT_UI.onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
        }

        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            DEFAULT_UI.onDrawOver(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /** A callback with fixed directions. */
    public abstract static class SimpleCallback extends Callback {
        private final int dragDirs;
        private final int swipeDirs;

        public SimpleCallback(int dragDirs, int swipeDirs) {
            this.dragDirs = dragDirs;
            this.swipeDirs = swipeDirs;
        }

        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return swipeDirs;
        }

        public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return dragDirs;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(getDragDirs(recyclerView, viewHolder), getSwipeDirs(recyclerView, viewHolder));
        }
    }
}
