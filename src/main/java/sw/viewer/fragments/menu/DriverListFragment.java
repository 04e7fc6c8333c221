package sw.viewer.fragments.menu;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sw.viewer.adapters.DriverAdapter;
import sw.viewer.utils.xml.systeminfo.SystemInfoDriver;

/**
 * The drivers tab, as DriverAdapter's cards.
 */
public class DriverListFragment extends InfoTabFragment {

    private DriverAdapter adapter;
    private List<SystemInfoDriver> drivers;

    @Override
    String tab() {
        return "driverlist";
    }

    @Override
    RecyclerView.Adapter<?> adapter() {
        if (adapter == null) {
            adapter = new DriverAdapter(viewer);
        }
        return adapter;
    }

    @Override
    void bind() {
        adapter.setDrivers(drivers);
    }

    public void showDrivers(List<SystemInfoDriver> drivers) {
        if (drivers != null) {
            this.drivers = drivers;
        }
        showData(drivers != null);
    }

    public void refreshDrivers() {
        refresh();
    }
}
