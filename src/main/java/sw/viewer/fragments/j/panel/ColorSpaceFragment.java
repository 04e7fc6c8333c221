package sw.viewer.fragments.j.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import sw.viewer.LayoutIds;
import sw.viewer.R;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.adapters.CustomWrapLinearLayoutManager;
import sw.viewer.adapters.PositionListener;

/**
 * Page 8 of the actions sheet: the colours the remote screen is sent with, from grey scale to
 * true colour; a row's position is the index RDProcessor.setColorSpace takes.
 */
public class ColorSpaceFragment extends Fragment {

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

        list.setLayoutManager(new CustomWrapLinearLayoutManager(viewer, RecyclerView.VERTICAL, false));
        list.setAdapter(new PanelListAdapter(Arrays.asList(getResources().getStringArray(R.array.color_spaces)), -1, new PositionListener() {
            @Override
            public void onPositionSelected(int position) {
                viewer.connection.remoteDesktopProcessor.setColorSpace(position);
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
