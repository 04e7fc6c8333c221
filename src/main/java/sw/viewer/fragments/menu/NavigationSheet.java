/*
 * Shows a bottom sheet of navigation buttons that switch the host viewer's system-info tab.
 * onCreateView binds each button to a tab key. A click passes that key to
 * systemInfoFragment.selectTab, puts the matching title string in the toolbar subtitle and the
 * status processor's page title, then dismisses the sheet. Before returning the view it hides or
 * enables the two protocol layouts from the viewer's state and colours the button whose key equals
 * the current tab. setViewer must be called before the sheet's view is created, since onCreateView
 * and highlightActiveButton read the viewer directly.
 */
package sw.viewer.fragments.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import sw.viewer.ColorIds;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.ViewerResourceIds;
import sw.viewer.utils.AppUtils;

public class NavigationSheet extends BottomSheetDialogFragment {
    /**
     * Host activity, injected through setViewer; every click handler and the view setup
     * dereference it, so a sheet shown without it fails as soon as onCreateView runs.
     */
    private Viewer viewer;
    private Button dashButton;
    private Button procListButton;
    private Button networkButton;
    private Button appListButton;
    private Button servListButton;
    private Button driverListButton;
    private Button userPrivButton;

    /**
     * Colours only the button whose tab key equals currentTab, so the keys here must stay
     * identical to the strings the click handlers pass to selectTab. An unmatched key leaves every
     * button in the colour the layout gives it. No colour is reset here because onCreateView
     * inflates fresh buttons each time.
     */
    private void highlightActiveButton() {
        switch (viewer.systemInfoFragment.currentTab) {
            case "dash":
                dashButton.setTextColor(ContextCompat.getColor(viewer, ColorIds.activeItemColor));
                break;
            case "proclist":
                procListButton.setTextColor(ContextCompat.getColor(viewer, ColorIds.activeItemColor));
                break;
            case "network":
                networkButton.setTextColor(ContextCompat.getColor(viewer, ColorIds.activeItemColor));
                break;
            case "applist":
                appListButton.setTextColor(ContextCompat.getColor(viewer, ColorIds.activeItemColor));
                break;
            case "servlist":
                servListButton.setTextColor(ContextCompat.getColor(viewer, ColorIds.activeItemColor));
                break;
            case "driverlist":
                driverListButton.setTextColor(ContextCompat.getColor(viewer, ColorIds.activeItemColor));
                break;
            case "userpriv":
                userPrivButton.setTextColor(ContextCompat.getColor(viewer, ColorIds.activeItemColor));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume so the dialog and the view built in onCreateView exist before
        // their width and bottom-sheet behaviour are adjusted.
        AppUtils.setDialogWidth(getActivity(), getDialog());
        AppUtils.setupBottomSheet(getView(), this);
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.navigationSheet, container, false);

        dashButton = rootView.findViewById(ViewIds.dashButton);
        procListButton = rootView.findViewById(ViewIds.procListButton);
        networkButton = rootView.findViewById(ViewIds.networkButton);
        appListButton = rootView.findViewById(ViewIds.appListButton);
        servListButton = rootView.findViewById(ViewIds.servListButton);
        driverListButton = rootView.findViewById(ViewIds.driverListButton);
        userPrivButton = rootView.findViewById(ViewIds.userPrivButton);

        LinearLayout protocolLayout1 = rootView.findViewById(ViewIds.primaryProtocolLayout);
        LinearLayout protocolLayout2 = rootView.findViewById(ViewIds.secondaryProtocolLayout);

        // All seven handlers follow one pattern: select the tab with false as the second argument,
        // show the matching title resource as both toolbar subtitle and page title, then close.
        // For example a tap here selects "dash" and both titles become the dashTitle string.
        dashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewer.systemInfoFragment.selectTab("dash", false);
                viewer.toolbar.setSubtitle(getString(ViewerResourceIds.dashTitle));
                viewer.connection.statusProcessor.setPageTitle(getString(ViewerResourceIds.dashTitle));
                // dismissAllowingStateLoss closes the sheet even if the activity has already saved
                // its state, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        procListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewer.systemInfoFragment.selectTab("proclist", false);
                viewer.toolbar.setSubtitle(getString(ViewerResourceIds.procListTitle));
                viewer.connection.statusProcessor.setPageTitle(getString(ViewerResourceIds.procListTitle));
                dismissAllowingStateLoss();
            }
        });

        networkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewer.systemInfoFragment.selectTab("network", false);
                viewer.toolbar.setSubtitle(getString(ViewerResourceIds.networkTitle));
                viewer.connection.statusProcessor.setPageTitle(getString(ViewerResourceIds.networkTitle));
                dismissAllowingStateLoss();
            }
        });

        appListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewer.systemInfoFragment.selectTab("applist", false);
                viewer.toolbar.setSubtitle(getString(ViewerResourceIds.appListTitle));
                viewer.connection.statusProcessor.setPageTitle(getString(ViewerResourceIds.appListTitle));
                dismissAllowingStateLoss();
            }
        });

        servListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewer.systemInfoFragment.selectTab("servlist", false);
                viewer.toolbar.setSubtitle(getString(ViewerResourceIds.servListTitle));
                viewer.connection.statusProcessor.setPageTitle(getString(ViewerResourceIds.servListTitle));
                dismissAllowingStateLoss();
            }
        });

        driverListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewer.systemInfoFragment.selectTab("driverlist", false);
                viewer.toolbar.setSubtitle(getString(ViewerResourceIds.driverListTitle));
                viewer.connection.statusProcessor.setPageTitle(getString(ViewerResourceIds.driverListTitle));
                dismissAllowingStateLoss();
            }
        });

        userPrivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewer.systemInfoFragment.selectTab("userpriv", false);
                viewer.toolbar.setSubtitle(getString(ViewerResourceIds.userPrivTitle));
                viewer.connection.statusProcessor.setPageTitle(getString(ViewerResourceIds.userPrivTitle));
                dismissAllowingStateLoss();
            }
        });

        // In legacy mode both protocol layouts are GONE and take no space. Otherwise they stay
        // visible and each is enabled only while its protocol is not locked in the status
        // processor, e.g. primaryProtocolLocked true gives setEnabled(false).
        if (viewer.legacyMode) {
            protocolLayout1.setVisibility(View.GONE);
            protocolLayout2.setVisibility(View.GONE);
        } else {
            protocolLayout1.setEnabled(!viewer.connection.statusProcessor.primaryProtocolLocked);
            protocolLayout2.setEnabled(!viewer.connection.statusProcessor.secondaryProtocolLocked);
        }

        // Runs last, after the buttons are bound, so the current tab's button is already coloured
        // when the sheet first appears.
        highlightActiveButton();

        return rootView;
    }
}
