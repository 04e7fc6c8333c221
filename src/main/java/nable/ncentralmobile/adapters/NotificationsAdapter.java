/*
 * Binds active-incident notifications to grid cards, filters them by service name and tracks a
 * multi-selection of unacknowledged rows. items is the shown list, allItems is the latest full
 * result that filter rebuilds from, and selectedPositions holds indices into items that the
 * selection methods and binding read. updateItems appends a page when its position is at or past
 * the current size and replaces the list otherwise; when a search found nothing it shows a
 * placeholder row. Rows whose acknowledged count is above zero cannot be selected and get the
 * acknowledged icon. Binding needs the adapter attached to a RecyclerView with a
 * GridLayoutManager, whose span count sets each card's margins.
 */
package nable.ncentralmobile.adapters;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.n_able.www.ncentral.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.soap.objects.T_ActiveIncidentPageElement;
import nable.ncentralmobile.util.AppUtils;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView ivImage;
        public TextView serviceName;
        public TextView deviceName;
        public TextView date;
        public TextView soName;
        public TextView customerName;
        public TextView siteName;

        public NotificationViewHolder(final View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.rootLayout);
            this.ivImage = itemView.findViewById(R.id.ivImage);
            this.serviceName = itemView.findViewById(R.id.tvServiceName);
            this.deviceName = itemView.findViewById(R.id.tvDeviceName);
            this.date = itemView.findViewById(R.id.tvDate);
            this.soName = itemView.findViewById(R.id.tvSO);
            this.customerName = itemView.findViewById(R.id.tvCustomer);
            this.siteName = itemView.findViewById(R.id.tvSite);
        }
    }

    /**
     * Indices into items, stored as Integer values in the order they were picked. They are
     * positions, not elements, so each one refers to whatever row sits at that index in the
     * current list.
     */
    public ArrayList selectedPositions;

    private final MainActivity activity;
    private RecyclerView recyclerView;

    /**
     * The shown list. The constructor stores the caller's list itself, so appends in updateItems
     * change it until filter or a replace assigns a new list.
     */
    private ArrayList<T_ActiveIncidentPageElement> items;
    private ArrayList<T_ActiveIncidentPageElement> allItems;

    public NotificationsAdapter(MainActivity activity, ArrayList<T_ActiveIncidentPageElement> items) {
        this.activity = activity;

        this.items = items;
        this.allItems = new ArrayList<>(items);

        this.selectedPositions = new ArrayList<Integer>();
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        ((NotificationViewHolder) holder).rootLayout.clearAnimation();
    }

    /**
     * No change notice is sent, so bound cards keep their selected state until they are rebound.
     */
    public void clearSelection() {
        this.selectedPositions.clear();
    }

    /**
     * Uses the same case-insensitive ServiceName match as the incident list. Rows that fail are
     * collected and removed from a fresh copy of allItems, and non-empty text adds one placeholder
     * row at the end. selectedPositions is left as it is.
     */
    public void filter(String text) {
        this.items = new ArrayList<>(this.allItems);
        if(!text.isEmpty()) {
            ArrayList<T_ActiveIncidentPageElement> items_temp = new ArrayList<>();
            for (int i = 0; i < this.items.size(); i++) {
                if(!this.items.get(i).ServiceName.toLowerCase().contains(text.toLowerCase())) {
                    items_temp.add(this.items.get(i));
                }
            }
            this.items.removeAll(items_temp);
            // Trailing placeholder row after the filtered results
            this.items.add(this.items.size(), new T_ActiveIncidentPageElement(0));
        }
        notifyDataSetChanged();
    }

    public T_ActiveIncidentPageElement getItem(int position) {
        return this.items.get(position);
    }

    public int getSelectedCount() {
        return this.selectedPositions.size();
    }

    /**
     * Maps each stored position to the row now at that index, in selection order; for example,
     * selection [4, 1] returns rows 4 and 1 in that order.
     */
    public ArrayList<T_ActiveIncidentPageElement> getSelectedItems() {
        ArrayList<T_ActiveIncidentPageElement> selectedItems = new ArrayList<>();

        for(int i = 0; i < getSelectedCount(); i++) {
            selectedItems.add(this.items.get((int) this.selectedPositions.get(i)));
        }

        return selectedItems;
    }

    /**
     * A row counts as unacknowledged when its acknowledged count is zero or less, and every row in
     * items is checked.
     */
    public int getUnacknowledgedCount() {
        int count = 0;
        for (int i = 0; i < this.getItemCount(); i++) {
            if (this.items.get(i).NumberOfAcknoledgedNotification <= 0) count++;
        }
        return count;
    }

    /**
     * Handles the same three cases as the incident list. An empty search result clears the list
     * and puts one placeholder row at index 0. A position at or past the current size appends: for
     * example, 20 shown, position 20 and 20 new rows notifies range 20..39. Anything else replaces
     * the list. The snapshot copies the shown list, except after an empty search result, when it
     * becomes the empty incoming list.
     */
    public void updateItems(ArrayList<T_ActiveIncidentPageElement> items, int position, String filterText) {
        if(!filterText.isEmpty() && items.isEmpty()) {
            this.items.clear();
            this.items.add(items.size(), new T_ActiveIncidentPageElement(1));
            notifyDataSetChanged();
        } else if (position >= this.items.size()) {
            this.items.addAll(items);
            notifyItemRangeInserted(position, items.size());
        } else {
            this.items = items;
            notifyDataSetChanged();
        }

        this.allItems = new ArrayList<>(filterText.isEmpty() || !items.isEmpty() ? this.items : items);
    }

    /**
     * Replaces any earlier selection with the index of every unacknowledged row, then redraws all
     * cards so each one picks up its selected state.
     */
    public void selectAllUnacknowledged() {
        this.selectedPositions.clear();

        for (int i = 0; i < this.getItemCount(); i++) {
            if (this.items.get(i).NumberOfAcknoledgedNotification <= 0) this.selectedPositions.add(i);
        }

        notifyDataSetChanged();
    }

    // A negative position clears the whole selection; acknowledged items cannot be selected
    public int toggleSelection(Integer position) {
        // position is an Integer, so selectedPositions.remove(position) removes that value rather
        // than the element at that index; an int parameter would make it remove by index instead.
        // A row with a positive acknowledged count leaves the selection unchanged and only returns
        // the current count. For example, with selection [2], toggling 2 removes it and returns 0.
        if(position >= 0) {
            if(this.items.get(position).NumberOfAcknoledgedNotification > 0) return this.selectedPositions.size();

            if (this.selectedPositions.contains(position)) {
                this.selectedPositions.remove(position);
            } else {
                this.selectedPositions.add(position);
            }

            notifyItemChanged(position);
        } else {
            this.selectedPositions.clear();
            notifyDataSetChanged();
        }

        return this.selectedPositions.size();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;

        T_ActiveIncidentPageElement item = this.items.get(position);
        if(item.searchAll) {
            notificationViewHolder.serviceName.setText(R.string.search_more);
            notificationViewHolder.deviceName.setVisibility(View.GONE);
            notificationViewHolder.date.setVisibility(View.GONE);
            notificationViewHolder.soName.setVisibility(View.GONE);
            notificationViewHolder.customerName.setVisibility(View.GONE);
            notificationViewHolder.siteName.setVisibility(View.GONE);
            notificationViewHolder.ivImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_search_black_36dp_dark_gray));

        } else if(item.noResults) {
            notificationViewHolder.serviceName.setText(R.string.no_results);
            notificationViewHolder.deviceName.setVisibility(View.GONE);
            notificationViewHolder.date.setVisibility(View.GONE);
            notificationViewHolder.soName.setVisibility(View.GONE);
            notificationViewHolder.customerName.setVisibility(View.GONE);
            notificationViewHolder.siteName.setVisibility(View.GONE);
            notificationViewHolder.ivImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_search_black_36dp_dark_gray));
        } else {
            // Dates use English month abbreviations and the timezone ID stored under "timezone" in
            // the "userData" preferences.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm", Locale.US);
            SharedPreferences pr = activity.getSharedPreferences("userData", 0);
            sdf.setTimeZone(TimeZone.getTimeZone(pr.getString("timezone", "")));

            // The same positive acknowledged count that picks this icon is what makes
            // toggleSelection refuse the row.
            if(item.NumberOfAcknoledgedNotification > 0) {
                notificationViewHolder.ivImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_acknowledged));
            } else {
                notificationViewHolder.ivImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_unacknowledged));
            }

            notificationViewHolder.serviceName.setText(item.ServiceName);
            // A non-empty TaskIdent is appended, so "Disk" with "C:" shows as "Disk - C:".
            if(!item.TaskIdent.isEmpty()) notificationViewHolder.serviceName.setText(notificationViewHolder.serviceName.getText() + " - " + item.TaskIdent);
            notificationViewHolder.deviceName.setText(item.DeviceName);
            notificationViewHolder.deviceName.setVisibility(View.VISIBLE);
            if(item.TransitionTime != null) notificationViewHolder.date.setText(sdf.format(item.TransitionTime));
            notificationViewHolder.date.setVisibility(item.TransitionTime != null ? View.VISIBLE : View.GONE);

            // CustomerTree entries 1, 2 and 3 fill the SO, customer and site lines, and each line
            // is hidden when the tree is too short.
            if(item.CustomerTree.size() > 1) {
                notificationViewHolder.soName.setText("SO: " + item.CustomerTree.get(1));
                notificationViewHolder.soName.setVisibility(View.VISIBLE);
            } else {
                notificationViewHolder.soName.setVisibility(View.GONE);
            }

            if(item.CustomerTree.size() > 2) {
                notificationViewHolder.customerName.setText("Customer: " + item.CustomerTree.get(2));
                notificationViewHolder.customerName.setVisibility(View.VISIBLE);
            } else {
                notificationViewHolder.customerName.setVisibility(View.GONE);
            }

            if(item.CustomerTree.size() > 3) {
                notificationViewHolder.siteName.setText("Site: " + item.CustomerTree.get(3));
                notificationViewHolder.siteName.setVisibility(View.VISIBLE);
            } else {
                notificationViewHolder.siteName.setVisibility(View.GONE);
            }

            // Only cards in the final row get a 10dp bottom margin. With one column that is the
            // last position. With two columns it is the last two positions when the count is even
            // and the last one when it is odd: 5 rows gives index 4 only, and 6 rows gives 4 and
            // 5. Any other span count gives every card 10dp.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) notificationViewHolder.rootLayout.getLayoutParams();
            int spanCount = ((GridLayoutManager) this.recyclerView.getLayoutManager()).getSpanCount();
            if(spanCount == 1 && position < getItemCount() - 1) {
                params.bottomMargin = 0;
            } else if(spanCount == 2 && position < getItemCount() - (getItemCount() % 2 == 0? 2 : 1)) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = AppUtils.dpToPx(10, activity);
            }
            // In two columns, even positions (the left column) copy the right margin to the left
            // and odd positions get none, so the gap between columns is one right margin. With any
            // other span count every card has equal side margins.
            if(((GridLayoutManager) this.recyclerView.getLayoutManager()).getSpanCount() != 2 || position % 2 == 0) {
                params.leftMargin = params.rightMargin;
            } else {
                params.leftMargin = 0;
            }
            notificationViewHolder.rootLayout.setLayoutParams(params);
            // Marks the card as selected when its position is in selectedPositions;
            // toggleSelection and selectAllUnacknowledged send the change notices that rebind and
            // update it.
            notificationViewHolder.rootLayout.setSelected(this.selectedPositions.contains(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_notifications, parent, false);
        return new NotificationViewHolder(view);
    }
}
