/*
 * A dialog that shows one scan target: its long name, a list of its details built by an adapter,
 * and a row of status icons. setActivity and setScanTarget must be called before the view is
 * created, because onCreateView reads both fields. For mobile license mode it shows four roaming,
 * tracking and lost icons. For any other mode it shows five management icons, and four of these
 * show details in a snackbar drawn over the dialog when tapped. Each icon's enabled state follows
 * the matching flag on the scan target.
 */
package nable.ncentralmobile.customers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.adapters.DeviceInfoAdapter;
import nable.ncentralmobile.soap.objects.T_ScanTarget;

public class DeviceInfoFragment extends DialogFragment {

    private T_ScanTarget scanTarget;

    private RecyclerView infoList;
    private DeviceInfoAdapter infoAdapter;
    private TextView nameView;

    private MainActivity activity;

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public void setScanTarget(T_ScanTarget scanTarget) {
        this.scanTarget = scanTarget;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the layout_ attributes on the layout's root are not applied.
        View view = inflater.inflate(R.layout.device_info, null, false);

        infoAdapter = new DeviceInfoAdapter(scanTarget);

        // Add the card list
        infoList = (RecyclerView) view.findViewById(R.id.rvDeviceInfo);
        infoList.setHasFixedSize(true);
        infoList.setLayoutManager(new LinearLayoutManager(activity));
        infoList.setAdapter(infoAdapter);

        nameView = (TextView) view.findViewById(R.id.tvName);
        nameView.setText(scanTarget.LongName);

        // The mode is compared case-insensitively, so "Mobile" and "MOBILE" both take this branch.
        if (scanTarget.LicenseMode.toLowerCase().equals("mobile")) {
            view.findViewById(R.id.ibVoiceRoamingEnabled).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ibDataRoamingEnabled).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ibTracking).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ibLost).setVisibility(View.VISIBLE);
            // These two flags are strings, so they count as on only when they equal "true" in any
            // letter case; every other value disables the icon.
            view.findViewById(R.id.ibVoiceRoamingEnabled).setEnabled(scanTarget.VoiceRoamingEnabled.toLowerCase().equals("true"));
            view.findViewById(R.id.ibDataRoamingEnabled).setEnabled(scanTarget.DataRoamingEnabled.toLowerCase().equals("true"));
            view.findViewById(R.id.ibTracking).setEnabled(scanTarget.Tracking);
            view.findViewById(R.id.ibLost).setEnabled(scanTarget.Lost);
        } else {
            view.findViewById(R.id.ibSecurityManagerEnabled).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ibAVDUpdateServerEnabled).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ibBackupManagerEnabled).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ibPatchManagementEnabled).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ibMaintenanceWindowEnabled).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ibSecurityManagerEnabled).setEnabled(scanTarget.SecurityManagerEnabled);
            view.findViewById(R.id.ibAVDUpdateServerEnabled).setEnabled(scanTarget.AVDUpdateServerEnabled);
            view.findViewById(R.id.ibBackupManagerEnabled).setEnabled(scanTarget.BackupManagerEnabled);
            // The icon's image depends on third-party patching, while its enabled state below
            // depends only on the patch management flag, so the two are set separately.
            if (scanTarget.ThirdPartyPatchManagementEnabled) {
                ((ImageButton) view.findViewById(R.id.ibPatchManagementEnabled)).
                        setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.third_patch_management_enabled));
            } else {
                ((ImageButton) view.findViewById(R.id.ibPatchManagementEnabled)).
                        setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.patch_management_enabled));
            }
            view.findViewById(R.id.ibPatchManagementEnabled).setEnabled(scanTarget.PatchManagementEnabled);
            view.findViewById(R.id.ibMaintenanceWindowEnabled).setEnabled(scanTarget.MaintenanceWindowEnabled);
            // Each click handler reads the scan target's fields when tapped, not when the dialog
            // was built.
            view.findViewById(R.id.ibSecurityManagerEnabled).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSnackbar("Security Manager\n" +
                            "Version: " + scanTarget.SecurityManagerVersion + "\n" +
                            "Profile: " + scanTarget.SecurityManagerProfile);
                }
            });
            view.findViewById(R.id.ibBackupManagerEnabled).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSnackbar("Backup Manager\n" +
                            "Profile: " + scanTarget.BackupManagerProfile);
                }
            });
            view.findViewById(R.id.ibPatchManagementEnabled).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSnackbar("Patch Manager\n" +
                        "Profile: " + scanTarget.PatchManagementProfile + "\n" +
                        "Third Part Patching: " + (scanTarget.ThirdPartyPatchManagementEnabled ? "Enabled" : "Disabled"));
                }
            });
            view.findViewById(R.id.ibMaintenanceWindowEnabled).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSnackbar("Maintenance Window");
                }
            });
        }

        return view;
    }

    private void showSnackbar(String message) {
        // getDialog() is used as the snackbar's root, so the message appears over the dialog window
        // rather than the activity behind it.
        Snackbar snackbar = Snackbar.make(getDialog().getWindow().getDecorView(), message, Snackbar.LENGTH_LONG);

        // Lifts the text limit to ten lines so that the three-line messages built above are shown
        // in full.
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setMaxLines(10);
        // Forces white text whatever the snackbar's default text color is.
        tv.setTextColor(ContextCompat.getColor(activity, R.color.White));
        snackbar.show();
    }
}
