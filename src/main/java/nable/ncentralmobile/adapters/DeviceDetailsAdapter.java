/*
 * Builds and drives the device details screen as one flat RecyclerView list. It holds a header row
 * for the device, detail rows for asset info, and titled sections for scheduled tasks,
 * notifications and locations whose child rows can be shown or hidden. populateItems flattens the
 * SOAP objects into ListItem entries, and refresh reruns it with new data and redraws everything,
 * while the four expanded flags carry each section's open state across refreshes. Tapping a
 * section header inserts or removes its child rows in place. Tapping a child opens a link, a map,
 * a task-result dialog or the acknowledge dialog. Acknowledgements and task results go to the
 * server through SoapRequest, and a successful acknowledgement asks the fragment to reload the
 * device.
 */
package nable.ncentralmobile.adapters;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import java.util.ArrayList;
import java.util.Vector;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.MapsActivity;
import nable.ncentralmobile.customers.DeviceDetailsFragment;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.parse.SoapResultParser;
import nable.ncentralmobile.soap.objects.T_ActiveNotification;
import nable.ncentralmobile.soap.objects.T_ActivityResultUI;
import nable.ncentralmobile.soap.objects.T_Device;
import nable.ncentralmobile.soap.objects.T_DeviceAssetInfo;
import nable.ncentralmobile.soap.objects.T_DeviceLocation;
import nable.ncentralmobile.soap.objects.T_Location;
import nable.ncentralmobile.soap.objects.T_RemoteExecTask;
import nable.ncentralmobile.soap.objects.T_Triplet;
import nable.ncentralmobile.util.AppUtils;
import nable.ncentralmobile.util.FileLogger;

/**
 * RecyclerView Adapter that represents every item on Device Details fragment
 */

