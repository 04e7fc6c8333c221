package sw.viewer.fragments.j.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.adapters.CustomWrapLinearLayoutManager;
import sw.viewer.adapters.PositionListener;
import sw.viewer.adapters.SessionAdapter2;

/**
 * Page 9 of the actions sheet: the remote computer's terminal sessions; a tap switches to the
 * session, or offers to log off a disconnected one (RemoteDesktopFragment.onWtsSessionChanged).
 */
public class SessionListFragment2 extends Fragment {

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

        SessionAdapter2 adapter = new SessionAdapter2(viewer);
        adapter.setListener(new PositionListener() {
            @Override
            public void onPositionSelected(int position) {
                listener.dismissAllowingStateLoss();
                viewer.remoteDesktopFragment.onWtsSessionChanged(viewer.wtsSessions.get(position));
            }
        });
        list.setLayoutManager(new CustomWrapLinearLayoutManager(viewer, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);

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
