package sw.viewer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sw.viewer.DrawableIds;
import sw.viewer.LayoutIds;
import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.ViewIds;
import sw.viewer.ViewerResourceIds;
import sw.viewer.utils.xml.systeminfo.SystemInfoService;

/**
 * Services are shown as cards, as DriverAdapter shows drivers. The field of the sort column (the
 * status when sorted by name) is always shown; expanding a card adds the others. Sort columns: 0 name, 1 status, 2 startup mode,
 * 3 type, in the order of the services sheet's labels.
 */
public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Viewer viewer;
    private List<SystemInfoService> services;
    private boolean ascending;
    public int sortColumn;

    public ServiceAdapter(Viewer viewer) {
        this.viewer = viewer;
        services = new ArrayList<>();
        sortColumn = 0;
        ascending = true;
    }

    private static String field(SystemInfoService service, int column) {
        String value;
        switch (column) {
            case 1: value = service.getStatus(); break;
            case 2: value = service.getMode(); break;
            case 3: value = service.getType(); break;
            default: value = service.getName(); break;
        }
        return value == null ? "" : value;
    }

    private void sort() {
        Collections.sort(services, new Comparator<SystemInfoService>() {
            @Override
            public int compare(SystemInfoService s1, SystemInfoService s2) {
                return ascending ? field(s1, sortColumn).compareToIgnoreCase(field(s2, sortColumn)) :
                        field(s2, sortColumn).compareToIgnoreCase(field(s1, sortColumn));
            }
        });
    }

    private void addRow(LinearLayout cardLayout, int labelId, String value) {
        TextView category = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.driverCategoryText, null, false);
        category.setText(viewer.getString(labelId));
        cardLayout.addView(category);

        TextView data = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.driverValueText, null, false);
        data.setText(value);
        cardLayout.addView(data);
    }

    private void addColumnRow(LinearLayout cardLayout, SystemInfoService service, int column) {
        switch (column) {
            case 1: addRow(cardLayout, ViewerResourceIds.status, field(service, 1)); break;
            case 2: addRow(cardLayout, R.string.service_mode, field(service, 2)); break;
            case 3: addRow(cardLayout, ViewerResourceIds.type, field(service, 3)); break;
        }
    }

    /**
     * The startup mode as the index of the startup-type choices: 0 auto, 1 manual, 2 disabled
     * (-1 for none of them).
     */
    public int getModeIndex(int position) {
        String mode = field(services.get(position), 2).toLowerCase();
        if (mode.startsWith("auto")) return 0;
        if (mode.startsWith("manual")) return 1;
        if (mode.startsWith("disabled")) return 2;
        return -1;
    }

    public SystemInfoService getService(int position) {
        return services.get(position);
    }

    /** The same column again reverses the order. */
    public void setSortColumn(int column) {
        ascending = sortColumn != column || !ascending;
        sortColumn = column;
        sort();
        notifyDataSetChanged();
    }

    public void setServices(List<SystemInfoService> newServices) {
        services = newServices;
        sort();
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ServiceAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void updateService(SystemInfoService service, int position) {
        services.set(position, service);
        notifyItemChanged(position);
    }

    public void toggleExpanded(int position) {
        services.get(position).isExpanded = !services.get(position).isExpanded;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SystemInfoService service = services.get(position);
        ServiceHolder holder = (ServiceHolder) viewHolder;

        holder.details.removeAllViews();
        holder.extras.removeAllViews();

        holder.nameText.setText(service.getName());
        int shown = (sortColumn == 0) ? 1 : sortColumn;
        addColumnRow(holder.details, service, shown);

        if (service.isExpanded) {
            addRow(holder.extras, R.string.service_name, service.getServiceName());
            for (int column = 1; column <= 3; column++) {
                if (column != shown) {
                    addColumnRow(holder.extras, service, column);
                }
            }
            holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.expandedIcon));
        } else {
            holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.collapsedIcon));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.driverItem, parent, false);
        return new ServiceHolder(view);
    }

    private static class ServiceHolder extends RecyclerView.ViewHolder {
        private final LinearLayout details;
        private final LinearLayout extras;
        private final TextView nameText;
        private final ImageButton expandIcon;

        ServiceHolder(View itemView) {
            super(itemView);
            details = itemView.findViewById(ViewIds.detailsLayout);
            extras = itemView.findViewById(ViewIds.extrasLayout);
            nameText = itemView.findViewById(ViewIds.title);
            expandIcon = itemView.findViewById(ViewIds.expandButton);
        }
    }
}
