package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for androidx.recyclerview.widget.LinearLayoutManager: places the item views one after
 * another, vertically or horizontally, optionally from the end.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation;
    private boolean reverseLayout;
    private boolean stackFromEnd;
    private boolean smoothScrollbarEnabled = true;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
        requestLayout();
    }

    public boolean getReverseLayout() {
        return reverseLayout;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        this.stackFromEnd = stackFromEnd;
        requestLayout();
    }

    public boolean getStackFromEnd() {
        return stackFromEnd;
    }

    /** Kept for the scrollbar's size by pixels rather than by items; the list here draws no scrollbar. */
    public void setSmoothScrollbarEnabled(boolean enabled) {
        smoothScrollbarEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    boolean anchorsAtEnd() {
        return stackFromEnd != reverseLayout;
    }

    public int findFirstVisibleItemPosition() {
        List<View> visible = recyclerView == null ? null : recyclerView.visibleChildren();
        return visible == null || visible.isEmpty() ? RecyclerView.NO_POSITION : getPosition(visible.get(0));
    }

    public int findLastVisibleItemPosition() {
        List<View> visible = recyclerView == null ? null : recyclerView.visibleChildren();
        return visible == null || visible.isEmpty() ? RecyclerView.NO_POSITION : getPosition(visible.get(visible.size() - 1));
    }

    public int findFirstCompletelyVisibleItemPosition() {
        for (View child : recyclerView.visibleChildren()) {
            if (completelyVisible(child)) {
                return getPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int findLastCompletelyVisibleItemPosition() {
        List<View> visible = recyclerView.visibleChildren();
        for (int i = visible.size() - 1; i >= 0; i--) {
            if (completelyVisible(visible.get(i))) {
                return getPosition(visible.get(i));
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean completelyVisible(View child) {
        return canScrollVertically() ? child.getTop() >= 0 && child.getBottom() <= recyclerView.getHeight()
                : child.getLeft() >= 0 && child.getRight() <= recyclerView.getWidth();
    }

    @Override
    void layoutItems(RecyclerView parent, int width, int height, boolean exactHeight) {
        boolean vertical = canScrollVertically();
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        int crossSize = vertical ? width - left - parent.getPaddingRight() : height - top - parent.getPaddingBottom();
        int mainSize = vertical ? height - top - parent.getPaddingBottom() : width - left - parent.getPaddingRight();
        int count = parent.getChildCount();
        int[] starts = new int[count];
        int[] lengths = new int[count];
        int total = 0;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            if (vertical) {
                measureChild(child, crossSize, mainSize, true);
            } else {
                measureChild(child, mainSize, crossSize, false);
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            starts[i] = total;
            lengths[i] = vertical ? params.topMargin + child.getMeasuredHeight() + params.bottomMargin
                    : params.leftMargin + child.getMeasuredWidth() + params.rightMargin;
            total += lengths[i];
        }
        contentExtent = total + (vertical ? top + parent.getPaddingBottom() : left + parent.getPaddingRight());
        int shift = stackFromEnd && exactHeight ? Math.max(0, mainSize - total) : 0;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int start = shift + (reverseLayout ? total - starts[i] - lengths[i] : starts[i]);
            if (vertical) {
                int childTop = top + start + params.topMargin;
                int childLeft = left + params.leftMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            } else {
                int childLeft = left + start + params.leftMargin;
                int childTop = top + params.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }
    }
}
