package nable.ncentralmobile.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds item click and long-click callbacks to a RecyclerView by attaching listeners to each child
 * view as it is attached.
 */
public class ItemClickSupport {
    /**
     * Interface definition for a callback to be invoked when an item in the
     * RecyclerView has been clicked.
     */
    public interface OnItemClickListener {

        /**
         * Callback method to be invoked when an item in the RecyclerView
         * has been clicked.
         *
         * @param recyclerView The RecyclerView where the click has happened
         * @param position     The position of the view that has been clicked in the
         *                     Adapter
         * @param v            The view holder of the view that has been clicked
         */
        void onItemClicked(RecyclerView recyclerView, int position, RecyclerView.ViewHolder v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, RecyclerView.ViewHolder v);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private final RecyclerView recyclerView;

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        // Listeners are attached only to views attached after this point, so rows already on
        // screen get no listener.
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * Set listeners before rows attach; attachment only installs a view listener when the callback
     * is already non-null.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        return this;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null)
            {
                final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // Passes the holder's adapter position; the listener must handle a row that is no
                // longer bound.
                onItemClickListener.onItemClicked(recyclerView, holder.getAdapterPosition(), holder);
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            if (onItemLongClickListener != null)
            {
                final RecyclerView.ViewHolder viewHolder = recyclerView
                        .getChildViewHolder(v);
                return onItemLongClickListener.onItemLongClicked(recyclerView,
                        viewHolder.getAdapterPosition(), viewHolder);
            }
            // False leaves an unhandled long click to the normal handling.
            return false;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener()
    {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (onItemClickListener != null) {
                view.setOnClickListener(clickListener);
            }
            if (onItemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };
}
