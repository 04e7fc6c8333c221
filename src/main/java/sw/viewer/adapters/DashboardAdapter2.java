package sw.viewer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.LayoutIds;
import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.ViewIds;
import sw.viewer.ViewerResourceIds;
import sw.viewer.utils.xml.CPU;
import sw.viewer.utils.xml.Drv;
import sw.viewer.utils.xml.NetAdapter;
import sw.viewer.utils.xml.QuickDashboard;
import sw.viewer.utils.xml.systeminfo.SystemInfoGraphicsCard;

/**
 * The quick dashboard that arrives in the chat status as rows of the system information
 * dashboard's layouts: a header row per part (operating system, processors, memory, drives,
 * network adapters, video cards) followed by its label and value rows.
 */
public class DashboardAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Viewer viewer;
    private final QuickDashboard dashboard;
    private final List<String[]> rows;

    public DashboardAdapter2(Viewer viewer, QuickDashboard dashboard) {
        this.viewer = viewer;
        this.dashboard = dashboard;
        rows = new ArrayList<>();
        buildRows();
    }

    private void header(int labelId) {
        rows.add(new String[]{viewer.getString(labelId)});
    }

    private void detail(int labelId, String value) {
        if (value != null && !value.isEmpty()) {
            rows.add(new String[]{viewer.getString(labelId), value});
        }
    }

    private void buildRows() {
        if (dashboard.getOs() != null) {
            header(ViewerResourceIds.operatingSystem);
            detail(ViewerResourceIds.name, dashboard.getOs().getN());
            detail(ViewerResourceIds.version, dashboard.getOs().getMjv() == null ? null : dashboard.getOs().getMjv() + "." + dashboard.getOs().getMnv() + " (" + dashboard.getOs().getBn() + ")");
            detail(ViewerResourceIds.computerName, dashboard.getOs().getCn());
        }
        for (CPU cpu : dashboard.getCpus()) {
            header(ViewerResourceIds.processor);
            detail(ViewerResourceIds.name, cpu.getN());
            detail(ViewerResourceIds.physicalCores, cpu.getPc());
            detail(ViewerResourceIds.logicalCores, cpu.getLc());
            detail(ViewerResourceIds.clockSpeed, cpu.getCl());
        }
        if (dashboard.getMemory() != null) {
            header(R.string.memory);
            detail(ViewerResourceIds.physicalMemoryTotal, dashboard.getMemory().getTpm());
            detail(ViewerResourceIds.physicalMemoryFree, dashboard.getMemory().getFpm());
            detail(ViewerResourceIds.virtualMemoryTotal, dashboard.getMemory().getTvm());
            detail(ViewerResourceIds.virtualMemoryFree, dashboard.getMemory().getFvm());
        }
        for (Drv drive : dashboard.getDrvs()) {
            header(ViewerResourceIds.drive);
            detail(ViewerResourceIds.name, drive.getD());
            detail(ViewerResourceIds.fileSystem, drive.getFt());
            detail(ViewerResourceIds.totalSpace, drive.getTs());
            detail(ViewerResourceIds.freeSpace, drive.getFs());
        }
        for (NetAdapter adapter : dashboard.getNetadapters()) {
            header(ViewerResourceIds.networkAdapters);
            detail(ViewerResourceIds.name, adapter.getN());
            detail(R.string.mac_address, adapter.getMac());
        }
        if (dashboard.getVcs() != null) {
            for (SystemInfoGraphicsCard card : dashboard.getVcs()) {
                header(ViewerResourceIds.videoCard);
                detail(ViewerResourceIds.name, card.getName());
                detail(ViewerResourceIds.videoMemory, card.getRam());
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).length == 1 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String[] row = rows.get(position);
        ((TextView) holder.itemView.findViewById(ViewIds.title)).setText(row[0]);
        if (row.length > 1) {
            TextView value = holder.itemView.findViewById(ViewIds.value);
            value.setText(row[1]);
            value.setVisibility(View.VISIBLE);
            holder.itemView.findViewById(ViewIds.progressLayout).setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? LayoutIds.dashboardHeaderItem : LayoutIds.dashboardDetailItem, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
