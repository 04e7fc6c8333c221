package sw.viewer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.MonitorXMLInfo;
import sw.viewer.utils.xml.ResolutionInfo;

/**
 * The resolutions the remote screen offers, as "width x height"; a row's position is the index
 * RDProcessor.setResolution takes. They are the primary monitor's (the first one when none is
 * marked primary).
 */
public class ResolutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ResolutionInfo> resolutions;

    public ResolutionAdapter(Viewer viewer) {
        resolutions = new ArrayList<>();
        if (viewer.connection != null && viewer.connection.remoteDesktopProcessor != null && viewer.connection.remoteDesktopProcessor.monitors != null) {
            MonitorXMLInfo current = null;
            for (MonitorXMLInfo monitor : viewer.connection.remoteDesktopProcessor.monitors) {
                if (current == null || "1".equals(monitor.getPrimary()) || "true".equalsIgnoreCase(monitor.getPrimary())) {
                    current = monitor;
                }
            }
            if (current != null && current.getResolutions() != null) {
                resolutions.addAll(current.getResolutions());
            }
        }
    }

    @Override
    public int getItemCount() {
        return resolutions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResolutionInfo resolution = resolutions.get(position);
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(resolution.width + " x " + resolution.height);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewer_list_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
