package sw.viewer.fragments.menu;

import androidx.recyclerview.widget.RecyclerView;

import sw.viewer.adapters.DashboardAdapter;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashboard;

/**
 * The dashboard tab, as DashboardAdapter's rows.
 */
public class DashboardFragment extends InfoTabFragment {

    private DashboardAdapter adapter;
    private SystemInfoDashboard dashboard;

    @Override
    String tab() {
        return "dash";
    }

    @Override
    RecyclerView.Adapter<?> adapter() {
        if (adapter == null) {
            adapter = new DashboardAdapter(viewer);
        }
        return adapter;
    }

    @Override
    void bind() {
        adapter.setDashboard(dashboard);
    }

    public void showDashboard(SystemInfoDashboard dashboard) {
        if (dashboard != null) {
            this.dashboard = dashboard;
        }
        showData(dashboard != null);
    }
}
