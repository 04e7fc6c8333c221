package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.view.View;

/**
 * Stand-in for androidx.recyclerview.widget.ItemTouchUIUtil: how an item view follows a swipe
 * or drag. The default moves the view by the given offsets.
 */
public interface ItemTouchUIUtil {

    void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

    void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

    void clearView(View view);

    void onSelected(View view);
}
