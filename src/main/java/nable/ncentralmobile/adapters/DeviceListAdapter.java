/*
 * Shows T_ScanTarget devices in a RecyclerView with a client-side name filter over pages loaded in
 * steps. items is what the view displays, and allItems is the snapshot that filter starts from;
 * updateItems refreshes that snapshot on each call. Besides devices, items can hold entries
 * flagged searchAll or noResults, which onBindViewHolder draws as a search prompt or a no-results
 * row. Binding reads the span count of the attached GridLayoutManager, so onAttachedToRecyclerView
 * must run before any row is bound.
 */
package nable.ncentralmobile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.n_able.www.ncentral.R;

import java.util.ArrayList;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.soap.objects.T_DeviceAggregateStateStatus;
import nable.ncentralmobile.soap.objects.T_ScanTarget;
import nable.ncentralmobile.util.AppUtils;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final MainActivity activity;
    private ArrayList<T_ScanTarget> items;
    /**
     * Copy of the last full set, used only as the starting point for filter.
     */
    private ArrayList<T_ScanTarget> allItems;

    private RecyclerView recyclerView;

    public DeviceListAdapter(MainActivity activity, ArrayList<T_ScanTarget> items) {
        this.activity = activity;
        this.items = items;
        this.allItems = new ArrayList<T_ScanTarget>(items);
    }

    /**
     * Stops an animation on a recycled row from carrying over to the device it is rebound to.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((DeviceViewHolder) holder).rootLayout.clearAnimation();
    }

    /**
     * Every call rebuilds from allItems, so successive queries do not narrow each other, and an
     * empty query restores the full set. Matching is a case-insensitive substring test on
     * LongName. For a non-empty query, a T_ScanTarget(0) entry is appended after the matches even
     * when nothing matched, and then the whole list is redrawn.
     */
    public void filter(String query) {

        this.items = new ArrayList<T_ScanTarget>(allItems);
        if (!query.isEmpty()) {
            ArrayList<T_ScanTarget> filterItems = new ArrayList<T_ScanTarget>();
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).LongName.toLowerCase().contains(query.toLowerCase()))
                    filterItems.add(items.get(i));
            }
            items.removeAll(filterItems);
            items.add(items.size(), new T_ScanTarget(0));
        }
        notifyDataSetChanged();
    }

    public T_ScanTarget getItem(int index) {
        return this.items.get(index);
    }

    /**
     * oldCount is the list size the caller saw before loading newItems.
     */
    public void updateItems(ArrayList<T_ScanTarget> newItems, int oldCount, String query) {
        // A search that returned nothing leaves a single T_ScanTarget(1) entry. newItems.size() is
        // 0 here, so the entry goes at index 0.
        if (!query.isEmpty() && newItems.isEmpty()) {
            this.items.clear();
            this.items.add(newItems.size(), new T_ScanTarget(1));
            notifyDataSetChanged();
        } else if (oldCount >= this.items.size()) {
            this.items.addAll(newItems);
            notifyItemRangeInserted(oldCount, newItems.size());
        } else {
            // Otherwise the shown list becomes the caller's list object itself, and everything is
            // redrawn.
            this.items = newItems;
            notifyDataSetChanged();
        }
        //backup the original data for searching filter
        allItems = new ArrayList<T_ScanTarget>(query.isEmpty() || !newItems.isEmpty() ? items : newItems);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onBindViewHolder can read the span count of the attached layout manager.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Special entries are checked first, so device fields such as Status are not read for
        // them.
        T_ScanTarget item = items.get(position);
        if (item.searchAll) {
            ((DeviceViewHolder) holder).nameView.setText(R.string.search_more);
            ((DeviceViewHolder) holder).typeView.setVisibility(View.GONE);
            ((DeviceViewHolder) holder).iconView.setImageDrawable(
                    ContextCompat.getDrawable(activity, R.drawable.ic_search_black_36dp_dark_gray));
            ((DeviceViewHolder) holder).statusView.setVisibility(View.GONE);
            ((DeviceViewHolder) holder).leftLineView.setVisibility((((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() == 1 ? View.GONE : View.VISIBLE));
        } else if (item.noResults) {
            ((DeviceViewHolder) holder).nameView.setText(R.string.no_results);
            ((DeviceViewHolder) holder).typeView.setVisibility(View.GONE);
            ((DeviceViewHolder) holder).iconView.setImageDrawable(
                    ContextCompat.getDrawable(activity, R.drawable.ic_search_black_36dp_dark_gray));
            ((DeviceViewHolder) holder).statusView.setVisibility(View.GONE);
            ((DeviceViewHolder) holder).leftLineView.setVisibility((((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() == 1 ? View.GONE : View.VISIBLE));
        } else {
            ((DeviceViewHolder) holder).nameView.setText(item.LongName);
            ((DeviceViewHolder) holder).typeView.setText(item.DeviceClassLabel);
            ((DeviceViewHolder) holder).typeView.setVisibility(View.VISIBLE);
            ((DeviceViewHolder) holder).iconView.setImageDrawable(ContextCompat.getDrawable(activity, AppUtils.getDeviceIcon(item.DeviceClassLabel, item.OSID)));

            T_DeviceAggregateStateStatus aggregated = item.Status;
            // The status icon shows only when getStatusIcon returns a positive resource id, and
            // zero or less hides it. In every branch the left line is hidden in a single-column
            // layout and shown when the grid has more than one span. That cast needs a
            // GridLayoutManager.
            if (AppUtils.getStatusIcon(aggregated.Status, aggregated.State) > 0) {
                ((DeviceViewHolder) holder).statusView.setImageDrawable(ContextCompat.getDrawable(activity, AppUtils.getStatusIcon(aggregated.Status, aggregated.State)));
                ((DeviceViewHolder) holder).statusView.setVisibility(View.VISIBLE);
            } else {
                ((DeviceViewHolder) holder).statusView.setVisibility(View.GONE);
            }
            ((DeviceViewHolder) holder).leftLineView.setVisibility((((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() == 1 ? View.GONE : View.VISIBLE));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_devices, parent, false);
        RecyclerView.ViewHolder vh = new DeviceViewHolder(v);
        return vh;
    }

    /**
     * Holds the views of one rv_devices row, looked up once when the view is created.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView iconView;
        public ImageView statusView;
        public TextView nameView;
        public TextView typeView;
        public View leftLineView;

        public DeviceViewHolder(View v) {
            super(v);
            rootLayout = v.findViewById(R.id.rootLayout);
            iconView = v.findViewById(R.id.ivIcon);
            statusView = v.findViewById(R.id.ivStatus);
            nameView = v.findViewById(R.id.tvName);
            typeView = v.findViewById(R.id.tvType);
            leftLineView = v.findViewById(R.id.leftLine);
        }
    }
}
