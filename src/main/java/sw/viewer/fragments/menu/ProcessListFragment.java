package sw.viewer.fragments.menu;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sw.viewer.R;
import sw.viewer.utils.xml.systeminfo.SystemInfoProcess;

/**
 * The processes tab: a card per process with its id, CPU, memory and user, in the order chosen in
 * the options (0 name, 1 CPU, 2 memory, 3 id; CPU and memory highest first).
 */
public class ProcessListFragment extends InfoTabFragment {

    private InfoCardAdapter adapter;
    private List<SystemInfoProcess> processes;
    private int sortColumn;

    @Override
    String tab() {
        return "proclist";
    }

    @Override
    RecyclerView.Adapter<?> adapter() {
        if (adapter == null) {
            adapter = new InfoCardAdapter(viewer);
        }
        return adapter;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.replaceAll("[^0-9.]", ""));
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    void bind() {
        List<SystemInfoProcess> sorted = new ArrayList<>(processes);
        Collections.sort(sorted, new Comparator<SystemInfoProcess>() {
            @Override
            public int compare(SystemInfoProcess p1, SystemInfoProcess p2) {
                switch (sortColumn) {
                    case 1: return Double.compare(number(p2.getCpu()), number(p1.getCpu()));
                    case 2: return Double.compare(number(p2.getMemory()), number(p1.getMemory()));
                    case 3: return Double.compare(number(p1.getPid()), number(p2.getPid()));
                    default: return String.valueOf(p1.getName()).compareToIgnoreCase(String.valueOf(p2.getName()));
                }
            }
        });
        List<InfoCardAdapter.Card> cards = new ArrayList<>();
        for (SystemInfoProcess process : sorted) {
            cards.add(new InfoCardAdapter.Card(process.getName())
                    .add(viewer.getString(R.string.info_pid), process.getPid())
                    .add(viewer.getString(R.string.info_cpu), process.getCpu())
                    .add(viewer.getString(R.string.memory), process.getMemory())
                    .add(viewer.getString(R.string.info_user), process.getUsername()));
        }
        ((InfoCardAdapter) adapter()).setCards(cards);
    }

    public void setProcesses(List<SystemInfoProcess> processes) {
        if (processes != null) {
            this.processes = processes;
        }
        showData(processes != null);
    }

    public void refreshProcesses() {
        refresh();
    }

    /** The order of the list. */
    public void showProcessOptions() {
        String[] items = {viewer.getString(R.string.sort_name), viewer.getString(R.string.info_cpu), viewer.getString(R.string.memory), viewer.getString(R.string.info_pid)};
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setTitle(R.string.sort_title);
        builder.setSingleChoiceItems(items, sortColumn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sortColumn = which;
                if (loaded) {
                    bind();
                }
                dialog.dismiss();
            }
        });
        viewer.activeDialog = builder.show();
    }
}
