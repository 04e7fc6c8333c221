package sw.viewer.fragments.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.Date;
import java.util.List;

import sw.viewer.LayoutIds;
import sw.viewer.Viewer;
import sw.viewer.ViewIds;
import sw.viewer.connection.threads.SessionEvent;
import sw.viewer.processor.SystemInfoProcessor;
import sw.viewer.utils.xml.systeminfo.SystemInfoApplication;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashboard;
import sw.viewer.utils.xml.systeminfo.SystemInfoDriver;
import sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapter;
import sw.viewer.utils.xml.systeminfo.SystemInfoProcess;
import sw.viewer.utils.xml.systeminfo.SystemInfoService;
import sw.viewer.utils.xml.systeminfo.SystemInfoUser;

/**
 * Host for the system-information tabs. Each tab's fragment is created on first use, added once to
 * the same container, and the tab's request is sent only when its pending status is 0. init must
 * be called before selectTab, because currentTab starts out null.
 */
public class SystemInfoFragment extends Fragment {
    public String currentTab;
    private Viewer viewer;
    private boolean logSent;
    private Fragment currentFragment;
    private TextView messageView;

    public ProcessListFragment processesFragment;
    public AppListFragment applicationsFragment;
    public DriverListFragment driversFragment;
    public ServicesFragment servicesFragment;
    private UserFragment userPrivilegesFragment;
    private NetworkAdapterFragment networkFragment;
    private DashboardFragment dashboardFragment;

    public void setApplications(List<SystemInfoApplication> apps) {
        applicationsFragment.showApps(apps);
    }
    public void setDashboard(SystemInfoDashboard dashboard) {
        dashboardFragment.showDashboard(dashboard);
    }
    public void setDrivers(List<SystemInfoDriver> drivers) {
        driversFragment.showDrivers(drivers);
    }
    public void setUser(SystemInfoUser user) {
        userPrivilegesFragment.showUser(user);
    }
    public void setNetworkAdapters(List<SystemInfoNetworkAdapter> networkAdapters) {
        networkFragment.showNetworkAdapters(networkAdapters);
    }
    public void setProcesses(List<SystemInfoProcess> processes) {
        processesFragment.setProcesses(processes);
    }
    public void setServices(List<SystemInfoService> service) {
        servicesFragment.setServices(service);
    }

