/*
 * Binds a list of tasks into cards inside a RecyclerView laid out by a GridLayoutManager with one
 * or two columns. Each card shows the module name and task identifier, the agent, the transition
 * and last-scan times in the user's saved time zone, and a status icon. onAttachedToRecyclerView
 * stores the RecyclerView, and the margin logic in onBindViewHolder reads the span count from it,
 * so attaching must come before binding. ScanDetailAdapter reuses ServiceStatusViewHolder for its
 * task header.
 */
package nable.ncentralmobile.adapters;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.soap.objects.T_Task;
import nable.ncentralmobile.util.AppUtils;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set in onAttachedToRecyclerView and read during binding to get the grid's span count.
     */
    private RecyclerView recyclerView;
    private final MainActivity activity;
    private ArrayList<T_Task> tasks;

    public TaskAdapter(MainActivity activity, ArrayList<T_Task> tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    /**
     * This adapter only creates ServiceStatusViewHolder, so the cast always holds here.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        //        Clear the old animation
        ((ServiceStatusViewHolder)holder).rootLayout.clearAnimation();
    }

    /**
     * Does not check bounds; the position must be inside the current list.
     */
    public T_Task getTask(int position) {
        return tasks.get(position);
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    public void setTasks(ArrayList<T_Task> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    /**
     * One card per task.
     */
    @Override
    public int getItemCount() { return tasks.size(); }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ServiceStatusViewHolder h = (ServiceStatusViewHolder) holder;

        T_Task currentItem = tasks.get(position);

        // Formats year, abbreviated English month, day, hour and minute in the time zone saved
        // under "timezone"; an empty or unknown ID gives GMT.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm", Locale.US);

        SharedPreferences sp = activity.getSharedPreferences("userData", Context.MODE_PRIVATE);
        sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("timezone","")));


//        Set Task Name
        h.nameText.setText(currentItem.ModuleName);
        if (!currentItem.TaskIdent.isEmpty())
            h.nameText.setText(h.nameText.getText() + " - " + currentItem.TaskIdent);


//        Set Agent Name
        h.agentText.setText("Agent: " + currentItem.ApplianceName);


//        Set Transition info
        if (currentItem.TransitionTime != null) {
            h.transitionText.setText("Transition: " + sdf.format(currentItem.TransitionTime));
            h.transitionText.setVisibility(View.VISIBLE);
        } else
            h.transitionText.setVisibility(View.GONE);


//        Set Last Scan info
        if (currentItem.LastScanTime != null) {
            h.lastScanText.setText("Last Scan: " + sdf.format(currentItem.LastScanTime));
            h.lastScanText.setVisibility(View.VISIBLE);
        } else
            h.lastScanText.setVisibility(View.GONE);


//        Set the task's status icon
        h.icon.setImageDrawable(ContextCompat.getDrawable(activity, AppUtils.getStatusIconWithFallback(currentItem.TaskStatus, currentItem.TaskState)));


//        Set layout margins for 2-column (RIGHT and BELOW)
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) h.rootLayout.getLayoutParams();

        // The last card in one column, or the last two cards in two columns, keep a bottom margin
        // equal to their top margin, while earlier cards get none. For example, with 5 tasks in 2
        // columns, positions 0 to 2 get zero and positions 3 and 4 keep the margin. The cast
        // requires a GridLayoutManager.
        if (position < getItemCount() - (( (GridLayoutManager) recyclerView.getLayoutManager() ).getSpanCount() == 2 ? 2 : 1))
            params.bottomMargin = 0;
        else
            params.bottomMargin = params.topMargin;

        // In two columns, odd positions form the right column and get no left margin, so the gap
        // between columns is only the left card's right margin; every other card gets a left
        // margin equal to its right margin.
        if (( (GridLayoutManager) recyclerView.getLayoutManager() ).getSpanCount() == 2 && position%2 != 0)
            params.leftMargin = 0;
        else
            params.leftMargin = params.rightMargin;

        // Writes the changed params back so that the new margins are applied.
        h.rootLayout.setLayoutParams(params);

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View tView = inflater.inflate(R.layout.rv_service_status, parent, false);

        return new ServiceStatusViewHolder(tView);
    }


    /**
     * Looks up the card's views once, when the holder is created; ScanDetailAdapter also binds
     * this holder for its task header row.
     */
    public static class ServiceStatusViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public ImageView icon;
        public TextView nameText, agentText, transitionText, lastScanText;

        public ServiceStatusViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rootLayout);
            icon = itemView.findViewById(R.id.ivIcon);
            nameText = itemView.findViewById(R.id.tvName);
            agentText = itemView.findViewById(R.id.tvAgent);
            transitionText = itemView.findViewById(R.id.tvTransition);
            lastScanText = itemView.findViewById(R.id.tvLastScan);
        }

    }

}
