package nable.ncentralmobile.customers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import java.util.ArrayList;
import java.util.Vector;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.adapters.ItemClickSupport;
import nable.ncentralmobile.adapters.NotificationsAdapter;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.parse.SoapResultParser;
import nable.ncentralmobile.soap.objects.T_ActiveIncidentPageElement;
import nable.ncentralmobile.soap.objects.T_ActiveNotification;
import nable.ncentralmobile.soap.objects.T_Tuple;
import nable.ncentralmobile.util.FileLogger;

/**
 * Lists the customer's active incidents that are part of a notification, newest first. A long
 * press selects a row that is not acknowledged yet; while rows are selected, a tap adds or removes
 * a row and the menu offers to acknowledge their notifications. Without a selection a tap opens the incident's
 * details, from which the device can be opened or connected to.
 */
public class NotificationsFragment extends Fragment {

    private MainActivity activity;
    private MainContainerFragment parent;
    private NotificationsAdapter adapter;
    private ArrayList<T_ActiveIncidentPageElement> notifications;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyView;
    private SearchView searchView;
    private MenuItem searchMenuItem;
    private int offset, totalCount;
    private boolean loading;
    public String searchQuery = "";

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public void setParent(MainContainerFragment parent) {
        this.parent = parent;
    }

    /**
     * Clears the selection, if there is one; true when something was cleared, so that Back is
     * used up by it.
     */
    public boolean clearSelection() {
        if (adapter == null || adapter.getSelectedCount() == 0) {
            return false;
        }
        adapter.toggleSelection(-1);
        activity.invalidateOptionsMenu();
        return true;
    }

    public void loadNotifications(boolean reset) {
        FileLogger.writeLog("[Notifications] activeIncidentListPage - " + reset);
        if (reset) offset = 0;
        final int pageOffset = offset;

        SoapRequest request = new SoapRequest("ActiveIncident.ListPage", activity);
        request.addTypeMapping("T_Tuple", T_Tuple.class);
        // Only the incidents that are part of a notification.
        Vector<T_Tuple> filteredBy = new Vector<>();
        filteredBy.add(new T_Tuple("PartOfNotification", "true"));

        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("CustomerID", activity.customerId);
        request.addHeader("FilterID", -1);
        request.addHeader("FilteredBy", filteredBy);
        request.addHeader("SearchBy", searchQuery);
        request.addHeader("OrderBy", MainContainerFragment.SERVICE_TIME_FIELDS[1]);
        request.addHeader("ReverseOrder", true);
        request.addHeader("Offset", offset);
        request.addHeader("Limit", activity.fetchCount);
        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object error) {
                FileLogger.writeLog("[Notifications] activeIncidentListPage - onError: " + error.toString() + " Class: " + error.getClass().getName());
                showPage(new ArrayList<T_ActiveIncidentPageElement>(), totalCount);
                // The failed page is asked for again on the next scroll.
                if (pageOffset > 0 && offset == pageOffset) offset -= activity.fetchCount;
                showError("Error getting notifications");
            }

