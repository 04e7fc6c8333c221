package sw.viewer.fragments.j.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.adapters.CustomWrapLinearLayoutManager;
import sw.viewer.adapters.PositionListener;
import sw.viewer.utils.xml.MonitorXMLInfo;

/**
 * Page 6 of the actions sheet: the remote computer's monitors; a tap shows that monitor.
 */
public class SessionListFragment extends Fragment {

    private Viewer viewer;
    private MenuSheetFragment listener;

    public void setListener(MenuSheetFragment l) {
        listener = l;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.resolutionsList, container, false);

        Button btnBack = view.findViewById(ViewIds.btnBack);
        ImageButton btnBackIcon = view.findViewById(ViewIds.btnBackIcon);
        RecyclerView list = view.findViewById(ViewIds.rvResolutions);

        List<String> rows = new ArrayList<>();
        for (MonitorXMLInfo monitor : viewer.connection.remoteDesktopProcessor.monitors) {
            rows.add(monitor.getName() + " (" + monitor.getWidth() + " x " + monitor.getHeight() + ")");
        }
        list.setLayoutManager(new CustomWrapLinearLayoutManager(viewer, RecyclerView.VERTICAL, false));
        list.setAdapter(new PanelListAdapter(rows, -1, new PositionListener() {
            @Override
            public void onPositionSelected(int position) {
                viewer.connection.remoteDesktopProcessor.setMonitor(position);
                listener.dismissAllowingStateLoss();
            }
        }));

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showSection(4);
            }
        });
        btnBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBack.performClick();
            }
        });

        return view;
    }
}
