package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for androidx.recyclerview.widget.RecyclerView: a scrolling list that creates and
 * binds one item view for each adapter position, follows the adapter's notifications (binding,
 * inserting, removing and moving item views as told), and lets its {@link LayoutManager} place
 * the item views. Views are not recycled between positions; an item view removed from the list
 * is handed to {@link Adapter#onViewRecycled}.
 */
public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter adapter;
    private LayoutManager layout;
    /** One holder per adapter position, in adapter order; the children are in the same order. */
    private final List<ViewHolder> holders = new ArrayList<>();
    private boolean built;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnItemTouchListener> itemTouchListeners = new ArrayList<>();
    private final List<OnChildAttachStateChangeListener> attachListeners = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private OnItemTouchListener activeItemTouchListener;
    private int scrollOffset;
    private int pendingScrollPosition = NO_POSITION;
    private int scrollState = SCROLL_STATE_IDLE;
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private int lastFirstVisible = NO_POSITION, lastLastVisible = NO_POSITION;
    private final State state = new State();

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (!built) {
                build();
                return;
            }
            int count = adapter.getItemCount();
            while (holders.size() > count) {
                removeHolder(holders.size() - 1);
            }
            for (int position = 0; position < count; position++) {
                if (position < holders.size()) {
                    rebind(position);
                } else {
                    insertHolder(position);
                }
            }
            requestLayout();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (!built) {
                build();
                return;
            }
            for (int position = positionStart; position < positionStart + itemCount && position < holders.size(); position++) {
                rebind(position);
            }
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (!built) {
                build();
                return;
            }
            for (int position = positionStart; position < positionStart + itemCount; position++) {
                insertHolder(position);
            }
            renumber();
            requestLayout();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (!built) {
                build();
                return;
            }
            for (int i = 0; i < itemCount && positionStart < holders.size(); i++) {
                removeHolder(positionStart);
            }
            renumber();
            requestLayout();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (!built) {
                build();
                return;
            }
            for (int i = 0; i < itemCount; i++) {
                int from = fromPosition < toPosition ? fromPosition : fromPosition + i;
                int to = fromPosition < toPosition ? toPosition + itemCount - 1 : toPosition + i;
                ViewHolder holder = holders.remove(from);
                holders.add(to, holder);
                removeViewInLayout(holder.itemView);
                addViewInLayout(holder.itemView, to, holder.itemView.getLayoutParams(), true);
            }
            renumber();
            requestLayout();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    // ---- adapter and layout manager ----

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
            this.adapter.onDetachedFromRecyclerView(this);
        }
        clearHolders();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        build();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.recyclerView = null;
        }
        this.layout = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        if (!built) {
            build();
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        decorations.remove(decoration);
        invalidate();
    }

    /** Makes a holder for every position once there is an adapter and a layout manager. */
    private void build() {
        if (adapter == null || layout == null) {
            return;
        }
        clearHolders();
        built = true;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            insertHolder(position);
        }
        requestLayout();
    }

    private void clearHolders() {
        while (!holders.isEmpty()) {
            removeHolder(holders.size() - 1);
        }
        built = false;
        scrollOffset = 0;
    }

    @SuppressWarnings("unchecked")
    private void insertHolder(int position) {
        ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(position));
        holders.add(position, holder);
        renumber();
        adapter.bindViewHolder(holder, position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        addViewInLayout(holder.itemView, position, params, true);
        requestLayout();
        adapter.onViewAttachedToWindow(holder);
        for (OnChildAttachStateChangeListener listener : new ArrayList<>(attachListeners)) {
            listener.onChildViewAttachedToWindow(holder.itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private void rebind(int position) {
        ViewHolder holder = holders.get(position);
        if (holder.itemViewType != adapter.getItemViewType(position)) {
            removeHolder(position);
            insertHolder(position);
        } else {
            adapter.bindViewHolder(holder, position);
        }
    }

    @SuppressWarnings("unchecked")
    private void removeHolder(int position) {
        ViewHolder holder = holders.remove(position);
        for (OnChildAttachStateChangeListener listener : new ArrayList<>(attachListeners)) {
            listener.onChildViewDetachedFromWindow(holder.itemView);
        }
        adapter.onViewDetachedFromWindow(holder);
        removeViewInLayout(holder.itemView);
        holder.position = NO_POSITION;
        adapter.onViewRecycled(holder);
        requestLayout();
    }

    private void renumber() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
    }

    // ---- children and positions ----

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    public int getChildLayoutPosition(View child) {
        return getChildAdapterPosition(child);
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public ViewHolder findViewHolderForLayoutPosition(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    /** Children that show at least in part, in adapter order. */
    List<View> visibleChildren() {
        List<View> visible = new ArrayList<>();
        boolean vertical = layout == null || layout.canScrollVertically();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (vertical ? child.getBottom() > 0 && child.getTop() < getHeight()
                    : child.getRight() > 0 && child.getLeft() < getWidth()) {
                visible.add(child);
            }
        }
        return visible;
    }

    // ---- listeners ----

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void clearOnScrollListeners() {
        scrollListeners.clear();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.remove(listener);
        if (activeItemTouchListener == listener) {
            activeItemTouchListener = null;
        }
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        attachListeners.add(listener);
    }

    public void removeOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        attachListeners.remove(listener);
    }

    // ---- scrolling ----

    public int getScrollState() {
        return scrollState;
    }

    private void setScrollState(int newState) {
        if (newState == scrollState) {
            return;
        }
        scrollState = newState;
        onScrollStateChanged(newState);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    public void onScrollStateChanged(int state) {
    }

    public void onScrolled(int dx, int dy) {
    }

    private void dispatchOnScrolled(int dx, int dy) {
        onScrolled(dx, dy);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    private boolean vertical() {
        return layout == null || layout.canScrollVertically();
    }

    private int maxScroll() {
        int content = layout == null ? 0 : layout.contentExtent;
        int viewport = vertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, content - viewport);
    }

    /** Moves the list by up to {@code delta} pixels; returns how far it moved. */
    private int scrollByInternal(int delta) {
        int target = Math.max(0, Math.min(maxScroll(), scrollOffset + delta));
        int moved = target - scrollOffset;
        if (moved != 0) {
            scrollOffset = target;
            for (int i = 0; i < getChildCount(); i++) {
                if (vertical()) {
                    getChildAt(i).offsetTopAndBottom(-moved);
                } else {
                    getChildAt(i).offsetLeftAndRight(-moved);
                }
            }
            invalidate();
            if (vertical()) {
                dispatchOnScrolled(0, moved);
            } else {
                dispatchOnScrolled(moved, 0);
            }
        }
        return moved;
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollByInternal(vertical() ? y : x);
    }

    @Override
    public void scrollTo(int x, int y) {
        // As in the library: a list has no absolute scroll position; use scrollToPosition.
    }

    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        requestLayout();
        if (isLaidOut()) {
            applyPendingScroll();
        }
    }

    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    private void applyPendingScroll() {
        if (pendingScrollPosition == NO_POSITION || layout == null) {
            return;
        }
        int position = pendingScrollPosition;
        pendingScrollPosition = NO_POSITION;
        if (position < 0 || position >= holders.size()) {
            return;
        }
        View child = holders.get(position).itemView;
        int start = vertical() ? child.getTop() - getPaddingTop() : child.getLeft() - getPaddingLeft();
        int end = vertical() ? child.getBottom() - (getHeight() - getPaddingBottom())
                : child.getRight() - (getWidth() - getPaddingRight());
        if (start < 0) {
            scrollByInternal(start);
        } else if (end > 0) {
            scrollByInternal(Math.min(start, end));
        } else {
            dispatchOnScrolled(0, 0);
        }
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return vertical() ? scrollOffset : 0;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() && layout != null ? layout.contentExtent : getHeight();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return vertical() ? 0 : scrollOffset;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return !vertical() && layout != null ? layout.contentExtent : getWidth();
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    // ---- touch ----

    private boolean dispatchToItemTouchListeners(MotionEvent e) {
        if (activeItemTouchListener != null) {
            activeItemTouchListener.onTouchEvent(this, e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                activeItemTouchListener = null;
            }
            return true;
        }
        for (OnItemTouchListener listener : new ArrayList<>(itemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e) && e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                activeItemTouchListener = listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : itemTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activeItemTouchListener = null;
        }
        if (dispatchToItemTouchListeners(e)) {
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                setScrollState(SCROLL_STATE_IDLE);
                break;
            case MotionEvent.ACTION_MOVE:
                float moved = vertical() ? e.getY() - downY : e.getX() - downX;
                if (Math.abs(moved) > touchSlop) {
                    lastX = e.getX();
                    lastY = e.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dispatchToItemTouchListeners(e)) {
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING
                        && Math.abs(vertical() ? e.getY() - downY : e.getX() - downX) > touchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    scrollByInternal(Math.round(vertical() ? lastY - e.getY() : lastX - e.getX()));
                }
                lastX = e.getX();
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    // ---- measure, layout, draw ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        layout.measure(this, widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) {
            return;
        }
        boolean wasAtEnd = scrollOffset >= maxScroll();
        layout.place(this);
        scrollOffset = layout.anchorsAtEnd() && wasAtEnd ? maxScroll() : Math.min(scrollOffset, maxScroll());
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical()) {
                getChildAt(i).offsetTopAndBottom(-scrollOffset);
            } else {
                getChildAt(i).offsetLeftAndRight(-scrollOffset);
            }
        }
        applyPendingScroll();
        List<View> visible = visibleChildren();
        int first = visible.isEmpty() ? NO_POSITION : getChildAdapterPosition(visible.get(0));
        int last = visible.isEmpty() ? NO_POSITION : getChildAdapterPosition(visible.get(visible.size() - 1));
        if (first != lastFirstVisible || last != lastLastVisible) {
            lastFirstVisible = first;
            lastLastVisible = last;
            dispatchOnScrolled(0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : new ArrayList<>(decorations)) {
            decoration.onDraw(c, this, state);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decoration : new ArrayList<>(decorations)) {
            decoration.onDrawOver(c, this, state);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ---- nested types ----

    /** What the list passes to its decorations while drawing. */
    public static class State {
    }

    /** Layout parameters of an item view. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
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

    /** Holds an item view and the position it shows. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        private boolean recyclable = true;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getBindingAdapterPosition() {
            return position;
        }

        public final int getAbsoluteAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        public final void setIsRecyclable(boolean recyclable) {
            this.recyclable = recyclable;
        }

        public final boolean isRecyclable() {
            return recyclable;
        }
    }

    /** Gives the list its item views and tells it when the data changes. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.itemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.position = position;
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public final boolean hasObservers() {
            return !observers.isEmpty();
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    /** Told of each change an adapter announces. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    /**
     * Measures and places the item views. Subclasses lay the items out in
     * {@link #layoutItems}; this class answers for what shows in the list's viewport.
     */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        /** Length of all items along the scrolling axis, padding included. */
        int contentExtent;

        public boolean canScrollVertically() {
            return false;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        /** Whether the list keeps showing its end when the items change while it shows the end. */
        boolean anchorsAtEnd() {
            return false;
        }

        /** Measures each child and sets its bounds as if the list were not scrolled. */
        abstract void layoutItems(RecyclerView parent, int width, int height, boolean exactHeight);

        void measure(RecyclerView parent, int widthSpec, int heightSpec) {
            int width = View.MeasureSpec.getSize(widthSpec);
            int height = View.MeasureSpec.getSize(heightSpec);
            boolean exact = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY;
            layoutItems(parent, width, height, exact);
            if (canScrollVertically()) {
                int mode = View.MeasureSpec.getMode(heightSpec);
                if (mode == View.MeasureSpec.UNSPECIFIED) {
                    height = contentExtent;
                } else if (mode == View.MeasureSpec.AT_MOST) {
                    height = Math.min(height, contentExtent);
                }
            } else {
                int mode = View.MeasureSpec.getMode(widthSpec);
                if (mode == View.MeasureSpec.UNSPECIFIED) {
                    width = contentExtent;
                } else if (mode == View.MeasureSpec.AT_MOST) {
                    width = Math.min(width, contentExtent);
                }
            }
            parent.setMeasuredDimension(width, height);
        }

        void place(RecyclerView parent) {
            layoutItems(parent, parent.getWidth(), parent.getHeight(), true);
        }

        /** Measures a child to the given size for MATCH_PARENT, or up to it for WRAP_CONTENT. */
        static void measureChild(View child, int width, int height, boolean verticalList) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int availableWidth = Math.max(0, width - params.leftMargin - params.rightMargin);
            int availableHeight = Math.max(0, height - params.topMargin - params.bottomMargin);
            child.measure(spec(params.width, availableWidth, !verticalList),
                    spec(params.height, availableHeight, verticalList));
        }

        private static int spec(int size, int available, boolean scrollingAxis) {
            if (size >= 0) {
                return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            }
            if (scrollingAxis && size == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            return View.MeasureSpec.makeMeasureSpec(available,
                    size == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
        }

        /** Number of item views that show in the viewport. */
        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.visibleChildren().size();
        }

        /** The index-th item view that shows in the viewport. */
        public View getChildAt(int index) {
            return recyclerView.visibleChildren().get(index);
        }

        public int getItemCount() {
            Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }

        public int getPosition(View view) {
            return recyclerView.getChildAdapterPosition(view);
        }

        public View findViewByPosition(int position) {
            ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }

        public void scrollToPosition(int position) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(position);
            }
        }

        public void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }
    }

    /** Draws under and over the item views. */
    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }
    }

    /** Told when the list scrolls. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Sees the list's touch events before the list scrolls with them. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    /** An {@link OnItemTouchListener} that does nothing. */
    public static class SimpleOnItemTouchListener implements OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /** Told when an item view joins or leaves the list. */
    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }
}
