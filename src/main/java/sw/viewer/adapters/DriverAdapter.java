/*
 * Shows driver records as expandable cards, sorted by name, type or file. setDrivers and
 * setSortMode both sort the drivers list in place with the matching comparator, then make the
 * RecyclerView rebind. sortMode and ascending are the state that sorting and binding share. Each
 * bound card shows the driver name plus the field the list is sorted by, and toggleExpanded flips
 * a per-driver flag so the remaining fields are added as well.
 */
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
import sw.viewer.Viewer;
import sw.viewer.ViewIds;
import sw.viewer.ViewerResourceIds;
import sw.viewer.utils.xml.systeminfo.SystemInfoDriver;

public class DriverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Viewer viewer;
    private List<SystemInfoDriver> drivers;
    /**
     * Direction used by every comparator; it is kept across setDrivers calls and changed only by
     * setSortMode.
     */
    private boolean ascending;
    //Sort modes
    public int sortMode;

    public DriverAdapter(Viewer viewer) {
        this.viewer = viewer;
        drivers = new ArrayList<>();
        // Starts in type order, ascending; the modes are 0 for name, 1 for type and 2 for file.
        sortMode = 1;
        ascending = true;
    }

    /**
     * Appends a category label and the driver's file as two inflated text views. Both this method
     * and addTypeRows add nothing when the driver name is empty.
     */
    private void addFileRows(LinearLayout cardLayout, SystemInfoDriver driver){
        if (!driver.getName().isEmpty()) {
            //category
            TextView categoryFile = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.driverCategoryText, null, false);
            categoryFile.setText(viewer.getString(ViewerResourceIds.file));
            cardLayout.addView(categoryFile);

            //data
            TextView dataFile = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.driverValueText, null, false);
            dataFile.setText(driver.getFile());
            cardLayout.addView(dataFile);
        }
    }

    private void addTypeRows(LinearLayout cardLayout, SystemInfoDriver driver){
        if (!driver.getName().isEmpty()) {
            //category
            TextView categoryType = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.driverCategoryText, null, false);
            categoryType.setText(viewer.getString(ViewerResourceIds.type));
            cardLayout.addView(categoryType);

            //data
            TextView dataType = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.driverValueText, null, false);
            dataType.setText(driverTypeName(driver.getType()));
            cardLayout.addView(dataType);
        }
    }
    /**
     * Adds the field the list is sorted by, so it shows even when the card is collapsed: type in
     * mode 1 and file in mode 2. Mode 0 adds nothing, since the name is already the title.
     */
    private void addSortRow(DriverHolder holder, SystemInfoDriver driver){
        switch (sortMode) {
            case 1: addTypeRows(holder.details, driver); break;
            case 2: addFileRows(holder.details, driver); break;
        }
    }
    /**
     * Adds only the fields addSortRow left out, so an expanded card lists type and file once each:
     * both in mode 0, file in mode 1 and type in mode 2.
     */
    private void addAllRows(DriverHolder holder, SystemInfoDriver driver) {
        switch (sortMode) {
            case 0: addTypeRows(holder.details, driver); addFileRows(holder.details,driver); break;
            case 1: addFileRows(holder.details, driver); break;
            case 2: addTypeRows(holder.details, driver); break;
        }
    }


    /**
     * Only the codes "1" and "2" get names; any other code shows as empty text.
     */
    private String driverTypeName(String type){
        String value = "";
        if(type.equals("1")){
            value = "Kernel";
        }
        if(type.equals("2")){
            value = "Filesystem";
        }
        return value;
    }
    /** Sorts the drivers by file name.*/
    private void sortByFile() {
        // Collections.sort reorders drivers in place, and drivers is the list passed to
        // setDrivers. The comparator reads ascending at compare time, so the direction must be set
        // before sorting, as setSortMode does.
        Collections.sort(drivers, new Comparator<SystemInfoDriver>() {
            @Override
            public int compare(SystemInfoDriver d1, SystemInfoDriver d2) {
                return ascending ? d1.getFile().compareToIgnoreCase(d2.getFile()) :
                                d2.getFile().compareToIgnoreCase(d1.getFile());
            }
        });
    }
    private void sortByName() {
        Collections.sort(drivers, new Comparator<SystemInfoDriver>() {
            @Override
            public int compare(SystemInfoDriver d1, SystemInfoDriver d2) {
                return ascending ? d1.getName().compareToIgnoreCase(d2.getName()) :
                        d2.getName().compareToIgnoreCase(d1.getName());
            }
        });
    }
    private void sortByType() {
        Collections.sort(drivers, new Comparator<SystemInfoDriver>() {
            @Override
            public int compare(SystemInfoDriver d1, SystemInfoDriver d2) {
                return ascending ? d1.getType().compareToIgnoreCase(d2.getType()):
                        d2.getType().compareToIgnoreCase(d1.getType());
            }
        });
    }

    /**
     * The expanded flag lives on the driver object, so it stays with that driver when the list is
     * re-sorted; notifyItemChanged rebinds only that card.
     */
    public void toggleExpanded(int position) {
        drivers.get(position).isExpanded = !drivers.get(position).isExpanded;
        notifyItemChanged(position);
    }
    public void setSortMode(int mode) {
        // Picking the same mode again reverses the direction; another mode sorts ascending.
        if (sortMode == mode) {
            ascending = !ascending;
        } else {
            ascending = true;
        }
        // Sorting by type in ascending order and then calling setSortMode(1) again sorts by type
        // descending; calling setSortMode(2) after that sorts by file ascending. The comparators
        // read ascending, not sortMode, so updating sortMode after the sort does not change the
        // result.
        switch (mode) {
            case 0: sortByName(); break;
            case 1: sortByType(); break;
            case 2: sortByFile(); break;
        }
        sortMode = mode;
        notifyDataSetChanged();
    }
    /** Receive the data.*/
    public void setDrivers(List<SystemInfoDriver> newDrivers) {
        // Keeps the caller's list rather than copying it and sorts it with the current mode and
        // direction, so the caller's list is reordered as well. The sort runs on the calling
        // thread; only the notify is posted to the UI thread.
        drivers = newDrivers;
        switch (sortMode) {
            case 0: sortByName(); break;
            case 1: sortByType(); break;
            case 2: sortByFile(); break;
        }
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DriverAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return drivers.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SystemInfoDriver driver = drivers.get(position);
        DriverHolder holder = (DriverHolder) viewHolder;

        // Holders are recycled, so both containers are cleared before this driver's rows are
        // added; otherwise rows from earlier drivers would pile up.
        holder.details.removeAllViews();
        holder.extras.removeAllViews();

        holder.nameText.setText(driver.getName());

        addSortRow(holder, driver);

        // Collapsed cards show only the name and the sort field; expanded cards add the remaining
        // fields and switch the icon.
        if(driver.isExpanded) {
            addAllRows(holder, driver);
            holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.expandedIcon));
        } else {
            holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.collapsedIcon));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.driverItem, parent, false);

        return new DriverHolder(view);
    }

    /**
     * Caches the two row containers, the title and the expand button found in the driver item
     * layout.
     */
    public class DriverHolder extends RecyclerView.ViewHolder {
        private final LinearLayout details;
        private final LinearLayout extras;
        private final TextView nameText;
        private final ImageButton expandIcon;

        public DriverHolder(View itemView) {
            super(itemView);

            LinearLayout root = (LinearLayout) itemView;
            details = itemView.findViewById(ViewIds.detailsLayout);
            extras = itemView.findViewById(ViewIds.extrasLayout);
            nameText = itemView.findViewById(ViewIds.title);

            expandIcon = itemView.findViewById(ViewIds.expandButton);
        }
    }
}
