package sw.viewer.fragments.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import sw.viewer.LayoutIds;
import sw.viewer.Viewer;
import sw.viewer.ViewIds;
import sw.viewer.ViewerResourceIds;
import sw.viewer.adapters.RecyclerItemClickListener;
import sw.viewer.adapters.ServiceAdapter;
import sw.viewer.processor.SystemInfoProcessor;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.xml.systeminfo.SystemInfoService;

/**
 * Shows the remote machine's service list and sends start, stop, restart and startup-type requests
 * for a chosen entry. setViewer must be called before the view is created, since every handler
 * goes through viewer.
 */
public class ServicesFragment extends Fragment {
    private Viewer viewer;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private ServiceAdapter adapter;
    private List<SystemInfoService> services;

    /**
     * Marks the row "Start Pending" locally right after sending the request, without waiting for a
     * reply; the real status replaces it only when a new list arrives through setServices.
     */
    private void startService(SystemInfoService service, int position) {
        BALogger.writeLog("[Services] - startService - " + service.getName());
        viewer.connection.statusProcessor.sendRequestWithArgs("start_service", "<service_name>" + service.getServiceName() + "</service_name>", SystemInfoProcessor.CMD_START_SERVICE);
        service.setStatus("Start Pending");
        adapter.updateService(service, position);
    }
    private void stopService(SystemInfoService service, int position) {
        BALogger.writeLog("[Services] - stopService - " + service.getName());
        viewer.connection.statusProcessor.sendRequestWithArgs("stop_service", "<service_name>" + service.getServiceName() + "</service_name>", SystemInfoProcessor.CMD_STOP_SERVICE);
        service.setStatus("Stop Pending");
        adapter.updateService(service, position);
    }
    /**
     * A restart is shown as "Stop Pending" rather than a start state, so the row reads the same as
     * after stopService until the list is reloaded.
     */
    private void restartService(SystemInfoService service, int position) {
        BALogger.writeLog("[Services] - restartService - " + service.getName());
        viewer.connection.statusProcessor.sendRequestWithArgs("restart_service", "<service_name>" + service.getServiceName() + "</service_name>", SystemInfoProcessor.CMD_RESTART_SERVICE);
        service.setStatus("Stop Pending");
        adapter.updateService(service, position);
    }
    /**
     * Here position is the index chosen in the startup-type dialog, not the list row: 0 sends
     * auto, 1 manual, 2 disabled. Any other value sends nothing. The order must match the three
     * labels built in onItemLongClick.
     */
    private void setStartupType(SystemInfoService service, int position) {
        switch (position) {
            case 0:
                BALogger.writeLog("[Services] - setStartupType - Auto");
                viewer.connection.statusProcessor.sendRequestWithArgs("set_service_start_type", "<service_name>" + service.getServiceName() + "</service_name><start_mode>auto</start_mode>", SystemInfoProcessor.CMD_SET_SERVICE_START_TYPE);
                break;
            case 1:
                BALogger.writeLog("[Services] - setStartupType - Manual");
                viewer.connection.statusProcessor.sendRequestWithArgs("set_service_start_type", "<service_name>" + service.getServiceName() + "</service_name><start_mode>manual</start_mode>", SystemInfoProcessor.CMD_SET_SERVICE_START_TYPE);
                break;
            case 2:
                BALogger.writeLog("[Services] - setStartupType - Disabled");
                viewer.connection.statusProcessor.sendRequestWithArgs("set_service_start_type", "<service_name>" + service.getServiceName() + "</service_name><start_mode>disabled</start_mode>", SystemInfoProcessor.CMD_SET_SERVICE_START_TYPE);
                break;
        }
    }
    /**
     * Disables the swipe gesture while a reload is in flight so a second pull cannot queue another
     * request; hideLoading turns it back on.
     */
    private void showRefreshing() {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setEnabled(false);
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * The list is kept even when the view does not exist yet, so onCreateView can apply it later.
     * Passing null clears nothing in the adapter and leaves the spinner showing, which selectTab
     * relies on to show loading before a fresh request.
     */
    public void setServices(List<SystemInfoService> services) {
        this.services = services;
        if (services != null && adapter != null) {
            adapter.setServices(services);
            hideLoading();
        }

    }
    /**
     * Posted to the UI thread because service lists can be delivered from the connection thread.
     */
    public void hideLoading() {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    /**
     * The toolbar's refresh, as a pull on the list.
     */
    public void refreshServices() {
        showRefreshing();
        viewer.systemInfoFragment.selectTab("servlist", true);
    }

    /**
     * Sort dialog. The four labels are indexed by the adapter's sort column, so the order here
     * must match the column numbers ServiceAdapter uses.
     */
    public void showServiceMenu() {
        String[] viewItems = new String[]{
                viewer.getString(ViewerResourceIds.F3),
                viewer.getString(ViewerResourceIds.D5),
                viewer.getString(ViewerResourceIds.C5),
                viewer.getString(ViewerResourceIds.V5)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setTitle(ViewerResourceIds.B5);
        builder.setSingleChoiceItems(viewItems, adapter.sortColumn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter.setSortColumn(which);
                dialog.dismiss();
            }
        });
        viewer.activeDialog = builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is not attached to the container; the fragment manager adds it.
        setRetainInstance(true);
        final View rootView = inflater.inflate(LayoutIds.t0, container, false);
        progressBar = (ProgressBar) rootView.findViewById(ViewIds.H3);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.C4);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.W4);
        RecyclerView.LayoutManager rvManager = new LinearLayoutManager(viewer);
        recyclerView.setLayoutManager(rvManager);
        adapter = new ServiceAdapter(viewer);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(viewer, recyclerView, new RecyclerItemClickListener.ItemActionListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // A tap only expands or collapses the row; service actions are reached by a long
                // press.
                adapter.toggleExpanded(position);
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                // When actions are blocked, a long press does nothing at all and no dialog opens.
                if (!viewer.serviceActionsBlocked) {
                    // Index order matters: the switch below maps 0 start, 1 stop, 2 restart, 3
                    // startup type, and the show listener disables children by these same indices.
                    CharSequence[] itemsServ = {viewer.getString(ViewerResourceIds.C5),
                            viewer.getString(ViewerResourceIds.E5),
                            viewer.getString(ViewerResourceIds.X4),
                            viewer.getString(ViewerResourceIds.s5)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
                    builder.setTitle(ViewerResourceIds.t5);
                    builder.setItems(itemsServ, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // The service is looked up again at click time through
                                    // position rather than captured, so a list refresh between
                                    // opening and clicking acts on whatever row now sits there.
                                    startService(adapter.getService(position), position);
                                    break;
                                case 1:
                                    stopService(adapter.getService(position), position);
                                    break;
                                case 2:
                                    restartService(adapter.getService(position), position);
                                    break;
                                case 3:
                                    CharSequence[] itemsServTypes = {viewer.getString(ViewerResourceIds.I0),
                                            viewer.getString(ViewerResourceIds.o3),
                                            viewer.getString(ViewerResourceIds.G1)};
                                    AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
                                    builder.setTitle(ViewerResourceIds.s5);
                                    // The current startup mode from the adapter preselects the
                                    // matching radio item.
                                    builder.setSingleChoiceItems(itemsServTypes, adapter.getModeIndex(position), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            setStartupType(adapter.getService(position), which);
                                            dialog.dismiss();
                                        }
                                    });
                                    viewer.activeDialog = builder.show();
                                    break;
                            }
                        }
                    });
                    // The dialog is created rather than shown directly so the show listener can be
                    // attached first; list children exist only once it is shown.
                    final AlertDialog dialog = builder.create();
                    // Disable the actions that do not apply to the service's current status
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            ListView list = dialog.getListView();
                            // Status strings are compared exactly: "Running" disables start,
                            // "Stopped" disables stop and restart, and an empty status
                            // leaves only start enabled. Any other status, such as the pending
                            // ones set above, leaves all four actions enabled.
                            if (adapter.getService(position).getStatus().equals("Running")) {
                                // setEnabled alone does not stop the dialog's item click, so each
                                // item also loses clickability and focus and gets an empty click
                                // listener that swallows the tap.
                                list.getChildAt(0).setEnabled(false);
                                list.getChildAt(0).setClickable(false);
                                list.getChildAt(0).setFocusable(false);
                                list.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                            } else if (adapter.getService(position).getStatus().equals("Stopped")) {
                                list.getChildAt(1).setEnabled(false);
                                list.getChildAt(2).setEnabled(false);
                                list.getChildAt(1).setClickable(false);
                                list.getChildAt(2).setClickable(false);
                                list.getChildAt(1).setFocusable(false);
                                list.getChildAt(2).setFocusable(false);
                                list.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                                list.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                            } else if (adapter.getService(position).getStatus().equals("")) {
                                list.getChildAt(1).setEnabled(false);
                                list.getChildAt(2).setEnabled(false);
                                list.getChildAt(3).setEnabled(false);
                                list.getChildAt(1).setClickable(false);
                                list.getChildAt(2).setClickable(false);
                                list.getChildAt(3).setClickable(false);
                                list.getChildAt(1).setFocusable(false);
                                list.getChildAt(2).setFocusable(false);
                                list.getChildAt(3).setFocusable(false);
                                list.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                                list.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                                list.getChildAt(3).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                            }
                        }
                    });
                    // The dialog is stored in activeDialog so the activity can reach it later.
                    viewer.activeDialog = dialog;
                    dialog.show();
                }
            }

            @Override
            public int getMovementFlags(RecyclerView.ViewHolder viewHolder, int direction) {
                // Returning 0 turns off drag and swipe for rows, so onItemSwiped is never reached.
                return 0;
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is allowed only while the first visible child's top is at or
                // below 0, meaning the list is scrolled to the very top; an empty list counts as
                // top.
                int i = recyclerView == null || recyclerView.getChildCount() == 0
                        ? 0
                        : (recyclerView.getChildAt(0)).getTop();
                refreshLayout.setEnabled(i >= 0);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showRefreshing();
                // Forcing a refresh resets the pending request and sends a fresh "servlist" query;
                // the answer comes back through setServices, which ends the refresh spinner.
                viewer.systemInfoFragment.selectTab("servlist", true);
            }
        });

        // A list received before the view existed is applied now; otherwise swipe stays off until
        // the first list arrives.
        if (services != null) {
            setServices(services);
        } else {
            refreshLayout.setEnabled(false);
        }
        return rootView;
    }
}
