package sw.viewer.adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's rows into row positions for an
 * ItemActionListener. Swipes are reported only for the directions getMovementFlags allows.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface ItemActionListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position);
        int getMovementFlags(RecyclerView.ViewHolder viewHolder, int position);
    }

    private final ItemActionListener listener;
    private final GestureDetector gestureDetector;
    private boolean tapped;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ItemActionListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tapped = true;
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerItemClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                View child = recyclerView.findChildViewUnder(e1.getX(), e1.getY());
                if (child == null) {
                    return false;
                }
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                int position = recyclerView.getChildAdapterPosition(child);
                // Horizontal flings only, and only where the row allows a swipe (flags are the
                // ItemTouchHelper ones: 4 start/left, 8 end/right).
                int direction = e2.getX() < e1.getX() ? 4 : 8;
                if (Math.abs(velocityX) > Math.abs(velocityY) && (RecyclerItemClickListener.this.listener.getMovementFlags(holder, position) & direction) != 0) {
                    RecyclerItemClickListener.this.listener.onItemSwiped(holder, position);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        if (tapped) {
            tapped = false;
            View child = view.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                listener.onItemClick(child, view.getChildAdapterPosition(child));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