public class DeviceDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flat list the RecyclerView shows; an index here is the adapter position, so expand and
     * collapse edit it in place and notify the matching ranges.
     */
    private ArrayList<ListItem> items;
    /**
     * Section open states read by populateItems, so a refresh rebuilds the list with the same
     * sections open; the section header click handler updates them. Device info starts open, the
     * other sections closed.
     */
    public boolean deviceInfoExpanded = true;
    public boolean scheduledTasksExpanded;
    public boolean notificationsExpanded;
    public boolean locationExpanded;
    /**
     * Package-visible so the acknowledge listeners can build dialogs on it; it also supplies the
     * session id, server and settings used by the SOAP requests.
     */
    final MainActivity activity;
    private final DeviceDetailsFragment fragment;
    /**
     * Location list including the entry prepended in populateItems; sent whole to the map screen
     * when the See All row is tapped.
     */
    private T_DeviceLocation deviceLocation;

    /**
     * Rows are built at once, so the fragment's emptyView must already exist when the adapter is
     * constructed.
     */
    public DeviceDetailsAdapter(MainActivity activity,
                                DeviceDetailsFragment fragment,
                                T_DeviceAssetInfo assetInfo,
                                T_Device customerDevice,
                                ArrayList<T_RemoteExecTask> scheduledTasks,
                                ArrayList<T_ActiveNotification> notifications,
                                T_DeviceLocation location) {
        deviceLocation = location;
        this.activity = activity;
        this.fragment = fragment;

        populateItems(customerDevice, assetInfo, scheduledTasks, notifications, location);
    }

    /**
     * Rebuilds items from scratch: the header at index 0, then device info rows, then each
     * non-empty section header followed by its children when that section's flag is set. A null
     * device gives an empty list and shows the empty view. Within each open block the last row
     * gets collapsed = false so it binds with the bottom-rounded card.
     */
    private void populateItems(T_Device customerDevice,
                               T_DeviceAssetInfo assetInfo,
                               ArrayList<T_RemoteExecTask> scheduledTasks,
                               ArrayList<T_ActiveNotification> notifications,
                               T_DeviceLocation location) {
        if (customerDevice == null) {
            items = new ArrayList<>();
            return;
        } else {
            deviceLocation = location;

            // Add entry for seeing all locations
            if (null != location && location.LocationData.size() > 0) {
                location.LocationData.add(0, new T_Location());
            }
            items = new ArrayList<>();
            // Header row carries the device object itself and has no children.
            items.add(new ListItem(0, customerDevice, new ArrayList(), true));

            String deviceIP;
            String licenseMode;
            String value;
            String link;
            int pos;
            String loggedInUser = "";
            // Device Infos
            ArrayList<DetailRow> deviceInfo = new ArrayList<>();
            // URI and LicenseMode must be non-null, as isEmpty is called on them; empty ones add
            // no row.
            if (!customerDevice.URI.isEmpty()) {
                deviceIP = customerDevice.URI;
                deviceInfo.add(new DetailRow("Address", deviceIP, "", R.drawable.ic_ip_address));
            }
            if (!customerDevice.LicenseMode.isEmpty()) {
                licenseMode = customerDevice.LicenseMode;
                deviceInfo.add(new DetailRow("License Mode", licenseMode, "", R.drawable.ic_license));
            }
            // Walks the asset triplets (First is the label, Second the value). The index is also
            // advanced inside the loop for Volume Name, which is why this is an indexed loop.
            for (int i = 0; i < assetInfo.AssetInfo.size(); i++) {
                T_Triplet triplet = assetInfo.AssetInfo.get(i);
                value = triplet.Second;
                // Add more information to CPU speed
                if (triplet.First.equalsIgnoreCase("CPU speed")) {
                    // The value is in MHz: "2400" gives "2.40 GHz", while "800" gives "800.0 MHz"
                    // because the Float prints with its decimal. The GHz format uses the default
                    // locale's decimal separator.
                    Float mhz = Float.parseFloat(value);
                    if (mhz > 1000) {
                        value = String.format("%1.2f GHz", mhz / 1000);
                    } else {
                        value = String.format("%s MHz", mhz);
                    }
                }

                // Convert Memory to convenient display
                if (triplet.First.equalsIgnoreCase("System Memory")) {
                    // The value is a byte count, turned into a readable size by
                    // AppUtils.formatFileSize.
                    value = AppUtils.formatFileSize(Long.parseLong(value));
                }

                // Print volume name and capacity in one line
                if (triplet.First.equalsIgnoreCase("Volume Name")) {
                    // Renaming the label also makes iconForAsset return the disk icon for this
                    // row.
                    triplet.First = "Volume Name and Capacity";
                    // Capacity is the next entry, it is consumed here
                    i++;
                    String capacity = assetInfo.AssetInfo.get(i).Second;
                    capacity = AppUtils.formatFileSize(Long.parseLong(capacity));
                    // The volume name and the formatted capacity are joined by three spaces, for
                    // example "C:" followed by the size text.
                    value = triplet.Second + "   " + capacity;
                }

                // If link present split it from value
                link = "";
                // Example: "text|||||target" yields value "text" and link "target", the + 5
                // skipping the separator. A non-empty link makes the bound row open it on tap.
                pos = value.indexOf("|||||");
                if (pos != -1) {
                    link = value.substring(pos + 5);
                    value = value.substring(0, pos);
                }

                deviceInfo.add(new DetailRow(triplet.First, value, link, iconForAsset(triplet.First)));
            }

            if (assetInfo.LastLoggedInUser.size() > 1) {
                for (T_Triplet triplet : assetInfo.LastLoggedInUser) {
                    if (triplet.First.equalsIgnoreCase("userDomain") && !triplet.Third.isEmpty()) {
                        loggedInUser = triplet.Third;
                    } else if (triplet.First.equalsIgnoreCase("userName") && !triplet.Third.isEmpty()) {
                        loggedInUser += "\\" + triplet.Third;
                    }
                }
                if (!loggedInUser.isEmpty()) {
                    deviceInfo.add(new DetailRow("Logged In User", loggedInUser, "", R.drawable.ic_logged_in_user));
                }
            }

            if (deviceInfoExpanded) {
                for (DetailRow detail : deviceInfo) {
                    items.add(new ListItem(2, detail, new ArrayList(), true));
                }
                // Set first child flag
                if (!deviceInfo.isEmpty()) items.get(1).isFirstChild = true;
                // Marks the last row of the block; when deviceInfo is empty this lands on the
                // header row, whose binding ignores the flag.
                items.get(items.size() - 1).collapsed = false;
            }

            // Add scheduled tasks on items list
            if (scheduledTasks.size() > 0) {
                // A section header's collapsed value is its open flag, so collapsed true on a
                // parent means its children are showing; the click handler and binding use the
                // same meaning.
                ListItem parent = new ListItem(1, "Scheduled Tasks", scheduledTasks, scheduledTasksExpanded);
                items.add(parent);
            }

            if (scheduledTasksExpanded) {
                for (T_RemoteExecTask task : scheduledTasks) {
                    items.add(new ListItem(2, task, new ArrayList<>(), true));
                }
                // Marks the last task row so it binds with the bottom-rounded card.
                items.get(items.size() - 1).collapsed = false;
            }

            // Add notifications on items list
            if (notifications != null) {
                if (notifications.size() > 0) {
                    ListItem parent = new ListItem(1, "Notifications", notifications, notificationsExpanded);
                    items.add(parent);
                }

                if (notificationsExpanded) {
                    for (T_ActiveNotification notification : notifications) {
                        items.add(new ListItem(2, notification, new ArrayList<>(), true));
                    }
                    items.get(items.size() - 1).collapsed = false;
                }
            }

            // Add location on items list
            if (location != null) {
                if (location.LocationData.size() > 0) {
                    ListItem parent = new ListItem(1, "Location", location.LocationData, locationExpanded);
                    items.add(parent);
                }

                if (locationExpanded) {
                    for (T_Location element : location.LocationData) {
                        items.add(new ListItem(2, element, new ArrayList<>(), true));
                    }
                    items.get(items.size() - 1).collapsed = false;
                }
            }
        }

        // Show empty view when there are no items
        fragment.emptyView.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Maps an asset label, case-insensitively, to its row icon, with the generic PC icon for
     * unknown labels. CPU type and CPU speed share one icon, and the volume label matches only
     * after populateItems has renamed it.
     */
    private int iconForAsset(String assetName) {
        if (assetName.equalsIgnoreCase("Make and Model")) {
            return R.drawable.ic_make_and_model;
        } else if (assetName.equalsIgnoreCase("Serial Number")) {
            return R.drawable.ic_serial_number;
        } else if (assetName.equalsIgnoreCase("Operating System")) {
            return R.drawable.ic_device_os;
        } else if (assetName.equalsIgnoreCase("CPU type")) {
            return R.drawable.ic_cpu;
        } else if (assetName.equalsIgnoreCase("CPU speed")) {
            return R.drawable.ic_cpu;
        } else if (assetName.equalsIgnoreCase("System Memory")) {
            return R.drawable.ic_ram;
        } else if (assetName.equalsIgnoreCase("Volume Name and Capacity")) {
            return R.drawable.ic_disk;
        } else if (assetName.equalsIgnoreCase("Device Created On")) {
            return R.drawable.ic_device_created_on;
        } else if (assetName.equalsIgnoreCase("Last System Warranty Discovery")) {
            return R.drawable.ic_last_system_warranty_discovery;
        } else if (assetName.equalsIgnoreCase("Last Discovery")) {
            return R.drawable.ic_last_discovery;
        } else {
            return R.drawable.ic_pc;
        }
    }

    /**
     * Stops any animation left on a row's root layout before its holder is reused.
     * getClass().equals matches exact classes only, so a subclass of these holders would be
     * skipped.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getClass().equals(HeaderViewHolder.class)) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.rootLayout.clearAnimation();
        } else if (holder.getClass().equals(ParentViewHolder.class)) {
            ParentViewHolder parentHolder = (ParentViewHolder) holder;
            parentHolder.rootLayout.clearAnimation();
        } else if (holder.getClass().equals(DetailViewHolder.class)) {
            DetailViewHolder detailHolder = (DetailViewHolder) holder;
            detailHolder.rootLayout.clearAnimation();
        }
    }

    /**
     * Rebuilds every row from the new data while keeping the section open flags.
     * notifyDataSetChanged then redraws all of them, since any position may have shifted.
     */
    public void refresh(T_DeviceAssetInfo assetInfo,
            T_Device customerDevice,
            ArrayList<T_RemoteExecTask> scheduledTasks,
            ArrayList<T_ActiveNotification> notifications,
            T_DeviceLocation location) {
        populateItems(customerDevice, assetInfo, scheduledTasks, notifications, location);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row type is the ListItem's viewType: 0 for the header, 1 for a section header, 2 for a
     * detail row. Any other value falls back to 0, the header layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).viewType == 0) {
            return 0;
        } else if (items.get(position).viewType == 1) {
            return 1;
        } else if (items.get(position).viewType == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * Fills a holder from items according to its view type. Branches reset visibility and click
     * listeners because holders are reused across rows of the same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListItem item = items.get(position);
        if (item.viewType == 0)
        {
            final HeaderViewHolder header = (HeaderViewHolder) holder;

            // Show customer name from customer tree when present
            T_Device customerDevice = (T_Device) items.get(position).data;
            // CustomerTree entry 2 is shown only when the tree has more than two entries;
            // otherwise the name is blank.
            header.customerNameView.setText(customerDevice.CustomerTree.size() > 2 ? customerDevice.CustomerTree.get(2) : "");
            header.deviceNameView.setText(customerDevice.LongName);
            header.deviceClassView.setText(customerDevice.DeviceClassLabel);
            // The icon is chosen from the device class label together with the OS id.
            Drawable deviceIcon = ContextCompat.getDrawable(activity, AppUtils.getDeviceIcon(customerDevice.DeviceClassLabel, customerDevice.OSID));
            header.deviceClassIcon.setImageDrawable(deviceIcon);

            // Show hidden part on touch
                        header.customerNameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            // Turning selection off then on puts the view back into the selected
                            // state even if it already was, so each tap re-triggers it.
                            header.customerNameView.setSelected(false);
                            header.customerNameView.setSelected(true);
                            }
                        });
                        header.deviceNameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            header.deviceNameView.setSelected(false);
                            header.deviceNameView.setSelected(true);
                            }
                        });
                        header.deviceClassView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            header.deviceClassView.setSelected(false);
                            header.deviceClassView.setSelected(true);
                            }
                        });
                    }
        else if (item.viewType == 1)
        {
            final ParentViewHolder parentHolder = (ParentViewHolder) holder;
            // A section header's data is its title string, which also selects its icon below.
            parentHolder.nameView.setText((String) item.data);
            parentHolder.expandIcon.setVisibility(View.VISIBLE);
            if (item.data.equals("Device Information")) {
                parentHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_device_os));
                parentHolder.expandIcon.setVisibility(View.GONE);
            } else if (item.data.equals("Notifications")) {
                parentHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bell));
            } else if (item.data.equals("Scheduled Tasks")) {
                parentHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_scheduled_tasks));
            } else if (item.data.equals("Location")) {
                parentHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_map));
            }

                    // The position is read at the tap, as rows above this one may have been
                    // inserted or removed since it was bound.
                    parentHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position = parentHolder.getAdapterPosition();
                    if (item.data.equals("Device Information")) {
                        return;
                    }
                            // On a parent, collapsed false means closed, so this branch opens it
                            // by inserting a fresh detail row for each child right after the
                            // header. Example: a header at 3 with two children gets rows at 4 and
                            // 5, index ends at 6, row 5 is marked last, and range (4, 2) is
                            // notified.
                            if (!item.collapsed) {
                                int index = position + 1;

                                // Expand
                                for (Object child : item.children) {
                                    items.add(index, new ListItem(2, child, new ArrayList(), true));
                                    index++;
                                }
                        items.get(index - 1).collapsed = false;
                                // Trigger items range added
                                DeviceDetailsAdapter.this.notifyItemRangeInserted(position + 1, item.children.size());

                        // Marks the header as open and records the section flag so populateItems
                        // reopens it on refresh.
                        item.collapsed = true;
                        if (item.data.equals("Device Information")) {
                            deviceInfoExpanded = true;
                        } else if (item.data.equals("Notifications")) {
                            notificationsExpanded = true;
                        } else if (item.data.equals("Scheduled Tasks")) {
                            scheduledTasksExpanded = true;
                        } else if (item.data.equals("Location")) {
                            locationExpanded = true;
                        }
                        // Refresh parent row
                                notifyItemChanged(position);
                            } else {
                                // Collapse
                        int index = position + 1;
                        int removedCount = 0;
                        while (items.size() > index
                                && items.get(index).viewType == 2) {

                            items.remove(index);
                            removedCount++;
                        }
                        // Trigger items range removed
                        DeviceDetailsAdapter.this.notifyItemRangeRemoved(index, removedCount);

                        // Marks the header as closed and clears the section flag to match.
                        item.collapsed = false;
                        if (item.data.equals("Device Information")) {
                            deviceInfoExpanded = false;
                        } else if (item.data.equals("Notifications")) {
                            notificationsExpanded = false;
                        } else if (item.data.equals("Scheduled Tasks")) {
                            scheduledTasksExpanded = false;
                        } else if (item.data.equals("Location")) {
                            locationExpanded = false;
                        }
                        // Refresh parent row
                                notifyItemChanged(position);
                            }
                        }
                    });

                    // Change arrow, background and margin by expanded state
            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) parentHolder.rootLayout.getLayoutParams();
                    // An open parent (collapsed true) takes the top-rounded card and no bottom
                    // margin so it joins its children. A closed one is a full rounded card with a
                    // bottom margin equal to its left margin, separating it from the next row.
                    if (item.collapsed) {
                itemParams.bottomMargin = 0;
                parentHolder.expandIcon.setImageDrawable(
                        ContextCompat.getDrawable(activity, R.drawable.ic_keyboard_arrow_down_black_36dp));
                        parentHolder.rootLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.round_card_top));
                    } else {
                itemParams.bottomMargin = itemParams.leftMargin;
                parentHolder.expandIcon.setImageDrawable(
                        ContextCompat.getDrawable(activity, R.drawable.ic_keyboard_arrow_right_black_36dp));
                        parentHolder.rootLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.round_card));
                    }
            parentHolder.rootLayout.setLayoutParams(itemParams);
        }
        else if (item.viewType == 2)
        {
            final DetailViewHolder detailHolder = (DetailViewHolder) holder;
            // Defaults for a detail row; the branches below show the open arrow only where a tap
            // does something.
            detailHolder.expandIcon.setVisibility(View.GONE);
            detailHolder.descriptionView.setVisibility(View.VISIBLE);
            if (item.data.getClass().equals(DetailRow.class)) {
                final DetailRow row = (DetailRow) item.data;
                detailHolder.titleView.setText(row.title);
                detailHolder.descriptionView.setText(row.value);

                detailHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, row.iconResId));
                if (!row.link.isEmpty()) {
                    detailHolder.expandIcon.setVisibility(View.VISIBLE);
                    detailHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_VIEW on the parsed link; which app handles it depends on the
                            // link's scheme.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(row.link));
                            // The custom transition bundle is passed only on Jelly Bean and later;
                            // older versions start the activity without it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                activity.startActivity(intent,
                                        ActivityOptionsCompat.makeCustomAnimation(activity,
                                                R.anim.customer_enter, R.anim.customer_exit)
                                                .toBundle());
                            } else {
                                activity.startActivity(intent);
                            }
                        }
                    });
                } else {
                    // Clears a listener left over from the holder's previous row, which may have
                    // been a link row.
                    detailHolder.rootLayout.setOnClickListener(null);
                }
            } else if (item.data.getClass().equals(T_RemoteExecTask.class)) {
                final T_RemoteExecTask task = (T_RemoteExecTask) item.data;
                detailHolder.titleView.setText(task.Name);
                detailHolder.descriptionView.setText(task.Status);

                // A negative id means there is no icon for this status; INVISIBLE keeps the icon's
                // space so titles stay aligned.
                final int icon = AppUtils.getJobStatusIcon(task.Status);
                if (icon >= 0) {
                    detailHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, icon));
                    detailHolder.icon.setVisibility(View.VISIBLE);
                } else {
                    detailHolder.icon.setVisibility(View.INVISIBLE);
                }

                detailHolder.expandIcon.setVisibility(View.VISIBLE);
                detailHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Results are looked up by the task's customer id and its parent remote
                        // execution task id.
                        showActivityResult(task.CustomerID, task.ParentRemoteExecutionTaskID);
                    }
                });
            } else if (item.data.getClass().equals(T_ActiveNotification.class)) {
                final T_ActiveNotification notification = (T_ActiveNotification) item.data;
                detailHolder.titleView.setText(notification.ServiceItemName);
                // A missing activation time is shown as "0".
                String triggerTime = notification.ActivationTime != null ? AppUtils.formatDateForUser(activity, notification.ActivationTime) : "0";
                String description = "";
                if (notification.IsAcknowledged) {
                    detailHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_acknowledged));
                    String acknowledgeTime = "-";
                    if (notification.AcknowledgementTime != null) {
                        acknowledgeTime = AppUtils.formatDateForUser(activity, notification.AcknowledgementTime);
                    }
                    // The Notes line is added only when notes are non-empty; AcknowledgementNotes
                    // must be non-null for this check.
                    if (!notification.AcknowledgementNotes.isEmpty()) {
                    description = String.format("Profile: %s" +
                                    "\nTrigger: %s" +
                                    "\nEscalation Level: %s" +
                                    "\nTime: %s" +
                                    "\nAcknowledged: %s" +
                                    "\nBy: %s" +
                                    "\nNotes: %s",
                                notification.ServiceItemName,
                                notification.TriggerName,
                                notification.EscalationLevel,
                                triggerTime, acknowledgeTime, notification.AcknowledgementBy, notification.AcknowledgementNotes);
                    }
                    else {
                        description = String.format("Profile: %s" +
                                        "\nTrigger: %s" +
                                        "\nEscalation Level: %s" +
                                        "\nTime: %s" +
                                        "\nAcknowledged: %s" +
                                        "\nBy: %s",
                                notification.ServiceItemName,
                                notification.TriggerName,
                                notification.EscalationLevel,
                                triggerTime, acknowledgeTime, notification.AcknowledgementBy);
                    }
                } else {
                    detailHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_unacknowledged));
                    description = String.format("Profile: %s" +
                                    "\nTrigger: %s" +
                                    "\nEscalation Level: %s" +
                                    "\nTime: %s",
                            notification.ServiceItemName,
                            notification.TriggerName,
                            notification.EscalationLevel,
                            triggerTime);
                }
                detailHolder.descriptionView.setText(description);


                detailHolder.expandIcon.setVisibility(View.VISIBLE);
                // Passes the bind-time position along with the notification to the acknowledge
                // dialog.
                detailHolder.rootLayout.setOnClickListener(new AcknowledgeClickListener(this, notification, position));
            } else if (item.data.getClass().equals(T_Location.class)) {
                final T_Location loc = (T_Location) item.data;
                // The See All row shows only its title, with the description hidden; other
                // locations show the fix time and both coordinates.
                if (loc.Lastfix.equals("0") && loc.Latitude.equals("0") && loc.Longitude.equals("0")) {
                    detailHolder.titleView.setText("See All");
                    detailHolder.descriptionView.setVisibility(View.GONE);
                } else {
                    detailHolder.titleView.setText(loc.Lastfix);
                    detailHolder.descriptionView.setText("Latitude: " + loc.Latitude + "   Longitude: " + loc.Longitude);
                    detailHolder.descriptionView.setVisibility(View.VISIBLE);
                }

                detailHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_globe));

                detailHolder.expandIcon.setVisibility(View.VISIBLE);
                detailHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(activity, MapsActivity.class);
                        // See All sends the whole deviceLocation under "locations"; any other row
                        // sends only itself under "location", so the map screen receives one key
                        // or the other.
                        if (loc.Lastfix.equals("0") && loc.Latitude.equals("0") && loc.Longitude.equals("0")) {
                            intent.putExtra("locations", deviceLocation);
                        } else {
                            intent.putExtra("location", loc);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivity(intent,
                                    ActivityOptionsCompat.makeCustomAnimation(activity,
                                            R.anim.customer_enter, R.anim.customer_exit)
                                            .toBundle());
                        } else {
                            activity.startActivity(intent);
                        }
                    }
                });
            }

                    RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) detailHolder.rootLayout.getLayoutParams();
                    // Detail row shape: middle rows (collapsed true and not first) are flat white
                    // with no margin. The first device info row gets the top-rounded card without
                    // its top line. The row marked last (collapsed false) gets the bottom-rounded
                    // card and a bottom margin matching its left margin.
                    if (item.collapsed && !item.isFirstChild) {
                        detailHolder.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.White));
                itemParams.bottomMargin = 0;
                    } else if (item.isFirstChild) {
                        detailHolder.rootLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.round_card_top));
                detailHolder.topLine.setVisibility(View.GONE);
                itemParams.bottomMargin = 0;
                    } else {
                        detailHolder.rootLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.round_card_bottom));
                itemParams.bottomMargin = itemParams.leftMargin;
                    }
            detailHolder.rootLayout.setLayoutParams(itemParams);
        }
    }

    /**
     * Inflates the layout for the given type. getItemViewType only yields 0, 1 or 2, so the null
     * holder is not returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_device_details_header, parent, false));
        } else if (viewType == 1) {
            holder = new ParentViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_device_details_parent, parent, false));
        } else if (viewType == 2) {
            holder = new DetailViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_device_details, parent, false));
        }
        return holder;
    }

    /**
     * Sends ActiveIncident.AcknowledgeNotifications for this notification's AntDetailID alone,
     * with the note and SuppressOnEscalation set. On an "Ok" response the fragment reloads the
     * device; no row is changed directly here, and errors are only written to the log.
     */
    final void acknowledgeNotification(final T_ActiveNotification notification,
                                       String notes,
                                       final int position) {
        SoapRequest request = new SoapRequest("ActiveIncident.AcknowledgeNotifications", activity);
        // The request takes a list of detail ids, so the single id is wrapped in a Vector.
        Vector antId = new Vector<>();
        antId.add(notification.AntDetailID);
        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("ServiceItemID", -1);
        request.addHeader("AntDetailIDs", antId);
        request.addHeader("CorrelatedProfileIDs", "");
        request.addHeader("Note", notes);
        // Notes are written to the device only when the activity requires acknowledgement and a
        // note was given.
        request.addHeader("AddToDeviceNotes", !notes.isEmpty() && activity.acknowledgementRequired);
        request.addHeader("SuppressOnEscalation", Boolean.TRUE);
        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object error) {
                FileLogger.writeLog("[RvDeviceDetails] activeIncidentAcknowledge - onError: "
                        + error.toString() + " Class: " + error.getClass().getName());
            }

            @Override
            public void onSuccess(Object response) {
                FileLogger.writeLog("[RvDeviceDetails] activeIncidentAcknowledge - onSuccess");
                // Any response other than "Ok" changes nothing apart from the log line above.
                if (response.equals("Ok")) {
                    fragment.loadDevice();
                }
            }
        });
    }

    /**
     * Requests ActivityResult.List for a remote execution task. It shows the first result in a
     * dialog, or a red "No Job results" Snackbar when the list is empty.
     */
    private void showActivityResult(Integer customerId, Integer activityId) {
        SoapRequest request = new SoapRequest("ActivityResult.List", activity);
        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("CustomerID", customerId);
        request.addHeader("ActivityID", activityId);
        request.addHeader("ActivityType", "RemoteExecution");
        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object error) {
                FileLogger.writeLog("[RvDeviceDetails] activityResultList - onError: " + error.toString() + " Class: " + error.getClass().getName());
            }

            @Override
            public void onSuccess(Object response) {
                FileLogger.writeLog("[RvDeviceDetails] activityResultList - onSuccess");
                ArrayList<T_ActivityResultUI> jobResults = SoapResultParser.parseActivityResults(response);
                if (jobResults.size() > 0) {
                    // Only the first returned result is shown; optional fields are appended line
                    // by line when present.
                    T_ActivityResultUI result = jobResults.get(0);
                    String details = result.Message + "\nDevice Name: " + result.DeviceName + "\nUser Name: " + result.UserName;
                    if (result.start_time != null) {
                        details += "\nStart Time: " + AppUtils.formatDateForUser(activity, result.start_time);
                    }
                    if (result.finish_time != null) {
                        details += "\nEnd Time: " + AppUtils.formatDateForUser(activity, result.finish_time);
                    }
                    if (!result.StatusLabel.isEmpty()) {
                        details += "\nStatus: " + result.StatusLabel;
                    }
                    if (!result.limited_output.isEmpty()) {
                        details += "\nDetails:\n\n" + result.limited_output;
                    }
                    if (!result.output_capture_filename.isEmpty()) {
                        details += "\nTask Output:\n\n" + result.output_capture_filename;
                    } else {
                        details += " ";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(result.TaskName);
                    builder.setMessage(details);
                    builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    final Dialog dlg = builder.create();
                    dlg.show();
                    // isTablet is a boolean resource. On phones the dialog is widened after
                    // show(), copying the shown window's attributes and replacing only width and
                    // height.
                    if (!activity.getResources().getBoolean(R.bool.isTablet)) {
                        // Stretch the dialog to full width on phones
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(dlg.getWindow().getAttributes());
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dlg.getWindow().setAttributes(layoutParams);
                    }
                } else {
                    // The Snackbar is anchored to the activity's content view.
                    Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "No Job results", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                    snackbar.show();
                }
            }
        });
    }

    /**
     * One flat row. viewType 0 is the header (data is a T_Device); 1 is a section header (data is
     * its String title, children the section's objects); 2 is a detail row (data is a DetailRow,
     * T_RemoteExecTask, T_ActiveNotification or T_Location). collapsed means open for a section
     * header and not last for a detail row; isFirstChild marks the first device info row.
     */
    public class ListItem {
        public int viewType;
        public Object data;
        public ArrayList children;
        public boolean collapsed;
        public boolean isFirstChild;

        public ListItem(int type, Object given, ArrayList childs, boolean isCollapsed) {
            viewType = type;
            data = given;
            children = childs;
            collapsed = isCollapsed;
        }
    }

    /**
     * Holds the header row's views from rv_device_details_header, looked up once per holder.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public TextView customerNameView;
        public TextView deviceNameView;
        public TextView deviceClassView;
        public ImageView deviceClassIcon;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rootLayout);
            customerNameView = itemView.findViewById(R.id.tvCustomerName);
            deviceNameView = itemView.findViewById(R.id.tvDeviceName);
            deviceClassView = itemView.findViewById(R.id.tvDeviceClass);
            deviceClassIcon = itemView.findViewById(R.id.ivDeviceClass);
        }
    }

    /**
     * Holds a section header's views; expandIcon shows the arrow that reflects the open state.
     */
    public static class ParentViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView icon;
        public TextView nameView;
        public ImageView expandIcon;

        public ParentViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rootLayout);
            icon = itemView.findViewById(R.id.ivIcon);
            nameView = itemView.findViewById(R.id.tvName);
            expandIcon = itemView.findViewById(R.id.ivExpand);
        }
    }

    /**
     * Holds a detail row's views; ivOpen is the arrow shown on tappable rows, and topLine is
     * hidden on the first device info row.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView icon;
        public ImageView expandIcon;
        public TextView titleView;
        public TextView descriptionView;
        public View topLine;

        public DetailViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rootLayout);
            icon = itemView.findViewById(R.id.ivIcon);
            expandIcon = itemView.findViewById(R.id.ivOpen);
            titleView = itemView.findViewById(R.id.tvTitle);
            descriptionView = itemView.findViewById(R.id.tvDescription);
            topLine = itemView.findViewById(R.id.topLine);
        }
    }

    /**
     * One device info line built by populateItems. link is empty when the row has no tap target,
     * and iconResId is a drawable resource id.
     */
    private class DetailRow {
        public String title;
        public String value;
        public String link;
        public int iconResId;

        public DetailRow(String title, String value, String link, int iconResId) {
            this.title = title;
            this.value = value;
            this.link = link;
            this.iconResId = iconResId;
        }
    }
}
