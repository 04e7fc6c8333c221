/*
 * Shows a header row followed by one row for each entry in the first scan's Detail list. Row 0 is
 * built from the header item: an active-incident element uses
 * NotificationsAdapter.NotificationViewHolder, and a task uses
 * TaskAdapter.ServiceStatusViewHolder. Every later row binds a DetailViewHolder to the detail at
 * position minus one. Because getItemViewType returns the position itself, onCreateViewHolder sees
 * viewType 0 only for the header row. setScans swaps in a new list and rebinds every row.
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
import androidx.recyclerview.widget.RecyclerView;

import com.n_able.www.ncentral.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.soap.objects.T_ActiveIncidentPageElement;
import nable.ncentralmobile.soap.objects.T_ProcessedCooked;
import nable.ncentralmobile.soap.objects.T_ScanDetail;
import nable.ncentralmobile.soap.objects.T_Task;
import nable.ncentralmobile.util.AppUtils;

public class ScanDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final MainActivity activity;
    /**
     * The object the header row describes; its exact runtime class picks both the header layout in
     * onCreateViewHolder and the header binding in onBindViewHolder.
     */
    private final Object item;
    /**
     * Only element 0 is ever read; its Detail list supplies rows 1 onward.
     */
    private ArrayList<T_ScanDetail> scans;

    public ScanDetailAdapter(MainActivity activity, ArrayList<T_ScanDetail> scans, Object item) {
        this.activity = activity;
        this.scans = scans;
        this.item = item;
    }

    /**
     * Finds the holder type by exact class match and clears any animation left on its root layout;
     * any holder that is not one of the two header types is cast to DetailViewHolder.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        //        Clear the old animation
        if (holder.getClass().equals(NotificationsAdapter.NotificationViewHolder.class))
            ((NotificationsAdapter.NotificationViewHolder)holder).rootLayout.clearAnimation();
        else if (holder.getClass().equals(TaskAdapter.ServiceStatusViewHolder.class))
            ((TaskAdapter.ServiceStatusViewHolder)holder).rootLayout.clearAnimation();
        else
            ((DetailViewHolder)holder).rootLayout.clearAnimation();
    }

    /**
     * Subtracts one for the header row, so with 3 details position 3 returns index 2 and position
     * 4 returns null; scans must hold at least one element.
     */
    public T_ProcessedCooked getDetail(int position) {
        if (scans.get(0).Detail.size() > position-1)
            return scans.get(0).Detail.get(position-1);
        return null;
    }

    /**
     * Replaces the list, and notifyDataSetChanged rebinds every row, the header included.
     */
    public void setScans(ArrayList<T_ScanDetail> scans) {
        this.scans = scans;
        notifyDataSetChanged();
    }

    /**
     * One header plus one row per detail, so 4 details give 5 rows; with an empty scan list only
     * the header row is counted.
     */
    @Override
    public int getItemCount() { return scans.size() > 0 ? scans.get(0).Detail.size()+1 : 1; }

    /**
     * Using the position as the view type gives every row its own type, so only row 0 reaches the
     * header branch in onCreateViewHolder and holders are never shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Row 0 is the header; onCreateViewHolder picked its holder class with the same class test
        // on item, so the casts below match.
        if (position == 0) {
            if (item.getClass().equals(T_ActiveIncidentPageElement.class)) {
                NotificationsAdapter.NotificationViewHolder nh = (NotificationsAdapter.NotificationViewHolder) holder;

                // Formats year, abbreviated English month, day, hour and minute in the time zone
                // saved under "timezone" in "userData"; an empty or unknown ID makes
                // TimeZone.getTimeZone fall back to GMT.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm", Locale.US);

                SharedPreferences sp = activity.getSharedPreferences("userData", Context.MODE_PRIVATE);
                sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("timezone", "")));


                T_ActiveIncidentPageElement notif = (T_ActiveIncidentPageElement) item;

                // The icon is set only for a positive state; otherwise the drawable from the
                // layout stays.
                if (notif.NotifState > 0)
                    nh.ivImage.setImageDrawable(ContextCompat.getDrawable(activity, AppUtils.getStatusIconById(notif.NotifState)));

                //        Set Service Name
                nh.serviceName.setText(notif.ServiceName);
                // Appends the task identifier only when present, giving "service - ident".
                if (!notif.TaskIdent.isEmpty())
                    nh.serviceName.setText(nh.serviceName.getText() + " - " + notif.TaskIdent);

                //        Agent Name
                nh.deviceName.setText(notif.DeviceName);

                //        Transition Time
                if (notif.TransitionTime != null)
                    nh.date.setText(sdf.format(notif.TransitionTime));
                // The date line is hidden when there is no transition time, so the layout does not
                // keep an empty row.
                nh.date.setVisibility(notif.TransitionTime != null ? View.VISIBLE : View.GONE);

                //        Hierarchy structured text (SO name -> Site name)
                if (notif.CustomerTree.size() > 1) {
                    // CustomerTree entry 0 is never shown; entries 1, 2 and 3 fill the SO,
                    // customer and site lines, each hidden when the list is too short. For
                    // example, a list of size 3 shows SO and customer but hides site.
                    nh.soName.setText("SO: " + notif.CustomerTree.get(1));
                    nh.soName.setVisibility(View.VISIBLE);
                } else nh.soName.setVisibility(View.GONE);
                if (notif.CustomerTree.size() > 2) {
                    nh.customerName.setText("Customer: " + notif.CustomerTree.get(2));
                    nh.customerName.setVisibility(View.VISIBLE);
                } else
                    nh.customerName.setVisibility(View.GONE);
                if (notif.CustomerTree.size() > 3) {
                    nh.siteName.setText("Site: " + notif.CustomerTree.get(3));
                    nh.siteName.setVisibility(View.VISIBLE);
                } else
                    nh.siteName.setVisibility(View.GONE);

//                Set Layout Margins
                RecyclerView.LayoutParams nParams = (RecyclerView.LayoutParams) nh.rootLayout.getLayoutParams();
                // The header gets a 10-pixel top margin and no bottom margin; setLayoutParams is
                // called so that the change is applied.
                nParams.topMargin = 10;
                nParams.bottomMargin = 0;
                nh.rootLayout.setLayoutParams(nParams);
            } else {
                // Any header item that is not an incident element is bound as a T_Task.
                TaskAdapter.ServiceStatusViewHolder sh = (TaskAdapter.ServiceStatusViewHolder) holder;

                T_Task task = (T_Task) item;

                // Uses the same format and saved time zone as the incident header.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm", Locale.US);

                SharedPreferences sp = activity.getSharedPreferences("userData", Context.MODE_PRIVATE);
                sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("timezone", "")));


//        Set task name
                sh.nameText.setText(task.ModuleName);
                if (!task.TaskIdent.isEmpty())
                    sh.nameText.setText(sh.nameText.getText() + " - " + task.TaskIdent);


                //        Set Agent Name
                sh.agentText.setText("Agent: " + task.ApplianceName);


                //        Set Transition info
                if (task.TransitionTime != null) {
                    // Each time line is shown only when its time is set and is hidden otherwise.
                    sh.transitionText.setText("Transition: " + sdf.format(task.TransitionTime));
                    sh.transitionText.setVisibility(View.VISIBLE);
                } else
                    sh.transitionText.setVisibility(View.GONE);


//        Set Last Scan info
                if (task.LastScanTime != null) {
                    sh.lastScanText.setText("Last Scan: " + sdf.format(task.LastScanTime));
                    sh.lastScanText.setVisibility(View.VISIBLE);
                } else
                    sh.lastScanText.setVisibility(View.GONE);


//        Set the task's status icon
                sh.icon.setImageDrawable(ContextCompat.getDrawable(activity, AppUtils.getStatusIconWithFallback(task.TaskStatus, task.TaskState)));


//                Set Layout Margins
                RecyclerView.LayoutParams sParams = (RecyclerView.LayoutParams) sh.rootLayout.getLayoutParams();
                sParams.topMargin = 10;
                sParams.bottomMargin = 0;
                sh.rootLayout.setLayoutParams(sParams);
            }
        } else {
            // The title shows DescriptionUnitScaled; the description shows DataUnitScaled, or
            // CookedData when DataUnitScaled is empty.
            DetailViewHolder h = (DetailViewHolder) holder;

            // Offset by one because row 0 is the header.
            T_ProcessedCooked currentDetail = scans.get(0).Detail.get(position-1);

//        Set the title text
            h.titleText.setText(currentDetail.DescriptionUnitScaled);

//          Set the Evaluated Status icon
            if (currentDetail.EvaluatedState.intValue() > 0) {
                // The status icon is shown only for a positive evaluated state and hidden
                // otherwise.
                h.statusIcon.setImageDrawable(ContextCompat.getDrawable(activity, AppUtils.getStatusIconById(currentDetail.EvaluatedState)));
                h.statusIcon.setVisibility(View.VISIBLE);
            } else
                h.statusIcon.setVisibility(View.GONE);

//            Set the description text
            if (!currentDetail.DataUnitScaled.isEmpty())
                h.descriptionText.setText(currentDetail.DataUnitScaled);
            else
                h.descriptionText.setText(currentDetail.CookedData);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType equals the position, so only row 0 can get a header layout; a header item of
        // any other class falls through to the detail layout.
        if (viewType == 0) {
            if (item.getClass().equals(T_ActiveIncidentPageElement.class)) {
                return new NotificationsAdapter.NotificationViewHolder(inflater.inflate(R.layout.rv_service_status_header, parent, false));
            } else if (item.getClass().equals(T_Task.class)) {
                return new TaskAdapter.ServiceStatusViewHolder(inflater.inflate(R.layout.rv_service_status_dialog, parent, false));
            }
        }

        // Every row after the header uses the detail layout.
        View tView = inflater.inflate(R.layout.rv_service_status_details, parent, false);
        return new DetailViewHolder(tView);

    }


    /**
     * Looks up the root, status icon, title and description views of one detail row once, when the
     * holder is created, so binding only sets their content.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public ImageView statusIcon;
        public TextView titleText, descriptionText;

        public DetailViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rootLayout);
            statusIcon = itemView.findViewById(R.id.ivStatus);
            titleText = itemView.findViewById(R.id.tvTitle);
            descriptionText = itemView.findViewById(R.id.tvDescriptions);
        }

    }

}
