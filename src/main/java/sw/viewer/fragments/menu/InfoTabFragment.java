package sw.viewer.fragments.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;

/**
 * A system information tab in the services tab's layout: a list that a pull asks for again (the
 * tab's request through SystemInfoFragment.selectTab), with the spinner up until data arrives.
 * Data may come before the view; the subclass keeps it and shows it once the view exists.
 */
abstract class InfoTabFragment extends Fragment {

    protected Viewer viewer;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    protected boolean loaded;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    /** The tab's request key. */
    abstract String tab();

    abstract RecyclerView.Adapter<?> adapter();

    /** Puts the data kept into the adapter. */
    abstract void bind();

    /** null data means loading. */
    void showData(boolean hasData) {
        loaded = hasData;
        if (progressBar != null) {
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loaded) {
                        bind();
                    }
                    progressBar.setVisibility(loaded ? View.GONE : View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(loaded);
                }
            });
        }
    }

    /** Asks for the tab's data again. */
    void refresh() {
        showData(false);
        viewer.systemInfoFragment.selectTab(tab(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.t0, container, false);
        progressBar = view.findViewById(ViewIds.H3);
        refreshLayout = view.findViewById(ViewIds.W4);
        RecyclerView recyclerView = view.findViewById(ViewIds.C4);
        recyclerView.setLayoutManager(new LinearLayoutManager(viewer));
        recyclerView.setAdapter(adapter());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        showData(loaded);
        return view;
    }
}
