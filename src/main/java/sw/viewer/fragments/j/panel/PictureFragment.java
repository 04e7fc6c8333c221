package sw.viewer.fragments.j.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import sw.viewer.R;
import sw.viewer.Viewer;

/**
 * Page 4 of the actions sheet, the remote screen: its monitors (page 6, shown with more than one),
 * resolution (7), colours (8) and terminal sessions (9, where the remote side has them).
 */
public class PictureFragment extends Fragment {

    private Viewer viewer;
    private MenuSheetFragment listener;

    public void setListener(MenuSheetFragment l) {
        listener = l;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    private void link(View view, int id, final int section) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showSection(section);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picture_panel, container, false);

        link(view, R.id.btn_monitors, 6);
        link(view, R.id.btn_resolutions, 7);
        link(view, R.id.btn_color_space, 8);
        link(view, R.id.btn_sessions, 9);
        link(view, R.id.btn_picture_back, 0);

        view.findViewById(R.id.btn_monitors).setVisibility(viewer.connection.remoteDesktopProcessor.monitors.size() > 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_sessions).setVisibility(viewer.connection.sessionsSupported ? View.VISIBLE : View.GONE);

        return view;
    }
}
