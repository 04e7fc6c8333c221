/*
 * Builds a fixed list of label and value string pairs from one T_ScanTarget and shows each pair as
 * a row in a RecyclerView. The constructor builds all rows once. After that, getItemCount and
 * onBindViewHolder only read that list. onCreateViewHolder inflates the row layout whose two text
 * views DeviceInfoViewHolder holds.
 */
package nable.ncentralmobile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.n_able.www.ncentral.R;

import java.util.ArrayList;

import nable.ncentralmobile.soap.objects.T_ScanTarget;

public class DeviceInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each entry is a two-element array: index 0 is the row title and index 1 is the value shown
     * with it.
     */
    private final ArrayList<String[]> rows = new ArrayList<>();
    public DeviceInfoAdapter(T_ScanTarget scanTarget) {
        this.buildRows(scanTarget);
    }

    /**
     * Row order is fixed: customer hierarchy, then mobile-only fields, network address, agent
     * version, logged-in user and license mode. Empty string fields are skipped, and the string
     * fields are read without null checks.
     */
    private void buildRows(T_ScanTarget scanTarget) {

        // Index 0 of CustomerTree is never shown, and indexes 1 to 3 become SO, Customer and Site.
        // A tree of size 3 yields only SO and Customer, and a size other than 2, 3 or 4 adds no
        // hierarchy rows.
        if(scanTarget.CustomerTree.size() == 4 ){
            rows.add(new String[]{"SO", scanTarget.CustomerTree.get(1)});
            rows.add(new String[]{"Customer", scanTarget.CustomerTree.get(2)});
            rows.add(new String[]{"Site", scanTarget.CustomerTree.get(3)});
        } else if(scanTarget.CustomerTree.size() == 3) {
            rows.add(new String[]{"SO", scanTarget.CustomerTree.get(1)});
            rows.add(new String[]{"Customer", scanTarget.CustomerTree.get(2)});

        } else if(scanTarget.CustomerTree.size() == 2) {
            rows.add(new String[]{"SO", scanTarget.CustomerTree.get(1)});

        }

        // OS, OS version and phone number rows appear only when the license mode equals "mobile",
        // ignoring case.
        if(scanTarget.LicenseMode.toLowerCase().equals("mobile")) {
            if(!scanTarget.SupportedOSLabel.isEmpty()) {
                rows.add(new String[]{"OS", scanTarget.SupportedOSLabel});
            }
            if(!scanTarget.OSVersion.isEmpty()) {
                rows.add(new String[]{"OS Version", scanTarget.OSVersion});
            }
            if(!scanTarget.PhoneNumber.isEmpty()) {
                rows.add(new String[]{"Phone Number", scanTarget.PhoneNumber});
            }
        }

        if(!scanTarget.URI.isEmpty()) {
            rows.add(new String[]{"Network Address", scanTarget.URI});
        }

        if(!scanTarget.AgentVersion.isEmpty()) {
            rows.add(new String[] {"Agent Version", scanTarget.AgentVersion});
        }

        // A user of "-" is skipped like an empty one. The suffix depends on StillLoggedIn being
        // exactly "true"; any other value, such as "True", shows as disconnected.
        if(!scanTarget.LastLoggedInUser.isEmpty() && !scanTarget.LastLoggedInUser.equals("-")) {
            rows.add(new String[] {"Logged in User", scanTarget.LastLoggedInUser + (scanTarget.StillLoggedIn.equals("true") ? " (User currently logged in)" : " (User currently disconnected)")});
        }

        if(!scanTarget.LicenseMode.isEmpty()) {
            rows.add(new String[] {"License Mode", scanTarget.LicenseMode});
        }
    }
    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DeviceInfoViewHolder) holder).titleView.setText(rows.get(position)[0]);
        ((DeviceInfoViewHolder) holder).descriptionView.setText(rows.get(position)[1]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_device_info_item, parent, false);
        RecyclerView.ViewHolder vh = new DeviceInfoViewHolder(v);
        return vh;
    }

    public static class DeviceInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descriptionView;

        public DeviceInfoViewHolder(View v) {
            super(v);
            LinearLayout rootLayout = v.findViewById(R.id.rootLayout);
            titleView = v.findViewById(R.id.tvTitle);
            descriptionView = v.findViewById(R.id.tvDescriptions);
        }
    }

}
