package sw.viewer.fragments.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.adapters.DashboardAdapter2;
import sw.viewer.utils.serial.XmlProcessor;
import sw.viewer.utils.xml.QuickDashboard;

/**
 * Shows the quick dashboard parsed from server XML as a list.
 */
public class SystemInfoFragment extends Fragment {

    private Viewer viewer;
    private CharSequence title, subtitle;

    // Recycler view
    private DashboardAdapter2 adapter;
    private RecyclerView dashboardList;

    private QuickDashboard dashboard;

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Needs setViewer to run first. A null OS entry or name from the parser would throw here.
     */
    public void loadDashboard(String xml) {
        this.dashboard = XmlProcessor.parseQuickDashboard(xml);
        // Uses contains, not equality, so a name like "18" also counts as containing "8", and "10"
        // contains neither alone.
        viewer.inviteSent = this.dashboard.getOs().getN().contains("8");
        viewer.sessionEnded = this.dashboard.getOs().getN().contains("10");
        // A dashboard that comes while the list is up replaces the one it shows.
        if (dashboardList != null) {
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter = new DashboardAdapter2(viewer, dashboard);
                    dashboardList.setAdapter(adapter);
                }
            });
        }
    }

    public void setViewer(Viewer activity) {
        viewer = activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentSystemInfo, container, false);

        this.dashboardList = view.findViewById(ViewIds.dashboardList);
        dashboardList.setHasFixedSize(true);
        dashboardList.setLayoutManager(new LinearLayoutManager(viewer));

        // The view may be created before any dashboard is loaded, so an empty one is used instead
        // of null.
        if (this.dashboard == null)
            this.dashboard = new QuickDashboard();

        adapter = new DashboardAdapter2(viewer, this.dashboard);
        dashboardList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return view;
    }
}
