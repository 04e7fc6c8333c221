/*
 * Binds job status entries to grid cards and narrows them by a case-insensitive substring of the
 * job name. items is what the view shows, and allItems is a copy of the latest full result that
 * filter rebuilds from. updateItems either appends a page or replaces the list, then refreshes
 * that copy. Each position is reported as its own view type, so a holder is reused only for the
 * same position. Binding needs the adapter attached to a RecyclerView with a GridLayoutManager,
 * whose span count decides whether the left line shows.
 */
package nable.ncentralmobile.adapters;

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

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.soap.objects.T_JobStatus;
import nable.ncentralmobile.util.AppUtils;

public class JobStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static class JobStatusViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView icon;
        public TextView name;
        public TextView descriptions;
        public TextView scheduled;
        public TextView completed;
        public TextView soName;
        public TextView customerName;
        public TextView siteName;
        public View leftLine;

        public JobStatusViewHolder(final View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.rootLayout);
            this.icon = itemView.findViewById(R.id.ivIcon);
            this.name = itemView.findViewById(R.id.tvName);
            this.descriptions = itemView.findViewById(R.id.tvDescriptions);
            this.scheduled = itemView.findViewById(R.id.tvScheduled);
            this.completed = itemView.findViewById(R.id.tvCompleted);
            this.soName = itemView.findViewById(R.id.tvSO);
            this.customerName = itemView.findViewById(R.id.tvCustomer);
            this.siteName = itemView.findViewById(R.id.tvSite);
            this.leftLine = itemView.findViewById(R.id.leftLine);
        }
    }

    private final MainActivity activity;
    /**
     * The shown list. The constructor keeps the caller's list itself, so appends in updateItems
     * change it until filter or a replace assigns a new list.
     */
    private ArrayList<T_JobStatus> items;
    /**
     * Copy of the latest full result. filter builds each result from it, so successive search
     * terms do not compound.
     */
    private ArrayList<T_JobStatus> allItems;

    private RecyclerView recyclerView;

    public JobStatusAdapter(MainActivity activity, ArrayList<T_JobStatus> items) {
        this.activity = activity;
        this.items = items;
        this.allItems = new ArrayList<>(items);
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        ((JobStatusViewHolder) holder).rootLayout.clearAnimation();
    }

    /**
     * No placeholder row is added, so a search with no match shows an empty grid. For example,
     * "backup" keeps "Nightly Backup" and drops "Patch Scan", and the empty string restores every
     * entry.
     */
    public void filter(String text) {
        this.items = new ArrayList<>(this.allItems);
        if(!text.isEmpty()) {
            ArrayList<T_JobStatus> items_temp = new ArrayList<>();
            for (int i = 0; i < this.items.size(); i++) {
                if(!this.items.get(i).JobName.toLowerCase().contains(text.toLowerCase())) {
                    items_temp.add(this.items.get(i));
                }
            }
            this.items.removeAll(items_temp);
        }
        notifyDataSetChanged();
    }

    public T_JobStatus getItem(int position) {
        return this.items.get(position);
    }

    /**
     * A position at or past the current size appends and notifies only the new range: for example,
     * 30 shown, position 30 and 10 new rows gives range 30..39. A smaller position replaces the
     * whole list. The snapshot is taken after either branch, so it matches the list now shown.
     */
    public void updateItems(ArrayList<T_JobStatus> items, int position) {
        if (position >= this.items.size()) {
            this.items.addAll(items);
            notifyItemRangeInserted(position, items.size());
        } else {
            this.items = items;
            notifyDataSetChanged();
        }
        this.allItems = new ArrayList<>(this.items);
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
        JobStatusViewHolder jobStatusViewHolder = (JobStatusViewHolder) holder;

        T_JobStatus item = this.items.get(position);
        // Uses the device's default locale and timezone, with a two-digit year followed by month
        // and day.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");

        // A negative id draws no icon. INVISIBLE rather than GONE keeps the icon's space, so the
        // text in every card stays aligned.
        int drawableId = AppUtils.getJobStatusIcon(item.Status);
        if(drawableId >= 0) {
            jobStatusViewHolder.icon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, drawableId));
            jobStatusViewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            jobStatusViewHolder.icon.setVisibility(View.INVISIBLE);
        }

        jobStatusViewHolder.name.setText(item.JobName);
        jobStatusViewHolder.descriptions.setText(item.JobType);

        // Each time line is hidden when its value is null, so a recycled card does not keep
        // another job's time.
        if(item.ScheduledTime != null) {
            jobStatusViewHolder.scheduled.setText("Scheduled: " + sdf.format(item.ScheduledTime));
            jobStatusViewHolder.scheduled.setVisibility(View.VISIBLE);
        } else {
            jobStatusViewHolder.scheduled.setVisibility(View.GONE);
        }

        if(item.LastCompletionTime != null) {
            jobStatusViewHolder.completed.setText("Completed: " + sdf.format(item.LastCompletionTime));
            jobStatusViewHolder.completed.setVisibility(View.VISIBLE);
        } else {
            jobStatusViewHolder.completed.setVisibility(View.GONE);
        }

        // CustomerTree entries 1 to 3 fill the SO, customer and site lines; a tree of size 2 shows
        // only the SO line.
        if(item.CustomerTree.size() > 1) {
            jobStatusViewHolder.soName.setText("SO: " + item.CustomerTree.get(1));
            jobStatusViewHolder.soName.setVisibility(View.VISIBLE);
        } else {
            jobStatusViewHolder.soName.setVisibility(View.GONE);
        }

        if(item.CustomerTree.size() > 2) {
            jobStatusViewHolder.customerName.setText("Customer: " + item.CustomerTree.get(2));
            jobStatusViewHolder.customerName.setVisibility(View.VISIBLE);
        } else {
            jobStatusViewHolder.customerName.setVisibility(View.GONE);
        }

        if(item.CustomerTree.size() > 3) {
            jobStatusViewHolder.siteName.setText("Site: " + item.CustomerTree.get(3));
            jobStatusViewHolder.siteName.setVisibility(View.VISIBLE);
        } else {
            jobStatusViewHolder.siteName.setVisibility(View.GONE);
        }

        // A single-column grid hides the left line, and any other span count shows it. The cast
        // throws if the layout manager is not a GridLayoutManager.
        jobStatusViewHolder.leftLine.setVisibility(((GridLayoutManager) this.recyclerView.getLayoutManager()).getSpanCount() == 1 ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_job_status, parent, false);
        return new JobStatusViewHolder(view);
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the position it was created for. onCreateViewHolder ignores the type and inflates
     * the same layout each time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