            @Override
            public void onSuccess(Object result) {
                FileLogger.writeLog("[Notifications] activeIncidentListPage - onSuccess");
                showPage(SoapResultParser.parseActiveIncidentPages(result), (Integer) ((Vector) result).get(1));
            }
        });
    }

    /**
     * A page at offset 0 replaces the list, a later one is appended. The tab's badge counts the
     * unacknowledged rows of the unsearched list.
     */
    private void showPage(ArrayList<T_ActiveIncidentPageElement> page, int total) {
        notifications = page;
        totalCount = total;

        if (adapter == null) {
            adapter = new NotificationsAdapter(activity, page);
            if (recyclerView != null) recyclerView.setAdapter(adapter);
            activity.invalidateOptionsMenu();
        } else {
            adapter.updateItems(page, offset, searchQuery);
            if (offset == 0 && recyclerView != null) recyclerView.scrollToPosition(0);
        }

        if (recyclerView != null && searchQuery.isEmpty()) {
            emptyView.setVisibility(total > 0 ? View.GONE : View.VISIBLE);
            parent.setActiveIncidentCount(adapter.getUnacknowledgedCount());
        }

        loading = false;
        if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
    }

    private void showError(String message) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
        snackbar.show();
    }

    private void submitSearch(String query) {
        searchQuery = query;
        loadNotifications(true);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    private void showDetails(T_ActiveIncidentPageElement incident) {
        FileLogger.writeLog("[Notifications] showDetails - " + incident.ServiceName);
        ServiceStatusDetailsDialog details = new ServiceStatusDetailsDialog();
        details.setShowConnectButton(true);
        details.setElement(incident);
        details.setActivity(activity);
        details.setListener(parent);
        details.setTaskId(incident.TaskID);
        details.show(activity.getSupportFragmentManager(), "serviceStatusDetails");
    }

    /**
     * Asks for an optional note, then acknowledges the selected rows with it.
     */
    private void showAcknowledgeDialog() {
        final ArrayList<T_ActiveIncidentPageElement> selected = adapter.getSelectedItems();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Acknowledge Selected");
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.edittext_dialog, null);
        final EditText text = layout.findViewById(R.id.etText);
        text.setHint("Acknowledgment note (optional)");
        builder.setView(layout);
        builder.setPositiveButton("Acknowledge", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearSelection();
                acknowledge(selected, text.getText().toString());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Looks up the notifications of the rows' tasks and acknowledges those not acknowledged yet,
     * then reloads the list.
     */
    private void acknowledge(ArrayList<T_ActiveIncidentPageElement> items, final String note) {
        FileLogger.writeLog("[Notifications] activeIncidentListNotifications");
        Vector<Integer> taskIds = new Vector<>();
        for (T_ActiveIncidentPageElement item : items) {
            taskIds.add(item.TaskID);
        }

        SoapRequest request = new SoapRequest("ActiveIncident.ListNotifications", activity);
        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("TaskIDs", taskIds);
        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object error) {
                FileLogger.writeLog("[Notifications] activeIncidentListNotifications - onError: " + error.toString() + " Class: " + error.getClass().getName());
                showError("Error acknowledging notifications");
                loadNotifications(true);
            }

            @Override
            public void onSuccess(Object result) {
                FileLogger.writeLog("[Notifications] activeIncidentListNotifications - onSuccess");
                Vector<Integer> antDetailIds = new Vector<>();
                for (T_ActiveNotification notification : SoapResultParser.parseActiveNotifications((Vector) result)) {
                    if (!Boolean.TRUE.equals(notification.IsAcknowledged)) {
                        antDetailIds.add(notification.AntDetailID);
                    }
                }
                if (antDetailIds.isEmpty()) {
                    loadNotifications(true);
                } else {
                    acknowledgeNotifications(antDetailIds, note);
                }
            }
        });
    }

    private void acknowledgeNotifications(Vector<Integer> antDetailIds, String note) {
        FileLogger.writeLog("[Notifications] activeIncidentAcknowledge - " + antDetailIds);
        SoapRequest request = new SoapRequest("ActiveIncident.AcknowledgeNotifications", activity);
        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("ServiceItemID", -1);
        request.addHeader("AntDetailIDs", antDetailIds);
        request.addHeader("CorrelatedProfileIDs", "");
        request.addHeader("Note", note);
        request.addHeader("AddToDeviceNotes", !note.isEmpty() && activity.acknowledgementRequired);
        request.addHeader("SuppressOnEscalation", Boolean.TRUE);
        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object error) {
                FileLogger.writeLog("[Notifications] activeIncidentAcknowledge - onError: " + error.toString() + " Class: " + error.getClass().getName());
                showError("Error acknowledging notifications");
                loadNotifications(true);
            }

            @Override
            public void onSuccess(Object result) {
                FileLogger.writeLog("[Notifications] activeIncidentAcknowledge - onSuccess");
                loadNotifications(true);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (layoutManager != null) {
            layoutManager.setSpanCount(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        }
        if (adapter != null) adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Like the other lists, the menu appears once the first load has given a list.
        if (notifications != null) {
            activity.getMenuInflater().inflate(R.menu.notifications, menu);
            menu.findItem(R.id.action_acknowledge).setVisible(adapter.getSelectedCount() > 0);
            searchMenuItem = menu.findItem(R.id.action_search);
            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filtering moves the rows, so a selection would point at the wrong ones.
                    adapter.clearSelection();
                    adapter.filter(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    FileLogger.writeLog("[Notifications] onQueryTextSubmit - " + query);
                    submitSearch(query);
                    return true;
                }
            });
            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (!searchQuery.isEmpty()) {
                        searchQuery = "";
                        loadNotifications(true);
                    }
                    return true;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select_all:
                adapter.selectAllUnacknowledged();
                activity.invalidateOptionsMenu();
                break;
            case R.id.action_acknowledge:
                showAcknowledgeDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notifications, container, false);
        setHasOptionsMenu(true);

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        emptyView = view.findViewById(R.id.rlEmpty);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotifications(true);
            }
        });

        layoutManager = new GridLayoutManager(activity, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        recyclerView = view.findViewById(R.id.rvNotifications);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        if (adapter != null) recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topRowVerticalPosition = recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);

                // The next page is asked for within 10 rows of the end.
                if (dy > 0 && !loading && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount() - 10
                        && layoutManager.getItemCount() < totalCount) {
                    loading = true;
                    offset += activity.fetchCount;
                    loadNotifications(false);
                }
            }
        });

        ItemClickSupport clickSupport = new ItemClickSupport(recyclerView);
        clickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, RecyclerView.ViewHolder v) {
                T_ActiveIncidentPageElement item = adapter.getItem(position);
                if (item.searchAll) {
                    submitSearch(searchView.getQuery().toString());
                } else if (item.noResults) {
                    searchQuery = "";
                    searchMenuItem.collapseActionView();
                    loadNotifications(true);
                } else if (adapter.getSelectedCount() > 0) {
                    adapter.toggleSelection(position);
                    activity.invalidateOptionsMenu();
                } else {
                    showDetails(item);
                }
            }
        });
        clickSupport.setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, RecyclerView.ViewHolder v) {
                T_ActiveIncidentPageElement item = adapter.getItem(position);
                if (item.searchAll || item.noResults) {
                    return false;
                }
                adapter.toggleSelection(position);
                activity.invalidateOptionsMenu();
                return true;
            }
        });

        return view;
    }
}
