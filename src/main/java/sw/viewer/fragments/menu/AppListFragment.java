package sw.viewer.fragments.menu;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.R;
import sw.viewer.ViewerResourceIds;
import sw.viewer.utils.xml.systeminfo.SystemInfoApplication;

/**
 * The applications tab: a card per installed application with its version, producer and path.
 */
public class AppListFragment extends InfoTabFragment {

    private InfoCardAdapter adapter;
    private List<SystemInfoApplication> applications;

    @Override
    String tab() {
        return "applist";
    }

    @Override
    RecyclerView.Adapter<?> adapter() {
        if (adapter == null) {
            adapter = new InfoCardAdapter(viewer);
        }
        return adapter;
    }

    @Override
    void bind() {
        List<InfoCardAdapter.Card> cards = new ArrayList<>();
        for (SystemInfoApplication application : applications) {
            cards.add(new InfoCardAdapter.Card(application.getDescription())
                    .add(viewer.getString(ViewerResourceIds.version), application.getVersion())
                    .add(viewer.getString(R.string.info_producer), application.getProducer())
                    .add(viewer.getString(ViewerResourceIds.path), application.getPath()));
        }
        ((InfoCardAdapter) adapter()).setCards(cards);
    }

    public void showApps(List<SystemInfoApplication> applications) {
        if (applications != null) {
            this.applications = applications;
        }
        showData(applications != null);
    }

    public void refreshApplications() {
        refresh();
    }
}