    /**
     * forceRefresh sets the tab's pending status to 0, so the request is sent again even if data
     * was already loaded. The tab key must be one of the request keys, or pending is null and the
     * status read fails.
     */
    public void selectTab(String systemInfoTab, boolean forceRefresh) {
        // The opening event is reported only once per session
        if (!logSent) {
            viewer.connection.recordEvent(SessionEvent.SYSTEM_INFO_OPENED,"", 0, 0, new Date());
            logSent = true;
        }
        // Switching tabs removes the old fragment and runs the transaction at once, so the
        // container holds only one tab. Reselecting the current tab keeps its fragment and state.
        if (!currentTab.equals(systemInfoTab)) {
            if (currentFragment != null) {
                FragmentTransaction ft = viewer.getSupportFragmentManager().beginTransaction();
                ft.remove(currentFragment);
                ft.commit();
                viewer.getSupportFragmentManager().executePendingTransactions();
            }
        }
        // The same key names both the pending-request entry and the request sent, so a tab name
        // must exist in the processor's request map.
        SystemInfoProcessor.PendingRequest pending = viewer.connection.statusProcessor.requests.get(systemInfoTab);
        if(forceRefresh) {
            pending.status = 0;
        }
        switch (systemInfoTab) {
            case "dash":
                if (dashboardFragment == null) {
                    dashboardFragment = new DashboardFragment();
                    dashboardFragment.setViewer(viewer);
                }
                messageView.setVisibility(View.GONE);

                // A fragment that is already added is not added again; adding twice would throw.
                if (!dashboardFragment.isAdded()) {
                    FragmentTransaction ft = viewer.getSupportFragmentManager().beginTransaction();
                    ft.add(ViewIds.V1, dashboardFragment);
                    ft.commit();
                }
                currentFragment = dashboardFragment;

                // Status 0 means nothing is pending or loaded, so the tab is cleared to its
                // loading state first and only then queried. The numbers passed with each tab
                // event are fixed tab codes.
                if (pending.status == 0) {
                    dashboardFragment.showDashboard(null);
                    viewer.connection.recordEvent(SessionEvent.SYSTEM_INFO_TAB_OPENED, "Dashboard", 0, 0, new Date());
                    viewer.connection.statusProcessor.sendRequest(systemInfoTab);
                }
                break;
            case "proclist":
                if (processesFragment == null) {
                    processesFragment = new ProcessListFragment();
                    processesFragment.setViewer(viewer);
                }
                messageView.setVisibility(View.GONE);

                if (!processesFragment.isAdded()) {
                    FragmentTransaction ft = viewer.getSupportFragmentManager().beginTransaction();
                    ft.add(ViewIds.V1, processesFragment);
                    ft.commit();
                }
                currentFragment = processesFragment;

                if (pending.status == 0) {
                    processesFragment.setProcesses(null);
                    viewer.connection.recordEvent(SessionEvent.SYSTEM_INFO_TAB_OPENED, "Processes", 1, 0, new Date());
                    viewer.connection.statusProcessor.sendRequest(systemInfoTab);
                }
                break;
            case "applist":
                if (applicationsFragment == null) {
                    applicationsFragment = new AppListFragment();
                    applicationsFragment.setViewer(viewer);
                }
                messageView.setVisibility(View.GONE);

                if (!applicationsFragment.isAdded()) {
                    FragmentTransaction ft = viewer.getSupportFragmentManager().beginTransaction();
                    ft.add(ViewIds.V1, applicationsFragment);
                    ft.commit();
                }
                currentFragment = applicationsFragment;

                if (pending.status == 0) {
                    applicationsFragment.showApps(null);
                    viewer.connection.recordEvent(SessionEvent.SYSTEM_INFO_TAB_OPENED, "Applications", 3, 0, new Date());
                    viewer.connection.statusProcessor.sendRequest(systemInfoTab);
                }
                break;
            case "servlist":
                if (servicesFragment == null) {
                    servicesFragment = new ServicesFragment();
                    servicesFragment.setViewer(viewer);

                }
                messageView.setVisibility(View.GONE);

                if (!servicesFragment.isAdded()) {
                    FragmentTransaction ft = viewer.getSupportFragmentManager().beginTransaction();
                    ft.add(ViewIds.V1, servicesFragment);
                    ft.commit();
                }
                currentFragment = servicesFragment;

                if (pending.status == 0) {
                    servicesFragment.setServices(null);
                    viewer.connection.recordEvent(SessionEvent.SYSTEM_INFO_TAB_OPENED, "Services", 2, 0, new Date());
                    viewer.connection.statusProcessor.sendRequest(systemInfoTab);
                }
                break;
            case "driverlist":
                if (driversFragment == null) {
                    driversFragment = new DriverListFragment();
                    driversFragment.setViewer(viewer);
                }
                messageView.setVisibility(View.GONE);

                if (!driversFragment.isAdded()) {
                    FragmentTransaction ft = viewer.getSupportFragmentManager().beginTransaction();
                    ft.add(ViewIds.V1, driversFragment);
                    ft.commit();
                }
                currentFragment = driversFragment;

                if (pending.status == 0) {
                    driversFragment.showDrivers(null);
                    viewer.connection.recordEvent(SessionEvent.SYSTEM_INFO_TAB_OPENED, "Drivers", 8, 0, new Date());
                    viewer.connection.statusProcessor.sendRequest(systemInfoTab);
                }
                break;
            case "userpriv":
                if (userPrivilegesFragment == null) {
                    userPrivilegesFragment = new UserFragment();
                    userPrivilegesFragment.setViewer(viewer);
                }
                messageView.setVisibility(View.GONE);

                if (!userPrivilegesFragment.isAdded()) {
                    FragmentTransaction ft = viewer.getSupportFragmentManager().beginTransaction();
                    ft.add(ViewIds.V1, userPrivilegesFragment);
                    ft.commit();
                }
                currentFragment = userPrivilegesFragment;

                if (pending.status == 0) {
                    userPrivilegesFragment.showUser(null);
                    viewer.connection.recordEvent(SessionEvent.SYSTEM_INFO_TAB_OPENED, "User priviliges", 10, 0, new Date());
                    viewer.connection.statusProcessor.sendRequest(systemInfoTab);
                }
                break;
            case "network":
                if (networkFragment == null) {
                    networkFragment = new NetworkAdapterFragment();
                    networkFragment.setViewer(viewer);
                }
                messageView.setVisibility(View.GONE);

                if (!networkFragment.isAdded()) {
                    FragmentTransaction ft = viewer.getSupportFragmentManager().beginTransaction();
                    ft.add(ViewIds.V1, networkFragment);
                    ft.commit();
                }
                currentFragment = networkFragment;

                if (pending.status == 0) {
                    networkFragment.showNetworkAdapters(null);
                    viewer.connection.recordEvent(SessionEvent.SYSTEM_INFO_TAB_OPENED, "Network", 9, 0, new Date());
                    viewer.connection.statusProcessor.sendRequest(systemInfoTab);
                }
                break;
        }
        // Updated only after the switch, so the comparison above always sees the previous tab. An
        // unknown key still becomes the current tab even though no fragment is shown.
        currentTab = systemInfoTab;
        viewer.invalidateOptionsMenu();
    }
    /**
     * Resets to an empty tab, so the first selectTab always counts as a switch, and a new session
     * logs the opening event once again.
     */
    public void init(Viewer v) {
        this.viewer = v;
        currentTab = "";
        logSent = false;
    }
    /**
     * The tag is the one the visibility checks look up, which stops a second sheet from opening
     * while one is already shown.
     */
    public void showSettingsSheet() {
        NavigationSheet navigationSheet = new NavigationSheet();
        navigationSheet.setViewer(viewer);
        navigationSheet.show(viewer.getSupportFragmentManager(),"SystemInformationSettingsBottomSheet");
        viewer.dialogFragment = navigationSheet;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        setRetainInstance(true);
        final View o = inflater.inflate(LayoutIds.A0, container, false);
        messageView = (TextView) o.findViewById(ViewIds.x5);
        return o;
    }
    /**
     * The settings sheet opens automatically whenever this fragment becomes visible, but only
     * until the first tab is selected, since selectTab sets logSent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !logSent) {
            if (getFragmentManager().findFragmentByTag("SystemInformationSettingsBottomSheet") == null) {
                showSettingsSheet();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (!logSent) {
            if (getFragmentManager().findFragmentByTag("SystemInformationSettingsBottomSheet") == null) {
                showSettingsSheet();
            }
        }
    }
}
