package sw.viewer.fragments.j.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.xml.MonitorXMLInfo;

/**
 * Bottom sheet with a preview and the name of each remote monitor; a tap shows that monitor.
 */
public class SessionSheet extends BottomSheetDialogFragment {

    private Viewer viewer;

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.setDialogWidth(getActivity(), getDialog());
        AppUtils.setupBottomSheet(getView(), this);
    }

    public void setViewer(Viewer v) {
        viewer = v;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.session_sheet, container, false);
        LinearLayout previews = view.findViewById(R.id.monitor_previews);

        List<MonitorXMLInfo> monitors = viewer.connection.remoteDesktopProcessor.monitors;
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < monitors.size(); i++) {
            final int position = i;
            LinearLayout item = new LinearLayout(viewer);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setPadding(8, 8, 8, 8);

            ImageView preview = new ImageView(viewer);
            preview.setAdjustViewBounds(true);
            preview.setMaxWidth(size);
            preview.setMaxHeight(size);
            if (monitors.get(i).preview != null) {
                preview.setImageBitmap(monitors.get(i).preview);
            } else {
                preview.setImageResource(R.drawable.ic_monitors);
            }
            item.addView(preview);

            TextView name = new TextView(viewer);
            name.setText(monitors.get(i).getName());
            item.addView(name);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewer.connection.remoteDesktopProcessor.setMonitor(position);
                    dismissAllowingStateLoss();
                }
            });
            previews.addView(item);
        }

        return view;
    }
}
