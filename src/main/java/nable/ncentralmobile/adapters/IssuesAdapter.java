/*
 * Binds active-incident elements to grid cards and lets a search box narrow them by service name.
 * The adapter keeps two lists: items is what the view shows, and allItems is a copy of the latest
 * full result that filter starts from; updateItems refreshes both. Paging appends through
 * updateItems when the start position is at or past the current size, and any other position
 * replaces the list. Rows flagged searchAll or noResults are drawn as single-line placeholder
 * cards. Binding needs the adapter attached first, because onBindViewHolder reads the span count
 * from the attached view's GridLayoutManager.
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

public class IssuesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static class IssueViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView ivImage;
        public TextView serviceName;
        public TextView deviceName;
        public TextView date;
        public TextView soName;
        public TextView customerName;
        public TextView siteName;
        public View leftLine;

        public IssueViewHolder(final View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.rootLayout);
            this.ivImage = itemView.findViewById(R.id.ivImage);
            this.serviceName = itemView.findViewById(R.id.tvServiceName);
            this.deviceName = itemView.findViewById(R.id.tvDeviceName);
            this.date = itemView.findViewById(R.id.tvDate);
            this.soName = itemView.findViewById(R.id.tvSO);
            this.customerName = itemView.findViewById(R.id.tvCustomer);
            this.siteName = itemView.findViewById(R.id.tvSite);
            this.leftLine = itemView.findViewById(R.id.leftLine);
        }
    }

    private final MainActivity activity;
    /**
     * The list the RecyclerView shows. The constructor stores the caller's list itself, so appends
     * in updateItems change that list until filter or a replace assigns a new one.
     */
    private ArrayList<T_ActiveIncidentPageElement> items;
    /**
     * Copy of the latest full result. filter always rebuilds from it, so narrowing by one term and
     * then another does not compound.
     */
    private ArrayList<T_ActiveIncidentPageElement> allItems;

    /**
     * Set in onAttachedToRecyclerView and read during binding for the span count.
     */
    private RecyclerView recyclerView;

    public IssuesAdapter(MainActivity activity, ArrayList<T_ActiveIncidentPageElement> items) {
        this.activity = activity;
        this.items = items;
        this.allItems = new ArrayList<>(items);
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        ((IssueViewHolder) holder).rootLayout.clearAnimation();
    }

    /**
     * Matches a case-insensitive substring of ServiceName; for example, "cpu" keeps "CPU Usage"
     * and drops "Disk Space". Empty text restores the whole snapshot with no placeholder. Any
     * other text also appends one placeholder row after the matches, even when nothing matched.
     * Rows that fail are collected and removed from the fresh copy, so allItems itself is not
     * changed here.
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

    /**
     * Handles three cases. A search that returned nothing empties the shown list and puts one
     * placeholder row at index 0, since items.size() is 0 there. A position at or past the current
     * size appends: for example, 20 rows shown, position 20 and 20 new rows gives an insert notice
     * for range 20..39. Anything else replaces the list and redraws everything.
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
        // After an empty search result the snapshot becomes the empty incoming list, so the
        // placeholder row is not kept in allItems and a later filter starts from an empty list.
        // Otherwise it copies the list now shown.
        this.allItems = new ArrayList<>(filterText.isEmpty() || !items.isEmpty() ? this.items : items);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so binding can read the layout manager's span count.
        this.recyclerView = recyclerView;
    }

    /**
     * The two placeholder row kinds hide every detail field; a recycled holder that later binds a
     * real row gets them shown again.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        IssueViewHolder issueViewHolder = (IssueViewHolder) holder;

        T_ActiveIncidentPageElement item = this.items.get(position);
        if(item.searchAll) {
            issueViewHolder.serviceName.setText(R.string.search_more);
            issueViewHolder.deviceName.setVisibility(View.GONE);
            issueViewHolder.date.setVisibility(View.GONE);
            issueViewHolder.soName.setVisibility(View.GONE);
            issueViewHolder.customerName.setVisibility(View.GONE);
            issueViewHolder.siteName.setVisibility(View.GONE);
            issueViewHolder.ivImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_search_black_36dp_dark_gray));

        } else if(item.noResults) {
            issueViewHolder.serviceName.setText(R.string.no_results);
            issueViewHolder.deviceName.setVisibility(View.GONE);
            issueViewHolder.date.setVisibility(View.GONE);
            issueViewHolder.soName.setVisibility(View.GONE);
            issueViewHolder.customerName.setVisibility(View.GONE);
            issueViewHolder.siteName.setVisibility(View.GONE);
            issueViewHolder.ivImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_search_black_36dp_dark_gray));
        } else {
            // Dates use English month abbreviations and the timezone ID stored under "timezone" in
            // the "userData" preferences.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm", Locale.US);
            SharedPreferences pr = activity.getSharedPreferences("userData", 0);
            sdf.setTimeZone(TimeZone.getTimeZone(pr.getString("timezone", "")));

            // Only a positive NotifState sets a status icon, chosen through
            // AppUtils.getStatusIconById; for other values this branch does not set the image.
            if(item.NotifState > 0) {
                int drawableId = AppUtils.getStatusIconById(item.NotifState);
                issueViewHolder.ivImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, drawableId));
            }

            issueViewHolder.serviceName.setText(item.ServiceName);
            // A non-empty TaskIdent is appended after the service name, so "Disk" with "C:" shows
            // as "Disk - C:".
            if(!item.TaskIdent.isEmpty()) issueViewHolder.serviceName.setText(issueViewHolder.serviceName.getText() + " - " + item.TaskIdent);
            issueViewHolder.deviceName.setText(item.DeviceName);
            issueViewHolder.deviceName.setVisibility(View.VISIBLE);
            if(item.TransitionTime != null) issueViewHolder.date.setText(sdf.format(item.TransitionTime));
            issueViewHolder.date.setVisibility(item.TransitionTime != null ? View.VISIBLE : View.GONE);

            // CustomerTree entries 1, 2 and 3 fill the SO, customer and site lines, and entry 0 is
            // never shown. A tree of size 3 shows SO and customer and hides the site line. Each
            // missing line is set to GONE so a recycled card does not keep an old value visible.
            if(item.CustomerTree.size() > 1) {
                issueViewHolder.soName.setText("SO: " + item.CustomerTree.get(1));
                issueViewHolder.soName.setVisibility(View.VISIBLE);
            } else {
                issueViewHolder.soName.setVisibility(View.GONE);
            }

            if(item.CustomerTree.size() > 2) {
                issueViewHolder.customerName.setText("Customer: " + item.CustomerTree.get(2));
                issueViewHolder.customerName.setVisibility(View.VISIBLE);
            } else {
                issueViewHolder.customerName.setVisibility(View.GONE);
            }

            if(item.CustomerTree.size() > 3) {
                issueViewHolder.siteName.setText("Site: " + item.CustomerTree.get(3));
                issueViewHolder.siteName.setVisibility(View.VISIBLE);
            } else {
                issueViewHolder.siteName.setVisibility(View.GONE);
            }

            // The left line is hidden when the grid's getSpanCount() value is 1. This assumes the layout
            // manager is a GridLayoutManager and that the adapter is already attached.
            issueViewHolder.leftLine.setVisibility(((GridLayoutManager) this.recyclerView.getLayoutManager()).getSpanCount() == 1 ? View.GONE : View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row, placeholders included, uses the same rv_issues layout, so there is a single
        // view type.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_issues, parent, false);
        return new IssueViewHolder(view);
    }
}
