package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx.recyclerview.widget.GridLayoutManager: places the item views in rows of
 * {@code spanCount} equal columns, each row as tall as its tallest item.
 */
public class GridLayoutManager extends LinearLayoutManager {

    private int spanCount;
    private SpanSizeLookup spanSizeLookup = new DefaultSpanSizeLookup();

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
        requestLayout();
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        requestLayout();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    @Override
    void layoutItems(RecyclerView parent, int width, int height, boolean exactHeight) {
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        int available = width - left - parent.getPaddingRight();
        int count = parent.getChildCount();
        int rowTop = top;
        int index = 0;
        while (index < count) {
            // gather one row
            int rowEnd = index;
            int used = 0;
            while (rowEnd < count) {
                int span = Math.min(spanCount, Math.max(1, spanSizeLookup.getSpanSize(rowEnd)));
                if (used + span > spanCount && rowEnd > index) {
                    break;
                }
                used += span;
                rowEnd++;
            }
            int rowHeight = 0;
            int column = 0;
            for (int i = index; i < rowEnd; i++) {
                View child = parent.getChildAt(i);
                int span = Math.min(spanCount, Math.max(1, spanSizeLookup.getSpanSize(i)));
                int cellLeft = left + available * column / spanCount;
                int cellWidth = left + available * (column + span) / spanCount - cellLeft;
                column += span;
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                measureChild(child, cellWidth, height, true);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int childLeft = cellLeft + params.leftMargin;
                int childTop = rowTop + params.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                rowHeight = Math.max(rowHeight, params.topMargin + child.getMeasuredHeight() + params.bottomMargin);
            }
            rowTop += rowHeight;
            index = rowEnd;
        }
        contentExtent = rowTop + parent.getPaddingBottom();
    }

    /** Tells how many columns an item takes. */
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    /** Every item takes one column. */
    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }
}
